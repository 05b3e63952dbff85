// Stand-in for the Unity engine's UnityPlayer, which loads this plug-in: not Unity itself.
// UnitySendMessage only logs the call (tag "UnitySendMessage") so that a run can read it.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnitySendMessage", gameObject + "." + method + "(" + message + ")");
    }
}
