// Stand-in for Unity's UnityPlayer: Unity (the host engine) can't be had here. It logs what the
// game object would receive, one line a message, under the tag "UnitySendMessage".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Only logs; nothing reaches Unity.
        Log.i("UnitySendMessage", gameObject + "." + method + ": " + message);
    }
}
