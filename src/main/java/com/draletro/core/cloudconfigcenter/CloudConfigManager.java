/*
 * Turns the server's configuration JSON into a CloudJsonEntity and keeps the last JSON that parsed
 * in SharedPreferences under one key. parseConfig writes that cache only on success.
 * getDefaultConfig falls back to the cache, or to an empty entity, when parsing fails or nothing
 * was cached.
 */
package com.draletro.core.cloudconfigcenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.draletro.core.cloudconfigcenter.entity.CloudJsonEntity;
import com.google.gson.Gson;

import unnamed.Logger3;

/**
 * 云端配置的解析与本地缓存：请求成功的配置存入SharedPreferences，下次启动先用缓存，请求失败时也退回缓存
 */
public class CloudConfigManager {
    private static final String PREFS = "cloud_config_center";
    private static final String KEY_CONFIG = "config_json";
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public CloudConfigManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * 缓存的配置，没有时返回null
     */
    public CloudJsonEntity getLocalConfig() {
        // An empty default makes fromJson return null when nothing has been cached yet.
        return fromJson(prefs.getString(KEY_CONFIG, ""));
    }

    /**
     * 请求失败时使用的配置：有缓存用缓存，否则为空配置
     */
    public CloudJsonEntity getDefaultConfig() {
        CloudJsonEntity local = getLocalConfig();
        return local != null ? local : new CloudJsonEntity();
    }

    /**
     * 解析服务端返回的配置，解析成功则写入缓存；解析失败时返回默认配置
     */
    public CloudJsonEntity parseConfig(String json) {
        CloudJsonEntity entity = fromJson(json);
        if (entity == null) {
            return getDefaultConfig();
        }
        // Stores the raw text rather than the entity, and apply() writes asynchronously. A failed
        // parse never overwrites the last good copy.
        prefs.edit().putString(KEY_CONFIG, json).apply();
        return entity;
    }

    private CloudJsonEntity fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, CloudJsonEntity.class);
        } catch (Exception e) {
            // Malformed JSON becomes null, just like empty input, so callers need only a null
            // check.
            Logger3.log(6, "CloudConfigManager", "parse config error:" + e);
            return null;
        }
    }
}
