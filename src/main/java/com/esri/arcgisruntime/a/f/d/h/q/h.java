package com.esri.arcgisruntime.a.f.d.h.q;

import com.esri.arcgisruntime.impl.network.rest.portal.PortalRequest;
import com.esri.arcgisruntime.portal.Portal;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

/**
 * Deletes a folder: POST {sharing}/content/users/{user}/{folderId}/delete.
 */
public final class h extends PortalRequest<f> {

  public h(Portal portal, String username, String folderId) {
    super(portal, "content/users/" + username + "/" + folderId + "/delete");
    setPost(true);
  }

  public f d() throws IOException {
    return execute();
  }

  @Override
  protected f parse(byte[] body) {
    JsonObject json = JsonParser.parseString(toText(body)).getAsJsonObject();
    return new f(null, json.has("success") && json.get("success").getAsBoolean());
  }
}
