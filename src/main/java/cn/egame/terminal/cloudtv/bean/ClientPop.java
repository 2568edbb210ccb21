/*
 * Holds one ChannelBean for a pop-over, set and read without any change.
 */
package cn.egame.terminal.cloudtv.bean;

public class ClientPop {


    private ChannelBean tag_pop_over;

    public ChannelBean getTag_pop_over() {
        return tag_pop_over;
    }

    public void setTag_pop_over(ChannelBean tag_pop_over) {
        this.tag_pop_over = tag_pop_over;
    }

}
