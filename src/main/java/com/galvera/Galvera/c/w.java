package com.galvera.Galvera.c;

/**
 * Thumbnail sizes of a video.
 */
public enum w {
  SMALL, MEDIUM, LARGE
}
