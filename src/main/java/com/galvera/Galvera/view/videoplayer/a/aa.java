/*
 * Click listener that passes each click to its end screen through access$2800.
 */
package com.galvera.Galvera.view.videoplayer.a;

import android.view.View;

// The install-or-launch button
final class aa implements View.OnClickListener {
  final y a;
  
  aa(y endscreen) {
    this.a = endscreen;
  }
  
  @Override
  public void onClick(View view) {
    y.access$2800(this.a);
  }
}
