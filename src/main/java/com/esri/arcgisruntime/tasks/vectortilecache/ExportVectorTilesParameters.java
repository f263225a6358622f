package com.esri.arcgisruntime.tasks.vectortilecache;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.internal.jni.CoreExportVectorTilesParameters;

/**
 * The area of interest is cached on the Java side. Every other value is read from and written
 * straight to the core parameters each time.
 */
public final class ExportVectorTilesParameters {

  private final CoreExportVectorTilesParameters mCoreExportVectorTilesParameters;

  /**
   * Holds the instance passed to the setter, so the getter returns that same Geometry. When this
   * is null, the next get converts again from the core.
   */
  private Geometry mAreaOfInterest;

  /**
   * Constructs a default ExportVectorTilesParameters.
   */
  public ExportVectorTilesParameters() {
    this(new CoreExportVectorTilesParameters());
  }

  /**
   * A null core object gives null rather than an empty wrapper.
   */
  public static ExportVectorTilesParameters createFromInternal(
      CoreExportVectorTilesParameters coreExportVectorTilesParameters) {
    return coreExportVectorTilesParameters != null ?
        new ExportVectorTilesParameters(coreExportVectorTilesParameters) : null;
  }

  /**
   * Returns the area of interest for the export job. The area of interest is an Envelope or a
   * Polygon.
   *
   * @return the geometry used to define the area to download
   */
  public Geometry getAreaOfInterest() {
    // If the core also holds no area, this stays null and the conversion is repeated on every
    // call.
    if (mAreaOfInterest == null) {
      mAreaOfInterest = CoreConverter
          .toGeometry(mCoreExportVectorTilesParameters.getAreaOfInterest());
    }

    return mAreaOfInterest;
  }

  /**
   * Returns the EsriVectorTilesDownloadOption.
   *
   * @return the EsriVectorTilesDownloadOption
   */
  public EsriVectorTilesDownloadOption getEsriVectorTilesDownloadOption() {
    return CoreConverter
        .toEsriVectorTilesDownloadOption(mCoreExportVectorTilesParameters.getEsriVectorTilesDownloadOption());
  }

  /**
   * Returns the wrapped core object itself. An area of interest set through it is not seen by an
   * area that is already cached here.
   */
  public CoreExportVectorTilesParameters getInternal() {
    return mCoreExportVectorTilesParameters;
  }

  /**
   * Returns the maximum zoom level to download.
   *
   * @return the largest zoom level to download
   */
  public int getMaxLevel() {
    return mCoreExportVectorTilesParameters.getMaxLevel();
  }

  /**
   * Sets the area of interest for the export job. The area of interest must be null, an Envelope
   * or a Polygon.
   *
   * @param areaOfInterest the geometry used to define the area to download
   * @throws IllegalArgumentException if areaOfInterest is neither an Envelope nor a Polygon
   */
  public void setAreaOfInterest(Geometry areaOfInterest) {
    // Null is allowed and clears the area. Any other geometry type is rejected before either the
    // cache or the core is touched, so both keep their old value.
    if (areaOfInterest != null && !(areaOfInterest instanceof Envelope) && !(
        areaOfInterest instanceof Polygon)) {
      throw new IllegalArgumentException("areaOfInterest must be an Envelope or Polygon");
    }

    // The cache and the core are updated together so the getter and the exported area agree.
    mAreaOfInterest = areaOfInterest;
    mCoreExportVectorTilesParameters.setAreaOfInterest(mAreaOfInterest != null ? mAreaOfInterest.getInternal() : null);
  }

  /**
   * Sets the EsriVectorTilesDownloadOption.
   *
   * @param esriVectorTilesDownloadOption the EsriVectorTilesDownloadOption
   */
  public void setEsriVectorTilesDownloadOption(
      EsriVectorTilesDownloadOption esriVectorTilesDownloadOption) {
    // Null is rejected here, leaving the current option unchanged.
    Preconditions.checkNotNull(esriVectorTilesDownloadOption, "esriVectorTilesDownloadOption");
    mCoreExportVectorTilesParameters
        .setEsriVectorTilesDownloadOption(
            CoreConverter.toCoreEsriVectorTilesDownloadOption(esriVectorTilesDownloadOption));
  }

  /**
   * Sets the maximum zoom level to export.
   *
   * @param maxLevel the largest zoom level to download
   */
  public void setMaxLevel(int maxLevel) {
    // Zero is accepted and negatives are rejected. No upper bound is checked here.
    Preconditions.checkNotNegative(maxLevel, "maxLevel");
    mCoreExportVectorTilesParameters.setMaxLevel(maxLevel);
  }

  private ExportVectorTilesParameters(
      CoreExportVectorTilesParameters coreExportVectorTilesParameters) {
    mCoreExportVectorTilesParameters = coreExportVectorTilesParameters;
  }
}
