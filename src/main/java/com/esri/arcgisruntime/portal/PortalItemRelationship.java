/*
 * Lists the kinds of relationship between portal items, each carrying the name the portal uses for
 * it.
 */
package com.esri.arcgisruntime.portal;

/**
 * A kind of relationship between two portal items, by its portal name.
 */
public enum PortalItemRelationship {
  MAP_TO_SERVICE("Map2Service"),
  MAP_TO_FEATURE_COLLECTION("Map2FeatureCollection"),
  MAP_TO_AREA("Map2Area"),
  AREA_TO_PACKAGE("Area2Package"),
  SERVICE_TO_DATA("Service2Data"),
  SERVICE_TO_SERVICE("Service2Service"),
  SURVEY_TO_SERVICE("Survey2Service"),
  SURVEY_TO_DATA("Survey2Data"),
  WEB_MAPPING_APPLICATION_TO_CODE("WMA2Code");

  private final String mValue;

  PortalItemRelationship(String value) {
    mValue = value;
  }

  /**
   * Returns the portal name rather than the constant name, so MAP_TO_SERVICE prints as
   * Map2Service; name() still gives the constant name.
   */
  @Override
  public String toString() {
    return mValue;
  }
}
