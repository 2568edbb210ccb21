package unnamed;

import android.content.Context;

import java.util.ArrayList;

import cn.egame.terminal.cloudtv.bean.CardBean;
import cn.egame.terminal.cloudtv.bean.ChannelBeanNew;

/**
 * One card of a channel row: what it shows when selected (posters, video, ext info) and where a
 * click on it goes (action).
 */
public abstract class CardItem {

    /** The content type: 1 a game, 39/55 a paid package, others plain content. */
    public abstract int getContentType();

    public abstract String getContentImg();

    public abstract CardBean.ContentExtBean getContentExtBean();

    public abstract String getVideoUrl();

    public abstract ArrayList<String> getPosterUrls();

    /** Opens what the card points to; from is the source reported with it. */
    public abstract void action(Context context, ChannelBeanNew channel, int from);

    public abstract int getType();
}
