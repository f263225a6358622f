/*
 * Adapts a core picture fill symbol layer to the shared picture base, built around an existing
 * core layer or from an image URI, and passes its tint color through.
 */
package com.esri.arcgisruntime.impl.symbology;

import com.esri.arcgisruntime.impl.util.ImageConverter;
import com.esri.arcgisruntime.internal.jni.CoreColor;
import com.esri.arcgisruntime.internal.jni.CorePictureFillSymbolLayer;

/**
 * A picture fill symbol layer over its core symbol layer.
 */
public final class PictureFillSymbolLayerImpl extends PictureImpl {

  private final CorePictureFillSymbolLayer mCoreSymbolLayer;

  public PictureFillSymbolLayerImpl(CorePictureFillSymbolLayer coreSymbolLayer) {
    super(coreSymbolLayer, null, null);
    mCoreSymbolLayer = coreSymbolLayer;
  }

  public PictureFillSymbolLayerImpl(String uri) {
    // The core layer is created inside the super call and read back through getCorePicture,
    // because a constructor cannot keep it in a local first; the configuration stays null until
    // set.
    super(new CorePictureFillSymbolLayer(uri), uri, null);
    mCoreSymbolLayer = (CorePictureFillSymbolLayer) getCorePicture();
  }

  public static PictureFillSymbolLayerImpl fromInternal(CorePictureFillSymbolLayer coreSymbolLayer) {
    return coreSymbolLayer != null ? new PictureFillSymbolLayerImpl(coreSymbolLayer) : null;
  }

  public CorePictureFillSymbolLayer getInternal() {
    return mCoreSymbolLayer;
  }

  public byte[] getImageData() {
    // Encoded from the core layer's image on each call.
    return ImageConverter.toEncodedBytes(mCoreSymbolLayer.getImage());
  }

  public CoreColor getTintColor() {
    return mCoreSymbolLayer.getTintColor();
  }

  public void setTintColor(CoreColor tintColor) {
    mCoreSymbolLayer.setTintColor(tintColor);
  }
}
