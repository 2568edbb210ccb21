/*
 * Shows a modal loading dialog whose layout holds an image with a frame animation as its
 * background, started as soon as the dialog is built.
 */
package cn.egame.terminal.cloudtv.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;

import cn.egame.terminal.cloudtv.R;

public class EgameLoadingDialog extends Dialog {

	public EgameLoadingDialog(@NonNull Context context) {
		super(context, 2131689827);
		setContentView(R.layout.egame_dialog_loading);
		// The cast needs the image's background to be an AnimationDrawable.
		AnimationDrawable drawable = (AnimationDrawable) findViewById(R.id.spaceshuttle_image).getBackground();
		drawable.start();
	}

}
