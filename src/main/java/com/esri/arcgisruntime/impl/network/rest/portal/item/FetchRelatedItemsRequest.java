/*
 * Queries the items related to one item through the given relationship types and direction, and
 * returns them as PortalItem objects bound to the portal. The constructors turn the relationship
 * arguments into query parameters, and parse() reads the relatedItems array.
 */
package com.esri.arcgisruntime.impl.network.rest.portal.item;

import com.esri.arcgisruntime.impl.network.rest.portal.PortalRequest;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.portal.PortalItemRelationship;
import com.esri.arcgisruntime.portal.PortalItemRelationshipDirection;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fetches an item's related items: {sharing}/content/items/{id}/relatedItems?relationshipTypes=..&direction=..
 */
public final class FetchRelatedItemsRequest extends PortalRequest<RelatedItemsResponse> {

  private final Portal mPortal;

  public FetchRelatedItemsRequest(Portal portal, String itemId, PortalItemRelationship relationship,
      PortalItemRelationshipDirection direction) {
    // A single relationship is wrapped in a one-element list, so both constructors share the
    // joining logic.
    this(portal, itemId, Collections.singletonList(relationship), direction);
  }

  public FetchRelatedItemsRequest(Portal portal, String itemId, Iterable<PortalItemRelationship> relationships,
      PortalItemRelationshipDirection direction) {
    super(portal, "content/items/" + itemId + "/relatedItems");
    mPortal = portal;
    StringBuilder types = new StringBuilder();
    for (PortalItemRelationship relationship : relationships) {
      // A comma goes only between entries, and each entry is the relationship's toString(). For
      // two relationships A and B the parameter becomes "A,B", and an empty iterable gives an
      // empty string.
      types.append(types.length() > 0 ? "," : "").append(relationship);
    }
    addParameter("relationshipTypes", types.toString());
    addParameter("direction", direction);
  }

  @Override
  protected RelatedItemsResponse parse(byte[] body) {
    JsonObject json = JsonParser.parseString(toText(body)).getAsJsonObject();
    List<PortalItem> items = new ArrayList<>();
    if (json.has("relatedItems")) {
      for (JsonElement item : json.getAsJsonArray("relatedItems")) {
        items.add(PortalItem.fromJson(item.toString(), mPortal));
      }
    }
    return new RelatedItemsResponse(items);
  }
}
