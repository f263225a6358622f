/*
 * Sends an item search with caller-supplied query parameters, across the portal or inside one
 * group, and turns the JSON answer into an ItemSearchPage. Results are rebuilt as PortalItems
 * bound to this portal, and the paging numbers are read with GroupSearchRequest.intOf.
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
import java.util.List;
import java.util.Map;

/**
 * Searches the portal's items: {sharing}/search?q=..&num=..&start=.., or the items of a group
 * ({sharing}/content/groups/{groupId}/search) when a group id is given.
 */
public final class ItemSearchRequest extends PortalRequest<ItemSearchPage> {

  private final Portal mPortal;

  public ItemSearchRequest(Portal portal, List<Map.Entry<String, String>> queryParameters, String groupId) {
    // A null groupId picks the portal-wide path; "g1" gives content/groups/g1/search, both
    // relative to the sharing URL.
    super(portal, groupId == null ? "search" : "content/groups/" + groupId + "/search");
    mPortal = portal;
    addParameters(queryParameters);
  }

  public ItemSearchPage d() throws IOException {
    return execute();
  }

  @Override
  protected ItemSearchPage parse(byte[] body) {
    JsonObject json = JsonParser.parseString(toText(body)).getAsJsonObject();
    List<PortalItem> items = new ArrayList<>();
    if (json.has("results")) {
      for (JsonElement result : json.getAsJsonArray("results")) {
        items.add(PortalItem.fromJson(result.toString(), mPortal));
      }
    }
    // Without "nextStart" the page reports -1, and without "total" it reports the items parsed
    // here: 10 results and no total give 10.
    return new ItemSearchPage(GroupSearchRequest.intOf(json, "nextStart", -1), items, GroupSearchRequest.intOf(json, "total", items.size()));
  }
}
