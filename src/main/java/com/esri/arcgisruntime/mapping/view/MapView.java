package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.impl.util.Preconditions;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.esri.arcgisruntime.R;
import com.esri.arcgisruntime.impl.mapping.view.DisplayUtils;
import com.esri.arcgisruntime.impl.mapping.view.MapViewImpl;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.jni.CoreImage;
import com.esri.arcgisruntime.internal.jni.CoreMapView;
import com.esri.arcgisruntime.internal.jni.CoreMapViewUnitMode;
import com.esri.arcgisruntime.internal.jni.CoreDrawRequestedCallback;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Viewpoint;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Draws the map into a TextureView child, driven by its own RenderingThread. The implementation,
 * renderer and texture view are created once in the constructor. dispose() takes effect only once.
 */
public final class MapView extends GeoView {

  private Callout mCallout; // The Callout for this MapView.
  private CoreMapView mCoreMapView;
  private LocationDisplay mLocationDisplay; // The LocationDisplay for this MapView.
  private View.OnTouchListener mOnTouchListener; // The default touch listener.
  private int mMagnifierWidth;
  private final TextureView mTextureView;
  private final static int FRAMES_PER_SECOND_CONVERSION_FACTOR = 50000;
  private final static int FRAME_RATE_NUMBER_OF_FRAMES = 50;
  /**
   * Atomic, so the compare-and-set in dispose() lets only one caller run the teardown, even when
   * several threads call it at once. canMagnify() also reads it, so the magnifier refuses to move
   * after disposal.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  private long mFrameRateStartTime = 0;
  private long mFrameRateStopTime = 0;
  private long mFrameRateFrameCounter = 0;

  private SketchEditor mSketchEditor;
  /**
   * Both are volatile, so a value written on one thread is seen by the runnable that reads them,
   * which may run on another thread.
   */
  private volatile TextView mFrameRateLogView;
  private volatile long mFramesPerSecond = 0;

  /**
   * The rendering thread.
   */
  private final RenderingThread mRenderer;
  /**
   * This is the bottom inset as the caller gave it. The value handed to mViewImpl also includes
   * the attribution text height, so getViewInsetBottom() returns this field instead of asking the
   * implementation.
   */
  private double mBottomInset = 0;

  private final CoreDrawRequestedCallback mDrawRequestedListener;
  // Implementation of the map view.
  final MapViewImpl mViewImpl;

  private MapView.InteractionOptions mInteractionOptions;

  /**
   * Shows the latest frames-per-second value. It does nothing while no log view is set, so
   * frame-rate logging is off by default.
   */
  private final Runnable mFrameRateRunnable = new Runnable() {
    @Override
    public void run() {
      if (mFrameRateLogView != null) {
        mFrameRateLogView.setText(Long.toString(mFramesPerSecond));
      }
    }
  };

  /**
   * Initializes the MapView for use with Java code.
   *
   * @param context the context to create this MapView in
   */
  public MapView(Context context) {
    this(context, null);
  }

  /**
   * Initializes the MapView for use with XML layouts.
   *
   * @param context   the context to create this MapView in
   * @param attribute a collection of attributes
   */
  public MapView(Context context, AttributeSet attribute) {
    super(context, attribute);
    // In the layout editor no native view, renderer or texture view is built. All four final
    // fields stay null, and the early return also skips the touch listener, magnifier, options and
    // banner setup.
    if (isInEditMode()) {
      mViewImpl = null;
      mDrawRequestedListener = null;
      mTextureView = null;
      mRenderer = null;
      return;
    }

    // Create the implementation object and use it as the geoview implementation
    mViewImpl = new MapViewImpl(this, createCoreView(context));
    // The base class is given the same implementation object, so GeoView and MapView act on one
    // native view.
    mGeoViewImpl = mViewImpl;
    // add the surface textureview
    mTextureView = new TextureView(context);
    mRenderer = new RenderingThread(this);
    mRenderer.start();
    // Blocks the constructor until the rendering thread reports ready. The thread is registered as
    // the surface listener only afterwards, so surface callbacks never reach a renderer that
    // cannot yet handle them.
    mRenderer.waitUntilReady();
    mTextureView.setSurfaceTextureListener(mRenderer);
    this.addView(mTextureView);

    // Add a draw requested listener to trigger a rerender
    mViewImpl.a(mDrawRequestedListener = () -> mRenderer.draw());

    // Set the default touch listener on the map.
    // Apps can reset this to their own OnTouchListener by calling setOnTouchListener().
    mOnTouchListener = new DefaultMapViewOnTouchListener(context, this);

    // Set up the magnifier.
    initMagnifier(context);

    // Create the map interaction options object.
    mInteractionOptions = new MapView.InteractionOptions(this);

    // ESRI banner.
    setUpAttributionBanner(context);
    // Add a listener to respond to the attribution layout changing.
    // When the attribution text fits on a single line, this re-applies the view insets
    // plus the height of the attribution text.
    this.addAttributionViewLayoutChangeListener((v, newLeft, newTop, newRight, newBottom,
      oldLeft, oldTop, oldRight, oldBottom) -> {
      // Only single-line attribution text changes the insets. For example, a caller bottom inset
      // of 20 dp and a 14 dp text height send 34 dp as the bottom inset. Multi-line text leaves
      // the insets unchanged.
      final TextView textView = (TextView) findViewById(R.id.mapview_esribanner_attribution_text);
      if (textView != null && textView.getLineCount() == 1) {
        double heightOfAttributionTextView = getHeightOfAttributionTextView();
        // Reset the view insets, plus the height of the attribution text.
        mViewImpl.a(getViewInsetLeft(),
          getViewInsetTop(),
          getViewInsetRight(),
          mBottomInset + heightOfAttributionTextView);
      }
    });
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // Every child that is not GONE is placed at the top-left padding corner at its measured size,
    // so the children overlap rather than stack.
    final int count = super.getChildCount();
    for (int x = 0; x != count; x++) {
      final View view = this.getChildAt(x);
      if (View.GONE != view.getVisibility()) {
        final int width = view.getMeasuredWidth();
        final int height = view.getMeasuredHeight();
        final int pleft = this.getPaddingLeft();
        final int ptop = this.getPaddingTop();
        view.layout(pleft, ptop, pleft + width, ptop + height);
      }
    }
  }

  /**
   * The desired size is only the padding, so the real size comes from the parent's measure spec.
   * With wrap_content and left/right padding of 8 px each, an AT_MOST 1080 spec gives a width of
   * 16. An EXACTLY spec gives the spec size.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Measure all the visible children
    int childCount = getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = getChildAt(i);
      if (View.GONE != child.getVisibility()) {
        measureChild(child, widthMeasureSpec, heightMeasureSpec);
      }
    }

    // Set the dimensions from the padding, resolved against the measure specs.
    int computedWidth = 0;
    int computedHeight = 0;
    computedWidth += getPaddingLeft() + getPaddingRight();
    computedHeight += getPaddingTop() + getPaddingBottom();
    setMeasuredDimension(ViewGroup.resolveSize(computedWidth, widthMeasureSpec),
      ViewGroup.resolveSize(computedHeight, heightMeasureSpec));
  }

  @Override
  protected CoreMapView createCoreView(Context context) {
    // Called from the constructor before the renderer exists. The native view starts at 0 x 0 and
    // takes the screen density from the default display, which is 2.0 on a 320 dpi screen.
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics displayMetrics = new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(displayMetrics);

    mCoreMapView = new CoreMapView(0, 0, displayMetrics.density,
      CoreMapViewUnitMode.USERDEFINED);
    return mCoreMapView;
  }

  void resetCoreView() {
    mViewImpl.C();
  }

  /**
   * Prepares MapView to stop rendering.
   */
  @Override
  public void dispose() {
    // The compare-and-set makes this one-shot. The first call clears the map and then stops the
    // renderer, and every later call does nothing.
    if (mDisposed.compareAndSet(false, true)) {
      setMap(null);
      mRenderer.dispose();
    }
  }

  /**
   * Gets the background grid to be drawn for this MapView.
   *
   * @return the grid
   */
  public BackgroundGrid getBackgroundGrid() {
    return mViewImpl.p();
  }

  /**
   * Sets the background grid to be drawn inside this MapView.
   *
   * @param backgroundGrid the grid to set
   */
  public void setBackgroundGrid(BackgroundGrid backgroundGrid) {
    mViewImpl.a(backgroundGrid);
  }

  /**
   * Gets the Callout for this MapView.
   *
   * @return the callout for this MapView
   */
  public Callout getCallout() {
    // Created on first request, then the same Callout is returned each time.
    if (mCallout == null) {
      mCallout = new Callout(this);
    }
    return mCallout;
  }


  /**
   * Gets the grid to be drawn inside this MapView.
   *
   * @return the grid to be drawn
   */
  public Grid getGrid() {
    return mViewImpl.q();
  }

  /**
   * Sets the grid to be drawn inside this MapView.
   *
   * @param grid the grid to set
   */
  public void setGrid(Grid grid) {
    mViewImpl.a(grid);
  }

  /**
   * Gets the interaction options to configure how a user is allowed to interact with MapView.
   *
   * @return the interaction options for this MapView
   */
  public MapView.InteractionOptions getInteractionOptions() {
    return mInteractionOptions;
  }

  /**
   * Sets the {@link InteractionOptions} for this MapView. Passing null restores the default options.
   *
   * @param interactionOptions the {@link InteractionOptions} to be set on the MapView
   */
  public void setInteractionOptions(MapView.InteractionOptions interactionOptions) {
    // A new default object has pan, rotate and zoom on, magnifier and magnifier panning off, and a
    // snap-to-north threshold of 7.5 degrees.
    if (interactionOptions == null) {
      mInteractionOptions = new MapView.InteractionOptions(this);
    } else {
      mInteractionOptions = interactionOptions;
    }
  }

  /**
   * Internal method to get the CoreMapView.
   *
   * @return the CoreMapView managed by this MapView
   */
  public CoreMapView getInternal() {
    return mViewImpl.r();
  }

  @Override
  public ViewLabelProperties getLabeling() {
    return super.getLabeling();
  }

  @Override
  public void setLabeling(ViewLabelProperties labeling) {
    super.setLabeling(labeling);
  }

  /**
   * Gets the LocationDisplay for this MapView.
   *
   * @return the LocationDisplay for this MapView
   */
  public LocationDisplay getLocationDisplay() {
    // Created on first request and reused after that.
    if (mLocationDisplay == null) {
      mLocationDisplay = new LocationDisplay(this.getContext(), mViewImpl.s());
    }
    return mLocationDisplay;
  }

  /**
   * Initializes the magnifier by assigning two byte arrays for the mask and lens overlay images.
   */
  void initMagnifier(Context context) {

    // The mask that clips the map and lens overlay image.
    BitmapDrawable cornerMask = DisplayUtils.a(context, R.drawable.arcgisruntime_mapview_magnifier_mask);
    // The lens overlay image.
    BitmapDrawable magnifierOverlayImage = DisplayUtils.a(context, R.drawable.arcgisruntime_mapview_magnifier);

    // Set the magnifier width.
    mMagnifierWidth = cornerMask.getBitmap().getWidth();

    // Assign the images to byte arrays that are given to the Magnifier.
    if (cornerMask != null && magnifierOverlayImage != null) {

      CoreImage coreMaskImage = new CoreImage(cornerMask.getBitmap().getWidth(),
        cornerMask.getBitmap().getHeight(), bitmapToBytes(cornerMask.getBitmap()));
      CoreImage coreOverlayImage = new CoreImage(magnifierOverlayImage.getBitmap().getWidth(),
        magnifierOverlayImage.getBitmap().getHeight(), bitmapToBytes(magnifierOverlayImage.getBitmap()));
      mViewImpl.a(coreMaskImage, coreOverlayImage);
    }

    // By default the magnifier does not pan the map.
    mViewImpl.c(false);
  }

  /**
   * Convert the bitmap to a byte array.
   */
  private byte[] bitmapToBytes(Bitmap imageBitmap) {
    // Sized to the bitmap's byte count, so a 100 x 100 ARGB_8888 bitmap gives 40000 bytes. The
    // buffer is heap-allocated, so array() returns its backing array holding the raw pixels in the
    // bitmap's own config, with no header.
    ByteBuffer byteBuffer = ByteBuffer.allocate(imageBitmap.getByteCount());
    imageBitmap.copyPixelsToBuffer(byteBuffer);
    return byteBuffer.array();
  }

  /**
   * Gets a value indicating if the magnifier is enabled.
   *
   * @return a boolean value indicating if the magnifier is enabled
   * @deprecated use getInteractionOptions().isMagnifierEnabled() instead.
   */
  @Deprecated
  public boolean isMagnifierEnabled() {
    return mInteractionOptions.isMagnifierEnabled();
  }

  /**
   * Shows or hides the magnifier.
   *
   * @param enabled a boolean value indicating if the magnifier is enabled or not
   * @deprecated use MapView.getInteractionOptions().setMagnifierEnabled(enabled) instead.
   */
  @Deprecated
  public void setMagnifierEnabled(boolean enabled) {
    mInteractionOptions.setMagnifierEnabled(enabled);
  }

  /**
   * Gets a value indicating if the magnifier can also pan the map.
   *
   * @return a boolean value indicating if the magnifier can also pan the map
   * @deprecated use MapView.getInteractionOptions().canMagnifierPanMap() instead.
   */
  @Deprecated
  public boolean canMagnifierPanMap() {
    return mInteractionOptions.canMagnifierPanMap();
  }

  /**
   * Sets whether the magnifier also pans the map.
   *
   * @param canMagnifierPanMap the boolean value indicating if the magnifier also pans the map
   * @deprecated use MapView.getInteractionOptions().setCanMagnifierPanMap(canMagnifierPanMap) instead.
   */
  @Deprecated
  public void setCanMagnifierPanMap(boolean canMagnifierPanMap) {
    mInteractionOptions.setCanMagnifierPanMap(canMagnifierPanMap);
  }

  int getMagnifierWidth() {
    return mMagnifierWidth;
  }

  /**
   * Gets the map drawn in this MapView.
   *
   * @return the map
   */
  public ArcGISMap getMap() {
    return mViewImpl.t();
  }

  /**
   * Sets the map to draw in this MapView.
   *
   * @param map the map to draw
   */
  public void setMap(ArcGISMap map) {
    mViewImpl.a(map);
  }

  /**
   * Gets the rotation of the map in degrees.
   *
   * @return the rotation of the map in degrees
   */
  public double getMapRotation() {
    return mViewImpl.u();
  }

  /**
   * Gets the map scale of the current map in this MapView.
   *
   * @return the map scale
   */
  public double getMapScale() {
    return mViewImpl.v();
  }

  /**
   * Gets the default touch listener set on the mapView, or, if a custom listener has been set for
   * MapView, returns the custom listener.
   *
   * @return the onTouchListener.
   */
  public View.OnTouchListener getOnTouchListener() {
    return mOnTouchListener;
  }

  /**
   * Gets the SketchEditor for this MapView.
   *
   * @return the SketchEditor
   */
  public SketchEditor getSketchEditor() {
    return mSketchEditor;
  }

  /**
   * Gets the spatial reference of the map.
   *
   * @return the spatial reference
   */
  @Override
  public SpatialReference getSpatialReference() {
    return mViewImpl.x();
  }

  /**
   * Gets the number of map units per density-independent pixel.
   *
   * @return the number of map units per density-independent pixel
   */
  public double getUnitsPerDensityIndependentPixel() {
    return mViewImpl.y();
  }

  /**
   * Gets the bottom inset of the MapView.
   *
   * @return the bottom inset
   */
  public double getViewInsetBottom() {
    // Returns the caller's value without the attribution text height.
    return mBottomInset;
  }

  /**
   * Gets the left inset of the MapView.
   *
   * @return the left inset
   */
  public double getViewInsetLeft() {
    return mViewImpl.z().b();
  }

  /**
   * Gets the right inset of the MapView.
   *
   * @return the right inset
   */
  public double getViewInsetRight() {
    return mViewImpl.z().c();
  }

  /**
   * Gets the top inset of the MapView.
   *
   * @return the top inset
   */
  public double getViewInsetTop() {
    return mViewImpl.z().d();
  }

  /**
   * Gets the polygon representing the visible area of the mapView.
   *
   * @return the polygon representing the visible area of the mapView
   */
  public Polygon getVisibleArea() {
    return mViewImpl.A();
  }

  /**
   * Gets how the map handles visually across the -180/+180 line.
   *
   * @return the WrapAroundMode
   */
  public WrapAroundMode getWrapAroundMode() {
    return mViewImpl.B();
  }

  public boolean isViewInsetsValid() {
    return mViewImpl.E();
  }

  /**
   * Converts a location to a screen coordinate using the current map view.
   *
   * @param mapPoint a location to convert from
   * @return the converted screen coordinate, or null if it could not be converted
   */
  public Point locationToScreen(com.esri.arcgisruntime.geometry.Point mapPoint) {
    Preconditions.checkNotNull(mapPoint, "mapPoint");
    double[] vec = mViewImpl.a(mapPoint);
    // Anything other than exactly two values gives null. The int casts truncate toward zero, so
    // 12.9 becomes 12 and -0.5 becomes 0.
    return vec != null && vec.length == 2 ? new Point((int) vec[0], (int) vec[1]) : null;
  }

  /**
   * Logs the frame rate for this view to a TextView.
   *
   * @param textView the TextView to use for logging the frame rate
   */
  public void logFrameRate(TextView textView) {
    // Resets the frame counter so the next measurement starts fresh. Passing null turns the
    // display off, because the runnable skips a null view.
    mFrameRateFrameCounter = 0;
    mFrameRateLogView = textView;
  }

  @Override
  public boolean onTouchEvent(android.view.MotionEvent motionEvent) {
    // Every touch on the view goes to the current listener, either the default or whatever
    // setOnTouchListener stored last.
    return mOnTouchListener.onTouch(this, motionEvent);
  }

  /**
   * Stops the rendering thread.
   */
  @Override
  public void pause() {
    mRenderer.pause();
  }

  /**
   * Adds a listener that is notified when the map rotation changes.
   *
   * @param mapRotationChangedListener the listener to add
   */
  public void addMapRotationChangedListener(MapRotationChangedListener mapRotationChangedListener) {
    mViewImpl.a(mapRotationChangedListener);
  }

  /**
   * Adds a listener that is notified when the map scale changes.
   *
   * @param mapScaleChangedListener the listener to add
   */
  public void addMapScaleChangedListener(MapScaleChangedListener mapScaleChangedListener) {
    mViewImpl.a(mapScaleChangedListener);
  }

  /**
   * Removes a listener added through {@link MapView#addMapRotationChangedListener}.
   *
   * @return {@code true} if the listener was removed as a result of this call
   */
  public boolean removeMapRotationChangedListener(MapRotationChangedListener mapRotationChangedListener) {
    return mViewImpl.b(mapRotationChangedListener);
  }

  /**
   * Removes a listener added through {@link MapView#addMapScaleChangedListener}.
   *
   * @return {@code true} if the listener was removed as a result of this call
   */
  public boolean removeMapScaleChangedListener(MapScaleChangedListener mapScaleChangedListener) {
    return mViewImpl.b(mapScaleChangedListener);
  }

  /**
   * Starts the rendering thread.
   */
  @Override
  public void resume() {
    // The renderer is handed the texture view again, since its surface is what rendering draws
    // into.
    mRenderer.resume(mTextureView);
  }

  /**
   * Converts a screen coordinate to a location using the current map view.
   *
   * @param screenPoint a screen coordinate
   * @return the converted location
   */
  public com.esri.arcgisruntime.geometry.Point screenToLocation(Point screenPoint) {
    Preconditions.checkNotNull(screenPoint, "screenPoint");
    return mViewImpl.c(new double[]{screenPoint.x, screenPoint.y});
  }

  /**
   * Sets a custom onTouchListener for MapView, overriding the default MapView behavior.
   *
   * @param onTouchListener a custom onTouchListener extending
   *                        {@link DefaultMapViewOnTouchListener}
   */
  @Override
  public void setOnTouchListener(View.OnTouchListener onTouchListener) {
    Preconditions.checkNotNull(onTouchListener, "onTouchListener");
    this.mOnTouchListener = onTouchListener;
  }

  /**
   * Set a {@link SketchEditor} on this mapView so the {@link SketchEditor} can access input
   * events.
   *
   * @param sketchEditor a SketchEditor to set on the MapView that includes
   *                     properties about sketch geometry
   */
  public void setSketchEditor(SketchEditor sketchEditor) {
    // The old editor is stopped and detached before the new one is attached, so two editors never
    // receive input at once. Passing null only detaches.
    if (mSketchEditor != null) {
      mSketchEditor.stop();
      mSketchEditor.setMapView(null);
    }
    mSketchEditor = sketchEditor;
    if (mSketchEditor != null) {
      mSketchEditor.setMapView(this);
    }
  }

  /**
   * Sets the inset for each edge of the MapView.
   *
   * @param left   the width inset from the left edge of the view in device-independent pixels
   * @param top    the height inset from the top edge of the view in device-independent pixels
   * @param right  the width inset from the right edge of the view in device-independent pixels
   * @param bottom the height inset from the bottom edge of the view in device-independent pixels
   */
  public void setViewInsets(double left, double top, double right, double bottom) {

    // The bottom inset is stored raw, while the implementation gets it plus the attribution
    // height. A bottom of 20 dp with 16 dp of text sends 36 dp. The banner padding uses the raw
    // values.
    mBottomInset = bottom;
    double heightOfAttributionTextView = getHeightOfAttributionTextView();
    mViewImpl.a(left, top, right, bottom + heightOfAttributionTextView);
    applyBannerPadding(left, top, right, bottom);
  }

  /**
   * Changes the map viewpoint, given a target viewpoint and animates the MapView from current to
   * target viewpoint.
   *
   * @param targetViewpoint the target viewpoint to set
   * @param duration        the time it takes for the viewpoint to come in
   * @param curve animation curve option
   * @return a result which will return true if the viewpoint was successfully set, or false if not
   */
  public ListenableFuture<Boolean> setViewpointAsync(Viewpoint targetViewpoint,
    float duration, AnimationCurve curve) {
    return mViewImpl.a(targetViewpoint, duration, curve);
  }

  /**
   * Changes the map viewpoint, given a target center and animates the MapView from current to
   * target center.
   *
   * @param targetCenter the target center to set
   * @return a result which will return true if the viewpoint center was successfully set, else
   * false
   */
  public ListenableFuture<Boolean> setViewpointCenterAsync(com.esri.arcgisruntime.geometry.Point
    targetCenter) {
    return mViewImpl.b(targetCenter);
  }

  /**
   * Changes the map viewpoint, given a target center and scale and animates the MapView from
   * current to target center.
   *
   * @param targetCenter the target center to set
   * @param targetScale  the scale to be set
   * @return a ListenableFuture of type Boolean, which resolves to true if the viewpoint center
   * was successfully set, else false
   */
  public ListenableFuture<Boolean> setViewpointCenterAsync(
    com.esri.arcgisruntime.geometry.Point targetCenter, double targetScale) {
    return mViewImpl.a(targetCenter, targetScale);
  }

  /**
   * Changes the viewpoint, given a target geometry and animates the MapView from current to target
   * center.
   *
   * @param targetGeometry the target geometry to set
   * @return a result which will return true if the viewpoint geometry was successfully set, else
   * false
   */
  public ListenableFuture<Boolean> setViewpointGeometryAsync(Geometry targetGeometry) {
    return mViewImpl.a(targetGeometry);
  }

  /**
   * Changes the viewpoint, given a target geometry and a padding around the geometry and
   * animates the MapView from current to target geometry.
   *
   * @param targetGeometry the target geometry to set
   * @param padding        an additional padding, in device independent pixels, around the
   *                       outside of the target geometry
   * @return a result which will return true if the viewpoint geometry was successfully set, else
   * false
   */
  public ListenableFuture<Boolean> setViewpointGeometryAsync(Geometry targetGeometry,
    double padding) {
    return mViewImpl.a(targetGeometry, padding);
  }

  /**
   * Changes the viewpoint, given a target rotation and animates the MapView from current to
   * target rotation.
   *
   * @param targetRotation the rotation to set
   * @return a result which will return true if the viewpoint rotation was successfully set, else
   * false
   */
  public ListenableFuture<Boolean> setViewpointRotationAsync(double targetRotation) {
    return mViewImpl.b(targetRotation);
  }

  /**
   * Changes the viewpoint, given a target scale and animates the MapView from current to target
   * scale.
   *
   * @param targetScale the scale to be set
   * @return a result which will return true if the viewpoint scale was successfully set, else
   * false
   */
  public ListenableFuture<Boolean> setViewpointScaleAsync(double targetScale) {
    return mViewImpl.c(targetScale);
  }

  /**
   * Determines how the map behaves when it reaches the -180/+180 longitude line.
   *
   * @param wrapAroundMode the WrapAroundMode
   */
  public void setWrapAroundMode(WrapAroundMode wrapAroundMode) {
    mViewImpl.a(wrapAroundMode);
  }

  /**
   * Returns whether the location display anchor is used.
   *
   * @return true if the location display anchor is used; false otherwise.
   */
  protected boolean isUseLocationDisplayAnchor() {
    return mViewImpl.D();
  }

  protected void rotate(double rotationAmount, double pivot1, double pivot2) {
    // Ensure that apps are allowed to rotate.
    if (canRotate()) {
      double[] pivot = new double[]{pivot1, pivot2};
      mViewImpl.a(rotationAmount, pivot);
    }
  }

  protected void zoomInAnimated(double pivot1, double pivot2) {
    if (canZoom()) {
      double[] center = new double[]{pivot1, pivot2};
      mViewImpl.a(center);
    }
  }

  /**
   * Has no effect.
   *
   * @param enable ignored
   * @deprecated this setting has no effect.
   */
  @Deprecated
  public void setZOrderMediaOverlay(boolean enable) {
  }

  protected void zoomOutAnimated(double pivot1, double pivot2) {
    if (canZoom()) {
      double[] center = new double[]{pivot1, pivot2};
      mViewImpl.b(center);
    }
  }

  protected void zoomToScale(double newScale, double pivot1, double pivot2) {
    if (canZoom()) {
      double[] center = new double[]{pivot1, pivot2};
      mViewImpl.b(newScale, center);
    }
  }

  protected void fling(double velocityX, double velocityY) {
    if (canFlick()) {
      mViewImpl.b(velocityX, velocityY);
    }
  }

  protected void drag(double fromX, double fromY) {
    if (canPan()) {
      // The drag offsets are passed to the implementation negated.
      mViewImpl.a(-fromX, -fromY);
    }
  }

  protected void setIsInteracting(boolean isInteracting) {
    // Notify the geoview.
    mViewImpl.b(isInteracting);
  }

  /**
   * Try to move the magnifier to the given point.
   *
   * @param screenCoordinate a point on screen
   * @param animate          whether the move is animated
   * @return true if the magnifier can be used
   */
  boolean moveMagnifier(double[] screenCoordinate, boolean animate) {
    // Returns whether magnifying is allowed, not whether the magnifier moved. With animate false
    // the move is immediate.
    boolean canMagnify = canMagnify();
    if (canMagnify) {
      if (animate) {
        mViewImpl.e(screenCoordinate);
      } else {
        mViewImpl.d(screenCoordinate);
      }
    }
    return canMagnify;
  }

  /**
   * Gets the height of the attribution text in device-independent pixels, or 0 if it is not visible.
   */
  private int getHeightOfAttributionTextView() {
    if (isAttributionTextVisible()) {
      TextView textView = (TextView) findViewById(R.id.mapview_esribanner_attribution_text);
      return DisplayUtils.b(getContext().getResources().getDisplayMetrics().density, textView.getHeight());
    }
    return 0;
  }

  /**
   * Pads the attribution banner so it stays inside the view insets.
   */
  private void applyBannerPadding(double left, double top, double right, double bottom) {
    View bannerView = findViewById(R.id.mapview_esribanner_layout);
    // Padding is applied only when the banner exists and the insets are valid, the same check as
    // isViewInsetsValid(). The top padding is always 0, and the bottom padding uses the raw bottom
    // inset without the attribution height.
    if (bannerView != null && mViewImpl.E()) {
      float density = DisplayUtils.b(getContext()).density;
      bannerView.setPadding(DisplayUtils.a(density, left), 0, DisplayUtils.a(density, right), DisplayUtils.a(density, bottom));
    }
  }

  /**
   * Flicking also needs pan to be enabled, so turning pan off disables flings too. Every gesture
   * check below also requires mViewImpl.m() to be false and the options' overall enabled flag to
   * be on.
   */
  private boolean canFlick() {
    return !mViewImpl.m() && mInteractionOptions.isEnabled() && mInteractionOptions.isPanEnabled()
      && mInteractionOptions.isFlickEnabled();
  }

  private boolean canPan() {
    return !mViewImpl.m() && mInteractionOptions.isEnabled() && mInteractionOptions.isPanEnabled();
  }

  private boolean canMagnify() {
    // The only gesture check that also looks at disposal.
    return !mDisposed.get() && !mViewImpl.m() && mInteractionOptions.isEnabled()
      && mInteractionOptions.isMagnifierEnabled();
  }

  private boolean canZoom() {
    return !mViewImpl.m() && mInteractionOptions.isEnabled() && mInteractionOptions.isZoomEnabled();
  }

  private boolean canRotate() {
    return !mViewImpl.m() && mInteractionOptions.isEnabled() && mInteractionOptions.isRotateEnabled();
  }

  /**
   * Interface for a map view OnTouchListener. Extends
   * {@link android.view.GestureDetector.OnDoubleTapListener},
   * {@link android.view.GestureDetector.OnGestureListener} and
   * {@link android.view.ScaleGestureDetector.OnScaleGestureListener}. This provides access to all
   * these listeners in a single MapViewOnTouchListener.
   */
  public interface OnTouchListener extends View.OnTouchListener, GestureDetector
    .OnGestureListener, GestureDetector.OnDoubleTapListener, ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Called on a double-touch drag gesture on the MapView.
     *
     * @param motionEvent a captured touch-screen motion event
     * @return {@code true} if the event has been consumed, false otherwise
     */
    boolean onDoubleTouchDrag(MotionEvent motionEvent);

    /**
     * Called when the MapView is rotated with two fingers.
     *
     * @param motionEvent  a captured touch-screen motion event
     * @param degreeOfTwoPointerAngle the degree of the rotation angle
     * @return {@code true} if the event has been consumed, false otherwise
     */
    boolean onRotate(MotionEvent motionEvent, double degreeOfTwoPointerAngle);

    /**
     * Called when the MapView is tapped with multiple pointers.
     *
     * @param motionEvent a captured touch-screen motion event
     * @return {@code true} if the event has been consumed, false otherwise
     */
    boolean onMultiPointerTap(MotionEvent motionEvent);

    /**
     * Called when the touch pointer(s) are up.
     *
     * @param motionEvent a captured touch-screen motion event
     * @return {@code true} if the event has been consumed, false otherwise
     */
    boolean onUp(MotionEvent motionEvent);
  }

  /**
   * A class that allows a user to set the interaction options for {@link MapView}.
   */
  public static final class InteractionOptions extends GeoView.InteractionOptions {

    private boolean mIsPanEnabled = true;
    private boolean mIsRotateEnabled = true;
    private boolean mIsZoomEnabled = true;

    /**
     * Degrees. The documented range is 0 to 30.
     */
    private double mSnapToNorthThreshold = 7.5;

    private boolean mIsMagnifierEnabled = false;
    private boolean mCanMagnifierPanMap = false;

    private final MapView mMapView;

    /**
     * Creates a new instance of {@link InteractionOptions}.
     *
     * @param mapView the {@link MapView}
     */
    public InteractionOptions(MapView mapView) {
      super(mapView);
      mMapView = mapView;
    }

    /**
     * Returns {@code true} if the magnifier can also pan the map.
     *
     * @return {@code true} if the magnifier can also pan the map
     */
    public boolean canMagnifierPanMap() {
      return mCanMagnifierPanMap;
    }

    /**
     * Returns the snap to north threshold, between 0 and 30 degrees.
     *
     * @return the snap to north threshold
     */
    public double getSnapToNorthThreshold() {
      return mSnapToNorthThreshold;
    }

    /**
     * Returns {@code true} if the magnifier is enabled.
     *
     * @return {@code true} if the magnifier is enabled
     */
    public boolean isMagnifierEnabled() {
      return mIsMagnifierEnabled;
    }

    /**
     * Returns {@code true} if a user is allowed to pan the MapView.
     *
     * @return {@code true} if a user is allowed to pan the MapView
     */
    public boolean isPanEnabled() {
      return mIsPanEnabled;
    }

    /**
     * Returns {@code true} if a user is allowed to rotate the MapView.
     *
     * @return {@code true} if a user is allowed to rotate the MapView
     */
    public boolean isRotateEnabled() {
      return mIsRotateEnabled;
    }

    /**
     * Returns {@code true} if a user is allowed to zoom the MapView.
     *
     * @return {@code true} if a user is allowed to zoom the MapView
     */
    public boolean isZoomEnabled() {
      return mIsZoomEnabled;
    }

    /**
     * Sets whether the magnifier can also pan the map.
     *
     * @param canMagnifierPanMap whether the magnifier can also pan the map
     */
    public void setCanMagnifierPanMap(boolean canMagnifierPanMap) {
      mCanMagnifierPanMap = canMagnifierPanMap;
      // The value sent combines three flags. With pan disabled it sends false even when
      // canMagnifierPanMap is true, while canMagnifierPanMap() still returns true.
      mMapView.mViewImpl.c(isEnabled() && mIsPanEnabled && mCanMagnifierPanMap);
    }

    /**
     * Sets whether the magnifier is enabled.
     *
     * @param isMagnifierEnabled whether the magnifier is enabled.
     */
    public void setMagnifierEnabled(boolean isMagnifierEnabled) {
      this.mIsMagnifierEnabled = isMagnifierEnabled;
      mMapView.mViewImpl.d(isMagnifierEnabled);
    }

    /**
     * Sets whether the user can pan the MapView.
     *
     * @param isPanEnabled whether a user can pan the MapView
     */
    public void setPanEnabled(boolean isPanEnabled) {
      // Only stores the flag, which canPan() and canFlick() read on each gesture.
      mIsPanEnabled = isPanEnabled;
    }

    /**
     * Sets whether the user can rotate the MapView.
     *
     * @param isRotateEnabled whether a user can rotate the MapView
     */
    public void setRotateEnabled(boolean isRotateEnabled) {
      this.mIsRotateEnabled = isRotateEnabled;
    }

    /**
     * Sets the snap to north threshold. Expects a value between 0 and 30 degrees.
     *
     * @param threshold the snap to north threshold
     */
    public void setSnapToNorthThreshold(double threshold) {
      Preconditions.checkValid(threshold, "threshold");
      Preconditions.checkRange(threshold, "threshold", 0.0, 30.0);
      mSnapToNorthThreshold = threshold;
    }

    /**
     * Sets whether the user can zoom the MapView.
     *
     * @param isZoomEnabled whether a user can zoom the MapView
     */
    public void setZoomEnabled(boolean isZoomEnabled) {
      this.mIsZoomEnabled = isZoomEnabled;
    }
  }
}
