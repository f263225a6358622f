/*
 * Immutable page built by ItemSearchRequest.parse: a() is the next start or -1 when the response
 * has none, b() this page's items, c() the total, defaulting to the page size.
 */
package com.esri.arcgisruntime.impl.network.rest.portal;

import com.esri.arcgisruntime.portal.PortalItem;

import java.util.List;

/**
 * One page of an item search: the next start (-1 at the end), the items and the total.
 */
public final class ItemSearchPage {

  private final int mNextStart;
  private final List<PortalItem> mResults;
  private final int mTotal;

  ItemSearchPage(int nextStart, List<PortalItem> results, int total) {
    mNextStart = nextStart;
    mResults = results;
    mTotal = total;
  }

  public int a() {
    return mNextStart;
  }

  public List<PortalItem> b() {
    return mResults;
  }

  public int c() {
    return mTotal;
  }
}
