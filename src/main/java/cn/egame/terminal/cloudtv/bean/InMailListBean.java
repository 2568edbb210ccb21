package cn.egame.terminal.cloudtv.bean;

import java.util.List;

/**
 * The in-mail list (channel/message.json "ext").
 */
public class InMailListBean {

    private List<MessageListBean> message_list;

    public List<MessageListBean> getMessage_list() {
        return message_list;
    }

    /** One message: its title (name), text (value), optional page (url) and send time. */
    public static class MessageListBean {
        private int id;
        private String name;
        private String value;
        private String url;
        private String begin_time;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public String getUrl() {
            return url;
        }

        public String getBegin_time() {
            return begin_time;
        }
    }
}
