package cn.egame.terminal.cloudtv.bean;

import java.util.ArrayList;
import java.util.List;

import unnamed.CardItem;

/**
 * One row of cards of a channel page (a module): its id, title and cards.
 */
public class ChannelBeanNew {

    public String id;
    public String name;
    /** 1 starts the game right away when a card of this row opens its details. */
    public int autoRun;
    public List<CardItem> mDatas = new ArrayList<>();

    public List<CardItem> getMDatas() {
        return mDatas;
    }
}
