/*
 * MD5 returns the lowercase hex digest of the UTF-8 text, 32 characters long, or an empty string
 * if hashing fails. isInstall reports whether the package manager knows the package and treats any
 * lookup error as not installed.
 */
package com.games.gp.sdks.account;

import android.content.Context;

import java.security.MessageDigest;

public class Tools {

    public static String MD5(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    public static boolean isInstall(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}
