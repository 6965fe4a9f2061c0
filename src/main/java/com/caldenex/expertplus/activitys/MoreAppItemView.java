package com.caldenex.expertplus.activitys;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.caldenex.expertplus.R;

/**
 * One row of the app list; it keeps its bound position so its button acts on the current app after
 * recycling.
 */
final class MoreAppItemView extends LinearLayout
{
	//控件
	final MoreAppActivity activity;
	
	private ImageView iconView;
	private TextView nameText;
	private TextView introText;
	private TextView actionButton;
	
	int position;//item对应的行数
	
	private com.a.a.b.a.d loadListener=new AppIconLoadListener(this);//图片加载监听器
	d_2 displayOptions;
	
	
	public MoreAppItemView(MoreAppActivity paramTask, Context context){
		super(context);
		activity = paramTask;
		// An unattached view's getRootView() is itself, so the layout inflates into this row.
		View view = activity.inflater.inflate(R.layout.item_moreappitem, (ViewGroup) getRootView(),true);
		iconView = (ImageView) view.findViewById(R.id.ItemImage);
		nameText = (TextView) view.findViewById(R.id.appNameText);
		introText = (TextView) view.findViewById(R.id.appIntroText);
		actionButton = (TextView) view.findViewById(R.id.appBtn);
		actionButton.setOnClickListener(new MoreAppItemClickListener(this,activity));
		
		 displayOptions = new e_2()
		.a(R.drawable.apploading_icon)
		.b(R.drawable.apploading_icon)
		.c(R.drawable.apploading_icon)
		.a()
		.b()
		.a(new com.a.a.b.c.d())
		.c();
	}
	
	public final void bindPosition(final int putPosition)
	{
		position = putPosition;
		// Without a launch intent for the package, the button shows the download text; otherwise
		// it shows the open text.
		if(actionButton != null)
			if(activity.packageManager.getLaunchIntentForPackage(activity.appList.getPackageName(position)) == null)
				actionButton.setText(activity.downloadText);
			else
				actionButton.setText(activity.openText);
	}
	
	public final void setAppName(final String appNameStr)
	{
		if(nameText!=null)
			nameText.setText(appNameStr);
	}
	
	public final void setIntro(final String appIntroStr)
	{
		if(introText != null)
			introText.setText(appIntroStr);
	}
	
	public final void loadIcon(final String url)
	{
		if(url != null)
			if(url.length() >= 4)
				activity.imageLoader.a(url, iconView, displayOptions, loadListener);
	}
}
