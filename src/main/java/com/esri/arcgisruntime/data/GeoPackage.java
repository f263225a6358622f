package com.esri.arcgisruntime.data;





import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.loadable.LoadableHelper;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.internal.jni.CoreGeoPackage;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.z7;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.raster.GeoPackageRaster;

import java.util.List;

/**
 * Each CoreGeoPackage is meant to map to one GeoPackage through WRAPPER_CACHE. The path
 * constructor registers its wrapper, and createFromInternal looks it up instead of always creating
 * one.
 */
public final class GeoPackage implements Loadable {

  /**
   * Callback used to wrap CoreGeoPackage objects in GeoPackage.
   */
  private final static WrapperCache.WrapperCallback<CoreGeoPackage, GeoPackage> WRAPPER_CALLBACK = new WrapperCache.WrapperCallback<CoreGeoPackage, GeoPackage>() {
    @Override
    public GeoPackage create(CoreGeoPackage coreGeoPackage) {
      // Wrappers made for the cache pass false, so the constructor skips registering them through
      // WRAPPER_CACHE.a.
      return new GeoPackage(coreGeoPackage, false);
    }
  };

  /**
   * Cache of CoreGeoPackage objects that are already wrapped in GeoPackage.
   */
  private final static WrapperCache<CoreGeoPackage, GeoPackage> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);
  private final CoreGeoPackage mCoreGeoPackage;
  private final LoadableHelper mLoadableInner;
  private List<GeoPackageFeatureTable> mFeatureTables;
  private List<GeoPackageRaster> mRasters;

  public GeoPackage(String path) {
    // The path is checked by f.a before a new core object is created. Passing true registers this
    // wrapper in WRAPPER_CACHE.
    this(createCoreGeoPackage(path), true);
  }

  private GeoPackage(CoreGeoPackage coreGeoPackage, boolean createInnerObject) {
    mCoreGeoPackage = coreGeoPackage;
    mLoadableInner =
        new LoadableHelper(this, coreGeoPackage, new z7() {
          @Override
          public void a(final CoreRequest request) {
            throw new UnsupportedOperationException("Not implemented");
          }
        });
    // Only wrappers created from a path register here. Cache-built wrappers are added by the cache
    // itself.
    if (createInnerObject) {
      WRAPPER_CACHE.put(coreGeoPackage, this);
    }
  }

  public static GeoPackage createFromInternal(CoreGeoPackage geoPackage) {
    if (geoPackage != null) {
      return WRAPPER_CACHE.get(geoPackage);
    }
    return null;
  }

  @Override
  public void addDoneLoadingListener(final Runnable runnable) {
    mLoadableInner.addDoneLoadingListener(runnable);
  }

  @Override
  public void addLoadStatusChangedListener(final LoadStatusChangedListener loadStatusChangedListener) {
    mLoadableInner.addLoadStatusChangedListener(loadStatusChangedListener);
  }

  @Override
  public void cancelLoad() {
    mLoadableInner.cancelLoad();
  }

  public void close() {
    // Only the core object is closed. The cached table and raster lists stay in this wrapper and
    // are returned as before.
    mCoreGeoPackage.a();
  }

  public List<GeoPackageFeatureTable> getGeoPackageFeatureTables() {
    if (mFeatureTables == null) {
      // Built on first call and reused. Each list is read from the core only once per wrapper.
      mFeatureTables = IdListParser.toList(mCoreGeoPackage.j());
    }
    return mFeatureTables;
  }

  public List<GeoPackageRaster> getGeoPackageRasters() {
    if (mRasters == null) {
      mRasters = IdListParser.toList(mCoreGeoPackage.k());
    }
    return mRasters;
  }

  public CoreGeoPackage getInternal() {
    return mCoreGeoPackage;
  }

  @Override
  public ArcGISRuntimeException getLoadError() {
    return mLoadableInner.getLoadError();
  }

  @Override
  public LoadStatus getLoadStatus() {
    return mLoadableInner.getLoadStatus();
  }

  public String getPath() {
    return mCoreGeoPackage.m();
  }

  @Override
  public void loadAsync() {
    mLoadableInner.loadAsync();
  }

  @Override
  public boolean removeDoneLoadingListener(final Runnable runnable) {
    return mLoadableInner.removeDoneLoadingListener(runnable);
  }

  @Override
  public boolean removeLoadStatusChangedListener(
      final LoadStatusChangedListener loadStatusChangedListener) {
    return mLoadableInner.removeLoadStatusChangedListener(loadStatusChangedListener);
  }

  @Override
  public void retryLoadAsync() {
    mLoadableInner.retryLoadAsync();
  }

  /**
   * Private method for creating a CoreGeoPackage object from a String path.
   *
   * @param path local path on the device to a geopackage.
   * @return CoreGeoPackage object
   */
  private static CoreGeoPackage createCoreGeoPackage(final String path) {
    Preconditions.checkNotEmpty(path, "path");
    return new CoreGeoPackage(path);
  }

}
