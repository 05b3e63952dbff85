/*
 * Click listener for a related video's thumbnail that passes the end screen and that thumbnail's
 * own video to access$2400.
 */
package com.galvera.Galvera.view.videoplayer.a;

import android.view.View;

// A related video's thumbnail: plays that video
final class ad implements View.OnClickListener {
  final y a;
  final com.galvera.Galvera.c.v b;
  
  ad(y endscreen, com.galvera.Galvera.c.v video) {
    this.a = endscreen;
    this.b = video;
  }
  
  @Override
  public void onClick(View view) {
    y.access$2400(this.a, this.b);
  }
}
