package com.esri.arcgisruntime.tasks.tilecache;

import com.esri.arcgisruntime.impl.util.ListWrapper;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.internal.jni.CoreExportTileCacheParameters;

import java.util.List;

/**
 * Parameters used to generate a tile cache.
 */
public final class ExportTileCacheParameters
{
  private final CoreExportTileCacheParameters mCoreExportTileCacheParameters;
  private Geometry mAreaOfInterest;
  private List<Integer> mLevelIDs;


  /**
   * Starts from new native parameters with their native default values.
   */
  public ExportTileCacheParameters()
  {
    mCoreExportTileCacheParameters = new CoreExportTileCacheParameters();
  }

  public static ExportTileCacheParameters createFromInternal(
      CoreExportTileCacheParameters coreExportTileCacheParameters)
  {
    return (coreExportTileCacheParameters != null) ?
        new ExportTileCacheParameters(coreExportTileCacheParameters) :
        null;
  }

  /**
   * Gets the polygon or envelope that restricts the area for which the map service exports tiles.
   * 
   * @return a {@link Geometry}
   */
  public Geometry getAreaOfInterest()
  {
    // Also kept up to date by setAreaOfInterest, so the getter returns the exact instance last
    // set.
    if (mAreaOfInterest == null)
    {
      mAreaOfInterest = CoreConverter.toGeometry(mCoreExportTileCacheParameters.getAreaOfInterest());
    }
    return mAreaOfInterest;
  }

  /**
   * Gets the value of the compression quality.
   * 
   * @return a float value representing the current compression quality
   */
  public float getCompressionQuality()
  {
    return mCoreExportTileCacheParameters.getCompressionQuality();
  }

  public CoreExportTileCacheParameters getInternal()
  {
    return mCoreExportTileCacheParameters;
  }

  /**
   * Gets the list of level IDs to export.
   * 
   * @return a list of level IDs
   */
  public List<Integer> getLevelIDs()
  {
    if (mLevelIDs == null)
    {
      // Wrapped once; every later call returns the same list object.
      mLevelIDs = new ListWrapper<>(mCoreExportTileCacheParameters.getLevelIDs());
    }
    return mLevelIDs;
  }

  /**
   * Sets the polygon or envelope that restricts the area for which the map service exports tiles.
   * 
   * @param areaOfInterest area of interest {@link Geometry} to use for generating the tile cache; this must be an
   *                       Envelope, a Polygon or null
   * @throws IllegalArgumentException if areaOfInterest is neither null, an Envelope nor a Polygon
   */
  public void setAreaOfInterest(Geometry areaOfInterest) {

    // Null is accepted and clears the area. Other geometry types throw before the cache or the
    // native value changes, so a failed call leaves both as they were.
    if ((areaOfInterest != null) && !(areaOfInterest instanceof Envelope) && !(areaOfInterest instanceof Polygon)) {
      throw new IllegalArgumentException(ExportTileCacheTask.MSG_ILLEGAL_AREA_OF_INTEREST);
    }
    mAreaOfInterest = areaOfInterest;
    // Updates the Java cache and the native value together so they stay in step.
    mCoreExportTileCacheParameters.setAreaOfInterest((areaOfInterest != null) ? areaOfInterest.getInternal() : null);
  }

  /**
   * Sets the quality of tiles that are exported from a map service as tile cache.
   * Compression quality values are numbers between 0 and 100.
   * Use the constant Float.NaN to use the default value.
   *  
   * @param compressionQuality the compression quality. Use Float.NaN for default
   * @throws IllegalArgumentException if compressionQuality is outside the allowed range (not Float.NaN , not within 0 to 100) 
   */
  public void setCompressionQuality(float compressionQuality)
  {
    if ( (compressionQuality != Float.NaN) && ((compressionQuality < 0) || (compressionQuality > 100))) {
      throw new IllegalArgumentException("compressionQuality must be Float.NaN or in the range of 0 to 100");
    }
    mCoreExportTileCacheParameters.setCompressionQuality(compressionQuality);
  }

  /**
   * Used by createFromInternal to wrap existing native parameters, such as those produced by
   * createDefaultExportTileCacheParametersAsync.
   */
  private ExportTileCacheParameters(CoreExportTileCacheParameters coreExportTileCacheParameters)
  {
    mCoreExportTileCacheParameters = coreExportTileCacheParameters;
  }
}
