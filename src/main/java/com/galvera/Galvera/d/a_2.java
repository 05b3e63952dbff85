package com.galvera.Galvera.d;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * App-wide helpers. a is the player's Context, set when its view is made.
 */
public final class a_2 {
  public static Context a;
  
  /**
   * Whether the app with that package is installed.
   */
  public static boolean b(String packageName) {
    try {
      a.getPackageManager().getPackageInfo(packageName, 0);
      return true;
    } catch (PackageManager.NameNotFoundException exception) {
      return false;
    }
  }
}
