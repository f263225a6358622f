package com.esri.arcgisruntime.symbology;


import com.esri.arcgisruntime.internal.concurrent.CallableFuture;import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.impl.concurrent.BackgroundExecutor;
import com.esri.arcgisruntime.impl.symbology.PictureFillSymbolLayerImpl;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.ImageConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreImage;
import com.esri.arcgisruntime.internal.jni.CorePictureFillSymbolLayer;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.security.Credential;

import java.util.concurrent.Callable;

/**
 * A {@code SymbolLayer} whose shape is filled with bitmap pattern.
 */
public final class PictureFillSymbolLayer extends FillSymbolLayer implements Loadable, RemoteResource {
  /**
   * Every Loadable and RemoteResource call on this layer is forwarded to this object.
   */
  private final PictureFillSymbolLayerImpl mPictureFillSymbolLayerImpl;
  /**
   * Set only by createAsync; layers built from a URL or from a core object leave it null until
   * getImage decodes one.
   */
  private BitmapDrawable mBitmapDrawable = null;

  /**
   * Passes a null drawable, so the image is decoded lazily by getImage.
   */
  public PictureFillSymbolLayer(String url) {
    this(new PictureFillSymbolLayerImpl(url), null);
  }

  /**
   * Unlike the picture symbols, this does not copy the drawable's alpha into an opacity.
   */
  public static ListenableFuture<PictureFillSymbolLayer> createAsync(BitmapDrawable drawable) {
    // Checked on the calling thread so a null drawable fails at once instead of inside the future.
    Preconditions.checkNotNull(drawable, "drawable");
    CallableFuture<PictureFillSymbolLayer> backgroundFuture =
        new CallableFuture<>(new Callable<PictureFillSymbolLayer>() {
          @Override public PictureFillSymbolLayer call() throws Exception {
            CoreImage coreImage = new CoreImage(ImageConverter.toBytes(drawable));
            // The temporary core image is disposed on both success and failure, after the layer
            // has been built from it.
            try {
              return new PictureFillSymbolLayer(
                  new PictureFillSymbolLayerImpl(new CorePictureFillSymbolLayer(coreImage)), drawable);
            } finally {
              coreImage.dispose();
            }
          }
        });
    BackgroundExecutor.getExecutor().submit(backgroundFuture);
    return backgroundFuture;
  }

  public static PictureFillSymbolLayer createFromInternal(CorePictureFillSymbolLayer coreSymbol) {
    // coreSymbol is handed to fromInternal as is, with no null short-cut.
    return new PictureFillSymbolLayer(PictureFillSymbolLayerImpl.fromInternal(coreSymbol), null);
  }

  private PictureFillSymbolLayer(PictureFillSymbolLayerImpl pictureFillSymbolLayerImpl,
      BitmapDrawable bitmapDrawable) {
    // Unlike the picture symbols, no cast is applied to the core object here.
    super(pictureFillSymbolLayerImpl.getInternal());
    mPictureFillSymbolLayerImpl = pictureFillSymbolLayerImpl;
    mBitmapDrawable = bitmapDrawable;
  }

  @Override public void addDoneLoadingListener(Runnable runnable) {
    mPictureFillSymbolLayerImpl.addDoneLoadingListener(runnable);
  }

  @Override public void addLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
    mPictureFillSymbolLayerImpl.addLoadStatusChangedListener(loadStatusChangedListener);
  }

  @Override public void cancelLoad() {
    mPictureFillSymbolLayerImpl.cancelLoad();
  }

  @Override public Credential getCredential() {
    return mPictureFillSymbolLayerImpl.getCredential();
  }

  public BitmapDrawable getImage(Resources resources) {
    // Decoded once and cached; later calls return the cached drawable and ignore the resources
    // argument.
    if (mBitmapDrawable == null) {
      mBitmapDrawable = ImageConverter.toBitmapDrawable(mPictureFillSymbolLayerImpl.getImageData(), resources);
    }
    return mBitmapDrawable;
  }

  @Override public ArcGISRuntimeException getLoadError() {
    return mPictureFillSymbolLayerImpl.getLoadError();
  }

  @Override public LoadStatus getLoadStatus() {
    return mPictureFillSymbolLayerImpl.getLoadStatus();
  }

  @Override public RequestConfiguration getRequestConfiguration() {
    return mPictureFillSymbolLayerImpl.getRequestConfiguration();
  }

  /**
   * Converts the core color to the Android int color form, as setTintColor does in the other
   * direction.
   */
  public int getTintColor() {
    return CoreConverter.fromCoreColor(mPictureFillSymbolLayerImpl.getTintColor());
  }

  @Override public String getUri() {
    return mPictureFillSymbolLayerImpl.getUri();
  }

  @Override public void loadAsync() {
    mPictureFillSymbolLayerImpl.loadAsync();
  }

  @Override public boolean removeDoneLoadingListener(Runnable runnable) {
    return mPictureFillSymbolLayerImpl.removeDoneLoadingListener(runnable);
  }

  @Override public boolean removeLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
    return mPictureFillSymbolLayerImpl.removeLoadStatusChangedListener(loadStatusChangedListener);
  }

  @Override public void retryLoadAsync() {
    mPictureFillSymbolLayerImpl.retryLoadAsync();
  }

  @Override public void setCredential(Credential credential) {
    mPictureFillSymbolLayerImpl.setCredential(credential);
  }

  @Override public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    mPictureFillSymbolLayerImpl.setRequestConfiguration(requestConfiguration);
  }

  public void setTintColor(int tintColor) {
    mPictureFillSymbolLayerImpl.setTintColor(CoreConverter.toCoreColor(tintColor));
  }
}
