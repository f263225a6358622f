package com.esri.arcgisruntime.a.f.d.h.q;

import com.esri.arcgisruntime.impl.network.rest.portal.PortalRequest;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalFolder;
import com.esri.arcgisruntime.support.portal.LocaleUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

/**
 * Creates a folder: POST {sharing}/content/users/{user}/createFolder.
 */
public final class g extends PortalRequest<f> {

  public g(Portal portal, String username, String title) {
    super(portal, "content/users/" + username + "/createFolder");
    setPost(true);
    addParameter("title", title);
  }

  public f d() throws IOException {
    return execute();
  }

  @Override
  protected f parse(byte[] body) {
    JsonObject json = JsonParser.parseString(toText(body)).getAsJsonObject();
    PortalFolder folder = json.has("folder")
        ? LocaleUtils.getGsonBuilder().create().fromJson(json.get("folder"), PortalFolder.class) : null;
    return new f(folder, json.has("success") && json.get("success").getAsBoolean());
  }
}
