package com.galvera.Galvera.c;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A video as the API gives it; without id or url it is malformed.
 */
public final class v {
  public final int d;
  // the profile id, which names the cached avatar
  public final String i;
  // the thumbnails' base URL, and their file names by size in r
  public final String j;
  public final Map<w, String> r = new EnumMap<w, String>(w.class);
  // the game, or null
  public final m o;
  // what the player plays
  public final String q;
  
  public v(JSONObject json) throws JSONException {
    this.d = json.getInt("id");
    this.q = json.getString("url");
    this.i = json.optString("profileId");
    this.j = json.optString("thumbnailBase");
    JSONObject thumbnails = json.optJSONObject("thumbnails");
    for (w size : w.values()) {
      String name = size.name().toLowerCase(Locale.ROOT);
      if (thumbnails != null && thumbnails.has(name))
        this.r.put(size, thumbnails.getString(name));
    }
    this.o = json.has("game") ? new m(json.getJSONObject("game")) : null;
  }
}
