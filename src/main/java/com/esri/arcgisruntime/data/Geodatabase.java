package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.loadable.LoadableHelper;
import com.esri.arcgisruntime.impl.event.listener.ListenerRunner;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.jni.BooleanListener;
import com.esri.arcgisruntime.internal.jni.CoreGeodatabase;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.utilitynetworks.UtilityNetwork;

import java.util.EventListener;
import java.util.EventObject;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Represents an ArcGIS geodatabase.
 */
public final class Geodatabase implements Loadable {
    /**
     * Used when a core geodatabase is first looked up through createFromInternal. It passes false
     * because the cache stores the result itself.
     */
    private static final WrapperCache.WrapperCallback<CoreGeodatabase, Geodatabase> WRAPPER_CALLBACK = new WrapperCache.WrapperCallback<CoreGeodatabase, Geodatabase>() {
        @Override
        public Geodatabase create(final CoreGeodatabase coreObject) {
            return new Geodatabase(coreObject, false);
        }
    };
    private static final WrapperCache<CoreGeodatabase, Geodatabase> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);

    private final CoreGeodatabase mCoreGeodatabase;
    private final LoadableHelper mLoadableInner;
    private final RequestHandler mRequestHandler = new RequestHandler();

    /**
     * These are filled lazily by the two extent and geometry getters and then kept. While the core
     * returns null, each call asks again.
     */
    private Geometry mGeometry;
    private Envelope mEnvelope;
    /**
     * The request context carries only the request URI.
     */
    private void handleRequest(final CoreRequest request) {
        mRequestHandler.handleRequest(request, new com.esri.arcgisruntime.impl.request.RequestContext(request.getUri(), null, null));
    }

    /**
     * Returns null for null input. Otherwise it returns one wrapper per core geodatabase.
     */
    public static Geodatabase createFromInternal(final CoreGeodatabase coreGeodatabase_) {
        return coreGeodatabase_ != null ? WRAPPER_CACHE.get(coreGeodatabase_) : null;
    }
    @Override
    public void addDoneLoadingListener(final Runnable listener) {
        mLoadableInner.addDoneLoadingListener(listener);
    }

    @Override
    public void addLoadStatusChangedListener(final LoadStatusChangedListener listener) {
        mLoadableInner.addLoadStatusChangedListener(listener);
    }

    private List<GeodatabaseFeatureTable> mAnnotationTables;

    private List<GeodatabaseFeatureTable> mFeatureTables;
    /**
     * A new runner is added on every call, so adding the same listener twice adds two runners.
     */
    public void addTransactionStatusChangedListener(final TransactionStatusChangedListener listener) {
        // A null listener is rejected here, before a runner is created for it.
        Preconditions.checkNotNull(listener, "listener");

        mTransactionStatusChangedRunners.add(new ListenerRunner<TransactionStatusChangedListener, TransactionStatusChangedEvent<Geodatabase>>(listener) {
            @Override
            protected void handle(final TransactionStatusChangedEvent<Geodatabase> event) {
                listener.transactionStatusChanged(event);
            }
        });
    }
    public void beginTransaction() {
        mCoreGeodatabase.beginTransaction();
    }

    @Override
    public void cancelLoad() {
        mLoadableInner.cancelLoad();
    }
    public void close() {
        mCoreGeodatabase.close();
    }

    public void commitTransaction() {
        mCoreGeodatabase.commitTransaction();
    }

    /**
     * Gets the geographical fullExtent of the generated geodatabase.
     * @return fullExtent
     */
    @Deprecated
    public Envelope getGenerateGeodatabaseExtent() {
        if (mEnvelope == null) {
            mEnvelope = Envelope.createFromInternal(mCoreGeodatabase.getExtent());
        }
        return mEnvelope;
    }

    /**
     * Gets the geographical Geometry of the generated geodatabase.
     * @return Geometry
     */
    public Geometry getGenerateGeodatabaseGeometry() {
        if (mGeometry == null) {
            mGeometry = CoreConverter.toGeometry(mCoreGeodatabase.getGeometry());
        }
        return mGeometry;

    }
    /**
     * Gets the geodatabase FeatureTable whose source is the annotation layer at the given name or null if there is no
     * FeatureTable with that name.
     *
     * @param layerName the layer's name
     * @return a FeatureTable
     */
    public GeodatabaseFeatureTable getGeodatabaseAnnotationTable(final String layerName) {
        return GeodatabaseFeatureTable.createFromInternal(mCoreGeodatabase.getAnnotationTable(layerName));
    }

    /**
     * Gets the geodatabase FeatureTable that uses the given service layer id or null if there is no matching
     * FeatureTable.
     *
     * @param serviceLayerId FeatureServiceLayer's id
     * @return a FeatureTable
     */
    public GeodatabaseFeatureTable getGeodatabaseAnnotationTableByServiceLayerId(final int serviceLayerId) {
        return GeodatabaseFeatureTable.createFromInternal(mCoreGeodatabase.getAnnotationTableByServiceLayerId(serviceLayerId));
    }

    /**
     * Gets all the geodatabase FeatureTables whose source are the annotation layers.
     *
     * @return a list of FeatureTables
     */
    public List<GeodatabaseFeatureTable> getGeodatabaseAnnotationTables() {
        // An empty list counts as not loaded. A geodatabase with no annotation tables asks the
        // core again on every call. A non-empty list is fetched once, and the same instance is
        // returned afterwards.
        if (mAnnotationTables == null || mAnnotationTables.isEmpty()) {
            mAnnotationTables = IdListParser.toList(mCoreGeodatabase.getAnnotationTables());
        }
        return mAnnotationTables;
    }
    /**
     * Gets the geodatabase FeatureTable whose source is the feature layer at the given name or null
     * if there is no FeatureTable with that name. If you want to get annotation features tables, use getGeodatabaseAnnotationTable.
     *
     * @param layerName the layer's name
     * @return a FeatureTable
     */
    public GeodatabaseFeatureTable getGeodatabaseFeatureTable(final String layerName) {
        return GeodatabaseFeatureTable.createFromInternal(mCoreGeodatabase.getFeatureTable(layerName));
    }

    /**
     * Gets the geodatabase FeatureTable that uses the given service layer id or null if there is no
     * matching FeatureTable.
     *
     * @param serviceLayerId FeatureServiceLayer's id
     * @return a FeatureTable
     */
    public GeodatabaseFeatureTable getGeodatabaseFeatureTableByServiceLayerId(final int serviceLayerId) {
        return GeodatabaseFeatureTable.createFromInternal(mCoreGeodatabase.getFeatureTableByServiceLayerId(serviceLayerId));
    }

    /**
     * Gets all the geodatabase FeatureTables whose source are the feature layers. If you want to get annotation features
     * tables, use getGeodatabaseAnnotationTables.
     *
     * @return a list of FeatureTables
     */
    public List<GeodatabaseFeatureTable> getGeodatabaseFeatureTables() {
        // This follows the same rule as the annotation tables: only a null or empty list is
        // fetched again.
        if (mFeatureTables == null || mFeatureTables.isEmpty()) {
            mFeatureTables = IdListParser.toList(mCoreGeodatabase.getFeatureTables());
        }
        return mFeatureTables;
    }

    public CoreGeodatabase getInternal() {
        return mCoreGeodatabase;
    }
    @Override
    public ArcGISRuntimeException getLoadError() {
        return mLoadableInner.getLoadError();
    }

    @Override
    public LoadStatus getLoadStatus() {
        return mLoadableInner.getLoadStatus();
    }
    /**
     * Gets the minimum server-generation of all the geodatabase tables or feature layers that are part of this service.
     *
     * @return minimum server-generation
     */
    public long getMinServerGeneration() {
        return mCoreGeodatabase.getMinServerGeneration();
    }

    /**
     * Gets the file path used to create the local geodatabase.
     *
     * @return path
     */
    public String getPath() {
        return mCoreGeodatabase.getPath();
    }

    /**
     * Gets the URL set when creating a geodatabase via a URL.
     * @return url
     */
    public String getServiceUrl() {
        return mCoreGeodatabase.getServiceUrl();
    }
    public UUID getSyncId() {
        return CoreConverter.toUuid(mCoreGeodatabase.getSyncId());
    }

    /**
     * @return the sync model.
     */
    public SyncModel getSyncModel() {
        return CoreConverter.toSyncModel(mCoreGeodatabase.getSyncModel());
    }

    /**
     * Returns the utility network that matches the name provided.
     *
     * @param utilityNetworkName the name of the utility network
     * @return Utility network or null when no match with utilityNetworkName is found.
     */
    public UtilityNetwork getUtilityNetwork(String utilityNetworkName) {
        // A null name is rejected. A name with no match yields null through createFromInternal.
        Preconditions.checkNotNull(utilityNetworkName, "utilityNetworkName");

        return UtilityNetwork.createFromInternal(mCoreGeodatabase.getUtilityNetwork(utilityNetworkName));
    }

    /**
     * Returns a list of all attached utility networks.
     *
     * @return list of utility networks.
     */
    public List<UtilityNetwork> getUtilityNetworks() {
        // Unlike the table lists, this is not kept; it is built again on each call.
        return IdListParser.toList(mCoreGeodatabase.getUtilityNetworks());
    }

    public boolean hasLocalEdits() {
        return mCoreGeodatabase.hasLocalEdits();
    }

    /**
     * Gets whether the offline geodatabase is currently involved in a transaction and that transaction is not yet
     * finished.
     * @return True if the geodatabase is in a transaction. False otherwise.
     **/
    public boolean isInTransaction() {
        return mCoreGeodatabase.isInTransaction();
    }
    /**
     * Indicates whether this geodatabase is configured to synchronize.
     *
     * @return true if the geodatabase is synchronizing, otherwise false.
     */
    public boolean isSyncEnabled() {
        return mCoreGeodatabase.isSyncEnabled();
    }

    @Override
    public void loadAsync() {
        mLoadableInner.loadAsync();
    }

    @Override
    public boolean removeDoneLoadingListener(final Runnable listener) {
        return mLoadableInner.removeDoneLoadingListener(listener);
    }

    @Override
    public boolean removeLoadStatusChangedListener(final LoadStatusChangedListener listener) {
        return mLoadableInner.removeLoadStatusChangedListener(listener);
    }

    /**
     * Removes the given listener.
     *
     * @param listener the listener to be removed
     * @return true if the listener was removed, otherwise false
     */
    public boolean removeTransactionStatusChangedListener(final TransactionStatusChangedListener listener) {
        return ListenerRunner.remove(mTransactionStatusChangedRunners, listener);
    }

    @Override
    public void retryLoadAsync() {
        mLoadableInner.retryLoadAsync();
    }
    public void rollbackTransaction() {
        mCoreGeodatabase.rollbackTransaction();
    }
    /**
     * Copy-on-write, so listeners can be added or removed while the core callback is looping over
     * the runners. The loop sees a snapshot taken when it started.
     */
    private final List<ListenerRunner<TransactionStatusChangedListener, TransactionStatusChangedEvent<Geodatabase>>> mTransactionStatusChangedRunners = new CopyOnWriteArrayList<>();
    /**
     * Event type for TransactionStatus events.
     *
     * @param <S> Geodatabase
     */
    public static final class TransactionStatusChangedEvent<S extends Geodatabase> extends EventObject {
        private final boolean mIsInTransaction;
        public TransactionStatusChangedEvent(final S source, final boolean isInTransaction) {
            super(source);
            mIsInTransaction = isInTransaction;
        }
        public boolean isInTransaction() {
            return mIsInTransaction;
        }
    }
    public interface TransactionStatusChangedListener extends EventListener {
        void transactionStatusChanged(TransactionStatusChangedEvent event);
    }
    private BooleanListener mCoreTransactionStatusChangedCallbackListener = new BooleanListener() {
        @Override
        public void onChanged(final boolean isInTransaction_) {
            // The event is not built when nobody listens. When there are listeners, one event
            // object is shared by all runners.
            if (!mTransactionStatusChangedRunners.isEmpty()) {
                TransactionStatusChangedEvent<Geodatabase> event = new TransactionStatusChangedEvent<>(Geodatabase.this, isInTransaction_);
                for (ListenerRunner<TransactionStatusChangedListener, TransactionStatusChangedEvent<Geodatabase>> runner : mTransactionStatusChangedRunners) {
                    runner.run(event);
                }
            }
        }
    };
    private Geodatabase(CoreGeodatabase coreGeodatabase_, boolean fromCache_) {
        mCoreGeodatabase = coreGeodatabase_;
        // Requests raised while loading are routed to this wrapper's request handler.
        mLoadableInner = new LoadableHelper(this, coreGeodatabase_, request -> handleRequest(request));
        // Without this registration, transaction status changes reported by the core never reach
        // the listeners added above.
        mCoreGeodatabase.setTransactionStatusChangedCallbackListener(mCoreTransactionStatusChangedCallbackListener);
        if(fromCache_){
            WRAPPER_CACHE.put(mCoreGeodatabase, this);
        }
    }
    /**
     * This is a static helper so the path is checked before this(...) runs, since a constructor
     * call must be the first statement.
     */
    private static CoreGeodatabase createCoreGeodatabase(String geodatabasePath_) {
        // A null or empty path is rejected before any core object is created.
        Preconditions.checkNotEmpty(geodatabasePath_, "geodatabasePath");
        return new CoreGeodatabase(geodatabasePath_);
    }
    /**
     * This creates a new core geodatabase and registers this wrapper in the cache.
     * createFromInternal on that core object then returns this same instance.
     */
    public Geodatabase(String geodatabasePath_) {
        this(createCoreGeodatabase(geodatabasePath_), true);
    }
}
