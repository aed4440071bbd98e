package com.alreza.common.util;

import com.core.lib.base.BaseApplication;
import com.tencent.stat.StatService;

import java.util.Properties;

/**
 * Analytics events, sent through Tencent MTA.
 */
public class EventTracker {

    public static void track(String eventId) {
        StatService.trackCustomKVEvent(BaseApplication.getInstance(), eventId, new Properties());
    }

    /**
     * An event with one attribute, e.g. track("25005", "inmobi", label).
     */
    public static void track(String eventId, String key, String value) {
        Properties properties = new Properties();
        properties.setProperty(key, value);
        StatService.trackCustomKVEvent(BaseApplication.getInstance(), eventId, properties);
    }
}
