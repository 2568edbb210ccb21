/*
 * Pairs a resolution string and a terminal type string with a list of QulityStandsBean entries,
 * each holding a bitRate, a qulityLevel and a qulityName as strings. Apart from their toString
 * methods, which join fields for display, both classes only store values.
 */
package com.cloud.queue.bean;

import java.util.List;

public class CloudResolutionBean {

    private String resolution;
    private String termType;
    /**
     * Stored and returned by reference with no copy; null until setQulityStands is called.
     */
    private List<QulityStandsBean> qulityStands;

    public List<QulityStandsBean> getQulityStands() {
        return qulityStands;
    }

    public String getResolution() {
        return resolution;
    }

    public String getTermType() {
        return termType;
    }

    public void setQulityStands(List<QulityStandsBean> qulityStands) {
        this.qulityStands = qulityStands;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setTermType(String termType) {
        this.termType = termType;
    }

    @Override
    public String toString() {
        // Joins the two strings with a semicolon, so "1080p" and "TV" give "1080p;TV"; the quality
        // list is left out.
        return resolution+";"+termType;
    }

    public static class QulityStandsBean {

        private String bitRate;
        private String qulityLevel;
        private String qulityName;

        public String getBitRate() {
            return bitRate;
        }

        public String getQulityLevel() {
            return qulityLevel;
        }

        public String getQulityName() {
            return qulityName;
        }

        public void setBitRate(String bitRate) {
            this.bitRate = bitRate;
        }

        public void setQulityLevel(String qulityLevel) {
            this.qulityLevel = qulityLevel;
        }

        public void setQulityName(String qulityName) {
            this.qulityName = qulityName;
        }

        @Override
        public String toString() {
            // Concatenates all three fields after fixed labels; any null field prints as "null".
            return "码率:"+bitRate+";qulityLevel:"+qulityLevel+";name:"+ qulityName;
        }
    }
}
