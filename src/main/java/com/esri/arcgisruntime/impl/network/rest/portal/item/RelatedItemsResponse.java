/*
 * Holds the related items from FetchRelatedItemsRequest behind a read-only view, so callers of
 * getItems() cannot add or remove entries.
 */
package com.esri.arcgisruntime.impl.network.rest.portal.item;

import com.esri.arcgisruntime.portal.PortalItem;

import java.util.Collections;
import java.util.List;

public final class RelatedItemsResponse {

  private final List<PortalItem> mItems;

  RelatedItemsResponse(List<PortalItem> items) {
    mItems = Collections.unmodifiableList(items);
  }

  public List<PortalItem> getItems() {
    return mItems;
  }
}
