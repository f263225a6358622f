package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.impl.util.ListWrapper;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.impl.request.RequestContext;
import com.esri.arcgisruntime.impl.loadable.LoadableHelper;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.TransportationNetworkDataset;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.jni.CoreGeoModel;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.mapping.floor.FloorManager;
import com.esri.arcgisruntime.mapping.floor.GeoModelFloorDefinition;
import com.esri.arcgisruntime.portal.PortalItem;

import java.util.List;

/**
 * Wraps a native geo model and keeps lazily created Java wrappers for its basemap, floor data,
 * viewpoint, item, load settings and spatial reference. Once a wrapper is cached it is not rebuilt
 * from the native model unless the matching setter replaces it.
 */
public abstract class GeoModel implements Loadable {
  private final CoreGeoModel mCoreGeoModel;

  private Basemap mBasemap;
  private GeoModelFloorDefinition mFloorDefinition;
  private FloorManager mFloorManager;
  private Viewpoint mInitialViewpoint;
  private Item mItem;
  private LoadSettings mLoadSettings;
  private SpatialReference mSpatialReference;
  private final LoadableHelper mLoadableInner;
  private final LayerList mOperationalLayers;
  private final List<FeatureTable> mTables;
  private final BookmarkList mBookmarks;
  private Basemap mOldBasemap;
  private final RequestHandler mRequestHandler = new RequestHandler();

  protected abstract void initializeChildRequestableWrappers();

  protected abstract void initializeChildRequestableWrapperCollections();

  /**
   * Handles initiating requests and responses to and from core.
   *
   * @param coreRequest
   *          The core request to be serviced. Received from core.
   */
  private void handleRequest(CoreRequest coreRequest) {

    // This reads getItem(), so an item held only by the native model is wrapped on demand. Without a
    // portal item the context gets null.
    Item item = getItem();
    PortalItem portalItem = (item instanceof PortalItem) ? (PortalItem) item : null;
    RequestContext requestContext = new RequestContext(coreRequest.getUri(),
        portalItem != null ? portalItem.getPortal().getCredential() : null,
        portalItem != null ? portalItem.getPortal().getRequestConfiguration() : null);

    mRequestHandler.handleRequest(coreRequest, requestContext);
  }

  /**
   * Constructs an instance of a GeoModel.
   *
   * @param geoModel
   *          the internal geo model backing this object
   */
  protected GeoModel(CoreGeoModel geoModel) {
    mCoreGeoModel = geoModel;
    // The request callback is routed through handleRequest, so the context picks up the item as it
    // stands when each request arrives.
    mLoadableInner = new LoadableHelper(this, mCoreGeoModel, (CoreRequest request) -> {
      handleRequest(request);
    });
    mOperationalLayers = new LayerList(mCoreGeoModel.getOperationalLayers());
    mTables = new ListWrapper<>(mCoreGeoModel.getTables());
    mBookmarks = new BookmarkList(mCoreGeoModel.getBookmarks());

    // Wrappers are only built after a successful load. Failed or cancelled loads leave them
    // untouched. The order matters: initializeRequestableWrappers creates mBasemap, which
    // initializeRequestableWrapperCollections then dereferences.
    mLoadableInner.setOnLoadedAction(() -> {
      if (getLoadStatus() == LoadStatus.LOADED) {
        initializeRequestableWrappers();
        initializeRequestableWrapperCollections();
      }
    });
  }

  /**
   * Creates the GeoModel from an internal native implementation.
   *
   * @param coreGeoModel
   *          The internal native implementation
   * @return the Geomodel
   */
  public static GeoModel createFromInternal(CoreGeoModel coreGeoModel) {
    return CoreConverter.convert(coreGeoModel);
  }

  /**
   * @inheritDoc
   */
  @Override
  public void addDoneLoadingListener(Runnable runnable) {
    mLoadableInner.addDoneLoadingListener(runnable);
  }

  /**
   * @inheritDoc
   */
  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    mLoadableInner.addLoadStatusChangedListener(listener);
  }

  /**
   * @inheritDoc
   */
  @Override
  public void cancelLoad() {
    mLoadableInner.cancelLoad();
  }

  /**
   * Returns the basemap to be visualized by this map.
   *
   * @return Basemap
   */
  public Basemap getBasemap() {
    // The wrapper is created on first use. After setBasemap(null) the field is null again, so the
    // next call wraps whatever the native model now reports.
    if (mBasemap == null) {
      mBasemap = Basemap.createFromInternal(mCoreGeoModel.getBasemap());
    }
    return mBasemap;
  }

  /**
   * Returns the list of bookmarks for this GeoModel.
   *
   * @return list of bookmarks
   */
  public BookmarkList getBookmarks() {
    return mBookmarks;
  }

  /**
   * Gets the definition containing floor-aware services provided by this geo model.
   *
   * @return floor-aware GeoModel definition
   */
  public GeoModelFloorDefinition getFloorDefinition() {
    // This is cached until setFloorDefinition replaces it.
    if (mFloorDefinition == null) {
      mFloorDefinition = GeoModelFloorDefinition.createFromInternal(mCoreGeoModel.getFloorDefinition());
    }

    return mFloorDefinition;
  }

  /**
   * Gets the FloorManager containing floor-aware layers and utility method used to filter floor-aware sources.
   *
   * @return floor manager
   */
  public FloorManager getFloorManager() {
    // setFloorDefinition clears this cache, so a manager built against an older definition is
    // never returned.
    if (mFloorManager == null) {
      mFloorManager = FloorManager.createFromInternal(mCoreGeoModel.getFloorManager());
    }

    return mFloorManager;
  }

  /**
   * Returns the viewpoint which should be used to display this map.
   *
   * @return Viewpoint
   */
  public Viewpoint getInitialViewpoint() {
    if (mInitialViewpoint == null) {
      mInitialViewpoint = Viewpoint.createFromInternal(mCoreGeoModel.getInitialViewpoint());
    }
    return mInitialViewpoint;
  }

  /**
   * Returns the internal object backing this object.
   *
   * @return internal object
   */
  public CoreGeoModel getInternal() {
    return mCoreGeoModel;
  }

  /**
   * Returns the item containing the geo model.
   *
   * @return item for the model
   */
  public Item getItem() {
    if (mItem == null) {
      // The converter decides the concrete Item subclass. handleRequest relies on the result being
      // a PortalItem to attach it to requests.
      mItem = CoreConverter.convert(mCoreGeoModel.getItem());
    }
    return mItem;
  }

  /**
   * Returns the load error, if this has entered a failed load state.
   *
   * @return error
   */
  @Override
  public ArcGISRuntimeException getLoadError() {
    return mLoadableInner.getLoadError();
  }

  /**
   * Returns the load settings which dictate the initial loading behavior of connected {@link Layer}s owned by this
   * {@code GeoModel}.
   *
   * @return the load settings
   */
  public LoadSettings getLoadSettings() {
    if (mLoadSettings == null) {
      mLoadSettings = LoadSettings.createFromInternal(mCoreGeoModel.getLoadSettings());
    }
    return mLoadSettings;
  }

  /**
   * @inheritDoc
   */
  @Override
  public LoadStatus getLoadStatus() {
    return mLoadableInner.getLoadStatus();
  }

  protected Basemap getOldBasemap() {
    return mOldBasemap;
  }

  /**
   * Returns a list of the operational layers added to the model.
   *
   * @return operational layer list
   */
  public LayerList getOperationalLayers() {
    return mOperationalLayers;
  }

  /**
   * Returns the spatial reference of the geo model.
   *
   * @return spatial reference
   */
  public SpatialReference getSpatialReference() {
    if (mSpatialReference == null) {
      mSpatialReference = SpatialReference.createFromInternal(mCoreGeoModel.getSpatialReference());
    }
    return mSpatialReference;
  }

  /**
   * Returns the model's list of tables.
   *
   * @return table list
   */
  public List<FeatureTable> getTables() {
    return mTables;
  }

  /**
   * Returns the model's list of transportation networks.
   *
   * @return transportation network list
   */
  public List<TransportationNetworkDataset> getTransportationNetworks() {
    // This is parsed fresh on every call and not cached, so callers get a new list each time.
    return IdListParser.toList(mCoreGeoModel.getTransportationNetworks());
  }

  /**
   * Returns a string indicating the model version.
   *
   * @return version
   */
  public String getVersion() {
    return mCoreGeoModel.getVersion();
  }

  /**
   * Runs after initializeRequestableWrappers, which assigns mBasemap (null if there is none). The
   * subclass hook runs last so it sees base wrappers already in place.
   */
  protected final void initializeRequestableWrapperCollections() {
    if (mBasemap != null) {
      mBasemap.loadLayers();
    }
    mOperationalLayers.initializeLayers();
    // get(i) is called only for its side effect of building each table wrapper. The return value
    // is discarded on purpose.
    for (int i = 0; i < mTables.size(); i++) {
      // Access all the tables so that their wrappers are created.
      mTables.get(i);
    }

    initializeChildRequestableWrapperCollections();
  }

  protected final void initializeRequestableWrappers() {
    if (mBasemap == null) {
      mBasemap = Basemap.createFromInternal(mCoreGeoModel.getBasemap());
    }

    initializeChildRequestableWrappers();
  }

  /**
   * @inheritDoc
   */
  @Override
  public void loadAsync() {
    mLoadableInner.loadAsync();
  }

  /**
   * @inheritDoc
   */
  @Override
  public boolean removeDoneLoadingListener(Runnable runnable) {
    return mLoadableInner.removeDoneLoadingListener(runnable);
  }

  /**
   * @inheritDoc
   */
  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
    return mLoadableInner.removeLoadStatusChangedListener(listener);
  }

  /**
   * @inheritDoc
   */
  @Override
  public void retryLoadAsync() {
    mLoadableInner.retryLoadAsync();
  }

  /**
   * Sets the basemap used for visualizing the geo model. The previous basemap is kept as the old basemap.
   *
   * @param basemap
   *          basemap to be set. Can be {@code null}.
   */
  public void setBasemap(Basemap basemap) {
    // getBasemap() is used instead of the field, so the old basemap is recorded as a wrapper even
    // if it was never fetched. It must run before mBasemap is overwritten.
    setOldBasemap(getBasemap());
    mBasemap = basemap;
    mCoreGeoModel.setBasemap((basemap == null) ? null : basemap.getInternal());
  }

  /**
   * Sets the definition containing floor-aware services provided by this geo model.
   *
   * @param geoModelFloorDefinition
   *          GeoModel definition
   */
  public void setFloorDefinition(GeoModelFloorDefinition geoModelFloorDefinition) {
    // The manager derives from the floor definition, so it is dropped before the new definition is
    // stored. It is rebuilt lazily from the native model.
    mFloorManager = null;
    mFloorDefinition = geoModelFloorDefinition;
    mCoreGeoModel
        .setFloorDefinition(geoModelFloorDefinition != null ? geoModelFloorDefinition.getInternal() : null);
  }

  /**
   * Sets the initial location of the GeoModel.
   *
   * @param initialViewpoint
   *          The viewpoint to be set.
   */
  public void setInitialViewpoint(Viewpoint initialViewpoint) {
    Preconditions.checkNotNull(initialViewpoint, "initialViewpoint");
    mInitialViewpoint = initialViewpoint;
    mCoreGeoModel.setInitialViewpoint((initialViewpoint == null) ? null : initialViewpoint.getInternal());
  }

  /**
   * Sets the item for a GeoModel, which contains additional metadata.
   *
   * @param item
   *          The item to be set
   */
  public void setItem(Item item) {
    mItem = item;
    mCoreGeoModel.setItem((item == null) ? null : item.getInternal());
  }

  /**
   * Sets the load settings which dictate the initial loading behavior of connected {@link Layer}s owned by this
   * {@code GeoModel}.
   *
   * @param loadSettings
   *          the load settings to use
   */
  public void setLoadSettings(LoadSettings loadSettings) {
    // A null value is rejected before the cache or the native settings are touched, so a failed
    // call changes nothing.
    Preconditions.checkNotNull(loadSettings, "loadSettings");
    mLoadSettings = loadSettings;
    mCoreGeoModel.setLoadSettings(loadSettings.getInternal());
  }

  protected void setOldBasemap(Basemap oldBasemap) {
    mOldBasemap = oldBasemap;
  }
}
