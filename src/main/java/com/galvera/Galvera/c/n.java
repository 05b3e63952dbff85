package com.galvera.Galvera.c;

import org.json.JSONObject;

/**
 * A game's profile; b is its avatar URL.
 */
public final class n {
  public final String b;
  
  public n(JSONObject json) {
    this.b = json != null ? json.optString("avatar", null) : null;
  }
}
