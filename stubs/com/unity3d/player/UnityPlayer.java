// Stand-in for Unity's player, which can't be had here: only the two members the plugin calls.
// The game's Unity build brings the real class; the plugin's jar leaves this one out.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    /** The game's activity, set by the host. */
    public static Activity currentActivity;

    /** Logs what would reach the scene object, so that a run shows it. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + ": " + message);
    }
}
