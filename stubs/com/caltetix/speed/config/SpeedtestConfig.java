/*
 * Stands in for the speed-test engine's settings (an outside speed-test library, not served by a
 * registry): the order of the tests, the download time limit, the number of pings and the size of
 * one download chunk.
 */
package com.caltetix.speed.config;

public class SpeedtestConfig {

    private String test_order = "IP_D_U";
    private int time_dl_max = 15;
    private int count_ping = 10;
    private int dl_ckSize = 100;

    public String getTest_order() {
        return test_order;
    }

    public void setTest_order(String test_order) {
        if (test_order != null) this.test_order = test_order;
    }

    public int getTime_dl_max() {
        return time_dl_max;
    }

    public void setTime_dl_max(int time_dl_max) {
        if (time_dl_max > 0) this.time_dl_max = time_dl_max;
    }

    public int getCount_ping() {
        return count_ping;
    }

    public void setCount_ping(int count_ping) {
        if (count_ping > 0) this.count_ping = count_ping;
    }

    public int getDl_ckSize() {
        return dl_ckSize;
    }

    public void setDl_ckSize(int dl_ckSize) {
        if (dl_ckSize > 0) this.dl_ckSize = dl_ckSize;
    }
}
