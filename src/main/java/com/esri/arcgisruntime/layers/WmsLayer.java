package com.esri.arcgisruntime.layers;



import com.esri.arcgisruntime.impl.util.ListenableListImpl;
import com.esri.arcgisruntime.impl.util.ListWrapper;
import com.esri.arcgisruntime.impl.time.TimeAwareHelper;
import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.DictionaryMap;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.arcgisservices.FullTimeExtentChangedListener;
import com.esri.arcgisruntime.arcgisservices.TimeAware;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreWMSLayer;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.mapping.TimeExtent;
import com.esri.arcgisruntime.mapping.TimeValue;
import com.esri.arcgisruntime.ogc.wms.WmsLayerInfo;
import com.esri.arcgisruntime.ogc.wms.WmsVersion;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A WmsLayer displays map content from a Web Map Service (WMS).
 */
public final class WmsLayer extends ImageAdjustmentLayer implements RemoteResource, TimeAware {

  /**
   * Wrappers built by the cache pass false. The public constructors pass true so they register
   * themselves.
   */
  private static final WrapperCache.WrapperCallback<CoreWMSLayer, WmsLayer> WRAPPER_CALLBACK = new WrapperCache.WrapperCallback<CoreWMSLayer, WmsLayer>() {
    @Override
    public WmsLayer create(CoreWMSLayer coreWmsLayer) {
      return new WmsLayer(coreWmsLayer, false);
    }
  };
  private static final WrapperCache<CoreWMSLayer, WmsLayer> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);

  private final CoreWMSLayer mCoreWmsLayer;
  /**
   * All TimeAware calls are forwarded to this helper, which is built from this wrapper and its
   * core layer.
   */
  private final TimeAwareHelper mTimeAwareImpl;

  private DictionaryMap<String, String> mCustomParameters;
  private ListenableList<WmsSublayer> mSublayerList;

  /**
   * The request configuration and credential live only on this wrapper. onRequestRequired hands
   * this object to the request handler so they can be read, and copy carries them over by hand,
   * because cloning the core does not touch them.
   */
  private RequestConfiguration mRequestConfiguration;
  private Credential mCredential;

  /**
   * Creates a WmsLayer with the specified parameters.
   *
   * @param layerInfos the layer info list
   */
  public WmsLayer(Iterable<WmsLayerInfo> layerInfos) {
    // Passing true registers the new wrapper, so createFromInternal on its core returns this
    // object.
    this(createCoreFromInfos(layerInfos), true);
  }

  private static CoreWMSLayer createCoreFromInfos(Iterable<WmsLayerInfo> layerInfos) {
    // At least one layer info is required. An empty iterable fails before the core layer is made.
    Preconditions.checkNotEmpty(layerInfos, "layerInfos");
    return new CoreWMSLayer(ArrayConverter.toCoreArray(layerInfos, WmsLayerInfo.class));
  }

  /**
   * Creates a WmsLayer with the specified parameters.
   *
   * @param wmsServiceUrl the uri for the WMS service
   * @param layerNames    the names of the layers in this service
   */
  public WmsLayer(String wmsServiceUrl, Iterable<String> layerNames) {
    this(createCoreFromNames(wmsServiceUrl, layerNames), true);
  }

  private static CoreWMSLayer createCoreFromNames(String wmsServiceUrl, Iterable<String> layerNames) {
    // Needs a non-empty URL, whose error name is "url", and at least one layer name.
    Preconditions.checkNotEmpty(wmsServiceUrl, "url");
    Preconditions.checkNotEmpty(layerNames, "layerNames");

    return new CoreWMSLayer(wmsServiceUrl, ArrayConverter.toCoreArray(layerNames, String.class));
  }

  /**
   * Gets a WmsLayer wrapper for a given core object.
   *
   * @param coreWmsLayer The core WmsLayer object.
   * @return The cached WmsLayer wrapper for the given core object, or null if the core object is null.
   */
  public static WmsLayer createFromInternal(CoreWMSLayer coreWmsLayer) {
    return coreWmsLayer != null ? WRAPPER_CACHE.get(coreWmsLayer) : null;
  }

  /**
   * Adds a listener for when the extent of time data is known or has changed.
   * <p>
   * Listeners can be removed with {@link #removeFullTimeExtentChangedListener(FullTimeExtentChangedListener)}.
   *
   * @param fullTimeExtentChangedListener the {@link FullTimeExtentChangedListener} instance to be added
   */
  @Override
  public void addFullTimeExtentChangedListener(FullTimeExtentChangedListener fullTimeExtentChangedListener) {
    mTimeAwareImpl.addFullTimeExtentChangedListener(fullTimeExtentChangedListener);
  }

  /**
   * @return a copy of this object.
   */
  public WmsLayer copy() {
    // The clone covers only core state. Wrapping it through the cache gives a new wrapper, whose
    // wrapper-only fields are filled in below.
    CoreWMSLayer cloneCoreWmsLayer = (CoreWMSLayer) mCoreWmsLayer.clone();
    WmsLayer copyWmsLayer = WmsLayer.createFromInternal(cloneCoreWmsLayer);

    // Each field is read once into a local, so the null check and the copy use the same value.
    Credential credential = mCredential;
    copyWmsLayer.mCredential = credential == null ? null : credential.copy();

    RequestConfiguration config = mRequestConfiguration;
    copyWmsLayer.mRequestConfiguration = (config != null) ? config.copy() : null;
    return copyWmsLayer;
  }

  /**
   * Gets the Credential for this WMS layer.
   *
   * @return credential
   */
  @Override
  public Credential getCredential() {
    return mCredential;
  }

  /**
   * Gets the custom parameters sent with requests to the WMS service.
   *
   * @return map of WMS parameter names and values
   */
  public Map<String, String> getCustomParameters() {
    if (mCustomParameters == null) {
      // Built on the first call. The same map object is returned every time after that.
      mCustomParameters = new DictionaryMap<>(mCoreWmsLayer.getCustomParameters());
    }
    return mCustomParameters;
  }

  /**
   * Gets the full time extent of the layer.
   *
   * @return full time extent
   */
  @Override
  public TimeExtent getFullTimeExtent() {
    return mTimeAwareImpl.getFullTimeExtent();
  }

  /**
   * Returns the list of WmsLayerInfo associated with the WMS layer.
   *
   * @return a read only list of layer info
   */
  public List<WmsLayerInfo> getLayerInfos() {
    // A new read-only view is made on each call. Collections.unmodifiableList makes any attempt to
    // change it throw UnsupportedOperationException.
    return Collections.unmodifiableList(new ListWrapper<>(mCoreWmsLayer.getLayerInfos()));
  }

  /**
   * Gets the names of layers that will be shown by this object.
   *
   * @return a read only list of layer names
   */
  public List<String> getLayerNames() {
    // A new read-only view is made each time. Names cannot be added or removed through it.
    return Collections.unmodifiableList(new ListWrapper<>(mCoreWmsLayer.getLayerNames()));
  }

  /**
   * Preferred image format.
   *
   * @return image format
   */
  public ArcGISMapImageLayer.ImageFormat getPreferredImageFormat() {
    return CoreConverter.toImageFormat(mCoreWmsLayer.getPreferredImageFormat());
  }

  /**
   * Milliseconds between periodic refreshes of WmsLayer.
   *
   * @return The refresh interval
   */
  public long getRefreshInterval() {
    return mCoreWmsLayer.getRefreshInterval();
  }

  /**
   * @return the RequestConfiguration.
   */
  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  /**
   * The sublayers in this layer.
   *
   * @return list of sublayers.
   */
  public ListenableList<WmsSublayer> getSublayers() {
    if (mSublayerList == null) {
      // Built once on the first call. The same listenable list is returned afterwards.
      mSublayerList = new ListenableListImpl<>(null, mCoreWmsLayer.getSublayers());
    }
    return mSublayerList;
  }

  /**
   * Gets the information about the time steps.
   *
   * @return The time interval for this layer
   */
  @Override
  public TimeValue getTimeInterval() {
    return mTimeAwareImpl.getTimeInterval();
  }

  /**
   * Gets the time offset.
   *
   * @return time offset
   */
  @Override
  public TimeValue getTimeOffset() {
    return mTimeAwareImpl.getTimeOffset();
  }

  @Override
  public String getUri() {
    return mCoreWmsLayer.getUri();
  }

  /**
   * Version of the WMS service being used.
   *
   * @return WMS version
   */
  public WmsVersion getVersion() {
    return CoreConverter.toWmsVersion(mCoreWmsLayer.getVersion());
  }

  /**
   * Gets if time filtering is enabled.
   *
   * @return true if time filtering is enabled, false otherwise
   */
  @Override
  public boolean isTimeFilteringEnabled() {
    return mTimeAwareImpl.isTimeFilteringEnabled();
  }

  /**
   * Gets whether time filtering is supported by this layer.
   *
   * @return true if this layer supports time filtering, false otherwise
   */
  @Override
  public boolean isTimeFilteringSupported() {
    return mTimeAwareImpl.isTimeFilteringSupported();
  }

  /**
   * Handles a request issued by the core layer, using this layer's credential and request configuration.
   */
  @Override
  protected void onRequestRequired(CoreRequest coreRequest) {
    // Passing this lets the handler use the credential and request configuration currently set on
    // this wrapper.
    mRequestHandler.handleRequest(coreRequest, this);
  }

  /**
   * Removes a listener for when the extent of time data is known or has changed.
   * <p>
   * Listeners can be added with {@link #addFullTimeExtentChangedListener(FullTimeExtentChangedListener)}.
   *
   * @param fullTimeExtentChangedListener the {@link FullTimeExtentChangedListener} instance to be removed
   */
  @Override
  public boolean removeFullTimeExtentChangedListener(FullTimeExtentChangedListener fullTimeExtentChangedListener) {
    return mTimeAwareImpl.removeFullTimeExtentChangedListener(fullTimeExtentChangedListener);
  }

  /**
   * Sets the Credential for this WMS.
   * @param credential to be set for this WMS
   */
  @Override
  public void setCredential(Credential credential) {
    // Stored only in this wrapper, not in the core. It is used through this object when requests
    // are handled.
    this.mCredential = credential;
  }

  /**
   * Sets whether time filtering is enabled.
   *
   * @param isTimeFilteringEnabled whether time filtering is enabled
   */
  @Override
  public void setIsTimeFilteringEnabled(boolean isTimeFilteringEnabled) {
    mTimeAwareImpl.setIsTimeFilteringEnabled(isTimeFilteringEnabled);
  }

  /**
   * Sets the preferred image format.
   *
   * @param imageFormat preferred image format
   */
  public void setPreferredImageFormat(ArcGISMapImageLayer.ImageFormat imageFormat) {
    // A null format is rejected before conversion for the core.
    Preconditions.checkNotNull(imageFormat, "imageFormat");
    mCoreWmsLayer.setPreferredImageFormat(CoreConverter.toCoreImageFormat(imageFormat));
  }

  /**
   * Milliseconds between periodic refreshes of WmsLayer.
   *
   * @param refreshIntervalMilliseconds The refresh interval in milliseconds.
   */
  public void setRefreshInterval(long refreshIntervalMilliseconds) {
    // Negative values are rejected. Zero passes this check.
    Preconditions.checkNotNegative(refreshIntervalMilliseconds, "refreshIntervalMilliseconds");
    mCoreWmsLayer.setRefreshInterval(refreshIntervalMilliseconds);
  }

  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    // Kept only on this wrapper and copied across by copy. The core is never given it.
    this.mRequestConfiguration = requestConfiguration;
  }

  /**
   * Sets the time-aware layer's time offset.
   *
   * @param timeOffset offset to the time extent
   */
  @Override
  public void setTimeOffset(TimeValue timeOffset) {
    mTimeAwareImpl.setTimeOffset(timeOffset);
  }

  /**
   * Creates a WmsLayer wrapper for a given core WmsLayer.
   *
   * @param coreWmsLayer the core layer
   * @param register     whether the wrapper is to be registered in the cache
   */
  private WmsLayer(CoreWMSLayer coreWmsLayer, boolean register) {
    super(coreWmsLayer);
    mCoreWmsLayer = coreWmsLayer;
    if (register) {
      WRAPPER_CACHE.put(coreWmsLayer, this);
    }

    // Built last, after the core field is set and after any registration.
    mTimeAwareImpl = new TimeAwareHelper(this, coreWmsLayer);
  }
}
