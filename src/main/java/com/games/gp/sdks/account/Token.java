/*
 * A token string paired with its expiry time, as read from the account JSON.
 */
package com.games.gp.sdks.account;

public class Token {
    public String value;
    public long expiredTime;
}
