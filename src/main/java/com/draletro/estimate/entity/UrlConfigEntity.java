/*
 * Plain fields shaped like the speed-test config JSON: a result code with message, then test URLs
 * and a point.
 */
package com.draletro.estimate.entity;

import java.util.List;

/**
 * 测速配置：{"ret":{"code":0},"speed_test":{"urls":[..],"point":".."}}
 */
public class UrlConfigEntity {
    public Ret ret;
    public SpeedTest speed_test;

    public static class Ret {
        public int code;
        public String msg;
    }

    public static class SpeedTest {
        public List<String> urls;
        public String point;
    }
}
