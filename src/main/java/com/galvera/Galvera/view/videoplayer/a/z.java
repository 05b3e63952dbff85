/*
 * Replay listener that calls e() on the end screen's player, so playback restarts from 0 in
 * PLAYING.
 */
package com.galvera.Galvera.view.videoplayer.a;

import android.view.View;

// Replay: restarts the current video
final class z implements View.OnClickListener {
  final y a;
  
  z(y endscreen) {
    this.a = endscreen;
  }
  
  @Override
  public void onClick(View view) {
    this.a.e_3.e();
  }
}
