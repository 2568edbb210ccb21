/*
 * Models a response with an int code, a message and a data block. The data block describes a
 * terminal: a mode string, a type id and a decode ability. The decode ability lists audio types,
 * video types and resolution entries, and each entry gives a maximum frame rate, a level and a
 * maximum resolution string. The nested classes are static, so each can be created without an
 * outer instance. Every level holds only fields with getters and setters, and nothing here
 * validates or fills defaults.
 */
package com.cloud.cyber.bean;

import java.util.List;

public class MatchDecoderBean {

    /**
     * An int, so it reads 0 when it has never been set.
     */
    private int code;
    /**
     * This stays null until it is set. A chain such as getData().getDecodeAbility().getResoList()
     * needs a null check at each step.
     */
    private DataDTO data;
    private String msg;

    public int getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataDTO {

        private DecodeAbilityDTO decodeAbility;
        private String termMode;
        /**
         * Defaults to 0 when unset, just like code.
         */
        private int termTypeId;

        public DecodeAbilityDTO getDecodeAbility() {
            return decodeAbility;
        }

        public String getTermMode() {
            return termMode;
        }

        public int getTermTypeId() {
            return termTypeId;
        }

        public void setDecodeAbility(DecodeAbilityDTO decodeAbility) {
            this.decodeAbility = decodeAbility;
        }

        public void setTermMode(String termMode) {
            this.termMode = termMode;
        }

        public void setTermTypeId(int termTypeId) {
            this.termTypeId = termTypeId;
        }

        public static class DecodeAbilityDTO {
            /**
             * The three lists start as null rather than empty. Setters store the list reference
             * passed in.
             */
            private List<String> audioTypes;
            private List<ResoListDTO> resoList;
            private List<String> videoTypes;

            public List<String> getAudioTypes() {
                return audioTypes;
            }

            public List<ResoListDTO> getResoList() {
                return resoList;
            }

            public List<String> getVideoTypes() {
                return videoTypes;
            }

            public void setAudioTypes(List<String> audioTypes) {
                this.audioTypes = audioTypes;
            }

            public void setResoList(List<ResoListDTO> resoList) {
                this.resoList = resoList;
            }

            public void setVideoTypes(List<String> videoTypes) {
                this.videoTypes = videoTypes;
            }

            public static class ResoListDTO {

                private int fpsMax;
                private int resoLevel;
                /**
                 * Held as a String, while fpsMax and resoLevel are ints that default to 0.
                 */
                private String resoMax;

                public int getFpsMax() {
                    return fpsMax;
                }

                public int getResoLevel() {
                    return resoLevel;
                }

                public String getResoMax() {
                    return resoMax;
                }

                public void setFpsMax(int fpsMax) {
                    this.fpsMax = fpsMax;
                }

                public void setResoLevel(int resoLevel) {
                    this.resoLevel = resoLevel;
                }

                public void setResoMax(String resoMax) {
                    this.resoMax = resoMax;
                }
            }
        }
    }
}
