package com.galvera.Galvera.view.videoplayer;

/**
 * A part of the player that is handed each video it plays.
 */
public interface aa {
  void a(com.galvera.Galvera.c.v video);
}
