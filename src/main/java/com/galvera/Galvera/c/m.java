package com.galvera.Galvera.c;

import org.json.JSONObject;

/**
 * A game: k is its Android package, l its profile.
 */
public final class m {
  public final String k;
  public final n l;
  
  public m(JSONObject json) {
    this.k = json.optString("package", null);
    this.l = new n(json.optJSONObject("profile"));
  }
}
