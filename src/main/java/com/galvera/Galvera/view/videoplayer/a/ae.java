/*
 * Handles the reply to the end screen's related-videos request, adding one list item per JSON
 * object and then clearing y's in-flight flag l.
 */
package com.galvera.Galvera.view.videoplayer.a;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ae implements com.galvera.Galvera.communication.b.k {
  final y a;
  
  ae(y endscreen) {
    this.a = endscreen;
  }
  
  @Override
  public void a(Exception exception) {
    
  }
  
  @Override
  public void a(long l) {
    
  }
  
  @Override
  public void a(Object o) {
    JSONArray jsonarray = (JSONArray) o;
    for (int i = 0; i < jsonarray.length(); i++) {
      try {
        JSONObject jsonobject = jsonarray.getJSONObject(i);
        y.access$2600(this.a, new com.galvera.Galvera.c.v(jsonobject));
        // m is raised only after the item is added, so of 3 entries with 1 malformed, m rises by
        // 2.
        this.a.m++;
      } catch (JSONException jsonexception) {
        // malformed entries are skipped
      }
    }
    y.access$3200(this.a);
  }
}
