/*
 * Wraps a native subtype feature layer and keeps the wrappers in its own static WrapperCache.
 * createFromInternal asks that cache, whose callback is the only caller of the private
 * constructor. The constructor passes false to FeatureLayer so the layer stays out of the base
 * class's cache. getInternal returns the native layer with its narrower type.
 */
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.internal.jni.CoreSubtypeFeatureLayer;

/**
 * A feature layer over a table with subtypes, drawn as one sublayer per subtype. Selection, rendering and the other
 * feature layer members work as on {@link FeatureLayer}.
 */
public final class SubtypeFeatureLayer extends FeatureLayer {

  /**
   * Shared across all callers, so the same native layer maps to the same wrapper wherever it is
   * requested.
   */
  private static final WrapperCache<CoreSubtypeFeatureLayer, SubtypeFeatureLayer> WRAPPER_CACHE =
      new WrapperCache<>(new WrapperCache.WrapperCallback<CoreSubtypeFeatureLayer, SubtypeFeatureLayer>() {
        @Override
        public SubtypeFeatureLayer create(CoreSubtypeFeatureLayer coreLayer) {
          return new SubtypeFeatureLayer(coreLayer);
        }
      });

  /**
   * Kept next to the reference the base class holds, so getInternal can return the subtype without
   * a cast.
   */
  private final CoreSubtypeFeatureLayer mCoreSubtypeFeatureLayer;

  private SubtypeFeatureLayer(CoreSubtypeFeatureLayer coreSubtypeFeatureLayer) {
    // Not added to FeatureLayer's cache: this class keeps its own.
    super(coreSubtypeFeatureLayer, null, false);
    mCoreSubtypeFeatureLayer = coreSubtypeFeatureLayer;
  }

  /**
   * Gets the wrapper of a core subtype feature layer, the same one on each call.
   *
   * @param coreSubtypeFeatureLayer the core layer
   * @return the layer, or null if the core layer is null
   */
  public static SubtypeFeatureLayer createFromInternal(CoreSubtypeFeatureLayer coreSubtypeFeatureLayer) {
    return coreSubtypeFeatureLayer != null ? WRAPPER_CACHE.get(coreSubtypeFeatureLayer) : null;
  }

  /**
   * Covariant return type, so callers get a CoreSubtypeFeatureLayer directly.
   */
  @Override
  public CoreSubtypeFeatureLayer getInternal() {
    return mCoreSubtypeFeatureLayer;
  }
}
