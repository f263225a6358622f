package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.time.TimeAwareHelper;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.arcgisservices.ArcGISMapServiceInfo;
import com.esri.arcgisruntime.arcgisservices.FullTimeExtentChangedListener;
import com.esri.arcgisruntime.arcgisservices.TimeAware;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreArcGISMapImageLayer;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.mapping.TimeExtent;
import com.esri.arcgisruntime.mapping.TimeValue;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.security.Credential;

import java.util.List;

/**
 * A layer based on an ArcGIS map service that supports time and sublayers.
 */
public final class ArcGISMapImageLayer extends ImageAdjustmentLayer implements RemoteResource, TimeAware {

  /**
   * The image formats that the layer can request.
   */
  public enum ImageFormat {
    /**
     * Converted to and from the core's format values by CoreConverter in getImageFormat and
     * setImageFormat.
     */
    DEFAULT,
    PNG,
    PNG8,
    PNG24,
    PNG32,
    JPG,
    JPG_PNG,
    BMP,
    GIF,
    TIFF,
    UNKNOWN
  }

  private final CoreArcGISMapImageLayer mCoreArcGISMapImageLayer;
  private Credential mCredential;
  /**
   * Filled on the first getTables call and returned unchanged afterwards.
   */
  private List<ServiceFeatureTable> mServiceFeatureTables;
  /**
   * Filled on the first getMapServiceInfo call and returned unchanged afterwards.
   */
  private ArcGISMapServiceInfo mMapServiceInfo;
  private final TimeAwareHelper mTimeAwareImpl;
  /**
   * Built once in the constructor from the core layer's sublayer list, so getSublayers always
   * returns the same list object.
   */
  private final SublayerList mSublayers;
  private RequestConfiguration mRequestConfiguration;

  /**
   * Creates a new map image layer for the map service portal item.
   *
   * @param portalItem The map service portal item
   */
  public ArcGISMapImageLayer(PortalItem portalItem) {
    this(createCoreFromPortalItem(portalItem), portalItem, true);
  }

  /**
   * Creates a new map image layer for the map service URL.
   *
   * @param url The map service URL
   */
  public ArcGISMapImageLayer(String url) {
    this(createCoreFromUrl(url), null, true);
  }

  /**
   * The portal item is kept when given, otherwise it is read from the core. The wrapper is
   * registered in the cache before the sublayer list and time helper are assigned.
   */
  private ArcGISMapImageLayer(CoreArcGISMapImageLayer coreArcGISMapImageLayer, PortalItem item, boolean addToInternalCache) {
    super(coreArcGISMapImageLayer);
    mCoreArcGISMapImageLayer = coreArcGISMapImageLayer;
    if (item == null) {
      mItem = CoreConverter.toItem(coreArcGISMapImageLayer.getItem());
    } else {
      mItem = item;
    }
    if (addToInternalCache) {
      WRAPPER_CACHE.put(coreArcGISMapImageLayer, this);
    }
    mSublayers = new SublayerList(coreArcGISMapImageLayer.getSublayers());
    // Every TimeAware method on this class delegates to this helper. It holds both the wrapper and
    // the core layer.
    mTimeAwareImpl = new TimeAwareHelper(this, mCoreArcGISMapImageLayer);
  }

  private final static WrapperCache.WrapperCallback<CoreArcGISMapImageLayer, ArcGISMapImageLayer> WRAPPER_CALLBACK =
      new WrapperCache.WrapperCallback<CoreArcGISMapImageLayer, ArcGISMapImageLayer>() {
        @Override
        public ArcGISMapImageLayer create(CoreArcGISMapImageLayer coreElement) {
          return new ArcGISMapImageLayer(coreElement, null, false);
        }
      };

  /**
   * Static fields initialise in textual order. WRAPPER_CALLBACK must stay above this line, or the
   * cache is built with a null callback.
   */
  private final static WrapperCache<CoreArcGISMapImageLayer, ArcGISMapImageLayer> WRAPPER_CACHE =
      new WrapperCache<CoreArcGISMapImageLayer, ArcGISMapImageLayer>(WRAPPER_CALLBACK);

  /**
   * Returns the cached wrapper for this core layer, creating it if needed. A null core gives null.
   */
  public static ArcGISMapImageLayer createFromInternal(CoreArcGISMapImageLayer coreArcGISMapImageLayer) {
    if (coreArcGISMapImageLayer != null) {
      return WRAPPER_CACHE.get(coreArcGISMapImageLayer);
    } else {
      return null;
    }
  }

  private static CoreArcGISMapImageLayer createCoreFromPortalItem(PortalItem portalItem) {
    Preconditions.checkNotNull(portalItem, "portalItem");
    return new CoreArcGISMapImageLayer(portalItem.getInternal());
  }

  private static CoreArcGISMapImageLayer createCoreFromUrl(String url) {
    Preconditions.checkNotEmpty(url, "url");
    return new CoreArcGISMapImageLayer(url);
  }

  /**
   * Adds a listener to be called when the full time extent for the layer changes.
   *
   * @param changedListener The listener to add
   */
  @Override
  public void addFullTimeExtentChangedListener(FullTimeExtentChangedListener changedListener) {
    this.mTimeAwareImpl.addFullTimeExtentChangedListener(changedListener);
  }

  /**
   * Returns a copy of this ArcGISMapImageLayer, including copies of its credential and request
   * configuration.
   *
   * @return The copy of the ArcGISMapImageLayer
   */
  public ArcGISMapImageLayer copy() {
    // The cloned core is new, so the cache returns a fresh wrapper. Credential and request
    // configuration are then copied separately, and null stays null.
    ArcGISMapImageLayer newImageLayer = createFromInternal((CoreArcGISMapImageLayer) this.mCoreArcGISMapImageLayer.clone());
    newImageLayer.mCredential = this.mCredential == null ? null : this.mCredential.copy();
    newImageLayer.mRequestConfiguration = this.mRequestConfiguration == null ? null : this.mRequestConfiguration.copy();
    return newImageLayer;
  }

  /**
   * Returns the credential that is used with requests for the resource.
   *
   * @return The Credential
   */
  @Override
  public Credential getCredential() {
    return this.mCredential;
  }

  /**
   * Returns the full time extent of the map image layer.
   *
   * @return The full time extent
   */
  @Override
  public TimeExtent getFullTimeExtent() {
    return this.mTimeAwareImpl.getFullTimeExtent();
  }

  /**
   * Gets the geodatabase version assigned to the layer.
   *
   * @return The geodatabase version
   */
  public String getGeodatabaseVersion() {
    return this.mCoreArcGISMapImageLayer.getGeodatabaseVersion();
  }

  /**
   * Returns the image format for the service.
   *
   * @return The image format
   */
  public ImageFormat getImageFormat() {
    return CoreConverter.toImageFormat(this.mCoreArcGISMapImageLayer.getImageFormat());
  }

  /**
   * Returns the map service info.
   *
   * @return The map service info
   */
  public ArcGISMapServiceInfo getMapServiceInfo() {
    if (this.mMapServiceInfo == null) {
      this.mMapServiceInfo = ArcGISMapServiceInfo.createFromInternal(this.mCoreArcGISMapImageLayer.getMapServiceInfo());
    }
    return this.mMapServiceInfo;
  }

  /**
   * Gets the interval in milliseconds to refresh the layer image on the map.
   *
   * @return The refresh interval in milliseconds
   */
  public long getRefreshInterval() {
    return this.mCoreArcGISMapImageLayer.getRefreshInterval();

  }

  /**
   * Gets the custom request configuration for the layer.
   *
   * @return The request configuration
   */
  @Override
  public RequestConfiguration getRequestConfiguration() {
    return this.mRequestConfiguration;
  }

  /**
   * Returns the SublayerList for the MapImageLayer.
   *
   * @return The sublayer list
   */
  public SublayerList getSublayers() {
    return this.mSublayers;
  }

  /**
   * Gets the list of stand-alone ServiceFeatureTables of the map image layer.
   *
   * @return The list of Service Feature Tables
   */
  public List<ServiceFeatureTable> getTables() {
    if (this.mServiceFeatureTables == null) {
      this.mServiceFeatureTables = IdListParser.toList(this.mCoreArcGISMapImageLayer.getTables());
    }
    return this.mServiceFeatureTables;
  }

  /**
   * Returns the time interval of the map image layer.
   *
   * @return The time interval
   */
  @Override
  public TimeValue getTimeInterval() {
    return this.mTimeAwareImpl.getTimeInterval();
  }

  /**
   * Returns the time offset of the map image layer.
   *
   * @return The time offset
   */
  @Override
  public TimeValue getTimeOffset() {
    return this.mTimeAwareImpl.getTimeOffset();
  }

  /**
   * Returns the URI of the map image layer.
   *
   * @return The URI
   */
  @Override
  public String getUri() {
    return this.mCoreArcGISMapImageLayer.getUri();
  }

  /**
   * Returns whether time filtering is enabled for this layer.
   *
   * @return {@code true} if time filtering is enabled; {@code false} otherwise
   */
  @Override
  public boolean isTimeFilteringEnabled() {
    return this.mTimeAwareImpl.isTimeFilteringEnabled();
  }

  /**
   * Returns whether this layer supports time filtering.
   *
   * @return {@code true} if time filtering is supported; {@code false} otherwise
   */
  @Override
  public boolean isTimeFilteringSupported() {
    return this.mTimeAwareImpl.isTimeFilteringSupported();
  }

  /**
   * Loads sublayers and stand-alone feature tables of this map layer from the service.
   *
   * @return A future that completes when the tables and layers are loaded
   */
  public ListenableFuture<Void> loadTablesAndLayersAsync() {
    // The task has no result value, so convertResult returns null for the Void future.
    return new CoreTaskFuture<Void>(this.mCoreArcGISMapImageLayer.loadTablesAndLayersAsync()) {
      @Override
      protected Void convertResult(CoreElement coreElement) {
        return null;
      }
    };
  }

  @Override
  protected void onRequestRequired(CoreRequest coreRequest) {
    // Passing this layer lets the handler use its credential and request configuration for the
    // core request.
    this.mRequestHandler.handleRequest(coreRequest, this);
  }

  /**
   * Removes the argument listener so that it is no longer called when the full time extent
   * changes.
   *
   * @param changedListener The listener to remove
   * @return {@code true} if the listener was successfully removed; {@code false} otherwise
   */
  @Override
  public boolean removeFullTimeExtentChangedListener(FullTimeExtentChangedListener changedListener) {
    return this.mTimeAwareImpl.removeFullTimeExtentChangedListener(changedListener);
  }

  /**
   * Resets the sublayer definitions from the service.
   */
  public void resetSublayers() {
    this.mCoreArcGISMapImageLayer.resetSublayers();
  }

  /**
   * Sets a credential to connect to the layer.
   *
   * @param credential The Credential
   */
  @Override
  public void setCredential(Credential credential) {
    this.mCredential = credential;
  }

  /**
   * Sets the geodatabase version to use for the layer.
   *
   * @param geodatabaseVersion The geodatabase version
   */
  public void setGeodatabaseVersion(String geodatabaseVersion) {
    // No null check here; the value goes straight to the core layer.
    this.mCoreArcGISMapImageLayer.setGeodatabaseVersion(geodatabaseVersion);
  }

  /**
   * Sets the image format requested from the service.
   *
   * @param imageFormat The ImageFormat
   */

  public void setImageFormat(ImageFormat imageFormat) {
    this.mCoreArcGISMapImageLayer.setImageFormat(CoreConverter.toCoreImageFormat(imageFormat));
  }

  /**
   * Sets whether time filtering is enabled for this layer.
   *
   * @param isEnabled {@code true} to enable time filtering; {@code false} otherwise
   */
  @Override
  public void setIsTimeFilteringEnabled(boolean isEnabled) {
    this.mTimeAwareImpl.setIsTimeFilteringEnabled(isEnabled);
  }

  /**
   * Sets the interval in milliseconds to refresh the layer image on the map.
   *
   * @param refreshIntervalMilliseconds The interval in milliseconds
   */
  public void setRefreshInterval(long refreshIntervalMilliseconds) {
    Preconditions.checkValid(refreshIntervalMilliseconds, "refreshIntervalMilliseconds");
    this.mCoreArcGISMapImageLayer.setRefreshInterval(refreshIntervalMilliseconds);
  }

  /**
   * Sets custom request configuration for the layer.
   *
   * @param requestConfiguration The request configuration
   */
  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    this.mRequestConfiguration = requestConfiguration;
  }

  /**
   * Sets the amount of time the map image layer will be offset in the view.
   *
   * @param timeOffset The time offset to be applied to this map image layer when drawn
   */
  @Override
  public void setTimeOffset(TimeValue timeOffset) {
    this.mTimeAwareImpl.setTimeOffset(timeOffset);
  }

  @Override
  public CoreArcGISMapImageLayer getInternal() {
    return this.mCoreArcGISMapImageLayer;
  }

}
