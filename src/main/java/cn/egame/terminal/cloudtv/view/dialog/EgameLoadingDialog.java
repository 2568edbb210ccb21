/*
 * Shows a loading dialog whose loading_view background frame animation starts as soon as the
 * dialog is built.
 */
package cn.egame.terminal.cloudtv.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import androidx.annotation.NonNull;

import cn.egame.terminal.cloudtv.R;

public class EgameLoadingDialog extends Dialog {
    public EgameLoadingDialog(@NonNull Context context) {
        super(context, R.style.egame_loading_dialog_style);
        setContentView(R.layout.dialog_egame_loading);
        View view = findViewById(R.id.loading_view);
        // The layout must give loading_view an AnimationDrawable background, or this cast fails.
        AnimationDrawable drawable = (AnimationDrawable) view.getBackground();
        drawable.start();
    }
}
