/*
 * Holds the mutable settings of a paged group-content search and turns them into request
 * parameters. toQueryParams renders query, page size, start index and sort as ordered name-value
 * pairs, optionally restricted to one organization. withNextQuery copies the settings into a new
 * instance positioned at the next page's start, leaving this one unchanged.
 */
package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.internal.util.StringUtils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The parameters of a search for the items shared with a group.
 */
public final class PortalGroupContentSearchParameters {

  private static final int DEFAULT_LIMIT = 10;

  private String mQuery;
  private int mLimit = DEFAULT_LIMIT;
  /**
   * Defaults to 1, the first result; withNextQuery treats a start of 0 or less as "no next page".
   */
  private int mStartIndex = 1;
  private String mSortField;
  private PortalQueryParameters.SortOrder mSortOrder;
  private boolean mSearchPublic = true;

  public PortalGroupContentSearchParameters(String query) {
    mQuery = query;
  }

  public PortalGroupContentSearchParameters(String query, int limit) {
    mQuery = query;
    mLimit = limit;
  }

  public String getQuery() {
    return mQuery;
  }

  public void setQuery(String query) {
    mQuery = query;
  }

  public int getLimit() {
    return mLimit;
  }

  public void setLimit(int limit) {
    mLimit = limit;
  }

  public int getStartIndex() {
    return mStartIndex;
  }

  public void setStartIndex(int startIndex) {
    mStartIndex = startIndex;
  }

  public String getSortField() {
    return mSortField;
  }

  public void setSortField(String sortField) {
    mSortField = sortField;
  }

  public PortalQueryParameters.SortOrder getSortOrder() {
    return mSortOrder;
  }

  public void setSortOrder(PortalQueryParameters.SortOrder sortOrder) {
    mSortOrder = sortOrder;
  }

  public boolean isSearchPublic() {
    return mSearchPublic;
  }

  public void setSearchPublic(boolean searchPublic) {
    mSearchPublic = searchPublic;
  }

  /**
   * The same search starting at the portal's "nextStart"; null when there are no more results.
   */
  PortalGroupContentSearchParameters withNextQuery(int nextStart) {
    // A zero or negative start means there are no more results, so callers get null and stop
    // paging.
    if (nextStart <= 0) {
      return null;
    }
    // Builds a new object instead of mutating this one, so the current page's parameters stay
    // valid; the two-argument constructor sets query and limit, and the rest is copied field by
    // field.
    PortalGroupContentSearchParameters next = new PortalGroupContentSearchParameters(mQuery, mLimit);
    next.mStartIndex = nextStart;
    next.mSortField = mSortField;
    next.mSortOrder = mSortOrder;
    next.mSearchPublic = mSearchPublic;
    return next;
  }

  /**
   * The request parameters (q, num, start, sortField, sortOrder); an organization id limits the search to it.
   */
  List<Map.Entry<String, String>> toQueryParams(String organizationId) {
    List<Map.Entry<String, String>> parameters = new ArrayList<>();
    String query = mQuery != null ? mQuery : "";
    if (StringUtils.isNotEmpty(organizationId)) {
      // Parentheses keep the query's own OR terms from binding to the org filter: query tags:a OR
      // tags:b with organization abc gives (tags:a OR tags:b) AND orgid:abc, while a null or empty
      // query gives just orgid:abc.
      query = query.isEmpty() ? "orgid:" + organizationId : "(" + query + ") AND orgid:" + organizationId;
    }
    parameters.add(new AbstractMap.SimpleEntry<>("q", query));
    parameters.add(new AbstractMap.SimpleEntry<>("num", String.valueOf(mLimit)));
    parameters.add(new AbstractMap.SimpleEntry<>("start", String.valueOf(mStartIndex)));
    // Sort order is sent only together with a sort field: an order without a field is dropped, and
    // a field without an order is sent alone.
    if (StringUtils.isNotEmpty(mSortField)) {
      parameters.add(new AbstractMap.SimpleEntry<>("sortField", mSortField));
      if (mSortOrder != null) {
        parameters.add(new AbstractMap.SimpleEntry<>("sortOrder", mSortOrder.toString()));
      }
    }
    return parameters;
  }
}
