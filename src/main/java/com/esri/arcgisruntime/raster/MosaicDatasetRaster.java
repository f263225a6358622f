package com.esri.arcgisruntime.raster;

import com.esri.arcgisruntime.impl.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Geodatabase;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreMosaicDatasetRaster;

import java.util.List;

/**
 * Represents a Mosaic Dataset type raster (.gdb). A Mosaic Dataset is used to manage and query a collection of images together.
 * <p></p>
 * A MosaicDatasetRaster can be created directly from a database path and a raster name, or from a geodatabase.
 */
public final class MosaicDatasetRaster extends Raster {

  /**
   * Kept alongside the base class's CoreRaster so getInternal can return the narrower
   * CoreMosaicDatasetRaster type without a cast.
   */
  private final CoreMosaicDatasetRaster mCoreMosaicDatasetRaster;

  /**
   * Constructs a MosaicDatasetRaster instance referencing the named MosaicDataset in the .gdb file at the
   * local storage full pathname specified by databasePath.
   *
   * @param databasePath full path of the MosaicDataset
   * @param rasterName   name of the MosaicDataset to look for in the .gdb specified by databasePath
   */
  public MosaicDatasetRaster(String databasePath, String rasterName) {
    // The core object is built in a static helper because this(...) must come first, so the
    // argument checks can only run inside that call.
    this(createCoreMosaicDatasetRaster(databasePath, rasterName));

    // Set after delegation, so getPath returns the caller's path without asking the core raster.
    // Instances made through createFromInternal leave it null and read it lazily.
    mPath = databasePath;
  }

  /**
   * Creates an internal IMosaicDatasetRaster instance referencing the MosaicDataset .gdb file specified
   * at the local storage full pathname specified by databasePath.
   *
   * @param databasePath full pathname of the mosaic dataset in the file geodatabase
   * @param rasterName   name of the mosaic dataset in the file geodatabase
   * @return the internal IMosaicDatasetRaster instance
   */
  private static CoreMosaicDatasetRaster createCoreMosaicDatasetRaster(String databasePath, String rasterName) {
    // Both checks run before the core object is created, so an empty path or name fails here
    // rather than inside the core constructor.
    Preconditions.checkNotEmpty(databasePath, "databasePath");
    Preconditions.checkNotEmpty(rasterName, "rasterName");

    return new CoreMosaicDatasetRaster(databasePath, rasterName);
  }

  /**
   * Creates an empty Mosaic Dataset containing no rasters and assigns it to the given spatial reference.
   *
   * @param databasePath     path of the mosaic dataset in the file geodatabase
   * @param rasterName       name of the mosaic dataset in the file geodatabase
   * @param spatialReference spatial reference of the mosaic dataset
   * @return MosaicDatasetRaster
   */
  public static MosaicDatasetRaster create(String databasePath, String rasterName, SpatialReference spatialReference) {
    // The core object is created and checked first. Then createFromInternal wraps it, returning
    // null if the core call gives no instance.
    return createFromInternal(createCoreMosaicDatasetRasterWithReference(databasePath, rasterName, spatialReference));
  }

  /**
   * Internal helper method to create a new instance of the MosaicDatasetRaster class based on the provided
   * internal IMosaicDatasetRaster instance.
   *
   * @param coreMosaicDatasetRaster internal IMosaicDatasetRaster instance
   * @return MosaicDatasetRaster instance; null if the internal instance is null
   */
  public static MosaicDatasetRaster createFromInternal(CoreMosaicDatasetRaster coreMosaicDatasetRaster) {
    // Null maps to null, so callers converting core results must handle a null return.
    return coreMosaicDatasetRaster != null ? (new MosaicDatasetRaster(coreMosaicDatasetRaster)) : null;
  }

  /**
   * Gets the names of the mosaic datasets stored at the local storage full pathname specified by databasePath.
   *
   * @param databasePath full path of the database
   * @return List&lt;String&gt;
   */
  public static List<String> getNames(String databasePath) {
    Preconditions.checkNotEmpty(databasePath, "databasePath");

    // Rejects an empty path before the core lookup. The core result is converted into a Java List
    // by IdListParser.
    return IdListParser.toList(CoreMosaicDatasetRaster.getNames(databasePath));
  }

  /**
   * Removes a mosaic dataset from a geodatabase.
   *
   * @param geodatabase the geodatabase from which to remove the mosaic dataset
   * @param rasterName  the name of the mosaic dataset to remove from the geodatabase
   */
  public static void remove(Geodatabase geodatabase, String rasterName) {
    // The geodatabase is checked before getInternal is called on it, so a null gives a
    // precondition failure rather than a NullPointerException.
    Preconditions.checkNotNull(geodatabase, "geodatabase");
    Preconditions.checkNotEmpty(rasterName, "rasterName");
    CoreMosaicDatasetRaster.remove(geodatabase.getInternal(), rasterName);
  }

  /**
   * Adds rasters to the Mosaic Dataset based on the parameters provided.
   *
   * @param addRastersParameters specifies which rasters to add to the mosaic dataset as well as other parameters
   * @return ListenableFuture holding nothing (void) for when the task completes
   */
  public ListenableFuture<Void> addRastersAsync(AddRastersParameters addRastersParameters) {
    Preconditions.checkNotNull(addRastersParameters, "parameters");

    // The core task's result is discarded: convertResult always returns null, so the future only
    // reports completion or failure.
    return new CoreTaskFuture<Void>(getInternal().addRasters(addRastersParameters.getInternal())) {
      @Override
      protected Void convertResult(CoreElement element) {
        return null;
      }
    };
  }

  /**
   * Covariant override; it returns the same object the base class holds as its CoreRaster.
   */
  @Override
  public CoreMosaicDatasetRaster getInternal() {
    return mCoreMosaicDatasetRaster;
  }

  /**
   * Constructs a MosaicDatasetRaster wrapping the given internal instance.
   *
   * @param coreMosaicDatasetRaster internal IMosaicDatasetRaster instance
   */
  private MosaicDatasetRaster(CoreMosaicDatasetRaster coreMosaicDatasetRaster) {
    // The base class receives the same core object, so loading and path lookups in Raster act on
    // this mosaic dataset.
    super(coreMosaicDatasetRaster);
    mCoreMosaicDatasetRaster = coreMosaicDatasetRaster;
  }

  /**
   * Creates an empty Mosaic Dataset containing no rasters and assigns it to the given spatial reference.
   *
   * @param geodatabase      contains the Mosaic Dataset that will be created
   * @param rasterName       name of the Mosaic Dataset that will be created
   * @param spatialReference spatial reference of the Mosaic Dataset that will be created
   * @return MosaicDatasetRaster The created MosaicDatasetRaster 
   */
  public static MosaicDatasetRaster create(Geodatabase geodatabase, String rasterName, SpatialReference spatialReference) {
    return createFromInternal(createCoreMosaicDatasetRasterInGeodatabase(geodatabase, rasterName, spatialReference));
  }

  private static CoreMosaicDatasetRaster createCoreMosaicDatasetRasterWithReference(String databasePath, String rasterName, SpatialReference spatialReference) {
    Preconditions.checkNotEmpty(databasePath, "databasePath");
    Preconditions.checkNotEmpty(rasterName, "rasterName");
    Preconditions.checkNotNull(spatialReference, "spatialReference");

    // Runs only after the null check on spatialReference, since its getInternal is called here.
    return CoreMosaicDatasetRaster.createWithDatabasePathAndName(databasePath, rasterName, spatialReference.getInternal());
  }

  private static CoreMosaicDatasetRaster createCoreMosaicDatasetRasterInGeodatabase(Geodatabase geodatabase, String rasterName, SpatialReference spatialReference) {
    Preconditions.checkNotNull(geodatabase, "geodatabase");
    Preconditions.checkNotEmpty(rasterName, "rasterName");
    Preconditions.checkNotNull(spatialReference, "spatialReference");

    // Both geodatabase and spatialReference have already been checked, so their getInternal calls
    // cannot hit null.
    return CoreMosaicDatasetRaster.createWithGeodatabaseAndName(geodatabase.getInternal(), rasterName, spatialReference.getInternal());
  }

}
