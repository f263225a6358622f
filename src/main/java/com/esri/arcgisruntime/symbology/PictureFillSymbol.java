package com.esri.arcgisruntime.symbology;


import com.esri.arcgisruntime.internal.concurrent.CallableFuture;import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.impl.concurrent.BackgroundExecutor;
import com.esri.arcgisruntime.impl.symbology.PictureFillSymbolImpl;
import com.esri.arcgisruntime.impl.util.ImageConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreFillSymbol;
import com.esri.arcgisruntime.internal.jni.CoreImage;
import com.esri.arcgisruntime.internal.jni.CorePictureFillSymbol;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.security.Credential;

import java.util.concurrent.Callable;

/**
 * A {@code bitmap} fill symbol for drawing polygon {@code Graphic}s and {@code Feature}s.
 */
public final class PictureFillSymbol extends FillSymbol implements Loadable, RemoteResource {

  /**
   * Every Loadable and RemoteResource call on this symbol is forwarded to this object.
   */
  private final PictureFillSymbolImpl mPictureFillSymbolImpl;

  /**
   * Holds the drawable given to createAsync, or the one decoded by the first getImage call; stays
   * null for URL-built symbols until then.
   */
  private BitmapDrawable mBitmapDrawable = null;

  /**
   * Maps the drawable's 0-255 alpha to a 0-1 opacity; an alpha of 128 gives about 0.502.
   * BitmapDrawable.getAlpha exists only from API 19, so older devices keep the default opacity.
   */
  private void applyDrawableOpacity(BitmapDrawable bitmapDrawable) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      setOpacity(bitmapDrawable.getAlpha() / 255f);
    }
  }

  /**
   * Constructs a new, loadable PictureFillSymbol at the given {@code url}.
   *
   * @param url the url to the image for this symbol.
   */
  public PictureFillSymbol(String url) {
    this(new PictureFillSymbolImpl(url));
  }

  /**
   * Asynchronously creates a loaded symbol from a {@code BitmapDrawable}.
   * @param drawable the image for this symbol
   * @return a future that provides the symbol
   */
  public static ListenableFuture<PictureFillSymbol> createAsync(BitmapDrawable drawable) {
    // Checked on the calling thread so a null drawable fails at once instead of inside the future.
    Preconditions.checkNotNull(drawable, "drawable");
    CallableFuture<PictureFillSymbol> backgroundFuture =
        new CallableFuture<>(new Callable<PictureFillSymbol>() {
          @Override
          public PictureFillSymbol call() throws Exception {
            // Converting the drawable to bytes runs on the background thread, off the caller's
            // thread.
            CoreImage coreImage = new CoreImage(ImageConverter.toBytes(drawable));
            // The temporary core image is disposed on both success and failure, after the symbol
            // has been built from it.
            try {
              return new PictureFillSymbol(
                  new PictureFillSymbolImpl(new CorePictureFillSymbol(coreImage)), drawable);
            } finally {
              coreImage.dispose();
            }
          }
        });
    // The future is returned right away; its result becomes available once the background task
    // finishes.
    BackgroundExecutor.getExecutor().submit(backgroundFuture);
    return backgroundFuture;

  }

  /**
   * Constructs a new instance from an internal implementation symbol object. Only for internal use.
   *
   * @hide
   */
  public static PictureFillSymbol createFromInternal(CorePictureFillSymbol coreSymbol) {
    // coreSymbol is handed to fromInternal as is; this method has no null short-cut of its own.
    return new PictureFillSymbol(PictureFillSymbolImpl.fromInternal(coreSymbol));
  }

  private PictureFillSymbol(PictureFillSymbolImpl pictureFillSymbolImpl) {
    // The cast is needed because getInternal is not declared as CoreFillSymbol; any other core
    // type would throw ClassCastException here.
    super((CoreFillSymbol) pictureFillSymbolImpl.getInternal());
    mPictureFillSymbolImpl = pictureFillSymbolImpl;
  }

  /**
   * The drawable is stored and its opacity applied only after this(...) has set the impl field,
   * since setOpacity writes through that field.
   */
  private PictureFillSymbol(PictureFillSymbolImpl pictureFillSymbolImpl, BitmapDrawable bitmapDrawable) {
    this(pictureFillSymbolImpl);
    mBitmapDrawable = bitmapDrawable;
    // A null drawable leaves the image to be decoded lazily and the opacity at its default.
    if (bitmapDrawable != null) {
      applyDrawableOpacity(mBitmapDrawable);
    }
  }

  @Override public void addDoneLoadingListener(Runnable runnable) {
    mPictureFillSymbolImpl.addDoneLoadingListener(runnable);
  }

  @Override public void addLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
    mPictureFillSymbolImpl.addLoadStatusChangedListener(loadStatusChangedListener);
  }

  @Override public void cancelLoad() {
    mPictureFillSymbolImpl.cancelLoad();
  }

  /**
   * Gets the angle of the pattern fill.
   *
   * @return the angle of the pattern fill.
   */
  public double getAngle() {
    return mPictureFillSymbolImpl.getAngle();
  }

  @Override public Credential getCredential() {
    return mPictureFillSymbolImpl.getCredential();
  }

  /**
   * Gets the height of the fill.
   *
   * @return the height of the fill.
   */
  public float getHeight() {
    return mPictureFillSymbolImpl.getHeight();
  }

  /**
   * Get the image. The image is lazily decoded, so avoid using this method on the main thread.
   *
   * @param resources this Android {@link Resources} instance
   * @return the image
   */
  public BitmapDrawable getImage(Resources resources) {
    // Decoded once and cached; later calls return the cached drawable and ignore the resources
    // argument.
    if (mBitmapDrawable == null) {
      mBitmapDrawable = ImageConverter.toBitmapDrawable(mPictureFillSymbolImpl.getImageData(), resources);
    }
    return mBitmapDrawable;
  }

  @Override public ArcGISRuntimeException getLoadError() {
    return mPictureFillSymbolImpl.getLoadError();
  }

  @Override public LoadStatus getLoadStatus() {
    return mPictureFillSymbolImpl.getLoadStatus();
  }

  /**
   * Gets the opacity of the fill image.
   *
   * @return the opacity of the fill image.
   */
  public float getOpacity() {
    return mPictureFillSymbolImpl.getOpacity();
  }

  @Override public RequestConfiguration getRequestConfiguration() {
    return mPictureFillSymbolImpl.getRequestConfiguration();
  }

  /**
   * Gets the {@code x} scaling factor for the symbol.
   *
   * @return the x scaling factor.
   */
  public double getScaleX() {
    return mPictureFillSymbolImpl.getScaleX();
  }

  /**
   * Gets the y scaling factor for the symbol.
   *
   * @return the y scaling factor.
   */
  public double getScaleY() {
    return mPictureFillSymbolImpl.getScaleY();
  }

  @Override public String getUri() {
    return mPictureFillSymbolImpl.getUri();
  }

  /**
   * Gets the width of the fill.
   *
   * @return the width of the fill.
   */
  public float getWidth() {
    return mPictureFillSymbolImpl.getWidth();
  }

  @Override public void loadAsync() {
    mPictureFillSymbolImpl.loadAsync();
  }

  @Override public boolean removeDoneLoadingListener(Runnable runnable) {
    return mPictureFillSymbolImpl.removeDoneLoadingListener(runnable);
  }

  @Override public boolean removeLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
    return mPictureFillSymbolImpl.removeLoadStatusChangedListener(loadStatusChangedListener);
  }

  @Override public void retryLoadAsync() {
    mPictureFillSymbolImpl.retryLoadAsync();
  }

  /**
   * Set the angle of the pattern fill.
   *
   * @param angle the angle of the pattern fill.
   */
  public void setAngle(double angle) {
    mPictureFillSymbolImpl.setAngle(angle);
  }

  @Override public void setCredential(Credential credential) {
    mPictureFillSymbolImpl.setCredential(credential);
  }

  /**
   * Sets the height of the fill.
   *
   * @param heightDips the height of the fill.
   */
  public void setHeight(float heightDips) {
    // Height, width and scale values are forwarded without any range check in this class.
    mPictureFillSymbolImpl.setHeight(heightDips);
  }

  /**
   * Set the opacity of the fill image.
   *
   * @param opacity the opacity value.
   */
  public void setOpacity(float opacity) {
    mPictureFillSymbolImpl.setOpacity(opacity);
  }

  @Override public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    mPictureFillSymbolImpl.setRequestConfiguration(requestConfiguration);
  }

  /**
   * Sets the x scaling factor for the symbol.
   *
   * @param scaleX the x scaling factor
   */
  public void setScaleX(double scaleX) {
    mPictureFillSymbolImpl.setScaleX(scaleX);
  }

  /**
   * Sets the y scaling factor for the symbol.
   *
   * @param scaleY the y scaling factor
   */
  public void setScaleY(double scaleY) {
    mPictureFillSymbolImpl.setScaleY(scaleY);
  }

  /**
   * Sets the width of the fill.
   *
   * @param widthDips the width of the fill.
   */
  public void setWidth(float widthDips) {
    mPictureFillSymbolImpl.setWidth(widthDips);
  }
}
