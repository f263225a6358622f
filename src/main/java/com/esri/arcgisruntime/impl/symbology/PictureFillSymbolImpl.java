/*
 * Adapts a core picture fill symbol to the shared picture base. It is made either around an
 * existing core symbol, with no URI, or from an image URL that becomes the source of its load
 * requests. Size, angle, scale and opacity pass straight through to the core symbol.
 */
package com.esri.arcgisruntime.impl.symbology;

import com.esri.arcgisruntime.impl.util.ImageConverter;
import com.esri.arcgisruntime.internal.jni.CorePictureFillSymbol;
import com.esri.arcgisruntime.io.RequestConfiguration;

/**
 * A picture fill symbol over its core symbol.
 */
public final class PictureFillSymbolImpl extends PictureImpl {

  private final CorePictureFillSymbol mCoreSymbol;

  public PictureFillSymbolImpl(CorePictureFillSymbol coreSymbol) {
    // A wrapped core symbol reports a null URI and a null configuration.
    super(coreSymbol, null, null);
    mCoreSymbol = coreSymbol;
  }

  public PictureFillSymbolImpl(String url) {
    // A null configuration makes the request handler fall back to the global configuration.
    this(url, null);
  }

  public PictureFillSymbolImpl(String url, RequestConfiguration requestConfiguration) {
    this(new CorePictureFillSymbol(url), url, requestConfiguration);
  }

  /**
   * Lets the one core symbol built from the URL reach both the base class and mCoreSymbol, since
   * nothing can be stored before super runs.
   */
  private PictureFillSymbolImpl(CorePictureFillSymbol coreSymbol, String url, RequestConfiguration configuration) {
    super(coreSymbol, url, configuration);
    mCoreSymbol = coreSymbol;
  }

  public static PictureFillSymbolImpl fromInternal(CorePictureFillSymbol coreSymbol) {
    return coreSymbol != null ? new PictureFillSymbolImpl(coreSymbol) : null;
  }

  public CorePictureFillSymbol getInternal() {
    return mCoreSymbol;
  }

  public byte[] getImageData() {
    // Encoded from the core symbol's image on every call.
    return ImageConverter.toEncodedBytes(mCoreSymbol.getImage());
  }

  public float getWidth() {
    return mCoreSymbol.getWidth();
  }

  public void setWidth(float width) {
    // No range check here; any value goes to the core symbol as given.
    mCoreSymbol.setWidth(width);
  }

  public float getHeight() {
    return mCoreSymbol.getHeight();
  }

  public void setHeight(float height) {
    mCoreSymbol.setHeight(height);
  }

  public double getAngle() {
    return mCoreSymbol.getAngle();
  }

  public void setAngle(double angle) {
    mCoreSymbol.setAngle(angle);
  }

  public double getScaleX() {
    return mCoreSymbol.getScaleX();
  }

  public void setScaleX(double scaleX) {
    mCoreSymbol.setScaleX(scaleX);
  }

  public double getScaleY() {
    return mCoreSymbol.getScaleY();
  }

  public void setScaleY(double scaleY) {
    mCoreSymbol.setScaleY(scaleY);
  }

  public float getOpacity() {
    return mCoreSymbol.getOpacity();
  }

  public void setOpacity(float opacity) {
    mCoreSymbol.setOpacity(opacity);
  }
}
