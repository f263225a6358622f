/*
 * Adapts a core picture marker symbol to the shared picture base. It is built around an existing
 * core symbol, from an image URL that becomes the source of its load requests, or from raw image
 * bytes. Size and opacity pass straight to the core.
 */
package com.esri.arcgisruntime.impl.symbology;

import com.esri.arcgisruntime.impl.util.ImageConverter;
import com.esri.arcgisruntime.internal.jni.CoreImage;
import com.esri.arcgisruntime.internal.jni.CorePictureMarkerSymbol;
import com.esri.arcgisruntime.io.RequestConfiguration;

/**
 * A picture marker symbol over its core symbol.
 */
public final class PictureMarkerSymbolImpl extends PictureImpl {

  private final CorePictureMarkerSymbol mCoreSymbol;

  public PictureMarkerSymbolImpl(CorePictureMarkerSymbol coreSymbol) {
    super(coreSymbol, null, null);
    mCoreSymbol = coreSymbol;
  }

  public PictureMarkerSymbolImpl(String url) {
    this(url, null);
  }

  public PictureMarkerSymbolImpl(String url, RequestConfiguration requestConfiguration) {
    // The core symbol is built once and shared with the base; a null configuration lets the
    // request handler use the global one.
    this(new CorePictureMarkerSymbol(url), url, requestConfiguration);
  }

  public PictureMarkerSymbolImpl(ImageDataSource imageDataSource) {
    // The bytes are read once here into a new core image; the symbol has no URI, so getUri returns
    // null.
    this(new CorePictureMarkerSymbol(new CoreImage(imageDataSource.getBytes())));
  }

  private PictureMarkerSymbolImpl(CorePictureMarkerSymbol coreSymbol, String url, RequestConfiguration configuration) {
    super(coreSymbol, url, configuration);
    mCoreSymbol = coreSymbol;
  }

  public static PictureMarkerSymbolImpl fromInternal(CorePictureMarkerSymbol coreSymbol) {
    return coreSymbol != null ? new PictureMarkerSymbolImpl(coreSymbol) : null;
  }

  public CorePictureMarkerSymbol getInternal() {
    return mCoreSymbol;
  }

  public byte[] getImageData() {
    // Encoded from the core symbol's image on each call.
    return ImageConverter.toEncodedBytes(mCoreSymbol.getImage());
  }

  public float getWidth() {
    return mCoreSymbol.getWidth();
  }

  public void setWidth(float width) {
    mCoreSymbol.setWidth(width);
  }

  public float getHeight() {
    return mCoreSymbol.getHeight();
  }

  public void setHeight(float height) {
    mCoreSymbol.setHeight(height);
  }

  public float getOpacity() {
    return mCoreSymbol.getOpacity();
  }

  public void setOpacity(float opacity) {
    mCoreSymbol.setOpacity(opacity);
  }
}
