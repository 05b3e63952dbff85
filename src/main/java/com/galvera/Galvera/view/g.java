/*
 * Starts an installed package's launch activity through the player's context, and does nothing
 * when the package has no launch intent.
 */
package com.galvera.Galvera.view;

import android.content.Intent;

import com.galvera.Galvera.d.a_2;

/**
 * Launches installed apps.
 */
public final class g {
  
  public static void a(String packageName) {
    Intent intent = a_2.a.getPackageManager().getLaunchIntentForPackage(packageName);
    if (intent != null)
      a_2.a.startActivity(intent);
  }
}
