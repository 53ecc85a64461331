/*
 * Stores the mail list array as JSON text under mail_list in the SDK preferences, overwriting the
 * previous list.
 */
package com.games.gp.sdks.account;

import com.games.gp.sdks.ad.util.DataCenter;

import org.json.JSONArray;

/**
 * 邮件
 */
public class MailBiz {

    private static MailBiz instance = new MailBiz();

    public static MailBiz getInstance() {
        return instance;
    }

    public void getMailList(JSONArray array) {
        DataCenter.SetStringToSp("mail_list", array.toString());
    }
}
