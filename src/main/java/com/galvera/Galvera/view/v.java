/*
 * A runnable that opens the market details page of the game's package through the player's
 * context.
 */
package com.galvera.Galvera.view;

import android.content.Intent;
import android.net.Uri;

import com.galvera.Galvera.c.m;
import com.galvera.Galvera.d.a_2;

/**
 * Opens the store page of a game.
 */
public final class v implements Runnable {
  private final m a;
  
  public v(m game) {
    this.a = game;
  }
  
  @Override
  public void run() {
    // k comes from the game JSON's optional "package" field.
    a_2.a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.a.k)));
  }
}
