package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.impl.concurrent.BackgroundExecutor;
import com.esri.arcgisruntime.internal.concurrent.CallableFuture;
import com.esri.arcgisruntime.impl.concurrent.ExceptionHelper;
import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.loadable.LoadableHelper;
import com.esri.arcgisruntime.impl.network.rest.portal.item.CommentsResponse;
import com.esri.arcgisruntime.impl.network.rest.portal.item.DownloadDataRequest;
import com.esri.arcgisruntime.impl.network.rest.portal.item.DownloadThumbnailRequest;
import com.esri.arcgisruntime.impl.network.rest.portal.item.FetchCommentsRequest;
import com.esri.arcgisruntime.impl.network.rest.portal.item.FetchDataRequest;
import com.esri.arcgisruntime.impl.network.rest.portal.item.FetchGroupsRequest;
import com.esri.arcgisruntime.impl.network.rest.portal.item.FetchRelatedItemsRequest;
import com.esri.arcgisruntime.impl.network.rest.portal.item.RelatedItemsResponse;
import com.esri.arcgisruntime.impl.network.rest.portal.item.ShareGroupsResponse;
import com.esri.arcgisruntime.impl.network.rest.portal.item.ShareRequest;
import com.esri.arcgisruntime.impl.network.rest.portal.item.SharingInfo;
import com.esri.arcgisruntime.impl.network.rest.portal.item.SharingInfoRequest;
import com.esri.arcgisruntime.impl.network.rest.portal.item.UnshareGroupsRequest;
import com.esri.arcgisruntime.impl.network.rest.portal.item.UnshareGroupsResponse;
import com.esri.arcgisruntime.impl.network.rest.portal.item.UpdateItemDataRequest;
import com.esri.arcgisruntime.support.portal.JavaCorePortalChild;
import com.esri.arcgisruntime.support.portal.LocaleUtils;
import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.support.request.RequestUtils;
import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.DictionaryMap;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.StreamUtils;
import com.esri.arcgisruntime.internal.util.StringUtils;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreAccess;
import com.esri.arcgisruntime.internal.jni.CoreFileRequest;
import com.esri.arcgisruntime.internal.jni.CoreLoadableImage;
import com.esri.arcgisruntime.internal.jni.CorePortalItem;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.internal.jni.ErrorCode;
import com.esri.arcgisruntime.internal.jni.Releasable;
import com.esri.arcgisruntime.internal.jni.RequestRequiredListener;
import com.esri.arcgisruntime.io.JsonSerializable;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.mapping.Item;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * An item on a {@link com.esri.arcgisruntime.portal.Portal Portal}.
 */
public final class PortalItem extends Item implements JsonSerializable {

  private static final String INFO_FOLDER = "/info/";
  private static final String ITEM_ID_PREFIX = "content/items/";
  private static final String EXCEPTION_MSG_PORTAL_ITEM_MUST_HAVE_AN_ID = "PortalItem must have a portal item ID";
  private final Portal mPortal;
  private Map<String, Object> mUnknownJson;
  private Map<String, Object> mUnsupportedJson;
  private final LoadableHelper mJavaCorePortalChildLoadableImpl;
  private final JavaCorePortalChild mJavaCorePortalChild;
  private final LoadableHelper mCorePortalItemLoadableImpl;
  /**
   * Written from the core request callback and read or cleared from done listeners on background
   * threads, hence volatile. Non-null only while an item load request waits for an answer.
   */
  private volatile CoreRequest mLoadRequestFromCorePortalItem;
  private final RequestHandler mRequestHandler = new RequestHandler();
  private String mUploadedThumbnailFileName;
  private final CorePortalItem mCorePortalItem;
  /**
   * Kept only in memory and never filled from the server here. setThumbnailData sets it.
   */
  private transient byte[] mThumbnailData;
  // Holds references to the requests that are still pending
  private final List<CoreRequest> mPendingRequests = new ArrayList<>();

  /**
   * The wrapper is created for the core item's own portal. addToCache is false because this
   * callback is called by the cache itself.
   */
  private static final WrapperCache.WrapperCallback<CorePortalItem, PortalItem> WRAPPER_CALLBACK = new WrapperCache.WrapperCallback<CorePortalItem, PortalItem>() {
    @Override
    public PortalItem create(CorePortalItem corePortalItem) {
      Portal portal = Portal.createFromInternal(corePortalItem.getPortal());
      return new PortalItem(portal, corePortalItem, false);
    }
  };
  private static final WrapperCache<CorePortalItem, PortalItem> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);

  private Releasable mCoreCancelRequestCallbackListener = new Releasable() {
    @Override
    public void release() {
      mJavaCorePortalChildLoadableImpl.cancelLoad();
    }
  };

  /**
   * The type of a portal item.
   *
   * @see #getType()
   * @see #getTypeName()
   */
  public enum Type {

    WEBMAP("Web Map"),
    CITY_ENGINE_WEB_SCENE("CityEngine Web Scene"),
    WEB_SCENE("Web Scene"),
    VR_360_EXPERIENCE("360 VR Experience"),
    PRO_MAP("Pro Map"),
    FEATURE_SERVICE("Feature Service"),
    MAP_SERVICE("Map Service"),
    IMAGE_SERVICE("Image Service"),
    KML("KML"),
    KML_COLLECTION("KML Collection"),
    WMS("WMS"),
    WFS("WFS"),
    WMTS("WMTS"),
    FEATURE_COLLECTION("Feature Collection"),
    FEATURE_COLLECTION_TEMPLATE("Feature Collection Template"),
    GEODATA_SERVICE("Geodata Service"),
    GLOBE_SERVICE("Globe Service"),
    VECTOR_TILE_SERVICE("Vector Tile Service"),
    SCENE_SERVICE("Scene Service"),
    RELATIONAL_DATABASE_CONNECTION("Relational Database Connection"),
    GEOMETRY_SERVICE("Geometry Service"),
    GEOCODING_SERVICE("Geocoding Service"),
    NETWORK_ANALYSIS_SERVICE("Network Analysis Service"),
    GEOPROCESSING_SERVICE("Geoprocessing Service"),
    WORKFLOW_MANAGER_SERVICE("Workflow Manager Service"),
    WEB_MAPPING_APPLICATION("Web Mapping Application"),
    MOBILE_APPLICATION("Mobile Application"),
    CODE_ATTACHMENT("Code Attachment"),
    @Deprecated
    OPERATIONS_DASHBOARD_ADDIN("Operations Dashboard Add In"),
    OPERATION_VIEW("Operation View"),
    @Deprecated
    OPERATIONS_DASHBOARD_EXTENSION("Operations Dashboard Extension"),
    NATIVE_APPLICATION("Native Application"),
    NATIVE_APPLICATION_TEMPLATE("Native Application Template"),
    NATIVE_APPLICATION_INSTALLER("Native Application Installer"),
    WORKFORCE_PROJECT("Workforce Project"),
    FORM("Form"),
    INSIGHTS_WORKBOOK("Insights Workbook"),
    INSIGHTS_MODEL("Insights Model"),
    INSIGHTS_PAGE("Insights Page"),
    DASHBOARD("Dashboard"),
    HUB_INITIATIVE("Hub Initiative"),
    HUB_SITE_APPLICATION("Hub Site Application"),
    HUB_PAGE("Hub Page"),
    APP_BUILDER_EXTENSION("AppBuilder Extension"),
    APP_BUILDER_WIDGET_PACKAGE("AppBuilder Widget Package"),
    SYMBOL_SET("Symbol Set"),
    COLOR_SET("Color Set"),
    SHAPEFILE("Shapefile"),
    FILE_GEODATABASE("File Geodatabase"),
    CSV("CSV"),
    CAD_DRAWING("CAD Drawing"),
    SERVICE_DEFINITION("Service Definition"),
    DOCUMENT_LINK("Document Link"),
    MICROSOFT_WORD("Microsoft Word"),
    MICROSOFT_POWERPOINT("Microsoft Powerpoint"),
    MICROSOFT_EXCEL("Microsoft Excel"),
    PDF("PDF"),
    IMAGE("Image"),
    VISIO_DOCUMENT("Visio Document"),
    IWORK_KEYNOTE("iWork Keynote"),
    IWORK_PAGES("iWork Pages"),
    IWORK_NUMBERS("iWork Numbers"),
    REPORT_TEMPLATE("Report Template"),
    STATISTICAL_DATA_COLLECTION("Statistical Data Collection"),
    NET_CDF("netCDF"),
    MAP_DOCUMENT("Map Document"),
    MAP_PACKAGE("Map Package"),
    MOBILE_BASEMAP_PACKAGE("Mobile Basemap Package"),
    MOBILE_MAP_PACKAGE("Mobile Map Package"),
    TILE_PACKAGE("Tile Package"),
    VECTOR_TILE_PACKAGE("Vector Tile Package"),
    PROJECT_PACKAGE("Project Package"),
    TASK_FILE("Task File"),
    ARCPAD_PACKAGE("ArcPad Package"),
    EXPLORER_MAP("Explorer Map"),
    GLOBE_DOCUMENT("Globe Document"),
    SCENE_DOCUMENT("Scene Document"),
    PUBLISHED_MAP("Published Map"),
    MAP_TEMPLATE("Map Template"),
    WINDOWS_MOBILE_PACKAGE("Windows Mobile Package"),
    LAYOUT("Layout"),
    PROJECT_TEMPLATE("Project Template"),
    LAYER("Layer"),
    LAYER_PACKAGE("Layer Package"),
    EXPLORER_LAYER("Explorer Layer"),
    SCENE_PACKAGE("Scene Package"),
    IMAGE_COLLECTION("Image Collection"),
    DESKTOP_STYLE("Desktop Style"),
    GEOPROCESSING_PACKAGE("Geoprocessing Package"),
    GEOPROCESSING_PACKAGE_PRO_VERSION("Geoprocessing Package (Pro version)"),
    GEOPROCESSING_SAMPLE("Geoprocessing Sample"),
    LOCATOR_PACKAGE("Locator Package"),
    RULE_PACKAGE("Rule Package"),
    RASTER_FUNCTION_TEMPLATE("Raster function template"),
    ARCGIS_PRO_CONFIGURATION("ArcGIS Pro Configuration"),
    WORKFLOW_MANAGER_PACKAGE("Workflow Manager Package"),
    DESKTOP_APPLICATION("Desktop Application"),
    DESKTOP_APPLICATION_TEMPLATE("Desktop Application Template"),
    CODE_SAMPLE("Code Sample"),
    DESKTOP_ADD_IN("Desktop Add In"),
    EXPLORER_ADD_IN("Explorer Add In"),
    ARCGIS_PRO_ADD_IN("ArcGIS Pro Add In"),
    SQLITE_GEODATABASE("SQLite Geodatabase"),
    MAP_AREA("Map Area"),
    CONTENT_CATEGORY_SET("Content Category Set"),
    INSIGHTS_THEME("Insights Theme"),
    MOBILE_SCENE_PACKAGE("Mobile Scene Package"),
    ORIENTED_IMAGERY_CATALOG("Oriented Imagery Catalog"),
    ORTHO_MAPPING_PROJECT("Ortho Mapping Project"),
    ORTHO_MAPPING_TEMPLATE("Ortho Mapping Template"),
    SOLUTION("Solution"),
    BUILDING_SCENE_LAYER("Building Scene Layer"),
    COMPACT_TILE_PACKAGE("Compact Tile Package"),
    DATA_STORE("Data Store"),
    DEEP_LEARNING_PACKAGE("Deep Learning Package"),
    EXCALIBUR_IMAGERY_PROJECT("Excalibur Imagery Project"),
    GEOPACKAGE("GeoPackage"),
    MISSION("Mission"),
    SITE_APPLICATION("Site Application"),
    SITE_PAGE("Site Page"),
    BIG_DATA_ANALYTIC("Big Data Analytic"),
    FEED("Feed"),
    REAL_TIME_ANALYTIC("Real Time Analytic"),
    PRO_REPORT("Pro Report"),
    QUICK_CAPTURE_PROJECT("QuickCapture Project"),
    SURVEY123_ADD_IN("Survey123 Add In"),
    URBAN_MODEL("Urban Model"),
    WEB_EXPERIENCE("Web Experience"),
    WEB_EXPERIENCE_TEMPLATE("Web Experience Template"),
    STORY_MAP("StoryMap"),
    WORKFLOW("Workflow"),
    INSIGHTS_SCRIPT("Insights Script"),
    KERNEL_GATEWAY_CONNECTION("Kernel Gateway Connection"),
    KNOWLEDGE_GRAPH("Knowledge Graph"),
    LINK_CHART("Link Chart"),
    STYLE("Style"),
    ADMINISTRATIVE_REPORT("Administrative Report"),
    EXPORT_PACKAGE("Export Package"),
    GEO_JSON("GeoJSON"),
    GML("GML"),
    HUB_EVENT("Hub Event"),
    HUB_INITIATIVE_TEMPLATE("Hub Initiative Template"),
    STORY_MAP_THEME("StoryMap Theme"),
    WEB_APP_BUILDER_WIDGET("Web AppBuilder Widget"),
    EARTH_CONFIGURATION("Earth Configuration"),
    OGC_FEATURE_SERVER("OGCFeatureServer"),
    UNKNOWN("unknown");

    Type(String type) {
      mType = type;
    }

    @Override
    public String toString() {
      // Returns the portal's type string, for example "Web Map" for WEBMAP.
      return mType;
    }

    // The string representation of this type
    private String mType;
  }

  /**
   * The access level of a portal item.
   */
  public enum Access {

    PRIVATE("private"),

    /**
     * The portal spells organization access as "org".
     */
    ORGANIZATION("org"),

    PUBLIC("public"),

    SHARED("shared"),

    UNKNOWN("unknown");

    private final String mStringValue;

    Access(String stringValue) {
      mStringValue = stringValue;
    }

    /**
     * Returns the string value of this access level.
     *
     * @return the string value of access
     */
    @Override
    public String toString() {
      return mStringValue;
    }
  }
  /**
   * Gets the wrapper for the given internal portal item.
   *
   * @param portalItem the internal portal item
   * @return the PortalItem, or null if the internal item or its portal is null
   */
  public static PortalItem createFromInternal(CorePortalItem portalItem) {
    // A core item without a portal gets no wrapper, because the PortalItem constructor requires a
    // non-null portal.
    if (portalItem == null || portalItem.getPortal() == null) {
      return null;
    }

    return WRAPPER_CACHE.get(portalItem);
  }

  /**
   * Creates the portal item from the specified JSON description.
   */
  public static PortalItem fromJson(String json, Portal portal) {
    Preconditions.checkNotEmpty(json, "json");
    Preconditions.checkNotNull(portal, "portal");

    // Items built from JSON are added to the wrapper cache like items built by id.
    return new PortalItem(portal, new CorePortalItem(json, portal.getInternal()), true);
  }

  /**
   * Adds a done loading listener which gets invoked after this loadable has done loading.
   *
   * @param listener the listener to add
   */
  @Override
  public void addDoneLoadingListener(Runnable listener) {
    mCorePortalItemLoadableImpl.addDoneLoadingListener(listener);
  }

  /**
   * Adds a load status changed listener which gets invoked when the load status changes.
   *
   * @param listener the listener to add
   */
  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
    mCorePortalItemLoadableImpl.addLoadStatusChangedListener(listener);
  }

  /**
   * Attempts to cancel the current load operation.
   */
  @Override
  public void cancelLoad() {
    mCorePortalItemLoadableImpl.cancelLoad();
  }

  /**
   * Fetches the comments for this portal item asynchronously from the server.
   *
   * @return a {@link ListenableFuture} which will be resolved with a list of {@link PortalItemComment}s
   */
  public ListenableFuture<List<PortalItemComment>> fetchCommentsAsync() {
    ensureItemId();

    CallableFuture<List<PortalItemComment>> future = 
        new CallableFuture<>(new Callable<List<PortalItemComment>>() {
          @Override
          public List<PortalItemComment> call() throws IOException {
            return fetchComments();
          }
        });
  
    BackgroundExecutor.getExecutor().execute(future);
  
    return future;
  }

  @Override
  protected InputStream fetchData() throws IOException {
    LocaleUtils.checkPortal(mPortal);
    return new FetchDataRequest(mPortal, mCorePortalItem.getItemId()).execute();
  }

  /**
   * Fetches the data of this portal item asynchronously from the server.
   *
   * @return a {@link ListenableFuture} containing the data input stream associated with the portal item
   */
  @Override
  public ListenableFuture<InputStream> fetchDataAsync() {
    ensureItemId();

    CallableFuture<InputStream> future =
            new CallableFuture<>(new Callable<InputStream>() {
              @Override
              public InputStream call() throws IOException {
                return fetchData();
              }
            });

    BackgroundExecutor.getExecutor().execute(future);

    return future;
  }

  /**
   * Fetches the groups for this portal item asynchronously from the server.
   *
   * @return a {@link ListenableFuture} which will be resolved with a {@link PortalItemGroups} item
   */
  public ListenableFuture<PortalItemGroups> fetchGroupsAsync() {
    ensureItemId();
  
    CallableFuture<PortalItemGroups> future = new CallableFuture<>(new Callable<PortalItemGroups>() {
      @Override
      public PortalItemGroups call() throws IOException {
        return fetchGroups();
      }
    });
    BackgroundExecutor.getExecutor().execute(future);
  
    return future;
  }

  /**
   * Fetches the related items asynchronously from the portal.
   *
   * @param relationships the relationships
   * @param direction the direction to search
   *
   * @return a {@link ListenableFuture} containing the related portal items
   */
  public ListenableFuture<List<PortalItem>> fetchRelatedItemsAsync(Iterable<PortalItemRelationship> relationships, PortalItemRelationshipDirection direction) {
    Preconditions.checkNotEmpty(relationships, "relationships");
    Preconditions.checkNotNull(direction, "direction");
    ensureItemId();
  
    CallableFuture<List<PortalItem>> future = new CallableFuture<>(() -> fetchRelatedItemsList(relationships, direction));
    BackgroundExecutor.getExecutor().execute(future);
  
    return future;
  }

  private List<PortalItem> fetchRelatedItemsList(Iterable<PortalItemRelationship> relationships, PortalItemRelationshipDirection direction) throws IOException {
    LocaleUtils.checkPortal(mPortal);
    return ((RelatedItemsResponse) new FetchRelatedItemsRequest(mPortal, mCorePortalItem.getItemId(), relationships,
        direction).execute()).getItems();
  }

  /**
   * Fetches the thumbnail of this portal item asynchronously from the server.
   */
  @Override
  public ListenableFuture<byte[]> fetchThumbnailAsync() {
    ensureItemId();

    CallableFuture<byte[]> future =
            new CallableFuture<>(new Callable<byte[]>() {
              @Override
              public byte[] call() throws IOException {
                return downloadThumbnail();
              }
            });

    BackgroundExecutor.getExecutor().execute(future);

    return future;
  }

  /**
   * Gets the access level of this portal item.
   *
   * @return portal item Access
   */
  public Access getAccess() {
    return CoreConverter.toAccess(mCorePortalItem.getAccess());
  }

  /**
   * Retrieves the access and use constraints html.
   *
   * @return access and use constraints
   */
  @Deprecated
  public String getAccessAndUseConstraintsHtml() {
    return mCorePortalItem.getAccessAndUseConstraintsHtml();
  }

  /**
   * Gets the average rating of this portal item.
   *
   * @return the average rating
   */
  public float getAverageRating() {
    return mCorePortalItem.getAverageRating();
  }

  /**
   * Gets the number of comments for this portal item.
   *
   * @return the number of comments
   */
  public int getCommentCount() {
    return mCorePortalItem.getCommentCount();
  }

  /**
   * Gets the culture of this item.
   *
   * @return culture
   */
  public String getCulture() {
    return mCorePortalItem.getCulture();
  }

  /**
   * Gets the folder identifier of this item.
   *
   * @return portal folder identifier
   */
  public String getFolderId() {
    return mCorePortalItem.getFolderId();
  }

  /**
   * Retrieves the global identifier of this portal item.
   *
   * @return portal item guid
   */
  @Deprecated
  public String getGuid() {
    return mCorePortalItem.getGuid();
  }

  /**
   * Retrieves the load error, null if loading hasn't failed.
   *
   * @return load error
   */
  @Override
  public ArcGISRuntimeException getLoadError() {
    return mCorePortalItemLoadableImpl.getLoadError();
  }

  @Override
  public LoadStatus getLoadStatus() {
    return mCorePortalItemLoadableImpl.getLoadStatus();
  }

  /**
   * Retrieves the owner of this portal item.
   *
   * @return portal item owner
   */
  public String getOwner() {
    return mCorePortalItem.getOwner();
  }

  /**
   * Retrieves the Portal which the PortalItem belongs to.
   *
   * @return the portal
   */
  public Portal getPortal() {
    return mPortal;
  }

  /**
   * Retrieves the number of ratings for this portal item.
   *
   * @return rating count
   */
  public int getRatingCount() {
    return mCorePortalItem.getRatingCount();
  }

  /**
   * Retrieves the service url of this portal item.
   *
   * @return service url
   */
  public String getServiceUrl() {
    return mCorePortalItem.getServiceUrl();
  }

  /**
   * Gets the size of this portal item.
   *
   * @return the size
   */
  public long getSize() {
    return mCorePortalItem.getSize();
  }

  /**
   * Gets the thumbnail data for the portal item.
   *
   * @return byte array containing the thumbnail data for the portal item.
   */
  @Override
  public byte[] getThumbnailData() {
    return mThumbnailData;
  }

  /**
   * Gets the file name of the thumbnail.
   *
   * @return the thumbnailFileName
   */
  public String getThumbnailFileName() {
    // A thumbnail name recorded by the last successful update takes precedence over the one in the
    // thumbnail URI.
    if (mUploadedThumbnailFileName != null) {
      return mUploadedThumbnailFileName;
    }
    
    // Otherwise take the part of the thumbnail URI after the info folder
    String name = null;
    CoreLoadableImage thumbnailImage = mCorePortalItem.getThumbnail();
    if (thumbnailImage != null) {
      String uri = thumbnailImage.getURI();
      if (uri != null) {
        // Example: ".../content/items/abc/info/thumbnail/pic.png" yields "thumbnail/pic.png". The
        // last "/info/" is used, so everything after it is kept.
        int lastSlashIndex = uri.lastIndexOf(INFO_FOLDER);
        if (lastSlashIndex >= 0) {
          name = uri.substring(lastSlashIndex + INFO_FOLDER.length());
        }
      }
    }
    
    // A URI ending in "/info/" gives an empty name, which is reported as null like a missing
    // thumbnail.
    if (StringUtils.isEmpty(name)) {
      name = null;
    }
    
    return name;
  }

  /**
   * Retrieves the type of this portal item.
   *
   * @return portal item type
   */
  public Type getType() {
    return CoreConverter.toType(mCorePortalItem.getType());
  }

  /**
   * Retrieves the type name of this portal item.
   *
   * @return portal item type name
   */
  public String getTypeName() {
    return mCorePortalItem.getTypeName();
  }

  @Override
  public Map<String, Object> getUnknownJson() {
    // Built on the first call and the same map returned afterwards. getUnsupportedJson below
    // builds a new map on every call.
    if (mUnknownJson == null) {
      mUnknownJson = Collections.unmodifiableMap(new DictionaryMap<String, Object>(mCorePortalItem.getUnknownJson()));
    }
    return mUnknownJson;
  }

  @Override
  public Map<String, Object> getUnsupportedJson() {
    return Collections.unmodifiableMap(new DictionaryMap<String, Object>(mCorePortalItem.getUnsupportedJson()));
  }

  /**
   * Gets the number of views of this item.
   *
   * @return the number of views
   */
  public int getViewCount() {
    return mCorePortalItem.getViewCount();
  }

  /**
   * Returns whether comments are enabled for this portal item.
   *
   * @return whether comments are enabled
   */
  public boolean isCommentsEnabled() {
    return mCorePortalItem.isCommentsEnabled();
  }

  /**
   * Loads the loadable asynchronously.
   */
  @Override
  public void loadAsync() {
    mCorePortalItemLoadableImpl.loadAsync();
  }

  /**
   * Removes the specified done loading listener.
   *
   * @param listener the listener to remove
   * @return {@code true} if the listener was removed, {@code false} otherwise
   */
  @Override
  public boolean removeDoneLoadingListener(Runnable listener) {
    return mCorePortalItemLoadableImpl.removeDoneLoadingListener(listener);
  }

  /**
   * Removes the specified load status changed listener.
   *
   * @param listener the listener to remove
   * @return {@code true} if the listener was removed, {@code false} otherwise
   */
  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
    return mCorePortalItemLoadableImpl.removeLoadStatusChangedListener(listener);
  }

  /**
   * Asynchronously retries the load operation.
   */
  @Override
  public void retryLoadAsync() {
    mCorePortalItemLoadableImpl.retryLoadAsync();
  }

  /**
   * Sets the access and use constraints html.
   *
   * @param accessAndUseConstraintsHtml html
   */
  @Deprecated
  public void setAccessAndUseConstraintsHtml(String accessAndUseConstraintsHtml) {
    mCorePortalItem.setAccessAndUseConstraintsHtml(accessAndUseConstraintsHtml);
  }

  @Override
  public void setThumbnailData(byte[] thumbnailData) {
    mThumbnailData = thumbnailData;
  }

  /**
   * Shares this portal item with everyone and/or the organization, asynchronously.
   *
   * @param shareWithEveryone true to share with everyone
   * @param shareWithOrganization true to share with the organization
   * @return a {@link ListenableFuture} which is resolved when the operation has been completed
   */
  public ListenableFuture<Void> shareWithAsync(boolean shareWithEveryone, boolean shareWithOrganization) {
    ensureItemId();
    // Checked on the caller's thread before the work is scheduled.
    LocaleUtils.ensureInitialized();
    
    CallableFuture<Void> future = new CallableFuture<>(new Callable<Void>() {
      @Override
      public Void call() throws IOException {
        shareItem(shareWithEveryone, shareWithOrganization);
        return null;
      }
    });
    BackgroundExecutor.getExecutor().execute(future);
    
    return future;
  }

  /**
   * Shares this portal item with the specified groups asynchronously.
   *
   * @param groups the groups to share with
   *
   * @return a {@link ListenableFuture} containing the groups that this item has been shared with
   */
  public ListenableFuture<List<PortalGroup>> shareWithGroupsAsync(Iterable<PortalGroup> groups) {
    Preconditions.checkNotEmpty(groups, "groups");
    ensureItemId();
    LocaleUtils.ensureInitialized();
    
    CallableFuture<List<PortalGroup>> future = new CallableFuture<>(new Callable<List<PortalGroup>>() {
      @Override
      public List<PortalGroup> call() throws IOException {
        List<String> groupIds = getGroupIds(groups);
        List<String> sharedGroupIds = shareWithGroups(groupIds);
        return filterGroupsById(groups, sharedGroupIds);
      }
    });
    BackgroundExecutor.getExecutor().execute(future);
    
    return future;
  }

  /**
   * Returns this item in JSON format.
   *
   * @return JSON that describes this item
   */
  @Override
  public String toJson() {
    return mCorePortalItem.toJson();
  }

  /**
   * Unshares this portal item asynchronously.
   *
   * @return a {@link ListenableFuture} which is resolved when the operation has been completed
   */
  public ListenableFuture<Void> unshareAsync() {
    ensureItemId();
    LocaleUtils.ensureInitialized();
    
    CallableFuture<Void> future = new CallableFuture<>(new Callable<Void>() {
      @Override
      public Void call() throws IOException {
        unshareItem();
        return null;
      }
    });
    BackgroundExecutor.getExecutor().execute(future);
    
    return future;
  }

  /**
   * Unshares this portal item from the specified groups asynchronously.
   *
   * @param groups the groups to unshare this item from
   *
   * @return a {@link ListenableFuture} containing the groups that this item has been unshared from
   */
  public ListenableFuture<List<PortalGroup>> unshareGroupsAsync(Iterable<PortalGroup> groups) {
    Preconditions.checkNotEmpty(groups, "groups");
    ensureItemId();
    LocaleUtils.ensureInitialized();
    
    CallableFuture<List<PortalGroup>> future = new CallableFuture<>(new Callable<List<PortalGroup>>() {
      @Override
      public List<PortalGroup> call() throws IOException {
        List<String> groupIds = getGroupIds(groups);
        List<String> unsharedGroupIds = unshareFromGroups(groupIds);
        return filterGroupsById(groups, unsharedGroupIds);
      }
    });
    BackgroundExecutor.getExecutor().execute(future);
    
    return future;
  }

  /**
   * Updates the data of this portal item with the specified data.
   *
   * @param data the new data
   *
   * @throws IOException if the update fails
   */
  public void updateData(String data) throws IOException {
    LocaleUtils.checkPortal(mPortal);
    updateItemData(data);
  }

  /**
   * Updates the data of this portal item asynchronously.
   *
   * @param data the new data
   * @return a {@link ListenableFuture} which is resolved when the operation has been completed
   */
  public ListenableFuture<Void> updateDataAsync(String data) {
    ensureItemId();
    LocaleUtils.ensureInitialized();
    
    CallableFuture<Void> future = new CallableFuture<>(new Callable<Void>() {
      @Override
      public Void call() throws IOException {
        updateData(data);
        return null;
      }
    });
    BackgroundExecutor.getExecutor().execute(future);

    return future;
  }

  /**
   * Updates the properties of this portal item asynchronously on the server.
   *
   * @return a {@link ListenableFuture} which is resolved when the operation has been completed
   */
  @Override
  public ListenableFuture<Void> updateItemPropertiesAsync() {
    ensureItemId();
    LocaleUtils.ensureInitialized();
    
    CallableFuture<Void> future = new CallableFuture<>(new Callable<Void>() {
      @Override
      public Void call() throws IOException {
        updateItemProperties();
        return null;
      }
    });
    BackgroundExecutor.getExecutor().execute(future);
    
    return future;
  }

  private PortalItem(Portal portal, CorePortalItem corePortalItem, boolean addToCache) {
    Preconditions.checkNotNull(portal, "portal");
    Preconditions.checkNotNull(corePortalItem, "corePortalItem");

    mPortal = portal;
    mCorePortalItem = corePortalItem;
    setCoreItem(corePortalItem);

    mJavaCorePortalChild = new JavaCorePortalChild();
    mJavaCorePortalChild.setCorePortal(portal.getJavaCorePortal());

    // Loads the child by downloading the item's own description
    mJavaCorePortalChildLoadableImpl = new LoadableHelper(this, mJavaCorePortalChild, new RequestRequiredListener() {
      @Override
      public void handle(CoreRequest coreRequest) {
        // From here on, the download's done listener answers the pending request. The failure
        // listener set below is cleared so it cannot answer the same request a second time.
        mJavaCorePortalChildLoadableImpl.setOnLoadedAction(null);

        ListenableFuture<byte[]> future = null;
        try {
          future = downloadDataAsync();
        } catch (Throwable t) {
          throw t;
        }
        if (future != null) {
          RequestUtils.trackRequest(coreRequest, future, mPendingRequests);
        }
      }
    });

    // Completes a pending item load request when the child fails to load
    mJavaCorePortalChildLoadableImpl.setOnLoadedAction(new Runnable() {
      @Override
      public void run() {
        if (mJavaCorePortalChildLoadableImpl.getLoadStatus() == LoadStatus.FAILED_TO_LOAD && mLoadRequestFromCorePortalItem != null) {
          // The volatile field is read and cleared before completing, so the request is completed
          // and released once.
          CoreRequest request = mLoadRequestFromCorePortalItem;
          mLoadRequestFromCorePortalItem = null;
          ArcGISRuntimeException loadError = mJavaCorePortalChildLoadableImpl.getLoadError();
          Throwable ex = loadError;
          // A user-defined failure only wraps the real error, so the core request receives the
          // underlying cause instead.
          if (loadError.getErrorCode() == ErrorCode.COMMONUSERDEFINEDFAILURE.getValue()) {
            ex = loadError.getCause();
          }
          RequestUtils.completeRequest(request, null, ex);
          request.release();
        } else {
          throw new IllegalStateException("Unexpected state in JavaCorePortalChild internal done loading listener");
        }
      }
    });

    // Routes requests from the core portal item: item loads go through the child loadable,
    // data requests are served from fetchData(), everything else goes to the request handler
    mCorePortalItemLoadableImpl = new LoadableHelper(this, corePortalItem, new RequestRequiredListener() {
      // Routes each request the core item raises. A request with an empty destination whose
      // lowercased URI ends with "content/items/<id>" is the item's own description load and goes
      // through the child loadable. One ending with "content/items/<id>/data" that is not a file
      // request is served from fetchData(). Everything else goes to the request handler. Any
      // exception thrown while routing, including the IllegalStateException below, completes the
      // core request with that exception instead of propagating.
      @Override
      public void handle(CoreRequest coreRequest) {
        ListenableFuture<byte[]> future = null;
        try {
          String requestUri = coreRequest.getUri();
          // Both sides are lowercased with Locale.ENGLISH, so the suffix test ignores case and
          // does not depend on the default locale.
          requestUri = requestUri.toLowerCase(Locale.ENGLISH);
          String itemId = mCorePortalItem.getItemId().toLowerCase(Locale.ENGLISH);
          String destination = coreRequest.getDestination();
          // For item id "AbC1", an item request URI such as ".../sharing/rest/content/items/abc1"
          // matches this suffix. ".../content/items/abc1/data" matches only the data suffix.
          String uriSuffix = ITEM_ID_PREFIX + itemId;
          String dataUriSuffix = ITEM_ID_PREFIX + itemId + "/data";
          boolean itemRequest = StringUtils.isEmpty(destination) && requestUri.endsWith(uriSuffix);

          if (itemRequest) {
            // Only NOT_LOADED and FAILED_TO_LOAD may receive a new item load request. A request
            // arriving while the child is LOADING or LOADED ends up completed with the
            // IllegalStateException.
            switch (mJavaCorePortalChildLoadableImpl.getLoadStatus()) {
              case NOT_LOADED:
              case FAILED_TO_LOAD:
                // Keep only the latest load request
                if (mLoadRequestFromCorePortalItem != null) {
                  mLoadRequestFromCorePortalItem.release();
                }
                mLoadRequestFromCorePortalItem = coreRequest;
                // Cancelling the core request cancels the child load through
                // mCoreCancelRequestCallbackListener.
                mLoadRequestFromCorePortalItem.setCancelRequestCallback(mCoreCancelRequestCallbackListener);

                // A fresh child is started with loadAsync. A child that failed before is restarted
                // with retryLoadAsync.
                if (mJavaCorePortalChildLoadableImpl.getLoadStatus() == LoadStatus.NOT_LOADED) {
                  mJavaCorePortalChildLoadableImpl.loadAsync();
                } else {
                  mJavaCorePortalChildLoadableImpl.retryLoadAsync();
                }
                break;
              default:
                throw new IllegalStateException("Unexpected load request from CorePortalItem");
            }
          } else if (!(coreRequest instanceof CoreFileRequest) && StringUtils.isEmpty(destination)
              && requestUri.endsWith(dataUriSuffix)) {
            future = fetchRequestDataAsync(coreRequest);
          } else {
            mRequestHandler.handleRequest(coreRequest, mPortal);
          }
        } catch (Exception e) {
          RequestUtils.completeRequest(coreRequest, null, e);
        }
        // Only the data path produces a future. Item loads are completed by the child's listeners,
        // and dispatched requests by the request handler.
        if (future == null)
          return;

        // Registers the core request against the future, using mPendingRequests as the list of
        // requests still pending.
        RequestUtils.trackRequest(coreRequest, future, mPendingRequests);
      }
    });

    if (addToCache) {
      WRAPPER_CACHE.put(corePortalItem, this);
    }
  }

  private byte[] downloadThumbnail() throws IOException {
    // With no known thumbnail name the item itself is checked, otherwise only its portal. The name
    // is read again afterwards, and null is returned when it is still empty.
    if (getThumbnailFileName() == null) {
      LocaleUtils.checkItem(this);
    } else {
      LocaleUtils.checkPortal(mPortal);
    }

    String thumbnailFileName = getThumbnailFileName();
    if (StringUtils.isNotEmpty(thumbnailFileName)) {
      return new DownloadThumbnailRequest(mPortal, mCorePortalItem.getItemId(), thumbnailFileName).execute();
    }

    // return null if the item doesn't have a thumbnail
    return null;
  }

  private SharingInfo fetchSharingInfo() throws IOException {
    // Reads the item's current sharing state. The share and unshare paths use it to refresh the
    // access level.
    return new SharingInfoRequest(mPortal, this).execute();
  }

  /**
   * Clears sharing with everyone and the organization, then reads the sharing state back. Groups
   * that still hold the item are unshared, and that step refreshes the access itself. Otherwise
   * the access is taken from the result. A null result leaves the local access unchanged.
   */
  private void unshareItem() throws IOException {
    LocaleUtils.checkItem(this);
    new ShareRequest(mPortal, this, false, false).execute();
    SharingInfo.Result result = fetchSharingInfo().getResult();

    // Items still shared with groups are unshared from them, otherwise the access is updated
    if (result != null) {
      if (result.getGroupIds().size() > 0) {
        unshareFromGroups(result.getGroupIds());
      } else {
        setCoreAccess(result.getAccess());
      }
    }
  }

  private void updateItemProperties() throws IOException {
    LocaleUtils.checkPortal(mPortal);
    
    // Passes null as the data value, so only the item's properties go with the update.
    updateItemData((String)null);
  }

  /**
   * Sets the description on the underlying core item.
   *
   * @param description the description to set
   */
  void setCoreDescription(String description) {
    mCorePortalItem.setDescriptionInternal(description);
  }

  /**
   * Sets the file name of an uploaded thumbnail.
   *
   * @param thumbnailFileName thumbnail file name
   */
  void setUploadedThumbnailFileName(String thumbnailFileName) {
    mUploadedThumbnailFileName = thumbnailFileName;
  }

  @Override
  public CorePortalItem getInternal() {
    return mCorePortalItem;
  }

  /**
   * Every returned group, whether admin, member or other, is tied to this item's portal before it
   * is handed out.
   */
  private PortalItemGroups fetchGroups() throws IOException {
    LocaleUtils.checkPortal(mPortal);
    
    PortalItemGroups groups = new FetchGroupsRequest(mPortal, mCorePortalItem.getItemId()).execute();
    for (PortalGroup group : groups.getAdmins()) {
      group.initPortal(mPortal);
    }
    for (PortalGroup group : groups.getMembers()) {
      group.initPortal(mPortal);
    }
    for (PortalGroup group : groups.getOthers()) {
      group.initPortal(mPortal);
    }
    
    return groups;
  }

  private byte[] downloadData() throws IOException {
    return new DownloadDataRequest(mPortal, mCorePortalItem.getItemId()).execute();
  }

  /**
   * Downloads the portal item description asynchronously and completes the pending item load request with it.
   *
   * @return a {@link ListenableFuture} containing the downloaded bytes
   */
  private ListenableFuture<byte[]> downloadDataAsync() {

    CallableFuture<byte[]> future =
        new CallableFuture<>(new Callable<byte[]>() {
          @Override
          public byte[] call() throws IOException {
            return downloadData();
          }
        });

    future.addDoneListener(new Runnable() {
      @Override
      public void run() {
        byte[] result = null;
        Throwable exception = null;
        try {
          // The future is already done when this listener runs, so get() returns at once. Its
          // failure is unwrapped before it is reported.
          result = future.get();
        } catch (Exception e) {
          exception = ExceptionHelper.unwrap(e);
        }

        // The pending request is taken and cleared first. The child's load is then finished with
        // the same exception, null on success, before the core request gets the downloaded bytes
        // or the error.
        CoreRequest request = mLoadRequestFromCorePortalItem;
        mLoadRequestFromCorePortalItem = null;
        mJavaCorePortalChild.setLoadError(exception);

        // Now that the task is done, complete the request
        RequestUtils.completeRequest(request, result, exception);
        request.release();
      }
    });

    BackgroundExecutor.getExecutor().execute(future);
    return future;
  }


  private static CorePortalItem createCoreItemById(Portal portal, String itemId) {
    Preconditions.checkNotNull(portal, "portal");
    Preconditions.checkNotEmpty(itemId, "itemId");

    return new CorePortalItem(portal.getInternal(), itemId);
  }

  private static CorePortalItem createCoreItemByType(Portal portal, Type type) {
    Preconditions.checkNotNull(portal, "portal");
    Preconditions.checkNotNull(type, "type");

    return new CorePortalItem(portal.getInternal(), CoreConverter.toCoreType(type));
  }

  /**
   * Reads the whole data stream into memory and answers the core request from a done listener.
   * Unlike the load path, the request is not released here.
   */
  private ListenableFuture<byte[]> fetchRequestDataAsync(CoreRequest coreRequest) {

    if (coreRequest instanceof CoreFileRequest) {
      throw new IllegalArgumentException("Unexpected file request");
    }

    CallableFuture<byte[]> future =
        new CallableFuture<>(new Callable<byte[]>() {
          @Override
          public byte[] call() throws IOException {
            return StreamUtils.toByteArray(fetchData());
          }
        });

    future.addDoneListener(new Runnable() {
      @Override
      public void run() {
        byte[] result = null;
        Throwable exception = null;
        try {
          result = future.get();
        } catch (Exception e) {
          exception = ExceptionHelper.unwrap(e);
        }
        RequestUtils.completeRequest(coreRequest, result, exception);
      }
    });

    BackgroundExecutor.getExecutor().execute(future);

    return future;
  }

  /**
   * Fetches the items related by the given relationship asynchronously from the portal.
   *
   * @param relationship the relationship
   * @param direction the direction to search
   *
   * @return a {@link ListenableFuture} containing the related portal items
   */
  public ListenableFuture<List<PortalItem>> fetchRelatedItemsAsync(PortalItemRelationship relationship, PortalItemRelationshipDirection direction) {
    Preconditions.checkNotNull(relationship, "relationship");
    Preconditions.checkNotNull(direction, "direction");
    ensureItemId();
  
    CallableFuture<List<PortalItem>> future = new CallableFuture<>(() -> fetchRelatedItemsSingle(relationship, direction));
    BackgroundExecutor.getExecutor().execute(future);
  
    return future;
  }

  /**
   * Access is refreshed from the server after unsharing. The returned ids are the ones the server
   * reports, not the ones passed in.
   */
  private List<String> unshareFromGroups(Iterable<String> groupIds) throws IOException {
    LocaleUtils.checkItem(this);
    
    UnshareGroupsResponse response = new UnshareGroupsRequest(mPortal, this, groupIds).execute();
    // refresh the access level
    SharingInfo sharingInfo = fetchSharingInfo();
    setCoreAccess(sharingInfo.getResult().getAccess());
    
    return response.getGroupIds();
  }

  void assignItemId(String itemId) {
    setItemId(itemId);
  }

  /**
   * The local access level is taken from a fresh sharing query, not derived from the two flags.
   */
  private void shareItem(boolean shareWithEveryone, boolean shareWithOrganization) throws IOException {
    LocaleUtils.checkItem(this);
    
    new ShareRequest(mPortal, this, shareWithEveryone, shareWithOrganization).execute();
    
    // refresh the access level
    SharingInfo sharingInfo = fetchSharingInfo();
    setCoreAccess(sharingInfo.getResult().getAccess());
  }

  private List<PortalItem> fetchRelatedItemsSingle(PortalItemRelationship relationship, PortalItemRelationshipDirection direction) throws IOException {
    LocaleUtils.checkPortal(mPortal);
    return ((RelatedItemsResponse) new FetchRelatedItemsRequest(mPortal, mCorePortalItem.getItemId(), relationship,
        direction).execute()).getItems();
  }

  private List<String> shareWithGroups(Iterable<String> groupIds) throws IOException {
    LocaleUtils.checkItem(this);
    
    ShareGroupsResponse response = new ShareRequest(mPortal, this, groupIds).execute();
    
    // refresh the access level
    SharingInfo sharingInfo = fetchSharingInfo();
    setCoreAccess(sharingInfo.getResult().getAccess());
    
    return response.getGroupIds();
  }

  /**
   * A response without success throws and keeps the previous uploaded thumbnail name. On success,
   * that name is replaced by whatever the request reports.
   */
  private void updateItemData(String uploadFileNameOrValue) throws IOException {
    UpdateItemDataRequest updateDataRequest = new UpdateItemDataRequest(mPortal, this, uploadFileNameOrValue);
    if (!updateDataRequest.execute().isSuccess()) {
      throw new IOException("Bad response to portal item update request");
    } else {
      mUploadedThumbnailFileName = updateDataRequest.getUploadedThumbnailFileName();
    }
  }

  void setCoreOwner(String owner) {
    mCorePortalItem.setOwner(owner);
  }

  void setCoreFolderId(String folderId) {
    mCorePortalItem.setFolderId(folderId);
  }

  void setCoreSnippet(String snippet) {
    mCorePortalItem.setSnippetInternal(snippet);
  }

  /**
   * An access that converts to no core value leaves the current access as it is.
   */
  void setCoreAccess(Access access) {
    CoreAccess coreAccess = CoreConverter.toCoreAccess(access);
    if (coreAccess != null) {
      mCorePortalItem.setAccess(coreAccess);
    }
  }

  private List<PortalItemComment> fetchComments() throws IOException {
  
    LocaleUtils.checkPortal(mPortal);
    
    CommentsResponse response = (CommentsResponse) new FetchCommentsRequest(mPortal, mCorePortalItem.getItemId()).execute();
    
    // Callers get a read-only list.
    return Collections.unmodifiableList(response.getComments());
  }

  /**
   * Called by the async methods before scheduling, so a missing or empty id throws
   * IllegalStateException on the caller's thread instead of failing the future. Items built by
   * type have no id until assignItemId.
   */
  private void ensureItemId() {
    String id = mCorePortalItem.getItemId();
    if (StringUtils.isEmpty(id)) {
      throw new IllegalStateException(EXCEPTION_MSG_PORTAL_ITEM_MUST_HAVE_AN_ID);
    }
  }

  /**
   * Keeps input order and duplicates, and may add a null id for a group without one.
   */
  private List<String> getGroupIds(Iterable<PortalGroup> groups) {
    List<String> result = new ArrayList<String>();

    for (PortalGroup group : groups) {
      result.add(group.getGroupId());
    }

    return result;
  }

  /**
   * The result follows the order of the server's ids and keeps only groups that were passed in.
   * With duplicate group ids in the input, only the first such group is returned for each id.
   */
  private List<PortalGroup> filterGroupsById(Iterable<PortalGroup> keys, List<String> groupIds) {
    List<PortalGroup> result = new ArrayList<>();

    for (String id : groupIds) {
      for (PortalGroup key : keys) {
        if (id.equals(key.getGroupId())) {
          result.add(key);
          break;
        }
      }
    }

    return Collections.unmodifiableList(result);
  }

  /**
   * Creates a PortalItem of the specified item ID.
   *
   * @param portal the Portal
   * @param itemId the item ID
   */
  public PortalItem(Portal portal, String itemId) {
    // The portal and a non-empty id are checked while building the core item, before the wrapper
    // is constructed and cached.
    this(portal, createCoreItemById(portal, itemId), true);
  }

  /**
   * Creates a new portal item of the given type, not yet added to the portal; its title and other
   * details are set afterwards.
   *
   * @param portal the portal the item will be added to
   * @param type the item's type
   */
  public PortalItem(Portal portal, Type type) {
    this(portal, createCoreItemByType(portal, type), true);
  }

  /**
   * Constructs a PortalItem of the specified type.
   *
   * @param portal the portal in which this portal item will be created
   * @param type the PortalItem type
   * @param title the title of this portal item
   * @param snippet a snippet describing this portal item. Can be {@code null}.
   * @param description a description of this portal item. Can be {@code null}.
   * @param tags tags for this item. Can be {@code null}.
   */
  public PortalItem(Portal portal, Type type, String title, String snippet, String description,
                    Iterable<String> tags) {
    this(portal, createCoreItemByType(portal, type), true);

    // The title must be non-empty. Snippet, description and tags are set only when non-null.
    Preconditions.checkNotEmpty(title, "title");
    mCorePortalItem.setTitle(title);

    if (snippet != null) {
      mCorePortalItem.setSnippet(snippet);
    }
    if (description != null) {
      mCorePortalItem.setDescription(description);
    }
    if (tags != null) {
      CoreVector vectorTags = ArrayConverter.toCoreVector(tags, String.class);
      mCorePortalItem.setTags(vectorTags);
      // The core vector is disposed once the tags have been handed to the core item.
      vectorTags.dispose();
    }
  }
}
