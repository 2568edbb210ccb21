/*
 * A themed dialog that shows a block of introduction text. The constructor inflates the content
 * before binding, so the text view can be found, and setIntroduction is usable right after
 * construction.
 */
package cn.egame.terminal.cloudtv.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;

public class IntroductionDialog extends Dialog {
    @Bind(R.id.tv_introduce)
    TextView tv_introduce;

    public IntroductionDialog(@NonNull Context context) {
        super(context, 2131689835);
        setContentView(2131427557);
        ButterKnife.bind(this);
    }

    public void setIntroduction(CharSequence introduce) {
        tv_introduce.setText(introduce);
    }
}
