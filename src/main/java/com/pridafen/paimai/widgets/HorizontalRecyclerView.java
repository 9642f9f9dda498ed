/*
 * A RecyclerView that decides, on every touch event it dispatches, which of its ancestors may take
 * the gesture. It compares raw screen movement since the last stored point: the direct parent may
 * intercept mostly horizontal moves and is blocked for vertical ones. After that, it climbs the
 * parent chain to the first ViewPager and tells that one not to intercept.
 */
package com.pridafen.paimai.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

public class HorizontalRecyclerView extends RecyclerView{

	public HorizontalRecyclerView(Context context) {
		super(context);
	}
	/**
	 * Raw screen coordinates of the previous event, reset on each ACTION_DOWN and updated after
	 * each move.
	 */
	int lastX = 0;
	int lastY = 0;
	public HorizontalRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorizontalRecyclerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 处理触摸事件的
		// 每次分发的时候，先获取 x y 坐标
		int x = (int) ev.getRawX();
		int y = (int) ev.getRawY();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: // 摁下，手指按下，手指在屏幕上
				// 摁下的时候，父控件不拦截
				getParent().requestDisallowInterceptTouchEvent(true);
				// A new gesture measures its first move from here.
				lastX = x;
				lastY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				// 滑动时使用滑动的距离比较
				int dx = 0 ; // 求差值
				dx = dx + Math.abs(( x - lastX ));
				int dy = 0 ; // 求差值
				dy = dy + Math.abs(( y - lastY ));
				// Ties count as horizontal: a move of 5 px right and 5 px down gives dx = dy = 5,
				// so the parent may intercept.
				if( dx >= dy ) {
					getParent().requestDisallowInterceptTouchEvent(false);
				}else {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				lastY = y;
				lastX = x;

				break;
			case MotionEvent.ACTION_UP:
				break;
		}
		ViewParent vp = this; // 从当前view开始 ---》 一直向上寻址。
		do{
			vp = vp.getParent();   // 向上寻址
		}while(!(vp instanceof ViewPager));
		vp.requestDisallowInterceptTouchEvent(true);// viewpage 不拦截

		return super.dispatchTouchEvent(ev);
	}

}
