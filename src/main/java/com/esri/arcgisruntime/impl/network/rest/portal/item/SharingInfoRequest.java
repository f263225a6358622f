/*
 * Reads an item's owner-scoped record and keeps only its sharing object, as a SharingInfo. The
 * rest of the item JSON is ignored.
 */
package com.esri.arcgisruntime.impl.network.rest.portal.item;

import com.esri.arcgisruntime.impl.network.rest.portal.PortalRequest;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.support.portal.LocaleUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads how an item is shared: {sharing}/content/users/{owner}/items/{id} ("sharing": access, groups).
 */
public final class SharingInfoRequest extends PortalRequest<SharingInfo> {

  public SharingInfoRequest(Portal portal, PortalItem portalItem) {
    super(portal, ItemRequests.userItemPath(portalItem, null));
  }

  @Override
  protected SharingInfo parse(byte[] body) {
    JsonObject json = JsonParser.parseString(toText(body)).getAsJsonObject();
    // A missing sharing key, or one that is not a JSON object, yields a SharingInfo whose result
    // is null instead of an error.
    if (!json.has("sharing") || !json.get("sharing").isJsonObject()) {
      return new SharingInfo(null);
    }
    JsonObject sharing = json.getAsJsonObject("sharing");
    // The access value is converted to PortalItem.Access by a Gson from LocaleUtils. An absent key
    // leaves access null.
    PortalItem.Access access = sharing.has("access")
        ? LocaleUtils.getGsonBuilder().create().fromJson(sharing.get("access"), PortalItem.Access.class) : null;
    List<String> groupIds = new ArrayList<>();
    if (sharing.has("groups")) {
      for (JsonElement group : sharing.getAsJsonArray("groups")) {
        groupIds.add(group.getAsString());
      }
    }
    return new SharingInfo(new SharingInfo.Result(access, groupIds));
  }
}
