/*
 * Holds a nested, mutable set of check values: a top-level bean with net and decode sub-beans plus
 * zone and edge strings, where the net bean also carries a packet-loss bean. Every field is read
 * and written through a plain getter/setter pair with no validation, except that getCksize
 * substitutes 10 for non-positive values. Each level has its own toString, and the top level
 * builds its string from the two sub-beans' strings.
 */
package com.caltetix.bean;

/**
 * Built with the no-argument constructor and filled through setters.
 */
public class CyberCheckBean {

    /**
     * Both net and decode start null and are only filled by setNet and setDecode.
     */
    private NetBean net;

    private DecodeBean decode;
    private String zone;
    private String edge;

    public DecodeBean getDecode() {
        return decode;
    }

    public String getEdge() {
        return edge;
    }

    public NetBean getNet() {
        return net;
    }

    public String getZone() {
        return zone;
    }

    public void setDecode(DecodeBean decode) {
        this.decode = decode;
    }

    public void setEdge(String edge) {
        this.edge = edge;
    }

    public void setNet(NetBean net) {
        this.net = net;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    @Override
    public String toString() {
        // Calls toString on net and decode directly, so both must be set first; with either still
        // null this throws NullPointerException instead of printing null, while a null zone or
        // edge prints as null.
        return "CyberCheckBean{" +
                "net=" + net.toString() +
                ", decode=" + decode.toString() +
                ", zone='" + zone + '\'' +
                ", edge='" + edge + '\'' +
                '}';
    }

    /**
     * Integer settings plus a string testorder and a nested PacketlossBean; all ints default to 0
     * except cksize, which starts at 10.
     */
    public static class NetBean {
        private String testorder;
        private int dlmax;
        private int pjmax;
        private int delay;
        private int jitter;
        private int minbw;
        private PacketlossBean packetloss;
        /**
         * Starts at 10; setCksize accepts any value, including zero or negative ones, which the
         * getter later replaces.
         */
        private int cksize = 10;
        private int highdefinitionminbw;
        private int highdefinitionbestbw;

        /**
         * Repairs the field as it reads it: a value of 0 or below is overwritten with 10 and 10 is
         * returned, e.g. after setCksize(-5) this returns 10 and the stored value is 10 from then
         * on.
         */
        public int getCksize() {
            if (cksize <= 0){
                cksize = 10;
            }
            return cksize;
        }

        public int getDelay() {
            return delay;
        }

        public int getDlmax() {
            return dlmax;
        }

        public int getHighdefinitionbestbw() {
            return highdefinitionbestbw;
        }

        public int getHighdefinitionminbw() {
            return highdefinitionminbw;
        }

        public int getJitter() {
            return jitter;
        }

        public int getMinbw() {
            return minbw;
        }

        public PacketlossBean getPacketloss() {
            return packetloss;
        }

        public int getPjmax() {
            return pjmax;
        }

        public String getTestorder() {
            return testorder;
        }

        public void setCksize(int cksize) {
            this.cksize = cksize;
        }

        public void setDelay(int delay) {
            this.delay = delay;
        }

        public void setDlmax(int dlmax) {
            this.dlmax = dlmax;
        }

        public void setHighdefinitionbestbw(int highdefinitionbestbw) {
            this.highdefinitionbestbw = highdefinitionbestbw;
        }

        public void setHighdefinitionminbw(int highdefinitionminbw) {
            this.highdefinitionminbw = highdefinitionminbw;
        }

        public void setJitter(int jitter) {
            this.jitter = jitter;
        }

        public void setMinbw(int minbw) {
            this.minbw = minbw;
        }

        public void setPacketloss(PacketlossBean packetloss) {
            this.packetloss = packetloss;
        }

        public void setPjmax(int pjmax) {
            this.pjmax = pjmax;
        }

        public void setTestorder(String testorder) {
            this.testorder = testorder;
        }

        /**
         * Prints the cksize field directly rather than through getCksize, so a non-positive value
         * set by setCksize shows as is until the getter has run once.
         */
        @Override
        public String toString() {
            return "NetBean{" +
                    "testorder='" + testorder + '\'' +
                    ", dlmax=" + dlmax +
                    ", pjmax=" + pjmax +
                    ", delay=" + delay +
                    ", jitter=" + jitter +
                    ", minbw=" + minbw +
                    ", cksize=" + cksize +
                    ", highdefinitionminbw=" + highdefinitionminbw +
                    ", highdefinitionbestbw=" + highdefinitionbestbw +
                    '}';
        }

        /**
         * Two int values and one double, timespersec, which keeps fractional values; all three are
         * 0 until set.
         */
        public static class PacketlossBean {
            private int lossmin;
            private int losstesttimeout;
            private double timespersec;


            public int getLossmin() {
                return lossmin;
            }

            public int getLosstesttimeout() {
                return losstesttimeout;
            }

            public double getTimespersec() {
                return timespersec;
            }

            public void setLossmin(int lossmin) {
                this.lossmin = lossmin;
            }

            public void setLosstesttimeout(int losstesttimeout) {
                this.losstesttimeout = losstesttimeout;
            }

            public void setTimespersec(double timespersec) {
                this.timespersec = timespersec;
            }

            @Override
            public String toString() {
                return "PacketlossBean{" +
                        "lossmin=" + lossmin +
                        ", losstesttimeout=" + losstesttimeout +
                        ", timespersec=" + timespersec +
                        '}';
            }
        }
    }

    /**
     * A string testvideourl plus three ints; testvideourl stays null and the ints 0 until set, and
     * toString prints them as they are.
     */
    public static class DecodeBean {
        private String testvideourl;
        private int delayavg;
        private int supportsixtyframes;
        private int supportthirtyframes;

        public int getDelayavg() {
            return delayavg;
        }

        public int getSupportsixtyframes() {
            return supportsixtyframes;
        }

        public int getSupportthirtyframes() {
            return supportthirtyframes;
        }

        public String getTestvideourl() {
            return testvideourl;
        }

        public void setDelayavg(int delayavg) {
            this.delayavg = delayavg;
        }

        public void setSupportsixtyframes(int supportsixtyframes) {
            this.supportsixtyframes = supportsixtyframes;
        }

        public void setSupportthirtyframes(int supportthirtyframes) {
            this.supportthirtyframes = supportthirtyframes;
        }

        public void setTestvideourl(String testvideourl) {
            this.testvideourl = testvideourl;
        }

        @Override
        public String toString() {
            return "DecodeBean{" +
                    "testvideourl='" + testvideourl + '\'' +
                    ", delayavg=" + delayavg +
                    ", supportsixtyframes=" + supportsixtyframes +
                    ", supportthirtyframes=" + supportthirtyframes +
                    '}';
        }
    }
}
