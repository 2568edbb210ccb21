/*
 * A ButterKnife binder: it finds the required introduction TextView in the dialog's hierarchy,
 * assigns it to the dialog's field, and clears the field on unbind.
 */
package cn.egame.terminal.cloudtv.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class IntroductionDialog$$ViewBinder<T extends IntroductionDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, 2131297048, "field 'tv_introduce'");
        target.tv_introduce = (TextView) finder.castView(view, 2131297048, "field 'tv_introduce'");
    }

    @Override
    public void unbind(T target) {
        target.tv_introduce = null;
    }
}
