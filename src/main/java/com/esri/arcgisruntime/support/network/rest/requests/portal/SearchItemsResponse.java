/*
 * Holds one page of a group content search as three immutable values, built only by
 * SearchItemsRequest in the same package.
 */
package com.esri.arcgisruntime.support.network.rest.requests.portal;

import com.esri.arcgisruntime.portal.PortalItem;

import java.util.List;

/**
 * One page of a group content search: the next start (-1 at the end), the total and the items.
 */
public final class SearchItemsResponse {

  /**
   * Holds the reply's nextStart value, or -1 when there is no further page.
   */
  private final int mNextQuery;
  private final int mTotalCount;
  private final List<PortalItem> mResults;

  SearchItemsResponse(int nextQuery, int totalCount, List<PortalItem> results) {
    mNextQuery = nextQuery;
    mTotalCount = totalCount;
    // The list is stored as given, so callers see the list that parse built.
    mResults = results;
  }

  public int getNextQuery() {
    return mNextQuery;
  }

  public int getTotalCount() {
    return mTotalCount;
  }

  public List<PortalItem> getResults() {
    return mResults;
  }
}
