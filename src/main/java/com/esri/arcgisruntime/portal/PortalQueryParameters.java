/*
 * Collects the query text and the paging and sorting settings of a portal search, and turns them
 * into request parameters. Callers set the query directly, or build it from an item type, group id
 * and search text. The package then calls a to get the q, num, start, sortField and sortOrder
 * entries. Paging goes through withNextStart, which copies every setting into a new instance, so
 * each page keeps its own parameters.
 */
package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.util.StringUtils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The parameters of a portal search for items or groups: the query, paging and sorting.
 */
public final class PortalQueryParameters {

  private static final int DEFAULT_LIMIT = 10;

  /**
   * The order of sorted results.
   */
  public enum SortOrder {
    ASCENDING("asc"),
    DESCENDING("desc");

    private final String mValue;

    SortOrder(String value) {
      mValue = value;
    }

    @Override
    public String toString() {
      return mValue;
    }
  }

  private String mQuery;
  /**
   * Ten results per page unless a constructor or setLimit changes it; the value is sent as num.
   */
  private int mLimit = DEFAULT_LIMIT;
  /**
   * Start indexes count from 1, the first result.
   */
  private int mStartIndex = 1;
  private String mSortField;
  private SortOrder mSortOrder;
  private boolean mCanSearchPublic = true;

  public PortalQueryParameters() {
  }

  public PortalQueryParameters(String query) {
    mQuery = query;
  }

  public PortalQueryParameters(String query, int limit) {
    mQuery = query;
    setLimit(limit);
  }

  public String getQuery() {
    return mQuery;
  }

  public void setQuery(String query) {
    mQuery = query;
  }

  /**
   * Searches items of the type, optionally only those shared with the group and those matching the search
   * string: type:"Web Map" AND group:"id" AND (search).
   */
  public void setQuery(PortalItem.Type type, String groupId, String searchString) {
    // Terms join with AND in a fixed order. Only the search text is put in parentheses, and only
    // when a term comes before it. With no type, group "g1" and text "roads", the query is
    // group:"g1" AND (roads). With text alone it is just roads, and with all three empty it is the
    // empty string.
    StringBuilder query = new StringBuilder();
    if (type != null) {
      query.append("type:\"").append(type).append('"');
    }
    if (StringUtils.isNotEmpty(groupId)) {
      query.append(query.length() > 0 ? " AND " : "").append("group:\"").append(groupId).append('"');
    }
    if (StringUtils.isNotEmpty(searchString)) {
      query.append(query.length() > 0 ? " AND (" + searchString + ")" : searchString);
    }
    mQuery = query.toString();
  }

  /**
   * Searches the items shared with the group.
   */
  public void setQueryForItemsInGroup(String groupId) {
    Preconditions.checkNotEmpty(groupId, "groupId");
    mQuery = "group:\"" + groupId + "\"";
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

  public SortOrder getSortOrder() {
    return mSortOrder;
  }

  public void setSortOrder(SortOrder sortOrder) {
    mSortOrder = sortOrder;
  }

  public boolean isCanSearchPublic() {
    return mCanSearchPublic;
  }

  public void setCanSearchPublic(boolean canSearchPublic) {
    mCanSearchPublic = canSearchPublic;
  }

  /**
   * The same query starting at the portal's "nextStart"; null when there are no more results (-1).
   */
  PortalQueryParameters withNextStart(int nextStart) {
    // Zero, as well as negative values, ends paging here.
    if (nextStart <= 0) {
      return null;
    }
    // Every field is copied, so changing the returned page's settings leaves this instance
    // unchanged.
    PortalQueryParameters next = new PortalQueryParameters(mQuery);
    next.mLimit = mLimit;
    next.mStartIndex = nextStart;
    next.mSortField = mSortField;
    next.mSortOrder = mSortOrder;
    next.mCanSearchPublic = mCanSearchPublic;
    return next;
  }

  /**
   * The search request parameters (q, num, start, sortField, sortOrder). A search limited to the
   * organization adds its orgid to the query.
   */
  List<Map.Entry<String, String>> a(boolean isItemSearch, String organizationId) {
    List<Map.Entry<String, String>> parameters = new ArrayList<>();
    // A null query becomes empty so the orgid clause can stand alone.
    String query = mQuery != null ? mQuery : "";
    if (StringUtils.isNotEmpty(organizationId)) {
      // The query is put in parentheses so its own OR terms stay inside the org filter. Query
      // roads OR rivers with org o1 gives (roads OR rivers) AND orgid:o1, and an empty query gives
      // orgid:o1.
      query = query.isEmpty() ? "orgid:" + organizationId : "(" + query + ") AND orgid:" + organizationId;
    }
    parameters.add(new AbstractMap.SimpleEntry<>("q", query));
    parameters.add(new AbstractMap.SimpleEntry<>("num", String.valueOf(mLimit)));
    parameters.add(new AbstractMap.SimpleEntry<>("start", String.valueOf(mStartIndex)));
    // A sort order is only sent with a non-empty sort field; without a sort field, both are left
    // out.
    if (StringUtils.isNotEmpty(mSortField)) {
      parameters.add(new AbstractMap.SimpleEntry<>("sortField", mSortField));
      if (mSortOrder != null) {
        parameters.add(new AbstractMap.SimpleEntry<>("sortOrder", mSortOrder.toString()));
      }
    }
    return parameters;
  }
}
