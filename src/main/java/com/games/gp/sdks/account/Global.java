/*
 * Shared static state: the game context set by Init, the full-page flag, and the server and
 * registration times in seconds.
 */
package com.games.gp.sdks.account;

import android.content.Context;

public class Global {
    // 是否显示全屏页
    public static boolean isShowFullPage = false;
    public static Context gameContext = null;
    // 服务器时间(秒)
    public static long curTime = 0;
    // 注册时间(秒)
    public static long regTime = 0;
    public static int loginType = 0;
}
