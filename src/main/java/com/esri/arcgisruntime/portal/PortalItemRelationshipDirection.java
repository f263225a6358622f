/*
 * Names the two directions a relationship can be followed in. toString gives the lowercase word,
 * so FORWARD becomes forward.
 */
package com.esri.arcgisruntime.portal;

/**
 * The side of a relationship an item is looked up from.
 */
public enum PortalItemRelationshipDirection {
  FORWARD("forward"),
  REVERSE("reverse");

  private final String mValue;

  PortalItemRelationshipDirection(String value) {
    mValue = value;
  }

  @Override
  public String toString() {
    return mValue;
  }
}
