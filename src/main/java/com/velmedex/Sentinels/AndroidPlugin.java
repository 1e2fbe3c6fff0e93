/*
 * Static hooks called from a Unity host activity's lifecycle, all logging under the "Sentinels"
 * tag. onCreate picks the screen orientation by testing whether the device looks like a tablet.
 * onStart and onNewIntent both check the intent held by the current activity for a VIEW action URL
 * and send it to the Unity object "SentinelsPluginListener". The static launchURL field is shared
 * across these calls, so a URL already forwarded is not sent again.
 */
package com.velmedex.Sentinels;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class AndroidPlugin {

    /**
     * Last data string seen on a VIEW intent; null until one arrives, or when the last VIEW intent
     * carried no data.
     */
    private static String launchURL;

	public static void onCreate(Bundle savedInstanceState) {
	    Log.i("Sentinels", "AndroidPlugin static onCreate!");

	    if (UnityPlayer.currentActivity != null) {
            // here is where we set the orientation
            boolean tablet = isTablet();
            Log.i("Sentinels", "is tablet: " + tablet);
            // Tablets may rotate between either landscape direction by sensor, while every other
            // device is locked to portrait.
            UnityPlayer.currentActivity.setRequestedOrientation(tablet ? 
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
	}

	public static void onStart()
	{
	    Log.i("Sentinels", "AndroidPlugin static onStart!");
	    CheckForURL();
	}
	
	public static void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    Log.i("Sentinels", "AndroidPlugin static onActivityResult!");
	}

    public static void onNewIntent(Intent intent) {
        Log.i("Sentinels", "AndroidPlugin static onNewIntent!");
        CheckForURL();
    }

    public static void onResume()
    {
        Log.i("Sentinels", "AndroidPlugin static onResume!");
    }

    // A device counts as a tablet if its diagonal exceeds 6 inches, its smallest width
    // is at least 600dp, or its screen layout is large or bigger.
    private static boolean isTablet() {
    	DisplayMetrics metrics = new DisplayMetrics();
        UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Diagonal in inches is the pixel diagonal over dots per inch; for example, 1920x1080 at
        // 480 dpi gives sqrt(4852800) ≈ 2202.9 px, about 4.59 inches, which does not pass the
        // 6-inch test.
        double calculatedSize = Math.sqrt(metrics.widthPixels * metrics.widthPixels
                + metrics.heightPixels * metrics.heightPixels) / metrics.densityDpi;

        Configuration config = UnityPlayer.currentActivity.getResources().getConfiguration();
        int smallestScreenWidthDp = config.smallestScreenWidthDp;
        // The mask keeps only the size bits of screenLayout, whose constants rise from small to
        // xlarge, so the later ">= LARGE" test also accepts xlarge.
        int size = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        String logStr = "Screen metrics: width = " + metrics.widthPixels
                + ", height = " + metrics.heightPixels
                + ", density = " + metrics.densityDpi
                + ", calculated size = " + calculatedSize
                + ", smallestScreenWidthDp = " + smallestScreenWidthDp
                + ", screenLayoutSize = " + size;
        Log.i("Sentinels", logStr);
        // The same metrics line is sent to the Unity listener's "Log" method so it can be seen on
        // the Unity side.
        UnityPlayer.UnitySendMessage("SentinelsPluginListener", "Log", logStr);

        return (calculatedSize > 6.0 
                || smallestScreenWidthDp >= 600
                || size >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }
    
    /**
     * Any exception is caught and logged, so a failure here never propagates out of onStart or
     * onNewIntent.
     */
    private static void CheckForURL() {
        try {
            if (UnityPlayer.currentActivity != null) {
                Intent intent = UnityPlayer.currentActivity.getIntent();
                if (intent != null) {
                    if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                        String url = intent.getDataString();
                        if (url != null) {
                            // only forward the URL if it differs from the last one handled
                            if (!url.equals(launchURL)) {
                                Log.i("Sentinels", "Calling UnitySendMessage with URL: " + url);
                                UnityPlayer.UnitySendMessage("SentinelsPluginListener", "OnOpenURL", url);
                            }
                            else {
                                Log.i("Sentinels", "Ignoring URL we already used: " + url);
                            }
                        }
                        else {
                            Log.i("Sentinels", "URL is null");
                        }
                        // Stored even when null, so after a VIEW intent with no data, the next URL
                        // is forwarded even if it matches an earlier one.
                        launchURL = url;
                    }
                    else
                    {
                        Log.i("Sentinels", "intent action is not view, ignoring it");
                    }
                }
                else
                {
                    Log.i("Sentinels", "intent is null");
                }
            }
            else
            {
            	Log.i("Sentinels", "UnityPlayer.currentActivity is null");
            }
        }
        catch (Exception ex)
        {
            Log.i("Sentinels", "Exception: " + ex);
        }
    }
}
