package cn.egame.terminal.cloudtv.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import androidx.annotation.NonNull;

public class EgameLoadingDialog extends Dialog {
    public EgameLoadingDialog(@NonNull Context context) {
        super(context, 2131755391);
        setContentView(2131492944);
        View view = findViewById(2131362163);
        AnimationDrawable drawable = (AnimationDrawable) view.getBackground();
        drawable.start();
    }
}
