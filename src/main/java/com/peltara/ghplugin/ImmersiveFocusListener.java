/*
 * Re-applies the 5894 system UI visibility flags to the window's decor view whenever it regains
 * focus; losing focus is only logged.
 */
package com.peltara.ghplugin;

import android.util.Log;
import android.view.View;
import android.view.Window;

class ImmersiveFocusListener implements View.OnFocusChangeListener {
    private final Window window;
    final FocusListenerRunnable runnable;

    ImmersiveFocusListener(FocusListenerRunnable runnable, Window window) {
        this.runnable = runnable;
        this.window = window;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        Log.d("Unity", "Window changed focus. Has focus? " + hasFocus);
        if (hasFocus) {
            window.getDecorView()
                .setSystemUiVisibility(5894);
        }
    }
}
