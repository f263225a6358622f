/*
 * Sends a group search with caller-supplied query parameters, as a GET unless the request
 * configuration forces POST, and turns the JSON answer into a GroupSearchPage. Each result is
 * rebuilt as a PortalGroup bound to the same portal, and intOf reads the paging numbers with
 * defaults; ItemSearchRequest reuses intOf.
 */
package com.esri.arcgisruntime.impl.network.rest.portal;

import com.esri.arcgisruntime.impl.network.rest.portal.PortalRequest;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalGroup;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Searches the portal's groups: {sharing}/community/groups?q=..&num=..&start=..
 */
public final class GroupSearchRequest extends PortalRequest<GroupSearchPage> {

  private final Portal mPortal;

  public GroupSearchRequest(Portal portal, List<Map.Entry<String, String>> queryParameters) {
    super(portal, "community/groups");
    mPortal = portal;
    // Entries with a null value are skipped and order is kept, so a repeated key is sent
    // repeatedly.
    addParameters(queryParameters);
  }

  public GroupSearchPage d() throws IOException {
    return execute();
  }

  @Override
  protected GroupSearchPage parse(byte[] body) {
    JsonObject json = JsonParser.parseString(toText(body)).getAsJsonObject();
    List<PortalGroup> groups = new ArrayList<>();
    if (json.has("results")) {
      for (JsonElement result : json.getAsJsonArray("results")) {
        groups.add(PortalGroup.fromJson(result.toString(), mPortal));
      }
    }
    return new GroupSearchPage(intOf(json, "nextStart", -1), groups, intOf(json, "total", groups.size()));
  }

  static int intOf(JsonObject json, String name, int defaultValue) {
    // A missing or JSON null field yields the default: {"total":null} with default 3 gives 3; a
    // non-numeric value throws from getAsInt.
    return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsInt() : defaultValue;
  }
}
