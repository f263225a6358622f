/*
 * Posts a share call for an item under its owner, either with the everyone and org flags or with a
 * group list. It reports which groups actually received the item by removing the notSharedWith ids
 * from those requested.
 */
package com.esri.arcgisruntime.impl.network.rest.portal.item;

import com.esri.arcgisruntime.impl.network.rest.portal.PortalRequest;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.google.gson.JsonParser;

import java.util.Collections;

/**
 * Shares an item with everyone / the organization, or with groups:
 * POST {sharing}/content/users/{owner}/items/{id}/share.
 */
public final class ShareRequest extends PortalRequest<ShareGroupsResponse> {

  private final Iterable<String> mGroupIds;

  public ShareRequest(Portal portal, PortalItem portalItem, boolean everyone, boolean organization) {
    super(portal, ItemRequests.userItemPath(portalItem, "share"));
    // The everyone/org form asks for no groups. The empty list therefore makes parse() always
    // return an empty group list.
    mGroupIds = Collections.emptyList();
    setPost(true);
    addParameter("everyone", everyone);
    addParameter("org", organization);
  }

  public ShareRequest(Portal portal, PortalItem portalItem, Iterable<String> groupIds) {
    super(portal, ItemRequests.userItemPath(portalItem, "share"));
    mGroupIds = groupIds;
    setPost(true);
    addParameter("groups", ItemRequests.join(groupIds));
  }

  @Override
  protected ShareGroupsResponse parse(byte[] body) {
    return new ShareGroupsResponse(ItemRequests.without(mGroupIds,
        JsonParser.parseString(toText(body)).getAsJsonObject(), "notSharedWith"));
  }
}
