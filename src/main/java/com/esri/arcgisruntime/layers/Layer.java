package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.support.layers.LayerContentHelper;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.impl.event.listener.ListenerRunner;
import com.esri.arcgisruntime.impl.loadable.LoadableHelper;
import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreLayer;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.mapping.Item;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A Layer object is a definition of data presentation on a Map or Scene object. This is an abstract class and cannot
 * be directly instantiated.
 */
public abstract class Layer implements Loadable, LayerContent {

  protected final CoreLayer mCoreLayer;
  private final LoadableHelper mLoadableInner;
  private final LayerContentHelper mLayerContentInner;
  /**
   * The copy-on-write list lets the visibility callback iterate while listeners are added or
   * removed, without a ConcurrentModificationException.
   */
  private final List<ListenerRunner<VisibilityChangedListener, VisibilityChangedEvent>>
      mVisibilityListenerRunners = new CopyOnWriteArrayList<>();


  /**
   * Both values are set only by their getters and are not cleared anywhere here. Once read, the
   * first non-null result is kept even if the core value changes later.
   */
  private SpatialReference mSpatialReference;
  private Envelope mFullExtent;

  /**
   * Subclasses may set this in their constructors. getItem fills it from the core layer only while
   * it is still null.
   */
  protected Item mItem;

  /**
   * Each layer has its own handler, which subclasses use in onRequestRequired.
   */
  protected final RequestHandler mRequestHandler = new RequestHandler();

  protected Layer(CoreLayer coreLayer) {
    mCoreLayer = coreLayer;
    // The lambda calls onRequestRequired only when a request arrives, not here. That is how each
    // subclass decides how its core requests are handled.
    mLoadableInner = new LoadableHelper(this, coreLayer, coreRequest -> onRequestRequired(coreRequest));
    mLayerContentInner = new LayerContentHelper(this, coreLayer);
    // When loading finishes, the helper runs onDoneLoadingInternal. It is empty here, and
    // subclasses may override it.
    mLoadableInner.addInternalDoneLoadingListener(new Runnable() {
      @Override
      public void run() {
        onDoneLoadingInternal();
      }
    });
    // notifies all registered visibility listeners when the core layer reports a visibility change
    coreLayer.setVisibilityChangedCallback(visible -> {
      // No event is built when nobody listens. One event object is shared by all runners, and the
      // visible flag is not passed on, so listeners read the state from the layer.
      if (!mVisibilityListenerRunners.isEmpty()) {
        VisibilityChangedEvent event = new VisibilityChangedEvent(Layer.this);
        for (ListenerRunner<VisibilityChangedListener, VisibilityChangedEvent> listenerRunner : mVisibilityListenerRunners) {
          listenerRunner.run(event);
        }
      }
    });
  }

  /**
   * Hook run after loading is done. The base class does nothing.
   */
  protected void onDoneLoadingInternal() {}

  protected abstract void onRequestRequired(CoreRequest coreRequest);

  @Override
  public void addDoneLoadingListener(Runnable runnable) {
    mLoadableInner.addDoneLoadingListener(runnable);
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
    mLoadableInner.addLoadStatusChangedListener(loadStatusChangedListener);
  }

  /**
   * Adds a listener for VisibilityChangedEvents when the visibility of a Layer is changed.
   *
   * @param listener invoked with {@link VisibilityChangedEvent} when the
   *                 visibility changes
   */
  public void addVisibilityChangedListener(VisibilityChangedListener listener) {
    // A null listener is rejected. Each add creates a new runner, so adding the same listener
    // twice delivers every change to it twice.
    Preconditions.checkNotNull(listener, "listener");
    mVisibilityListenerRunners.add(new ListenerRunner<VisibilityChangedListener, VisibilityChangedEvent>(listener) {
      @Override
      protected void handle(VisibilityChangedEvent event) {
        listener.visibilityChanged(event);
      }
    });
  }

  @Override
  public boolean canChangeVisibility() {
    return mLayerContentInner.canChangeVisibility();
  }

  @Override
  public boolean canShowInLegend() {
    return mLayerContentInner.canShowInLegend();
  }

  @Override
  public void cancelLoad() {
    mLoadableInner.cancelLoad();
  }

  @Override
  public ListenableFuture<List<LegendInfo>> fetchLegendInfosAsync() {
    return mLayerContentInner.fetchLegendInfosAsync();
  }

  /**
   * Gets the attribution text for this layer.
   *
   * @return attribution string
   */
  public String getAttribution() {
    return mCoreLayer.getAttribution();
  }

  /**
   * Gets the long description of this layer.
   *
   * @return a string description of this layer
   */
  public String getDescription() {
    return mCoreLayer.getDescription();
  }

  /**
   * Returns the Envelope extent of the Layer.
   *
   * @return the full extent of the Layer
   */
  public Envelope getFullExtent() {
    // Wrapped on first call and cached. While the wrapped value is null, each call asks the core
    // layer again.
    if (mFullExtent == null) {
      mFullExtent = Envelope.createFromInternal(mCoreLayer.getFullExtent());
    }
    return mFullExtent;
  }

  /**
   * Gets the identifier of this layer.
   *
   * @return a string ID of this layer
   */
  public String getId() {
    return mCoreLayer.getId();
  }

  public CoreLayer getInternal() {
    return mCoreLayer;
  }

  /**
   * Gets the Item associated with the Layer.
   *
   * @return an Item associated with the Layer.
   */
  public Item getItem() {
    // Converted lazily only when no constructor set it. A null result is not cached, so the next
    // call converts again.
    if (mItem == null) {
      mItem = CoreConverter.toItem(mCoreLayer.getItem());
    }
    return mItem;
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
   * Gets the maximum view scale of the Layer.
   *
   * @return the maximum view scale
   */
  public double getMaxScale() {
    return mCoreLayer.getMaxScale();
  }

  /**
   * Gets the minimum view scale of the Layer.
   *
   * @return the minimum view scale
   */
  public double getMinScale() {
    return mCoreLayer.getMinScale();
  }

  @Override
  public String getName() {
    return mLayerContentInner.getName();
  }

  /**
   * Gets the opacity of Layer.
   *
   * @return the opacity of Layer
   */
  public float getOpacity() {
    return mCoreLayer.getOpacity();
  }

  /**
   * Gets the SpatialReference of the Layer.
   *
   * @return the spatial reference
   */
  public SpatialReference getSpatialReference() {
    // Same lazy caching as the full extent. A non-null reference is kept for the life of the
    // wrapper.
    if (mSpatialReference == null) {
      mSpatialReference = SpatialReference.createFromInternal(mCoreLayer.getSpatialReference());
    }
    return mSpatialReference;
  }

  @Override
  public ListenableList<LayerContent> getSubLayerContents() {
    return mLayerContentInner.getSubLayerContents();
  }

  /**
   * Gets whether information about this layer can be returned in identify operations.
   *
   * @return a Boolean indicating if the layer supports or allow identify operations.
   */
  public boolean isIdentifyEnabled() {
    return mCoreLayer.isIdentifyEnabled();
  }

  @Override
  public boolean isVisible() {
    return mLayerContentInner.isVisible();
  }

  @Override
  public boolean isVisibleAtScale(double scale) {
    return mLayerContentInner.isVisibleAtScale(scale);
  }

  @Override
  public void loadAsync() {
    mLoadableInner.loadAsync();
  }

  /**
   * Removes the specified DoneLoading listener.
   *
   * @param doneLoadingListener the listener that is to be removed
   * @return true if doneLoadingListener was found
   */
  @Override
  public boolean removeDoneLoadingListener(
      Runnable doneLoadingListener) {
    return mLoadableInner.removeDoneLoadingListener(doneLoadingListener);
  }

  @Override
  public boolean removeLoadStatusChangedListener(
      LoadStatusChangedListener loadStatusChangedListener) {
    return mLoadableInner.removeLoadStatusChangedListener(loadStatusChangedListener);
  }

  /**
   * Removes listener that is notified when the visibility of the Layer is changed.
   *
   * @param listener the listener to be removed
   */
  public void removeVisibilityChangedListener(VisibilityChangedListener listener) {
    ListenerRunner.remove(mVisibilityListenerRunners, listener);
  }

  @Override
  public void retryLoadAsync() {
    mLoadableInner.retryLoadAsync();
  }

  @Override
  public void setCanShowInLegend(boolean canShowInLegend) {
    mLayerContentInner.setCanShowInLegend(canShowInLegend);
  }

  /**
   * Sets the long description of this layer.
   *
   * @param description of layer
   */
  public void setDescription(String description) {
    mCoreLayer.setDescription(description);
  }

  /**
   * Sets the identifier of this layer.
   *
   * @param id of layer
   */
  public void setId(String id) {
      // A null id is rejected before it reaches the core layer.
      Preconditions.checkNotNull(id, "id");
      mCoreLayer.setId(id);
  }

  /**
   * Sets the maximum view scale of the Layer.
   *
   * @param maxScale of layer
   */
  public void setMaxScale(double maxScale) {
    mCoreLayer.setMaxScale(maxScale);
  }

  /**
   * Sets the minimum view scale of the Layer.
   *
   * @param minScale of layer
   */
  public void setMinScale(double minScale) {
    mCoreLayer.setMinScale(minScale);
  }

  /**
   * Sets the name of the Layer.
   *
   * @param name of this layer
   */
  public void setName(String name) {
    mCoreLayer.setName(name);
  }

  /**
   * Sets the opacity of the Layer.
   *
   * @param opacity value
   */
  public void setOpacity(float opacity) {
    mCoreLayer.setOpacity(opacity);
  }

  @Override
  public void setVisible(boolean visible) {
    mLayerContentInner.setVisible(visible);
  }
}
