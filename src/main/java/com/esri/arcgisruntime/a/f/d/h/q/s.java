package com.esri.arcgisruntime.a.f.d.h.q;

import com.esri.arcgisruntime.impl.network.rest.portal.PortalRequest;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.google.gson.JsonParser;

import java.io.IOException;

/**
 * Deletes an item: POST {sharing}/content/users/{user}/items/{id}/delete.
 */
public final class s extends PortalRequest<w> {

  private final PortalItem mPortalItem;

  public s(Portal portal, String username, PortalItem portalItem) {
    super(portal, "content/users/" + username + "/items/" + portalItem.getItemId() + "/delete");
    mPortalItem = portalItem;
    setPost(true);
  }

  public w d() throws IOException {
    return execute();
  }

  @Override
  protected w parse(byte[] body) {
    return w.fromJson(JsonParser.parseString(toText(body)).getAsJsonObject(), mPortalItem);
  }
}
