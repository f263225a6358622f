/*
 * Sends a POST moving one item into a folder of a user and wraps the JSON answer, with the item
 * passed in, as an ItemOperationResult.
 */
package com.esri.arcgisruntime.impl.network.rest.portal;

import com.esri.arcgisruntime.impl.network.rest.portal.PortalRequest;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.google.gson.JsonParser;

import java.io.IOException;

/**
 * Moves an item to a folder ("/" for the root): POST {sharing}/content/users/{user}/items/{id}/move.
 */
public final class MoveItemRequest extends PortalRequest<ItemOperationResult> {

  /**
   * Attached to the result by parse so the caller gets the moved item back.
   */
  private final PortalItem mPortalItem;

  public MoveItemRequest(Portal portal, String username, PortalItem portalItem, String folderId) {
    super(portal, "content/users/" + username + "/items/" + portalItem.getItemId() + "/move");
    mPortalItem = portalItem;
    setPost(true);
    // A null folderId is sent as "/", so the folder parameter is always present.
    addParameter("folder", folderId != null ? folderId : "/");
  }

  public ItemOperationResult d() throws IOException {
    return execute();
  }

  @Override
  protected ItemOperationResult parse(byte[] body) {
    return ItemOperationResult.fromJson(JsonParser.parseString(toText(body)).getAsJsonObject(), mPortalItem);
  }
}
