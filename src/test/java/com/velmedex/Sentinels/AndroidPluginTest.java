/*
 * Robolectric tests that drive AndroidPlugin's static lifecycle hooks against a built Activity and
 * then read the log to see what happened. Messages sent through UnityPlayer.UnitySendMessage land
 * under the "Unity" tag, and the plugin's own notes land under "Sentinels". Hooks that need the
 * game's activity read the static UnityPlayer.currentActivity, so hostWith must run before them.
 * The tests expect the orientation to follow the screen width, one OnOpenURL per distinct URL,
 * nothing for intents that are not VIEW, and the remembered URL to be cleared by a VIEW with no
 * data.
 */
package com.velmedex.Sentinels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AndroidPluginTest {

    /**
     * A null url gives a VIEW intent with no data, which the reset test relies on.
     */
    private static Intent view(String url) {
        return new Intent(Intent.ACTION_VIEW, url == null ? null : Uri.parse(url));
    }

    private static Activity hostWith(Intent intent) {
        // The field is static, so each test that needs an activity sets it itself; the no-activity
        // test sets it to null on purpose.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class, intent).create().get();
        return UnityPlayer.currentActivity;
    }

    /** What the log tag got; for "Unity", what reached the listener through the stand-in. */
    private static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void phoneIsLockedToPortraitAndMetricsReachLog() {
        Activity activity = hostWith(new Intent(Intent.ACTION_MAIN));
        AndroidPlugin.onCreate(null);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        List<String> sent = logged("Unity");
        // Exactly one message is expected, so onCreate sends nothing to Unity beyond the metrics
        // line.
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).startsWith("SentinelsPluginListener.Log: Screen metrics: width = "));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletTurnsBetweenBothLandscapes() {
        Activity activity = hostWith(new Intent(Intent.ACTION_MAIN));
        AndroidPlugin.onCreate(null);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void withoutActivityHooksOnlyLog() {
        UnityPlayer.currentActivity = null;
        AndroidPlugin.onCreate(null);
        AndroidPlugin.onStart();
        // With no activity, nothing reaches Unity, and the reason shows up only under the plugin's
        // own tag.
        assertEquals(List.of(), logged("Unity"));
        assertTrue(logged("Sentinels").contains("UnityPlayer.currentActivity is null"));
    }

    private static void newIntent(Activity activity, String url) {
        // The new intent is stored on the activity before the hook gets it, as a host would do.
        activity.setIntent(view(url));
        AndroidPlugin.onNewIntent(activity.getIntent());
    }

    @Test
    public void viewUrlReachesOnOpenURLOncePerUrl() {
        // onStart delivers once/1 from the launch intent, the repeat of once/1 is dropped, and
        // once/2 passes, so two messages are expected.
        Activity activity = hostWith(view("sentinels://once/1"));
        AndroidPlugin.onStart();
        newIntent(activity, "sentinels://once/1");
        newIntent(activity, "sentinels://once/2");
        assertEquals(List.of("SentinelsPluginListener.OnOpenURL: sentinels://once/1",
                "SentinelsPluginListener.OnOpenURL: sentinels://once/2"), logged("Unity"));
    }

    @Test
    public void intentThatIsNotViewSendsNothing() {
        hostWith(new Intent(Intent.ACTION_MAIN, Uri.parse("sentinels://main/1")));
        AndroidPlugin.onStart();
        assertEquals(List.of(), logged("Unity"));
    }

    @Test
    public void viewWithoutUrlLetsTheLastUrlThroughAgain() {
        // onStart sends reset/1, the VIEW with no URL clears what was remembered, and reset/1 then
        // passes again, so the count is 2.
        Activity activity = hostWith(view("sentinels://reset/1"));
        AndroidPlugin.onStart();
        newIntent(activity, null);
        newIntent(activity, "sentinels://reset/1");
        assertEquals(2, logged("Unity").size());
    }

    @Test
    public void otherHooksLogTheirCall() {
        // No activity is set here, so these hooks are expected only to log that they were called.
        AndroidPlugin.onResume();
        AndroidPlugin.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(List.of("AndroidPlugin static onResume!", "AndroidPlugin static onActivityResult!"),
                logged("Sentinels"));
    }

    @Test
    public void dummyActivityFinishesOnceCreated() {
        assertTrue(Robolectric.buildActivity(DummyActivity.class).create().get().isFinishing());
    }
}
