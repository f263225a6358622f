/*
 * Carries the group ids an unshare call succeeded for, as derived by ItemRequests.without. The
 * list is stored as given.
 */
package com.esri.arcgisruntime.impl.network.rest.portal.item;

import java.util.List;

/**
 * The groups an item was unshared from.
 */
public final class UnshareGroupsResponse {

  private final List<String> mGroupIds;

  UnshareGroupsResponse(List<String> groupIds) {
    mGroupIds = groupIds;
  }

  public List<String> getGroupIds() {
    return mGroupIds;
  }
}
