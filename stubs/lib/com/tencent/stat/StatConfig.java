// Stand-in for Tencent MTA statistics (com.tencent.stat): analytics settings; nothing is reported here.
package com.tencent.stat;

public class StatConfig {

    public static void setInstallChannel(String channel) {
    }
}
