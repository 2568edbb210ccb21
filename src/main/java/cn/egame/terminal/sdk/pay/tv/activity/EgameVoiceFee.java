/*
 * Shows a voice-call payment screen and waits for the user to confirm the call was made. It reads
 * the game, price, description and transaction id from the launching intent, then shows a price
 * sentence and the fee code. Pressing the finish button starts a VoiceFeeQueryTask with this
 * activity and the stored transaction id, and swaps the button for a spinning progress layout. The
 * pay and error layouts are toggled by showErrorView and by the retry button. The screen closes
 * through onPaySuccess or the back button, and each of them puts a pay_result extra into the
 * result intent.
 */
package cn.egame.terminal.sdk.pay.tv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.egame.terminal.sdk.pay.tv.task.VoiceFeeQueryTask;
import cn.egame.terminal.sdk.pay.tv.ui.gifview.GifView;
import cn.egame.terminal.sdk.pay.tv.utils.Logger;
import unnamed.ToastUtil;

/**
 * Handles clicks for its own three buttons; onClick tells them apart by comparing the view with
 * the fields assigned in initView.
 */
public class EgameVoiceFee extends BaseActivity implements View.OnClickListener {

	private String gameId;
	private String gameName;
	private String toolId;
	private String price;// 应用价格
	private String desc;
	private String transactionId;// 交易id
	private LinearLayout payLayout, errorLayout;
	private TextView titleText;// 支付标题栏
	private TextView feecodeText;// 交易feecode
	private TextView finishPayButton, tipsText;// 完成付费
	private RelativeLayout finishPayLayout;
	private ImageView loadingBottomImage, loadingTopImage;
	private GifView loadingGifView;
	private Button retryButton, backGameButton;// 重试,返回游戏按钮
	/**
	 * Optional tip line read from the intent; it replaces the tips text only when it is non-empty.
	 */
	private String voiceFeeTitle;
	
	boolean isLoaded=false;

	/**
	 * 用于判断游戏是否属于去标题名游戏
	 */
	boolean isDelTitleWordGame = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(
				EgameVoiceFee.this.getResources().getIdentifier("egame_sdk_tv_voice_fee", "layout", getPackageName()));
		// The init steps must run in this order because initEvent and initData read the view
		// fields that initView assigns.
		initView();
		initEvent();
		initData();
	}


	/**
	 * 将获取到的交易号显示在界面
	 * 
	 * @param result
	 *            交易id
	 * @param tips
	 *            提示文字
	 */
	private void showFeeCode(String result, String tips) {
		// Storing the id here lets a later finish-button click pass it to the query task instead
		// of stopping at the waiting toast.
		this.transactionId = result;
		feecodeText.setText(result);// 将feecode交易码显示在界面中
		Logger.lazy("tips:" + tips);
		// A null or empty tip leaves the current tips text unchanged.
		if (tips != null && !"".equals(tips)) {
			tipsText.setText(tips);
		}
	}

	/** 显示完成付费button */
	private void showFinishButton() {
		finishPayButton.setVisibility(View.VISIBLE);
		// The button and the progress layout are toggled as a pair: the button is shown while
		// waiting for input, and the layout while a query runs.
		finishPayLayout.setVisibility(View.GONE);
		finishPayButton.requestFocus();
	}

	/** 显示正在完成付费字样 */
	private void hideFinishButton() {
		finishPayButton.setVisibility(View.GONE);
		finishPayLayout.setVisibility(View.VISIBLE);
	}

	/** 显示支付失败界面 */
	public final void showErrorView() {
		payLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
		retryButton.requestFocus();
		retryButton.setFocusable(true);
	}

	/**
	 * 支付成功，返回结果并关闭界面
	 */
	public final void onPaySuccess() {
		ToastUtil.showMyToast(EgameVoiceFee.this, "付费成功");
		Intent intent = new Intent();
		// Success is pay_result 0, while the back button sends 2 under the same result code 0, so
		// callers must read the extra rather than the result code.
		intent.putExtra("pay_result", 0);
		EgameVoiceFee.this._setResult(0, intent);
		EgameVoiceFee.this.finish();
	}

	@Override
	public void initData() {
		Intent data = getIntent();
		if (data != null) {
			gameId = data.getStringExtra("gameId");
			gameName = data.getStringExtra("gameName");
			toolId = data.getStringExtra("toolId");
			price = data.getStringExtra("price");
			desc = data.getStringExtra("desc");
			voiceFeeTitle = data.getStringExtra("voiceFeeTitle");
			transactionId = data.getStringExtra("transactionId");
			isDelTitleWordGame = data.getBooleanExtra("isDelTitleWordGame", false);

			feecodeText.setText(transactionId);// 将feecode交易码显示在界面中
			if (voiceFeeTitle != null && !"".equals(voiceFeeTitle)) {
				tipsText.setText(voiceFeeTitle);
			}
		}
		// Both branches build the same HTML sentence with the price in orange; the flagged branch
		// only drops the word for game after the quoted name. For gameName "Chess" and price "2",
		// the text says 2 yuan will be spent in "Chess", followed by desc.
		String feeContext = "";
		if (isDelTitleWordGame) {
			feeContext = "您将在\"" + gameName + "\"中花费   <font color=#eb6100>" + price
					+ "</font> 元   ";
		} else {
			feeContext = "您将在\"" + gameName + "\"游戏中花费   <font color=#eb6100>" + price
					+ "</font> 元   ";
		}
		// String concatenation writes a null desc, gameName or price as the text null.
		feeContext += desc;
		titleText.setText(Html.fromHtml(feeContext));
		
	}

	@Override
	public void initEvent() {
		finishPayButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		backGameButton.setOnClickListener(this);
	}

	@Override
	public void initView() {
		finishPayLayout=(RelativeLayout) findViewById(EgameVoiceFee.this.getResources().getIdentifier("finish_pay", "id", getPackageName()));
		loadingBottomImage = (ImageView) findViewById(
				EgameVoiceFee.this.getResources().getIdentifier("egame_loading_bottom", "id", getPackageName()));
		loadingBottomImage.setBackgroundDrawable(EgameVoiceFee.this.getResources()
				.getDrawable(EgameVoiceFee.this.getResources().getIdentifier(
						"egame_sdk_tv_loading_bottom", "drawable", getPackageName())));
		loadingTopImage = (ImageView) findViewById(
				EgameVoiceFee.this.getResources().getIdentifier("egame_loading_top", "id", getPackageName()));
		loadingTopImage.setBackgroundDrawable(EgameVoiceFee.this.getResources()
				.getDrawable(EgameVoiceFee.this.getResources().getIdentifier(
						"egame_sdk_tv_loading_top", "drawable", getPackageName())));
		// Pivoting at 0.5 of the view's own width and height spins the top image around its
		// centre. With a linear interpolator, infinite restarts and 800 ms per turn, it turns at a
		// steady 450 degrees per second.
		RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation
				.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.linear_interpolator));
		rotateAnimation.setRepeatMode(Animation.RESTART);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setDuration(800);
		loadingTopImage.startAnimation(rotateAnimation);

		payLayout = (LinearLayout) findViewById(
				EgameVoiceFee.this.getResources().getIdentifier("egame_tv_ll_pay", "id", getPackageName()));
		errorLayout = (LinearLayout) findViewById(
				EgameVoiceFee.this.getResources().getIdentifier("egame_tv_ll_error", "id", getPackageName()));
		retryButton = (Button) findViewById(
				EgameVoiceFee.this.getResources().getIdentifier("egame_tv_retry", "id", getPackageName()));
		backGameButton = (Button) findViewById(
				EgameVoiceFee.this.getResources().getIdentifier("egame_tv_back_game", "id", getPackageName()));
		titleText = (TextView) findViewById(
				EgameVoiceFee.this.getResources().getIdentifier("egame_tv_title", "id", getPackageName()));
		feecodeText = (TextView) findViewById(
				EgameVoiceFee.this.getResources().getIdentifier("feecode_text", "id", getPackageName()));
		finishPayButton = (TextView) findViewById(
				EgameVoiceFee.this.getResources().getIdentifier("tv_finish_pay", "id", getPackageName()));
		// Initial focus goes to the finish button, so key navigation starts there.
		finishPayButton.requestFocus();
		TextView fee_error_text=(TextView)findViewById(EgameVoiceFee.this.getResources().getIdentifier("fee_error_text", "id", getPackageName()));
		fee_error_text.setText("对不起，未成功付费，请稍后重试...\n相关资费问题请拨打客户热线：4000-000-000或咨询当地10000");
		tipsText = (TextView) findViewById(
				EgameVoiceFee.this.getResources().getIdentifier("egame_tv_tips", "id", getPackageName()));
		TextView fee_no=(TextView)findViewById(EgameVoiceFee.this.getResources().getIdentifier("fee_no", "id", getPackageName()));
		fee_no.setText(Html.fromHtml("拨打声讯电话<font color=#ff642e>16800000</font>"));
	}

	@Override
	public void onClick(View view) {
		if (view == finishPayButton) {
			// A null or empty transaction id blocks the query; it only shows a waiting toast and
			// leaves the button visible.
			if (transactionId == null || "".equals(transactionId)) {
				ToastUtil.showMyToast(EgameVoiceFee.this, "正在获取验证码 请稍候再试！");
				return;
			}
			// A new task is built on each click; hiding the button right afterwards keeps it from
			// being clicked again until retry or showFinishButton shows it.
			new VoiceFeeQueryTask(EgameVoiceFee.this, gameId, toolId, transactionId).execute();
			finishPayButton.setVisibility(View.GONE);
			finishPayLayout.setVisibility(View.VISIBLE);
		} else if (view == retryButton) {
			// Retry only resets the views to the initial pay state; it sends nothing and keeps the
			// current transaction id.
			payLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			finishPayButton.setVisibility(View.VISIBLE);
			finishPayLayout.setVisibility(View.GONE);
			finishPayButton.requestFocus();
		} else if (view == backGameButton) {
			Intent intent = new Intent();
			// pay_result 2 marks the back-to-game exit, distinct from the success value 0.
			intent.putExtra("pay_result", 2);
			EgameVoiceFee.this._setResult(0, intent);
			EgameVoiceFee.this.finish();
		}

	}

}
