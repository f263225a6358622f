/*
 * Carries the group ids a share call succeeded for, as derived by ItemRequests.without. The list
 * is stored as given.
 */
package com.esri.arcgisruntime.impl.network.rest.portal.item;

import java.util.List;

/**
 * The groups an item was shared with.
 */
public final class ShareGroupsResponse {

  private final List<String> mGroupIds;

  ShareGroupsResponse(List<String> groupIds) {
    mGroupIds = groupIds;
  }

  public List<String> getGroupIds() {
    return mGroupIds;
  }
}
