/*
 * Holds a parsed configuration reply as a tree of plain beans. The top object carries a body part
 * and a ret part, and the body carries scalar settings plus lists of address, keyboard command and
 * QoS report config entries. No method computes anything: each getter hands back the stored value
 * and each setter replaces it, so whoever fills the tree decides every value. Each class has only
 * the implicit no-argument constructor, so instances start empty and are filled through setters or
 * direct field writes. The nested classes are static, so each can be created on its own.
 */
package com.draletro.core.cloudconfigcenter.entity;

import java.util.List;

public class CloudJsonEntity {

    /**
     * Stays null until setBody is called, so readers of getBody must handle a reply that carried
     * no body.
     */
    private BodyBean body;
    /**
     * Stays null until set, in the same way as body.
     */
    private RetBean ret;

    public BodyBean getBody() {
        return body;
    }

    public RetBean getRet() {
        return ret;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public void setRet(RetBean ret) {
        this.ret = ret;
    }

    /**
     * Settings part of the reply. Int fields read 0 and list or string fields read null when never
     * set.
     */
    public static class BodyBean {

        /**
         * exchangeResourceTime and maxDecodeBlockTime are plain ints returned unchanged; this
         * class applies no unit or range to them.
         */
        private int exchangeResourceTime;
        private String key_name;
        private int maxDecodeBlockTime;
        /**
         * The getter returns this same list object, not a copy, so changes made through it show up
         * in the bean.
         */
        private List<AddressBean> address;
        private List<CompatibaleKeyboardCmdBean> compatibaleKeyboardCmd;
        /**
         * decoderBlockList holds plain strings, and its getter returns the stored list itself.
         */
        private List<String> decoderBlockList;
        private List<QosReportConfigBean> qosReportConfig;
        /**
         * Plain int with no unit or range check here; it stays 0 when never set.
         */
        private int catonTimeMs;

        public List<AddressBean> getAddress() {
            return address;
        }

        public int getCatonTimeMs() {
            return catonTimeMs;
        }

        public List<CompatibaleKeyboardCmdBean> getCompatibaleKeyboardCmd() {
            return compatibaleKeyboardCmd;
        }

        public List<String> getDecoderBlockList() {
            return decoderBlockList;
        }

        public int getExchangeResourceTime() {
            return exchangeResourceTime;
        }

        public String getKey_name() {
            return key_name;
        }

        public int getMaxDecodeBlockTime() {
            return maxDecodeBlockTime;
        }

        public List<QosReportConfigBean> getQosReportConfig() {
            return qosReportConfig;
        }

        public void setAddress(List<AddressBean> address) {
            this.address = address;
        }

        public void setCatonTimeMs(int catonTimeMs) {
            this.catonTimeMs = catonTimeMs;
        }

        public void setCompatibaleKeyboardCmd(List<CompatibaleKeyboardCmdBean> compatibaleKeyboardCmd) {
            this.compatibaleKeyboardCmd = compatibaleKeyboardCmd;
        }

        public void setDecoderBlockList(List<String> decoderBlockList) {
            this.decoderBlockList = decoderBlockList;
        }

        public void setExchangeResourceTime(int exchangeResourceTime) {
            this.exchangeResourceTime = exchangeResourceTime;
        }

        public void setKey_name(String key_name) {
            this.key_name = key_name;
        }

        public void setMaxDecodeBlockTime(int maxDecodeBlockTime) {
            this.maxDecodeBlockTime = maxDecodeBlockTime;
        }

        public void setQosReportConfig(List<QosReportConfigBean> qosReportConfig) {
            this.qosReportConfig = qosReportConfig;
        }

        @Override
        public String toString() {
            // Builds a one-line debug text from the fields and prints each list through its own
            // toString. AddressBean entries show their own text, while entries of the other bean
            // types print as class name and hash.
            return "BodyBean{" +
                    "exchangeResourceTime=" + exchangeResourceTime +
                    ", key_name='" + key_name + '\'' +
                    ", maxDecodeBlockTime=" + maxDecodeBlockTime +
                    ", address=" + address +
                    ", compatibaleKeyboardCmd=" + compatibaleKeyboardCmd +
                    ", decoderBlockList=" + decoderBlockList +
                    ", qosReportConfig=" + qosReportConfig +
                    '}';
        }

        /**
         * One address entry. The two booleans read false and unionDnsExpired reads 0 when never
         * set.
         */
        public static class AddressBean {

            private String accessKey;
            private String appId;
            private String bizId;
            /**
             * The field is isUnion but its accessors are isIsUnion and setIsUnion, so a bean-style
             * reader sees a property named isUnion.
             */
            private boolean isUnion;
            private String log_url;
            private String union_url;
            private String water_url;
            /**
             * The field is isAuth while its accessors are isAuth and setAuth, so a bean-style
             * reader sees a property named auth, not isAuth.
             */
            private boolean isAuth;
            private String authUrl;
            /**
             * Plain int, read back unchanged by getUnionDnsExpired; no range is checked.
             */
            private int unionDnsExpired;

            public String getAccessKey() {
                return accessKey;
            }

            public String getAppId() {
                return appId;
            }

            public String getAuthUrl() {
                return authUrl;
            }

            public String getBizId() {
                return bizId;
            }

            public String getLog_url() {
                return log_url;
            }

            public int getUnionDnsExpired() {
                return unionDnsExpired;
            }

            public String getUnion_url() {
                return union_url;
            }

            public String getWater_url() {
                return water_url;
            }

            public boolean isAuth() {
                return isAuth;
            }

            public boolean isIsUnion() {
                return isUnion;
            }

            public void setAccessKey(String accessKey) {
                this.accessKey = accessKey;
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }

            public void setAuth(boolean auth) {
                isAuth = auth;
            }

            public void setAuthUrl(String authUrl) {
                this.authUrl = authUrl;
            }

            public void setBizId(String bizId) {
                this.bizId = bizId;
            }

            public void setIsUnion(boolean union) {
                isUnion = union;
            }

            public void setLog_url(String log_url) {
                this.log_url = log_url;
            }

            public void setUnionDnsExpired(int unionDnsExpired) {
                this.unionDnsExpired = unionDnsExpired;
            }

            public void setUnion_url(String union_url) {
                this.union_url = union_url;
            }

            public void setWater_url(String water_url) {
                this.water_url = water_url;
            }

            @Override
            public String toString() {
                // Quotes every string field, so a null prints as 'null' inside quotes, while the
                // two booleans print bare.
                return "AddressBean{" +
                        "accessKey='" + accessKey + '\'' +
                        ", appId='" + appId + '\'' +
                        ", bizId='" + bizId + '\'' +
                        ", isUnion=" + isUnion +
                        ", log_url='" + log_url + '\'' +
                        ", union_url='" + union_url + '\'' +
                        ", water_url='" + water_url + '\'' +
                        ", isAuth=" + isAuth +
                        ", authUrl='" + authUrl + '\'' +
                        '}';
            }
        }

        /**
         * Groups keyboard command pairs under one deviceInfo string; the list is stored and
         * returned by reference.
         */
        public static class CompatibaleKeyboardCmdBean {

            private String deviceInfo;
            private List<KeyboardCmdsBean> keyboardCmds;

            public String getDeviceInfo() {
                return deviceInfo;
            }

            public List<KeyboardCmdsBean> getKeyboardCmds() {
                return keyboardCmds;
            }

            public void setDeviceInfo(String deviceInfo) {
                this.deviceInfo = deviceInfo;
            }

            public void setKeyboardCmds(List<KeyboardCmdsBean> keyboardCmds) {
                this.keyboardCmds = keyboardCmds;
            }

            /**
             * One pair of int values, oldcmd and newcmd. Both read 0 when never set, and nothing
             * here checks them.
             */
            public static class KeyboardCmdsBean {

                private int newcmd;
                private int oldcmd;

                public int getNewcmd() {
                    return newcmd;
                }

                public int getOldcmd() {
                    return oldcmd;
                }

                public void setNewcmd(int newcmd) {
                    this.newcmd = newcmd;
                }

                public void setOldcmd(int oldcmd) {
                    this.oldcmd = oldcmd;
                }
            }
        }

        /**
         * These fields are public and also have accessors, so a direct write and a setter change
         * the same value.
         */
        public static class QosReportConfigBean {

            /**
             * This accessKey is separate from the one in AddressBean; each bean keeps its own
             * field.
             */
            public String accessKey;
            public boolean detailReportEnable;
            public String detailReportUrl;
            /**
             * startMs and endMs are longs, and nothing here checks that startMs does not exceed
             * endMs.
             */
            public long endMs;
            public int period;
            public boolean periodReportEnable;
            public String periodReportUrl;
            public int rttMaxPercent;
            public long startMs;
            /**
             * uuidStart and uuidEnd are ints with no ordering check between them, held alongside
             * the separate uuidLists list.
             */
            public int uuidEnd;
            public int uuidStart;
            /**
             * lagLevel and uuidLists hold boxed Integer values, so an entry can be null, and
             * reading a null entry into an int throws.
             */
            public List<Integer> lagLevel;
            public List<Integer> uuidLists;

            public String getAccessKey() {
                return accessKey;
            }

            public String getDetailReportUrl() {
                return detailReportUrl;
            }

            public long getEndMs() {
                return endMs;
            }

            public List<Integer> getLagLevel() {
                return lagLevel;
            }

            public int getPeriod() {
                return period;
            }

            public String getPeriodReportUrl() {
                return periodReportUrl;
            }

            public int getRttMaxPercent() {
                return rttMaxPercent;
            }

            public long getStartMs() {
                return startMs;
            }

            public int getUuidEnd() {
                return uuidEnd;
            }

            public List<Integer> getUuidLists() {
                return uuidLists;
            }

            public int getUuidStart() {
                return uuidStart;
            }

            public boolean isDetailReportEnable() {
                return detailReportEnable;
            }

            public boolean isPeriodReportEnable() {
                return periodReportEnable;
            }

            public void setAccessKey(String accessKey) {
                this.accessKey = accessKey;
            }

            public void setDetailReportEnable(boolean detailReportEnable) {
                this.detailReportEnable = detailReportEnable;
            }

            public void setDetailReportUrl(String detailReportUrl) {
                this.detailReportUrl = detailReportUrl;
            }

            public void setEndMs(long endMs) {
                this.endMs = endMs;
            }

            public void setLagLevel(List<Integer> lagLevel) {
                this.lagLevel = lagLevel;
            }

            public void setPeriod(int period) {
                this.period = period;
            }

            public void setPeriodReportEnable(boolean periodReportEnable) {
                this.periodReportEnable = periodReportEnable;
            }

            public void setPeriodReportUrl(String periodReportUrl) {
                this.periodReportUrl = periodReportUrl;
            }

            public void setRttMaxPercent(int rttMaxPercent) {
                this.rttMaxPercent = rttMaxPercent;
            }

            public void setStartMs(long startMs) {
                this.startMs = startMs;
            }

            public void setUuidEnd(int uuidEnd) {
                this.uuidEnd = uuidEnd;
            }

            public void setUuidLists(List<Integer> uuidLists) {
                this.uuidLists = uuidLists;
            }

            public void setUuidStart(int uuidStart) {
                this.uuidStart = uuidStart;
            }
        }
    }

    /**
     * Result part of the reply. code reads 0 when never set, so an absent code cannot be told
     * apart from an explicit 0.
     */
    public static class RetBean {

        private int code;
        private String info;
        private String msg;

        public int getCode() {
            return code;
        }

        public String getInfo() {
            return info;
        }

        public String getMsg() {
            return msg;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
