/*
 * Shows a fixed screen after a successful scan: init inflates the login_scan_success layout and
 * sets its image background from PlatformStringUtil, getView hands that layout to the BaseView
 * host, and destroy drops the reference so a later init inflates it again.
 */
package com.selnolix.logincenter.launch.login;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnolix.logincenter.R;
import com.selnolix.logincenter.launch.BaseView;
import com.selnolix.logincenter.utils.PlatformStringUtil;

public class ScanSuccessView extends BaseView {
	private LinearLayout mLinearLayout;

	private ImageView mImageView;

	public ScanSuccessView(Activity activity, ViewGroup rootView) {
		super(activity, rootView);
	}

	@Override
	public void beforeCheckOutPerform() {
		super.beforeCheckOutPerform();
	}

	@Override
	public void beforeLoadPerform() {
		super.beforeLoadPerform();
	}

	@Override
	public void destroy() {
		mLinearLayout = null;
	}

	@Override
	public View getView() {
		return mLinearLayout;
	}

	@Override
	public void init() {
		// The guard makes repeated init calls reuse the already inflated layout; inflation only
		// happens again after destroy has cleared the field.
		if (mLinearLayout != null)
			return;
		// Passing false keeps the layout detached: mRootView only supplies layout parameters, and
		// attaching the view is left to whoever takes it from getView.
		mLinearLayout = (LinearLayout) LayoutInflater.from(mActivity).inflate(
				R.layout.login_scan_success, mRootView, false);
		mImageView = (ImageView) mLinearLayout.findViewById(R.id.scan_success_img);
		mImageView.setBackgroundResource(PlatformStringUtil.INSTANCE.getScanSuccessBackgroundId());
	}

	@Override
	public Boolean isAllowBack() {
		return true;
	}

	@Override
	public View getBackFocusView() {
		return null;
	}

	@Override
	public View getEnterFocusView() {
		return null;
	}

}
