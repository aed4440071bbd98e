// Stand-in for Tencent MTA statistics (com.tencent.stat): it only remembers that it was started and the events
// tracked ("<id>{key=value}"), for the tests.
package com.tencent.stat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class StatService {

    public static boolean started;

    public static final List<String> events = new ArrayList<>();

    public static boolean startStatService(Context context, String appKey, String requiredVersion) {
        started = true;
        return true;
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        events.add(eventId + properties);
    }
}
