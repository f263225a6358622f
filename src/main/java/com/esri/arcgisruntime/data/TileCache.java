package com.esri.arcgisruntime.data;



import com.esri.arcgisruntime.impl.loadable.LoadableHelper;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.internal.jni.CoreImage;
import com.esri.arcgisruntime.internal.jni.CoreTileCache;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;

/**
 * A loadable tile cache opened from a path, giving access to its storage
 * format, full extent, tiling scheme and thumbnail.
 *
 * @see TileInfo
 */
public final class TileCache implements Loadable {

    /**
     * Every Loadable method here delegates to this helper, except getLoadStatus.
     */
    private final LoadableHelper mLoadableImpl;

    @Override
    public void retryLoadAsync() {
        mLoadableImpl.retryLoadAsync();
    }

    @Override
    public boolean removeLoadStatusChangedListener(LoadStatusChangedListener pLoadStatusChangedListener) {
        return mLoadableImpl.removeLoadStatusChangedListener(pLoadStatusChangedListener);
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
    public void addLoadStatusChangedListener(LoadStatusChangedListener pLoadStatusChangedListener) {
        mLoadableImpl.addLoadStatusChangedListener(pLoadStatusChangedListener);
    }

    @Override
    public void addDoneLoadingListener(Runnable pDoneLoadingListener) {
        mLoadableImpl.addDoneLoadingListener(pDoneLoadingListener);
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
        // Read straight from the core cache and converted, not taken from mLoadableImpl.
        return CoreConverter.convert(mCoreTileCache.getLoadStatus());
    }

    /**
     * Creates a TileCache from a path to a tile cache.
     *
     * @param pPath path to the tile cache file to open
     */
    public TileCache(String pPath) {
        // The path goes to the core cache as given. This class does not check it.
        this(new CoreTileCache(pPath));
    }

    /**
     * Converts an internal CoreTileCache into a TileCache.
     *
     * @param pCoreTileCache internal CoreTileCache
     * @return a newly created TileCache.
     *
     */

    public static TileCache createFromInternal(CoreTileCache pCoreTileCache) {
        // Each call makes a new wrapper with its own LoadableHelper. A null core cache gives null.
        return (pCoreTileCache != null) ? new TileCache(pCoreTileCache) : null;
    }

    /**
     * Get the storage format used by this tile cache.
     * @return Storage format.
     * @see StorageFormat
     */
    public StorageFormat getCacheStorageFormat() {
        // Converted on every call. Nothing is cached.
        return CoreConverter.convert(mCoreTileCache.getCacheStorageFormat());
    }

    // Private storage for the full extent
    private Envelope mFullExtent;

    /**
     * Extent of the tiling scheme.
     * @return Full extent of the cache
     */
    public Envelope getFullExtent() {
        // Kept after the first fetch. A null extent from the core is fetched again on the next
        // call.
        if (mFullExtent == null) {
            mFullExtent = Envelope.createFromInternal(mCoreTileCache.getFullExtent());
        }
        return mFullExtent;
    }
    
    public CoreTileCache getInternal() {
		return mCoreTileCache;
	}

    /**
     * Gets the path of the tile cache
     * @return Path to the local tile cache
     */
    public String getPath() {
        return mCoreTileCache.getPath();
    }

    /**
     * Gets TileCache thumbnail if one exists
     * @return Bytes of an Image. Returns null if a thumbnail does not exist.
     */
    public byte[] getThumbnail() {
        // Not cached. Each call asks the core, copies the bytes and then disposes the image. Null
        // is returned when no thumbnail exists.
        byte[] tempThumbnail = null;
        final CoreImage thumbnail = mCoreTileCache.getThumbnail();
        if (thumbnail != null) {
            tempThumbnail = thumbnail.getData().getBytes();
            thumbnail.dispose();
        }
        return tempThumbnail;
    }

    // Private storage for Tiling Scheme
    private TileInfo mTileInfo;

    /**
     * Tiling scheme of this tile cache.
     * @return TileInfo
     */
    public TileInfo getTileInfo() {
        if (mTileInfo == null) {
            // Kept after the first fetch. A null result is fetched again next time.
            mTileInfo = TileInfo.createFromInternal(mCoreTileCache.getTileInfo());
        }
        return mTileInfo;
    }

    // Implementation of isAntiAliasing
    public boolean isAntialiasing() {
        return mCoreTileCache.isAntialiasing();
    }

    /**
     * The storage format for the tile cache.
     */
    public enum StorageFormat {
        /** Compact storage format. */
        COMPACT,
        /** Compact storage format, version 2. */
        COMPACT_V2,
        /** Exploded storage format. */
        EXPLODED,
        /** The storage format is unknown. */
        UNKNOWN
    }

    private TileCache(CoreTileCache pCoreTileCache) {
        mCoreTileCache = pCoreTileCache;
        // The helper is given this wrapper and the core cache, with null as the third argument.
        mLoadableImpl = new LoadableHelper(this, pCoreTileCache, null);
    }

    private final CoreTileCache mCoreTileCache;


}
