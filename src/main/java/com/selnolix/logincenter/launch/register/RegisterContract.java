package com.selnolix.logincenter.launch.register;

import com.selnolix.logincenter.dataloader.data.Msg;

/**
 * What RegisterPresenter tells the two register steps.
 */
public interface RegisterContract {

    /** Step one: the SMS code is sent, then checked. */
    interface FirstStepView {
        void onSMSSuccess(Msg msg);

        void onSMSFailure(Msg msg);

        void onVcodeSuccess(Msg msg);

        void onVcodeFailure(Msg msg);
    }

    /** Step two: the account is registered with its password. */
    interface NextStepView {
        void onRegisterSuccess(Msg msg);

        void onRegisterFailure(Msg msg);
    }
}
