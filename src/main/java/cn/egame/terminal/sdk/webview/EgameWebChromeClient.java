/*
 * Acts as the WebChromeClient for a WebView, turning page dialogs into AlertDialogs and forwarding
 * progress, title and file-chooser events to objects supplied after construction. The progress bar
 * and title view arrive through styleProgress and styleText, and the opener through handle; until
 * each is set, its events are ignored. The two older file-chooser entry points pass false to
 * openFileChooser, while onShowFileChooser passes true with a Uri[] callback.
 */
package cn.egame.terminal.sdk.webview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import unnamed.AppLog2;
import unnamed.FileChooserOpener;
import unnamed.Handler2;
import unnamed.ViewStyler;

/**
 * Shows JS alert, confirm and prompt as native dialogs. Pushes progress and title into the views
 * passed to the styler methods, and hands file-chooser requests to the FileChooserOpener set through handle.
 */
public class EgameWebChromeClient extends WebChromeClient implements ViewStyler, Handler2 {
    private static final String TAG = "EgameWebChromeClient";

    private Context context;

    private FileChooserOpener resultHandler;

    private ProgressBar progressBar;

    private TextView titleView;

    public EgameWebChromeClient(Context context) {
        this.context = context;
    }

    @Override
    public void handle(FileChooserOpener opener) {
        resultHandler = opener;
    }

    /**
     * The type argument is ignored; the request goes on with false, as in the three-argument form
     * below.
     */
    public void handleFileChooser(ValueCallback callback, String type) {
        if (resultHandler != null) {
            resultHandler.openFileChooser(callback, false);
        }
    }

    public void handleFileChooserTyped(ValueCallback<Uri> callback, String type, String capture) {
        if (resultHandler != null) {
            resultHandler.openFileChooser(callback, false);
        }
    }

    @Override
    public void styleView(View view) {
        // The container view is neither kept nor changed.
        ;
    }

    @Override
    public void styleText(TextView textView) {
        this.titleView = textView;
    }

    @Override
    public void styleProgress(ProgressBar bar) {
        this.progressBar = bar;
    }


    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        AppLog2.debug(TAG, "onJsAlert url= " + url);
        AppLog2.debug(TAG, "onJsAlert message= " + message);
        try {
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            b.setMessage(message).setPositiveButton(android.R.string.ok, null);
            // This listener consumes every key, including back, so only the OK button closes the
            // dialog; setCancelable(false) also stops it from being cancelled.
            b.setOnKeyListener(new DialogInterface.OnKeyListener() {

                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) {
                    return true;
                }
            });
            b.setCancelable(false);
            b.create().show();
            // The result is confirmed right after show, not on OK, so the page's script resumes
            // while the dialog is still on screen.
            result.confirm();
        } catch (Exception e) {
            // If the dialog cannot be shown, the script is still released.
            result.confirm();
        }
        // Returning true tells WebView the alert is handled here, so it shows no dialog of its
        // own.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message,
            final JsResult result) {

        AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
        b.setMessage(message).setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                }).setNeutralButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });
        // Touching outside the dialog cancels it, and that also settles the JsResult as cancel.
        b.setOnCancelListener(new DialogInterface.OnCancelListener() {

            public void onCancel(DialogInterface dialog) {
                result.cancel();
            }
        });
        // Back is swallowed, so it cannot dismiss the dialog.
        b.setOnKeyListener(new DialogInterface.OnKeyListener() {

            public boolean onKey(DialogInterface dialog, int keyCode,
                    KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        b.create().show();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
            String defaultValue, final JsPromptResult result) {

        AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
        b.setMessage(message);
        // A single-line field filled with defaultValue; its text at OK becomes the return value of
        // the page's prompt().
        final EditText input = new EditText(view.getContext());
        input.setSingleLine();
        input.setText(defaultValue);
        b.setView(input);
        b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                result.confirm(input.getText().toString());
            }
        }).setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                result.cancel();
            }
        });
        b.setOnCancelListener(new DialogInterface.OnCancelListener() {

            public void onCancel(DialogInterface dialog) {
                result.cancel();
            }
        });
        b.setOnKeyListener(new DialogInterface.OnKeyListener() {

            public boolean onKey(DialogInterface dialog, int keyCode,
                    KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        b.create().show();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // The raw value goes to the bar unchanged, which fits a bar left at its default maximum of
        // 100.
        super.onProgressChanged(view, progress);

        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView,
            ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams) {

        // Passes the Uri[] callback with true, unlike the older single-Uri entry points.
        if (resultHandler != null) {
            resultHandler.openFileChooser(filePathCallback, true);
        }
        // True is returned even when no opener is set.
        return true;
    }

}
