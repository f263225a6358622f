package com.esri.arcgisruntime.data;



import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.loadable.LoadableHelper;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.arcgisservices.VectorTileSourceInfo;
import com.esri.arcgisruntime.internal.jni.CoreImage;
import com.esri.arcgisruntime.internal.jni.CoreVectorTileCache;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;

/**
 * A loadable vector tile cache opened from a path, giving access to its
 * source info and thumbnail.
 */
public final class VectorTileCache implements Loadable {

    
    /**
     * Creates a vector tile cache from the given path to a vector tile package file.
     *
     * @param pPath path to the vector tile package
     */
    public VectorTileCache(String pPath) {
        // An empty path is rejected before the core cache is built.
        this(createCoreCache(pPath));
    }

    /**
     * Static so the checkNotEmpty test can run inside the this(...) call, before any instance
     * state exists.
     */
    private static CoreVectorTileCache createCoreCache(String pPath) {
        Preconditions.checkNotEmpty(pPath, "path");
        return new CoreVectorTileCache(pPath);
    }

    /**
     * Converts an CoreVectorTileCache to VectorTileCache.
     *
     * @param pCoreVectorTileCache internal CoreVectorTileCache
     * @return VectorTileCache
     *
     */

    public static VectorTileCache createFromInternal(CoreVectorTileCache pCoreVectorTileCache) {
        // Each call makes a new wrapper with its own LoadableHelper. A null core cache gives null.
        return (pCoreVectorTileCache != null) ? new VectorTileCache(pCoreVectorTileCache) : null;
    }

    // Private storage for VectorTileSourceInfo
    private VectorTileSourceInfo mVectorTileSourceInfo;
    
    public CoreVectorTileCache getInternal() {
		return mCoreVectorTileCache;
	}

	/**
     * Gets path to the tile package file that was used to load this vector tile
     * cache.
     * @return path to the tile package.
     */
    public String getPath() {
        return mCoreVectorTileCache.getPath();
    }

    /**
     * Gets Vector tile source info for this cache.
     * @return VectorTileSourceInfo contains metadata about this cache.
     */
    public VectorTileSourceInfo getSourceInfo() {
        // Kept after the first fetch. A null source info is fetched again on the next call.
        if (mVectorTileSourceInfo == null) {
            mVectorTileSourceInfo = VectorTileSourceInfo.createFromInternal(mCoreVectorTileCache.getSourceInfo());
        }
        return mVectorTileSourceInfo;
    }

    /**
     * Thumbnail associated with this vector tile cache if it is defined. If the
     * thumbnail does not exist, it will be null.
     * @return byte[] Image bytes
     */
    public byte[] getThumbnail() {
        // Not cached. Each call copies the image bytes before disposing the CoreImage, and returns
        // null when there is no thumbnail.
        byte[] tempThumbnail = null;
        final CoreImage thumbnail = mCoreVectorTileCache.getThumbnail();
        if (thumbnail != null) {
            tempThumbnail = thumbnail.getData().getBytes();
            thumbnail.dispose();
        }
        return tempThumbnail;
    }
    
    private final CoreVectorTileCache mCoreVectorTileCache;
    @Override
    public void addDoneLoadingListener(Runnable pDoneLoadingListener) {
        mLoadableImpl.addDoneLoadingListener(pDoneLoadingListener);
    }

    @Override
    public void addLoadStatusChangedListener(LoadStatusChangedListener pLoadStatusChangedListener) {
        mLoadableImpl.addLoadStatusChangedListener(pLoadStatusChangedListener);
    }

    @Override
    public void cancelLoad() {
        mLoadableImpl.cancelLoad();
    }

    @Override
    public ArcGISRuntimeException getLoadError() {
        return mLoadableImpl.getLoadError();
    }

    @Override
    public LoadStatus getLoadStatus() {
        // Unlike TileCache, the load status comes from mLoadableImpl rather than from the core
        // cache.
        return mLoadableImpl.getLoadStatus();
    }

    @Override
    public void loadAsync() {
        mLoadableImpl.loadAsync();
    }

    @Override
    public boolean removeDoneLoadingListener(Runnable pDoneLoadingListener) {
        return mLoadableImpl.removeDoneLoadingListener(pDoneLoadingListener);
    }

    @Override
    public boolean removeLoadStatusChangedListener(LoadStatusChangedListener pLoadStatusChangedListener) {
        return mLoadableImpl.removeLoadStatusChangedListener(pLoadStatusChangedListener);
    }

    @Override
    public void retryLoadAsync() {
        mLoadableImpl.retryLoadAsync();
    }

    private final LoadableHelper mLoadableImpl;

    /**
     * Every Loadable method delegates to this helper, which is built with this wrapper and the
     * core cache.
     */
    private VectorTileCache(CoreVectorTileCache pCoreVectorTileCache) {
        mCoreVectorTileCache = pCoreVectorTileCache;
        mLoadableImpl = new LoadableHelper(this, pCoreVectorTileCache, null);
    }
}
