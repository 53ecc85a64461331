// Stand-in for the Facebook Android SDK (its services can't be had here).
package com.facebook.login;

/**
 * The Facebook SDK has more behaviours, such as NATIVE_ONLY and WEB_ONLY.
 */
public enum LoginBehavior {
    NATIVE_WITH_FALLBACK,
    WEB_VIEW_ONLY
}
