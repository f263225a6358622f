/*
 * Sends a POST deleting one item from a user's content and wraps the JSON answer, together with
 * the item passed in, as an ItemOperationResult through d().
 */
package com.esri.arcgisruntime.impl.network.rest.portal;

import com.esri.arcgisruntime.impl.network.rest.portal.PortalRequest;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.google.gson.JsonParser;

import java.io.IOException;

/**
 * Deletes an item: POST {sharing}/content/users/{user}/items/{id}/delete.
 */
public final class DeleteItemRequest extends PortalRequest<ItemOperationResult> {

  /**
   * Kept only so parse can attach the same item to the result; nothing from the response rebuilds
   * it.
   */
  private final PortalItem mPortalItem;

  public DeleteItemRequest(Portal portal, String username, PortalItem portalItem) {
    super(portal, "content/users/" + username + "/items/" + portalItem.getItemId() + "/delete");
    mPortalItem = portalItem;
    setPost(true);
  }

  public ItemOperationResult d() throws IOException {
    return execute();
  }

  @Override
  protected ItemOperationResult parse(byte[] body) {
    return ItemOperationResult.fromJson(JsonParser.parseString(toText(body)).getAsJsonObject(), mPortalItem);
  }
}
