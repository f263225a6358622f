/*
 * Immutable result of one item operation, built by fromJson from a response object for the delete
 * and move requests. fromJson makes sure an error is present whenever success is false.
 */
package com.esri.arcgisruntime.impl.network.rest.portal;

import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.portal.PortalItemMoveError;
import com.google.gson.JsonObject;

/**
 * The result of an operation on one item: its error (null on success), the item, and whether it succeeded.
 */
public final class ItemOperationResult {

  private final PortalItemMoveError mError;
  private final PortalItem mPortalItem;
  private final boolean mSuccess;

  ItemOperationResult(PortalItemMoveError error, PortalItem portalItem, boolean success) {
    mError = error;
    mPortalItem = portalItem;
    mSuccess = success;
  }

  /**
   * Reads {"success": .., "itemId": .., "error": {"code": .., "message": ..}}.
   */
  static ItemOperationResult fromJson(JsonObject json, PortalItem portalItem) {
    boolean success = json.has("success") && json.get("success").getAsBoolean();
    PortalItemMoveError error = null;
    if (json.has("error") && json.get("error").isJsonObject()) {
      JsonObject errorJson = json.getAsJsonObject("error");
      // A missing code reads as 0 and a missing message as null.
      error = new PortalItemMoveError(errorJson.has("code") ? errorJson.get("code").getAsInt() : 0,
          errorJson.has("message") ? errorJson.get("message").getAsString() : null);
    } else if (!success) {
      error = new PortalItemMoveError(0, null);
    }
    return new ItemOperationResult(error, portalItem, success);
  }

  public PortalItemMoveError a() {
    return mError;
  }

  public PortalItem b() {
    return mPortalItem;
  }

  public boolean c() {
    return mSuccess;
  }
}
