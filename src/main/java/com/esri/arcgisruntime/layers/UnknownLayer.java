package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.request.RequestContext;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.NativeLayer;

/**
 * A layer whose type is not known.
 */
public final class UnknownLayer extends Layer {

  /**
   * This callback is the only caller of the private constructor. Wrappers are therefore only made
   * through WRAPPER_CACHE.get.
   */
  private static final WrapperCache.WrapperCallback<NativeLayer, UnknownLayer> WRAPPER_CALLBACK = new WrapperCache
      .WrapperCallback<NativeLayer, UnknownLayer>() {
    @Override
    public UnknownLayer create(NativeLayer coreUnknownLayer) {
      return new UnknownLayer(coreUnknownLayer);
    }
  };
  private static final WrapperCache<NativeLayer, UnknownLayer> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);

  private final NativeLayer mCoreUnknownLayer;

  /**
   * Constructor for this wrapper which accepts the corresponding internal type.
   *
   * @param coreUnknownLayer the internal type
   */
  private UnknownLayer(NativeLayer coreUnknownLayer) {
    super(coreUnknownLayer);
    this.mCoreUnknownLayer = coreUnknownLayer;
  }

  /**
   * Gets the cached wrapper for the given internal object.
   *
   * @param coreUnknownLayer internal object
   * @return the wrapper, or null if the internal object is null
   */
  public static UnknownLayer createFromInternal(NativeLayer coreUnknownLayer) {
    // Null gives null. Otherwise the same core layer maps to the wrapper held in WRAPPER_CACHE.
    return coreUnknownLayer != null ? WRAPPER_CACHE.get(coreUnknownLayer) : null;
  }

  /**
   * Handles a request issued by the core layer.
   */
  @Override
  protected void onRequestRequired(CoreRequest coreRequest) {
    // The request context carries only the request URI, with null for the other two values. This
    // layer has no credential or request configuration of its own to supply.
    mRequestHandler.handleRequest(coreRequest, new RequestContext(coreRequest.getUri(), null, null));
  }

  /**
   * Get the internal object behind the wrapper.
   *
   * @return the internal object
   */
  @Override
  public NativeLayer getInternal() {
    return mCoreUnknownLayer;
  }
}
