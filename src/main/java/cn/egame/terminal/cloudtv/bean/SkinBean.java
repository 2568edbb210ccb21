/*
 * Stores a list of Image entries, each tagged with an int ad_type. Each public getter picks a
 * fixed ad_type and hands it to one of two private lookups. These scan the list in order and
 * return the first match's icon_url or focus_color. An empty string comes back when the list is
 * null or empty or when no entry matches.
 */
package cn.egame.terminal.cloudtv.bean;

import java.util.List;

public class SkinBean {
    private List<Image> channel_content;

    /**
     * Returns the icon_url of the first entry whose ad_type equals the argument. Later duplicates
     * are never reached. A matching entry with no icon_url gives null, not "".
     */
    private String getImageFor(int ad_type){
        if(channel_content==null || channel_content.isEmpty())
            return "";
        for(Image image:channel_content){
            if(image.ad_type==ad_type){
                return image.icon_url;
            }
        }
        return "";
    }
    /**
     * Same scan as getImageFor, but reads focus_color. With ad_type 44 it returns the first such
     * entry's color, or "" when there is none.
     */
    private String getColorFor(int ad_type){
        if(channel_content==null || channel_content.isEmpty())
            return "";
        for(Image image:channel_content){
            if(image.ad_type==ad_type){
                return image.focus_color;
            }
        }
        return "";
    }
    public String getLauncherImage(){
        // 42 is passed to getImageFor, and so on for each getter below. Each fixed code selects a
        // single ad_type entry.
        final int launcherImageCode = 42;
        return getImageFor(launcherImageCode);
    }
    public String getBackgroundImage(){
        final int BackgroundImageCode = 43;
        return getImageFor(BackgroundImageCode);
    }
    public String getFoucusColor(){
        final int BackgroundImageCode = 44;
        return getColorFor(BackgroundImageCode);
    }
    /**手柄绑定全屏背景图*/
    public String getShouBingBackImage(){
        final int code = 45;
        return getImageFor(code);
    }
    /**手游体感全屏背景图*/
    public String getTiganBackImage(){
        final int code = 46;
        return getImageFor(code);
    }
    /**vip专区背景图*/
    public String getVipCenterBgImage(){
        final int code = 47;
        return getImageFor(code);
    }

    /**
     * A plain record read directly by the outer class. It has no accessors of its own.
     */
    public static class  Image {
        private int id;
        private String icon_url;
        private String name;
        private String focus_color;
        private String begin_time;
        private String end_time;
        private int ad_type;
    }
}
