package com.galvera.Galvera.view.videoplayer.a;

import android.graphics.Bitmap;

import com.galvera.Galvera.view.GalveraImageView;

// Sets a loaded thumbnail on its image view; an image that fails to load leaves it empty
class ab implements com.galvera.Galvera.communication.b.m {
  final y a;
  final GalveraImageView b;
  
  ab(y endscreen, GalveraImageView imageView) {
    this.a = endscreen;
    this.b = imageView;
  }
  
  @Override
  public void a(Object o) {
    this.b.setImageBitmap((Bitmap) o);
  }
  
  @Override
  public void a(Exception exception) {
    
  }
}
