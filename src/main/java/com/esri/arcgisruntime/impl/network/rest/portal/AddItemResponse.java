/*
 * Immutable result of AddItemRequest.parse: a() gives the new item id, null when absent, and b()
 * the reported success flag.
 */
package com.esri.arcgisruntime.impl.network.rest.portal;

/**
 * The answer to an add-item request: the new item id and whether it succeeded.
 */
public final class AddItemResponse {

  private final String mId;
  private final boolean mSuccess;

  AddItemResponse(String id, boolean success) {
    mId = id;
    mSuccess = success;
  }

  public String a() {
    return mId;
  }

  public boolean b() {
    return mSuccess;
  }
}
