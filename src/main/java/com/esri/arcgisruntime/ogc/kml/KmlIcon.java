package com.esri.arcgisruntime.ogc.kml;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreKMLIcon;

/**
 * KML icon used to define icons on a {@link KmlPlacemark} or {@link KmlGroundOverlay}.
 */
public final class KmlIcon {

  /**
   * Set once. Every accessor reads through to this core object, so the wrapper keeps no values of
   * its own.
   */
  private final CoreKMLIcon mCoreKMLIcon;

  /**
   * Creates a KML icon with the specified URI.
   * 
   * @param uri A reference to a URI.
   */
  public KmlIcon(String uri) {
    // No check is made on uri before it reaches the core.
    mCoreKMLIcon = new CoreKMLIcon(uri);
  }

  private KmlIcon(CoreKMLIcon coreKMLIcon) {
    mCoreKMLIcon = coreKMLIcon;
  }

  /**
   * Creates a KML icon object from its corresponding internal core object.
   * 
   * @param coreKMLIcon A core KML icon object.
   * @return A KML icon object.
   */
  public static KmlIcon createFromInternal(CoreKMLIcon coreKMLIcon) {
    // Each call builds a new wrapper and none is cached. Null in gives null out.
    return (coreKMLIcon != null) ? new KmlIcon(coreKMLIcon) : null;
  }

  /**
   * Gets the internal object.
   * 
   * @return A core KML icon object.
   */
  public CoreKMLIcon getInternal() {
    return mCoreKMLIcon;
  }

  /**
   * Get refresh interval in seconds for this KML icon.
   * 
   * @return The refresh interval in seconds for this KML icon.
   */
  public long getRefreshInterval() {
    return mCoreKMLIcon.getRefreshInterval();
  }

  /**
   * Gets the KML refresh mode for this KML icon.
   * 
   * @return The KML refresh mode for this KML icon.
   */
  public KmlRefreshMode getRefreshMode() {
    return CoreConverter.convert(mCoreKMLIcon.getRefreshMode());
  }

  /**
   * Gets the the URI for this KML icon.
   * 
   * @return A URI for this KML icon.
   */
  public String getURI() {
    return mCoreKMLIcon.getURI();
  }

  /**
   * Gets the KML view refresh mode for this KML icon.
   * 
   * @return The KML view refresh mode.
   */
  public KmlViewRefreshMode getViewRefreshMode() {
    return CoreConverter.convert(mCoreKMLIcon.getViewRefreshMode());
  }

  /**
   * Gets the view refresh time in seconds for this KML icon.
   * 
   * @return The view refresh time in seconds for this KML icon.
   */
  public long getViewRefreshTime() {
    return mCoreKMLIcon.getViewRefreshTime();
  }

  /**
   * Sets the refresh interval in seconds for this KML icon.
   * 
   * @param refreshInterval A refresh interval, measured in seconds.
   * @throws IllegalArgumentException if {@code refreshInterval} is less than 0.
   */
  public void setRefreshInterval(long refreshInterval) {
    // Zero is allowed. A negative value throws before the core is touched.
    Preconditions.checkNotNegative(refreshInterval, "refreshInterval");
    mCoreKMLIcon.setRefreshInterval(refreshInterval);
  }

  /**
   * Sets the refresh mode for this KML icon.
   * 
   * @param kmlRefreshMode A KML refresh mode.
   * @throws IllegalArgumentException if {@code kmlRefreshMode} is {@code null}.
   */
  public void setRefreshMode(KmlRefreshMode kmlRefreshMode) {
    // Checked before conversion, so a null never reaches CoreConverter.
    Preconditions.checkValid(kmlRefreshMode, "kmlRefreshMode");
    mCoreKMLIcon.setRefreshMode(CoreConverter.convert(kmlRefreshMode));
  }

  /**
   * Sets the view refresh mode for this KML icon.
   * 
   * @param kmlViewRefreshMode A KML view refresh mode.
   * @throws IllegalArgumentException if {@code kmlViewRefreshMode} is {@code null}.
   */
  public void setViewRefreshMode(KmlViewRefreshMode kmlViewRefreshMode) {
    Preconditions.checkValid(kmlViewRefreshMode, "viewRefreshMode");
    mCoreKMLIcon.setViewRefreshMode(CoreConverter.convert(kmlViewRefreshMode));
  }

  /**
   * Sets the view refresh time in seconds for this KML icon.
   * 
   * @param viewRefreshTime A view refresh time, measured in seconds.
   * @throws IllegalArgumentException if {@code viewRefreshTime} is less than 0.
   */
  public void setViewRefreshTime(long viewRefreshTime) {
    // Zero is allowed. A negative value throws before the core is touched.
    Preconditions.checkNotNegative(viewRefreshTime, "viewRefreshTime");
    mCoreKMLIcon.setViewRefreshTime(viewRefreshTime);
  }

}
