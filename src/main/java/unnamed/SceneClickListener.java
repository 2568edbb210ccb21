package unnamed;

import android.app.Dialog;
import android.view.View;

import cn.egame.terminal.cloudtv.pay.PayScene;

/**
 * Click on the scene's own recommendation in the pay dialog: follows the jump the server set for
 * the scene and closes the dialog.
 */
public class SceneClickListener implements View.OnClickListener {
    private final PayScene scene;
    private final Dialog dialog;

    public SceneClickListener(PayScene scene, Dialog dialog) {
        this.scene = scene;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        scene.doServerSetJump(v.getContext());
        dialog.dismiss();
    }
}
