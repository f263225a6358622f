package com.esri.arcgisruntime.tasks.networkanalysis;



import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.tasks.networkanalysis.EnumConverter;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.internal.jni.CorePolylineBarrier;

/**
 * Represents a polyline barrier in network analysis.
 */
public final class PolylineBarrier {
  
  private final CorePolylineBarrier mCorePolylineBarrier;
  private Polyline mGeometry;
  
  /**
   * Builds a new core barrier from the polyline and keeps that same Polyline instance, so
   * getGeometry returns it without converting back from the core. A null polyline throws before
   * any core object is created.
   */
  public PolylineBarrier(Polyline polyline) {
    // The null check sits in a static helper because this(...) must be the first statement of a
    // constructor.
    this(createCoreBarrier(polyline));
    
    mGeometry = polyline;
  }

  private PolylineBarrier(CorePolylineBarrier corePolylineBarrier) {
    mCorePolylineBarrier = corePolylineBarrier;
  }
  
  /**
   * Rejects a null polyline before it reaches the core constructor.
   */
  private static CorePolylineBarrier createCoreBarrier(Polyline polyline) {
    Preconditions.checkNotNull(polyline, "polyline");

    return new CorePolylineBarrier(polyline.getInternal());
  }

  /**
   * Wraps an existing core barrier; null in gives null out. The geometry is left unset here and
   * converted from the core on first request.
   */
  public static PolylineBarrier createFromInternal(CorePolylineBarrier corePolylineBarrier) {
    return (corePolylineBarrier != null) ? new PolylineBarrier(corePolylineBarrier) : null;
  }
  
  /**
   * Get a value that will uniquely identify this barrier.
   *
   * @return an ID
   */
  public int getBarrierId() {
    return mCorePolylineBarrier.getBarrierId();
  }

  /**
   * Get the polyline geometry of this barrier.
   *
   * @return the geometry
   */
  public Polyline getGeometry() {
    // Converted once and cached; later calls return the same Polyline instance.
    if (mGeometry == null) {
      mGeometry = CoreConverter.toPolyline(mCorePolylineBarrier.getPolyline());
    }

    return mGeometry;
  }

  public CorePolylineBarrier getInternal() {
    return mCorePolylineBarrier;
  }

  /**
   * Get the name of this barrier.
   *
   * @return the barrier name
   */
  public String getName() {
    return mCorePolylineBarrier.getName();
  }

  /**
   * Get the named scale factor.
   *
   * @param scaleFactorName name of the scale factor
   * @return scale factor value
   */
  public double getScaleFactorForCost(String scaleFactorName) {
    return mCorePolylineBarrier.getScaleFactorForCost(scaleFactorName);
  }

  /**
   * Get the barrier type
   *
   * @return the barrier type
   */
  public BarrierType getType() {
    return EnumConverter.convert(mCorePolylineBarrier.getType());
  }

  /**
   * Set a value that will uniquely identify this barrier.
   *
   * @param barrierId the id
   */
  public void setBarrierId(int barrierId) {
    mCorePolylineBarrier.setBarrierId(barrierId);
  }

  /**
   * Set the name of the barrier.
   *
   * @param name the name
   */
  public void setName(String name) {
    mCorePolylineBarrier.setName(name);
  }

  /**
   * Set the named scale factor.
   *
   * @param scaleFactorName name of the scale factor
   * @param scaleFactor     scale factor for that parameter
   */
  public void setScaleFactorForCost(String scaleFactorName, double scaleFactor) {
    mCorePolylineBarrier.setScaleFactorForCost(scaleFactorName, scaleFactor);
  }

  /**
   * Set the barrier type.
   *
   * @param barrierType the barrier type
   */
  public void setType(BarrierType barrierType) {
    mCorePolylineBarrier.setType(EnumConverter.convert(barrierType));
  }
}
