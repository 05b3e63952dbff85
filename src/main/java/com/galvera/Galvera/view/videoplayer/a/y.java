/*
 * Drives an end-screen view with a replay button, a button whose text switches between launch and
 * install strings, and a list of related videos. a(c.v) stores the given item in j, empties the
 * list, and requests up to 8 related entries. Their reply reaches ae, which turns each entry into
 * a list item through access$2600. a(c.v) then sets up the button from j.o. l and m are shared
 * with ae: m counts added items, and l marks a request in flight until access$3200 clears it.
 */
package com.galvera.Galvera.view.videoplayer.a;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvera.Galvera.R;
import com.galvera.Galvera.view.GalveraImageView;
import com.galvera.Galvera.view.videoplayer.GalveraGenericVideoPlayerView;

public final class y extends com.galvera.Galvera.view.videoplayer.p implements com.galvera.Galvera.view.videoplayer.aa {
  /**
   * Item passed to a(c.v); access$2800 reads its o field, and the related request uses its d.
   */
  com.galvera.Galvera.c.v j;
  /**
   * True while a related request is outstanding; a(c.v) sets it, and ae clears it through
   * access$3200.
   */
  boolean l;
  /**
   * Items added since the last a(c.v); it is concatenated into the request's offset parameter.
   */
  int m;
  View c;
  LinearLayout h;
  private View k;
  private View i;
  
  public y(Context context) {
    super(context);
    this.l = false;
    this.m = 0;
    this.g_2.clear();
    a(com.galvera.Galvera.view.videoplayer.g.COMPLETED);
    this.c = a(R.layout.galvera_video_endscreen);
    this.h = this.c.findViewById(R.id.endscreenVideoContainer);
    this.k = this.c.findViewById(R.id.endscreenInstallButton);
    this.i = this.c.findViewById(R.id.galveraControlReplayButton);
    // Only replay stays usable here: play and pause are hidden.
    this.c.findViewById(R.id.galveraControlPlayButton).setVisibility(View.GONE);
    this.c.findViewById(R.id.galveraControlPauseButton).setVisibility(View.GONE);
    this.i.setOnClickListener(new z(this));
    this.k.setOnClickListener(new aa(this));
  }
  
  // Hands the video to the player when it can show a single video
  static void access$2400(y endscreen, com.galvera.Galvera.c.v video) {
    if (endscreen.e_3 instanceof com.galvera.Galvera.view.videoplayer.x) {
      ((com.galvera.Galvera.view.videoplayer.x) endscreen.e_3).setVideo(video);
    }
  }
  
  // Adds one related video thumbnail to the container
  static void access$2600(y endscreen, com.galvera.Galvera.c.v video) {
    RelativeLayout videoItem = (RelativeLayout) endscreen.a(R.layout.galvera_video_endscreen_video);
    GalveraImageView thumbnail = videoItem.findViewById(R.id.endscreenThumb);
    com.galvera.Galvera.c.w size = com.galvera.Galvera.c.w.MEDIUM;
    // The URL is j plus the MEDIUM entry of r, or null when r is null or lacks that key; the name
    // is thumb_42_med.png when d is 42.
    com.galvera.Galvera.b.a_2.a(video.r != null && video.r.containsKey(size) ? video.j + video.r.get(size) : null,
        "thumb_" + video.d + "_med.png", new ab(endscreen, thumbnail));
    videoItem.setOnClickListener(new ad(endscreen, video));
    // Items are appended to h, so they appear in the order ae reads them from the array.
    endscreen.h.addView(videoItem);
  }
  
  // Opens the store for the game, or launches it when it is already installed
  static void access$2800(y endscreen) {
    if (endscreen.j != null) {
      com.galvera.Galvera.c.m game = endscreen.j.o;
      // Uses the same d.a_2.b(game.k) test that a(c.v) uses to pick the button text, so the text
      // and the path taken here agree.
      if (!com.galvera.Galvera.d.a_2.b(game.k)) {
        endscreen.e_3.d();
        endscreen.c.post(new com.galvera.Galvera.view.v(game));
        com.galvera.Galvera.communication.y.a((com.galvera.Galvera.view.videoplayer.x) endscreen.e_3,
            "appstoreButton", null, "event/click");
      } else {
        com.galvera.Galvera.view.g.a(game.k);
        com.galvera.Galvera.communication.y.a((com.galvera.Galvera.view.videoplayer.x) endscreen.e_3,
            "playgameButton", null, "event/click");
      }
    }
  }
  
  static boolean access$3200(y endscreen) {
    // Clears the in-flight flag so a later request may start; the return value is always false.
    endscreen.l = false;
    return false;
  }
  
  @Override
  public final View c() {
    return this.c;
  }
  
  @Override
  public final String d() {
    return "endscreen";
  }
  
  @Override
  public final void b(GalveraGenericVideoPlayerView videoplayer) {
    com.galvera.Galvera.view.videoplayer.p timeline = videoplayer.b("timeline");
    com.galvera.Galvera.view.videoplayer.p bottomBar = videoplayer.b("bottombar");
    // Fills the parent, above the timeline and below the bottom bar. Each rule is skipped when that
    // part or its view is absent.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    if (timeline != null && timeline.c() != null)
      layoutParams.addRule(RelativeLayout.ABOVE, timeline.c().getId());
    if (bottomBar != null && bottomBar.c() != null)
      layoutParams.addRule(RelativeLayout.BELOW, bottomBar.c().getId());
    this.c.setLayoutParams(layoutParams);
  }
  
  @Override
  public final void a(com.galvera.Galvera.c.v videoInfo) {
    this.j = videoInfo;
    this.m = 0;
    this.l = false;
    // Clearing the list and scrolling back to 0,0 lets one end screen be reused for a new item
    // without old entries showing.
    this.h.removeAllViews();
    this.h.scrollTo(0, 0);
    if (!this.l) {
      this.l = true;
      // The offset is concatenated before formatting, so with d = 42 and m = 0 the path is
      // /videos/42/related?limit=8&offset=0; d must be an integer type for %d.
      com.galvera.Galvera.communication.b.a_2.a(com.galvera.Galvera.communication.b.e.GET, String.format("/videos/%d/related?limit=8&offset=" + this.m, this.j.d), null, new ae(this));
    }
    // The button is shown only when k exists and j.o has a non-empty k string; otherwise it is
    // hidden.
    if (this.k != null && this.j.o != null && this.j.o.k != null && this.j.o.k.length() > 0) {
      TextView textView = this.k.findViewById(R.id.endscreenInstallButtonText);
      GalveraImageView galveraImageView = this.k.findViewById(R.id.endscreenInstallButtonImage);
      this.k.setVisibility(View.VISIBLE);
      if (com.galvera.Galvera.d.a_2.b(this.j.o.k)) {
        textView.setText(R.string.galvera_launch_game_text);
      } else {
        textView.setText(R.string.galvera_install_game_text);
      }
      // Passes j.o.l.b with the name profile_avatar_7.png when j.i is 7, plus an af bound to the
      // button's image view.
      com.galvera.Galvera.b.a_2.a(this.j.o.l.b, "profile_avatar_" + this.j.i + ".png", new af(this, galveraImageView));
    } else if (this.k != null)
      this.k.setVisibility(View.GONE);
  }
}
