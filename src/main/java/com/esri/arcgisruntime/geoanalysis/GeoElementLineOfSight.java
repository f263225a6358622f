package com.esri.arcgisruntime.geoanalysis;

import com.esri.arcgisruntime.support.util.GeoElementConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreGeoElementLineOfSight;
import com.esri.arcgisruntime.mapping.GeoElement;

/**
 * A {@code GeoElementLineOfSight} represents a geoelement-to-geoelement line of sight.
 */
public final class GeoElementLineOfSight extends LineOfSight {

  private final CoreGeoElementLineOfSight mCoreGeoElementLineOfSight;
  private final GeoElement mObserverGeoElement;
  private final GeoElement mTargetGeoElement;

  /**
   * Constructs a {@code GeoElementLineOfSight}.
   *
   * @param observerGeoElement the geoelement of the observer
   * @param targetGeoElement   the geoelement of the target
   * @throws NullPointerException if {@code observerGeoElement} is {@code null}
   * @throws NullPointerException if {@code targetGeoElement} is {@code null}
   */
  public GeoElementLineOfSight(GeoElement observerGeoElement, GeoElement targetGeoElement) {
    // The native object is built by a static helper because this(...) must be the first statement,
    // so the arguments are checked before any field is assigned.
    this(createCoreGeoElementLineOfSight(observerGeoElement, targetGeoElement), observerGeoElement, targetGeoElement);
  }

  private static CoreGeoElementLineOfSight createCoreGeoElementLineOfSight(GeoElement observerGeoElement,
      GeoElement targetGeoElement) {
    // Both geoelements are checked before the native object is created, so a null observer or
    // target never reaches the constructor below.
    Preconditions.checkNotNull(observerGeoElement, "observerGeoElement");
    Preconditions.checkNotNull(targetGeoElement, "targetGeoElement");
    return new CoreGeoElementLineOfSight(GeoElementConverter.toCore(observerGeoElement),
        GeoElementConverter.toCore(targetGeoElement));
  }

  /**
   * Creates a {@code GeoElementLineOfSight} from the internal runtime representation of {@code geoElementLineOfSight}.
   *
   * @param geoElementLineOfSight the internal runtime object
   * @return the {@code GeoElementLineOfSight}
   */
  public static GeoElementLineOfSight createFromInternal(CoreGeoElementLineOfSight geoElementLineOfSight) {
    // A null internal object gives null, not a wrapper around nothing.
    return geoElementLineOfSight == null ? null : new GeoElementLineOfSight(geoElementLineOfSight);
  }

  /**
   * Gets the observer geoelement.
   *
   * @return the observer geoelement
   */
  public GeoElement getObserverGeoElement() {
    return mObserverGeoElement;
  }

  /**
   * Gets the x offset of the observer.
   *
   * @return the x offset of the observer
   */
  public double getObserverOffsetX() {
    // Offsets are never cached in this class. Every offset getter and setter goes to the native
    // object, so a value set through it directly is seen here at once.
    return mCoreGeoElementLineOfSight.getObserverOffsetX();
  }

  /**
   * Gets the y offset of the observer.
   *
   * @return the y offset of the observer
   */
  public double getObserverOffsetY() {
    return mCoreGeoElementLineOfSight.getObserverOffsetY();
  }

  /**
   * Gets the z offset of the observer.
   *
   * @return the z offset of the observer
   */
  public double getObserverOffsetZ() {
    return mCoreGeoElementLineOfSight.getObserverOffsetZ();
  }

  /**
   * Gets the target geoelement.
   *
   * @return the target geoelement
   */
  public GeoElement getTargetGeoElement() {
    return mTargetGeoElement;
  }

  /**
   * Gets the x offset of the target.
   *
   * @return the x offset of the target
   */
  public double getTargetOffsetX() {
    return mCoreGeoElementLineOfSight.getTargetOffsetX();
  }

  /**
   * Gets the y offset of the target.
   *
   * @return the y offset of the target
   */
  public double getTargetOffsetY() {
    return mCoreGeoElementLineOfSight.getTargetOffsetY();
  }

  /**
   * Gets the z offset of the target.
   *
   * @return the z offset of the target
   */
  public double getTargetOffsetZ() {
    return mCoreGeoElementLineOfSight.getTargetOffsetZ();
  }

  /**
   * Sets the x offset of the observer.
   *
   * @param observerOffsetX the x offset of the observer
   */
  public void setObserverOffsetX(double observerOffsetX) {
    mCoreGeoElementLineOfSight.setObserverOffsetX(observerOffsetX);
  }

  /**
   * Sets the y offset of the observer.
   *
   * @param observerOffsetY the y offset of the observer
   */
  public void setObserverOffsetY(double observerOffsetY) {
    mCoreGeoElementLineOfSight.setObserverOffsetY(observerOffsetY);
  }

  /**
   * Sets the z offset of the observer.
   *
   * @param observerOffsetZ the z offset of the observer
   */
  public void setObserverOffsetZ(double observerOffsetZ) {
    mCoreGeoElementLineOfSight.setObserverOffsetZ(observerOffsetZ);
  }

  /**
   * Sets the x offset of the target.
   *
   * @param targetOffsetX the x offset of the target
   */
  public void setTargetOffsetX(double targetOffsetX) {
    mCoreGeoElementLineOfSight.setTargetOffsetX(targetOffsetX);
  }

  /**
   * Sets the y offset of the target.
   *
   * @param targetOffsetY the y offset of the target
   */
  public void setTargetOffsetY(double targetOffsetY) {
    mCoreGeoElementLineOfSight.setTargetOffsetY(targetOffsetY);
  }

  /**
   * Sets the z offset of the target.
   *
   * @param targetOffsetZ the z offset of the target
   */
  public void setTargetOffsetZ(double targetOffsetZ) {
    mCoreGeoElementLineOfSight.setTargetOffsetZ(targetOffsetZ);
  }

  /**
   * Gets the internal implementation of this {@code GeoElementLineOfSight}.
   *
   * @return the internal implementation
   */
  @Override
  public CoreGeoElementLineOfSight getInternal() {
    return mCoreGeoElementLineOfSight;
  }

  /**
   * Used by the public constructor. It keeps the exact geoelement instances the caller passed, so
   * the getters return those same objects.
   */
  private GeoElementLineOfSight(CoreGeoElementLineOfSight coreGeoElementLineOfSight, GeoElement observerGeoElement,
      GeoElement targetGeoElement) {
    super(coreGeoElementLineOfSight);
    mCoreGeoElementLineOfSight = coreGeoElementLineOfSight;
    mObserverGeoElement = observerGeoElement;
    mTargetGeoElement = targetGeoElement;
  }

  /**
   * Used by createFromInternal. The observer and target are rebuilt from the native object, and
   * the casts require both to be geoelements.
   */
  private GeoElementLineOfSight(CoreGeoElementLineOfSight coreGeoElementLineOfSight) {
    super(coreGeoElementLineOfSight);
    mCoreGeoElementLineOfSight = coreGeoElementLineOfSight;
    mObserverGeoElement = GeoElementConverter.fromCore(mCoreGeoElementLineOfSight.getObserverGeoElement());
    mTargetGeoElement = GeoElementConverter.fromCore(mCoreGeoElementLineOfSight.getTargetGeoElement());
  }
}
