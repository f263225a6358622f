/*
 * Posts an unshare call for the listed groups and returns the requested ids minus those the
 * response lists under notUnsharedFrom.
 */
package com.esri.arcgisruntime.impl.network.rest.portal.item;

import com.esri.arcgisruntime.impl.network.rest.portal.PortalRequest;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.google.gson.JsonParser;

/**
 * Unshares an item from groups: POST {sharing}/content/users/{owner}/items/{id}/unshare.
 */
public final class UnshareGroupsRequest extends PortalRequest<UnshareGroupsResponse> {

  private final Iterable<String> mGroupIds;

  public UnshareGroupsRequest(Portal portal, PortalItem portalItem, Iterable<String> groupIds) {
    super(portal, ItemRequests.userItemPath(portalItem, "unshare"));
    // The ids are kept because the response lists only failures, and parse() needs the original
    // list to derive the successes. The iterable is read twice: once here through join and again
    // in parse().
    mGroupIds = groupIds;
    setPost(true);
    addParameter("groups", ItemRequests.join(groupIds));
  }

  @Override
  protected UnshareGroupsResponse parse(byte[] body) {
    return new UnshareGroupsResponse(ItemRequests.without(mGroupIds,
        JsonParser.parseString(toText(body)).getAsJsonObject(), "notUnsharedFrom"));
  }
}
