package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.support.portal.LocaleUtils;
import com.esri.arcgisruntime.impl.util.ListenableListImpl;
import com.esri.arcgisruntime.impl.concurrent.ExceptionHelper;
import com.esri.arcgisruntime.internal.concurrent.CallableFuture;
import com.esri.arcgisruntime.impl.concurrent.BackgroundExecutor;
import com.esri.arcgisruntime.impl.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.impl.listeners.ListenerWrapper;
import com.esri.arcgisruntime.impl.listeners.MapListenerWrapper;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.DictionaryMap;
import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.jni.BasemapListener;
import com.esri.arcgisruntime.internal.jni.CoreBasemap;
import com.esri.arcgisruntime.internal.jni.CoreColor;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreItem;
import com.esri.arcgisruntime.internal.jni.CoreMap;
import com.esri.arcgisruntime.internal.jni.CorePortalItem;
import com.esri.arcgisruntime.io.JsonSerializable;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalFolder;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.portal.PortalItemContentParameters;
import com.esri.arcgisruntime.util.ListenableList;
import com.esri.arcgisruntime.utilitynetworks.UtilityNamedTraceConfiguration;
import com.esri.arcgisruntime.utilitynetworks.UtilityNetwork;

import java.io.IOException;
import java.util.Collections;
import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Java wrapper around a CoreMap. WRAPPER_CACHE keeps one ArcGISMap per CoreMap, so
 * createFromInternal hands back the same wrapper for the same core object.
 */
public final class ArcGISMap extends GeoModel implements JsonSerializable {
  private static final String EXCEPTION_MSG_INVALID_LOD_ARG = "levelOfDetail must not be less than zero";
  private static final String EXCEPTION_MSG_MAP_ITEM_MUST_BE_A_PORTALITEM = "Map must have a PortalItem object before calling save()";
  private static final String EXCEPTION_MSG_MAP_MUST_BE_LOADED = "Map must be loaded before calling this method";

  /**
   * Builds wrappers on behalf of WRAPPER_CACHE. It passes false so the constructor does not call
   * WRAPPER_CACHE.put as well.
   */
  private static final WrapperCache.WrapperCallback<CoreMap, ArcGISMap> WRAPPER_CALLBACK = new WrapperCache.WrapperCallback<CoreMap, ArcGISMap>() {
    @Override
    public ArcGISMap create(CoreMap coreMap) {
      return new ArcGISMap(coreMap, false);
    }
  };

  private static final WrapperCache<CoreMap, ArcGISMap> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);

  /**
   * A null core map gives null. Any other value is resolved through WRAPPER_CACHE, which falls
   * back to WRAPPER_CALLBACK to build the wrapper.
   */
  public static ArcGISMap createFromInternal(CoreMap cMap) {
    return cMap != null ? WRAPPER_CACHE.get(cMap) : null;
  }

  /**
   * Copy-on-write, so the core callback can iterate over a snapshot while listeners are added or
   * removed on other threads. Iteration never throws ConcurrentModificationException.
   */
  private final List<ListenerWrapper> mBasemapChangedListeners = new CopyOnWriteArrayList<>();

  public interface BasemapChangedListener {
    void basemapChanged(BasemapChangedEvent basemapChangedEvent);
  }

  private final CoreMap mCoreMap;

  private Map<String, Object> mUnknownJson;
  private Map<String, Object> mUnsupportedJson;
  private final ListenableListImpl<UtilityNetwork> mUtilityNetworks;

  /**
   * Registered with the CoreMap in the constructor. The event carries the previous basemap. It
   * comes from getOldBasemap() when that has one; otherwise it is built from the core object
   * passed in.
   */
  private final BasemapListener mCoreBasemapChangedCallbackListener = new BasemapListener() {
    @Override
    public void onBasemapChanged(CoreBasemap coreBasemap) {
      Basemap oldBasemap = getOldBasemap();

      if (oldBasemap == null) {
        oldBasemap = Basemap.createFromInternal(coreBasemap);
      } else {
        // else we didn't need the core object, so dispose it
        if(coreBasemap != null) {
          coreBasemap.dispose();
        }
      }

      BasemapChangedEvent event = new BasemapChangedEvent(ArcGISMap.this, oldBasemap);
      // Every registered wrapper is notified, in insertion order. A listener added or removed
      // during the loop does not affect this round.
      for (ListenerWrapper listener : mBasemapChangedListeners) {
        listener.notifyBasemapChanged(event);
      }
    }
  };

  /**
   * Constructs an empty map.
   */
  public ArcGISMap() {
    // true registers the new wrapper in WRAPPER_CACHE, so later createFromInternal calls on this
    // CoreMap return this object.
    this(new CoreMap(), true);
  }

  /**
   * Constructs a map using the given basemap.
   *
   * @param basemap {@link Basemap} to show in the map.
   * @throws IllegalArgumentException if {@code basemap} is null.
   */
  public ArcGISMap(Basemap basemap) {
    // getCoreBasemap runs as a constructor argument, so a null basemap throws
    // IllegalArgumentException before any CoreMap is created.
    this(new CoreMap(getCoreBasemap(basemap)), true);
    setBasemap(basemap);
  }

  /**
   * Constructs a map using the given Basemap type, initial viewpoint latitude, longitude, and level of detail.
   *
   * @param basemapType the type of basemap to use
   * @param latitude    latitude of the initial view
   * @param longitude   longitude of the initial view
   * @param levelOfDetail the level of detail that the map will show
   * @throws IllegalArgumentException if {@code levelOfDetail} is less than 0.
   */
  public ArcGISMap(Basemap.Type basemapType, double latitude, double longitude, int levelOfDetail) {
    // validateLevelOfDetail runs before the CoreMap is built, so a negative level throws and
    // nothing is created or cached. Zero is accepted.
    this(new CoreMap(CoreConverter.toCoreBasemapType(basemapType), latitude, longitude,
        validateLevelOfDetail(levelOfDetail)), true);
    initializeRequestableWrappers();
  }

  /**
   * Constructs a map using the given {@link BasemapStyle}.
   *
   * @param basemapStyle The basemap style
   * @throws IllegalArgumentException if {@code basemapStyle} is null
   */
  public ArcGISMap(BasemapStyle basemapStyle) {
    this(createCoreMapFromStyle(basemapStyle), true);
  }

  /**
   * Constructs a map using the given {@link PortalItem}.
   *
   * @param portalItem the portal item of the map
   * @throws IllegalArgumentException if portalItem is null
   */
  public ArcGISMap(PortalItem portalItem) {
    this(createCoreMapFromItem(portalItem), true);
    initializeRequestableWrappers();
  }

  /**
   * Constructs a map using the given {@link SpatialReference}.
   *
   * @param spatialReference {@link SpatialReference} to set for the map; may be null
   */
  public ArcGISMap(SpatialReference spatialReference) {
    // A null spatial reference is passed on to the core as null rather than rejected.
    this(new CoreMap(spatialReference != null ? spatialReference.getInternal() : null), true);
    initializeRequestableWrappers();
  }

  /**
   * Constructs a map using the given webmap URL.
   *
   * @param webMapUrl must not be empty
   * @throws IllegalArgumentException if {@code webMapUrl} is null or empty, or if no portal item can be created
   *                                  from it.
   */
  public ArcGISMap(String webMapUrl) {
    // createCoreMapFromUrl rejects a null or empty URL before the core is touched.
    this(createCoreMapFromUrl(webMapUrl), true);
    // set the Item property
    final CoreItem item = mCoreMap.getItem();
    // Only a portal item is accepted. Any other item type, or no item at all (instanceof is false
    // for null), makes the constructor throw.
    if (item instanceof CorePortalItem) {
      setItem(PortalItem.createFromInternal((CorePortalItem) item));
    } else {
      throw new IllegalArgumentException("Unable to instantiate ArcGISMap from this webMapUrl");
    }
    initializeRequestableWrappers();
  }

  /**
   * All public constructors end here. super runs first, then mUtilityNetworks is bound to the
   * core's list, then the basemap callback is attached. addToCache is false only when called from
   * WRAPPER_CALLBACK.
   */
  private ArcGISMap(final CoreMap coreMap, boolean addToCache) {
    super(coreMap);
    mCoreMap = coreMap;
    // This wraps the core's utility network collection. Its entries are filled in by
    // initializeChildRequestableWrapperCollections.
    mUtilityNetworks = new ListenableListImpl<>(null, coreMap.getUtilityNetworks());
    // assign the basemapChanged listener
    coreMap.setBasemapChangedListener(mCoreBasemapChangedCallbackListener);
    if (addToCache) {
      WRAPPER_CACHE.put(mCoreMap, this);
    }
  }

  /**
   * Adds a listener to this map. The listener is notified when {@link #getBasemap getBasemap()} changes.
   *
   * @param basemapChangedListener The {@link BasemapChangedListener} to add
   * @throws IllegalArgumentException if basemapChangedListener is null
   */
  public void addBasemapChangedListener(final BasemapChangedListener basemapChangedListener) {
    if (basemapChangedListener == null) {
      throw new IllegalArgumentException("listener must not be null");
    }
    // No duplicate check. Adding the same listener twice stores two wrappers, so it is notified
    // twice per change.
    mBasemapChangedListeners.add(new MapListenerWrapper(basemapChangedListener));
  }

  /**
   * Returns the internal implementation of this map.
   *
   * @return the internal implementation of this map
   */
  @Override
  public CoreMap getInternal() {
    return mCoreMap;
  }

  /**
   * Returns a copy of this map object.
   *
   * @return A copy of this map.
   */
  public ArcGISMap copy() {
    // The copy wraps a cloned CoreMap, so it owns a separate core object. It is obtained through
    // createFromInternal, and initializeRequestableWrappers is not called on it here.
    return createFromInternal(mCoreMap.clone());
  }

  /**
   * Returns the background color of this map as a color int.
   *
   * @return the background color, or null if none is set
   */
  public Integer getBackgroundColor() {
    final CoreColor coreColor = mCoreMap.getBackgroundColor();
    // With no background color in the core, this returns null instead of a color int.
    return coreColor != null ? CoreConverter.toColorInt(coreColor) : null;
  }

  /**
   * Returns the maximum scale for this map.
   *
   * @return the maximum scale for this map
   */
  public double getMaxScale() {
    return mCoreMap.getMaxScale();
  }

  /**
   * Returns the minimum scale for this map.
   *
   * @return the minimum scale for this map
   */
  public double getMinScale() {
    return mCoreMap.getMinScale();
  }

  /**
   * Asynchronously gets the named trace configurations of the given utility network.
   *
   * @param utilityNetwork from which to get the named trace configurations
   * @return a future that returns the list of named trace configurations
   */
  public ListenableFuture<List<UtilityNamedTraceConfiguration>> getNamedTraceConfigurationsFromUtilityNetworkAsync(final UtilityNetwork utilityNetwork) {
    // Checked before calling into the core, so a null network throws on the caller's thread
    // instead of failing the future.
    Preconditions.checkNotNull(utilityNetwork, "utilityNetwork");
    return new CoreTaskFuture<List<UtilityNamedTraceConfiguration>>(mCoreMap.getNamedTraceConfigurations(utilityNetwork.getInternal())) {
      @Override
      protected List<UtilityNamedTraceConfiguration> convertResult(CoreElement coreElement) {
        // ArrayConverter.fromCoreElement yields an untyped list. The raw cast treats its elements as
        // UtilityNamedTraceConfiguration.
        List<UtilityNamedTraceConfiguration> utilityNamedTraceConfigurations = (List) ArrayConverter.fromCoreElement(coreElement);
        return utilityNamedTraceConfigurations;
      }
    };
  }

  /**
   * Returns the settings to be used when taking this map offline.
   *
   * @return the offline settings of this map
   */
  public OfflineSettings getOfflineSettings() {
    return OfflineSettings.createFromInternal(mCoreMap.getOfflineSettings());
  }

  /**
   * Returns the reference scale of this map.
   *
   * @return the reference scale
   */
  public double getReferenceScale() {
    return mCoreMap.getReferenceScale();
  }

  /**
   * Unknown JSON values loaded in from web map items.
   *
   * @return an unmodifiable map of the unknown JSON values
   */
  @Override
  public Map<String, Object> getUnknownJson() {
    // Created on the first call and reused afterwards. Callers receive a read-only view.
    if (mUnknownJson == null) {
      mUnknownJson = Collections.unmodifiableMap(new DictionaryMap<>(mCoreMap.getUnknownJson()));
    }
    return mUnknownJson;
  }

  /**
   * JSON values of the web map item that are not supported for reading or writing.
   *
   * @return an unmodifiable map of the unsupported JSON values
   */
  @Override
  public Map<String, Object> getUnsupportedJson() {
    // Same lazy, read-only pattern as getUnknownJson.
    if (mUnsupportedJson == null) {
      mUnsupportedJson= Collections.unmodifiableMap(new DictionaryMap<>(mCoreMap.getUnsupportedJson()));
    }
    return mUnsupportedJson;
  }

  /**
   * Returns a possibly empty list of utility networks used within the map.
   *
   * @return a possibly empty list of utility networks
   */
  public ListenableList<UtilityNetwork> getUtilityNetworks() {
    return mUtilityNetworks;
  }

  /**
   * Hook called from GeoModel. It fills mUtilityNetworks from the core list.
   */
  @Override
  protected void initializeChildRequestableWrapperCollections() {
    mUtilityNetworks.initialize();
  }

  /**
   * A map has no single child wrapper to prepare. ArcGISScene uses this hook for its base surface.
   */
  @Override
  protected void initializeChildRequestableWrappers() {
  }

  /**
   * Removes a {@link BasemapChangedListener} from this map.
   *
   * @param basemapChangedListener The {@link BasemapChangedListener} to remove
   * @return {@code true} if {@code basemapChangedListener} is removed from this map, {@code false} if it is not
   *          found.
   */
  public boolean removeBasemapChangedListener(final BasemapChangedListener basemapChangedListener) {
    Preconditions.checkNotNull(basemapChangedListener, "listener");
    for (ListenerWrapper listener : mBasemapChangedListeners) {
      // Matches by identity, not equals. Only the first matching wrapper is removed, so a listener
      // added twice needs two calls.
      if(listener.getListener() == basemapChangedListener) {
        return mBasemapChangedListeners.remove(listener);
      }
    }
    return false;
  }

  /**
   * Saves the content of this map as a new web map item in the given portal, in an optional folder.
   * After the save, {@link #getItem getItem()} returns the new item.
   *
   * @param portal                          Portal with which the item will be associated
   * @param folder                          optional destination folder; may be null
   * @param title                           Title of the new item; must not be null or empty
   * @param typeKeywords                    type keywords of the item; may be null
   * @param description                     description of the new item, may be null
   * @param thumbnail                       thumbnail to be saved with the item; may be null
   * @param forceSaveToSupportedVersion     true to save even if content that cannot be saved has to be removed
   * @throws IllegalStateException  if this map is not loaded
   * @return a ListenableFuture that returns the {@link PortalItem} of the newly saved webmap.
   */
  public ListenableFuture<PortalItem> saveAsAsync(final Portal portal,
      final PortalFolder folder,
      final String title,
      final Iterable<String> typeKeywords,
      final String description,
      final byte[] thumbnail,
      final boolean forceSaveToSupportedVersion) {
    // Portal, title and load state are checked on the caller's thread, so these failures throw
    // here instead of inside the background task.
    Preconditions.checkNotNull(portal, "portal");
    Preconditions.checkNotEmpty(title, "title");
    LocaleUtils.ensureInitialized();
    if (getLoadStatus() != LoadStatus.LOADED) {
      throw new IllegalStateException(EXCEPTION_MSG_MAP_MUST_BE_LOADED);
    }
    // The save runs on BackgroundExecutor. Exceptions thrown in call(), including the
    // IllegalStateExceptions from saveMapToPortal, arise on that thread, not in the caller of
    // saveAsAsync.
    final CallableFuture<PortalItem> task = new CallableFuture<>(new Callable<PortalItem>() {
      @Override
      public PortalItem call() throws IOException {
        return saveMapToPortal(portal, folder, title, typeKeywords, description, thumbnail, forceSaveToSupportedVersion);
      }
    });
    BackgroundExecutor.getExecutor().execute(task);
    return task;
  }

  /**
   * Saves the content of this map to its portal item.
   *
   * @param forceSaveToSupportedVersion     true to save even if content that cannot be saved has to be removed
   * @throws IllegalStateException  if this map is not loaded or its item is not a {@link PortalItem}
   * @return a ListenableFuture that returns the map's {@link PortalItem}.
   */
  public ListenableFuture<PortalItem> saveAsync(final boolean forceSaveToSupportedVersion) {
    LocaleUtils.ensureInitialized();
    if (getLoadStatus() != LoadStatus.LOADED) {
      throw new IllegalStateException(EXCEPTION_MSG_MAP_MUST_BE_LOADED);
    }
    // Also fails when the map has no item, because instanceof is false for null.
    if (! (getItem() instanceof PortalItem)) {
      throw new IllegalStateException(EXCEPTION_MSG_MAP_ITEM_MUST_BE_A_PORTALITEM);
    }

    final CallableFuture<PortalItem> task = new CallableFuture<>(new Callable<PortalItem>() {
      @Override
      public PortalItem call() throws IOException {
        return saveMap(forceSaveToSupportedVersion);
      }
    });
    BackgroundExecutor.getExecutor().execute(task);
    return task;
  }

  /**
   * Sets the background color of this map as a color int.
   *
   * @param backgroundColor the background color; may be null
   */
  public void setBackgroundColor(Integer backgroundColor) {
    mCoreMap.setBackgroundColor(backgroundColor != null ? CoreConverter.toCoreColor(backgroundColor) :  null);
  }

  /**
   * Sets the maximum scale for this map.
   *
   * @param maxScale the maximum scale for this map
   */
  public void setMaxScale(double maxScale) {
    Preconditions.checkNotNull(maxScale, "maxScale");
    mCoreMap.setMaxScale(maxScale);
  }

  /**
   * Sets the minimum scale for this map.
   *
   * @param minScale the minimum scale for this map
   */
  public void setMinScale(double minScale) {
    Preconditions.checkNotNull(minScale, "minScale");
    mCoreMap.setMinScale(minScale);
  }

  /**
   * Sets the reference scale of this map.
   *
   * @param referenceScale the reference scale to set on the map
   */
  public void setReferenceScale(double referenceScale) {
    Preconditions.checkNotNull(referenceScale, "referenceScale");
    mCoreMap.setReferenceScale(referenceScale);
  }

  /**
   * Serializes this map to JSON.
   *
   * @return a String in JSON format
   */
  @Override
  public String toJson() {
    return mCoreMap.toJson();
  }

  /**
   * Creates a map from its JSON representation.
   *
   * @param json a string in JSON format that represents a map
   * @throws IllegalArgumentException if {@code json} is null or empty.
   * @return an instance of ArcGISMap when json can be parsed, null otherwise.
   */
  public static ArcGISMap fromJson(final String json) {
    // A null CoreMap from parsing gives a null result. No wrapper is created or cached.
    Preconditions.checkNotEmpty(json, "json");
    final CoreMap coreMap = CoreMap.fromJson(json);
    ArcGISMap map = null;
    if (coreMap != null) {
      map = new ArcGISMap(coreMap, true);
      map.initializeRequestableWrappers();
    }
    return map;
  }

  /**
   * Used to verify a level of detail.
   * @throws IllegalArgumentException if the argument is < 0
   */
  private static int validateLevelOfDetail(int levelOfDetail) {
    // Zero is a valid level. Only negative values are rejected.
    if (levelOfDetail < 0) {
      throw new IllegalArgumentException(EXCEPTION_MSG_INVALID_LOD_ARG);
    }
    return levelOfDetail;
  }

  /**
   * Gets the CoreBasemap. Throws IllegalArgumentException if {@code basemap} is null.
   */
  private static CoreBasemap getCoreBasemap(Basemap basemap) {
    Preconditions.checkNotNull(basemap, "basemap");
    return basemap.getInternal();
  }

  /**
   * Returns a new CoreMap for the given {@link BasemapStyle}.
   */
  private static CoreMap createCoreMapFromStyle(BasemapStyle basemapStyle) {
    Preconditions.checkNotNull(basemapStyle, "basemapStyle");
    return new CoreMap(CoreConverter.toCoreBasemapStyle(basemapStyle));
  }

  /**
   * Returns a new CoreMap wrapping the portal item
   */
  private static CoreMap createCoreMapFromItem(PortalItem portalItem) {
    Preconditions.checkNotNull(portalItem, "portalItem");
    return new CoreMap(portalItem.getInternal());
  }

  /**
   * Returns a new CoreMap wrapping the webmap url
   */
  private static CoreMap createCoreMapFromUrl(String webMapUrl) {
    Preconditions.checkNotEmpty(webMapUrl, "webMapUrl");
    return new CoreMap(webMapUrl);
  }

  /**
   * Adds or removes the UtilityNetwork type keyword depending on whether the map contains utility networks.
   *
   * @param item the map's item
   */
  private void updateUtilityNetworkKeyword(PortalItem item) {
    // Get utility networks
    List<UtilityNetwork> utilityNetworks = getUtilityNetworks();
    // Get the existing keywords
    List<String> keywords = item.getTypeKeywords();
    // Afterwards the keyword is present exactly when the map has at least one utility network. The
    // edit goes straight into the list returned by getTypeKeywords, and an item already in the
    // right state is left unchanged.
    if(!utilityNetworks.isEmpty() && !item.getTypeKeywords().contains("UtilityNetwork")){
      keywords.add("UtilityNetwork");
    }
    else if(utilityNetworks.isEmpty() && item.getTypeKeywords().contains("UtilityNetwork")){
      keywords.remove("UtilityNetwork");
    }
  }

  /**
   * Only reached from saveAsync, which has already checked that the map is loaded and that its
   * item is a PortalItem. The item's viewpoint and keywords are updated before the map JSON is
   * written as its data.
   */
  private PortalItem saveMap(boolean forceSaveToSupportedVersion) throws IOException {

    // Without the force flag, content the core cannot save makes this throw. With the flag set,
    // the save goes ahead and that content is dropped.
    if (forceSaveToSupportedVersion || mCoreMap.canSaveWithoutForce()) {
      LocaleUtils.setInitialViewpoint(getItem(), getInitialViewpoint());
      updateUtilityNetworkKeyword((PortalItem)getItem());
      ((PortalItem)getItem()).updateData(toJson());
    } else {
      throw new IllegalStateException("Map contains data that cannot be saved. To save this map, which will remove "
          + "this data, pass true for forceSaveToSupportedVersion.");
    }
    return (PortalItem)getItem();
  }

  /**
   * Runs on a background thread from saveAsAsync. It may block while waiting for the portal to
   * load.
   */
  private PortalItem saveMapToPortal(final Portal portal,
      final PortalFolder folder,
      final String title,
      final Iterable<String> typeKeywords,
      final String description,
      final byte[] thumbnail,
      final boolean forceSaveToSupportedVersion) throws IOException {
    if (forceSaveToSupportedVersion || mCoreMap.canSaveWithoutForce()) {
      // The wait only happens when the portal is not yet loaded. An already loaded portal goes
      // straight to the user check.
      if (portal.getLoadStatus() != LoadStatus.LOADED) {
        // block until portal is loaded, or fails to load
        final CountDownLatch latch = new CountDownLatch(1);
        // PortalLoader starts the load on another executor task, and this thread waits on the
        // latch until loading finishes.
        BackgroundExecutor.getExecutor().execute(new PortalLoader(this, portal, latch));
        try {
          latch.await();
        } catch (InterruptedException e) {
          // An interrupt is reported as an IOException, with the InterruptedException as its
          // cause.
          throw new IOException("Thread interrupted while waiting for Portal to load", e);
        }
        // The latch is released on failure as well as on success, so the status has to be checked
        // after the wait.
        if (portal.getLoadStatus() == LoadStatus.FAILED_TO_LOAD) {
          throw new IOException("Portal load failed", ExceptionHelper.toCause(portal.getLoadError()));
        }
      }
      // An anonymously loaded portal has no user, and the map cannot be saved to it.
      if (portal.getUser() != null) {
        final PortalItem item = new PortalItem(portal, PortalItem.Type.WEBMAP, title, description, null, typeKeywords);
        LocaleUtils.setInitialViewpoint(item, getInitialViewpoint());
        // Only set the thumbnail if it is not null
        if (thumbnail != null) {
          item.setThumbnailData(thumbnail);
        }
        updateUtilityNetworkKeyword(item);
        // The map JSON is taken at this point and uploaded as the content of the new item.
        final PortalItemContentParameters parameters = PortalItemContentParameters.createJsonContent(this.toJson());
        portal.getUser().addPortalItem(item, parameters, folder);
        // Both the wrapper and the core are pointed at the new item, so a later saveAsync updates
        // this item.
        this.setItem(item);
        mCoreMap.setItem(item.getInternal());
        return item;
      } else {
        throw new IllegalStateException("Map cannot be saved to a portal that is loaded anonymously");
      }
    } else {
      throw new IllegalStateException("Map contains data that cannot be saved. To save this map, which will remove "
          + "this data, pass true for forceSaveToSupportedVersion.");
    }
  }

  /**
   * Event sent to listeners when the basemap of a map changes.
   */
  public static final class BasemapChangedEvent extends EventObject {

    private static final long serialVersionUID = 1L;
    private final ArcGISMap mSource;
    private final Basemap mOldBasemap;

    /**
     * The typed mSource lets getSource return an ArcGISMap without a cast.
     */
    public BasemapChangedEvent(ArcGISMap source, Basemap oldBasemap) {
      super(source);
      mSource = source;
      mOldBasemap = oldBasemap;
    }

    public Basemap getOldBasemap() {
      return mOldBasemap;
    }

    @Override
    public ArcGISMap getSource() {
      return mSource;
    }
  }
}
