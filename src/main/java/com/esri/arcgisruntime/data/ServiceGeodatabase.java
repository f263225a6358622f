/*
 * Wraps a native service geodatabase. Its constructors take a URL or a portal item, with an
 * optional version name and session type, choose the matching native constructor and register the
 * wrapper in a static cache that createFromInternal reads. Loading is delegated to a
 * LoadableHelper, which sends native requests to a shared RequestHandler. Async methods wrap
 * native tasks in futures that convert the results; each version result gets an owner flag by
 * comparing the first dot-separated part of its name with the current credential's user name.
 * Tables fetched by layer id get this geodatabase's credential when they have none of their own.
 */
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.impl.util.CoreConverter;






import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.loadable.LoadableHelper;
import com.esri.arcgisruntime.impl.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.impl.util.ListenableListImpl;
import com.esri.arcgisruntime.arcgisservices.ArcGISFeatureServiceInfo;
import com.esri.arcgisruntime.arcgisservices.FeatureServiceSessionType;
import com.esri.arcgisruntime.arcgisservices.ServiceVersionInfo;
import com.esri.arcgisruntime.arcgisservices.ServiceVersionParameters;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreServiceGeodatabase;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.Iterator;
import java.util.List;

/**
 * The credential, request configuration, service info, portal item and connected tables are held
 * in Java fields; versions, session type and edit state are read from the native object.
 */
public final class ServiceGeodatabase implements Loadable, RemoteResource {
    /**
     * A null version name selects the URL-only native constructor; an empty or null URL fails the
     * check.
     */
    private static CoreServiceGeodatabase createInternalFromUrlVersion(String url, String versionName) {
        Preconditions.checkNotEmpty(url, "serviceUrl");
        return versionName != null ? new CoreServiceGeodatabase(url, versionName) : new CoreServiceGeodatabase(url);
    }

    /**
     * The session type is required, while a null version name selects the native constructor that
     * takes only URL and session type.
     */
    private static CoreServiceGeodatabase createInternalFromUrlVersionSession(String url, String versionName, FeatureServiceSessionType sessionType) {
        Preconditions.checkNotEmpty(url, "url");
        Preconditions.checkNotNull(sessionType, "sessionType");
        return versionName == null ? new CoreServiceGeodatabase(url, CoreConverter.convert(sessionType)) : new CoreServiceGeodatabase(url, versionName, CoreConverter.convert(sessionType));
    }

    private static CoreServiceGeodatabase createInternalFromPortalItem(PortalItem portalItem) {
        Preconditions.checkNotNull(portalItem, "portalItem");
        return new CoreServiceGeodatabase(portalItem.getInternal());
    }

    /**
     * Unlike the URL variant, a null version name is rejected here rather than falling back to the
     * default constructor.
     */
    private static CoreServiceGeodatabase createInternalFromPortalItemVersion(PortalItem portalItem, String versionName) {
        Preconditions.checkNotNull(portalItem, "portalItem");
        Preconditions.checkNotNull(versionName, "versionName");
        return new CoreServiceGeodatabase(portalItem.getInternal(), versionName);
    }

    private static CoreServiceGeodatabase createInternalFromPortalItemVersionSession(PortalItem portalItem, String versionName, FeatureServiceSessionType sessionType) {
        Preconditions.checkNotNull(portalItem, "portalItem");
        Preconditions.checkNotNull(versionName, "versionName");
        Preconditions.checkNotNull(sessionType, "sessionType");
        return new CoreServiceGeodatabase(portalItem.getInternal(), versionName, CoreConverter.convert(sessionType));
    }

    private static CoreServiceGeodatabase createInternalFromPortalItemSession(PortalItem portalItem, FeatureServiceSessionType sessionType) {
        Preconditions.checkNotNull(portalItem, "portalItem");
        Preconditions.checkNotNull(sessionType, "sessionType");
        return new CoreServiceGeodatabase(portalItem.getInternal(), CoreConverter.convert(sessionType));
    }

    /**
     * Builds wrappers for native objects that reach createFromInternal; false keeps the
     * constructor from calling put itself.
     */
    private static final WrapperCache.WrapperCallback<CoreServiceGeodatabase, ServiceGeodatabase> WRAPPER_CALLBACK =geodatabase -> new ServiceGeodatabase(geodatabase, false);
    private static final WrapperCache<CoreServiceGeodatabase, ServiceGeodatabase> WRAPPER_CACHE =
        new WrapperCache<>(WRAPPER_CALLBACK);

    /**
     * A null native object gives null; otherwise the result is whatever the cache yields for it.
     */
    public static ServiceGeodatabase createFromInternal(CoreServiceGeodatabase coreObject) {
        return coreObject != null ? WRAPPER_CACHE.get(coreObject) : null;
    }

    private final RequestHandler mRequestHandler = new RequestHandler();
    private final CoreServiceGeodatabase mCoreServiceGeodatabase;
    private final LoadableHelper mLoadableInner;
    private ListenableList<ServiceFeatureTable> mConnectedFeatureTables;
    private Credential mCredential;
    private RequestConfiguration mRequestConfiguration;
    private ArcGISFeatureServiceInfo mArcGISFeatureServiceInfo;
    private PortalItem mPortalItem;

    /**
     * The LoadableHelper gets a callback to handleRequest, so requests raised during loading go
     * through mRequestHandler with this geodatabase as the resource.
     */
    private ServiceGeodatabase(CoreServiceGeodatabase peer, boolean addToCache) {
        this.mCoreServiceGeodatabase = peer;
        this.mLoadableInner = new LoadableHelper(this, peer, request -> this.handleRequest(request));
        if (addToCache) {
            WRAPPER_CACHE.put(peer, this);
        }

    }

    private void handleRequest(CoreRequest request) {
        this.mRequestHandler.handleRequest(request, this);
    }

    public ServiceGeodatabase(String serviceUrl) {
        this(createInternalFromUrlVersion(serviceUrl, (String)null), true);
    }

    public ServiceGeodatabase(String serviceUrl, String version) {
        this(createInternalFromUrlVersion(serviceUrl, version), true);
    }

    public ServiceGeodatabase(String url, FeatureServiceSessionType sessionType) {
        this(createInternalFromUrlVersionSession(url, (String)null, sessionType), true);
    }

    public ServiceGeodatabase(String url, String versionName, FeatureServiceSessionType sessionType) {
        this(createInternalFromUrlVersionSession(url, versionName, sessionType), true);
    }

    /**
     * mPortalItem is set after the delegated constructor, so getPortalItem returns this item
     * instead of converting the native one; the same holds for the other portal-item constructors.
     */
    public ServiceGeodatabase(PortalItem portalItem) {
        this(createInternalFromPortalItem(portalItem), true);
        this.mPortalItem = portalItem;
    }

    public ServiceGeodatabase(PortalItem portalItem, FeatureServiceSessionType sessionType) {
        this(createInternalFromPortalItemSession(portalItem, sessionType), true);
        this.mPortalItem = portalItem;
    }

    public ServiceGeodatabase(PortalItem portalItem, String version) {
        this(createInternalFromPortalItemVersion(portalItem, version), true);
        this.mPortalItem = portalItem;
    }

    public ServiceGeodatabase(PortalItem portalItem, String version, FeatureServiceSessionType sessionType) {
        this(createInternalFromPortalItemVersionSession(portalItem, version, sessionType), true);
        this.mPortalItem = portalItem;
    }

    public void addDoneLoadingListener(Runnable runnable) {
        this.mLoadableInner.addDoneLoadingListener(runnable);
    }

    public void addLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
        this.mLoadableInner.addLoadStatusChangedListener(loadStatusChangedListener);
    }

    /**
     * The native array is converted element by element and cast to a list of
     * FeatureTableEditResult.
     */
    public ListenableFuture<List<FeatureTableEditResult>> applyEditsAsync() {
        return new CoreTaskFuture<List<FeatureTableEditResult>>(this.mCoreServiceGeodatabase.applyEditsAsync()) {
            protected List<FeatureTableEditResult> convertResult(CoreElement coreElement) {
                return (List)ArrayConverter.fromCoreElement(coreElement);
            }
        };
    }

    public void cancelLoad() {
        this.mLoadableInner.cancelLoad();
    }

    public ListenableFuture<Void> closeAsync() {
        return new CoreTaskFuture<Void>(this.mCoreServiceGeodatabase.closeAsync()) {
            protected Void convertResult(CoreElement coreElement) {
                return null;
            }
        };
    }

    /**
     * The owner flag is set from the credential held when the result is converted, not when the
     * call is made, so a setCredential in between changes the result.
     */
    public ListenableFuture<ServiceVersionInfo> createVersionAsync(ServiceVersionParameters newVersion) {
        Preconditions.checkNotNull(newVersion, "newVersion");
        return new CoreTaskFuture<ServiceVersionInfo>(this.mCoreServiceGeodatabase.createVersionAsync(newVersion.getInternal())) {
            protected ServiceVersionInfo convertResult(CoreElement coreElement) {
                ServiceVersionInfo serviceVersionInfo = ServiceVersionInfo.createFromInternal(coreElement.getServiceVersionInfo());
                applyOwnerFromCredential(serviceVersionInfo);
                return serviceVersionInfo;
            }
        };
    }

    /**
     * Every returned version is passed through applyOwnerFromCredential before the list is handed
     * back.
     */
    public ListenableFuture<List<ServiceVersionInfo>> fetchVersionsAsync() {
        return new CoreTaskFuture<List<ServiceVersionInfo>>(this.mCoreServiceGeodatabase.fetchVersionsAsync()) {
            protected List<ServiceVersionInfo> convertResult(CoreElement coreElement) {
                List<ServiceVersionInfo> serviceVersionInfos = (List)ArrayConverter.fromCoreElement(coreElement);
                Iterator<ServiceVersionInfo> iterator = serviceVersionInfos.iterator();

                while(iterator.hasNext()) {
                    ServiceVersionInfo serviceVersionInfo = iterator.next();
                    applyOwnerFromCredential(serviceVersionInfo);
                }

                return serviceVersionInfos;
            }
        };
    }

    /**
     * The list wrapper over the native connected tables is created on the first call and reused
     * afterwards.
     */
    public ListenableList<ServiceFeatureTable> getConnectedTables() {
        if (this.mConnectedFeatureTables == null) {
            this.mConnectedFeatureTables = new ListenableListImpl<>(null, this.mCoreServiceGeodatabase.getConnectedTables());
        }

        return this.mConnectedFeatureTables;
    }

    public Credential getCredential() {
        return this.mCredential;
    }

    public String getDefaultVersionName() {
        return this.mCoreServiceGeodatabase.getDefaultVersionName();
    }

    public ArcGISRuntimeException getLoadError() {
        return this.mLoadableInner.getLoadError();
    }

    public LoadStatus getLoadStatus() {
        return this.mLoadableInner.getLoadStatus();
    }

    public PortalItem getPortalItem() {
        if (this.mPortalItem == null) {
            this.mPortalItem = CoreConverter.convert(this.mCoreServiceGeodatabase.getPortalItem());
        }

        return this.mPortalItem;
    }

    public RequestConfiguration getRequestConfiguration() {
        return this.mRequestConfiguration;
    }

    /**
     * Converted on the first call; while the conversion yields null it is tried again on the next
     * call.
     */
    public ArcGISFeatureServiceInfo getServiceInfo() {
        if (this.mArcGISFeatureServiceInfo == null) {
            this.mArcGISFeatureServiceInfo = ArcGISFeatureServiceInfo.createFromInternal(this.mCoreServiceGeodatabase.getServiceInfo());
        }

        return this.mArcGISFeatureServiceInfo;
    }

    public FeatureServiceSessionType getSessionType() {
        return CoreConverter.convert(this.mCoreServiceGeodatabase.getSessionType());
    }

    /**
     * The table's own credential wins: with a geodatabase credential A and a table that already
     * has B, the table keeps B; only a table with no credential gets A.
     */
    public ServiceFeatureTable getTable(long layerId) {
        ServiceFeatureTable serviceFeatureTable = ServiceFeatureTable.createFromInternal(this.mCoreServiceGeodatabase.getTable(layerId));
        if (serviceFeatureTable.getCredential() == null && this.mCredential != null) {
            serviceFeatureTable.setCredential(this.mCredential);
        }

        return serviceFeatureTable;
    }

    public String getUri() {
        return this.mCoreServiceGeodatabase.getUri();
    }

    public String getVersionName() {
        return this.mCoreServiceGeodatabase.getVersionName();
    }

    public boolean hasLocalEdits() {
        return this.mCoreServiceGeodatabase.hasLocalEdits();
    }

    public boolean isSupportsBranchVersioning() {
        return this.mCoreServiceGeodatabase.isSupportsBranchVersioning();
    }

    public void loadAsync() {
        this.mLoadableInner.loadAsync();
    }

    public boolean removeDoneLoadingListener(Runnable runnable) {
        return this.mLoadableInner.removeDoneLoadingListener(runnable);
    }

    public boolean removeLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
        return this.mLoadableInner.removeLoadStatusChangedListener(loadStatusChangedListener);
    }

    public void retryLoadAsync() {
        this.mLoadableInner.retryLoadAsync();
    }

    /**
     * Only stored here: it is not pushed to the native object or to tables already returned by
     * getTable, and it is read later by getTable and by the version results.
     */
    public void setCredential(Credential credential) {
        this.mCredential = credential;
    }

    public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        this.mRequestConfiguration = requestConfiguration;
    }

    /**
     * Null is rejected before the type is converted to its native form.
     */
    public void setSessionType(FeatureServiceSessionType sessionType) {
        Preconditions.checkNotNull(sessionType, "sessionType");
        this.mCoreServiceGeodatabase.setSessionType(CoreConverter.convert(sessionType));
    }

    /**
     * A null version name fails the check before any native call is made.
     */
    public ListenableFuture<Void> switchVersionAsync(String versionName) {
        Preconditions.checkNotNull(versionName, "versionName");
        return new CoreTaskFuture<Void>(this.mCoreServiceGeodatabase.switchVersionAsync(versionName)) {
            protected Void convertResult(CoreElement coreElement) {
                return null;
            }
        };
    }

    public ListenableFuture<Void> undoLocalEditsAsync() {
        return new CoreTaskFuture<Void>(this.mCoreServiceGeodatabase.undoLocalEditsAsync()) {
            protected Void convertResult(CoreElement coreElement) {
                return null;
            }
        };
    }

    // Marks the version as owned when the owner prefix of its name matches the credential's user name.
    private void applyOwnerFromCredential(ServiceVersionInfo serviceVersionInfo) {
        String username = this.mCredential != null ? this.mCredential.getUsername() : null;
        if (username != null) {
            // With the user name "editor1", the name "editor1.Draft" splits into ["editor1",
            // "Draft"], so the owner flag is set to true; "admin.Draft" sets it to false; with no
            // credential or user name the flag is left unchanged.
            String[] nameParts = serviceVersionInfo.getName().split("\\.");
            if (nameParts.length > 0) {
                serviceVersionInfo.setOwner(username.equals(nameParts[0]));
            }
        }
    }
}
