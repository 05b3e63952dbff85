/*
 * Unity native activity that reapplies the 5894 system UI visibility flags, on API 19 and above
 * only. It does so on resume and when a configuration change reports the keyboard hidden;
 * GHNotificationReceiver's notifications open it.
 */
package com.peltara.ghplugin;

import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;
import android.view.Window;

import com.unity3d.player.UnityPlayerNativeActivity;

public class ImmersivePlayerNativeActivity extends UnityPlayerNativeActivity {

	@Override
	public void onResume() {
		super.onResume();
    	if(Build.VERSION.SDK_INT >= 19) {
    		Window window = getWindow();
    		window.getDecorView().setSystemUiVisibility(5894);
    	}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    Log.i("Unity", "Changing configuration: " + newConfig.keyboardHidden);
	    if (newConfig.keyboardHidden == Configuration.KEYBOARDHIDDEN_YES && Build.VERSION.SDK_INT >= 19) {
	    	Window window = getWindow();
    		window.getDecorView().setSystemUiVisibility(5894);
	    }
	} 
}
