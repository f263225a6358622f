package com.esri.arcgisruntime.layers;




import com.esri.arcgisruntime.impl.cache.WrapperCache.WrapperCallback;import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.internal.jni.CoreArcGISTiledSublayer;

/**
 * A tiled sublayer from a map image layer or tiled layer.
 */
public final class ArcGISTiledSublayer extends ArcGISSublayer {

  /**
   * Wrappers built by the cache pass false so the constructor does not put them into WRAPPER_CACHE
   * a second time.
   */
  private final static WrapperCallback<CoreArcGISTiledSublayer, ArcGISTiledSublayer> WRAPPER_CALLBACK = new WrapperCallback<CoreArcGISTiledSublayer, ArcGISTiledSublayer>() {
    @Override
    public ArcGISTiledSublayer create(CoreArcGISTiledSublayer coreSublayer) {
      return new ArcGISTiledSublayer(coreSublayer, false);
    }
  };

  private final static WrapperCache<CoreArcGISTiledSublayer, ArcGISTiledSublayer> WRAPPER_CACHE = new WrapperCache<>(
      WRAPPER_CALLBACK);

  private final CoreArcGISTiledSublayer mCoreArcGISTiledSublayer;

  /**
   * A null core sublayer gives null. Otherwise WRAPPER_CACHE finds the wrapper or builds one
   * through WRAPPER_CALLBACK.
   */
  public static ArcGISTiledSublayer createFromInternal(CoreArcGISTiledSublayer coreSublayer) {
    return (coreSublayer != null) ? WRAPPER_CACHE.get(coreSublayer) : null;
  }

  private ArcGISTiledSublayer(CoreArcGISTiledSublayer coreSublayer, boolean cache) {
    super(coreSublayer);
    mCoreArcGISTiledSublayer = coreSublayer;

    if (cache) {
      WRAPPER_CACHE.put(coreSublayer, this);
    }
  }

  @Override
  public ArcGISTiledSublayer copy() {
    // Clone the core first and wrap it through the cache, then let the base class copy its own
    // state onto the new wrapper.
    ArcGISTiledSublayer sublayer = createFromInternal((CoreArcGISTiledSublayer)mCoreArcGISTiledSublayer.clone());
    super.copyTo(sublayer);
    return sublayer;
  }

  @Override
  public CoreArcGISTiledSublayer getInternal() {
    return mCoreArcGISTiledSublayer;
  }

  @Override
  public void setVisible(boolean visible) {
    // NOOP, tiled sublayer visibility cannot be changed
  }
}
