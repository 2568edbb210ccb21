package com.selnolix.logincenter.launch.fortgetPassword;

import com.selnolix.logincenter.dataloader.data.Msg;

/**
 * What ForgetPasswordPresenter tells the two forgot-password steps.
 */
public interface ForgetPasswordContract {

    /** Step one: the SMS code is sent, then checked. */
    interface FirstStepView {
        void onSMSSuccess(Msg msg);

        void onSMSFailure(Msg msg);

        void onVcodeSuccess(Msg msg);

        void onVcodeFailure(Msg msg);
    }

    /** Step two: the new password is set. */
    interface NextStepView {
        void onResetSuccess(Msg msg);

        void onResetFailure(Msg msg);
    }
}
