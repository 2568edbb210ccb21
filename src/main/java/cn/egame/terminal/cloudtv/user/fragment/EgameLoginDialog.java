/*
 * Hosts the login pages as a full-window dialog fragment. The arguments built by newInstance are
 * passed to every page, and initPages picks which pages appear from a login type string kept in
 * preferences. While attached, the dialog listens on the event bus, and a LoginEvent with state 0
 * or 1 closes it, which in turn calls the dismiss listener. Key-down events are forwarded to the
 * verification-code page when that page exists. Through onPageSelectedChanged, each page learns
 * whether it is the current one.
 */
package cn.egame.terminal.cloudtv.user.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import cn.egame.terminal.cloudtv.ds.DSFrom;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.R;
import org.greenrobot.eventbus.EventBus;
import unnamed.LoginEvent;
import unnamed.Logger7;
import unnamed.PreferenceUtil;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtil;

public class EgameLoginDialog extends DialogFragment {

    private static final String TAG = "EgameLoginDialog";
    private static final String PROVINCE_KEY = "isProvince";
    /**
     * Read from the arguments in onAttach.
     */
    private boolean isProvince; //是否省份
    /**
     * Set only when the login type contains 1; the key listener forwards key-down events to it.
     */
    public LoginVerifyCodeFragment verifyCodeFragment;

    private OnDialogDismissListener dismissListener;

    /**
     * Each digit found anywhere in the login type adds one page, in the fixed order 4, 3, 2, 1:
     * one-click, account, WeChat, verification code. Example: type 1,3 gives the account page
     * first and the verification-code page second.
     */
    private void initPages(View parent) {
        // Kept in the same order as the adapter's pages, so an index from the page listener picks
        // the matching fragment.
        final List<BaseLoginFragment> fragments = new ArrayList<>();
        final ViewPager viewPager = parent.findViewById(R.id.viewPager);
        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.dp_8));
        final LoginFragmentPagerAdapter loginFragmentPagerAdapter = new LoginFragmentPagerAdapter(getChildFragmentManager());

        String mLoginType = PreferenceUtil.getSwitchLoginType();
        String mOneClickInfo = PreferenceUtil.getOneClickInfo();
        // With no login type the method returns before an adapter is set, so the pager stays
        // empty.
        if (TextUtils.isEmpty(mLoginType)) {
            Logger7.e(TAG, "后台配置的登录类型为空");
            ToastUtil.show("程序异常，请退出后重试", true); //兜底当后台获取不到默认为显示“请退出后重试”
            return;
        }

        // The one-click page also needs non-empty one-click info.
        if (!mOneClickInfo.equals("") && mLoginType.contains("4")) {
            OneClickLoginFragment oneClickLoginFragment = OneClickLoginFragment.newInstance(getArguments());
            loginFragmentPagerAdapter.addFragment(oneClickLoginFragment);
            fragments.add(oneClickLoginFragment);
        }

        if (mLoginType.contains("3")) {
            LoginGetAccountFragment loginFragment = LoginGetAccountFragment.newInstance(getArguments());
            loginFragmentPagerAdapter.addFragment(loginFragment);
            fragments.add(loginFragment);
        }

        if (mLoginType.contains("2")) {
            LoginWechatFragment loginWechatFragment = LoginWechatFragment.newInstance(getArguments());
            loginFragmentPagerAdapter.addFragment(loginWechatFragment);
            fragments.add(loginWechatFragment);
        }

        if (mLoginType.contains("1")) {
            verifyCodeFragment = LoginVerifyCodeFragment.newInstance(getArguments());
            loginFragmentPagerAdapter.addFragment(verifyCodeFragment);
            fragments.add(verifyCodeFragment);
        }

        ShadowTransformer fragmentCardShadowTransformer = new ShadowTransformer(viewPager, loginFragmentPagerAdapter);
        viewPager.setAdapter(loginFragmentPagerAdapter);
        viewPager.setPageTransformer(false, fragmentCardShadowTransformer);

        // Scaling is switched on in a posted task, which runs after the pager has had a chance to
        // lay out.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                fragmentCardShadowTransformer.setScaleEnabled(true);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Each page is told whether it is the one now selected, so only the page at index
                // i receives true.
                for (int j = 0; j < fragments.size(); j++) {
                    BaseLoginFragment loginFragment = fragments.get(j);
                    if (loginFragment != null) {
                        loginFragment.onPageSelectedChanged(j == i);
                    }
                }
            }
        });
        // A limit equal to the page count keeps every page attached when it scrolls away, instead
        // of destroying it.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    private void readArguments(Bundle arguments) {
        if (arguments != null) {
            isProvince = arguments.getBoolean(PROVINCE_KEY);
        }
    }

    /**
     * A null source becomes from 0 with an empty id, so both keys are present in the arguments
     * either way.
     */
    public static EgameLoginDialog newInstance(boolean isProvince, DSFrom dsFrom) {
        EgameLoginDialog f = new EgameLoginDialog();
        Bundle args = new Bundle();
        args.putBoolean(PROVINCE_KEY, isProvince);
        if (dsFrom != null) {
            args.putInt("event_from", dsFrom.getFrom());
            args.putString("event_from_id", dsFrom.getFromId());
        } else {
            args.putInt("event_from", 0);
            args.putString("event_from_id", "");
        }
        f.setArguments(args);
        return f;
    }

    public void setOnDialogDismissListener(OnDialogDismissListener onDialogDismissListener) {
        this.dismissListener = onDialogDismissListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        readArguments(getArguments());
        // Registered here and unregistered in onDetach, so login events reach the dialog only
        // while it is attached.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View viewContainer = inflater.inflate(R.layout.activity_egame_login_new, container, false);
        initPages(viewContainer);
        //处理按键事件
        Dialog dialog = getDialog();
        // Returning false leaves the key to the dialog's own handling, so a key such as back still
        // acts on the dialog after forwarding.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (verifyCodeFragment != null) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        verifyCodeFragment.handleKeyDown(keyCode, event);
                    }
                }
                return false;
            }
        });
        return viewContainer;
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Logger7.debug(TAG, "on dismiss");
        // Runs on every dismissal, whether it comes from a login event or from the user.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(LoginEvent message) {
        Logger7.debug(TAG, "eventBus,dialog收到登录通知,loginState = " + message.loginState);
        // States 0 and 1 close the dialog; any other state is ignored.
        switch (message.loginState) {
            case 0:
            case 1:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // Runs each time the dialog starts. It sets the tinted background and stretches the
            // window to fill the screen, centred; the sizing is skipped when no activity or window
            // manager is available.
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black_60)));
            DisplayMetrics dm = new DisplayMetrics();
            if (getActivity() != null) {
                WindowManager wm = getActivity().getWindowManager();
                if (wm != null) {
                    wm.getDefaultDisplay().getMetrics(dm);
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.gravity = Gravity.CENTER;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    window.setAttributes(params);
                }
            }
        }
    }

    public interface OnLoginPageSelectedListener {
        void onPageSelectedChanged(boolean selected);
    }

    public interface OnDialogDismissListener {
        void onDismiss();
    }
}
