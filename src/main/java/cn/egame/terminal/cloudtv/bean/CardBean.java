/*
 * Builds a card from one JSON object of the server's card list, filling public fields with
 * org.json's opt getters, so a missing key gives "" for text and 0 for numbers instead of an
 * error. The CardItem getters return these fields. action opens the card's target through
 * ChannelRouter, with a DSFrom built from the caller's from code and the row's id. ContentExtBean
 * parses the optional content_ext block and formats its prices.
 */
package cn.egame.terminal.cloudtv.bean;

import android.content.Context;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.egame.terminal.cloudtv.ds.DSFrom;
import unnamed.CardItem;
import unnamed.ChannelRouter;

/**
 * A card of a module as the server sends it (home/module/content.json "module_content" items). A
 * click routes content_redirect_type/content_redirect_value through ChannelRouter.
 */
public class CardBean extends CardItem {

    public String content_id;
    public String content_name;
    public String content_img;
    public int content_type;
    public int content_redirect_type;
    public String content_redirect_value;
    public String content_redirect_name;
    public String video_url;
    /**
     * Starts empty, so it stays an empty list rather than null when the JSON has no poster_urls.
     */
    public ArrayList<String> poster_urls = new ArrayList<>();
    public ContentExtBean content_ext;

    public CardBean(JSONObject json) {
        content_id = json.optString("content_id");
        content_name = json.optString("content_name");
        content_img = json.optString("content_img");
        content_type = json.optInt("content_type");
        content_redirect_type = json.optInt("content_redirect_type");
        content_redirect_value = json.optString("content_redirect_value");
        content_redirect_name = json.optString("content_redirect_name");
        video_url = json.optString("video_url");
        JSONArray posters = json.optJSONArray("poster_urls");
        if (posters != null) {
            for (int i = 0; i < posters.length(); i++) {
                poster_urls.add(posters.optString(i));
            }
        }
        JSONObject ext = json.optJSONObject("content_ext");
        if (ext != null) {
            // content_ext stays null when the block is absent, so getContentExtBean may return
            // null and callers must check for it.
            content_ext = new ContentExtBean(ext);
        }
    }

    @Override
    public int getContentType() {
        return content_type;
    }

    @Override
    public String getContentImg() {
        return content_img;
    }

    @Override
    public ContentExtBean getContentExtBean() {
        return content_ext;
    }

    @Override
    public String getVideoUrl() {
        return video_url;
    }

    @Override
    public ArrayList<String> getPosterUrls() {
        return poster_urls;
    }

    @Override
    public void action(Context context, ChannelBeanNew channel, int from) {
        // A null channel is allowed; the source then gets an empty channel id.
        String channelId = channel == null ? "" : channel.id;
        ChannelRouter.startActivityByType(context, content_redirect_type, content_redirect_value,
                content_redirect_name, new DSFrom(from, channelId));
    }

    @Override
    public int getType() {
        // Returns content_type, the same value as getContentType.
        return content_type;
    }

    /**
     * Extra info of a card: the game's logo and recommendation, or a package's prices in fen.
     */
    public static class ContentExtBean {
        private String game_logo;
        private String game_recommend_word;
        private String charge_description;
        private int present_price;
        private int original_price;
        private int month_discount_price;

        public ContentExtBean(JSONObject json) {
            game_logo = json.optString("game_logo");
            game_recommend_word = json.optString("game_recommend_word");
            charge_description = json.optString("charge_description");
            // The prices are whole fen, and each is 0 when absent, which shows as "0.00".
            present_price = json.optInt("present_price");
            original_price = json.optInt("original_price");
            month_discount_price = json.optInt("month_discount_price");
        }

        public String getGame_logo() {
            return game_logo;
        }

        public String getGame_recommend_word() {
            return game_recommend_word;
        }

        public String getCharge_description() {
            return charge_description;
        }

        public int getPresent_price() {
            return present_price;
        }

        public int getOriginal_price() {
            return original_price;
        }

        public int getMonth_discount_price() {
            return month_discount_price;
        }

        /** A price in fen shown in yuan with two decimals, e.g. 1990 is "19.90". */
        private static String yuan(int fen) {
            // Divides as a float, then formats to two decimals. For example, 5 fen is 0.05f and
            // gives "0.05", and 12345 fen gives "123.45". The pattern uses the default locale's
            // decimal separator, and a new formatter is made on each call.
            return new DecimalFormat("0.00").format(fen / 100F);
        }

        public String getShowPresentPrice() {
            return yuan(present_price);
        }

        public String getShowOriginPrice() {
            return yuan(original_price);
        }

        public String getShowMonthDiscount() {
            return yuan(month_discount_price);
        }
    }
}
