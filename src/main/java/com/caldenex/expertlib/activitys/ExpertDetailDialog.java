/*
 * Dialog that shows an expert's name, title, hospital, introduction and specialty for the
 * consultation open in MyConsultDetailActivity. The constructor inflates the layout, finds the
 * views, and starts an ExpertDetailLoadTask for the consultation's expert when the loader has no
 * usable name. refresh repeats that check before calling show, and the retry button starts a load
 * unconditionally. The close button dismisses the dialog.
 */
package com.caldenex.expertlib.activitys;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.caldenex.expertlib.LayoutIds;
import com.caldenex.expertlib.ViewIds;
import com.caldenex.expertlib.doc.consult.ExpertDetailLoader;

// 专家详情对话框

final class ExpertDetailDialog extends Dialog implements android.view.View.OnClickListener {
    final MyConsultDetailActivity activity;
    View contentView;
    View closeButton;
    ExpertDetailLoader expertInfo;
    TextView hospitalView;
    TextView introView;
    LayoutInflater inflater;
    View loadingView;
    TextView nameView;
    View panel;
    TextView professionalTitleView;
    View retryButton;
    TextView specialtyView;

    public ExpertDetailDialog(MyConsultDetailActivity activity,Context context, int theme) {
        super(context, theme);
        this.activity = activity;
        inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        contentView = inflater.inflate(LayoutIds.expertDetailDialog, null);
        // Screens taller than 480 pixels get full width with wrapped height; smaller ones fill
        // both dimensions (-1 is MATCH_PARENT, -2 is WRAP_CONTENT).
        if (activity.getResources().getDisplayMetrics().heightPixels > 480) 
        { 
        	addContentView(contentView,new android.widget.LinearLayout.LayoutParams(-1, -2));
        }
        else
        {
        	addContentView(contentView,new android.widget.LinearLayout.LayoutParams(-1, -1));
        }
        
        panel = contentView.findViewById(ViewIds.expertPanel);
        nameView = (TextView) contentView.findViewById(ViewIds.expertName);
        professionalTitleView = (TextView) contentView.findViewById(ViewIds.expertTitle);
        hospitalView = (TextView) contentView.findViewById(ViewIds.expertHospital);
        introView = (TextView) contentView.findViewById(ViewIds.expertIntro);
        specialtyView = (TextView) contentView.findViewById(ViewIds.expertSpecialty);
        closeButton = contentView.findViewById(ViewIds.expertClose);
        closeButton.setOnClickListener(this);
        loadingView = contentView.findViewById(ViewIds.expertLoading);
        retryButton = contentView.findViewById(ViewIds.expertRetry);
        retryButton.setOnClickListener(this);
        expertInfo = new ExpertDetailLoader(context);
		// A name shorter than two characters counts as not loaded yet and triggers a fetch for the
		// expert id held by messageList.
		if (expertInfo == null || expertInfo.getName().length() < 2) {
			(new ExpertDetailLoadTask(this, activity.messageList.getExpertId())).execute(new String[] { "" });
		}
    }

    public final void refresh() {
		if (expertInfo == null || expertInfo.getName().length() < 2) {
			(new ExpertDetailLoadTask(this, activity.messageList.getExpertId())).execute(new String[] { "" });
		}
		// The dialog shows immediately while any load task runs in the background.
		show();
    }

    @Override
    public final void onClick(View view) {
    	// Dispatches by view id, because this one listener serves both the close button and the
    	// retry button.
    	if (view.getId() == ViewIds.expertClose) {
    		dismiss();
    	} else if (view.getId() == ViewIds.expertRetry) {
    		(new ExpertDetailLoadTask(this, activity.messageList.getExpertId())).execute(new String[] { "" });
    	}
    }
}
