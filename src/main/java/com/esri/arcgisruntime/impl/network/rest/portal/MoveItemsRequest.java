/*
 * Sends one POST moving many items at once and maps each per-item entry of the answer back to the
 * PortalItem it names. The constructor records items by id while building the comma-separated id
 * list, and parse looks each result's itemId up in that map.
 */
package com.esri.arcgisruntime.impl.network.rest.portal;

import com.esri.arcgisruntime.impl.network.rest.portal.PortalRequest;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Moves several items to a folder ("/" for the root): POST {sharing}/content/users/{user}/moveItems.
 */
public final class MoveItemsRequest extends PortalRequest<MoveItemsResponse> {

  /**
   * Keyed by item id; a duplicate id keeps the last item passed, and a result whose id is absent
   * or unknown gets a null item.
   */
  private final Map<String, PortalItem> mItems = new HashMap<>();

  public MoveItemsRequest(Portal portal, String username, Iterable<PortalItem> portalItems, String folderId) {
    super(portal, "content/users/" + username + "/moveItems");
    setPost(true);
    StringBuilder ids = new StringBuilder();
    for (PortalItem portalItem : portalItems) {
      mItems.put(portalItem.getItemId(), portalItem);
      // A comma goes only between ids: a, b, c gives "a,b,c", and no items give an empty string.
      ids.append(ids.length() > 0 ? "," : "").append(portalItem.getItemId());
    }
    addParameter("items", ids.toString());
    addParameter("folder", folderId != null ? folderId : "/");
  }

  public MoveItemsResponse d() throws IOException {
    return execute();
  }

  @Override
  protected MoveItemsResponse parse(byte[] body) {
    JsonObject json = JsonParser.parseString(toText(body)).getAsJsonObject();
    if (!json.has("results")) {
      // No "results" array yields a response whose list is null rather than empty.
      return new MoveItemsResponse(null);
    }
    List<ItemOperationResult> results = new ArrayList<>();
    for (JsonElement result : json.getAsJsonArray("results")) {
      JsonObject object = result.getAsJsonObject();
      String itemId = object.has("itemId") ? object.get("itemId").getAsString() : null;
      results.add(ItemOperationResult.fromJson(object, mItems.get(itemId)));
    }
    return new MoveItemsResponse(results);
  }
}
