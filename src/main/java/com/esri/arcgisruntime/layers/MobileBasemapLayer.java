package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.impl.request.RequestContext;
import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.internal.jni.CoreMobileBasemapLayer;
import com.esri.arcgisruntime.internal.jni.CoreRequest;

import java.util.List;

/**
 * A layer of basemap data contained in a mobile map package.
 */
public final class MobileBasemapLayer extends Layer {

  /**
   * Used when a core layer has no wrapper yet. Passing false keeps the constructor from calling
   * WRAPPER_CACHE.put itself.
   */
  private static final WrapperCache.WrapperCallback<CoreMobileBasemapLayer, MobileBasemapLayer> WRAPPER_CALLBACK =

      new WrapperCache.WrapperCallback<>() {

        @Override
        public MobileBasemapLayer create(CoreMobileBasemapLayer coreObject) {
          return new MobileBasemapLayer(coreObject, false);
        }
      };

  private static final WrapperCache<CoreMobileBasemapLayer, MobileBasemapLayer>
      WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);

  private final CoreMobileBasemapLayer mCoreMobileBasemapLayer;
  private List<Long> mSublayerIds = null;

  private MobileBasemapLayer(CoreMobileBasemapLayer coreMobileBasemapLayer, boolean shouldCache) {
    super(coreMobileBasemapLayer);
    mCoreMobileBasemapLayer = coreMobileBasemapLayer;
    if (shouldCache) {
      WRAPPER_CACHE.put(coreMobileBasemapLayer, this);
    }
  }

  /**
   * Null maps to null. Otherwise one core layer keeps one wrapper through the cache.
   */
  public static MobileBasemapLayer createFromInternal(CoreMobileBasemapLayer coreMobileBasemapLayer) {
    if (coreMobileBasemapLayer == null) {
      return null;
    }
    return WRAPPER_CACHE.get(coreMobileBasemapLayer);
  }

  @Override
  public CoreMobileBasemapLayer getInternal() {
    return mCoreMobileBasemapLayer;
  }

  /**
   * Creates a new MobileBasemapLayer instance as a copy of this MobileBasemapLayer.
   *
   * @return a new MobileBasemapLayer instance copied from this MobileBasemapLayer.
   */
  public MobileBasemapLayer copy() {
    // Clones the core layer and wraps the clone. Because the clone is a different core object, the
    // result is a separate wrapper from this one.
    return MobileBasemapLayer.createFromInternal((CoreMobileBasemapLayer) mCoreMobileBasemapLayer.clone());
  }

  @Override
  protected void onRequestRequired(CoreRequest coreRequest) {
    // Requests get a context holding only the request URI, with no credential or configuration.
    mRequestHandler.handle(coreRequest, new RequestContext(coreRequest.getUri(), null, null));
  }

  /**
   * Gets the path of the data of this layer.
   *
   * @return path A string representing the MobileBasemapLayer path.
   */
  public String getPath() {
    return mCoreMobileBasemapLayer.getPath();
  }

  /**
   * Gets the IDs of the sublayers included in this layer.
   *
   * @return the sublayer IDs of this layer.
   */
  public List<Long> getSublayerIds() {
    // IDs are parsed on first call and the list is kept. Later changes in the core layer are not
    // reflected.
    if (mSublayerIds == null) {
      mSublayerIds = IdListParser.toList(mCoreMobileBasemapLayer.getSublayerIds());
    }

    return mSublayerIds;
  }
}
