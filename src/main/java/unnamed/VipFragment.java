package unnamed;

import cn.egame.terminal.cloudtv.fragment.IndexFragment;

/**
 * The VIP page: the rows of the member games channel (channel 1, as the user centre loads it),
 * or of the "channel_id" given.
 */
public class VipFragment extends IndexFragment {

    public static final int VIP_CHANNEL_ID = 1;

    @Override
    protected int channelId() {
        if (getArguments() == null || !getArguments().containsKey("channel_id")) {
            return VIP_CHANNEL_ID;
        }
        return getArguments().getInt("channel_id");
    }
}
