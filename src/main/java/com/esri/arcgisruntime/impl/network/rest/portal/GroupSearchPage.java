/*
 * Immutable page built by GroupSearchRequest.parse: a() is the next start or -1 when the response
 * has none, b() this page's groups, c() the total, defaulting to the page size.
 */
package com.esri.arcgisruntime.impl.network.rest.portal;

import com.esri.arcgisruntime.portal.PortalGroup;

import java.util.List;

/**
 * One page of a group search: the next start (-1 at the end), the groups and the total.
 */
public final class GroupSearchPage {

  private final int mNextStart;
  private final List<PortalGroup> mResults;
  private final int mTotal;

  GroupSearchPage(int nextStart, List<PortalGroup> results, int total) {
    mNextStart = nextStart;
    mResults = results;
    mTotal = total;
  }

  public int a() {
    return mNextStart;
  }

  public List<PortalGroup> b() {
    return mResults;
  }

  public int c() {
    return mTotal;
  }
}
