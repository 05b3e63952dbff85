package com.galvera.Galvera.communication;

import com.galvera.Galvera.communication.b.a_2;
import com.galvera.Galvera.communication.b.e;
import com.galvera.Galvera.view.videoplayer.x;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the player's events to the API.
 */
public final class y {
  
  // Posts to path the event of the button, with the player's video and the extra data
  public static void a(x player, String button, JSONObject extra, String path) {
    JSONObject event = new JSONObject();
    try {
      event.put("button", button);
      event.put("video", player.f != null ? player.f.d : null);
      event.put("data", extra);
    } catch (JSONException exception) {
      throw new IllegalArgumentException(exception);
    }
    a_2.a(e.POST, path, new StringEntity(event.toString(), ContentType.APPLICATION_JSON), null);
  }
}
