/*
 * Wraps a core photo overlay node as a KmlNode, so it gets the base class's getters, setters and
 * listener support; callers get instances only through createFromInternal, which asks a wrapper
 * cache that calls the private constructor when it needs a new wrapper.
 */
package com.esri.arcgisruntime.ogc.kml;

import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.internal.jni.CoreKMLPhotoOverlay;

/**
 * A KmlPhotoOverlay is a KmlNode that displays the PhotoOverlay contents of a KML Document.
 */
public final class KmlPhotoOverlay extends KmlNode {

  private static final WrapperCache.WrapperCallback<CoreKMLPhotoOverlay, KmlPhotoOverlay> WRAPPER_CALLBACK = new WrapperCache.WrapperCallback<CoreKMLPhotoOverlay, KmlPhotoOverlay>() {

    @Override
    public KmlPhotoOverlay create(CoreKMLPhotoOverlay core) {
      return new KmlPhotoOverlay(core);
    }
  };

  private static final WrapperCache<CoreKMLPhotoOverlay, KmlPhotoOverlay> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);

  public static KmlPhotoOverlay createFromInternal(CoreKMLPhotoOverlay coreKc4) {
    // A null core node returns null without touching the cache.
    return coreKc4 != null ? WRAPPER_CACHE.get(coreKc4) : null;
  }

  private KmlPhotoOverlay(CoreKMLPhotoOverlay photoOverlay) {
    // The base constructor registers this node's icon and refresh-status callbacks on the core
    // node.
    super(photoOverlay);
  }
}
