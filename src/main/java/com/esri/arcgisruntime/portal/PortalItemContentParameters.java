/*
 * Wraps the text content sent with a new portal item. The constructor is private, so
 * createJsonContent is the only way to build one, and it stores the JSON string as given without
 * checks.
 */
package com.esri.arcgisruntime.portal;

/**
 * The content added with a new portal item: for now JSON text (a web map, a feature collection).
 */
public final class PortalItemContentParameters {

  private final String mText;

  private PortalItemContentParameters(String text) {
    mText = text;
  }

  public static PortalItemContentParameters createJsonContent(String json) {
    return new PortalItemContentParameters(json);
  }

  /**
   * The text content, sent as the item's "text".
   */
  public String getText() {
    return mText;
  }
}
