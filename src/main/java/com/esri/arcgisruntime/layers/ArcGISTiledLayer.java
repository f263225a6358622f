package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.concurrent.ExceptionHelper;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.concurrent.CallableFuture;
import com.esri.arcgisruntime.impl.concurrent.BackgroundExecutor;
import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.impl.apikey.ApiKeyResourceImpl;
import com.esri.arcgisruntime.ApiKeyResource;
import com.esri.arcgisruntime.support.io.http.tile.TileFetcher;
import com.esri.arcgisruntime.support.io.http.tile.TileResponse;
import com.esri.arcgisruntime.support.request.RequestUtils;
import com.esri.arcgisruntime.impl.util.ListenableListImpl;
import com.esri.arcgisruntime.arcgisservices.ArcGISMapServiceInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.TileCache;
import com.esri.arcgisruntime.data.TileKey;
import com.esri.arcgisruntime.internal.jni.CoreArcGISTiledLayer;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreTileRequest;
import com.esri.arcgisruntime.internal.jni.RequestType;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.concurrent.Callable;

/**
 * A layer that displays tiles from an ArcGIS tiled map service or a tile cache.
 */
public final class ArcGISTiledLayer extends ImageTiledLayer implements RemoteResource, ApiKeyResource {

  /**
   * Builds a wrapper for an unwrapped core layer. Passing false keeps the constructor from
   * registering the wrapper with the cache itself.
   */
  private static final WrapperCache.WrapperCallback<CoreArcGISTiledLayer, ArcGISTiledLayer> WRAPPER_CALLBACK =
      new WrapperCache.WrapperCallback<CoreArcGISTiledLayer, ArcGISTiledLayer>() {
        @Override
        public ArcGISTiledLayer create(CoreArcGISTiledLayer inWrapper) {
          return new ArcGISTiledLayer(inWrapper, null, false);
        }
      };

  private final static WrapperCache<CoreArcGISTiledLayer, ArcGISTiledLayer> WRAPPER_CACHE =
      new WrapperCache<>(WRAPPER_CALLBACK);

  private final CoreArcGISTiledLayer mCoreArcGISTiledLayer;
  private final ApiKeyResourceImpl mApiKeyResourceImpl;
  private TileCache mTileCache;
  private Credential mCredential;
  private RequestConfiguration mRequestConfiguration;
  private final ListenableList<ArcGISSublayer> mSublayers;
  private ArcGISMapServiceInfo mMapServiceInfo;
  private String mNoDataTileETag;

  private ArcGISTiledLayer(CoreArcGISTiledLayer coreLayer, PortalItem portalItem, boolean addToCache) {
    super(coreLayer, false);
    mCoreArcGISTiledLayer = coreLayer;
    // With no PortalItem supplied, the item is taken from the core layer. A supplied item is kept
    // as the same instance.
    if (portalItem == null) {
      mItem = CoreConverter.toPortalItem(mCoreArcGISTiledLayer.getItem());
    } else {
      mItem = portalItem;
    }
    if (addToCache) {
      // The public constructors register the new wrapper so that createFromInternal on this core
      // layer returns it.
      WRAPPER_CACHE.put(coreLayer, this);
    }
    // The sublayer list adapts the core's tiled sublayers and is created once per wrapper.
    mSublayers = new ListenableListImpl<ArcGISSublayer>(null, coreLayer.getTiledSublayers());
    mApiKeyResourceImpl = new ApiKeyResourceImpl(coreLayer);
  }

  /**
   * Creates a wrapped ArcGISTiledLayer from a PortalItem.
   *
   * @param portalItem source item
   * @return a JNI CoreArcGISTiledLayer
   */
  private static CoreArcGISTiledLayer createCoreLayerFromItem(PortalItem portalItem) {
    Preconditions.checkNotNull(portalItem, "portalItem");
    return new CoreArcGISTiledLayer(portalItem.getInternal());
  }

  /**
   * Creates an ArcGISTiledLayer from a given CoreArcGISTiledLayer, or returns the cached wrapper.
   *
   * @param coreLayer a CoreArcGISTiledLayer to wrap
   * @return {ArcGISTiledLayer}
   */
  public static ArcGISTiledLayer createFromInternal(CoreArcGISTiledLayer coreLayer) {
    return coreLayer != null ? WRAPPER_CACHE.get(coreLayer) : null;
  }

  /**
   * Returns the internal SDK object corresponding to this wrapper class.
   *
   * @return the internal SDK object.
   */
  @Override
  public CoreArcGISTiledLayer getInternal() {
    return mCoreArcGISTiledLayer;
  }

  /**
   * Creates a wrapped ArcGISTiledLayer from a URL.
   *
   * @param url the URL of the layer.
   * @return a JNI CoreArcGISTiledLayer.
   */
  private static CoreArcGISTiledLayer createCoreLayerFromUrl(String url) {
    // Null or empty URLs are rejected before a core layer is created.
    Preconditions.checkNotEmpty(url, "url");
    return new CoreArcGISTiledLayer(url);
  }

  /**
   * Creates a wrapped ArcGISTiledLayer from a TileCache.
   *
   * @param tileCache the tile cache of the layer.
   * @return a JNI CoreArcGISTiledLayer.
   */
  private static CoreArcGISTiledLayer createCoreLayerFromCache(TileCache tileCache) {
    Preconditions.checkNotNull(tileCache, "tileCache");
    return new CoreArcGISTiledLayer(tileCache.getInternal());
  }

  /**
   * Creates a ArcGISTiledLayer from the provided URL.
   *
   * @param url the URL to an image layer or a map service that supports tiles.
   */
  public ArcGISTiledLayer(String url) {
    this(createCoreLayerFromUrl(url), null, true);
  }

  /**
   * Creates a ArcGISTiledLayer from the given PortalItem.
   *
   * @param portalItem source item
   */
  public ArcGISTiledLayer(PortalItem portalItem) {
    this(createCoreLayerFromItem(portalItem), portalItem, true);
  }

  /**
   * Creates a ArcGISTiledLayer from the given TileCache.
   *
   * @param tileCache the tile cache of the layer.
   */
  public ArcGISTiledLayer(TileCache tileCache) {
    this(createCoreLayerFromCache(tileCache), null, true);
  }

  /**
   * Creates and returns a deep copy of this ArcGISTiledLayer.
   *
   * @return an {@code ArcGISTiledLayer} that is a deep copy of this one.
   */
  public ArcGISTiledLayer copy() {
    // The cloned core layer has no wrapper yet, so createFromInternal builds a new one. Cached
    // service info, tile cache and the remembered no-data ETag start empty in the copy.
    ArcGISTiledLayer newLayer = ArcGISTiledLayer.createFromInternal(
        (CoreArcGISTiledLayer) mCoreArcGISTiledLayer.clone());
    // The copy gets its own credential and request configuration, with null kept as null.
    newLayer.mCredential = (mCredential == null) ? null : mCredential.copy();
    newLayer.mRequestConfiguration = (mRequestConfiguration == null) ? null : mRequestConfiguration.copy();
    return newLayer;
  }

  /**
   * Returns the api key set on this resource.
   *
   * @return The API key set on this resource.
   */
  @Override
  public String getApiKey() {
    return mApiKeyResourceImpl.getApiKey();
  }

  /**
   * Returns the credential set on this resource.
   *
   * @return The credential set on this resource.
   */
  @Override
  public Credential getCredential() {
    return mCredential;
  }

  /**
   * Gets the {@code ArcGISMapServiceInfo} of this layer.
   *
   * @return the {@code ArcGISMapServiceInfo} of this layer.
   */
  public ArcGISMapServiceInfo getMapServiceInfo() {
    // The service info is cached after the first non-null conversion. While the core returns null,
    // each call asks again.
    if (mMapServiceInfo == null) {
      mMapServiceInfo = ArcGISMapServiceInfo.createFromInternal(mCoreArcGISTiledLayer.getMapServiceInfo());
    }
    return mMapServiceInfo;
  }

  /**
   * Gets the auto refresh interval, in milliseconds.
   *
   * @return the auto refresh interval, in milliseconds.
   */
  public long getRefreshInterval() {
    return mCoreArcGISTiledLayer.getRefreshInterval();
  }

  /**
   * Returns the request configuration set on this resource.
   *
   * @return The request configuration set on this resource.
   */
  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  /**
   * Gets the sublayers of the tiled layer.
   *
   * @return a list of the tiled sublayers.
   */
  public ListenableList<ArcGISSublayer> getSublayers() {
    return mSublayers;
  }

  /**
   * Gets the tile for a given a TileKey.
   * <p>
   * <b>Note: </b>This method is not supported in ArcGISTiledLayer.
   *
   * @return the tile.
   */
  @Override
  protected byte[] getTile(TileKey tileKey) {
    // Tiles for this layer come through tile requests in onRequestRequired, so this path always
    // throws.
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * Gets the TileCache of this layer.
   *
   * @return the TileCache of this layer.
   */
  public TileCache getTileCache() {
    // The tile cache is converted once and cached. While the core returns null, each call asks
    // again.
    if (mTileCache == null) {
      mTileCache = CoreConverter.toTileCache(mCoreArcGISTiledLayer.getTileCache());
    }
    return mTileCache;
  }

  /**
   * Returns the data source URI for this resource.
   *
   * @return The data source URI for this resource.
   */
  @Override
  public String getUri() {
    return mCoreArcGISTiledLayer.getURI();
  }

  /**
   * Handles requests being made on the ArcGISTiledLayer.
   *
   * @param request The request to be handled
   */
  @Override
  protected void onRequestRequired(CoreRequest request) {
    // Tile requests are fetched in the background by fetchTile. Every other request type goes to
    // the shared request handler.
    if (request.getObjectType() == RequestType.TILEREQUEST) {
      ListenableFuture<TileResponse> tileResponseFuture;
      try {
        final CoreTileRequest tileRequest = (CoreTileRequest) request;
        tileResponseFuture = fetchTile(tileRequest);
        // A null future leaves nothing to track.
        if (tileResponseFuture == null) {
          return;
        }
      } catch (Exception e) {
        // Any failure while casting or starting the fetch is reported back with no data and an
        // empty ETag. This means the core request is answered instead of left waiting.
        request.handleResponse(null, "", e);
        return;
      }
      // This links the core request to the fetch future through mPendingRequests.
      RequestUtils.trackRequest(request, tileResponseFuture, mPendingRequests);
    } else {
      mRequestHandler.handleRequest(request, this);
    }
  }

  /**
   * Sets the {@linkplain ApiKeyResource#getApiKey() API key} used to authorize location-based services.
   *
   * @param authenticationKey the api key provided by the owner of the resource
   */
  @Override
  public void setApiKey(String authenticationKey) {
    mApiKeyResourceImpl.setApiKey(authenticationKey);
  }

  /**
   * Sets the Credential for the layer. This credential will be used to authenticate against the layer's URL.
   *
   * @param credential used to authenticate against the URL.
   */
  @Override
  public void setCredential(Credential credential) {
    mCredential = credential;
  }

  /**
   * Sets the refresh interval at which to repeat a service request.
   *
   * @param refreshIntervalMilliseconds the refresh interval in milliseconds.
   */
  public void setRefreshInterval(long refreshIntervalMilliseconds) {
    // Negative intervals are rejected; zero is accepted.
    Preconditions.checkNotNegative(refreshIntervalMilliseconds, "refreshIntervalMilliseconds");
    mCoreArcGISTiledLayer.setRefreshInterval(refreshIntervalMilliseconds);
  }

  /**
   * Sets the request configuration for this service or layer.
   *
   * @param requestConfiguration the request configuration to use when making requests to the resource endpoint
   */
  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    mRequestConfiguration = requestConfiguration;
  }

  /**
   * Fetches the tile for the given tile request in the background.
   *
   * @param tileRequest the tile request to fetch the tile for
   * @see #onRequestRequired(CoreRequest)
   */
  private ListenableFuture<TileResponse> fetchTile(final CoreTileRequest tileRequest) {
    // The fetch runs on a background thread and uses the URI and parameters taken from the core
    // tile request.
    final CallableFuture<TileResponse> task = new CallableFuture<>(new Callable<TileResponse>() {
      @Override
      public TileResponse call() throws Exception {
        return new TileFetcher(
            tileRequest,
            ArcGISTiledLayer.this,
            tileRequest.getUri(),
            ArrayConverter.toMap(tileRequest.getParameters())
        ).fetch();
      }
    });

    // Runs once the fetch finishes, whether it succeeded or failed, and turns the outcome into
    // exactly one response, or none if the request was canceled.
    task.addDoneListener(new Runnable() {
      @Override
      public void run() {
        byte[] bytes = null;
        Throwable throwable = null;
        String etag = null;
        boolean noDataTile = false;
        try {
          TileResponse tileResponse = task.get();
          etag = tileResponse.getETag();
          // Example: if the no-data tile comes back with ETag "A", a later tile with ETag "A" is
          // answered through handleNoDataTile and its bytes are never read. A tile with ETag "B",
          // or with no ETag, passes its bytes on. Until a no-data tile has been fetched, the
          // stored ETag is null, and the etag != null check stops two null values from matching.
          if (tileRequest.isNoDataTile()) {
            // remember the ETag of the no-data tile
            mNoDataTileETag = etag;
          } else if (etag != null && etag.equals(mNoDataTileETag)) {
            // a tile with the no-data tile's ETag carries no data
            noDataTile = true;
          }
          if (!noDataTile) {
            bytes = tileResponse.getData();
          }
        } catch (Exception e) {
          // On failure the bytes stay null and the converted error is passed on with whatever ETag
          // had already been read.
          throwable = ExceptionHelper.toCause(e);
        }
        // A canceled request is given no response at all.
        if (!tileRequest.isCanceled()) {
          // handleNoDataTile is used only when no error occurred. An error always goes through
          // handleResponse.
          if ((throwable == null) && noDataTile) {
            tileRequest.handleNoDataTile();
          } else {
            tileRequest.handleResponse(bytes, etag, throwable);
          }
        }
      }
    });
    // The task is submitted and returned at once, before it completes, so the caller can track it.
    BackgroundExecutor.getExecutor().execute(task);
    return task;
  }
}
