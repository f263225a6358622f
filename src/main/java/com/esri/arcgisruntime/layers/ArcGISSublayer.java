package com.esri.arcgisruntime.layers;




import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.impl.loadable.LoadableHelper;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.support.layers.LayerContentHelper;
import com.esri.arcgisruntime.arcgisservices.ArcGISMapServiceSublayerInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreArcGISSublayer;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.mapping.popup.PopupDefinition;
import com.esri.arcgisruntime.mapping.popup.PopupSource;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.symbology.Renderer;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.List;

/**
 * Represents a sublayer of a layer.
 */
public abstract class ArcGISSublayer implements Loadable, RemoteResource, LayerContent, PopupSource {

  /**
   * Each sublayer has its own handler. handleRequest routes core requests through it with this
   * sublayer as the resource.
   */
  private final RequestHandler mRequestHandler = new RequestHandler();
  private final CoreArcGISSublayer mCoreArcGISSublayer;

  // various inners for most common functionalities
  private final LoadableHelper mLoadableInner;
  private final LayerContentHelper mLayerContentInner;
  private final SublayerList mSublayers;

  // hold a copy of arcgis map service sublayer info
  private ArcGISMapServiceSublayerInfo mArcGISMapServiceSublayerInfo = null;

  // holds a popup definition
  private PopupDefinition mPopupDefinition;

  // holds a symbology renderer
  private Renderer mRenderer;

  // interface required properties
  private Credential mCredential;
  private RequestConfiguration mRequestConfiguration;

  /**
   * Creates a new {@link ArcGISSublayer} from the specified native sublayer layer.
   */
  protected ArcGISSublayer(CoreArcGISSublayer coreArcGISSublayer) {
    mCoreArcGISSublayer = coreArcGISSublayer;
    // The helper receives this::handleRequest, so requests the core raises while loading reach
    // mRequestHandler.
    mLoadableInner = new LoadableHelper(this, coreArcGISSublayer, this::handleRequest);
    mLayerContentInner = new LayerContentHelper(this, coreArcGISSublayer);
    // The sublayer list is built once, over the core's sublayer collection, when the object is
    // constructed.
    mSublayers = new SublayerList(mCoreArcGISSublayer.getSublayers());
  }

  /**
   * Handles a request from coreArcGISSublayer
   */
  private void handleRequest(CoreRequest coreRequest) {
    mRequestHandler.handleRequest(coreRequest, this);
  }

  /**
   * Adds a Runnable that will be run when loading is completed. When runnable is run the loadable can be
   * {@linkplain #getLoadStatus() checked} for the result.
   *
   * @param runnable to run when loading is done
   */
  @Override
  public void addDoneLoadingListener(Runnable runnable) {
    mLoadableInner.addDoneLoadingListener(runnable);
  }

  /**
   * Adds a listener for status changes.
   *
   * @param loadStatusChangedListener to add
   */
  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
    mLoadableInner.addLoadStatusChangedListener(loadStatusChangedListener);
  }

  /**
   * Returns whether this LayerContent can be turned on and off.
   */
  @Override
  public boolean canChangeVisibility() {
    return mLayerContentInner.canChangeVisibility();
  }

  /**
   * Returns whether the ArcGISSublayer scales with its symbols as you zoom in and out.
   *
   * @return whether the sublayer can scale symbols as the map scale changes
   */
  public boolean canScaleSymbols() {
    // This reads the core's scale-symbols flag directly; nothing is cached on the Java side.
    return mCoreArcGISSublayer.isScaleSymbols();
  }

  /**
   * Returns a Boolean indicating whether the LayerContent object can appear in the Map View's Legend.
   */
  @Override
  public boolean canShowInLegend() {
    return mLayerContentInner.canShowInLegend();
  }

  /**
   * Cancels an attempt to load the loadable.
   */
  @Override
  public void cancelLoad() {
    mLoadableInner.cancelLoad();
  }

  /**
   * Copies the credential and request configuration to the given sublayer.
   *
   * @param newSublayer the target of the copy operation.
   */
  protected void copyTo(ArcGISSublayer newSublayer) {
    // Subclasses call this from copy(). It duplicates credential and request configuration so the
    // two sublayers never share these objects, and null stays null. The cached renderer, popup
    // definition and service info are not copied; the new sublayer reads them from its own core
    // object.
    newSublayer.mCredential = (mCredential == null) ? null : mCredential.copy();
    newSublayer.mRequestConfiguration = (mRequestConfiguration == null) ? null : mRequestConfiguration.copy();
  }

  /**
   * Returns a ListenableFuture of a list of LegendInfo objects representing the ArcGISSublayer LayerContent.
   *
   * @return a ListenableFuture containing a list of LegendInfo objects.
   */
  @Override
  public ListenableFuture<List<LegendInfo>> fetchLegendInfosAsync() {
    return mLayerContentInner.fetchLegendInfosAsync();
  }

  /**
   * Returns the Credential set on this resource.
   *
   * @return The credential set on this resource.
   */
  @Override
  public Credential getCredential() {
    return mCredential;
  }

  /**
   * Gets this ArcGISSublayer's definition expression.
   *
   * @return a definition expression
   */
  public String getDefinitionExpression() {
    return mCoreArcGISSublayer.getDefinitionExpression();
  }

  /**
   * Gets the ArcGISSublayer id.
   *
   * @return the sublayer ID
   */
  public long getId() {
    return mCoreArcGISSublayer.getId();
  }

  /**
   * Gets the internal ArcGISSublayer Core SDK object.
   */
  public CoreArcGISSublayer getInternal() {
    return mCoreArcGISSublayer;
  }

  /**
   * Returns the load error, or null, when {@link Loadable#getLoadStatus()} is in any other state then {@link
   * LoadStatus#FAILED_TO_LOAD}.
   */
  @Override
  public ArcGISRuntimeException getLoadError() {
    return mLoadableInner.getLoadError();
  }

  /**
   * Gets the current status of the loadable.
   *
   * @return the current status of the loadable
   */
  @Override
  public LoadStatus getLoadStatus() {
    return mLoadableInner.getLoadStatus();
  }

  /**
   * Gets this ArcGISSublayer's map service sublayer info.
   *
   * @return a ArcGISMapServiceSublayerInfo
   */
  public ArcGISMapServiceSublayerInfo getMapServiceSublayerInfo() {
    // The info is converted once and cached. While the core returns null, every call asks the core
    // again.
    if (mArcGISMapServiceSublayerInfo == null) {
      mArcGISMapServiceSublayerInfo = ArcGISMapServiceSublayerInfo
          .createFromInternal(mCoreArcGISSublayer.getMapServiceSublayerInfo());
    }
    return mArcGISMapServiceSublayerInfo;
  }

  /**
   * Gets the maximum scale that this sublayer may be displayed at.
   *
   * @return a double for the maximum scale
   */
  public double getMaxScale() {
    return mCoreArcGISSublayer.getMaxScale();
  }

  /**
   * Gets the minimum scale that this sublayer may be displayed at.
   *
   * @return a double for the minimum scale
   */
  public double getMinScale() {
    return mCoreArcGISSublayer.getMinScale();
  }

  /**
   * Gets the human readable name for the LayerContent.
   */
  @Override
  public String getName() {
    return mCoreArcGISSublayer.getName();
  }

  /**
   * Gets the ArcGISSublayer opacity.
   *
   * @return a float for the opacity
   */
  public float getOpacity() {
    return mCoreArcGISSublayer.getOpacity();
  }

  /**
   * Returns the popup definition object.
   */
  @Override
  public PopupDefinition getPopupDefinition() {
    // The popup definition is cached after the first non-null read. setPopupDefinition keeps this
    // cache and the core in step.
    if (mPopupDefinition == null) {
      mPopupDefinition = PopupDefinition.createFromInternal(mCoreArcGISSublayer.getPopupDefinition());
    }

    return mPopupDefinition;
  }

  /**
   * Gets the renderer that is used to display data for this ArcGISSublayer.
   *
   * @return a Renderer
   */
  public Renderer getRenderer() {
    // This converts the core renderer once and caches it. After setRenderer, this returns the
    // value that was set, without reading the core.
    if (mRenderer == null) {
      mRenderer = CoreConverter.toRenderer(mCoreArcGISSublayer.getRenderer());
    }
    return mRenderer;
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
   * Returns the sublayer contents of which this LayerContent consists.
   */
  @Override
  public ListenableList<LayerContent> getSubLayerContents() {
    return mLayerContentInner.getSubLayerContents();
  }

  /**
   * Gets a list of sublayers that this ArcGISSublayer contains.
   *
   * @return a ListenableList of {@link ArcGISSublayer}
   */
  public ListenableList<ArcGISSublayer> getSublayers() {
    return mSublayers;
  }

  /**
   * Returns the data source URI for this resource.
   *
   * @return The data source URI for this resource.
   */
  @Override
  public String getUri() {
    // getMapServiceSublayerInfo() must run first, because it fills mArcGISMapServiceSublayerInfo
    // before the field is read. Reading the field directly could return null on the first call.
    // With no info, the URI is null.
    return getMapServiceSublayerInfo() == null ? null : mArcGISMapServiceSublayerInfo.getUrl();
  }

  /**
   * Gets whether the labels for this layer are enabled.
   *
   * @return a boolean indicating whether the labels are visible or hidden
   */
  public boolean isLabelsEnabled() {
    return mCoreArcGISSublayer.isLabelsEnabled();
  }

  /**
   * Returns whether popups are enabled for this sublayer.
   *
   * @return {@code true} if popups are enabled, {@code false} otherwise.
   */
  @Override
  public boolean isPopupEnabled() {
    return mCoreArcGISSublayer.isPopupEnabled();
  }

  /**
   * Returns whether the LayerContent is visible.
   */
  @Override
  public boolean isVisible() {
    return mLayerContentInner.isVisible();
  }

  /**
   * Returns whether the LayerContent is visible at the supplied scale.
   */
  @Override
  public boolean isVisibleAtScale(double scale) {
    return mLayerContentInner.isVisibleAtScale(scale);
  }

  /**
   * Loads the Loadable.
   */
  @Override
  public void loadAsync() {
    mLoadableInner.loadAsync();
  }

  /**
   * Removes a Runnable that was added to run when when loading is completed.
   *
   * @param runnable to remove
   */
  @Override
  public boolean removeDoneLoadingListener(Runnable runnable) {
    return mLoadableInner.removeDoneLoadingListener(runnable);
  }

  /**
   * Remove a listener from receiving notifications when the status changes.
   *
   * @param loadStatusChangedListener to remove
   */
  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
    return mLoadableInner.removeLoadStatusChangedListener(loadStatusChangedListener);
  }

  /**
   * Retry an attempt to load the loadable.
   */
  @Override
  public void retryLoadAsync() {
    mLoadableInner.retryLoadAsync();
  }

  /**
   * Sets property indicating whether the LayerContent be should show in the Map View's Legend.
   */
  @Override
  public void setCanShowInLegend(boolean canShowInLegend) {
    mLayerContentInner.setCanShowInLegend(canShowInLegend);
  }

  /**
   * Sets the credentials used when authenticating against the service layer URL.
   *
   * @param credential used when authenticating against the service or the layer.
   */
  @Override
  public void setCredential(Credential credential) {
    mCredential = credential;
  }

  /**
   * Sets the PopupDefinition on the sublayer.
   *
   * @param definition the definition of the layer's popup
   */
  @Override
  public void setPopupDefinition(PopupDefinition definition) {
    // The core is updated before the cache. When null is given, null is sent to the core and the
    // cache is cleared, so the next getPopupDefinition reads from the core again.
    mCoreArcGISSublayer.setPopupDefinition(definition == null ? null : definition.getInternal());
    mPopupDefinition = definition;
  }

  /**
   * Sets whether popups are enabled for this sublayer.
   *
   * @param isPopupEnabled whether a popup is enabled or not.
   */
  @Override
  public void setPopupEnabled(boolean isPopupEnabled) {
    mCoreArcGISSublayer.setPopupEnabled(isPopupEnabled);
  }

  /**
   * Sets the renderer to be used to display data for this ArcGISSublayer.
   *
   * @param renderer the renderer used to display data of the layer
   */
  protected void setRenderer(Renderer renderer) {
    // Only the Java-side cache changes here; nothing is passed to the core sublayer.
    this.mRenderer = renderer;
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
   * Set user preference on whether to display the layer on the map.
   */
  @Override
  public void setVisible(boolean isVisible) {
    mLayerContentInner.setVisible(isVisible);
  }

  /**
   * Creates and returns a copied instance of the {@link ArcGISSublayer} instance.
   */
  public abstract ArcGISSublayer copy();
}
