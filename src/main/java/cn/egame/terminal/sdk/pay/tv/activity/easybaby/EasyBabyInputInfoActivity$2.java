/*
 * Receives ResendTimer countdown events and drives the resend flow of EasyBabyInputInfoActivity
 * through its static resendState. Each tick sets the countdown state and hands the remaining
 * seconds to the activity. When the countdown ends, it switches to the waiting state and resends
 * the verification code with the captured text.
 */
package cn.egame.terminal.sdk.pay.tv.activity.easybaby;

import cn.egame.terminal.sdk.pay.tv.widget.ResendTimer;

final class EasyBabyInputInfoActivity$2 implements ResendTimer.CountdownListener {
    final EasyBabyInputInfoActivity outer;
    final String text;

    EasyBabyInputInfoActivity$2(EasyBabyInputInfoActivity php, String str) {
        outer = php;
        text = str;
    }

    @Override
    public final void onFinish() {
        // resendState is static, so every instance of the activity sees this change.
        EasyBabyInputInfoActivity.resendState = EasyBabyInputInfoActivity.resendWaitCode;
        outer.resendVerifyCode(text);
        // The resend button becomes focusable only after the resend has been issued.
        outer.resendButton.setFocusable(true);
    }

    @Override
    public final void onTick(int i) {
        EasyBabyInputInfoActivity.resendState = EasyBabyInputInfoActivity.resendCountdown;
        outer.countdownSeconds = i;
        outer.countdownResend(i);
    }

}
