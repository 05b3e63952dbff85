package com.galvera.Galvera.view.videoplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.EnumSet;
import java.util.Set;

/**
 * A part of the player e_3, shown in the states of g_2 (all, unless the part says otherwise).
 */
public abstract class p {
  public final Set<g> g_2 = EnumSet.allOf(g.class);
  public GalveraGenericVideoPlayerView e_3;
  private final Context a;
  
  public p(Context context) {
    this.a = context;
  }
  
  protected final void a(g state) {
    this.g_2.add(state);
  }
  
  protected final View a(int layout) {
    return LayoutInflater.from(this.a).inflate(layout, null);
  }
  
  // Lays the part out in the player it was just registered with
  public abstract void b(GalveraGenericVideoPlayerView videoplayer);
  
  public abstract View c();
  
  // The name that the player knows the part by
  public abstract String d();
}
