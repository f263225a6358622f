/*
 * Wraps the sharing state parsed by SharingInfoRequest. getResult() is null when the response had
 * no sharing object.
 */
package com.esri.arcgisruntime.impl.network.rest.portal.item;

import com.esri.arcgisruntime.portal.PortalItem;

import java.util.List;

/**
 * How an item is shared: its access and the groups it is shared with.
 */
public final class SharingInfo {

  private final Result mResult;

  SharingInfo(Result result) {
    mResult = result;
  }

  public Result getResult() {
    return mResult;
  }

  /**
   * mAccess is null when the access key is absent. The group list from SharingInfoRequest is
   * empty, never null.
   */
  public static final class Result {

    private final PortalItem.Access mAccess;
    private final List<String> mGroupIds;

    Result(PortalItem.Access access, List<String> groupIds) {
      mAccess = access;
      mGroupIds = groupIds;
    }

    public PortalItem.Access getAccess() {
      return mAccess;
    }

    public List<String> getGroupIds() {
      return mGroupIds;
    }
  }
}
