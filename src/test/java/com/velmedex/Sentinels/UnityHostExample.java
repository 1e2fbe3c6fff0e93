/*
 * Runs AndroidPlugin's hooks in the order a Unity host calls them, driven by system properties,
 * with all log output printed. The "qualifiers" property sets the device configuration. The "urls"
 * property is a comma-separated list: the first URL launches the activity as a VIEW intent, and
 * each later URL arrives as a new intent. The run ends by printing the requested orientation and
 * whether DummyActivity is finishing.
 */
package com.velmedex.Sentinels;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The start: plays the game activity's part, as Unity's player would; the README says how. */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() {
        // Sends every log line, including the Unity tag, to standard output so the run shows it.
        ShadowLog.stream = System.out;
        if (System.getProperty("qualifiers") != null) {
            RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
        }
        String urls = System.getProperty("urls", "");
        // An empty property is checked first because "".split(",") returns one empty string. For
        // example, "a,b" launches with a and then delivers b.
        String[] url = urls.isEmpty() ? new String[0] : urls.split(",");

        Intent launch = url.length == 0 ? new Intent(Intent.ACTION_MAIN) : view(url[0]);
        Activity activity = Robolectric.buildActivity(Activity.class, launch).create().get();
        // This is set before onCreate because the hooks read it.
        UnityPlayer.currentActivity = activity;

        AndroidPlugin.onCreate(null);
        AndroidPlugin.onStart();
        AndroidPlugin.onResume();
        // The loop starts at 1 because url[0] was already used as the launch intent.
        for (int i = 1; i < url.length; i++) {
            activity.setIntent(view(url[i]));
            AndroidPlugin.onNewIntent(activity.getIntent());
        }
        AndroidPlugin.onActivityResult(1, Activity.RESULT_OK, new Intent());
        System.out.println("Requested orientation: " + activity.getRequestedOrientation());
        System.out.println("DummyActivity finishing: "
                + Robolectric.buildActivity(DummyActivity.class).setup().get().isFinishing());
    }

    private static Intent view(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
