/*
 * Mutable holder for one item's settings and state: item, module and charge ids, name, type,
 * display and default flags, URL, image and value text, plus runtime state such as an unread flag,
 * remaining free time, a handshake count and live or queue flags. Each getter and setter only
 * reads or writes its own field with no checks, so the meaning of the integer codes is left to
 * callers. Some fields start at -1, "2" or an empty string instead of Java defaults, letting
 * callers tell an untouched bean from stored values.
 */
package cn.egame.terminal.cloudtv.bean;

public class GlobalInfoBean {

    private int item_id;
    private String item_name;
    private int item_type;
    private int is_show;
    private  int module_id;
    private int is_default;
    private String item_url;
    private int itemResours;
    /**
     * Starts at -1 rather than Java's default 0, so 0 stays a real code and an untouched bean
     * reads as the "none" case.
     */
    private int condition = -1;//-1-无  0-时间 1-功能
    private String time = "-1";
    private boolean hasUnread;
    /**
     * Held as a String, so callers must compare it with equals; a bean whose setter is never
     * called carries "2".
     */
    private String redirect_type = "2";//1--本地页面跳转  2--web页跳转


    /**
     * -1 marks "no value yet", which keeps it distinct from a stored 0.
     */
    private int reduiceTime = -1;//剩余的免费体验时间
    private int charge_id;
    /**
     * Starts as an empty string, so getItem_value returns non-null until a setter stores null.
     */
    private String item_value = "";
    private int mHandShakeNum;
    private boolean isLiveing = false;//是否正在直播
    private boolean isLiveLine = false;//是否在排队

    public int getItem_id() {
        return item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public int getItem_type() {
        return item_type;
    }

    public int getIs_show() {
        return is_show;
    }

    public int getItemResours() {
        return itemResours;
    }

    public String getItem_url() {
        return item_url;
    }

    public boolean isHasUnread() {
        return hasUnread;
    }

    public int getCondition() {
        return condition;
    }

    public int getIs_default() {
        return is_default;
    }

    public String getRedirect_type() {
        return redirect_type;
    }

    public int getmHandShakeNum() {
        return mHandShakeNum;
    }

    public int getReduiceTime() {
        return reduiceTime;
    }

    public int getModule_id() {
        return module_id;
    }

    public int getCharge_id() {
        return charge_id;
    }

    public String getItem_value() {
        return item_value;
    }

    /**
     * The item_image field is declared below this getter; Java allows this, and the field stays
     * null until setItem_image is called.
     */
    public String getItem_image() {
        return item_image;
    }

    private String item_image;

    public boolean isLiveLine() {
        return isLiveLine;
    }

    public boolean isLiveing() {
        return isLiveing;
    }

    /**
     * Prints only id, name, type and show flag; the URL, live state and every other field are
     * absent from log output.
     */
    @Override
    public String toString() {
        return "GlobalInfoBean{" +
                "item_id=" + item_id +
                ", item_name='" + item_name + '\'' +
                ", item_type=" + item_type +
                ", is_show=" + is_show +
                '}';
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public void setItemResours(int itemResours) {
        this.itemResours = itemResours;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public void setItem_url(String item_url) {
        this.item_url = item_url;
    }

    public void setHasUnread(boolean hasUnread) {
        this.hasUnread = hasUnread;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public void setRedirect_type(String redirect_type) {
        this.redirect_type = redirect_type;
    }

    public void setmHandShakeNum(int mHandShakeNum) {
        this.mHandShakeNum = mHandShakeNum;
    }

    public void setReduiceTime(int reduiceTime) {
        this.reduiceTime = reduiceTime;
    }

    public void setCharge_id(int charge_id) {
        this.charge_id = charge_id;
    }

    public void setModule_id(int module_id) {
        this.module_id = module_id;
    }

    public void setLiveing(boolean liveing) {
        isLiveing = liveing;
    }

    public void setLiveLine(boolean liveLine) {
        isLiveLine = liveLine;
    }

    public void setItem_value(String item_value) {
        this.item_value = item_value;
    }

    public void setItem_image(String item_image) {
        this.item_image = item_image;
    }
}
