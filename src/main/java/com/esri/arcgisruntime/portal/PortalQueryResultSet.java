/*
 * Holds one page of search results, together with the parameters that produced it and those of the
 * following page. Callers page by passing getNextQueryParameters back to the search until it
 * returns null.
 */
package com.esri.arcgisruntime.portal;

import java.util.Collections;
import java.util.List;

/**
 * One page of portal search results, with the parameters of the next page (null when it is the last).
 */
public final class PortalQueryResultSet<T> {

  private final PortalQueryParameters mQueryParameters;
  private final PortalQueryParameters mNextQueryParameters;
  private final int mTotalResults;
  private final List<T> mResults;

  PortalQueryResultSet(PortalQueryParameters queryParameters, PortalQueryParameters nextQueryParameters,
      int totalResults, List<T> results) {
    mQueryParameters = queryParameters;
    mNextQueryParameters = nextQueryParameters;
    mTotalResults = totalResults;
    // Wraps the given list without copying, so callers cannot change the page through getResults.
    mResults = Collections.unmodifiableList(results);
  }

  public PortalQueryParameters getQueryParameters() {
    return mQueryParameters;
  }

  public PortalQueryParameters getNextQueryParameters() {
    return mNextQueryParameters;
  }

  public int getTotalResults() {
    return mTotalResults;
  }

  public List<T> getResults() {
    return mResults;
  }
}
