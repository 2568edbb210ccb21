/*
 * Builds the first login screen once per instance and wires one click listener to its refresh area
 * and to its register and forgot-password entries. It then starts the first QR code request at
 * once. A click on the refresh area shows the loading bar again and repeats the request, and
 * showQrCodeTimeout swaps the code for a refresh text. The screen is the root view, allows back,
 * and gives the code area focus both on entering and on coming back.
 */
package com.selnolix.logincenter.launch.login;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ImageView;

import com.selnolix.logincenter.R;
import com.selnolix.logincenter.launch.BaseView;
import com.selnolix.logincenter.launch.ViewFactory;
import com.selnolix.logincenter.launch.fortgetPassword.ForgetFirstView;
import com.selnolix.logincenter.launch.register.RegisterFirstView;

/**
 * The login centre's first screen: the login QR code (asked of LoginPresenter while a loading bar
 * shows; a failure or a time-out shows a text to refresh it instead), and the ways to register or
 * to reset the password.
 */
public class ChooseLoginWayView extends BaseView {

    /**
     * Null until init and again after destroy; init inflates only while it is null.
     */
    ViewGroup mLayout;
    ProgressBar mLoadingBar;
    ImageView twodimencode;
    View twodimen_code_layout;
    View notwodimen_code_layout;
    TextView notwodimen_code_text;

    public ChooseLoginWayView(Activity activity, ViewGroup rootView) {
        super(activity, rootView);
    }

    /** A click on the refresh text asks for a new code; the others open their screens. */
    public class ClickListener implements View.OnClickListener {
        /**
         * The enclosing view, reachable through the listener handed to
         * ClickListenerOnClickRunnable.
         */
        final ChooseLoginWayView view = ChooseLoginWayView.this;

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The loading bar shows and the refresh area hides before the new request runs on this
            // same thread, so the hidden area cannot be clicked again meanwhile.
            if (id == R.id.notwodimen_code_layout) {
                mLoadingBar.setVisibility(View.VISIBLE);
                notwodimen_code_layout.setVisibility(View.INVISIBLE);
                new ClickListenerOnClickRunnable(this).run();
            } else if (id == R.id.login_register) {
                // Screens change through the shared ViewFactory that LaunchActivity set up.
                ViewFactory.getInstance().setCurrentView(RegisterFirstView.class);
            } else if (id == R.id.login_forget_password) {
                ViewFactory.getInstance().setCurrentView(ForgetFirstView.class);
            }
        }
    }

    @Override
    public boolean isRoot() {
        return true;
    }

    @Override
    public void init() {
        // A repeated init, as when the view is shown again, keeps the layout and does not request
        // a new code.
        if (mLayout != null) {
            return;
        }
        // Inflated with attachToRoot false; getView hands the layout to whatever places it in the
        // root.
        mLayout = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.login_choose_way, mRootView, false);
        mLoadingBar = mLayout.findViewById(R.id.login_loading);
        twodimencode = mLayout.findViewById(R.id.twodimencode);
        twodimen_code_layout = mLayout.findViewById(R.id.twodimen_code_layout);
        notwodimen_code_layout = mLayout.findViewById(R.id.notwodimen_code_layout);
        notwodimen_code_text = mLayout.findViewById(R.id.notwodimen_code_text);
        ClickListener listener = new ClickListener();
        notwodimen_code_layout.setOnClickListener(listener);
        mLayout.findViewById(R.id.login_register).setOnClickListener(listener);
        mLayout.findViewById(R.id.login_forget_password).setOnClickListener(listener);
        // The first request runs the same way a refresh click does, but without touching the
        // loading bar or the refresh area.
        new ClickListenerOnClickRunnable(listener).run();
    }

    /** The code was not scanned in time: a text to refresh it replaces it. */
    public void showQrCodeTimeout() {
        // Needs init to have run, since it touches the views found there.
        mLoadingBar.setVisibility(View.GONE);
        twodimen_code_layout.setVisibility(View.INVISIBLE);
        notwodimen_code_text.setText(R.string.err_qr_code_timeout);
        notwodimen_code_text.setVisibility(View.VISIBLE);
        notwodimen_code_layout.setVisibility(View.VISIBLE);
        // Focus moves to the refresh area so it can be clicked straight away.
        notwodimen_code_layout.requestFocus();
    }

    @Override
    public void destroy() {
        // Only the layout is dropped, so the next init inflates again and asks for a new code; the
        // other view fields keep the old views until then.
        mLayout = null;
    }

    @Override
    public View getView() {
        return mLayout;
    }

    @Override
    public Boolean isAllowBack() {
        return true;
    }

    @Override
    public View getBackFocusView() {
        return twodimen_code_layout;
    }

    @Override
    public View getEnterFocusView() {
        return twodimen_code_layout;
    }
}
