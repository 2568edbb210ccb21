package unnamed;

import java.util.List;

import cn.egame.terminal.cloudtv.bean.ChannelBean;
import cn.egame.terminal.cloudtv.bean.TabBean;

/**
 * The contents of one category tab, as a grid; null contents (still loading) show nothing.
 */
public class ClassifyContentAdapter extends SearchResultAdapter {

    public ClassifyContentAdapter(List<ChannelBean> contents, TabBean tab) {
        super(null, contents, null);
    }
}
