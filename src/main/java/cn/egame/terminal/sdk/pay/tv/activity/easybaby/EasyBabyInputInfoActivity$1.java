/*
 * Handles the three choices of the back-confirm dialog for EasyBabyInputInfoActivity. Confirming
 * reports a failed payment through the activity and closes the dialog. Exiting closes the dialog
 * and finishes the activity, and cancelling does nothing.
 */
package cn.egame.terminal.sdk.pay.tv.activity.easybaby;

import cn.egame.terminal.sdk.pay.tv.widget.BackConfirmDialog;

final class EasyBabyInputInfoActivity$1 implements BackConfirmDialog.BackConfirmListener {
    final EasyBabyInputInfoActivity outer;

    EasyBabyInputInfoActivity$1(EasyBabyInputInfoActivity php) {
        outer = php;
    }

    @Override
    public final void onConfirm() {
        outer.sendConfirmPayFail();
        // The dialog is a static field of BackConfirmDialog and may be null, so it is checked
        // before each dismissal.
        if (BackConfirmDialog.dialog != null) {
            BackConfirmDialog.dialog.dismiss();
        }
    }

    @Override
    public final void onExit() {
        if (BackConfirmDialog.dialog != null) {
            BackConfirmDialog.dialog.dismiss();
        }
        outer.finish();
    }

    @Override
    public final void onCancel() {

    }

}
