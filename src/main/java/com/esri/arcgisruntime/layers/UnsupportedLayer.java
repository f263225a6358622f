package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.request.RequestContext;
import com.esri.arcgisruntime.internal.jni.CoreLayer;
import com.esri.arcgisruntime.internal.jni.CoreRequest;

/**
 * A layer whose type is not supported.
 */
public final class UnsupportedLayer extends Layer {

  /**
   * The private constructor is only called here, so every wrapper comes through WRAPPER_CACHE.
   */
  private static final WrapperCache.WrapperCallback<CoreLayer, UnsupportedLayer> WRAPPER_CALLBACK = new WrapperCache
      .WrapperCallback<CoreLayer, UnsupportedLayer>() {
    @Override
    public UnsupportedLayer create(CoreLayer coreUnsupportedLayer) {
      return new UnsupportedLayer(coreUnsupportedLayer);
    }
  };
  private static final WrapperCache<CoreLayer, UnsupportedLayer> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);

  /**
   * Constructor for this wrapper which accepts the corresponding internal type.
   *
   * @param coreUnsupportedLayer the internal type
   */
  private UnsupportedLayer(CoreLayer coreUnsupportedLayer) {
    // No core reference is kept in this class. getInternal is inherited and returns the base type.
    super(coreUnsupportedLayer);
  }

  /**
   * Gets the cached wrapper for the given internal object.
   *
   * @param coreUnsupportedLayer internal object
   * @return the wrapper, or null if the internal object is null
   */
  public static UnsupportedLayer createFromInternal(CoreLayer coreUnsupportedLayer) {
    // Null gives null. Otherwise the cached wrapper for this core layer is returned.
    return coreUnsupportedLayer != null ? WRAPPER_CACHE.get(coreUnsupportedLayer) : null;
  }

  /**
   * Handles a request issued by the core layer.
   */
  @Override
  protected void onRequestRequired(CoreRequest coreRequest) {
    // The context carries only the request URI. The other two values are null because this layer
    // has no credential or configuration to supply.
    mRequestHandler.handleRequest(coreRequest, new RequestContext(coreRequest.getUri(), null, null));
  }

}
