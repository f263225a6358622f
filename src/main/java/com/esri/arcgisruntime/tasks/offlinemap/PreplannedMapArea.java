package com.esri.arcgisruntime.tasks.offlinemap;



import com.esri.arcgisruntime.impl.request.RequestContext;
import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.impl.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.impl.loadable.LoadableHelper;
import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.jni.CoreArrayObservable;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CorePreplannedMapArea;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.ElementAddedListener;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.portal.PortalItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A pre-defined offline region for a web map that specifies an area of interest, levels of detail, and contents to
 * include when taking a map offline.
 */
public final class PreplannedMapArea  implements Loadable
{
  private final CorePreplannedMapArea mCorePreplannedMapArea;
  /**
   * Java-side copies of the cached content items. The constructor loop and the element-added
   * callback fill it.
   */
  private final ArrayList<PortalItem> mCachedContentItems = new ArrayList<>();
  private final LoadableHelper mLoadableInner;
  private final RequestHandler mRequestHandler = new RequestHandler();
  private final CoreArrayObservable mCoreCachedContentItems;
  private final PortalItem mPortalItem;
  private Geometry mAreaOfInterest;
  private OfflineMapUpdateCapabilities mOfflineMapUpdateCapabilities;

  /**
   * The native list calls this for each item added after the listener is registered in the
   * constructor.
   */
  private final ElementAddedListener mCoreCachedContentItemAddedCallbackListener = new ElementAddedListener() {
    @Override
    public void onElementAdded(long index, CoreElement coreElement)
    {
      addCachedContentItem(coreElement);
    }
  };

  /**
   * The request context carries only the request URI; its other two values are null.
   */
  private void handleRequest(CoreRequest request)
  {
    RequestContext context = new RequestContext(request.getUri(), null, null);
    mRequestHandler.handleRequest(request, context);
  }

  /**
   * Null in gives null out. Passing a null portal item makes the constructor take the item from
   * the native area.
   */
  public static PreplannedMapArea createFromInternal(CorePreplannedMapArea coreMapArea)
  {
    return (coreMapArea != null) ? new PreplannedMapArea(coreMapArea, null) : null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void addDoneLoadingListener(Runnable runnable)
  {
    mLoadableInner.addDoneLoadingListener(runnable);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener)
  {
    mLoadableInner.addLoadStatusChangedListener(loadStatusChangedListener);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void cancelLoad()
  {
    mLoadableInner.cancelLoad();
  }

  /**
   * Returns geometric area of interest represented by the preplanned map area.
   * 
   * @return a {@link Geometry} area of interest represented by the preplanned map area
   */
  public Geometry getAreaOfInterest()
  {
    // Converted once and cached. A null result is read again on the next call.
    if (mAreaOfInterest == null) {
      mAreaOfInterest = CoreConverter.toGeometry(mCorePreplannedMapArea.getAreaOfInterest());
    }
    return mAreaOfInterest;
  }

  /**
   * Gets the portal items to be downloaded when taking this preplanned map area offline.
   * 
   * @return  a ListenableFuture containing a List of each portal item
   */
  public ListenableFuture<List<PortalItem>> getContentItemsAsync() {
    // Each call starts a new native task; the future resolves to the parsed list of portal items.
    return new CoreTaskFuture<List<PortalItem>>(mCorePreplannedMapArea.getContentItemsAsync()) {
      @Override
      protected List<PortalItem> convertResult(CoreElement result) {
        return IdListParser.toList(result.getArray());
      }
    };
  }

  public CorePreplannedMapArea getInternal() {
    return this.mCorePreplannedMapArea;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ArcGISRuntimeException getLoadError()
  {
    return mLoadableInner.getLoadError();
  }

  /**
   * Gets the load status of this preplanned map area.
   */
  @Override
  public LoadStatus getLoadStatus() {
    return mLoadableInner.getLoadStatus();
  }

  /**
   * Gets the packaging status of this preplanned map area.
   * 
   * @return the packaging status
   */
  public PreplannedPackagingStatus getPackagingStatus()
  {
    return CoreConverter.toPreplannedPackagingStatus(this.mCorePreplannedMapArea.getPackagingStatus());
  }

  /**
   * Returns portal item from which this preplanned map area was created.
   * 
   * @return a {@link PortalItem}
   */
  public PortalItem getPortalItem()
  {
    return mPortalItem;
  }

  /**
   * Cached after the first non-null read, like the area of interest.
   */
  public OfflineMapUpdateCapabilities getUpdateCapabilities() {
    if (mOfflineMapUpdateCapabilities == null) {
      mOfflineMapUpdateCapabilities = OfflineMapUpdateCapabilities.createFromInternal(mCorePreplannedMapArea.getUpdateCapabilities());
    }
    return mOfflineMapUpdateCapabilities;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void loadAsync() {
    mLoadableInner.loadAsync();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean removeDoneLoadingListener(Runnable listener)
  {
    return mLoadableInner.removeDoneLoadingListener(listener);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener)
  {
    return mLoadableInner.removeLoadStatusChangedListener(loadStatusChangedListener);
  }

  /**
   * Tries to reload this item when the previous load operation was unsuccessful.
   */
  @Override
  public void retryLoadAsync()
  {
    mLoadableInner.retryLoadAsync();
  }

  /**
   * A null portal item throws in createCoreMapArea before the private constructor runs. The given
   * item is kept as is rather than rebuilt from the native area.
   */
  public PreplannedMapArea(PortalItem portalItem)
  {
    this(createCoreMapArea(portalItem), portalItem);
  }

  private PreplannedMapArea(CorePreplannedMapArea coreMapArea, PortalItem portalItem) {

    // Must be assigned first: the portal item fallback, the loadable helper and the cached item
    // list all read it.
    mCorePreplannedMapArea = coreMapArea;

    if (portalItem == null) {

      // Only reached through createFromInternal, where the native area already exists and owns its
      // portal item.
      mPortalItem = PortalItem.createFromInternal(mCorePreplannedMapArea.getPortalItem());
    } else {
      mPortalItem = portalItem;
    }

    // Requests raised while loading are routed through handleRequest.
    mLoadableInner = new LoadableHelper(this, mCorePreplannedMapArea, request -> {
      handleRequest(request);
    });

    mCoreCachedContentItems = mCorePreplannedMapArea.getCachedContentItems();
    // The listener is registered before the existing items are copied, so items added from then on
    // reach the callback.
    mCoreCachedContentItems.setElementAddedListener(mCoreCachedContentItemAddedCallbackListener);
    for (int i = 0; i < mCoreCachedContentItems.getSize(); i++) {
      addCachedContentItem(mCoreCachedContentItems.getElementAt(i));
    }
  }

  private static CorePreplannedMapArea createCoreMapArea(PortalItem portalItem)
  {
    Preconditions.checkNotNull(portalItem, "portalItem");
    return new CorePreplannedMapArea(portalItem.getInternal());
  }

  private void addCachedContentItem(CoreElement coreElement) {
    PortalItem cachedItem = (PortalItem) ArrayConverter.fromCoreElement(coreElement);
    // The constructor loop and the element-added callback both append here, so additions are
    // serialized on the list itself.
    synchronized (mCachedContentItems) {
      mCachedContentItems.add(cachedItem);
    }
  }
}
