/*
 * Adapts a core picture marker symbol layer to the shared picture base, built around an existing
 * core layer or from an image URI.
 */
package com.esri.arcgisruntime.impl.symbology;

import com.esri.arcgisruntime.internal.jni.CoreColor;
import com.esri.arcgisruntime.internal.jni.CoreImage;
import com.esri.arcgisruntime.internal.jni.CorePictureMarkerSymbolLayer;

/**
 * A picture marker symbol layer over its core symbol layer.
 */
public final class PictureMarkerSymbolLayerImpl extends PictureImpl {

  private final CorePictureMarkerSymbolLayer mCoreSymbolLayer;

  public PictureMarkerSymbolLayerImpl(CorePictureMarkerSymbolLayer coreSymbolLayer) {
    super(coreSymbolLayer, null, null);
    mCoreSymbolLayer = coreSymbolLayer;
  }

  public PictureMarkerSymbolLayerImpl(String uri) {
    super(new CorePictureMarkerSymbolLayer(uri), uri, null);
    // Read back from the base, since the core layer can only be created inside the super call; the
    // configuration starts null.
    mCoreSymbolLayer = (CorePictureMarkerSymbolLayer) getCorePicture();
  }

  public static PictureMarkerSymbolLayerImpl fromInternal(CorePictureMarkerSymbolLayer coreSymbolLayer) {
    return coreSymbolLayer != null ? new PictureMarkerSymbolLayerImpl(coreSymbolLayer) : null;
  }

  public CorePictureMarkerSymbolLayer getInternal() {
    return mCoreSymbolLayer;
  }

  public CoreImage getImage() {
    // Returns the core image itself, unlike the other picture classes, which hand back encoded
    // bytes.
    return mCoreSymbolLayer.getImage();
  }

  public CoreColor getTintColor() {
    return mCoreSymbolLayer.getTintColor();
  }

  public void setTintColor(CoreColor tintColor) {
    mCoreSymbolLayer.setTintColor(tintColor);
  }
}
