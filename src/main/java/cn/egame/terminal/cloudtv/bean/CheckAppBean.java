/*
 * Holds a list of game entries, each describing an installable game: identifiers, package and
 * version strings, download and picture paths, size, install and member flags, and a linked VIP
 * package. The outer list getter never returns null, while every GameListBean getter returns its
 * field as stored, null included.
 */
package cn.egame.terminal.cloudtv.bean;

import java.util.ArrayList;
import java.util.List;

public class CheckAppBean {

    private List<GameListBean> game_list;

    /**
     * Returns a new empty list when game_list is null, without storing it, so items added to that
     * returned list are lost. Once a list is set, the caller gets that same list and can change
     * it.
     */
    public List<GameListBean> getGame_list() {
        return game_list==null?new ArrayList<GameListBean>():game_list;
    }

    public void setGame_list(List<GameListBean> game_list) {
        this.game_list = game_list;
    }

    /**
     * One game entry. Its int fields default to 0 and its String and Object fields to null when
     * never set.
     */
    public static class GameListBean {

        private String class_name;
        private String download_url;
        /**
         * Size is a plain int with no unit conversion here.
         */
        private int game_id;
        private String game_name;
        private int game_size;
        /**
         * These three flags are raw ints; no code here limits their values or turns them into
         * booleans.
         */
        private int is_free_install;
        private int is_in_free_install_pool;
        private int member_level;
        private String package_name;
        private String pic_path;
        /**
         * Typed as Object, so it can hold any value, and callers must check its runtime type
         * before using it.
         */
        private Object startover_class;
        private String type_name;
        /**
         * The version code is a String, not a number, so comparing two of them here would be by
         * text, where "10" sorts before "9".
         */
        private String version_code;
        private String version_name;

        /**
         * Nothing in this class assigns it. Being private, it can be set only from inside
         * GameListBean or CheckAppBean, or by reflection.
         */
        private VipPackageBean ref_member_package_info;

        public String getClass_name() {
            return class_name;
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

        public int getGame_size() {
            return game_size;
        }

        public int getIs_free_install() {
            return is_free_install;
        }

        public int getIs_in_free_install_pool() {
            return is_in_free_install_pool;
        }

        public int getMember_level() {
            return member_level;
        }

        public String getPackage_name() {
            return package_name;
        }

        public String getPic_path() {
            return pic_path;
        }

        public Object getStartover_class() {
            return startover_class;
        }

        public String getType_name() {
            return type_name;
        }

        public String getVersion_code() {
            return version_code;
        }

        public String getVersion_name() {
            return version_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }

        public void setGame_id(int game_id) {
            this.game_id = game_id;
        }

        public void setGame_name(String game_name) {
            this.game_name = game_name;
        }

        public void setGame_size(int game_size) {
            this.game_size = game_size;
        }

        public void setIs_free_install(int is_free_install) {
            this.is_free_install = is_free_install;
        }

        public void setIs_in_free_install_pool(int is_in_free_install_pool) {
            this.is_in_free_install_pool = is_in_free_install_pool;
        }

        public void setMember_level(int member_level) {
            this.member_level = member_level;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public void setPic_path(String pic_path) {
            this.pic_path = pic_path;
        }

        public void setStartover_class(Object startover_class) {
            this.startover_class = startover_class;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public void setVersion_code(String version_code) {
            this.version_code = version_code;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }

        /**
         * The getter's name differs from the field name ref_member_package_info. It returns null
         * when nothing has filled the field.
         */
        public VipPackageBean getVipPackageInfo() {
            return ref_member_package_info;
        }
    }
}
