package unnamed;

import android.view.View;

import cn.egame.terminal.cloudtv.bean.ChannelBeanNew;
import cn.egame.terminal.cloudtv.fragment.IndexFragment;

/**
 * A topic page (args "special_id", "event_from_id", "event_from", "single"): the topic's rows of
 * cards, shown like a channel page of the main screen.
 */
public class SpecialFragment extends IndexFragment {

    @Override
    protected int channelId() {
        return parseId(getArguments() == null ? null : getArguments().getString("special_id"));
    }

    /** Opened from a card, the topic takes the focus with its first row, as the category page's grid does. */
    @Override
    public void onChannelLoaded(ChannelBeanNew channelBeanNew) {
        super.onChannelLoaded(channelBeanNew);
        View root = getView();
        if (root != null && !root.hasFocus()) {
            root.post(root::requestFocus);
        }
    }
}
