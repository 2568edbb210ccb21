/*
 * Binds and releases the eight view fields of EgameConfirmDialog. bind looks up each id in source
 * through the ButterKnife Finder and casts the view to the field's type; the quoted description
 * names the field in error reports. unbind sets all eight back to null so the target no longer
 * holds the views. These ids must match the @Bind values on the dialog's fields.
 */
package cn.egame.terminal.cloudtv.view;

import butterknife.ButterKnife;

public class EgameConfirmDialog$$ViewBinder<T extends EgameConfirmDialog> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws instead of returning null, so a layout lacking one of these ids
        // stops binding at that field.
        target.tvTitle = (android.widget.TextView) finder.castView(finder.findRequiredView(source, 2131296446, "field 'tvTitle'"), 2131296446, "field 'tvTitle'");
        target.tvMsg = (android.widget.TextView) finder.castView(finder.findRequiredView(source, 2131296445, "field 'tvMsg'"), 2131296445, "field 'tvMsg'");
        target.btnOne = (android.widget.LinearLayout) finder.castView(finder.findRequiredView(source, 2131296442, "field 'btnOne'"), 2131296442, "field 'btnOne'");
        target.btnTwo = (android.widget.LinearLayout) finder.castView(finder.findRequiredView(source, 2131296444, "field 'btnTwo'"), 2131296444, "field 'btnTwo'");
        target.btnThree = (android.widget.LinearLayout) finder.castView(finder.findRequiredView(source, 2131296443, "field 'btnThree'"), 2131296443, "field 'btnThree'");
        target.tvBtnOne = (android.widget.TextView) finder.castView(finder.findRequiredView(source, 2131296439, "field 'tvBtnOne'"), 2131296439, "field 'tvBtnOne'");
        target.tvBtnTwo = (android.widget.TextView) finder.castView(finder.findRequiredView(source, 2131296441, "field 'tvBtnTwo'"), 2131296441, "field 'tvBtnTwo'");
        target.tvBtnThree = (android.widget.TextView) finder.castView(finder.findRequiredView(source, 2131296440, "field 'tvBtnThree'"), 2131296440, "field 'tvBtnThree'");
    }

    @Override
    public void unbind(T target) {
        target.tvTitle = null;
        target.tvMsg = null;
        target.btnOne = null;
        target.btnTwo = null;
        target.btnThree = null;
        target.tvBtnOne = null;
        target.tvBtnTwo = null;
        target.tvBtnThree = null;
    }
}
