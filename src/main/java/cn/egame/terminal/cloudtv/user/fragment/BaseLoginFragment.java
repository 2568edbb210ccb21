/*
 * Base for the login pages in the pager, giving each page a phone-binding dialog and a default key
 * handler. Closing the bind dialog, by the user or through dismissBindDialog, posts LoginEvent(0),
 * and the login dialog answers that event by dismissing itself.
 */
package cn.egame.terminal.cloudtv.user.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import cn.egame.terminal.cloudtv.user.dialog.BindDialog;

import org.greenrobot.eventbus.EventBus;
import unnamed.LoginEvent;

public abstract class BaseLoginFragment extends Fragment implements EgameLoginDialog.OnLoginPageSelectedListener {


    private BindDialog bindDialog;

    public void dismissBindDialog() {
        if (bindDialog != null && bindDialog.isShowing()) {
            bindDialog.dismiss();
        }
        bindDialog = null;
    }

    /**
     * Builds a new dialog on each call and replaces any held reference.
     */
    public void showBindDialog() {
        bindDialog = new BindDialog(getContext());
        if (bindDialog != null && !bindDialog.isShowing()) {
            bindDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    //通知登录事件
                    EventBus.getDefault().post(new LoginEvent(0));
                }
            });
            bindDialog.show();
        }
    }

    public void showMobileBind() {
        showBindDialog();
    }

    @Override
    public void onDestroyView() {
        // Dismissing here also fires the dismiss listener, so the login event is posted.
        dismissBindDialog();
        super.onDestroyView();
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * The pager adapter returns this layout from getView for the page at that position.
     */
    public abstract LinearLayout getContentLayout();
}
