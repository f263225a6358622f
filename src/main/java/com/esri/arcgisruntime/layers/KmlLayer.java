package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.impl.request.RequestContext;
import com.esri.arcgisruntime.arcgisservices.FullTimeExtentChangedListener;
import com.esri.arcgisruntime.arcgisservices.TimeAware;
import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.time.TimeAwareHelper;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreKMLLayer;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.mapping.TimeExtent;
import com.esri.arcgisruntime.mapping.TimeValue;
import com.esri.arcgisruntime.ogc.kml.KmlDataset;
import com.esri.arcgisruntime.portal.PortalItem;

/**
 * A KmlLayer represents a Keyhole Markup Language (KML) layer.
 * <p>
 * A KmlLayer is created from a {@link KmlDataset} or from a {@link PortalItem}. The contents of the layer are
 * accessed through {@link #getDataset()}.
 * </p>
 */
public final class KmlLayer extends Layer implements TimeAware {

  /**
   * Wrappers built here wrap the core layer's dataset right away and do not register themselves.
   * If that dataset wraps to null, getDataset asks the core layer again later.
   */
  private static final WrapperCache.WrapperCallback<CoreKMLLayer, KmlLayer>
      WRAPPER_CALLBACK = new WrapperCache.WrapperCallback<>() {

    @Override
    public KmlLayer create(CoreKMLLayer coreObject) {
      return new KmlLayer(coreObject, KmlDataset.createFromInternal(coreObject.getDataset()), false);
    }
  };

  private static final WrapperCache<CoreKMLLayer, KmlLayer>
      WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);

  private final CoreKMLLayer mCoreKMLLayer;
  private final TimeAwareHelper mTimeAwareImpl;
  private KmlDataset mKmlDataset;

  private static CoreKMLLayer createCoreFromDataset(KmlDataset dataset) {

    Preconditions.checkNotNull(dataset, "kmlDataset");

    return new CoreKMLLayer(dataset.getInternal());
  }

  private static CoreKMLLayer createCoreFromItem(PortalItem portalItem) {

    Preconditions.checkNotNull(portalItem, "portalItem");

    return new CoreKMLLayer(portalItem.getInternal());
  }

  /**
   * Dataset path: keeps the caller's dataset and converts the item from the core layer. Because
   * the argument is typed KmlDataset, this overload is chosen even when the value is null.
   */
  private KmlLayer(CoreKMLLayer coreKmlLayer, KmlDataset kmlDataset, boolean shouldCache) {

    super(coreKmlLayer);

    mCoreKMLLayer = coreKmlLayer;
    mKmlDataset = kmlDataset;
    mItem = CoreConverter.toItem(coreKmlLayer.getItem());

    if (shouldCache) {
      WRAPPER_CACHE.put(coreKmlLayer, this);
    }

    mTimeAwareImpl = new TimeAwareHelper(this, coreKmlLayer);
  }

  /**
   * Portal-item path: keeps the caller's item and leaves mKmlDataset null, so getDataset fills it
   * on first call.
   */
  private KmlLayer(CoreKMLLayer coreKmlLayer, PortalItem portalItem, boolean shouldCache) {

    super(coreKmlLayer);

    mCoreKMLLayer = coreKmlLayer;
    mItem = portalItem;
    if (shouldCache) {
      WRAPPER_CACHE.put(coreKmlLayer, this);
    }

    mTimeAwareImpl = new TimeAwareHelper(this, coreKmlLayer);
  }

  /**
   * Null maps to null. Otherwise the cached wrapper is returned, so one core layer keeps one
   * KmlLayer.
   */
  public static KmlLayer createFromInternal(CoreKMLLayer coreKmlLayer) {

    if (coreKmlLayer == null) {
      return null;
    }

    return WRAPPER_CACHE.get(coreKmlLayer);
  }

  /**
   * Constructs a KmlLayer object using a kmlDataset to access the contents associated with the layer.
   *
   * @param kmlDataset to access the content to display in the layer
   */
  public KmlLayer(KmlDataset kmlDataset) {
    // The dataset is checked for null before its core object is read. The new wrapper is
    // registered in the cache.
    this(createCoreFromDataset(kmlDataset), kmlDataset, true);
  }

  /**
   * Constructs a KmlLayer using a {@link PortalItem PortalItem}.
   *
   * @param portalItem used to create the KmlLayer
   */
  public KmlLayer(PortalItem portalItem) {
    this(createCoreFromItem(portalItem), portalItem, true);
  }

  @Override
  protected void onRequestRequired(CoreRequest coreRequest) {
    // KML requests get a context holding only the request URI. No credential or configuration from
    // this layer is attached.
    mRequestHandler.handle(coreRequest, new RequestContext(coreRequest.getUri(), null, null));
  }

  @Override
  public CoreKMLLayer getInternal() {
    return mCoreKMLLayer;
  }

  /**
   * Gets the KmlDataset associated with this KmlLayer.
   *
   * @return a KmlDataset object associated with this KmlLayer.
   */
  public KmlDataset getDataset() {
    // Filled lazily for layers built from a portal item. While the wrapped value is null, each
    // call asks the core layer again.
    if (mKmlDataset == null) {
      mKmlDataset = KmlDataset.createFromInternal(mCoreKMLLayer.getDataset());
    }
    return mKmlDataset;
  }

  // region TimeAware
  @Override
  public void addFullTimeExtentChangedListener(
      FullTimeExtentChangedListener fullTimeExtentChangedListener) {
    // All time-aware calls go to a helper bound to this layer and its core layer. The helper keeps
    // no state in this class.
    mTimeAwareImpl.addFullTimeExtentChangedListener(fullTimeExtentChangedListener);
  }

  @Override
  public TimeExtent getFullTimeExtent() {
    return mTimeAwareImpl.getFullTimeExtent();
  }

  @Override
  public boolean isTimeFilteringEnabled() {
    return mTimeAwareImpl.isTimeFilteringEnabled();
  }

  @Override
  public boolean isTimeFilteringSupported() {
    return mTimeAwareImpl.isTimeFilteringSupported();
  }

  @Override
  public TimeValue getTimeInterval() {
    return mTimeAwareImpl.getTimeInterval();
  }

  @Override
  public TimeValue getTimeOffset() {
    return mTimeAwareImpl.getTimeOffset();
  }

  @Override
  public boolean removeFullTimeExtentChangedListener(
      FullTimeExtentChangedListener fullTimeExtentChangedListener) {
    return mTimeAwareImpl.removeFullTimeExtentChangedListener(fullTimeExtentChangedListener);
  }

  @Override
  public void setIsTimeFilteringEnabled(boolean enabled) {
    mTimeAwareImpl.setIsTimeFilteringEnabled(enabled);
  }

  @Override
  public void setTimeOffset(TimeValue offset) {
    mTimeAwareImpl.setTimeOffset(offset);
  }
  // endregion
}
