/*
 * Builds a fixed 6 by 3 grid of 18 square icon buttons and places each one itself, ignoring the
 * usual LinearLayout flow. Each button's tag is its index, so a click listener can tell which icon
 * was pressed. Clicks reach the listener set through setIconListener only after
 * setCallBackAble(true). changeChildCheckState keeps at most one button in the pressed look and
 * remembers its index in checkedViewIndex.
 */
package com.caltetix.remote.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cloud.cybersdk.R;
import com.caltetix.remote.CloudVirtualDeviceCode;

public class CloudRadioGroup extends LinearLayout{

	/** 每个元素的宽度  **/
	public int child_width;
	/** 水平方向默认间隔 **/
	public int col_dis ; 
	/** 垂直方向默认间隔 **/
	public int row_dis ;
	
	/**
	 * Index of the child now in the pressed background, or -1 when none is; changeChildCheckState
	 * keeps it in step with the backgrounds.
	 */
	public int checkedViewIndex = -1;
	/**
	 * Outer listener that the internal onClickListener forwards to; it may stay null, and then
	 * clicks are dropped.
	 */
	private OnClickListener mListener;
	
	private void init() {//放置
		checkedViewIndex = -1;
		// All sizes are in pixels from dp, so on a density 2 screen child_width is 60, row_dis 26
		// and col_dis 20.
		child_width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
		row_dis = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, getResources().getDisplayMetrics());
		col_dis = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		// Exactly 18 children are made, which is why onLayout and onMeasure assume 6 columns and 3
		// rows; iconList must hold at least 18 entries.
		for (int i = 0; i < 18; i++) {
			ImageButton imageButton = new ImageButton(getContext());
			imageButton.setTag(i);
			imageButton.setBackgroundResource(R.drawable.cloud_stick_icon_bg);
			imageButton.setOnClickListener(onClickListener);
			imageButton.setImageResource(CloudVirtualDeviceCode.iconList.get(i));
			// Inner padding is a sixth of the button size, for example 60 / 6 = 10 pixels on each
			// side.
			imageButton.setPadding(child_width / 6,child_width / 6, child_width / 6, child_width / 6);
			imageButton.setScaleType(ImageView.ScaleType.FIT_XY);
			addView(imageButton);
			LinearLayout.LayoutParams params = (LayoutParams) imageButton.getLayoutParams();
			params.width = params.height = child_width;
			imageButton.setLayoutParams(params);
		}
	}
	
	/**
	 * 切换 选中 回复状态
	 * @param index
	 * @param isDowm
	 */
	public void changeChildCheckState(int index,boolean isDowm){
		// On press the earlier pressed child, if any, goes back to the normal background first, so
		// only one button looks pressed; index must name an existing child.
		if (isDowm) {
			if(checkedViewIndex >= 0){
				getChildAt(checkedViewIndex).setBackgroundResource(R.drawable.cloud_stick_icon_bg);
			}
			getChildAt(index).setBackgroundResource(R.drawable.cloud_stick_circle_down);// 按下状态
			checkedViewIndex = index;
		} else {
			// Release clears checkedViewIndex to -1 even when index is not the button recorded as
			// pressed.
			getChildAt(index).setBackgroundResource(R.drawable.cloud_stick_icon_bg);
			checkedViewIndex = -1;
		}
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are placed by index in rows of six; the l, t, r, b bounds passed in are not
		// used.
		for(int i=0;i<getChildCount();i++){
			View child = getChildAt(i);
			// For example child 7 lands in row 1, column 1, at left = col_dis + child_width and
			// top = row_dis + child_width.
			int row = (int) Math.floor(i/6f);
			int col = i%6;
			int cl = col*(col_dis+child_width);
			int ct = row*(row_dis+child_width);
			child.layout(cl, ct, cl+child_width, ct + child_width);
		}
	}
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		// Size is always six cells wide and three cells high, each cell counting the button plus
		// its gap, whatever the specs allow.
		setMeasuredDimension((col_dis+child_width)*6, (child_width+row_dis)*3);
	}
	private boolean isAllowCallBack = false;
	/**设置能否响应回调touch  须在设置背景后 调用此方法**/
	public void setCallBackAble(boolean isClick){
		isAllowCallBack = isClick;
		// Disabling paints every child with the up background; enabling leaves the backgrounds as
		// they are.
		if(!isAllowCallBack){
			for(int i=0;i<getChildCount();i++){
				getChildAt(i).setBackgroundResource(R.drawable.cloud_stick_circle_up);
			}
		}
	}
	private OnClickListener onClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Every button click goes through this gate, so while callbacks are off a tap does
			// nothing, even with a listener set.
			if(!isAllowCallBack) return;
			if (mListener != null) {
				mListener.onClick(v);
			}
		}
	};

	public void setIconListener(OnClickListener listener) {
		mListener = listener;
	}
	
	public CloudRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CloudRadioGroup(Context context) {
		super(context);
		init();
	}
}
