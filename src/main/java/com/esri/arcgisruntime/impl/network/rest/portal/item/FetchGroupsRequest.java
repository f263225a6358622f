/*
 * Asks which groups an item is shared with and splits the JSON answer into three PortalGroup lists
 * for PortalItemGroups. parse() calls groups() once for each key, in the order admin, member,
 * other, which matches the constructor's arguments.
 */
package com.esri.arcgisruntime.impl.network.rest.portal.item;

import com.esri.arcgisruntime.impl.network.rest.portal.PortalRequest;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalGroup;
import com.esri.arcgisruntime.portal.PortalItemGroups;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the groups an item is shared with: {sharing}/content/items/{id}/groups (admin, member, other).
 */
public final class FetchGroupsRequest extends PortalRequest<PortalItemGroups> {

  private final Portal mPortal;

  public FetchGroupsRequest(Portal portal, String itemId) {
    super(portal, "content/items/" + itemId + "/groups");
    mPortal = portal;
  }

  @Override
  protected PortalItemGroups parse(byte[] body) {
    JsonObject json = JsonParser.parseString(toText(body)).getAsJsonObject();
    return new PortalItemGroups(groups(json, "admin"), groups(json, "member"), groups(json, "other"));
  }

  /**
   * Serializes each array element back to text and hands it to PortalGroup.fromJson with the
   * stored portal. An absent key gives an empty list.
   */
  private List<PortalGroup> groups(JsonObject json, String name) {
    List<PortalGroup> groups = new ArrayList<>();
    if (json.has(name)) {
      for (JsonElement group : json.getAsJsonArray(name)) {
        groups.add(PortalGroup.fromJson(group.toString(), mPortal));
      }
    }
    return groups;
  }
}
