/*
 * A ButterKnife binder for the queue dialog: it assigns the size, position, open-VIP and shimmer
 * container views to the dialog's fields. It also wires clicks on the open-VIP view to the
 * dialog's onViewClicked through a debouncing listener.
 */
package cn.egame.terminal.cloudtv.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.shimmer.ShimmerFrameLayout;

public class QueueDialog$$ViewBinder<T extends QueueDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, 2131296466, "field 'dialogQueueSize'");
        target.dialogQueueSize = (TextView) finder.castView(view, 2131296466, "field 'dialogQueueSize'");
        view = (View) finder.findRequiredView(source, 2131296463, "field 'dialogCurrentPosition'");
        target.dialogCurrentPosition = (TextView) finder.castView(view, 2131296463, "field 'dialogCurrentPosition'");
        view = (View) finder.findRequiredView(source, 2131296465, "field 'dialogQueueOpenVip' and method 'onViewClicked'");
        target.dialogQueueOpenVip = (TextView) finder.castView(view, 2131296465, "field 'dialogQueueOpenVip'");
        // The debouncing listener drops repeat clicks that arrive before its reset runs, so a
        // quick double press opens the VIP screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        view = (View) finder.findRequiredView(source, 2131296910, "field 'container'");
        target.container = (ShimmerFrameLayout) finder.castView(view, 2131296910, "field 'container'");
    }

    @Override
    public void unbind(T target) {
        // After unbind these fields are null. QueueDialog.updateQueueStatus checks for that, so
        // updates sent then are ignored instead of failing.
        target.dialogQueueSize = null;
        target.dialogCurrentPosition = null;
        target.dialogQueueOpenVip = null;
        target.container = null;
    }
}
