/*
 * Extends GeoViewImpl with the map-only work of a MapView: showing a map, grids, view insets, the
 * magnifier, wrap-around, screen and map conversions, gestures, center, scale and geometry
 * viewpoint animations, and rotation and scale listeners. The map, grids, insets and wrap-around
 * mode are cached when set, and C() sends all of them to the core map view again in one pass.
 * Viewpoint animations that have a target record it through setLastViewpoint, so the base class's
 * viewpoint fallback stays current; gesture calls only forward to the core.
 */
package com.esri.arcgisruntime.impl.mapping.view;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.impl.event.listener.ListenerRunner;
import com.esri.arcgisruntime.impl.mapping.view.GeoViewImpl;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreImage;
import com.esri.arcgisruntime.internal.jni.CoreLocationDisplay;
import com.esri.arcgisruntime.internal.jni.CoreMapView;
import com.esri.arcgisruntime.internal.jni.CoreDrawRequestedCallback;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.AnimationCurve;
import com.esri.arcgisruntime.mapping.view.BackgroundGrid;
import com.esri.arcgisruntime.mapping.view.Grid;
import com.esri.arcgisruntime.mapping.view.MapRotationChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapRotationChangedListener;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedListener;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.mapping.view.WrapAroundMode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The engine side of a MapView (the map twin of GeoViewImpl): the map, grids, insets, magnifier, gestures and
 * viewpoint animations handed to the core map view. The map, grids and insets set through the API are kept here
 * too, so they read back as set.
 */
public final class MapViewImpl extends GeoViewImpl {

  /**
   * The view insets in density-independent pixels: a() bottom, b() left, c() right, d() top.
   */
  public static final class Insets {

    private final double mLeft;
    private final double mTop;
    private final double mRight;
    private final double mBottom;

    /**
     * The constructor is package-private, so only code in this package creates insets; the fields
     * never change after construction.
     */
    Insets(double left, double top, double right, double bottom) {
      mLeft = left;
      mTop = top;
      mRight = right;
      mBottom = bottom;
    }

    public double a() {
      return mBottom;
    }

    public double b() {
      return mLeft;
    }

    public double c() {
      return mRight;
    }

    public double d() {
      return mTop;
    }
  }

  private final MapView mMapView;
  /**
   * The same core object the base class holds, kept here under its map-view type so that map-only
   * calls need no cast.
   */
  private final CoreMapView mCoreMapView;
  private final List<ListenerRunner<MapRotationChangedListener, MapRotationChangedEvent>> mRotationListeners =
      new CopyOnWriteArrayList<>();
  private final List<ListenerRunner<MapScaleChangedListener, MapScaleChangedEvent>> mScaleListeners =
      new CopyOnWriteArrayList<>();

  private volatile ArcGISMap mMap;
  private volatile BackgroundGrid mBackgroundGrid;
  private volatile Grid mGrid;
  /**
   * Starts at zero on every side, so E() reports no insets and C() sends zeros until the first
   * a(left, top, right, bottom) call.
   */
  private volatile Insets mInsets = new Insets(0, 0, 0, 0);
  /**
   * The mode that C() sends until a(WrapAroundMode) changes it.
   */
  private volatile WrapAroundMode mWrapAroundMode = WrapAroundMode.ENABLED_WHEN_SUPPORTED;

  public MapViewImpl(MapView mapView, CoreMapView coreMapView) {
    super(mapView, coreMapView);
    mMapView = mapView;
    mCoreMapView = coreMapView;
  }

  /**
   * The listener told when the core view wants a frame drawn.
   */
  public void a(CoreDrawRequestedCallback drawRequestedListener) {
    mCoreMapView.setDrawRequestedCallback(drawRequestedListener);
  }

  /**
   * Sets the view insets (density-independent pixels).
   */
  public void a(double left, double top, double right, double bottom) {
    mInsets = new Insets(left, top, right, bottom);
    // The cache is replaced before the core is told, so z() and E() reflect the new insets at
    // once.
    mCoreMapView.setViewInsets(left, top, right, bottom);
  }

  /**
   * Gives the current map, grids and insets to the core view again (after it was rebuilt).
   */
  public void C() {
    // Null cached values are sent as null, so the core view ends up matching the cache exactly,
    // cleared items included.
    mCoreMapView.setMap(mMap != null ? mMap.getInternal() : null);
    mCoreMapView.setBackgroundGrid(mBackgroundGrid != null ? mBackgroundGrid.getInternal() : null);
    mCoreMapView.setGrid(mGrid != null ? mGrid.getInternal() : null);
    // Insets are replayed through a(left, top, right, bottom), so the getters must be read in that
    // order: b() left, d() top, c() right, a() bottom.
    a(mInsets.b(), mInsets.d(), mInsets.c(), mInsets.a());
    // The mode is sent by its ordinal, so the WrapAroundMode order must match what the core
    // expects.
    mCoreMapView.setWrapAroundMode(mWrapAroundMode.ordinal());
  }

  public BackgroundGrid p() {
    // Filled from the core only while the cache is null; once a grid is cached, core-side changes
    // are not read back.
    if (mBackgroundGrid == null) {
      mBackgroundGrid = BackgroundGrid.createFromInternal(mCoreMapView.getBackgroundGrid());
    }
    return mBackgroundGrid;
  }

  public void a(BackgroundGrid backgroundGrid) {
    mBackgroundGrid = backgroundGrid;
    // Null clears the grid in both the cache and the core, and p() then asks the core again on its
    // next call.
    mCoreMapView.setBackgroundGrid(backgroundGrid != null ? backgroundGrid.getInternal() : null);
  }

  public Grid q() {
    // Unlike p(), this never asks the core: it is null until a(Grid) sets a grid.
    return mGrid;
  }

  public void a(Grid grid) {
    mGrid = grid;
    mCoreMapView.setGrid(grid != null ? grid.getInternal() : null);
  }

  public CoreMapView r() {
    return mCoreMapView;
  }

  public CoreLocationDisplay s() {
    return mCoreMapView.getLocationDisplay();
  }

  /**
   * The magnifier's mask and lens images.
   */
  public void a(CoreImage mask, CoreImage overlay) {
    mCoreMapView.setMagnifierImages(mask, overlay);
  }

  /**
   * Whether moving the magnifier pans the map.
   */
  public void c(boolean canPanMap) {
    mCoreMapView.setMagnifierCanPanMap(canPanMap);
  }

  public void d(boolean enabled) {
    mCoreMapView.setMagnifierEnabled(enabled);
  }

  /**
   * Moves the magnifier to the screen coordinate, animated.
   */
  public void e(double[] screenCoordinate) {
    mCoreMapView.setMagnifierLocation(screenCoordinate[0], screenCoordinate[1], true);
  }

  /**
   * Moves the magnifier to the screen coordinate at once.
   */
  public void d(double[] screenCoordinate) {
    mCoreMapView.setMagnifierLocation(screenCoordinate[0], screenCoordinate[1], false);
  }

  public ArcGISMap t() {
    return mMap;
  }

  /**
   * Shows the map (null clears the view); listeners hear of the new spatial reference.
   */
  public void a(ArcGISMap map) {
    mMap = map;
    mCoreMapView.setMap(map != null ? map.getInternal() : null);
    // Listeners hear of a change even when the map is null or its spatial reference equals the old
    // one.
    onSpatialReferenceChanged();
  }

  public double u() {
    return mCoreMapView.getMapRotation();
  }

  public double v() {
    return mCoreMapView.getMapScale();
  }

  /**
   * The core view's spatial reference; the map's while the core view has none.
   */
  public SpatialReference x() {
    SpatialReference spatialReference = SpatialReference.createFromInternal(mCoreMapView.getSpatialReference());
    // With no core spatial reference and no map, the result is null.
    if (spatialReference == null && mMap != null) {
      spatialReference = mMap.getSpatialReference();
    }
    return spatialReference;
  }

  public double y() {
    return mCoreMapView.getUnitsPerDip();
  }

  public Insets z() {
    return mInsets;
  }

  public Polygon A() {
    // The cast assumes the converter returns a Polygon for the visible area; anything else throws
    // ClassCastException.
    return (Polygon) com.esri.arcgisruntime.impl.util.CoreConverter.convert(mCoreMapView.getVisibleArea());
  }

  public WrapAroundMode B() {
    return mWrapAroundMode;
  }

  public void a(WrapAroundMode wrapAroundMode) {
    Preconditions.checkNotNull(wrapAroundMode, "wrapAroundMode");
    // Null is rejected before the cache changes, so C() never replays a null mode.
    mWrapAroundMode = wrapAroundMode;
    mCoreMapView.setWrapAroundMode(wrapAroundMode.ordinal());
  }

  public boolean D() {
    return mCoreMapView.isUseLocationDisplayAnchor();
  }

  /**
   * Whether any inset is set (the attribution bar then sits above the bottom inset).
   */
  public boolean E() {
    Insets insets = mInsets;
    // Only positive values count; insets that are zero or negative on every side give false.
    return insets.a() > 0 || insets.b() > 0 || insets.c() > 0 || insets.d() > 0;
  }

  /**
   * The screen coordinate {x, y} of a map location, or null.
   */
  public double[] a(Point mapPoint) {
    return mCoreMapView.locationToScreen(mapPoint.getInternal());
  }

  public Point c(double[] screenPoint) {
    // Reads x from index 0 and y from index 1 of screenPoint.
    return com.esri.arcgisruntime.impl.util.CoreConverter.convert(
        mCoreMapView.screenToLocation(screenPoint[0], screenPoint[1]));
  }

  public boolean m() {
    return isNavigating();
  }

  // Viewpoint animations.

  public ListenableFuture<Boolean> a(Viewpoint viewpoint, float duration, AnimationCurve curve) {
    // Delegates to the base class, which checks both arguments and records the viewpoint before
    // animating.
    return setViewpointAsync(viewpoint, duration, curve);
  }

  public ListenableFuture<Boolean> b(Point center) {
    Preconditions.checkNotNull(center, "center");
    // Leaves the cached viewpoint unchanged, unlike a(Point, double), which records both center
    // and scale.
    return booleanFuture(mCoreMapView.setViewpointCenterAsync(center.getInternal()));
  }

  public ListenableFuture<Boolean> a(Point center, double scale) {
    Preconditions.checkNotNull(center, "center");
    // Records the target as a center-and-scale viewpoint before the animation starts.
    setLastViewpoint(new Viewpoint(center, scale));
    return booleanFuture(mCoreMapView.setViewpointCenterAndScaleAsync(center.getInternal(), scale));
  }

  public ListenableFuture<Boolean> a(Geometry geometry) {
    Preconditions.checkNotNull(geometry, "geometry");
    // The geometry's envelope becomes the cached viewpoint; the padding in the overload below does
    // not enter it.
    rememberExtent(geometry);
    return booleanFuture(mCoreMapView.setViewpointGeometryAsync(geometry.getInternal()));
  }

  public ListenableFuture<Boolean> a(Geometry geometry, double padding) {
    Preconditions.checkNotNull(geometry, "geometry");
    rememberExtent(geometry);
    return booleanFuture(mCoreMapView.setViewpointGeometryAndPaddingAsync(geometry.getInternal(), padding));
  }

  public ListenableFuture<Boolean> b(double rotation) {
    // Rotation or scale alone leaves the cached viewpoint unchanged.
    return booleanFuture(mCoreMapView.setViewpointRotationAsync(rotation));
  }

  public ListenableFuture<Boolean> c(double scale) {
    return booleanFuture(mCoreMapView.setViewpointScaleAsync(scale));
  }

  private void rememberExtent(Geometry geometry) {
    Envelope extent = geometry.getExtent();
    // A geometry with no extent leaves the previous cached viewpoint in place.
    if (extent != null) {
      setLastViewpoint(new Viewpoint(extent));
    }
  }

  // Gestures.

  public void a(double angle, double[] pivot) {
    // The array arguments of the gesture calls hold x at index 0 and y at index 1.
    mCoreMapView.rotate(angle, pivot[0], pivot[1]);
  }

  public void a(double[] center) {
    mCoreMapView.zoomIn(center[0], center[1]);
  }

  public void b(double[] center) {
    mCoreMapView.zoomOut(center[0], center[1]);
  }

  public void b(double scale, double[] center) {
    mCoreMapView.zoom(scale, center[0], center[1]);
  }

  public void b(double velocityX, double velocityY) {
    mCoreMapView.fling(velocityX, velocityY);
  }

  public void a(double dx, double dy) {
    mCoreMapView.pan(dx, dy);
  }

  public void b(boolean interacting) {
    mCoreMapView.setInteracting(interacting);
  }

  // Rotation and scale listeners.

  public void a(MapRotationChangedListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    // Same runner pattern as in the base class: a null listener is rejected, a listener added
    // twice is called twice, and removal drops the first match by identity.
    mRotationListeners.add(new ListenerRunner<MapRotationChangedListener, MapRotationChangedEvent>(listener) {
      @Override
      protected void handle(MapRotationChangedEvent event) {
        getListener().mapRotationChanged(event);
      }
    });
  }

  public boolean b(MapRotationChangedListener listener) {
    return ListenerRunner.remove(mRotationListeners, listener);
  }

  public void a(MapScaleChangedListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    mScaleListeners.add(new ListenerRunner<MapScaleChangedListener, MapScaleChangedEvent>(listener) {
      @Override
      protected void handle(MapScaleChangedEvent event) {
        getListener().mapScaleChanged(event);
      }
    });
  }

  public boolean b(MapScaleChangedListener listener) {
    // Returns false when the listener was never added or has already been removed.
    return ListenerRunner.remove(mScaleListeners, listener);
  }

  public void onMapRotationChanged() {
    // The event carries only the map view, not the new rotation or scale.
    MapRotationChangedEvent event = new MapRotationChangedEvent(mMapView);
    for (ListenerRunner<MapRotationChangedListener, MapRotationChangedEvent> runner : mRotationListeners) {
      runner.run(event);
    }
  }

  public void onMapScaleChanged() {
    MapScaleChangedEvent event = new MapScaleChangedEvent(mMapView);
    for (ListenerRunner<MapScaleChangedListener, MapScaleChangedEvent> runner : mScaleListeners) {
      runner.run(event);
    }
  }
}
