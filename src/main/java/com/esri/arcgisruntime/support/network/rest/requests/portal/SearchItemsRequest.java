/*
 * Runs one page of a search over a group's shared content. The caller's query parameters are added
 * to the request, and parse turns the reply's results array into PortalItem objects bound to the
 * same portal. It then wraps them with the paging numbers in a SearchItemsResponse.
 */
package com.esri.arcgisruntime.support.network.rest.requests.portal;

import com.esri.arcgisruntime.impl.network.rest.portal.PortalRequest;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Searches the items shared with a group: {sharing}/content/groups/{id}/search?q=..&num=..&start=..
 */
public final class SearchItemsRequest extends PortalRequest<SearchItemsResponse> {

  /**
   * Kept so that each parsed item is tied to the portal that ran the search.
   */
  private final Portal mPortal;

  public SearchItemsRequest(Portal portal, List<Map.Entry<String, String>> queryParameters, String groupId) {
    super(portal, "content/groups/" + groupId + "/search");
    mPortal = portal;
    addParameters(queryParameters);
  }

  @Override
  protected SearchItemsResponse parse(byte[] body) {
    JsonObject json = JsonParser.parseString(toText(body)).getAsJsonObject();
    List<PortalItem> items = new ArrayList<>();
    // A reply with no results key gives an empty page, not an error.
    if (json.has("results")) {
      for (JsonElement item : json.getAsJsonArray("results")) {
        items.add(PortalItem.fromJson(item.toString(), mPortal));
      }
    }
    // A missing nextStart becomes -1, which callers read as "no further page".
    int nextStart = json.has("nextStart") ? json.get("nextStart").getAsInt() : -1;
    // Without a total, the page size stands in: three results and no total give a total count of
    // 3.
    int total = json.has("total") ? json.get("total").getAsInt() : items.size();
    return new SearchItemsResponse(nextStart, total, items);
  }
}
