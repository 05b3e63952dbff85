package com.galvera.Galvera.view.videoplayer.a;

import com.galvera.Galvera.view.GalveraImageView;

// Sets the loaded avatar on the install button's image view
final class af extends ab {
  
  af(y endscreen, GalveraImageView imageView) {
    super(endscreen, imageView);
  }
}
