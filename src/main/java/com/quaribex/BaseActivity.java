/*
 * Base activity that offers short toasts and tracks a single loading dialog in progressDialog.
 * Showing a new dialog cancels the old one, and onDestroy dismisses any that is still showing.
 */
package com.quaribex;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.Toast;

import unnamed.LoadingDialogUtil;
import unnamed.R;

public class BaseActivity extends Activity {
	public Dialog progressDialog = null;

	public void showToast(Object Msg) {
		// A null Msg throws NullPointerException.
		String content = Msg.toString();
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		dismissLoadingDialog();
		super.onDestroy();
	}

	public void showLoadingDialog() {
		// Only one dialog is tracked, so the previous one is cancelled before a new one is made.
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
		try {
			progressDialog = LoadingDialogUtil.createLoadingDialog(BaseActivity.this, "正在加载数据");
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void showLoadingDialog(String title) {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		// A null or empty title falls back to the title_wait string resource.
		progressDialog = LoadingDialogUtil.createLoadingDialog(BaseActivity.this, TextUtils.isEmpty(title) ? getString(R.string.title_wait) : title);
		progressDialog.show();
	}

	public void dismissLoadingDialog() {
		try {
			// A null dialog throws here and the exception is swallowed. A dialog that is no longer
			// showing keeps its reference.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
		}
	}
}
