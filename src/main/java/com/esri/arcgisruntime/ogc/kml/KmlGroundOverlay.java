package com.esri.arcgisruntime.ogc.kml;

import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.jni.CoreKMLGroundOverlay;
import com.esri.arcgisruntime.internal.jni.CoreRGBColor;

/**
 * KML ground overlay used to draw images draped over the terrain at a specified {@link Geometry geometry}.
 */
public final class KmlGroundOverlay extends KmlNode {

  /**
   * WRAPPER_CACHE uses this to build a wrapper when it needs one for a core overlay.
   */
  private static final WrapperCache.WrapperCallback<CoreKMLGroundOverlay, KmlGroundOverlay> WRAPPER_CALLBACK = new WrapperCache.WrapperCallback<CoreKMLGroundOverlay, KmlGroundOverlay>() {
    @Override
    public KmlGroundOverlay create(CoreKMLGroundOverlay coreKMLNode) {
      return new KmlGroundOverlay(coreKMLNode);
    }
  };

  /**
   * createFromInternal goes through this cache. The public constructor does not, so a wrapper made
   * there is built directly.
   */
  private static final WrapperCache<CoreKMLGroundOverlay, KmlGroundOverlay> WRAPPER_CACHE = new WrapperCache<>(
      WRAPPER_CALLBACK);

  private final CoreKMLGroundOverlay mCoreKMLGroundOverlay;
  private KmlIcon mKmlIcon;
  private Geometry mGeometry;

  /**
   * Creates a KML ground overlay object with the specified {@code Geometry} and {@code KMLIcon}.
   * 
   * @param geometry A {@link Geometry geometry} object.
   * @param kmlIcon A KML icon object.
   * @throws IllegalArgumentException if {@code geometry} or {@code kmlIcon} are {@code null}.
   */
  public KmlGroundOverlay(Geometry geometry, KmlIcon kmlIcon) {
    // Checks sit in a static helper because this(...) must be the constructor's first statement.
    // Both arguments are checked before any core overlay is made.
    this(createCoreOverlay(geometry, kmlIcon));
    // Kept so getGeometry and getIcon hand back the caller's own objects instead of fresh
    // conversions.
    mGeometry = geometry;
    mKmlIcon = kmlIcon;
  }

  private KmlGroundOverlay(CoreKMLGroundOverlay coreKMLGroundOverlay) {
    super(coreKMLGroundOverlay);
    mCoreKMLGroundOverlay = coreKMLGroundOverlay;
  }

  /**
   * Creates a KML ground overlay object from its corresponding internal core object.
   * 
   * @param coreKMLGroundOverlay A core KML ground overlay object.
   * @return A KML ground overlay object.
   */
  public static KmlGroundOverlay createFromInternal(CoreKMLGroundOverlay coreKMLGroundOverlay) {
    // Null in gives null out.
    return (coreKMLGroundOverlay != null) ? WRAPPER_CACHE.get(coreKMLGroundOverlay) : null;
  }

  private static CoreKMLGroundOverlay createCoreOverlay(Geometry geometry, KmlIcon kmlIcon) {
    Preconditions.checkValid(geometry, "geometry");
    Preconditions.checkValid(kmlIcon, "kmlIcon");
    return new CoreKMLGroundOverlay(geometry.getInternal(), kmlIcon.getInternal());
  }

  /**
   * Gets the altitude in meters of this ground overlay measured from the altitude mode reference.
   * 
   * @return The altitude in meters of this ground overlay measured from altitude mode reference.
   * @see #getAltitudeMode()
   */
  public double getAltitude() {
    return mCoreKMLGroundOverlay.getAltitude();
  }

  /**
   * Gets the KML altitude mode for this ground overlay.
   * 
   * @return The KML altitude mode for this ground overlay.
   */
  public KmlAltitudeMode getAltitudeMode() {
    return CoreConverter.convert(mCoreKMLGroundOverlay.getAltitudeMode());
  }

  /**
   * Gets the color of this KML ground overlay as a 32-bit color.
   * 
   * @return The color as a 32-bit color.
   */
  public int getColor() {
    return CoreConverter.convert(mCoreKMLGroundOverlay.getColor());
  }

  /**
   * Gets the order in which ground overlays are drawn when more than one ground overlay is specified for a
   * given instance of a {@link KmlLayer KML layer}.
   * 
   * @return The draw order.
   */
  public int getDrawOrder() {
    return mCoreKMLGroundOverlay.getDrawOrder();
  }

  /**
   * Gets the the {@link Geometry geometry} of this KML ground overlay.
   * 
   * @return The geometry or {@code null} if not set.
   */
  public Geometry getGeometry() {
    // Filled from the core on first use. A null result is not remembered and is fetched again on
    // the next call.
    if (mGeometry == null) {
      mGeometry = CoreConverter.convert(mCoreKMLGroundOverlay.getGeometry());
    }
    return mGeometry;
  }

  /**
   * Gets the KML image for this ground overlay.
   * 
   * @return The KML icon, or {@code null} if not set.
   */
  public KmlIcon getIcon() {
    // After setIcon(null) the field is null again, so this reads the icon from the core once more.
    if (mKmlIcon == null) {
      mKmlIcon = KmlIcon.createFromInternal(mCoreKMLGroundOverlay.getIcon());
    }
    return mKmlIcon;
  }

  /**
   * Gets the direction to rotate the image for this ground overlay in degrees clockwise from north.
   * 
   * @return The direction of rotation in degrees.
   */
  public double getRotation() {
    return mCoreKMLGroundOverlay.getRotation();
  }

  /**
   * Sets the altitude of this ground overlay measured from the altitude mode reference.
   * 
   * @param altitude The altitude, measured in meters.
   * @see #getAltitude()
   * @see #setAltitudeMode(KmlAltitudeMode)
   * @see #getAltitudeMode()
   */
  public void setAltitude(double altitude) {
    // There is no range check here; any double is passed to the core as given.
    mCoreKMLGroundOverlay.setAltitude(altitude);
  }

  /**
   * Sets the KML altitude mode for this ground overlay.
   * 
   * @param kmlAltitudeMode The KML altitude mode for this ground overlay.
   * @throws IllegalArgumentException if {@code kmlAltitudeMode} is {@code null}.
   */
  public void setAltitudeMode(KmlAltitudeMode kmlAltitudeMode) {
    Preconditions.checkValid(kmlAltitudeMode, "kmlAltitudeMode");
    mCoreKMLGroundOverlay.setAltitudeMode(CoreConverter.convert(kmlAltitudeMode));
  }

  /**
   * Sets the color of this KML ground overlay as a 32-bit color.
   * 
   * @param color A 32-bit color.
   */
  public void setColor(int color) {
    // The cast fixes the argument type, so the call binds to the overload that takes a
    // CoreRGBColor.
    mCoreKMLGroundOverlay.setColor((CoreRGBColor) CoreConverter.convert(color));
  }

  /**
   * Sets the order in which ground overlays are drawn when more than one ground overlay is specified for a
   * given instance of a {@link KmlLayer KML layer}.
   * 
   * @param drawOrder The draw order.
   * @throws IllegalArgumentException if {@code drawOrder} is less than 0.
   */
  public void setDrawOrder(int drawOrder) {
    // Zero is accepted; only negative values throw.
    Preconditions.checkNotNegative(drawOrder, "drawOrder");
    mCoreKMLGroundOverlay.setDrawOrder(drawOrder);
  }

  /**
   * Sets the {@link Geometry geometry} of this KML ground overlay.
   * 
   * @param geometry A geometry object.
   * @throws IllegalArgumentException if {@code geometry} is {@code null}.
   */
  public void setGeometry(Geometry geometry) {
    Preconditions.checkValid(geometry, "geometry");
    // The core is updated before the field. If the core call throws, getGeometry still returns the
    // earlier value.
    mCoreKMLGroundOverlay.setGeometry(geometry.getInternal());
    mGeometry = geometry;
  }

  /**
   * Sets the the icon image for this ground overlay.
   * 
   * @param kmlIcon A KML icon object, or {@code null}.
   */
  public void setIcon(KmlIcon kmlIcon) {
    // Icon can be null
    mCoreKMLGroundOverlay.setIcon((kmlIcon != null) ? kmlIcon.getInternal() : null);
    // A null here makes getIcon go back to the core on its next call.
    mKmlIcon = kmlIcon;
  }

  /**
   * Sets the direction to rotate the image for this ground overlay in degrees clockwise from north.
   * 
   * @param rotation The direction of rotation in degrees.
   */
  public void setRotation(double rotation) {
    // The degrees are passed unchanged; no wrapping into 0 to 360 is done here.
    mCoreKMLGroundOverlay.setRotation(rotation);
  }

}
