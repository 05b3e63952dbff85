package com.galvera.Galvera.view.videoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The player view: a VideoView and the parts registered by name, each shown only in its states.
 */
public class GalveraGenericVideoPlayerView extends RelativeLayout {
  protected final VideoView videoView;
  protected final Map<String, p> parts = new LinkedHashMap<String, p>();
  private g state = g.IDLE;
  
  public GalveraGenericVideoPlayerView(Context context) {
    super(context);
    com.galvera.Galvera.d.a_2.a = context;
    this.videoView = new VideoView(context);
    addView(this.videoView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer player) {
        a(g.COMPLETED);
      }
    });
  }
  
  protected final void a(p part) {
    part.e_3 = this;
    this.parts.put(part.d(), part);
    part.b(this);
    addView(part.c());
    a(this.state);
  }
  
  public final p b(String name) {
    return this.parts.get(name);
  }
  
  // Enters the state: shows the parts whose states hold it, hides the others
  public final void a(g newState) {
    this.state = newState;
    for (p part : this.parts.values())
      part.c().setVisibility(part.g_2.contains(newState) ? View.VISIBLE : View.GONE);
  }
  
  // Stops playback
  public final void d() {
    this.videoView.stopPlayback();
  }
  
  // Plays the video again from its start
  public final void e() {
    this.videoView.seekTo(0);
    this.videoView.start();
    a(g.PLAYING);
  }
}
