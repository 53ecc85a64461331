/*
 * Lets subclasses handle messages on the main thread. SendMessage queues a message on a handler
 * bound to the main looper, and that handler's handleMessage forwards it to OnHandlerMessage.
 */
package com.games.gp.sdks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 消息在主线程中交给 OnHandlerMessage 处理
 */
public abstract class HandlerAble {
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            OnHandlerMessage(msg);
        }
    };

    public void SendMessage(Message msg) {
        mHandler.sendMessage(msg);
    }

    protected abstract void OnHandlerMessage(Message msg);
}
