/*
 * Holds one tab's page of channel content and lets it be passed between Android components as a
 * Parcelable. The paging counters sit on the outer bean, while the tab's id, name and module list
 * sit in a nested ChannelContentEntity. Each ModulesEntity carries display flags, an optional
 * "more" item and its ChannelBean items. The index-based getters rebuild a list of only type 1 and
 * type 2 modules on every call, so positions count within that filtered list rather than the
 * stored one. removeUnSupportBean applies the same filter in place. Each Parcelable type writes
 * its fields in one fixed order that its Parcel constructor reads back.
 */
package cn.egame.terminal.cloudtv.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class TabContentBean implements Parcelable {
    public int channel_page_type;
    public int total;
    public int rows_of_page;
    public int current_page;
    /**
     * May be null; getAllModules, getModuleCount, getModules, getMoreContent and
     * removeUnSupportBean allow for that, but getTabId and getTabName read it directly and so need
     * it to be non-null.
     */
    private ChannelContentEntity channel_content;

    public TabContentBean() {
    }

    /**
     * Builds a fresh list on each call, keeping stored order and only modules whose type is 1 or
     * 2. For example, stored types [1, 3, 2] give a list of the first and third modules. Returns
     * null only when content or its module list is missing, and an empty list when nothing
     * matches.
     */
    @Nullable
    public List<ModulesEntity> getAllModules() {
        if (channel_content == null || channel_content.modules == null) {
            return null;
        }
        List<ModulesEntity> modulesEntityList = new ArrayList<>();
        for (ModulesEntity module : channel_content.modules) {
            if (module.type == 1 || module.type == 2) {
                modulesEntityList.add(module);
            }
        }
        return modulesEntityList;
    }

    /**
     * Counts the filtered modules, not the stored ones, and gives 0 where getAllModules gives
     * null.
     */
    public int getModuleCount() {
        List<ModulesEntity> moduleList = getAllModules();
        return moduleList == null ? 0 : moduleList.size();
    }

    /**
     * Position indexes the filtered list, so it must lie in 0..getModuleCount()-1 or List.get
     * throws IndexOutOfBoundsException.
     */
    @Nullable
    public ModulesEntity getModules(int position) {
        List<ModulesEntity> modules = getAllModules();
        return modules != null ? modules.get(position) : null;
    }

    /**
     * Null either because there are no modules or because the chosen module has no more_content.
     */
    @Nullable
    public ChannelBean getMoreContent(int position) {
        ModulesEntity modules = getModules(position);
        if (modules == null) {
            return null;
        }
        return modules.more_content;
    }

    @NonNull
    public String getTabId() {
        // Concatenating the int id with "" yields its decimal text, e.g. 42 becomes "42".
        return channel_content.id + "";
    }

    @Nullable
    public String getTabName() {
        return channel_content.name;
    }

    /**
     * Uses the same type 1 or 2 test as getAllModules but replaces the stored list. After this
     * runs, filtered positions and stored positions match. The kept modules themselves are not
     * changed.
     */
    public void removeUnSupportBean(){
        if (channel_content == null || channel_content.modules == null) {
            return;
        }
        List<ModulesEntity> tm = new ArrayList<>();
        for (ModulesEntity module : channel_content.modules) {
            if (module.type == 1 || module.type == 2) {
                tm.add(module);
            }
        }
        channel_content.modules = tm;
    }

    public static class ModulesEntity implements Parcelable {
        public int id;
        public String title;
        public int type;
        public int height;
        private int is_show_module_title;
        private int is_show_content_desc;
        private int is_show_content_title;
        private int is_show_rank_tag;
        private ChannelBean more_content;
        /**
         * getContentSize allows this list to be null, but addData and getContent call it directly
         * and need it set.
         */
        private List<ChannelBean> contents;

        public ModulesEntity() {
        }

        /**
         * Appends the given items after the current ones, in their order.
         */
        public void addData(List<ChannelBean> mContents) {
            contents.addAll(mContents);
        }

        @Nullable
        public ChannelBean getContent(int position) {
            // Only the upper bound is tested, so a position at or past the end gives null instead
            // of throwing.
            if (position < contents.size()) {
                return contents.get(position);
            }
            return null;
        }

        public int getContentSize() {
            return contents == null ? 0 : contents.size();
        }

        /**
         * The display flags count as on only when exactly 1; 0 or any other value means off.
         */
        public boolean isMarkShow() {
            return is_show_rank_tag == 1;
        }

        public boolean isShowContentDesc() {
            return is_show_content_desc == 1;
        }

        public boolean isShowContentTitle() {
            return is_show_content_title == 1;
        }

        public boolean isShowModuleTitle() {
            return is_show_module_title == 1;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.title);
            dest.writeInt(this.type);
            dest.writeInt(this.height);
            dest.writeInt(this.is_show_module_title);
            dest.writeInt(this.is_show_content_desc);
            dest.writeInt(this.is_show_content_title);
            dest.writeInt(this.is_show_rank_tag);
            // Fields must stay in the same order as the reads in ModulesEntity(Parcel); the nested
            // ChannelBean is written with its class name so readParcelable can rebuild it.
            dest.writeParcelable(this.more_content, flags);
            dest.writeTypedList(this.contents);
        }

        public ModulesEntity(Parcel in) {
            this.id = in.readInt();
            this.title = in.readString();
            this.type = in.readInt();
            this.height = in.readInt();
            this.is_show_module_title = in.readInt();
            this.is_show_content_desc = in.readInt();
            this.is_show_content_title = in.readInt();
            this.is_show_rank_tag = in.readInt();
            // The ChannelBean class loader is what lets readParcelable find the concrete class
            // written above.
            this.more_content = in.readParcelable(ChannelBean.class.getClassLoader());
            // Pairs with writeTypedList, which stores the items without class names and relies on
            // ChannelBean.CREATOR to rebuild them.
            this.contents = in.createTypedArrayList(ChannelBean.CREATOR);
        }

        public static final Creator<ModulesEntity> CREATOR = new Creator<ModulesEntity>() {
            @Override
            public ModulesEntity createFromParcel(Parcel source) {
                return new ModulesEntity(source);
            }

            @Override
            public ModulesEntity[] newArray(int size) {
                return new ModulesEntity[size];
            }
        };
    }

    public static class ChannelContentEntity implements Parcelable {
        private int id;
        public String name;
        public String icon_url;
        public int type;
        private List<ModulesEntity> modules;

        public ChannelContentEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeString(this.icon_url);
            dest.writeInt(this.type);
            // writeList records each module's type with its value, which is why the reading side
            // must pass a class loader to readList.
            dest.writeList(this.modules);
        }

        public ChannelContentEntity(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.icon_url = in.readString();
            this.type = in.readInt();
            // readList appends into an existing list, so an empty one is created first; a parceled
            // entity therefore always has a non-null module list.
            this.modules = new ArrayList<ModulesEntity>();
            in.readList(this.modules, ModulesEntity.class.getClassLoader());
        }

        public static final Creator<ChannelContentEntity> CREATOR = new Creator<ChannelContentEntity>() {
            @Override
            public ChannelContentEntity createFromParcel(Parcel source) {
                return new ChannelContentEntity(source);
            }

            @Override
            public ChannelContentEntity[] newArray(int size) {
                return new ChannelContentEntity[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.channel_page_type);
        dest.writeInt(this.total);
        dest.writeInt(this.rows_of_page);
        dest.writeInt(this.current_page);
        // channel_content may be null here; readParcelable in the constructor restores a null in
        // the same slot.
        dest.writeParcelable(this.channel_content, flags);
    }

    public TabContentBean(Parcel in) {
        this.channel_page_type = in.readInt();
        this.total = in.readInt();
        this.rows_of_page = in.readInt();
        this.current_page = in.readInt();
        this.channel_content = in.readParcelable(ChannelContentEntity.class.getClassLoader());
    }

    public static final Creator<TabContentBean> CREATOR = new Creator<TabContentBean>() {
        @Override
        public TabContentBean createFromParcel(Parcel source) {
            return new TabContentBean(source);
        }

        @Override
        public TabContentBean[] newArray(int size) {
            return new TabContentBean[size];
        }
    };
}
