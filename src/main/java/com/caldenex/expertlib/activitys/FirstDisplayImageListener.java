/*
 * Fades in each image URI the first time it finishes loading with a bitmap. It records that URI in
 * a static synchronized list shared by all instances, so later loads of the same URI show without
 * the animation. A null bitmap is ignored and is not recorded.
 */
package com.caldenex.expertlib.activitys;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 图片加载完成监听，每个地址只在首次显示时处理一次
 * 
 * 
 */
final class FirstDisplayImageListener extends SimpleImageLoadingListener
{
    /**
     * Entries are added here and never removed, so the list grows for the life of the process and
     * contains scans it linearly.
     */
    static final List displayedImages = Collections.synchronizedList(new LinkedList());

    @Override
    public final void onLoadingComplete(String s, View view, Bitmap bitmap)
    {
        if (bitmap != null)
        {
            ImageView imageview = (ImageView) view;
            boolean flag = displayedImages.contains(s);
            if (!flag)
            {
                FadeInBitmapDisplayer.animate(imageview, 500);
                displayedImages.add(s);
                return;
            }
        }
    }

    FirstDisplayImageListener()
    {
    }

}
