package unnamed;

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
}
