/*
 * Describes one game for the local game list, filled either from a CheckAppBean.GameListBean or
 * through chained setters that each return this. getStartType and is_free_install() both read the
 * is_free_install code, one to pick a StartType and one to give a yes/no answer. path,
 * local_version, isUpdating and isNew are local state that only the setters change.
 */
package cn.egame.terminal.cloudtv.bean;

import android.support.annotation.Nullable;

import cn.egame.terminal.cloudtv.db.StartType;

import unnamed.NumberUtil;

/**
 * 我的游戏
 */

public class MyGameBean {

    public MyGameBean() {
    }

    /**
     * Copies id, size, package name, download URL, names, picture path and VIP info. version_code
     * arrives as text and goes through NumberUtil.parseInt with 0 as the second argument.
     * is_free_install is not copied, so it stays 0 and getStartType returns APK_INSTALL until
     * setIs_free_install runs.
     */
    public MyGameBean(CheckAppBean.GameListBean bean) {
        game_id = bean.getGame_id();
        game_size = bean.getGame_size();
        package_name = bean.getPackage_name();
        version_code = NumberUtil.parseInt(bean.getVersion_code(), 0);

        download_url = bean.getDownload_url();
        game_name = bean.getGame_name();
        version_name = bean.getVersion_name();
        pic_path = bean.getPic_path();

        mVipInfo = bean.getVipPackageInfo();
    }

    private String pic_path;
    private String version_name;
    private String game_name;
    private String download_url;
    private int game_id = 0;
    private String path;

    private long game_size;
    private int version_code;
    /**
     * Public as well as settable, so code can change it directly without the chained setter.
     */
    public int is_free_install;
    private String package_name;
    private int local_version;
    private boolean isUpdating;
    private boolean isNew;
    private VipPackageBean mVipInfo;

    public int getIs_free_install() {
        return is_free_install;
    }

    public MyGameBean setLocal_version(int local_version) {
        this.local_version = local_version;
        return this;
    }

    @Nullable
    public StartType getStartType() {
        int type = getIs_free_install();
        StartType t = null;
        if (type == 1) {
            t = StartType.PLAY;
        } else if (type == 2) {
            t = StartType.APK_START;
        } else if (type == 0) {
            t = StartType.APK_INSTALL;
        }
        return t;
    }

    public boolean isUpdating() {
        return isUpdating;
    }

    /**
     * Setters return this so calls can chain, for example new
     * MyGameBean().setGame_id(7).setPath(p).
     */
    public MyGameBean setUpdating(boolean updating) {
        isUpdating = updating;
        return this;
    }

    public String getPath() {
        return path;
    }

    public MyGameBean setPath(String path) {
        this.path = path;
        return this;
    }

    public MyGameBean setNew(boolean isNew) {
        this.isNew = isNew;
        return this;
    }

    public boolean isNew() {
        return isNew;
    }

    public long getGame_size() {
        return game_size;
    }

    public String getPackage_name() {
        return package_name;
    }

    public int getVersion_code() {
        return version_code;
    }

    public int getLocal_version() {
        return local_version;
    }

    /**
     * True for any value of 1 or more, so 5 counts as true here even though getStartType returns
     * null for it.
     */
    public boolean is_free_install() {
        return is_free_install >=1;
    }

    public String getDownload_url() {
        return download_url;
    }

    public int getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getPic_path() {
        return pic_path;
    }


    public MyGameBean setGame_size(long game_size) {
        this.game_size = game_size;
        return this;
    }

    public MyGameBean setPackage_name(String package_name) {
        this.package_name = package_name;
        return this;
    }

    public MyGameBean setVersion_code(int version_code) {
        this.version_code = version_code;
        return this;
    }

    public MyGameBean setIs_free_install(int is_free_install) {
        this.is_free_install = is_free_install;
        return this;
    }

    public MyGameBean setDownload_url(String download_url) {
        this.download_url = download_url;
        return this;
    }

    public MyGameBean setGame_id(int game_id) {
        this.game_id = game_id;
        return this;
    }

    public MyGameBean setGame_name(String game_name) {
        this.game_name = game_name;
        return this;
    }

    public MyGameBean setVersion_name(String version_name) {
        this.version_name = version_name;
        return this;
    }

    public MyGameBean setPic_path(String pic_path) {
        this.pic_path = pic_path;
        return this;
    }

    public VipPackageBean getVipInfo() {
        return mVipInfo;
    }

    public MyGameBean setVipInfo(VipPackageBean vipInfo) {
        this.mVipInfo = vipInfo;
        return this;
    }
}
