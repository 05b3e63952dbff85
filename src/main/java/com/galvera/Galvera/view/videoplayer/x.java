package com.galvera.Galvera.view.videoplayer;

import android.content.Context;
import android.net.Uri;

/**
 * The player for one video at a time, with its end screen. f is the video that it plays.
 */
public class x extends GalveraGenericVideoPlayerView {
  public com.galvera.Galvera.c.v f;
  
  public x(Context context) {
    super(context);
    a(new com.galvera.Galvera.view.videoplayer.a.y(context));
  }
  
  // Plays the video and hands it to each part that takes one
  public final void setVideo(com.galvera.Galvera.c.v video) {
    this.f = video;
    this.videoView.setVideoURI(Uri.parse(video.q));
    e();
    for (p part : this.parts.values())
      if (part instanceof aa)
        ((aa) part).a(video);
  }
}
