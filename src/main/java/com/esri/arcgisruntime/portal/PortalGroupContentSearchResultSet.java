/*
 * Immutable record of one search page. It holds the parameters that produced the page, the
 * parameters for the following page, the total result count and the page's items. The next-page
 * parameters are null on the last page.
 */
package com.esri.arcgisruntime.portal;

import java.util.Collections;
import java.util.List;

/**
 * One page of a group content search, with the parameters of the next page (null when it is the last).
 */
public final class PortalGroupContentSearchResultSet {

  private final PortalGroupContentSearchParameters mParameters;
  private final PortalGroupContentSearchParameters mNextParameters;
  private final int mTotalResults;
  private final List<PortalItem> mResults;

  PortalGroupContentSearchResultSet(PortalGroupContentSearchParameters parameters,
      PortalGroupContentSearchParameters nextParameters, int totalResults, List<PortalItem> results) {
    mParameters = parameters;
    mNextParameters = nextParameters;
    mTotalResults = totalResults;
    // Wraps rather than copies, so later changes to the caller's list still show through; a null
    // list throws here.
    mResults = Collections.unmodifiableList(results);
  }

  public PortalGroupContentSearchParameters getSearchParameters() {
    return mParameters;
  }

  public PortalGroupContentSearchParameters getNextSearchParameters() {
    return mNextParameters;
  }

  public int getTotalResults() {
    return mTotalResults;
  }

  public List<PortalItem> getResults() {
    return mResults;
  }
}
