package com.esri.arcgisruntime.data;










import com.esri.arcgisruntime.a.l.t;import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.support.portal.LocaleUtils;
import com.esri.arcgisruntime.impl.loadable.LoadableHelper;
import com.esri.arcgisruntime.impl.util.ListWrapper;
import com.esri.arcgisruntime.impl.util.DictionaryMap;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.concurrent.BackgroundExecutor;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.a.h.d;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreFeatureCollection;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.internal.jni.z7;
import com.esri.arcgisruntime.io.JsonSerializable;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.mapping.Item;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalFolder;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.portal.PortalItemContentParameters;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * Represents a collection of {@link FeatureCollectionTable feature collection tables}.
 */
public final class FeatureCollection implements Loadable, JsonSerializable {

  private static final String EXCEPTION_MSG_FEATURECOLLECTION_MUST_BE_LOADED = "FeatureCollection must be loaded "
                                                                             + "before calling this method";
  private static final String EXCEPTION_MSG_FEATURECOLLECTION_ITEM_MUST_NOT_BE_NULL =
        "FeatureCollection must have an Item object before calling save()";

  private final CoreFeatureCollection mCoreFeatureCollection;
  private final LoadableHelper mLoadableImpl;
  private List<FeatureCollectionTable> mTables;
  private Map<String, Object> mUnknownJson;
  private Map<String, Object> mUnsupportedJson;
  private Item mItem;

  /**
   * Creates a feature collection.
   */
  public FeatureCollection() {
    this(new CoreFeatureCollection());
  }

  public static FeatureCollection createFromInternal(CoreFeatureCollection coreFeatureCollection) {
    return (coreFeatureCollection != null) ? new FeatureCollection(coreFeatureCollection) : null;
  }

  public static FeatureCollection fromJson(String json) {
    Preconditions.checkNotEmpty(json, "json");
    return createFromInternal(CoreFeatureCollection.a(json));
  }

  /**
   * Adds an event listener to be notified when loading is complete.
   */
  @Override
  public void addDoneLoadingListener(Runnable listener) {
    mLoadableImpl.addDoneLoadingListener(listener);
  }

  /**
   * Adds an event listener to be notified when loading status changes.
   */
  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    mLoadableImpl.addLoadStatusChangedListener(listener);
  }

  /**
   * Cancel long-running loading tasks.
   */
  @Override
  public void cancelLoad() {
    mLoadableImpl.cancelLoad();
  }

  /**
   * Internal use only.
   */
  public CoreFeatureCollection getInternal() {
    return mCoreFeatureCollection;
  }

  /**
   * Gets the item containing the feature collection.
   */
  public Item getItem() {
    if (mItem == null) {
      mItem = CoreConverter.convert(mCoreFeatureCollection.i());
    }
    return mItem;
  }

  /**
   * Gets information about the error that occurred during load operation.
   */
  @Override
  public ArcGISRuntimeException getLoadError() {
    return mLoadableImpl.getLoadError();
  }

  /**
   * Gets the current load status of the feature collection.
   */
  @Override
  public LoadStatus getLoadStatus() {
    return mLoadableImpl.getLoadStatus();
  }

  /**
   * Gets a list of feature collection tables that are part of the feature collection.
   */
  public List<FeatureCollectionTable> getTables() {
    // Built once from the core vector, and the same list is returned afterwards.
    if (mTables == null) {
      mTables = new ListWrapper<>(
            mCoreFeatureCollection.j());
    }
    return mTables;
  }

  /**
   * Gets an unmodifiable map of the unknown JSON.
   */
  @Override
  public Map<String, Object> getUnknownJson() {
    // Wrapped as unmodifiable and built once, so later calls return this same map.
    if (mUnknownJson == null) {
      mUnknownJson = Collections
            .unmodifiableMap(new DictionaryMap<>(
                  mCoreFeatureCollection.k()));
    }
    return mUnknownJson;
  }

  /**
   * Gets an unmodifiable map of the unsupported JSON.
   */
  @Override
  public Map<String, Object> getUnsupportedJson() {
    if (mUnsupportedJson == null) {
      mUnsupportedJson = Collections
            .unmodifiableMap(new DictionaryMap<>(
                  mCoreFeatureCollection.l()));
    }
    return mUnsupportedJson;
  }

  /**
   * Starts loading this Loadable.
   */
  @Override
  public void loadAsync() {
    mLoadableImpl.loadAsync();
  }

  /**
   * Removes an event listener to be notified when loading is complete.
   */
  @Override
  public boolean removeDoneLoadingListener(Runnable listener) {
    return mLoadableImpl.removeDoneLoadingListener(listener);
  }

  /**
   * Removes an event listener to be notified when loading status changes.
   */
  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
    return mLoadableImpl.removeLoadStatusChangedListener(listener);
  }

  /**
   * Retry loading to attempt to move a failed load operation back to Loading or Loaded state.
   */
  @Override
  public void retryLoadAsync() {
    mLoadableImpl.retryLoadAsync();
  }

  /**
   * Performs a new save to {@code portal} under the {@code portalFolder} with the specified {@code title}, and the
   * collection of {@code tags}, {@code description}, and {@code thumbnailData}. The feature collection must be
   * {@link Loadable loaded} to save.
   *
   * @param portal        {@code Portal} object to create the new item in
   * @param portalFolder  folder in which the new item is created
   * @param title         the title of the new item
   * @param tags          a collection of string tags describing the item.
   * @param description   a description of the item
   * @param thumbnailData an image to use as a thumbnail for the item
   * @return {@link ListenableFuture} {@link PortalItem} associated with the feature collection
   */
  public ListenableFuture<PortalItem> saveAsAsync(
        final Portal portal,
        final PortalFolder portalFolder,
        final String title,
        final Iterable<String> tags,
        final String description,
        final byte[] thumbnailData) {
    t.a();
    Preconditions.checkNotNull(portal, "portal");
    Preconditions.checkNotEmpty(title, "title");

    // This check runs on the calling thread before anything is scheduled. An unloaded collection
    // therefore throws IllegalStateException here, and no save starts.
    if (getLoadStatus() != LoadStatus.LOADED) {
      throw new IllegalStateException(EXCEPTION_MSG_FEATURECOLLECTION_MUST_BE_LOADED);
    }
    @SuppressWarnings("unchecked")
    com.esri.arcgisruntime.a.d.c<PortalItem> future = new com.esri.arcgisruntime.a.d.c<>(
          new Callable<PortalItem>() {
            @Override
            public PortalItem call() throws IOException {
              return saveToPortal(portal, portalFolder, title, tags, description, thumbnailData);
            }
          });
    BackgroundExecutor.getExecutor().execute(future);
    return future;
  }

  /**
   * Updates the feature collection to the configured {@link #getItem() portal item}. The feature collection must be
   * {@link Loadable loaded} to save, and the item must be a {@link PortalItem}.
   *
   * @return {@link ListenableFuture} which returns the {@link PortalItem} associated with the feature collection or an
   * exception
   */
  public ListenableFuture<PortalItem> saveAsync() {
    t.a();
    if (getLoadStatus() != LoadStatus.LOADED) {
      throw new IllegalStateException(EXCEPTION_MSG_FEATURECOLLECTION_MUST_BE_LOADED);
    }
    // This reads the field rather than calling getItem. The constructor pre-caches it, and
    // saveToPortal replaces it. Whether the item is a PortalItem is checked later, inside the
    // task, by updatePortalItem.
    if (mItem == null) {
      throw new IllegalStateException(EXCEPTION_MSG_FEATURECOLLECTION_ITEM_MUST_NOT_BE_NULL);
    }
    @SuppressWarnings("unchecked")
    com.esri.arcgisruntime.a.d.c<PortalItem> future = new com.esri.arcgisruntime.a.d.c<>(
          new Callable<PortalItem>() {
            @Override
            public PortalItem call() throws IOException {
              return updatePortalItem();
            }
          });
    BackgroundExecutor.getExecutor().execute(future);
    return future;
  }

  /**
   * Creates JavaScript Object Notation (JSON) representation of the feature collection's current state.
   *
   * @return a JSON string
   */
  @Override
  public String toJson() {
    return mCoreFeatureCollection.m();
  }

  /**
   * Creates an instance of a feature collection object.
   *
   * @param featureCollectionTables feature collection tables to add to the feature collection
   */
  public FeatureCollection(Iterable<FeatureCollectionTable> featureCollectionTables) {
    this(FeatureCollection.createCoreFromTables(featureCollectionTables));
  }

  /**
   * Creates an instance of a feature collection object from a portal item.
   *
   * @param portalItem portal item of type feature collection
   */
  public FeatureCollection(PortalItem portalItem) {
    // The this(...) call already cached the core's item through getItem. This line replaces it
    // with the caller's instance, so getItem returns that same object.
    this(FeatureCollection.createCoreFromPortalItem(portalItem));
    mItem = portalItem;
  }

  private static CoreFeatureCollection createCoreFromTables(
        Iterable<FeatureCollectionTable> featureCollectionTables) {
    CoreVector tables = com.esri.arcgisruntime.a.q.i
          .a(featureCollectionTables,
                FeatureCollectionTable.class);
    return new CoreFeatureCollection(tables);
  }

  private FeatureCollection(CoreFeatureCollection coreFeatureCollection) {
    mCoreFeatureCollection = coreFeatureCollection;
    mLoadableImpl = new LoadableHelper(this, coreFeatureCollection,
          new z7() {
            @Override
            public void a(CoreRequest coreRequest) {
              throw new UnsupportedOperationException("FeatureCollection requestRequired not implemented");
            }
          });
    // This fills mItem at construction, which saveAsync depends on. saveAsync reads the field
    // directly and throws if it is still null.
    getItem(); // pre-cache
  }

  private static CoreFeatureCollection createCoreFromPortalItem(PortalItem portalItem) {
    Preconditions.checkNotNull(portalItem, "portalItem");
    return new CoreFeatureCollection(portalItem.getInternal());
  }

  private PortalItem saveToPortal(
        final Portal portal,
        final PortalFolder portalFolder,
        final String title,
        final Iterable<String> tags,
        final String description,
        final byte[] thumbnailData) throws IOException {
    //Load {@code portal} and wait for it if it is not already loaded
    if (portal.getLoadStatus() != LoadStatus.LOADED) {
      // This blocks the current thread until the portal finishes loading. The latch is counted
      // down by LoadDoneListener, whatever the load outcome.
      CountDownLatch countDownLatch = new CountDownLatch(1);
      BackgroundExecutor.getExecutor().execute(new PortalLoadWaiter(this, portal, countDownLatch));
      try {
        countDownLatch.await();
      } catch (InterruptedException e) {
        // The interruption is passed on as an IOException that keeps the original exception as its
        // cause.
        throw new IOException("Thread interrupted while waiting for Portal to load", e);
      }
      // Success is not checked directly. Only FAILED_TO_LOAD aborts, and its load error goes into
      // the IOException.
      if (portal.getLoadStatus() == LoadStatus.FAILED_TO_LOAD) {
        throw new IOException("Portal load failed", d.a(portal.getLoadError()));
      }
    }

    //Saves the feature collection as a new item in {@code portal}
    PortalItem item =
          new PortalItem(portal, PortalItem.Type.FEATURE_COLLECTION, title, description, null, tags);
    // A null thumbnail is allowed and simply leaves the item without one.
    if (thumbnailData != null) {
      item.setThumbnailData(thumbnailData);
    }
    PortalItemContentParameters parameters =
          PortalItemContentParameters.createJsonContent(toJson());
    portal.getUser().addPortalItem(item, parameters, portalFolder);
    // The item is recorded here and in the core only after addPortalItem returns. If the add
    // fails, the collection keeps pointing at its previous item.
    mItem = item;
    mCoreFeatureCollection.a(item.getInternal());
    return item;
  }

  private PortalItem updatePortalItem() throws IOException {
    final Item item = mItem;
    // Items that are not portal items are refused inside the task, so this failure reaches the
    // caller through the future rather than being thrown from saveAsync.
    if (!(item instanceof PortalItem)) {
      throw new UnsupportedOperationException("Saving a FeatureCollection only supported for PortalItem.");
    }
    final PortalItem portalItem = (PortalItem) item;
    portalItem.updateData(toJson());
    return portalItem;
  }
}
