/*
 * GridView that measures tall enough for all its rows instead of scrolling inside itself.
 */
package com.qualatec.twOfflineSdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class TwGridView extends GridView {

	public TwGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TwGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TwGridView(Context context) {
		super(context);
	}
	
	// 展开全部内容，不在内部滚动
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		// The size is shifted right by 2 because a MeasureSpec keeps its mode in the top two bits;
		// AT_MOST lets the grid take the full height of its content.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
