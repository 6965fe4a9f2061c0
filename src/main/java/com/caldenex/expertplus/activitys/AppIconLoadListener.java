/*
 * Fades in each app icon the first time its uri finishes loading for one list row. A synchronized
 * list records the uris already seen, so later loads of the same uri show the bitmap without the
 * fade.
 */
package com.caldenex.expertplus.activitys;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

//图片加载监听
final class AppIconLoadListener extends SimpleImageLoadingListener{
	/**
	 * Entries are only added, one per distinct uri, so a uri seen once by this row never fades
	 * again.
	 */
	final List loadedUris = Collections.synchronizedList(new LinkedList());
	final MoreAppItemView itemView;
	
	AppIconLoadListener(MoreAppItemView itemView){
		this.itemView = itemView;
	}
	
	@Override
	public final void onLoadingComplete(final String arg0, final View arg1,
			final Bitmap arg2) {
		boolean firstLoad = true;
		if(arg2!=null)
		{
			ImageView imgView = (ImageView) arg1;
			// For each uri, FadeInBitmapDisplayer.animate runs only on its first load in this row; null bitmaps
			// are ignored.
			firstLoad = !loadedUris.contains(arg0);
			if(firstLoad){
				FadeInBitmapDisplayer.animate(imgView, 500);
				loadedUris.add(arg0);
			}
		}
	}
}
