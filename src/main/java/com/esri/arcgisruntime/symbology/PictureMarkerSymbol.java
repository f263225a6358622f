package com.esri.arcgisruntime.symbology;


import com.esri.arcgisruntime.internal.concurrent.CallableFuture;import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.impl.concurrent.BackgroundExecutor;
import com.esri.arcgisruntime.impl.symbology.ImageDataSource;
import com.esri.arcgisruntime.impl.symbology.PictureMarkerSymbolImpl;
import com.esri.arcgisruntime.impl.util.ImageConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreImage;
import com.esri.arcgisruntime.internal.jni.CoreMarkerSymbol;
import com.esri.arcgisruntime.internal.jni.CorePictureMarkerSymbol;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.security.Credential;

import java.util.concurrent.Callable;

/**
 * An image based marker symbol for drawing point {@code Graphic}s and {@code Feature}s.
 */
public final class PictureMarkerSymbol extends MarkerSymbol implements Loadable, RemoteResource {

  /**
   * Every Loadable and RemoteResource call on this symbol is forwarded to this object.
   */
  private final PictureMarkerSymbolImpl mPictureMarkerSymbolImpl;

  /**
   * Holds the constructor or createAsync drawable, or the one decoded by the first getImage call;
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
   * Bytes are not produced here: the impl gets a source that converts the drawable whenever it is
   * asked for bytes.
   */
  @Deprecated
  public PictureMarkerSymbol(BitmapDrawable drawable) {
    this(createImpl(drawable));
    // Runs after this(...) has set the impl field, so the setOpacity call in applyDrawableOpacity
    // can write through it.
    mBitmapDrawable = drawable;
    applyDrawableOpacity(drawable);
  }

  /**
   * Constructs a new, loadable PictureMarkerSymbol at the given {@code url}.
   *
   * @param url the url to the image for this symbol.
   */
  public PictureMarkerSymbol(String url) {
    this(new PictureMarkerSymbolImpl(url));
  }

  /**
   * Constructs a new, loadable PictureMarkerSymbol at the given {@code url} and initialized with the given
   * {@code requestConfiguration}.
   *
   * @param url the url to the image for this symbol
   * @param requestConfiguration to initialize this symbol with
   */
  public PictureMarkerSymbol(String url, RequestConfiguration requestConfiguration) {
    this(new PictureMarkerSymbolImpl(url, requestConfiguration));
  }

  /**
   * Asynchronously creates a loaded symbol from a {@code BitmapDrawable}.
   * @param drawable the image for this symbol
   * @return a future that provides the symbol
   */
  public static ListenableFuture<PictureMarkerSymbol> createAsync(BitmapDrawable drawable) {
    // Checked on the calling thread so a null drawable fails at once instead of inside the future.
    Preconditions.checkNotNull(drawable, "drawable");
    CallableFuture<PictureMarkerSymbol> backgroundFuture =
        new CallableFuture<>(new Callable<PictureMarkerSymbol>() {
          @Override
          public PictureMarkerSymbol call() throws Exception {
            // Converting the drawable to bytes runs on the background thread, off the caller's
            // thread.
            CoreImage coreImage = new CoreImage(ImageConverter.toBytes(drawable));
            // The temporary core image is disposed on both success and failure, after the symbol
            // has been built from it.
            try {
              return new PictureMarkerSymbol(
                  new PictureMarkerSymbolImpl(new CorePictureMarkerSymbol(coreImage)), drawable);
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
  public static PictureMarkerSymbol createFromInternal(CorePictureMarkerSymbol coreSymbol) {
    // coreSymbol is handed to fromInternal as is; this method has no null short-cut of its own.
    return new PictureMarkerSymbol(PictureMarkerSymbolImpl.fromInternal(coreSymbol));
  }

  private static PictureMarkerSymbolImpl createImpl(BitmapDrawable drawable) {
    // The check is written out here because createImpl runs as the argument to this(...), before
    // any other statement in the deprecated constructor.
    if (drawable == null) {
      throw new IllegalArgumentException(String.format("Parameter %s must not be null", "drawable"));
    }
    // The source keeps a reference to the drawable and repeats the byte conversion on every
    // getBytes call.
    ImageDataSource imageDataSource = new ImageDataSource() {
      @Override
      public byte[] getBytes() {
        return ImageConverter.toBytes(drawable);
      }
    };
    return new PictureMarkerSymbolImpl(imageDataSource);
  }

  private PictureMarkerSymbol(PictureMarkerSymbolImpl pictureMarkerSymbolImpl) {
    // The cast is needed because getInternal is not declared as CoreMarkerSymbol; any other core
    // type would throw ClassCastException here.
    super((CoreMarkerSymbol) pictureMarkerSymbolImpl.getInternal());
    mPictureMarkerSymbolImpl = pictureMarkerSymbolImpl;
  }

  private PictureMarkerSymbol(PictureMarkerSymbolImpl pictureMarkerSymbolImpl, BitmapDrawable bitmapDrawable) {
    this(pictureMarkerSymbolImpl);
    mBitmapDrawable = bitmapDrawable;
    // A null drawable leaves the image to be decoded lazily and the opacity at its default.
    if (bitmapDrawable != null) {
      applyDrawableOpacity(mBitmapDrawable);
    }
  }

  @Override
  public void addDoneLoadingListener(Runnable runnable) {
    mPictureMarkerSymbolImpl.addDoneLoadingListener(runnable);
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
    mPictureMarkerSymbolImpl.addLoadStatusChangedListener(loadStatusChangedListener);
  }

  @Override
  public void cancelLoad() {
    mPictureMarkerSymbolImpl.cancelLoad();
  }

  @Override
  public Credential getCredential() {
    return mPictureMarkerSymbolImpl.getCredential();
  }

  /**
   * Gets the height of the symbol.
   *
   * @return the height.
   */
  public float getHeight() {
    return mPictureMarkerSymbolImpl.getHeight();
  }

  /**
   * Gets the image. The image is lazily decoded, so avoid using this method on the main thread.
   *
   * @return the {@link BitmapDrawable}
   */
  public BitmapDrawable getImage() {
    // Delegates with null Resources; if a drawable is already cached, it is returned without any
    // decoding.
    return getImage(null);
  }

  @Override
  public ArcGISRuntimeException getLoadError() {
    return mPictureMarkerSymbolImpl.getLoadError();
  }

  @Override
  public LoadStatus getLoadStatus() {
    return mPictureMarkerSymbolImpl.getLoadStatus();
  }

  /**
   * Gets the opacity of the symbols image.
   *
   * @return the opacity of the symbols image.
   */
  public float getOpacity() {
    return mPictureMarkerSymbolImpl.getOpacity();
  }

  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mPictureMarkerSymbolImpl.getRequestConfiguration();
  }

  @Override
  public String getUri() {
    return mPictureMarkerSymbolImpl.getUri();
  }

  /**
   * Gets the width of the symbol.
   *
   * @return the width.
   */
  public float getWidth() {
    return mPictureMarkerSymbolImpl.getWidth();
  }

  @Override
  public void loadAsync() {
    mPictureMarkerSymbolImpl.loadAsync();
  }

  @Override
  public boolean removeDoneLoadingListener(Runnable runnable) {
    return mPictureMarkerSymbolImpl.removeDoneLoadingListener(runnable);
  }

  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
    return mPictureMarkerSymbolImpl.removeLoadStatusChangedListener(loadStatusChangedListener);
  }

  @Override
  public void retryLoadAsync() {
    mPictureMarkerSymbolImpl.retryLoadAsync();
  }

  @Override
  public void setCredential(Credential credential) {
    mPictureMarkerSymbolImpl.setCredential(credential);
  }

  /**
   * Sets the height of the symbol.
   *
   * @param heightDips the height
   */
  public void setHeight(float heightDips) {
    // Height and width values are forwarded without any range check in this class.
    mPictureMarkerSymbolImpl.setHeight(heightDips);
  }

  /**
   * Sets the opacity of the symbol's image.
   *
   * @param opacity the opacity value applied to the symbol's image.
   */
  public void setOpacity(float opacity) {
    mPictureMarkerSymbolImpl.setOpacity(opacity);
  }

  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    mPictureMarkerSymbolImpl.setRequestConfiguration(requestConfiguration);
  }

  /**
   * Sets the width of the symbol.
   *
   * @param widthDips the width
   */
  public void setWidth(float widthDips) {
    mPictureMarkerSymbolImpl.setWidth(widthDips);
  }

  /**
   * Gets the image. The image is lazily decoded, so avoid using this method on the main thread.
   *
   * @param resources this Android {@link Resources} instance
   * @return the {@link BitmapDrawable}
   */
  public BitmapDrawable getImage(Resources resources) {
    // Decoded once and cached; later calls return the cached drawable and ignore the resources
    // argument.
    if (mBitmapDrawable == null) {
      mBitmapDrawable = ImageConverter.toBitmapDrawable(mPictureMarkerSymbolImpl.getImageData(), resources);
    }
    return mBitmapDrawable;
  }
}
