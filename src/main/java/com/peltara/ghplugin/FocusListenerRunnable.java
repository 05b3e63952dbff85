/*
 * Installs an ImmersiveFocusListener on the window's decor view; TriggerImmersiveMode runs it on
 * the UI thread.
 */
package com.peltara.ghplugin;

import android.view.Window;

class FocusListenerRunnable implements Runnable {
    private final Window window;

    FocusListenerRunnable(Window window) {
        this.window = window;
    }

    @Override
    public void run() {
        window.getDecorView().setOnFocusChangeListener(new ImmersiveFocusListener(this, window));
    }
}
