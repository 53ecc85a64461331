/*
 * Static fields for the tracking protocol: its raw JSON text and a parsed integer array.
 */
package com.games.gp.sdks.account;

public class Constants {
    // 埋点协议
    public static String logInitJson = "";
    public static int[] arrLogInit = null;
}
