package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.concurrent.ExceptionHelper;
import com.esri.arcgisruntime.internal.concurrent.CallableFuture;
import com.esri.arcgisruntime.impl.concurrent.BackgroundExecutor;
import com.esri.arcgisruntime.support.request.RequestUtils;
import com.esri.arcgisruntime.impl.request.RequestContext;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.data.TileKey;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.internal.jni.CoreImageTiledLayer;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreTileRequest;
import com.esri.arcgisruntime.internal.jni.RequestType;

import java.util.ArrayList;
import java.util.List;

/**
 * The abstract base class for layers that display image tiles.
 */
public abstract class ImageTiledLayer extends ImageAdjustmentLayer {

  /**
   * BufferSize specifies how many tiles accessed from the surrounding area can be stored in memory.
   */
  public enum BufferSize {

    /**
     * No area around the requested tile is stored.
     */
    NONE,

    /**
     * A small area around the visible extent is cached.
     */
    SMALL,

    /**
     * A medium area around the visible extent is cached.
     */
    MEDIUM,

    /**
     * A large area around the visible extent is cached.
     */
    LARGE;
  }

  /**
   * NoDataTileBehavior defines what is displayed for tiles whose level is not present in this layer.
   */
  public enum NoDataTileBehavior {

    /**
     * A tile from the closest higher level will be displayed, possibly clipped.
     */
    UPSAMPLE,

    /**
     * Will display a blank tile.
     */
    BLANK,

    /**
     * Displays the current cached tile, if available (may be an outdated tile).
     */
    SHOW,

    /**
     * Sentinel value. This value should never be used.
     */
    UNKNOWN
  }

  /**
   * Filled lazily by getTileInfo and then reused.
   */
  private TileInfo mTileInfo;
  private final CoreImageTiledLayer mCoreImageTiledLayer;

  // Active, cancellable requests.
  protected final List<CoreRequest> mPendingRequests = new ArrayList<>();

  /**
   * Only subclass instances registered by the protected constructors are in this cache. An
   * abstract class can't be built from a bare core layer, so a core layer with no registered
   * wrapper makes createFromInternal throw IllegalStateException.
   */
  private static final WrapperCache.WrapperCallback<CoreImageTiledLayer, ImageTiledLayer> WRAPPER_CALLBACK = new WrapperCache.WrapperCallback<CoreImageTiledLayer, ImageTiledLayer>() {

    @Override
    public ImageTiledLayer create(CoreImageTiledLayer coreLayer) {
      throw new IllegalStateException("Unexpected call to create a wrapper for a custom ImageTiledLayer.");
    }
  };
  private static final WrapperCache<CoreImageTiledLayer, ImageTiledLayer> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);

  /**
   * Constructs an ImageTiledLayer. Use this constructor when an ImageTiledLayer is going to be subclassed in Java.
   *
   * @param tileInfo
   *          tile information metadata
   * @param fullExtent
   *          the full extent of this layer
   */
  protected ImageTiledLayer(TileInfo tileInfo, Envelope fullExtent) {
    // The static helper validates both arguments before this(...) reaches the superclass
    // constructor.
    this(createCoreLayer(tileInfo, fullExtent), true /* addToCache */);
  }

  /**
   * @param tileInfo
   *          tile information metadata
   * @param fullExtent
   *          the full extent of this layer
   * @return a new CoreImageTiledLayer.
   */
  private static CoreImageTiledLayer createCoreLayer(TileInfo tileInfo, Envelope fullExtent) {
    // A null tile info or extent is rejected before the core layer is created.
    Preconditions.checkNotNull(tileInfo, "tileInfo");
    Preconditions.checkNotNull(fullExtent, "fullExtent");
    return new CoreImageTiledLayer(tileInfo.getInternal(), fullExtent.getInternal());
  }

  /**
   * Creates a wrapper instance from an internal ImageTiledLayer instance.
   *
   * @param internal
   *          the internal ImageTiledLayer instance
   * @return a wrapper instance of ImageTiledLayer
   */
  public static ImageTiledLayer createFromInternal(CoreImageTiledLayer internal) {
    return internal != null ? WRAPPER_CACHE.get(internal) : null;
  }

  /**
   * Returns the buffer size to cache tiles around the visible tile in view.
   *
   * @return the buffer size for tile caching
   * @throws UnsupportedOperationException
   *           Not implemented
   */
  public BufferSize getBufferSize() {
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * Returns the behavior of the layer when there is no data available for its tiles.
   *
   * @return behavior of the layer when there is no data for its tiles
   */
  public NoDataTileBehavior getNoDataTileBehavior() {
    return CoreConverter.toNoDataTileBehavior(mCoreImageTiledLayer.getNoDataTileBehavior());
  }

  /**
   * Gets the information about the structure of image tiles.
   *
   * @return the tile information object
   */
  public TileInfo getTileInfo() {

    // Cached once non-null.
    if (mTileInfo == null) {
      mTileInfo = TileInfo.createFromInternal(mCoreImageTiledLayer.getTileInfo());
    }

    return mTileInfo;
  }

  /**
   * Returns a tile as a byte array for a given tile key. It is invoked on a background thread for tile requests from
   * the core.
   *
   * @param key
   *          the tile key
   * @return the tile as a byte array
   */
  protected abstract byte[] getTile(TileKey key);

  /**
   * Handles a request relayed from the core. Tile requests are answered by {@link #getTile(TileKey)} on a background
   * thread; other requests are passed to the layer's request handler.
   *
   * @param request
   *          to send
   */
  @Override
  protected void onRequestRequired(final CoreRequest request) {

    // Only tile requests are answered by getTile; every other request goes to the layer's request
    // handler.
    RequestType requestType = request.getObjectType();
    if (requestType != RequestType.TILEREQUEST) {
      mRequestHandler.handleRequest(request, new RequestContext(request.getUri(), null, null));
    } else {
      final CallableFuture<byte[]> task;

      try {
        // The cast holds because the type was checked above. Any failure while building the key or
        // the task, or while submitting it, is caught below.
        final CoreTileRequest tileRequest = (CoreTileRequest)request;
        final TileKey key = TileKey.createFromInternal(tileRequest.getTileKey());

        // getTile runs on the background executor, not on the thread that relayed the request.
        task = new CallableFuture<byte[]>(() -> getTile(key));

        // Completes the request either with the tile bytes or with a converted error. An exception
        // thrown by getTile arrives here as the error, with null bytes.
        task.addDoneListener(() -> {
          byte[] tileBytes = null;
          Throwable error = null;
          try {
            tileBytes = task.get();
          } catch (Exception ex) {
            // There was an error executing the task, pass it to native via the request.
            error = ExceptionHelper.toCause(ex);
          }

          RequestUtils.completeRequest(request, tileBytes, error);
        });

        BackgroundExecutor.getExecutor().execute(task);
      } catch(Exception ex) {
          // Setup failed, so the error is sent straight back and the method returns before
          // tracking, since no task exists to cancel.
          request.handleResponse(null, "", ex);
          return;
      }

      // Tracked in mPendingRequests together with its task, so it can be cancelled while the tile
      // is being fetched.
      RequestUtils.trackRequest(request, task, mPendingRequests);
    }
  }

  /**
   * Sets the buffer size to cache tiles around the visible tile in view.
   *
   * @param bufferSize
   *          buffer size to use
   * @throws UnsupportedOperationException
   *           Not implemented
   */

  public void setBufferSize(BufferSize bufferSize) {
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * Sets the behavior to use when a layer does not return data for a tile.
   *
   * @param noDataTileBehavior
   *          the behavior to use when there is no data for a tile
   */
  public void setNoDataTileBehavior(NoDataTileBehavior noDataTileBehavior) {

    // Null is rejected before conversion to the core enum.
    Preconditions.checkNotNull(noDataTileBehavior, "noDataTileBehavior");

    mCoreImageTiledLayer.setNoDataTileBehavior(CoreConverter.toCoreNoDataTileBehavior(noDataTileBehavior));
  }

  /**
   * Constructs the instance of ImageTiledLayer.  If addToCache is set to true, the wrapper is added to the cache.
   * @param internal is the corresponding CoreImageTiledLayer.
   * @param addToCache adds this ImageTiledLayer to the cache.
   */
  protected ImageTiledLayer(CoreImageTiledLayer internal, boolean addToCache) {
    super(internal);

    mCoreImageTiledLayer = internal;

    // Registration lets createFromInternal find this subclass instance. With false,
    // createFromInternal reaches WRAPPER_CALLBACK for this core layer and throws
    // IllegalStateException.
    if (addToCache) {
      WRAPPER_CACHE.put(mCoreImageTiledLayer, this);
    }
  }

  /**
   * Gets the CoreImageTiledLayer for the ImageTiledLayer
   * @return the internal CoreImageTiledLayer
   */
  @Override
  public CoreImageTiledLayer getInternal() {
    return mCoreImageTiledLayer;
  }
}
