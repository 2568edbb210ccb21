/*
 * Holds the top-level tab list and its paging counters. Gson fills the list from the JSON key
 * "channel_content", and the bean can be passed between components as a Parcelable.
 * defaultInstance builds a two-tab list locally. Tabs can be looked up by position or by numeric
 * id, and the list can be cut down to a maximum length.
 */
package cn.egame.terminal.cloudtv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import unnamed.DiscountPriceUtil;

public class TabListBean implements Parcelable {
    private int total;
    private int rows_of_page;
    private int current_page;
    private int channel_page_type;
    /**
     * Gson maps the JSON key "channel_content" to this field because the field name differs from
     * the key.
     */
    @SerializedName("channel_content")
    private List<TabBean> tabList;

    public TabListBean() {
    }

    /**
     * Builds a list with exactly two tabs and no ids. The tab with flag 2 is placed at index 0 and
     * the tab with flag 1 at index 1.
     */
    public static TabListBean defaultInstance() {
        TabListBean listBean = new TabListBean();
        listBean.tabList = new ArrayList<>();
        TabBean defaultTab = new TabBean();
        defaultTab.flag = 1;
        defaultTab.name = "我的游戏";

        TabBean myCenterTab = new TabBean();
        myCenterTab.flag = 2;
        myCenterTab.name = "个人中心";

        listBean.tabList.add(myCenterTab);
        listBean.tabList.add(defaultTab);
        return listBean;
    }

    @Nullable
    public TabBean getTabBean(int position) {
        // Gives null for a missing or empty list or a position at or past the end; position must
        // also be non-negative for List.get.
        if (tabList == null || tabList.isEmpty() || position >= getTabCount()) {
            return null;
        }
        return tabList.get(position);
    }

    @Nullable
    public TabBean getTabById(int id) {
        if (tabList == null || tabList.isEmpty()) {
            return null;
        }
        // Scans in list order and returns the first tab whose id, passed with -1 to
        // DiscountPriceUtil.parseInt, equals the given id, so a duplicate id resolves to the
        // earlier tab.
        for (TabBean bean : tabList) {
            if (DiscountPriceUtil.parseInt(bean.id, -1) == id) {
                return bean;
            }
        }
        return null;
    }

    public int getTabCount() {
        return tabList == null ? 0 : tabList.size();
    }

    /**
     * Keeps the first max tabs and leaves shorter lists alone: with 8 tabs and max 5, indices 0 to
     * 4 stay.
     */
    public void subTabList(int max) {
        if (tabList != null && tabList.size() > max) {
            tabList = tabList.subList(0, max);
        }
    }

    @Override
    public String toString() {
        return "TabListBean{" +
                "total=" + total +
                ", rows_of_page=" + rows_of_page +
                ", current_page=" + current_page +
                ", channel_page_type=" + channel_page_type +
                ", tabList=" + tabList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.total);
        dest.writeInt(this.rows_of_page);
        dest.writeInt(this.current_page);
        dest.writeInt(this.channel_page_type);
        // Pairs with createTypedArrayList in the Parcel constructor, in the same field order.
        dest.writeTypedList(this.tabList);
    }

    public TabListBean(Parcel in) {
        this.total = in.readInt();
        this.rows_of_page = in.readInt();
        this.current_page = in.readInt();
        this.channel_page_type = in.readInt();
        this.tabList = in.createTypedArrayList(TabBean.CREATOR);
    }

    public static final Parcelable.Creator<TabListBean> CREATOR = new Parcelable.Creator<TabListBean>() {
        @Override
        public TabListBean createFromParcel(Parcel source) {
            return new TabListBean(source);
        }

        @Override
        public TabListBean[] newArray(int size) {
            return new TabListBean[size];
        }
    };
}
