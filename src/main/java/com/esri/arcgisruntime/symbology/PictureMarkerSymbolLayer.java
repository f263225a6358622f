package com.esri.arcgisruntime.symbology;

import com.esri.arcgisruntime.internal.concurrent.CallableFuture;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.impl.concurrent.BackgroundExecutor;
import com.esri.arcgisruntime.impl.symbology.PictureMarkerSymbolLayerImpl;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.ImageConverter;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreImage;
import com.esri.arcgisruntime.internal.jni.CorePictureMarkerSymbolLayer;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.security.Credential;

import java.util.concurrent.Callable;

/**
 * A PictureMarkerSymbolLayer displays an image (picture).
 */
public final class PictureMarkerSymbolLayer extends MarkerSymbolLayer implements Loadable,
    RemoteResource {

  /**
   * Every Loadable and RemoteResource call on this layer is forwarded to this impl, and the
   * superclass is built from its internal object, so both refer to the same native layer.
   */
  private final PictureMarkerSymbolLayerImpl mPictureMarkerSymbolLayerImpl;
  /**
   * Holds the image as a drawable. It is set to the source drawable when the layer comes from
   * createAsync, and otherwise stays null until getImage converts the image the first time.
   */
  private BitmapDrawable mBitmapDrawable = null;

  /**
   * Constructs a PictureMarkerSymbolLayer that renders the image at the URI.
   *
   * @param uri the URI of the image.
   */
  public PictureMarkerSymbolLayer(String uri) {
    this(new PictureMarkerSymbolLayerImpl(uri), null);
  }

  /**
   * Creates a PictureMarkerSymbolLayer from a {@link BitmapDrawable} on a background thread.
   *
   * @param drawable a drawable containing the image.
   * @return a future that yields the symbol layer
   */
  static public ListenableFuture<PictureMarkerSymbolLayer> createAsync(final
      BitmapDrawable drawable) {

    // A null drawable is rejected on the calling thread, before any background work is queued.
    Preconditions.checkNotNull(drawable, "drawable");
    final CallableFuture<PictureMarkerSymbolLayer> futureTask = new CallableFuture<>(
        new Callable<PictureMarkerSymbolLayer>() {

          @Override
          public PictureMarkerSymbolLayer call() throws Exception {

            // Converting the drawable to bytes and building the native image both happen inside
            // the task, so this work runs on the background thread.
            final CoreImage coreImage = new CoreImage(ImageConverter.toBytes(drawable));
            final PictureMarkerSymbolLayerImpl impl;
            // The native image is disposed in the finally block. That happens after the layer has
            // been built from it, and also when building the layer throws.
            try {
              impl = new PictureMarkerSymbolLayerImpl(new CorePictureMarkerSymbolLayer(coreImage));
              // The source drawable is kept on the new layer, so getImage returns it without
              // converting the native image back.
              return new PictureMarkerSymbolLayer(impl, drawable);
            } finally {
              coreImage.dispose();
            }
          }
        }
    );

    // The future is returned straight away. The layer, or any exception thrown while building it,
    // reaches the caller through the future.
    BackgroundExecutor.getExecutor().submit(futureTask);
    return futureTask;
  }

  /**
   * Create an instance of this class from a CorePictureMarkerSymbolLayer object.
   *
   * @param coreSymbolLayer a CorePictureMarkerSymbolLayer object
   * @return an instance of this class
   */
  public static PictureMarkerSymbolLayer createFromInternal(
      CorePictureMarkerSymbolLayer coreSymbolLayer) {
    return new PictureMarkerSymbolLayer(PictureMarkerSymbolLayerImpl
        .fromInternal(coreSymbolLayer), null);
  }

  @Override
  public void addDoneLoadingListener(Runnable listener) {
    mPictureMarkerSymbolLayerImpl.addDoneLoadingListener(listener);
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    mPictureMarkerSymbolLayerImpl.addLoadStatusChangedListener(listener);
  }

  @Override
  public void cancelLoad() {
    mPictureMarkerSymbolLayerImpl.cancelLoad();
  }

  @Override
  public Credential getCredential() {
    return mPictureMarkerSymbolLayerImpl.getCredential();
  }

  /**
   * Gets the image in the form of a BitmapDrawable.
   *
   * @param resources the resources instance used to create the drawable
   * @return the image.
   */
  public BitmapDrawable getImage(Resources resources) {

    // The conversion runs only once. The resources passed on later calls are ignored once a
    // drawable is cached.
    if (mBitmapDrawable == null) {
      mBitmapDrawable = ImageConverter.toBitmapDrawable(mPictureMarkerSymbolLayerImpl.getImage(),
          resources);
    }
    return mBitmapDrawable;
  }

  @Override
  public ArcGISRuntimeException getLoadError() {
    return mPictureMarkerSymbolLayerImpl.getLoadError();
  }

  @Override
  public LoadStatus getLoadStatus() {
    return mPictureMarkerSymbolLayerImpl.getLoadStatus();
  }

  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mPictureMarkerSymbolLayerImpl.getRequestConfiguration();
  }

  /**
   * Gets the color that tints the image.
   *
   * @return layer's tint color
   */
  public int getTintColor() {
    // The core tint color is converted to the Android int color form.
    return CoreConverter.convert(mPictureMarkerSymbolLayerImpl.getTintColor());
  }

  @Override
  public String getUri() {
    return mPictureMarkerSymbolLayerImpl.getUri();
  }

  @Override
  public void loadAsync() {
    mPictureMarkerSymbolLayerImpl.loadAsync();
  }

  @Override
  public boolean removeDoneLoadingListener(Runnable listener) {
    return mPictureMarkerSymbolLayerImpl.removeDoneLoadingListener(listener);
  }

  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
    return mPictureMarkerSymbolLayerImpl.removeLoadStatusChangedListener(listener);
  }

  @Override
  public void retryLoadAsync() {
    mPictureMarkerSymbolLayerImpl.retryLoadAsync();
  }

  @Override
  public void setCredential(Credential credential) {
    mPictureMarkerSymbolLayerImpl.setCredential(credential);
  }

  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    mPictureMarkerSymbolLayerImpl.setRequestConfiguration(requestConfiguration);
  }

  /**
   * Sets the color that tints the picture marker symbol layer image.
   *
   * @param tintColor color value of the layer
   */
  public void setTintColor(int tintColor) {
    // The Android int color is converted to the core color type before it is stored.
    mPictureMarkerSymbolLayerImpl.setTintColor(CoreConverter.convert(tintColor));
  }

  private PictureMarkerSymbolLayer(PictureMarkerSymbolLayerImpl impl,
      BitmapDrawable bitmapDrawable) {

    // The superclass receives the same native object that the impl wraps.
    super(impl.getInternal());

    mPictureMarkerSymbolLayerImpl = impl;
    mBitmapDrawable = bitmapDrawable;
  }
}
