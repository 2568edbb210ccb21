/*
 * Holds a result code, a description and one DataBean with a maximum frame rate and a maximum
 * resolution string.
 */
package com.cloud.queue.bean;

public class TerminalDecodeBean   {

    private DataBean Data;
    private String Description;
    private int ResultCode;

    public DataBean getData() {
        return Data;
    }

    public String getDescription() {
        return Description;
    }

    public int getResultCode() {
        return ResultCode;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public void setResultCode(int ResultCode) {
        this.ResultCode = ResultCode;
    }

    public static class DataBean {

        /**
         * Both fields are public, so they can be read or written directly as well as through the
         * getters and setters; MaxFrameRate reads 0 when never set.
         */
        public int MaxFrameRate;
        public String MaxResolution;

        public int getMaxFrameRate() {
            return MaxFrameRate;
        }

        public String getMaxResolution() {
            return MaxResolution;
        }

        public void setMaxFrameRate(int MaxFrameRate) {
            this.MaxFrameRate = MaxFrameRate;
        }

        public void setMaxResolution(String MaxResolution) {
            this.MaxResolution = MaxResolution;
        }
    }
}
