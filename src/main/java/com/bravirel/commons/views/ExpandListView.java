/*
 * ListView that always measures itself to the full height of its rows.
 */
package com.bravirel.commons.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ExpandListView extends ListView {
   

    public ExpandListView(Context context) { 
        super(context); 
    } 
 
    public ExpandListView(Context context, AttributeSet attrs, int defStyle) { 
        super(context, attrs, defStyle); 
    } 
 
    public ExpandListView(Context context, AttributeSet attrs) { 
        super(context, attrs); 
    } 
     
    @Override 
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, because its top two
        // bits hold the mode. With AT_MOST, ListView adds up the heights of all rows instead of
        // staying within the parent's limit, which is ignored here.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,  
                        MeasureSpec.AT_MOST); 
        super.onMeasure(widthMeasureSpec, expandSpec); 
        } 
}
