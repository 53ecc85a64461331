/*
 * A response made of a head with status and message, plus a typed body.
 */
package com.games.gp.sdks.account;

/**
 * 协议: 协议头和数据
 */
public class Protocol<T> {
    public Head head;
    public T body;

    public static class Head {
        public int status;
        public String msg;
    }
}
