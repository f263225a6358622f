package com.esri.arcgisruntime.data;






import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.impl.request.RequestContext;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.arcgisservices.RelationshipInfo;
import com.esri.arcgisruntime.internal.jni.CoreGeodatabaseFeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreRequest;

import java.util.Calendar;

/**
 * A feature table of a geodatabase.
 */
public final class GeodatabaseFeatureTable extends ArcGISFeatureTable {

    private static final WrapperCache.WrapperCallback<CoreGeodatabaseFeatureTable, GeodatabaseFeatureTable> WRAPPER_CALLBACK = new WrapperCache.WrapperCallback<CoreGeodatabaseFeatureTable, GeodatabaseFeatureTable>() {
        @Override
        public GeodatabaseFeatureTable create(final CoreGeodatabaseFeatureTable coreObject) {
            return new GeodatabaseFeatureTable(coreObject, false);
        }
    };
    private static final WrapperCache<CoreGeodatabaseFeatureTable, GeodatabaseFeatureTable> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);

    /**
     * This is static so both arguments are checked before this(...) hands a core table to the
     * superclass constructor.
     */
    private static CoreGeodatabaseFeatureTable createCoreFeatureTable(GeodatabaseFeatureTable table, RelationshipInfo relationshipInfo){
        Preconditions.checkNotNull(table, "table");
        Preconditions.checkNotNull(relationshipInfo, "relationshipInfo");
        return new CoreGeodatabaseFeatureTable(table.getInternal(), relationshipInfo.getInternal());
    }

    /**
     * Returns null for null input. Otherwise it returns the single cached wrapper for the core
     * table.
     */
    public static GeodatabaseFeatureTable createFromInternal(final CoreGeodatabaseFeatureTable coreFeatureTable_) {
        return coreFeatureTable_ != null ? WRAPPER_CACHE.get(coreFeatureTable_) : null;
    }

    /**
     * This holds the Geodatabase wrapper, not a core object, and is filled on the first
     * getGeodatabase call. If the core reports no geodatabase, it stays null and is asked for
     * again on each call.
     */
    private Geodatabase mCoreGeodatabase;
    private final RequestHandler mRequestHandler = new RequestHandler();
    private final CoreGeodatabaseFeatureTable mCoreGeodatabaseFeatureTable;

    /**
     * Gets the geodatabase that contains the feature table.
     * @return an existing {@link Geodatabase} or null if the feature table is not part of a geodatabase.
     */
    public Geodatabase getGeodatabase() {
        if (mCoreGeodatabase == null) {
            mCoreGeodatabase = Geodatabase.createFromInternal(mCoreGeodatabaseFeatureTable.getGeodatabase());
        }
        return mCoreGeodatabase;
    }

    /**
     * Determines whether the table has any features that have been modified locally at or after the given
     * calendar.
     *
     * @param calendar the calendar to compare the features to
     * @return true if there are any local features that have been edited at or after calendar. False otherwise.
     **/
    public boolean hasLocalEditsSince(final Calendar calendar) {
        // A null calendar is rejected before it is converted to a core date-time.
        Preconditions.checkNotNull(calendar, "calendar");

        return mCoreGeodatabaseFeatureTable.hasLocalEditsSince(CoreConverter.toCoreDateTime(calendar));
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
     * This builds a new core table from an existing table and a relationship. The wrapper is
     * cached, so lookups of its core table return this instance.
     */
    public GeodatabaseFeatureTable(GeodatabaseFeatureTable table, RelationshipInfo relationshipInfo) {
        this(createCoreFeatureTable(table, relationshipInfo), true);
    }

    private GeodatabaseFeatureTable(CoreGeodatabaseFeatureTable coreGeodatabaseFeatureTable_, boolean fromCache_) {
        super(coreGeodatabaseFeatureTable_);
        mCoreGeodatabaseFeatureTable = coreGeodatabaseFeatureTable_;

        if (fromCache_) {
            WRAPPER_CACHE.put(mCoreGeodatabaseFeatureTable, this);
        }
    }

    @Override
    public CoreGeodatabaseFeatureTable getInternal() {
        return mCoreGeodatabaseFeatureTable;
    }
}
