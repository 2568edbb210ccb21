/*
 * Groups descriptions of virtual input under one object. Keyboard and absolute mouse are untyped
 * Objects, multi-touch is a count plus a list of touch points, and there is a request string and a
 * stick entry holding a button value string. Every member is a plain field with a getter and a
 * setter, and the nested classes are static so they can be built on their own.
 */
package com.cloud.cyber.bean;

import java.util.List;

public class VirtualPhoneData {

    /**
     * Keyboard and MouseAbs are typed Object, so any value fits and readers must cast it
     * themselves.
     */
    private Object Keyboard;
    private Object MouseAbs;
    private MultiTouchBean MultiTouch;
    private String request;
    private VirtualStickBean virtualHandShank;

    public Object getKeyboard() {
        return Keyboard;
    }

    public Object getMouseAbs() {
        return MouseAbs;
    }

    public MultiTouchBean getMultiTouch() {
        return MultiTouch;
    }

    public String getRequest() {
        return request;
    }

    public VirtualStickBean getVirtualHandShank() {
        return virtualHandShank;
    }

    public void setKeyboard(Object Keyboard) {
        this.Keyboard = Keyboard;
    }

    public void setMouseAbs(Object MouseAbs) {
        this.MouseAbs = MouseAbs;
    }

    public void setMultiTouch(MultiTouchBean MultiTouch) {
        this.MultiTouch = MultiTouch;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public void setVirtualHandShank(VirtualStickBean virtualHandShank) {
        this.virtualHandShank = virtualHandShank;
    }

    public static class MultiTouchBean {

        /**
         * Count is stored separately from the Touch list. Setting one does not update the other,
         * so the two can disagree.
         */
        private int Count;
        /**
         * The list stays null until it is set, and setTouch stores the reference it is given.
         */
        private List<TouchBean> Touch;

        public int getCount() {
            return Count;
        }

        public List<TouchBean> getTouch() {
            return Touch;
        }

        public void setCount(int Count) {
            this.Count = Count;
        }

        public void setTouch(List<TouchBean> Touch) {
            this.Touch = Touch;
        }

        public static class TouchBean {

            /**
             * Every field of a touch point is an int that reads 0 until it is set.
             */
            private int Pressure;
            private int TrackingID;
            private int XPosition;
            private int YPosition;

            public int getPressure() {
                return Pressure;
            }

            public int getTrackingID() {
                return TrackingID;
            }

            public int getXPosition() {
                return XPosition;
            }

            public int getYPosition() {
                return YPosition;
            }

            public void setPressure(int Pressure) {
                this.Pressure = Pressure;
            }

            public void setTrackingID(int TrackingID) {
                this.TrackingID = TrackingID;
            }

            public void setXPosition(int XPosition) {
                this.XPosition = XPosition;
            }

            public void setYPosition(int YPosition) {
                this.YPosition = YPosition;
            }
        }
    }

    public static class VirtualStickBean {

        /**
         * The field is public and also has accessors, so code may write it either way.
         */
        public String btValue;

        public String getBtValue() {
            return btValue;
        }

        public void setBtValue(String btValue) {
            this.btValue = btValue;
        }
    }
}
