package com.esri.arcgisruntime.tasks.networkanalysis;



import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.tasks.networkanalysis.EnumConverter;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.internal.jni.CorePolygonBarrier;

/**
 * Represents a polygon barrier in network analysis.
 */
public final class PolygonBarrier {
  
  private final CorePolygonBarrier mCorePolygonBarrier;
  private Polygon mGeometry;
  
  /**
   * Builds a new core barrier from the polygon and keeps that same Polygon instance, so
   * getGeometry returns it without converting back from the core. A null polygon throws before any
   * core object is created.
   */
  public PolygonBarrier(Polygon polygon) {
    // The null check sits in a static helper because this(...) must be the first statement of a
    // constructor.
    this(createCoreBarrier(polygon));
    
    mGeometry = polygon;
  }

  private PolygonBarrier(CorePolygonBarrier corePolygonBarrier) {
    mCorePolygonBarrier = corePolygonBarrier;
  }
  
  /**
   * Rejects a null polygon before it reaches the core constructor.
   */
  private static CorePolygonBarrier createCoreBarrier(Polygon polygon) {
    Preconditions.checkNotNull(polygon, "polygon");

    return new CorePolygonBarrier(polygon.getInternal());
  }

  /**
   * Wraps an existing core barrier; null in gives null out. The geometry is left unset here and
   * converted from the core on first request.
   */
  public static PolygonBarrier createFromInternal(CorePolygonBarrier corePolygonBarrier) {
    return (corePolygonBarrier != null) ? new PolygonBarrier(corePolygonBarrier) : null;
  }
  
  /**
   * Get a value that will uniquely identify this barrier.
   *
   * @return an ID
   */
  public int getBarrierId() {
    return mCorePolygonBarrier.getBarrierId();
  }

  /**
   * Get the polygon geometry of this barrier.
   *
   * @return the geometry
   */
  public Polygon getGeometry() {
    // Converted once and cached; later calls return the same Polygon instance.
    if (mGeometry == null) {
      mGeometry = CoreConverter.toPolygon(mCorePolygonBarrier.getPolygon());
    }

    return mGeometry;
  }

  public CorePolygonBarrier getInternal() {
    return mCorePolygonBarrier;
  }

  /**
   * Get the name of this barrier.
   *
   * @return the barrier name
   */
  public String getName() {
    return mCorePolygonBarrier.getName();
  }

  /**
   * Get the named scale factor.
   *
   * @param scaleFactorName name of the scale factor
   * @return scale factor value
   */
  public double getScaleFactorForCost(String scaleFactorName) {
    return mCorePolygonBarrier.getScaleFactorForCost(scaleFactorName);
  }

  /**
   * Get the barrier type
   *
   * @return the barrier type
   */
  public BarrierType getType() {
    return EnumConverter.convert(mCorePolygonBarrier.getType());
  }

  /**
   * Set a value that will uniquely identify this barrier.
   *
   * @param barrierId the id
   */
  public void setBarrierId(int barrierId) {
    mCorePolygonBarrier.setBarrierId(barrierId);
  }

  /**
   * Set the name of the barrier.
   *
   * @param name the name
   */
  public void setName(String name) {
    mCorePolygonBarrier.setName(name);
  }

  /**
   * Set the named scale factor.
   *
   * @param scaleFactorName name of the scale factor
   * @param scaleFactor     scale factor for that parameter
   */
  public void setScaleFactorForCost(String scaleFactorName, double scaleFactor) {
    mCorePolygonBarrier.setScaleFactorForCost(scaleFactorName, scaleFactor);
  }

  /**
   * Set the barrier type.
   *
   * @param barrierType the barrier type
   */
  public void setType(BarrierType barrierType) {
    mCorePolygonBarrier.setType(EnumConverter.convert(barrierType));
  }
}
