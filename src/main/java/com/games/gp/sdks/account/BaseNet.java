/*
 * Reads the protocol head from a response; status defaults to 0 and msg to an empty string when
 * the keys are absent.
 */
package com.games.gp.sdks.account;

import org.json.JSONObject;

/**
 * 网络请求基类, 解析协议头
 */
public class BaseNet {

    protected Protocol.Head parseProtocolHead(JSONObject json) {
        Protocol.Head head = new Protocol.Head();
        head.status = json.optInt("status", 0);
        head.msg = json.optString("msg", "");
        return head;
    }
}
