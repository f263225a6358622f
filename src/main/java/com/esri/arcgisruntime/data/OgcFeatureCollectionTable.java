package com.esri.arcgisruntime.data;








import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.impl.request.RequestContext;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreOGCFeatureCollectionTable;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.layers.OgcFeatureCollectionInfo;

import java.util.List;

public final class OgcFeatureCollectionTable extends FeatureTable {
    /**
     * The cache calls this for a core table first seen through createFromInternal. It passes false
     * because the cache stores the result itself.
     */
    private static final WrapperCache.WrapperCallback<CoreOGCFeatureCollectionTable, OgcFeatureCollectionTable> WRAPPER_CALLBACK = coreObject -> new OgcFeatureCollectionTable(coreObject, false);
    private static final WrapperCache<CoreOGCFeatureCollectionTable, OgcFeatureCollectionTable> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);

    private final CoreOGCFeatureCollectionTable mCoreOGCFeatureCollectionTable;
    private final RequestHandler mRequestHandler = new RequestHandler();

    /**
     * Initializes a new OGC API feature collection table using the feature collection info `ogcFeatureCollectionInfo`.
     *
     * @param ogcFeatureCollectionInfo OGC API feature collection info
     */
    public OgcFeatureCollectionTable(final OgcFeatureCollectionInfo ogcFeatureCollectionInfo) {
        // Both public constructors create a new core table and register this wrapper in the cache.
        this(createCoreFeatureCollectionTable(ogcFeatureCollectionInfo), true);
    }

    /**
     * Returns null for null input. Otherwise it returns one wrapper per core table.
     */
    public static OgcFeatureCollectionTable createFromInternal(final CoreOGCFeatureCollectionTable coreOGCFeatureCollectionTable_) {
        return coreOGCFeatureCollectionTable_ != null ? WRAPPER_CACHE.get(coreOGCFeatureCollectionTable_) : null;
    }

    /**
     * Gets the feature request mode that govern how data is requested and cached from the service.
     *
     * @return the FeatureRequestMode of the layer
     */
    public ServiceFeatureTable.FeatureRequestMode getFeatureRequestMode() {
        return CoreConverter.toFeatureRequestMode(mCoreOGCFeatureCollectionTable.getFeatureRequestMode());
    }

    /**
     * Gets the URL of the service that the feature collection table is connected to.
     *
     * @return the service URL
     */
    public String getUrl() {
        return mCoreOGCFeatureCollectionTable.getUrl();
    }

    /**
     * Passes a request for a web resource to the request handler.
     * @param request with properties on the request
     */
    @Override
    protected void onRequestRequired(final CoreRequest request) {
        mRequestHandler.handleRequest(request, new RequestContext(request.getUri(), null, null));
    }

    /**
     * Initiates a populate from service operation to retrieve data from the service and to populate the table.
     *
     * @param queryParameters the query parameters
     * @param appendResults   whether the data from the service is appended to the feature table
     * @param outfields       a list of fields to include into the query
     * @return ListenableFuture<FeatureQueryResult> future with the populated result
     */
    public ListenableFuture<FeatureQueryResult> populateFromServiceAsync(final QueryParameters queryParameters, final boolean appendResults, final List<String> outfields) {
        // Only queryParameters is checked here; outfields is handed to the converter as given.
        Preconditions.checkNotNull(queryParameters, "queryParameters");

        // The core operation takes a core vector of strings, so the Java list is converted before
        // the call.
        final CoreVector coreOutfields = ArrayConverter.toCoreVector(outfields, String.class);
        return new CoreTaskFuture<FeatureQueryResult>(mCoreOGCFeatureCollectionTable.populateFromService(queryParameters.getInternal(), appendResults, coreOutfields)) {
            @Override
            protected FeatureQueryResult convertResult(final CoreElement coreElement_) {
                // The task's result element is cast to FeatureQueryResult. An element of any other
                // type would fail here with a ClassCastException.
                return (FeatureQueryResult) ArrayConverter.fromCoreElement(coreElement_);
            }
        };
    }

    /**
     * Sets the feature request mode that govern how data is requested and cached from the service.
     *
     * @param requestMode the FeatureRequestMode to be set
     */
    public void setFeatureRequestMode(final ServiceFeatureTable.FeatureRequestMode requestMode) {
        // A null mode is rejected before conversion. The failure message names it
        // featureRequestMode.
        Preconditions.checkNotNull(requestMode, "featureRequestMode");
        mCoreOGCFeatureCollectionTable.setFeatureRequestMode(CoreConverter.toCoreFeatureRequestMode(requestMode));
    }

    /**
     * Initializes a new OGC API feature collection table using the feature collection url `ogcFeatureCollectionUrl` and the collection id `collectionId`.
     *
     * @param ogcFeatureCollectionUrl OGC API feature collection url
     * @param collectionId            OGC API feature collection id
     */
    public OgcFeatureCollectionTable(final String ogcFeatureCollectionUrl, final String collectionId) {
        this(createCoreFeatureCollectionTableFromUrl(ogcFeatureCollectionUrl, collectionId), true);
    }

    /**
     * This is static so the info is checked before this(...) passes its core object on.
     */
    private static CoreOGCFeatureCollectionTable createCoreFeatureCollectionTable(final OgcFeatureCollectionInfo ogcFeatureCollectionInfo) {
        Preconditions.checkNotNull(ogcFeatureCollectionInfo, "ogcFeatureCollectionInfo");
        return new CoreOGCFeatureCollectionTable(ogcFeatureCollectionInfo.getInternal());
    }

    @Override
    public CoreOGCFeatureCollectionTable getInternal() {
        return mCoreOGCFeatureCollectionTable;
    }

    private OgcFeatureCollectionTable(CoreOGCFeatureCollectionTable coreOGCFeatureCollectionTable_, boolean fromCache_) {
        super(coreOGCFeatureCollectionTable_);
        mCoreOGCFeatureCollectionTable = coreOGCFeatureCollectionTable_;

        if (fromCache_) {
            WRAPPER_CACHE.put(mCoreOGCFeatureCollectionTable, this);
        }
    }

    /**
     * The url and the collection id must both be non-empty. Both are checked before any core table
     * is created.
     */
    private static CoreOGCFeatureCollectionTable createCoreFeatureCollectionTableFromUrl(final String ogcFeatureCollectionUrl, final String collectionId) {
        Preconditions.checkNotEmpty(ogcFeatureCollectionUrl, "url");
        Preconditions.checkNotEmpty(collectionId, "collectionId");
        return new CoreOGCFeatureCollectionTable(ogcFeatureCollectionUrl, collectionId);
    }
}
