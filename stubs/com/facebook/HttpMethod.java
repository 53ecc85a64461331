// Stand-in for the Facebook Android SDK (its services can't be had here).
package com.facebook;

/**
 * The Facebook SDK also has DELETE.
 */
public enum HttpMethod {
    GET,
    POST
}
