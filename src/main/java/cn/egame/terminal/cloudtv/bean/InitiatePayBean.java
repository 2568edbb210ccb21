/*
 * Collects the options for starting a payment: direct or H5 payment, the order type, a month count
 * or member level, the page and event it came from, and a scene id. Callers set fields and pass
 * the bean on; being Serializable, it can be stored in an Intent extra or Bundle.
 */
package cn.egame.terminal.cloudtv.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 发起计费
 */
public class InitiatePayBean implements Serializable {

    private boolean direct_pay = true;//接口是否直接发起支付
    private boolean is_web_pay = false;//H5支付
    private int order_type = 0;//订单计费类型，会员计费、单月计费，依据不同通道下单参数区分以上两种计费方式

    /**
     * month_count, member_level and event_from start at -1, so an unset choice differs from any
     * real value a setter stores.
     */
    private int month_count = -1;//单月计费
    private int member_level = -1;//会员计费，1：开通一个月 2：开通连续包月
    private int event_from = -1;

    private int page_from = 0;//0 :普通订购，1:游戏退出页面 2：短信验证码

    private boolean is_user_center = false;
    private String event_from_id;

    public int getEvent_from() {
        return event_from;
    }

    public String getEvent_from_id() {
        return event_from_id;
    }

    public int getMember_level() {
        return member_level;
    }

    public int getMonth_count() {
        return month_count;
    }

    public int getOrder_type() {
        return order_type;
    }

    public int getPage_from() {
        return page_from;
    }

    public boolean isDirect_pay() {
        return direct_pay;
    }

    public boolean isIs_user_center() {
        return is_user_center;
    }

    public boolean isIs_web_pay() {
        return is_web_pay;
    }

    public void setDirect_pay(boolean direct_pay) {
        this.direct_pay = direct_pay;
    }

    public void setEvent_from(int event_from) {
        this.event_from = event_from;
    }

    public void setEvent_from_id(String event_from_id) {
        this.event_from_id = event_from_id;
    }

    public void setIs_user_center(boolean is_user_center) {
        this.is_user_center = is_user_center;
    }

    public void setIs_web_pay(boolean is_web_pay) {
        this.is_web_pay = is_web_pay;
    }

    public void setMember_level(int member_level) {
        this.member_level = member_level;
    }

    public void setMonth_count(int month_count) {
        this.month_count = month_count;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public void setPage_from(int page_from) {
        this.page_from = page_from;
    }

    /**
     * Public and without accessors, unlike the other fields, yet still written out by toString.
     */
    public int sceneId=0;

    /**
     * Gson writes every non-transient field as JSON, sceneId included; null fields such as an
     * unset event_from_id are left out by default.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
