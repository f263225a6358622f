/*
 * Provides an abstract Android view group for a geographic view, forwarding nearly every public
 * call to the protected implementation object mGeoViewImpl. Identify methods turn an Android
 * screen Point into a two-element double array before delegating. exportImageAsync wraps a native
 * task in a future that converts the resulting image to a Bitmap. An attribution banner is
 * inflated into the view and updated from attribution text change events. The nested
 * RenderingThread owns a Looper, an EGL context and a native device: texture-view callbacks post
 * GL work onto that looper, and Choreographer frame callbacks drive continuous rendering until it
 * is paused or disposed.
 */
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Choreographer;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.esri.arcgisruntime.R;
import com.esri.arcgisruntime.impl.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.impl.mapping.view.GeoViewImpl;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.ImageConverter;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.jni.CoreArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.internal.jni.CoreDevice;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreGeoView;
import com.esri.arcgisruntime.internal.jni.CoreImage;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.Bookmark;
import com.esri.arcgisruntime.mapping.SelectionProperties;
import com.esri.arcgisruntime.mapping.TimeExtent;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Subclasses supply the spatial reference, the native view creation and the dispose, pause and
 * resume lifecycle, and must assign mGeoViewImpl before any delegating method is used.
 */
public abstract class GeoView extends ViewGroup {

  /**
   * Holds per-view gesture switches. The enabled and flick flags live only in this object and both
   * start true, while the zoom factor is read from and written to the owning view's implementation
   * rather than stored here.
   */
  public abstract static class InteractionOptions {
  
    private boolean mIsEnabled;
    private boolean mIsFlickEnabled;
    private final GeoView mGeoView;

    protected InteractionOptions(GeoView geoView) {
      mIsEnabled = true;
      mIsFlickEnabled = true;

      // A null view is rejected because the zoom factor accessors dereference
      // mGeoView.mGeoViewImpl on every call.
      Preconditions.checkNotNull(geoView, "geoView");

      mGeoView = geoView;
    }

    public double getZoomFactor() {
      return mGeoView.mGeoViewImpl.getZoomFactor();
    }

    public boolean isEnabled() {
      return mIsEnabled;
    }

    public boolean isFlickEnabled() {
      return mIsFlickEnabled;
    }

    public void setEnabled(boolean enabled) {
      mIsEnabled = enabled;
    }

    public void setFlickEnabled(boolean enabled) {
      mIsFlickEnabled = enabled;
    }

    public void setZoomFactor(double factor) {
      mGeoView.mGeoViewImpl.setZoomFactor(factor);
    }
  }

  /**
   * Receives nearly all public calls. It is null in layout editor mode and stays unset until a
   * subclass assigns it, so a delegating method called before then throws a NullPointerException.
   */
  protected GeoViewImpl mGeoViewImpl;

  private final AtomicBoolean mHasValidSize = new AtomicBoolean(false);
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected GeoView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // In the layout editor the implementation is explicitly left null and the constructor returns
    // early.
    if (isInEditMode()) {
      mGeoViewImpl = null;
      return;
    }
  }

  public abstract SpatialReference getSpatialReference();

  ///////////////////////////
  //
  // Listeners
  //
  ///////////////////////////

  private void updateAttributionViewListener(View.OnLayoutChangeListener listener, boolean isAdding) {
    // The attribution text view is looked up on each call rather than cached, so this must run
    // after setUpAttributionBanner has inflated the banner. Before that, findViewById returns null
    // and the add or remove call throws.
    Preconditions.checkNotNull(listener, "layoutChangeListener");
    TextView attributionView = findViewById(R.id.mapview_esribanner_attribution_text);
    if (isAdding) {
      attributionView.addOnLayoutChangeListener(listener);
    } else {
      attributionView.removeOnLayoutChangeListener(listener);
    }
  }

  public void addAttributionTextChangedListener(AttributionTextChangedListener attributionTextChangedListener) {
    mGeoViewImpl.addAttributionTextChangedListener(attributionTextChangedListener);
  }

  public void addAttributionViewLayoutChangeListener(View.OnLayoutChangeListener layoutChangeListener) {
    updateAttributionViewListener(layoutChangeListener, true);
  }

  public void addDrawStatusChangedListener(DrawStatusChangedListener drawStatusChangedListener) {
    mGeoViewImpl.addDrawStatusChangedListener(drawStatusChangedListener);
  }

  public void addLayerViewStateChangedListener(LayerViewStateChangedListener layerViewStateChangedListener) {
    mGeoViewImpl.addLayerViewStateChangedListener(layerViewStateChangedListener);
  }

  public void addNavigationChangedListener(NavigationChangedListener navigationChangedListener) {
    mGeoViewImpl.addNavigationChangedListener(navigationChangedListener);
  }

  public void addSpatialReferenceChangedListener(SpatialReferenceChangedListener spatialReferenceChangedListener) {
    mGeoViewImpl.addSpatialReferenceChangedListener(spatialReferenceChangedListener);
  }

  public void addTimeExtentChangedListener(TimeExtentChangedListener timeExtentChangedListener) {
    mGeoViewImpl.addTimeExtentChangedListener(timeExtentChangedListener);
  }

  public void addViewpointChangedListener(ViewpointChangedListener viewpointChangedListener) {
    mGeoViewImpl.addViewpointChangedListener(viewpointChangedListener);
  }

  public void collapseAttributionBar() {
    // Collapsing returns the attribution text to single-line mode. If the banner was never
    // inflated the lookup yields null and the call does nothing.
    TextView attributionTextView = ((TextView) findViewById(R.id.mapview_esribanner_attribution_text));
    if (attributionTextView != null) {
      attributionTextView.setSingleLine(true);
    }
  }

  public ListenableFuture<Bitmap> exportImageAsync() {
    // The native export starts immediately, and the returned future produces its value through
    // convertResult once the task completes.
    final CoreTask coreTask = mGeoViewImpl.exportImage();
    return new CoreTaskFuture<Bitmap>(coreTask) {

      @Override
      protected Bitmap convertResult(final CoreElement element) {
        // get the image from the result element
        final CoreImage coreImage = element.getImage();
        // The native image is disposed in finally whether or not conversion to an RGBA Bitmap
        // succeeds.
        try {
          return ImageConverter.toBitmap(coreImage, ImageConverter.PixelFormat.RGBA);
        } finally {
          coreImage.dispose();
        }
      }
    };
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      // Exceptions from dispose are printed rather than rethrown, so super.finalize still runs.
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of GeoView.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  protected abstract CoreGeoView createCoreView(final Context context);

  public String getAttributionText() {
    return mGeoViewImpl.getAttributionText();
  }

  public Viewpoint getCurrentViewpoint(final Viewpoint.Type viewpointType) {
    return mGeoViewImpl.getCurrentViewpoint(viewpointType);
  }

  public DrawStatus getDrawStatus() {
    return mGeoViewImpl.getDrawStatus();
  }

  public ListenableList<GraphicsOverlay> getGraphicsOverlays() {
    return mGeoViewImpl.getGraphicsOverlays();
  }

  public ViewLabelProperties getLabeling() {
    return mGeoViewImpl.getLabeling();
  }

  @Deprecated
  public EnumSet<LayerViewStatus> getLayerViewState(Layer layer) {
    // Returns a status set and, unlike getViewStateForLayer, performs no null check on the layer
    // here.
    return mGeoViewImpl.getLayerViewState(layer);
  }

  public SelectionProperties getSelectionProperties() {
    return mGeoViewImpl.getSelectionProperties();
  }

  public TimeExtent getTimeExtent() {
    return mGeoViewImpl.getTimeExtent();
  }

  public LayerViewState getViewStateForLayer(final Layer layer) {
    // Rejects a null layer before delegating, unlike the deprecated getLayerViewState.
    Preconditions.checkNotNull(layer, "layer");
    return mGeoViewImpl.getViewStateForLayer(layer);
  }

  public ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphicsOverlayAsync(final GraphicsOverlay graphicsOverlay,
      Point screenPoint, double tolerance, final boolean returnPopupsOnly, int maxResults) {
    Preconditions.checkNotNull(screenPoint, "screenPoint");

    // Screen coordinates reach the implementation as an {x, y} double array. For example,
    // Point(120, 45) becomes {120.0, 45.0}.
    double[] inputScreenPoint = new double[] {screenPoint.x, screenPoint.y};

    return mGeoViewImpl.identifyGraphicsOverlayAsync(graphicsOverlay, inputScreenPoint, tolerance, returnPopupsOnly,
        maxResults);
  }

  public ListenableFuture<List<IdentifyGraphicsOverlayResult>> identifyGraphicsOverlaysAsync(Point screenPoint,
      double tolerance, final boolean returnPopupsOnly, int maxResults) {
    Preconditions.checkNotNull(screenPoint, "screenPoint");

    // Uses the same point conversion as the single-overlay identify, but searches all graphics
    // overlays with a result limit.
    double[] inputScreenPoint = new double[] {screenPoint.x, screenPoint.y};

    return mGeoViewImpl.identifyGraphicsOverlaysAsync(inputScreenPoint, tolerance, returnPopupsOnly, maxResults);
  }

  public ListenableFuture<IdentifyLayerResult> identifyLayerAsync(Layer layer, Point screenPoint,
      double tolerance, final boolean returnPopupsOnly) {
    Preconditions.checkNotNull(screenPoint, "screenPoint");

    double[] inputScreenPoint = new double[] {screenPoint.x, screenPoint.y};

    return mGeoViewImpl.identifyLayerAsync(layer, inputScreenPoint, tolerance, returnPopupsOnly);
  }

  public ListenableFuture<List<IdentifyLayerResult>> identifyLayersAsync(Point screenPoint, double tolerance,
      final boolean returnPopupsOnly) {
    Preconditions.checkNotNull(screenPoint, "screenPoint");

    double[] inputScreenPoint = new double[] {screenPoint.x, screenPoint.y};

    return mGeoViewImpl.identifyLayersAsync(inputScreenPoint, tolerance, returnPopupsOnly);
  }

  public boolean isAttributionTextVisible() {
    return mGeoViewImpl.isAttributionTextVisible();
  }

  public boolean isNavigating() {
    return mGeoViewImpl.isNavigating();
  }

  public boolean isWrapAroundEnabled() {
    return mGeoViewImpl.isWrapAroundEnabled();
  }

  public boolean removeAttributionTextChangedListener(AttributionTextChangedListener attributionTextChangedListener) {
    return mGeoViewImpl.removeAttributionTextChangedListener(attributionTextChangedListener);
  }

  public void removeAttributionViewLayoutChangeListener(View.OnLayoutChangeListener layoutChangeListener) {
    updateAttributionViewListener(layoutChangeListener, false);
  }

  public boolean removeDrawStatusChangedListener(DrawStatusChangedListener drawStatusChangedListener) {
    return mGeoViewImpl.removeDrawStatusChangedListener(drawStatusChangedListener);
  }

  public boolean removeLayerViewStateChangedListener(LayerViewStateChangedListener layerViewStateChangedListener) {
    return mGeoViewImpl.removeLayerViewStateChangedListener(layerViewStateChangedListener);
  }

  public boolean removeNavigationChangedListener(NavigationChangedListener navigationChangedListener) {
    return mGeoViewImpl.removeNavigationChangedListener(navigationChangedListener);
  }

  public boolean removeSpatialReferenceChangedListener(SpatialReferenceChangedListener spatialReferenceChangedListener) {
    return mGeoViewImpl.removeSpatialReferenceChangedListener(spatialReferenceChangedListener);
  }

  public boolean removeTimeExtentChangedListener(TimeExtentChangedListener timeExtentChangedListener) {
    return mGeoViewImpl.removeTimeExtentChangedListener(timeExtentChangedListener);
  }

  public boolean removeViewpointChangedListener(ViewpointChangedListener viewpointChangedListener) {
    return mGeoViewImpl.removeViewpointChangedListener(viewpointChangedListener);
  }

  public void setAttributionTextVisible(boolean visible) {
    // The flag goes to the implementation first. If the banner has not been inflated, nothing else
    // changes.
    mGeoViewImpl.setAttributionTextVisible(visible);

    View banner = findViewById(R.id.mapview_esribanner_layout);
    if (banner == null) {
      return;
    }

    if (visible) {
      if (banner.getVisibility() != View.VISIBLE) {
        banner.setVisibility(View.VISIBLE);
      }
    } else {
      // INVISIBLE rather than GONE keeps the banner's layout space reserved while it is hidden.
      if (banner.getVisibility() != View.INVISIBLE) {
        banner.setVisibility(View.INVISIBLE);
      }
    }

    // Showing or hiding also collapses any expanded attribution text back to a single line.
    TextView attributionTextView = (TextView) banner.findViewById(R.id.mapview_esribanner_attribution_text);
    if (attributionTextView != null) {
      attributionTextView.setSingleLine(true);
    }
  }

  public ListenableFuture<Boolean> setBookmarkAsync(Bookmark bookmark) {
    return mGeoViewImpl.setBookmarkAsync(bookmark);
  }

  public void setLabeling(final ViewLabelProperties labelingOptions) {
    mGeoViewImpl.setLabeling(labelingOptions);
  }

  public void setTimeExtent(TimeExtent timeExtent) {
    mGeoViewImpl.setTimeExtent(timeExtent);
  }

  public void setViewpoint(Viewpoint viewpoint) {
    mGeoViewImpl.setViewpoint(viewpoint);
  }

  public ListenableFuture<Boolean> setViewpointAsync(Viewpoint viewpoint) {
    return mGeoViewImpl.setViewpointAsync(viewpoint);
  }

  public ListenableFuture<Boolean> setViewpointAsync(Viewpoint viewpoint, float duration) {
    return mGeoViewImpl.setViewpointAsync(viewpoint, duration);
  }

  public ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphicsOverlayAsync(
      final GraphicsOverlay graphicsOverlay, Point screenPoint, double tolerance, final boolean returnPopupsOnly) {
    Preconditions.checkNotNull(screenPoint, "screenPoint");

    // Same conversion as the other identify overloads, but without a maxResults limit.
    double[] inputScreenPoint = new double[] {screenPoint.x, screenPoint.y};

    return mGeoViewImpl.identifyGraphicsOverlayAsync(graphicsOverlay, inputScreenPoint, tolerance, returnPopupsOnly);
  }

  public ListenableFuture<List<IdentifyGraphicsOverlayResult>> identifyGraphicsOverlaysAsync(Point screenPoint,
      double tolerance, final boolean returnPopupsOnly) {
    Preconditions.checkNotNull(screenPoint, "screenPoint");

    double[] inputScreenPoint = new double[] {screenPoint.x, screenPoint.y};

    return mGeoViewImpl.identifyGraphicsOverlaysAsync(inputScreenPoint, tolerance, returnPopupsOnly);
  }

  public ListenableFuture<IdentifyLayerResult> identifyLayerAsync(Layer layer, Point screenPoint, double tolerance,
      final boolean returnPopupsOnly, int maxResults) {
    Preconditions.checkNotNull(screenPoint, "screenPoint");

    double[] inputScreenPoint = new double[] {screenPoint.x, screenPoint.y};

    return mGeoViewImpl.identifyLayerAsync(layer, inputScreenPoint, tolerance, returnPopupsOnly, maxResults);
  }

  public ListenableFuture<List<IdentifyLayerResult>> identifyLayersAsync(Point screenPoint, double tolerance,
      final boolean returnPopupsOnly, int maxResults) {
    Preconditions.checkNotNull(screenPoint, "screenPoint");

    double[] inputScreenPoint = new double[] {screenPoint.x, screenPoint.y};

    return mGeoViewImpl.identifyLayersAsync(inputScreenPoint, tolerance, returnPopupsOnly, maxResults);
  }

  public abstract void dispose();

  public abstract void pause();

  public abstract void resume();

  void setUpAttributionBanner(Context context) {
    // Inflates the banner layout directly into this view group and wires up the attribution text.
    // It must run after mGeoViewImpl is assigned, because it registers a listener on the
    // implementation.
    Preconditions.checkNotNull(context, "context");

    LayoutInflater inflater = LayoutInflater.from(context);
    View banner = inflater.inflate(R.layout.arcgisruntime_mapview_esribanner_layout, this, true);

    // initial state of logo
    TextView logoTextView = (TextView) banner.findViewById(R.id.mapview_esribanner_logotext);
    // LinkMovementMethod makes links in the logo text clickable.
    logoTextView.setMovementMethod(LinkMovementMethod.getInstance());
    logoTextView.setText(getResources().getText(R.string.arcgisruntime_mapview_logo_string));

    // initial state of attribution text
    final TextView attributionTextView = (TextView) banner.findViewById(R.id.mapview_esribanner_attribution_text);
    // The attribution starts collapsed: one line, ellipsized at the end when it is too long.
    attributionTextView.setEllipsize(TextUtils.TruncateAt.END);
    attributionTextView.setSingleLine(true);

    // add a listener to toggle single line mode
    attributionTextView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        View customView = findViewById(R.id.mapview_esribanner_container);
        TextView attributionView = (TextView) customView.findViewById(R.id.mapview_esribanner_attribution_text);
        // Toggles between collapsed and expanded. Text occupying exactly one line is switched to
        // multi-line; text spanning, say, three lines is set back to one.
        attributionView.setSingleLine(attributionView.getLineCount() != 1);
      }
    });

    // add a listener for when the attribution text has changed
    addAttributionTextChangedListener(new AttributionTextChangedListener() {
      @Override
      public void attributionTextChanged(AttributionTextChangedEvent attributionTextChangedEvent) {
        // The text view is looked up afresh through the banner container on every event rather
        // than captured from the enclosing method.
        View customView = findViewById(R.id.mapview_esribanner_container);
        TextView attributionView = (TextView) customView.findViewById(R.id.mapview_esribanner_attribution_text);
        attributionView.setText(attributionTextChangedEvent.getAttributionText());
      }
    });
  }

  /**
   * Runs EGL setup and rendering on a dedicated Looper thread. Callers must start the thread and
   * call waitUntilReady before any method that posts to mHandler, since mHandler is null until run
   * creates it.
   */
  protected static final class RenderingThread extends Thread
      implements TextureView.SurfaceTextureListener, Choreographer.FrameCallback {

    private SurfaceTexture mSurfaceTexture;
    private EGLDisplay mEglDisplay;
    private EGLSurface mEglSurface;
    private EGLContext mEglContext;
    private EGLConfig[] mConfigs;

    /**
     * Released once by run after mHandler exists; waitUntilReady blocks on it.
     */
    private final CountDownLatch mWaitUntilReadyLatch;
    private final AtomicBoolean mDisposed;
    /**
     * Records whether the one-time display, context and device setup has happened, so later
     * surface textures only get a new window surface.
     */
    private final AtomicBoolean mInitialised;
    /**
     * Set by pause and cleared by resume. It survives surface recreation and blocks pulsing while
     * set.
     */
    private final AtomicBoolean mIsPausedByUser;
    private final GeoView mGeoView;

    // we cannot start pulsing from the constructor because we don't have
    // a valid frame callback until sometime after the thread starts and
    // we have its Handler attached to this variable
    private volatile Handler mHandler;
    /**
     * True while a frame callback chain is wanted. compareAndSet in startPulse and stopPulse turns
     * repeated calls into no-ops until the state flips.
     */
    private final AtomicBoolean mIsPulsing;

    /**
     * Created once on the rendering thread during the first surface setup. It is null until then,
     * which pause and resume check.
     */
    private CoreDevice mCoreDevice;

    public RenderingThread(final GeoView geoView) {
      mWaitUntilReadyLatch = new CountDownLatch(1);
      mDisposed = new AtomicBoolean(false);
      mInitialised = new AtomicBoolean(false);
      mIsPausedByUser = new AtomicBoolean(false);
      mIsPulsing = new AtomicBoolean(false);
      // Only one config is requested from eglChooseConfig, and index 0 is reused for every context
      // and window surface.
      mConfigs = new EGLConfig[1];
      mGeoView = geoView;

      setName("Rendering thread");
    }

    private boolean shouldPulse() {
      // All four conditions must hold: not in manual rendering, not disposed, pulsing requested
      // and not user-paused. doFrame checks this on every frame, so any one flipping ends the
      // chain.
      return !isManualRendering() && !mDisposed.get() && mIsPulsing.get() && !mIsPausedByUser.get();
    }

    private void startPulse() {
      if (mIsPulsing.compareAndSet(false, true)) {
        // Choreographer.getInstance is per thread, so the callback is registered from the
        // rendering thread, and frames then arrive there. The condition is rechecked because state
        // may change before the posted task runs.
        mHandler.post(() -> {
          if (shouldPulse()) {
            Log.i("TextureView", "Starting pulse");
            Choreographer.getInstance().postFrameCallback(RenderingThread.this);
          }
        });
      }
    }

    private void stopPulse() {
      if (mIsPulsing.compareAndSet(true, false)) {
        // Removal is also posted so it acts on the same thread-local Choreographer that received
        // the callback.
        mHandler.post(() -> {
          Log.i("TextureView", "Stopping pulse");
          Choreographer.getInstance().removeFrameCallback(RenderingThread.this);
        });
      }
    }

    public void dispose() {
      Log.i("TextureView", "dispose");
      // Only the first call acts. It stops the pulse and then asks the looper to quit after the
      // tasks already queued, including that stop. run then continues past Looper.loop and
      // releases native and EGL resources.
      if (mDisposed.compareAndSet(false, true)) {
        stopPulse();
        // Posted rather than called directly so that Looper.myLooper refers to the rendering
        // thread's looper, not the caller's.
        mHandler.post(() -> Looper.myLooper().quitSafely());
      }
    }

    @Override
    public void doFrame(long l) {
      if (shouldPulse()) {
        // The next callback is posted before rendering so the chain continues once per display
        // frame. When shouldPulse turns false nothing is re-posted, and the chain stops by itself.
        Choreographer.getInstance().postFrameCallback(this);
        mGeoView.mGeoViewImpl.renderFrame();
      }
    }

    public void draw() {
      // The context and current window surface are made current on the calling thread before the
      // implementation draws with the native device, and the frame is then presented.
      EGL14.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext);
      mGeoView.mGeoViewImpl.draw(mCoreDevice);
      EGL14.eglSwapBuffers(mEglDisplay, mEglSurface);
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, int width, int height) {
      Log.i("TextureView", "onSurfaceTextureAvailable");

      mSurfaceTexture = surfaceTexture;

      mHandler.post(() -> {
        int[] surfaceAttributes = new int[] {EGL14.EGL_NONE};

        // getAndSet makes full initialisation happen once for the life of this thread, even across
        // several surface textures.
        boolean initialized = mInitialised.getAndSet(true);
        if (!initialized) {
          Log.i("TextureView", "full init");
          mEglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
          if (mEglDisplay == EGL14.EGL_NO_DISPLAY) {
            throw new IllegalStateException("unable to get EGL14 display");
          }

          int[] version = new int[2];
          // eglInitialize writes the major version into version[0] and the minor version into
          // version[1].
          if (!EGL14.eglInitialize(mEglDisplay, version, 0, version, 1)) {
            mEglDisplay = null;
            throw new IllegalStateException("unable to initialize EGL14");
          }

          // Requests 8 bits per RGBA channel, a 24-bit depth buffer, an 8-bit stencil buffer and
          // ES 2 rendering support, terminated by EGL_NONE.
          int[] configAttributes = new int[] {
              EGL14.EGL_RED_SIZE, 8,
              EGL14.EGL_GREEN_SIZE, 8,
              EGL14.EGL_BLUE_SIZE, 8,
              EGL14.EGL_ALPHA_SIZE, 8,
              EGL14.EGL_DEPTH_SIZE, 24,
              EGL14.EGL_STENCIL_SIZE, 8,
              EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
              EGL14.EGL_NONE
          };

          int[] numConfigs = new int[1];

          int[] attrib_list = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
              EGL14.EGL_NONE};

          if (!EGL14.eglChooseConfig(mEglDisplay, configAttributes, 0, mConfigs, 0, mConfigs.length,
              numConfigs, 0)) {
            Log.i("TextureView", "eglChooseConfig failed to return a config");
            throw new IllegalStateException("eglChooseConfig failed to return a config");
          }

          // create the OpenGLES context
          mEglContext = EGL14.eglCreateContext(mEglDisplay, mConfigs[0], EGL14.EGL_NO_CONTEXT, attrib_list, 0);
          // An ES 2 context is created first because a context must be current before GL_VERSION
          // can be queried.
          if (mEglContext == EGL14.EGL_NO_CONTEXT) {
            Log.i("TextureView", "eglCreateContext failed for OpenGLES version 2");
            throw new IllegalStateException("Unable to create context");
          }

          // and create a window surface for it
          mEglSurface = EGL14.eglCreateWindowSurface(mEglDisplay, mConfigs[0], surfaceTexture, surfaceAttributes, 0);

          // set it as current and query the version to see if it is OpenGLES 3
          EGL14.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext);
          // The reported version string decides below whether to rebuild the context. For example,
          // a string beginning "OpenGL ES 3.2" selects version 3.
          String versionStr = GLES20.glGetString(GLES20.GL_VERSION);

          Log.i("TextureView", "Detected version: " + versionStr);

          // release the context from current before destroying it and/or creating a new one
          EGL14.eglMakeCurrent(mEglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);

          // Starts at 2 and becomes 3 only when the string starts with "OpenGL ES 3". It later
          // selects libGLESv2.so or libGLESv3.so.
          int openGlEsVersion = 2;
          if (versionStr.startsWith("OpenGL ES 3")) {
            // The ES 2 probe context is destroyed and replaced. The window surface created earlier
            // is kept for the new context, which uses the same mConfigs[0].
            EGL14.eglDestroyContext(mEglDisplay, mEglContext);
            // create the OpenGLES 3 context
            mEglContext = EGL14.eglCreateContext(mEglDisplay, mConfigs[0], EGL14.EGL_NO_CONTEXT,
                new int[] {EGL14.EGL_CONTEXT_CLIENT_VERSION, 3, EGL14.EGL_NONE}, 0);
            if (mEglContext == EGL14.EGL_NO_CONTEXT) {
              Log.i("TextureView", "eglCreateContext failed for OpenGLES version 3");
              throw new IllegalStateException("Unable to create context");
            }
            openGlEsVersion = 3;
          }

          Log.i("TextureView", "eglCreateContext succeeded for OpenGLES version " + openGlEsVersion);

          // pass the OpenGLES and EGL library names to the runtime and create the CoreDevice
          CoreArcGISRuntimeEnvironment.setGlesLibraryName("libGLESv" + openGlEsVersion + ".so");
          CoreArcGISRuntimeEnvironment.setEglLibraryName("libEGL.so");
          // The device is created only in this one-time branch, so it outlives later surface
          // textures until run disposes it.
          mCoreDevice = CoreDevice.create();
        } else { // Just create the surface for the lifetime of the surfaceTexture
          // The old window surface is unbound before it is destroyed, and a new one is created for
          // this texture with the same config; the context and device are kept.
          if (mEglSurface != null && mEglSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglMakeCurrent(mEglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(mEglDisplay, mEglSurface);
          }
          mEglSurface = EGL14.eglCreateWindowSurface(mEglDisplay, mConfigs[0], surfaceTexture, surfaceAttributes, 0);
        }

        // Runs for every surface, first or later, so the implementation learns the current size
        // and device after each new texture.
        mGeoView.mGeoViewImpl.setSize(width, height);
        mGeoView.mGeoViewImpl.onSurfaceCreated();
        mGeoView.mGeoViewImpl.initializeDevice(mCoreDevice);

        Log.i("TextureView", "onSurfaceTextureAvailable done");

        // A view paused by the user still gets its surface set up but does not pulse until resume.
        if (!mIsPausedByUser.get()) {
          startPulse();
        }
      });
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
      Log.i("TextureView", "onSurfaceTextureDestroyed");

      if (!mDisposed.get()) {
        Log.i("TextureView", "onSurfaceTextureDestroyed without dispose");
        stopPulse();
      }
      return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
      Log.i("TextureView", "onSurfaceTextureSizeChanged " + width + " " + height);

      // Pulsing stops during a resize and restarts only for a positive size. For example, 0x600
      // leaves rendering stopped, while 800x600 resumes it.
      stopPulse();

      if (width > 0 && height > 0) {
        mGeoView.mGeoViewImpl.setSize(width, height);
        startPulse();
      }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public void pause() {
      // only pause if we get the thread-safe state change for the user
      if (mIsPausedByUser.compareAndSet(false, true)) {
        Log.i("TextureView", "Paused by user");
        // pause if our render device is initialised
        if (mCoreDevice != null) {
          // Set the CoreDevice in an uninitialized state
          mGeoView.mGeoViewImpl.uninitializeDevice(mCoreDevice);
        }

        stopPulse();
      }
    }

    public void renderFrame(TextureView textureView) {
      // Renders a single frame on the rendering thread, and does nothing if the texture view has
      // no surface yet.
      if (textureView.isAvailable()) {
        mHandler.post(() -> mGeoView.mGeoViewImpl.renderFrame());
      }
    }

    public void resume(TextureView textureView) {
      // only resume if we get the thread-safe state change for the user
      if (mIsPausedByUser.compareAndSet(true, false)) {
        Log.i("TextureView", "Resumed by user. Texture view available: " + textureView.isAvailable());
        // resume if our render device is initialised
        if (mCoreDevice != null) {
          mGeoView.mGeoViewImpl.initializeDevice(mCoreDevice);
        }
        if (textureView.isAvailable()) {
          startPulse();
        }
      }
    }

    @Override
    public void run() {
      // Sets up the looper and handler, signals readiness, then processes posted tasks until
      // dispose quits the looper. Everything after Looper.loop is teardown on this same thread.
      Looper.prepare();
      // create a handler on the current looper
      mHandler = new Handler();
      mWaitUntilReadyLatch.countDown();

      Looper.loop();

      Log.i("TextureView", "RenderingThread - Disposing started");
      // After this point no method that posts to mHandler may be called.
      mHandler = null;

      // dispose of our CoreDevice
      if (mCoreDevice != null) {
        // The implementation releases its use of the device first, then the implementation itself
        // is disposed, and only then is the device disposed.
        mGeoView.mGeoViewImpl.disposeDevice(mCoreDevice);
      }
      mGeoView.mGeoViewImpl.dispose();
      // release our CoreDevice
      if (mCoreDevice != null) {
        mCoreDevice.dispose();
      }

      // and the EGL Display we created
      if (mEglDisplay != null && mEglDisplay != EGL14.EGL_NO_DISPLAY) {
        // The context is unbound from this thread before it is destroyed.
        EGL14.eglMakeCurrent(mEglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroyContext(mEglDisplay, mEglContext);
        EGL14.eglReleaseThread();
        EGL14.eglTerminate(mEglDisplay);
        EGL14.eglDestroySurface(mEglDisplay, mEglSurface);
        mEglSurface = EGL14.EGL_NO_SURFACE;
      }
      // The handles are reset even when no display was ever created.
      mEglDisplay = EGL14.EGL_NO_DISPLAY;
      mEglContext = EGL14.EGL_NO_CONTEXT;

      Log.i("TextureView", "RenderingThread - disposed");
    }

    protected void startChoreographer(TextureView mTextureView) {
      // Continuous rendering starts only once the view has a surface; before that,
      // onSurfaceTextureAvailable starts it.
      if (mTextureView.isAvailable()) {
        startPulse();
      }
    }

    public void waitUntilReady() {
      try {
        // Waits at most 2 seconds for run to create the handler. A timeout or interruption becomes
        // an IllegalStateException, so callers never proceed with a null handler from here.
        if (!mWaitUntilReadyLatch.await(2, TimeUnit.SECONDS)) {
          throw new IllegalStateException("Rendering thread failed to initialise");
        }
      } catch (InterruptedException e) {
        throw new IllegalStateException("Rendering thread initialization interrupted", e);
      }
    }

    private boolean isManualRendering() {
      // Only a SceneView can report manual rendering; for any other view, continuous pulsing is
      // allowed.
      return mGeoView instanceof SceneView && ((SceneView) mGeoView).isManualRenderingEnabled();
    }
  }
}
