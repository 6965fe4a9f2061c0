/*
 * A ListView that measures tall enough to show every row, for use inside a scrolling parent.
 */
package com.caldenex.expertlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListViewForScroll extends ListView {  
    public MyListViewForScroll(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  
    public MyListViewForScroll(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
    }  
    @Override  
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        // MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
        // size it can hold, and AT_MOST lets the list take its full height.
        int expandSpec = MeasureSpec.makeMeasureSpec(  
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);  
        super.onMeasure(widthMeasureSpec, expandSpec);  
    }  
}
