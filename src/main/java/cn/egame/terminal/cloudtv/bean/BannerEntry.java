/*
 * Contract for a banner item: its image path or resource ID, and indicator text.
 */
package cn.egame.terminal.cloudtv.bean;

public interface BannerEntry<T> {


    /**
     * @return 返回图片路径或者图片的资源ID
     */
    T getBannerPath();

    /**
     * @return 返回指示器上要显示的文字信息
     */
    String getIndicatorText();
}
