/*
 * Pairs the portal's error code and message for a failed move with the item the error concerns.
 */
package com.esri.arcgisruntime.portal;

/**
 * Why an item could not be moved to another folder.
 */
public final class PortalItemMoveError {

  private final int mCode;
  private final String mMessage;
  private PortalItem mPortalItem;

  public PortalItemMoveError(int code, String message) {
    mCode = code;
    mMessage = message;
  }

  /**
   * Package code attaches the item after construction, so getPortalItem returns null until this
   * runs.
   */
  void setPortalItem(PortalItem portalItem) {
    mPortalItem = portalItem;
  }

  public int getCode() {
    return mCode;
  }

  public String getMessage() {
    return mMessage;
  }

  public PortalItem getPortalItem() {
    return mPortalItem;
  }
}
