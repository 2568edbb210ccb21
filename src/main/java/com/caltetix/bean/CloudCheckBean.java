/*
 * Data holder for a check configuration shaped like the sample JSON in its comments: network test
 * limits with a packet loss block, a decode test block, and zone and edge strings. Field names
 * match the JSON keys, and each bean exposes plain getters and setters. The only logic is the
 * cksize fallback to 10 and the toString methods used for printing.
 */
package com.caltetix.bean;

public class CloudCheckBean {


    /**
     * net : {"testorder":"UDPPJ,UDPDL,TCPPJ,TCPDL","dlmax":20,"pjmax":20,"delay":500,"jitter":20,"minbw":25,"cksize":25,"packetloss":{"timespersec":0.5,"lossmin":5,"losstesttimeout":4},"highdefinitionminbw":25,"highdefinitionbestbw":25}
     * decode : {"testvideourl":"http://203.0.113.10:80/test-video/test.h264","delayavg":9,"supportsixtyframes":1,"supportthirtyframes":1}
     * zone : CNWTC
     * edge : CNWTC-S-001
     */

    private NetBean net;
    private DecodeBean decode;
    /**
     * Zone and edge are plain strings with no validation. In the sample the edge value begins with
     * the zone value, but nothing here checks that.
     */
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

    /**
     * Calls net.toString() and decode.toString() directly, so it throws NullPointerException when
     * either block is null, for instance when the JSON lacked it. Zone and edge print as null
     * instead.
     */
    @Override
    public String toString() {
        return "CloudCheckBean{" +
                "net=" + net.toString() +
                ", decode=" + decode.toString() +
                ", zone='" + zone + '\'' +
                ", edge='" + edge + '\'' +
                '}';
    }

    /**
     * Network test settings. testorder stays one comma-separated string, as in the sample, and is
     * not split here.
     */
    public static class NetBean {
        /**
         * testorder : UDPPJ,UDPDL,TCPPJ,TCPDL
         * dlmax : 20
         * pjmax : 20
         * delay : 500
         * jitter : 20
         * minbw : 25
         * cksize : 25
         * packetloss : {"timespersec":0.5,"lossmin":5,"losstesttimeout":4}
         * highdefinitionminbw : 25
         * highdefinitionbestbw : 25
         */

        private String testorder;
        /**
         * These int fields hold 0 when never set, and no setter checks ranges.
         */
        private int dlmax;
        private int pjmax;
        private int delay;
        private int jitter;
        private int minbw;
        /**
         * Starts at 10, so a bean whose cksize is never assigned reports 10.
         */
        private int cksize=10;
        private PacketlossBean packetloss;
        private int highdefinitionminbw;
        private int highdefinitionbestbw;

        /**
         * Replaces any value of 0 or below with 10 and writes it back, so the getter also changes
         * the field. After setCksize(-3), getCksize() returns 10, and later reads of the field see
         * 10.
         */
        public int getCksize() {
            if(cksize<=0){
                cksize=10;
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

        /**
         * Returns null when no packet loss block was set.
         */
        public PacketlossBean getPacketloss() {
            return packetloss;
        }

        public int getPjmax() {
            return pjmax;
        }

        public String getTestorder() {
            return testorder;
        }

        /**
         * Accepts any value; the fallback to 10 happens only when getCksize runs. If toString is
         * called first, it prints the raw value, for example 0.
         */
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
         * Leaves out packetloss, so those fields appear only through PacketlossBean.toString.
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
         * Packet loss test settings. timespersec is a double, so fractional values like the sample
         * 0.5 are kept, while the other two fields are ints.
         */
        public static class PacketlossBean {
            /**
             * timespersec : 0.5
             * lossmin : 5
             * losstesttimeout : 4
             */

            private double timespersec;
            private int lossmin;
            private int losstesttimeout;

            public int getLossmin() {
                return lossmin;
            }

            public int getLosstesttimeout() {
                return losstesttimeout;
            }

            /**
             * Returned as a double; narrowing it to int would drop the fraction, turning 0.5 into
             * 0.
             */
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
     * Decode test settings. supportsixtyframes and supportthirtyframes are ints (1 in the sample),
     * not booleans, so callers compare them as numbers.
     */
    public static class DecodeBean {
        /**
         * testvideourl : http://203.0.113.10:80/test-video/test.h264
         * delayavg : 9
         * supportsixtyframes : 1
         * supportthirtyframes : 1
         */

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

        /**
         * Returns the stored URL text as given; nothing here checks or opens it.
         */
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

        /**
         * Prints all four fields; a null testvideourl shows as null without error.
         */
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
