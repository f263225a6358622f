/*
 * Immutable wrapper built by MoveItemsRequest.parse; a() returns the per-item results in response
 * order, or null when the response had none.
 */
package com.esri.arcgisruntime.impl.network.rest.portal;

import java.util.List;

/**
 * The per-item results of a move of several items (null when the response had none).
 */
public final class MoveItemsResponse {

  private final List<ItemOperationResult> mResults;

  MoveItemsResponse(List<ItemOperationResult> results) {
    mResults = results;
  }

  public List<ItemOperationResult> a() {
    return mResults;
  }
}
