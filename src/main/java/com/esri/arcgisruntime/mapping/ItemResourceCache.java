/*
 * Wraps a native item resource cache, named by a filesystem path, as a Loadable. Each load call
 * and listener call is forwarded to one LoadableHelper built over the native cache. The only state
 * kept here is a LocalItem wrapper, created lazily.
 */
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.impl.loadable.LoadableHelper;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreItemResourceCache;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;

public final class ItemResourceCache implements Loadable {
  private final CoreItemResourceCache mCoreItemResourceCache;
  private final LoadableHelper mLoadableImpl;

  private LocalItem mItem;

  /**
   * This runs as the argument of this(...), so the null check on path happens before the native
   * cache is built. A Java constructor cannot run statements ahead of its this(...) call.
   */
  private static CoreItemResourceCache createInternalCache(String path) {
    Preconditions.checkNotNull(path, "path");

    return new CoreItemResourceCache(path);
  }

  private ItemResourceCache(CoreItemResourceCache cache) {
    mCoreItemResourceCache = cache;

    // GeoModel gives this same helper a request callback as the third argument; here it is null,
    // so this cache supplies none.
    mLoadableImpl = new LoadableHelper(this, mCoreItemResourceCache, null);
  }

  public ItemResourceCache(String path) {
    this(createInternalCache(path));
  }

  public static ItemResourceCache createFromInternal(CoreItemResourceCache coreCache) {
    // A null native cache gives a null wrapper rather than an exception.
    return coreCache != null ? new ItemResourceCache(coreCache) : null;
  }

  @Override
  public void addDoneLoadingListener(Runnable runnable) {
    mLoadableImpl.addDoneLoadingListener(runnable);
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
    mLoadableImpl.addLoadStatusChangedListener(loadStatusChangedListener);
  }

  @Override
  public void cancelLoad() {
    mLoadableImpl.cancelLoad();
  }

  public CoreItemResourceCache getInternal() {
    return mCoreItemResourceCache;
  }

  public LocalItem getItem() {
    // The wrapper is built on the first call and then reused, so later calls return the same
    // LocalItem instance.
    if (mItem == null) {
      mItem = LocalItem.createFromInternal(mCoreItemResourceCache.getItem());
    }

    return mItem;
  }

  @Override
  public ArcGISRuntimeException getLoadError() {
    return mLoadableImpl.getLoadError();
  }

  @Override
  public LoadStatus getLoadStatus() {
    return mLoadableImpl.getLoadStatus();
  }

  public String getPath() {
    return mCoreItemResourceCache.getPath();
  }

  @Override
  public void loadAsync() {
    mLoadableImpl.loadAsync();
  }

  @Override
  public boolean removeDoneLoadingListener(Runnable runnable) {
    return mLoadableImpl.removeDoneLoadingListener(runnable);
  }

  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
    return mLoadableImpl.removeLoadStatusChangedListener(loadStatusChangedListener);
  }

  @Override
  public void retryLoadAsync() {
    mLoadableImpl.retryLoadAsync();
  }
}
