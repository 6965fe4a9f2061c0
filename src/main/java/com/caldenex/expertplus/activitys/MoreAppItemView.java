/*
 * A list row that inflates the app item layout into itself and holds the icon, name, intro and
 * action button. The button reads "open" or "download" depending on whether a launch intent exists
 * for the row's package. Icons load through the activity's image loader, with one placeholder for
 * the loading, empty and failed states, memory and disk caching, and a listener that fades each
 * uri in on its first load. The adapter calls the setters and then bindPosition each time the row
 * is reused.
 */
package com.caldenex.expertplus.activitys;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenex.expertplus.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class MoreAppItemView extends LinearLayout
{
	//控件
	final MoreAppActivity activity;
	
	private ImageView iconView;
	private TextView nameText;
	private TextView introText;
	private TextView actionButton;
	
	/**
	 * Set by bindPosition and read when the action button is clicked.
	 */
	int position;//item对应的行数
	
	/**
	 * One listener per row, so the record of uris already faded in is kept separately for each row
	 * view.
	 */
	private ImageLoadingListener loadListener=new AppIconLoadListener(this);//图片加载监听器
	DisplayImageOptions displayOptions;
	
	
	public MoreAppItemView(MoreAppActivity activity, Context context){
		super(context);
		this.activity = activity;
		// For a detached view getRootView returns the view itself, so the layout is inflated into
		// this row and the returned root is used for the lookups.
		View view = activity.inflater.inflate(R.layout.item_moreappitem, (ViewGroup) getRootView(),true);
		iconView = (ImageView) view.findViewById(R.id.ItemImage);
		nameText = (TextView) view.findViewById(R.id.appNameText);
		introText = (TextView) view.findViewById(R.id.appIntroText);
		actionButton = (TextView) view.findViewById(R.id.appBtn);
		actionButton.setOnClickListener(new MoreAppItemClickListener(this,activity));
		
		 displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.apploading_icon)
		.showImageForEmptyUri(R.drawable.apploading_icon)
		.showImageOnFail(R.drawable.apploading_icon)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.displayer(new SimpleBitmapDisplayer())
		.build();
	}
	
	public final void bindPosition(final int position)
	{
		this.position = position;
		// A package with no launch intent gets the download label; one that can be launched gets
		// the open label.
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
		// Null urls and urls shorter than four characters are skipped, and the icon view is left
		// as it is.
		if(url != null)
			if(url.length() >= 4)
				activity.imageLoader.displayImage(url, iconView, displayOptions, loadListener);
	}
}
