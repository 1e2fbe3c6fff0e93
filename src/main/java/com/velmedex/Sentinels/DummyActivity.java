/*
 * An activity that logs once and finishes inside onCreate, so it shows no interface.
 */
package com.velmedex.Sentinels;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class DummyActivity extends Activity {
	   @Override
	   public void onCreate(Bundle savedInstanceState) { 	
		  Log.i("DummyActivity", "Dummy activity!");
	      super.onCreate(savedInstanceState);
	      finish();
	   }
}
