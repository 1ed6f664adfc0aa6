/* Stand-in for the Tencent GDT ad SDK, written from this app's calls: no real ads are served. */
package com.qq.e.comm.managers.setting;

public final class GlobalSetting {
    public static int channel;

    public static void setChannel(int value) {
        channel = value;
    }
}
