/*
 * Plain account record with public fields, filled from the account JSON. playedAppNames is keyed
 * by integers, and token holds the session token with its expiry.
 */
package com.games.gp.sdks.account;

import android.util.SparseArray;

import java.util.ArrayList;

/**
 * 用户信息
 */
public class User {
    public int uid;
    public String username;
    public String nickname;
    public int userType;
    public String avatar;
    public long joyCoin;
    public int systemAvatar;
    public int gender;
    public int type;
    public String password;
    public String email;
    public ArrayList<String> hasSelectInfos;
    public boolean isUpdateUsername;
    public Token token;
    public boolean isOnline;
    public boolean isGameboxOnline;
    public String appName;
    public SparseArray<String> playedAppNames;
    public int score;
    public String signature;
    public int province;
    public long regTime;
    public long loginTime;
}
