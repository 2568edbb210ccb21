/*
 * Connects VipHeaderHolder's pay button and three text views to the header row, and routes clicks
 * on the pay and introduction views to the holder's handlers. unbind clears the stored views.
 */
package cn.egame.terminal.cloudtv.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class VipHeaderHolder$$ViewBinder<T extends VipHeaderHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T holder, Object source) {
        View view;
        view = finder.findRequiredView(source, 2131296403, "field 'btn_pay' and method 'onPayClick'");
        // The pay button is stored as a plain View, so no cast is needed before it also gets a
        // click handler.
        holder.btn_pay = view;
        // DebouncingOnClickListener drops further clicks until its re-enable task posted to the
        // view has run, so a quick double press calls onPayClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                holder.onPayClick(view);
            }
        });
        view = finder.findRequiredView(source, 2131297040, "field 'tv_free_type'");
        holder.tv_free_type = (TextView) finder.castView(view, 2131297040, "field 'tv_free_type'");
        view = finder.findRequiredView(source, 2131297019, "field 'tv_desc_1'");
        holder.tv_desc_1 = (TextView) finder.castView(view, 2131297019, "field 'tv_desc_1'");
        view = finder.findRequiredView(source, 2131297020, "field 'tv_desc_2'");
        holder.tv_desc_2 = (TextView) finder.castView(view, 2131297020, "field 'tv_desc_2'");
        // This view is looked up only to attach the handler. No field keeps it, so unbind has
        // nothing to clear for it.
        view = finder.findRequiredView(source, 2131296742, "method 'onIntroduceCLick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                holder.onIntroduceCLick(view);
            }
        });
    }

    @Override
    public void unbind(T holder) {
        holder.btn_pay = null;
        holder.tv_free_type = null;
        holder.tv_desc_1 = null;
        holder.tv_desc_2 = null;
    }
}
