package com.esri.arcgisruntime.raster;

import com.esri.arcgisruntime.impl.request.RequestContext;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.impl.loadable.LoadableHelper;
import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreRaster;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.RequestRequiredListener;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;

/**
 * Represents a raster which is a matrix consisting of georeferenced cells.
 */
public class Raster implements Loadable {

  /**
   * Protected so MosaicDatasetRaster can set it after delegating. It is null until a path
   * constructor sets it or getPath reads it from the core raster.
   */
  protected String mPath;

  private final RequestHandler mRequestHandler;
  /**
   * Held in a field so one listener instance lives as long as this Raster. Field initializers run
   * before the constructor body, so it exists when LoadableHelper is built. It calls
   * onRequestRequired virtually, so subclass overrides take effect.
   */
  private final RequestRequiredListener mCoreRequestRequiredCallbackListener =
      request -> onRequestRequired(request);
  private final CoreRaster mCoreRaster;
  private final LoadableHelper mLoadableInner;
  private RasterFunction mRasterFunction;

  /**
   * Constructs a Raster instance from the local dataset designated by its local storage full pathname.
   *
   * @param path the location on disk for a raster file
   */
  public Raster(String path) {
    this(createCoreRaster(path));

    mPath = path;
  }

  /**
   * Internal helper method to create a new instance of the Raster class based on the provided
   * internal IRaster instance.
   *
   * @param coreRaster internal IRaster instance
   * @return Raster instance; null if the internal instance is null
   */
  public static Raster createFromInternal(CoreRaster coreRaster) {
    // Always creates a base Raster, even if the core object belongs to a subtype such as a mosaic
    // dataset.
    return coreRaster != null ? (new Raster(coreRaster)) : null;
  }

  @Override
  public void addDoneLoadingListener(Runnable listener) {
    mLoadableInner.addDoneLoadingListener(listener);
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    mLoadableInner.addLoadStatusChangedListener(listener);
  }

  @Override
  public void cancelLoad() {
    mLoadableInner.cancelLoad();
  }

  public CoreRaster getInternal() {
    return mCoreRaster;
  }

  @Override
  public ArcGISRuntimeException getLoadError() {
    return mLoadableInner.getLoadError();
  }

  @Override
  public LoadStatus getLoadStatus() {
    return mLoadableInner.getLoadStatus();
  }

  /**
   * Gets the path for this raster. If no path was given at construction, it is read from the internal raster.
   *
   * @return String
   */
  public String getPath() {
    // A path given at construction is returned as is. Otherwise the core value is cached on first
    // call.
    if (mPath == null) {
      mPath = mCoreRaster.getPath();
    }

    return mPath;
  }

  /**
   * Gets the raster function associated with this raster.
   *
   * @return the raster function, or null if there is none
   */
  public RasterFunction getRasterFunction() {
    // If the core raster has no function, this stays null and the core is queried again on each
    // call.
    if (mRasterFunction == null) {
      mRasterFunction = RasterFunction.createFromInternal(mCoreRaster.getRasterFunction());
    }

    return mRasterFunction;
  }

  @Override
  public void loadAsync() {
    mLoadableInner.loadAsync();
  }

  protected void onRequestRequired(CoreRequest request) {
    // The request context carries only the request URI; its other two values are null.
    mRequestHandler.handleRequest(request, new RequestContext(request.getUri(), null, null));
  }

  @Override
  public boolean removeDoneLoadingListener(Runnable listener) {
    return mLoadableInner.removeDoneLoadingListener(listener);
  }

  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
    return mLoadableInner.removeLoadStatusChangedListener(listener);
  }

  @Override
  public void retryLoadAsync() {
    mLoadableInner.retryLoadAsync();
  }

  /**
   * Creates an internal IRaster from the local dataset designated by its local storage
   * full pathname in path.
   *
   * @param path the path to the desired Raster
   * @return a new internal IRaster instance
   */
  private static CoreRaster createCoreRaster(String path) {
    Preconditions.checkNotEmpty(path, "path");
    return new CoreRaster(path);
  }

  /**
   * Constructs a Raster instance from a raster function.
   *
   * @param rasterFunction the RasterFunction to be applied to the Raster
   */
  public Raster(RasterFunction rasterFunction) {
    this(createCoreRasterFromFunction(rasterFunction));

    // Keeps the caller's function so getRasterFunction returns that same instance instead of a new
    // wrapper.
    mRasterFunction = rasterFunction;
  }

  private static CoreRaster createCoreRasterFromFunction(RasterFunction rasterFunction) {
    Preconditions.checkNotNull(rasterFunction, "rasterFunction");
    return new CoreRaster(rasterFunction.getInternal());
  }

  /**
   * Constructs a Raster wrapping the given internal IRaster instance.
   *
   * @param coreRaster the internal IRaster instance for setting up common Raster behaviour
   */
  protected Raster(CoreRaster coreRaster) {
    // Assigned before the LoadableHelper is created, so a request arriving through the listener
    // finds the handler already set.
    mRequestHandler = new RequestHandler();

    mCoreRaster = coreRaster;

    mLoadableInner = new LoadableHelper(this, coreRaster, mCoreRequestRequiredCallbackListener);
  }
}
