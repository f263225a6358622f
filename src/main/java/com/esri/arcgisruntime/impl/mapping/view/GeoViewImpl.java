/*
 * Bridges a GeoView to its core view. Rendering, identify, viewpoint and property calls are
 * forwarded to the core. The viewpoint, time extent and labeling set through the API are also
 * cached here and returned when the core has no value yet. Listeners of each kind are wrapped in
 * ListenerRunner objects held in copy-on-write lists, and each on... method builds one event and
 * runs every runner in its list. setViewpoint and setTimeExtent raise their own change
 * notification after handing the value to the core; the other notifications come in through the
 * public on... methods.
 */
package com.esri.arcgisruntime.impl.mapping.view;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.impl.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.impl.event.listener.ListenerRunner;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.util.ListenableListImpl;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreDevice;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreGeoView;
import com.esri.arcgisruntime.internal.jni.CoreIdentifyGraphicsOverlayResult;
import com.esri.arcgisruntime.internal.jni.CoreIdentifyLayerResult;
import com.esri.arcgisruntime.internal.jni.CoreLayerViewState;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.internal.jni.CoreViewpoint;
import com.esri.arcgisruntime.internal.jni.CoreViewpointType;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.Bookmark;
import com.esri.arcgisruntime.mapping.SelectionProperties;
import com.esri.arcgisruntime.mapping.TimeExtent;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.AnimationCurve;
import com.esri.arcgisruntime.mapping.view.AttributionTextChangedEvent;
import com.esri.arcgisruntime.mapping.view.AttributionTextChangedListener;
import com.esri.arcgisruntime.mapping.view.DrawStatus;
import com.esri.arcgisruntime.mapping.view.DrawStatusChangedEvent;
import com.esri.arcgisruntime.mapping.view.DrawStatusChangedListener;
import com.esri.arcgisruntime.mapping.view.GeoView;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.esri.arcgisruntime.mapping.view.IdentifyLayerResult;
import com.esri.arcgisruntime.mapping.view.LayerViewState;
import com.esri.arcgisruntime.mapping.view.LayerViewStateChangedEvent;
import com.esri.arcgisruntime.mapping.view.LayerViewStateChangedListener;
import com.esri.arcgisruntime.mapping.view.LayerViewStatus;
import com.esri.arcgisruntime.mapping.view.NavigationChangedEvent;
import com.esri.arcgisruntime.mapping.view.NavigationChangedListener;
import com.esri.arcgisruntime.mapping.view.SpatialReferenceChangedEvent;
import com.esri.arcgisruntime.mapping.view.SpatialReferenceChangedListener;
import com.esri.arcgisruntime.mapping.view.TimeExtentChangedEvent;
import com.esri.arcgisruntime.mapping.view.TimeExtentChangedListener;
import com.esri.arcgisruntime.mapping.view.ViewLabelProperties;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedEvent;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The engine side of a GeoView: hands the view's calls to its core view and tells the view's listeners about
 * changes. Values the API sets (viewpoint, time extent, labeling) are also kept here, so the view reads back what
 * was set while the core view has not drawn yet (or when no engine draws at all).
 */
public class GeoViewImpl {

  /**
   * Every event built in this class carries this view as its source.
   */
  protected final GeoView mGeoView;
  /**
   * Nearly every method calls it directly, so those calls require a non-null core view even though
   * the constructor accepts null.
   */
  private final CoreGeoView mCoreGeoView;

  /**
   * There is one copy-on-write list per listener kind. Dispatch walks a snapshot, so a listener
   * added or removed during an event takes effect from the next event, and a listener added twice
   * gets two runners and is called twice.
   */
  private final List<ListenerRunner<AttributionTextChangedListener, AttributionTextChangedEvent>> mAttributionTextListeners =
      new CopyOnWriteArrayList<>();
  private final List<ListenerRunner<DrawStatusChangedListener, DrawStatusChangedEvent>> mDrawStatusListeners =
      new CopyOnWriteArrayList<>();
  private final List<ListenerRunner<LayerViewStateChangedListener, LayerViewStateChangedEvent>> mLayerViewStateListeners =
      new CopyOnWriteArrayList<>();
  private final List<ListenerRunner<NavigationChangedListener, NavigationChangedEvent>> mNavigationListeners =
      new CopyOnWriteArrayList<>();
  private final List<ListenerRunner<SpatialReferenceChangedListener, SpatialReferenceChangedEvent>> mSpatialReferenceListeners =
      new CopyOnWriteArrayList<>();
  private final List<ListenerRunner<TimeExtentChangedListener, TimeExtentChangedEvent>> mTimeExtentListeners =
      new CopyOnWriteArrayList<>();
  private final List<ListenerRunner<ViewpointChangedListener, ViewpointChangedEvent>> mViewpointListeners =
      new CopyOnWriteArrayList<>();

  private final ListenableListImpl<GraphicsOverlay> mGraphicsOverlays;
  /**
   * These are the fallbacks for getCurrentViewpoint, getTimeExtent and getLabeling; they are
   * volatile so a value set on one thread is seen by reads on another.
   */
  private volatile Viewpoint mViewpoint;
  private volatile TimeExtent mTimeExtent;
  private volatile ViewLabelProperties mLabeling;

  /**
   * Keeps both references; the listener lists start empty, and the cached viewpoint, time extent
   * and labeling start null.
   */
  public GeoViewImpl(GeoView geoView, CoreGeoView coreGeoView) {
    mGeoView = geoView;
    mCoreGeoView = coreGeoView;
    // With no core view, the overlay list is built without a core collection; this is the only
    // place that tolerates a null core view.
    mGraphicsOverlays = new ListenableListImpl<>(null, coreGeoView != null ? coreGeoView.getGraphicsOverlays() : null);
  }

  public CoreGeoView getCoreGeoView() {
    return mCoreGeoView;
  }

  // Rendering: the rendering thread drives these; the core view draws.

  public void setSize(int width, int height) {
    mCoreGeoView.setSize(width, height);
  }

  public void onSurfaceCreated() {
    mCoreGeoView.surfaceCreated();
  }

  public void initializeDevice(CoreDevice device) {
    mCoreGeoView.initializeDevice(device);
  }

  public void uninitializeDevice(CoreDevice device) {
    mCoreGeoView.uninitializeDevice(device);
  }

  public void disposeDevice(CoreDevice device) {
    mCoreGeoView.disposeDevice(device);
  }

  public void renderFrame() {
    // Each frame pulses the core view; the drawing itself happens in draw, with the device.
    mCoreGeoView.pulse();
  }

  public void draw(CoreDevice device) {
    mCoreGeoView.draw(device);
  }

  public void dispose() {
    // Disposes only the core view; the listener lists and cached values stay as they are.
    mCoreGeoView.dispose();
  }

  public CoreTask exportImage() {
    // Returns the raw core task; nothing converts it into an API future here.
    return mCoreGeoView.exportImage();
  }

  // Attribution, draw status, navigation: owned by the core view.

  public String getAttributionText() {
    return mCoreGeoView.getAttributionText();
  }

  public boolean isAttributionTextVisible() {
    return mCoreGeoView.isAttributionTextVisible();
  }

  public void setAttributionTextVisible(boolean visible) {
    mCoreGeoView.setAttributionTextVisible(visible);
  }

  /**
   * The core reports 0 while drawing and 1 when done.
   */
  public DrawStatus getDrawStatus() {
    // Any value other than 1 counts as IN_PROGRESS, so an unexpected core value never reads as
    // finished.
    return mCoreGeoView.getDrawStatus() == 1 ? DrawStatus.COMPLETED : DrawStatus.IN_PROGRESS;
  }

  public boolean isNavigating() {
    return mCoreGeoView.isNavigating();
  }

  public boolean isWrapAroundEnabled() {
    return mCoreGeoView.isWrapAroundEnabled();
  }

  public double getZoomFactor() {
    return mCoreGeoView.getZoomFactor();
  }

  public void setZoomFactor(double factor) {
    mCoreGeoView.setZoomFactor(factor);
  }

  // Values set through the API.

  public ListenableList<GraphicsOverlay> getGraphicsOverlays() {
    // Returns the same list object every time; it is built once in the constructor.
    return mGraphicsOverlays;
  }

  public ViewLabelProperties getLabeling() {
    // Filled lazily on the first read: the core's labeling if it has one, else a default object.
    // Once cached, later reads never ask the core again.
    if (mLabeling == null) {
      mLabeling = ViewLabelProperties.createFromInternal(mCoreGeoView.getLabeling());
      if (mLabeling == null) {
        mLabeling = new ViewLabelProperties();
      }
    }
    return mLabeling;
  }

  public void setLabeling(ViewLabelProperties labeling) {
    // Null is rejected before anything changes, so a failed call leaves both the cache and the
    // core untouched.
    Preconditions.checkNotNull(labeling, "labeling");
    // Cached before it is handed to the core, so getLabeling returns this exact object rather than
    // a new wrapper.
    mLabeling = labeling;
    mCoreGeoView.setLabeling(labeling.getInternal());
  }

  public SelectionProperties getSelectionProperties() {
    // Not cached: each call asks the core again.
    return SelectionProperties.createFromInternal(mCoreGeoView.getSelectionProperties());
  }

  public TimeExtent getTimeExtent() {
    TimeExtent timeExtent = TimeExtent.createFromInternal(mCoreGeoView.getTimeExtent());
    // The core's value wins; the cached one is used only when the core returns none.
    return timeExtent != null ? timeExtent : mTimeExtent;
  }

  public void setTimeExtent(TimeExtent timeExtent) {
    // Null is accepted and clears the extent in both the cache and the core. Listeners then get
    // whatever getTimeExtent now returns, which prefers the core's value.
    mTimeExtent = timeExtent;
    mCoreGeoView.setTimeExtent(timeExtent != null ? timeExtent.getInternal() : null);
    onTimeExtentChanged();
  }

  /**
   * The core view's current viewpoint of the given type; the last viewpoint set when the core view has none yet.
   */
  public Viewpoint getCurrentViewpoint(Viewpoint.Type viewpointType) {
    Preconditions.checkNotNull(viewpointType, "viewpointType");
    // Only BOUNDING_GEOMETRY maps to the bounding-geometry core type; every other type asks for
    // center and scale.
    CoreViewpoint coreViewpoint = mCoreGeoView.getCurrentViewpoint(
        viewpointType == Viewpoint.Type.BOUNDING_GEOMETRY ? CoreViewpointType.BOUNDINGGEOMETRY : CoreViewpointType.CENTERANDSCALE);
    // When the conversion yields null, the cached viewpoint is returned, and that is itself null
    // before any viewpoint has been set.
    Viewpoint viewpoint = Viewpoint.createFromInternal(coreViewpoint);
    return viewpoint != null ? viewpoint : mViewpoint;
  }

  public void setViewpoint(Viewpoint viewpoint) {
    Preconditions.checkNotNull(viewpoint, "viewpoint");
    mViewpoint = viewpoint;
    mCoreGeoView.setViewpoint(viewpoint.getInternal());
    // Only this synchronous setter notifies viewpoint listeners itself; the async setters below
    // only update the cache and start the core task.
    onViewpointChanged();
  }

  public ListenableFuture<Boolean> setViewpointAsync(Viewpoint viewpoint) {
    return setViewpointAsync(viewpoint, 0.0f);
  }

  public ListenableFuture<Boolean> setViewpointAsync(Viewpoint viewpoint, float duration) {
    Preconditions.checkNotNull(viewpoint, "viewpoint");
    // The cache is updated before the animation starts, so while the core has no viewpoint,
    // getCurrentViewpoint falls back to this target rather than an older one.
    mViewpoint = viewpoint;
    return booleanFuture(mCoreGeoView.setViewpointAsync(viewpoint.getInternal(), duration));
  }

  public ListenableFuture<Boolean> setViewpointAsync(Viewpoint viewpoint, float duration, AnimationCurve curve) {
    Preconditions.checkNotNull(viewpoint, "viewpoint");
    // Both arguments are checked before the cache changes.
    Preconditions.checkNotNull(curve, "curve");
    mViewpoint = viewpoint;
    // The curve goes to the core by its ordinal, so reordering the AnimationCurve constants
    // changes the curve the core applies.
    return booleanFuture(mCoreGeoView.setViewpointWithCurveAsync(viewpoint.getInternal(), duration, curve.ordinal()));
  }

  public ListenableFuture<Boolean> setBookmarkAsync(Bookmark bookmark) {
    Preconditions.checkNotNull(bookmark, "bookmark");
    // A bookmark without a viewpoint leaves the cached viewpoint as it was.
    if (bookmark.getViewpoint() != null) {
      mViewpoint = bookmark.getViewpoint();
    }
    return booleanFuture(mCoreGeoView.setBookmarkAsync(bookmark.getInternal()));
  }

  /**
   * The last viewpoint set through the API (null before any).
   */
  protected Viewpoint getLastViewpoint() {
    return mViewpoint;
  }

  /**
   * Lets subclasses record the target of their own viewpoint calls, which feeds the same fallback
   * that setViewpoint feeds.
   */
  protected void setLastViewpoint(Viewpoint viewpoint) {
    mViewpoint = viewpoint;
  }

  protected static ListenableFuture<Boolean> booleanFuture(CoreTask coreTask) {
    // An anonymous CoreTaskFuture converts the finished task's element; the identify methods below
    // follow the same pattern with other converters.
    return new CoreTaskFuture<Boolean>(coreTask) {
      @Override
      protected Boolean convertResult(CoreElement coreElement) {
        // A missing result element reads as false rather than failing the future.
        return coreElement != null && coreElement.getBool();
      }
    };
  }

  // Layer view state.

  public LayerViewState getViewStateForLayer(Layer layer) {
    // Returns the wrapped core state object, while getLayerViewState below decodes the same core
    // state into a set.
    return LayerViewState.createFromInternal(mCoreGeoView.getLayerViewState(layer.getInternal()));
  }

  /**
   * The layer's view status as a set (bit 1 active, 2 not visible, 4 out of scale, 8 loading, 16 error, 32 warning).
   */
  public EnumSet<LayerViewStatus> getLayerViewState(Layer layer) {
    Preconditions.checkNotNull(layer, "layer");
    // An empty set is returned when the core has no state for the layer.
    EnumSet<LayerViewStatus> statuses = EnumSet.noneOf(LayerViewStatus.class);
    CoreLayerViewState coreLayerViewState = mCoreGeoView.getLayerViewState(layer.getInternal());
    if (coreLayerViewState != null) {
      int flags = coreLayerViewState.getStatus();
      for (LayerViewStatus status : LayerViewStatus.values()) {
        // Each constant's ordinal is its bit position, so the enum order must match the core's
        // bits; for example, flags 18 (16 + 2) adds the constants at ordinals 1 and 4.
        if ((flags & (1 << status.ordinal())) != 0) {
          statuses.add(status);
        }
      }
    }
    return statuses;
  }

  // Identify. Without maxResults every result is asked for (-1).

  public ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphicsOverlayAsync(GraphicsOverlay graphicsOverlay,
      double[] screenPoint, double tolerance, boolean returnPopupsOnly) {
    return identifyGraphicsOverlayAsync(graphicsOverlay, screenPoint, tolerance, returnPopupsOnly, -1);
  }

  public ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphicsOverlayAsync(GraphicsOverlay graphicsOverlay,
      double[] screenPoint, double tolerance, boolean returnPopupsOnly, int maxResults) {
    Preconditions.checkNotNull(graphicsOverlay, "graphicsOverlay");
    // screenPoint supplies x at index 0 and y at index 1, so it needs at least two elements; the
    // same holds for every identify call here.
    return new CoreTaskFuture<IdentifyGraphicsOverlayResult>(mCoreGeoView.identifyGraphicsOverlay(
        graphicsOverlay.getInternal(), screenPoint[0], screenPoint[1], tolerance, returnPopupsOnly, maxResults)) {
      @Override
      protected IdentifyGraphicsOverlayResult convertResult(CoreElement coreElement) {
        CoreIdentifyGraphicsOverlayResult result = coreElement.getIdentifyGraphicsOverlayResult();
        return IdentifyGraphicsOverlayResult.createFromInternal(result);
      }
    };
  }

  public ListenableFuture<List<IdentifyGraphicsOverlayResult>> identifyGraphicsOverlaysAsync(double[] screenPoint,
      double tolerance, boolean returnPopupsOnly) {
    return identifyGraphicsOverlaysAsync(screenPoint, tolerance, returnPopupsOnly, -1);
  }

  public ListenableFuture<List<IdentifyGraphicsOverlayResult>> identifyGraphicsOverlaysAsync(double[] screenPoint,
      double tolerance, boolean returnPopupsOnly, int maxResults) {
    // There is no overlay argument, so the identify covers the overlays the core view holds rather
    // than one given overlay.
    return new CoreTaskFuture<List<IdentifyGraphicsOverlayResult>>(mCoreGeoView.identifyGraphicsOverlays(
        screenPoint[0], screenPoint[1], tolerance, returnPopupsOnly, maxResults)) {
      @Override
      protected List<IdentifyGraphicsOverlayResult> convertResult(CoreElement coreElement) {
        // The core returns the results as one array element, which IdListParser turns into a list.
        return IdListParser.toList(coreElement.getArray());
      }
    };
  }

  public ListenableFuture<IdentifyLayerResult> identifyLayerAsync(Layer layer, double[] screenPoint,
      double tolerance, boolean returnPopupsOnly) {
    return identifyLayerAsync(layer, screenPoint, tolerance, returnPopupsOnly, -1);
  }

  public ListenableFuture<IdentifyLayerResult> identifyLayerAsync(Layer layer, double[] screenPoint,
      double tolerance, boolean returnPopupsOnly, int maxResults) {
    // The layer is checked up front; the two identify calls that cover many targets have no object
    // to check.
    Preconditions.checkNotNull(layer, "layer");
    return new CoreTaskFuture<IdentifyLayerResult>(mCoreGeoView.identifyLayer(layer.getInternal(), screenPoint[0],
        screenPoint[1], tolerance, returnPopupsOnly, maxResults)) {
      @Override
      protected IdentifyLayerResult convertResult(CoreElement coreElement) {
        CoreIdentifyLayerResult result = coreElement.getIdentifyLayerResult();
        return IdentifyLayerResult.createFromInternal(result);
      }
    };
  }

  public ListenableFuture<List<IdentifyLayerResult>> identifyLayersAsync(double[] screenPoint, double tolerance,
      boolean returnPopupsOnly) {
    return identifyLayersAsync(screenPoint, tolerance, returnPopupsOnly, -1);
  }

  public ListenableFuture<List<IdentifyLayerResult>> identifyLayersAsync(double[] screenPoint, double tolerance,
      boolean returnPopupsOnly, int maxResults) {
    return new CoreTaskFuture<List<IdentifyLayerResult>>(mCoreGeoView.identifyLayers(screenPoint[0], screenPoint[1],
        tolerance, returnPopupsOnly, maxResults)) {
      @Override
      protected List<IdentifyLayerResult> convertResult(CoreElement coreElement) {
        return IdListParser.toList(coreElement.getArray());
      }
    };
  }

  // Listeners.

  public void addAttributionTextChangedListener(AttributionTextChangedListener listener) {
    // Null listeners are rejected here, so getListener is never null for the runners built in this
    // class.
    Preconditions.checkNotNull(listener, "listener");
    // The anonymous runner's handle calls the single listener method for this kind; the other add
    // methods follow the same pattern.
    mAttributionTextListeners.add(new ListenerRunner<AttributionTextChangedListener, AttributionTextChangedEvent>(listener) {
      @Override
      protected void handle(AttributionTextChangedEvent event) {
        getListener().attributionTextChanged(event);
      }
    });
  }

  public boolean removeAttributionTextChangedListener(AttributionTextChangedListener listener) {
    // Matches by identity and removes only the first runner for the listener, returning false if
    // none holds it.
    return ListenerRunner.remove(mAttributionTextListeners, listener);
  }

  public void addDrawStatusChangedListener(DrawStatusChangedListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    mDrawStatusListeners.add(new ListenerRunner<DrawStatusChangedListener, DrawStatusChangedEvent>(listener) {
      @Override
      protected void handle(DrawStatusChangedEvent event) {
        getListener().drawStatusChanged(event);
      }
    });
  }

  public boolean removeDrawStatusChangedListener(DrawStatusChangedListener listener) {
    return ListenerRunner.remove(mDrawStatusListeners, listener);
  }

  public void addLayerViewStateChangedListener(LayerViewStateChangedListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    mLayerViewStateListeners.add(new ListenerRunner<LayerViewStateChangedListener, LayerViewStateChangedEvent>(listener) {
      @Override
      protected void handle(LayerViewStateChangedEvent event) {
        getListener().layerViewStateChanged(event);
      }
    });
  }

  public boolean removeLayerViewStateChangedListener(LayerViewStateChangedListener listener) {
    return ListenerRunner.remove(mLayerViewStateListeners, listener);
  }

  public void addNavigationChangedListener(NavigationChangedListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    mNavigationListeners.add(new ListenerRunner<NavigationChangedListener, NavigationChangedEvent>(listener) {
      @Override
      protected void handle(NavigationChangedEvent event) {
        getListener().navigationChanged(event);
      }
    });
  }

  public boolean removeNavigationChangedListener(NavigationChangedListener listener) {
    return ListenerRunner.remove(mNavigationListeners, listener);
  }

  public void addSpatialReferenceChangedListener(SpatialReferenceChangedListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    mSpatialReferenceListeners.add(new ListenerRunner<SpatialReferenceChangedListener, SpatialReferenceChangedEvent>(listener) {
      @Override
      protected void handle(SpatialReferenceChangedEvent event) {
        getListener().spatialReferenceChanged(event);
      }
    });
  }

  public boolean removeSpatialReferenceChangedListener(SpatialReferenceChangedListener listener) {
    return ListenerRunner.remove(mSpatialReferenceListeners, listener);
  }

  public void addTimeExtentChangedListener(TimeExtentChangedListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    mTimeExtentListeners.add(new ListenerRunner<TimeExtentChangedListener, TimeExtentChangedEvent>(listener) {
      @Override
      protected void handle(TimeExtentChangedEvent event) {
        getListener().timeExtentChanged(event);
      }
    });
  }

  public boolean removeTimeExtentChangedListener(TimeExtentChangedListener listener) {
    return ListenerRunner.remove(mTimeExtentListeners, listener);
  }

  public void addViewpointChangedListener(ViewpointChangedListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    mViewpointListeners.add(new ListenerRunner<ViewpointChangedListener, ViewpointChangedEvent>(listener) {
      @Override
      protected void handle(ViewpointChangedEvent event) {
        getListener().viewpointChanged(event);
      }
    });
  }

  public boolean removeViewpointChangedListener(ViewpointChangedListener listener) {
    return ListenerRunner.remove(mViewpointListeners, listener);
  }

  // Change notifications: from the API calls above and from the core view.

  public void onAttributionTextChanged() {
    // The text is read from the core once, when the event is built, so every listener of one
    // notification sees the same text.
    AttributionTextChangedEvent event = new AttributionTextChangedEvent(mGeoView, getAttributionText());
    for (ListenerRunner<AttributionTextChangedListener, AttributionTextChangedEvent> runner : mAttributionTextListeners) {
      // Runs on the caller's thread; a listener that throws ends the loop, so later listeners miss
      // this event.
      runner.run(event);
    }
  }

  public void onDrawStatusChanged(DrawStatus drawStatus) {
    // The status comes from the caller rather than from getDrawStatus, so the event carries
    // exactly what was reported.
    DrawStatusChangedEvent event = new DrawStatusChangedEvent(mGeoView, drawStatus);
    for (ListenerRunner<DrawStatusChangedListener, DrawStatusChangedEvent> runner : mDrawStatusListeners) {
      runner.run(event);
    }
  }

  public void onLayerViewStateChanged(Layer layer, LayerViewState layerViewState) {
    LayerViewStateChangedEvent event = new LayerViewStateChangedEvent(mGeoView, layer, layerViewState);
    for (ListenerRunner<LayerViewStateChangedListener, LayerViewStateChangedEvent> runner : mLayerViewStateListeners) {
      runner.run(event);
    }
  }

  public void onNavigationChanged(boolean navigating) {
    NavigationChangedEvent event = new NavigationChangedEvent(mGeoView, navigating);
    for (ListenerRunner<NavigationChangedListener, NavigationChangedEvent> runner : mNavigationListeners) {
      runner.run(event);
    }
  }

  public void onSpatialReferenceChanged() {
    SpatialReferenceChangedEvent event = new SpatialReferenceChangedEvent(mGeoView);
    for (ListenerRunner<SpatialReferenceChangedListener, SpatialReferenceChangedEvent> runner : mSpatialReferenceListeners) {
      runner.run(event);
    }
  }

  public void onTimeExtentChanged() {
    // The event's extent is read through getTimeExtent, so it is the core's value or, failing
    // that, the cached one.
    TimeExtentChangedEvent event = new TimeExtentChangedEvent(mGeoView, getTimeExtent());
    for (ListenerRunner<TimeExtentChangedListener, TimeExtentChangedEvent> runner : mTimeExtentListeners) {
      runner.run(event);
    }
  }

  public void onViewpointChanged() {
    // The event carries only the view, not a viewpoint.
    ViewpointChangedEvent event = new ViewpointChangedEvent(mGeoView);
    for (ListenerRunner<ViewpointChangedListener, ViewpointChangedEvent> runner : mViewpointListeners) {
      runner.run(event);
    }
  }
}
