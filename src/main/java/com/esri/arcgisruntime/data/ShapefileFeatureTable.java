package com.esri.arcgisruntime.data;





import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.impl.request.RequestContext;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreShapefileFeatureTable;

import java.io.File;
import java.io.IOException;

/**
 * A feature table that reads its data from a shapefile stored in a local file.
 *
 * @see FeatureTable
 */
public final class ShapefileFeatureTable extends FeatureTable {
    
    /**
     * WRAPPER_CACHE calls this when getOrCreate has no wrapper for a core table. The flag is
     * false, so the constructor does not call WRAPPER_CACHE.add itself.
     */
    private static final WrapperCache.WrapperCallback<CoreShapefileFeatureTable, ShapefileFeatureTable> WRAPPER_CALLBACK =
            new WrapperCache.WrapperCallback<CoreShapefileFeatureTable, ShapefileFeatureTable>() {
                @Override
                public ShapefileFeatureTable create(CoreShapefileFeatureTable pCoreShapefileFeatureTable) {
                    return new ShapefileFeatureTable(pCoreShapefileFeatureTable,  /* pFromInternal */ false);
                }
            };
    private static final WrapperCache<CoreShapefileFeatureTable, ShapefileFeatureTable> WRAPPER_CACHE =
            new WrapperCache<>(WRAPPER_CALLBACK);
    
    /**
     * Handles the requests the core table raises through onRequestRequired.
     */
    private final RequestHandler mRequestHandler = new RequestHandler();

    /**
     * Validates the path before any wrapper exists. It is static so it can run inside the
     * this(...) call. Empty input, a missing path and a directory are all rejected, and the core
     * table gets the canonical path.
     */
    private static CoreShapefileFeatureTable createCoreTable(String pShapefilePath) {
        Preconditions.checkNotEmpty(pShapefilePath, "shapefilePath");
        final File lFile = new File(pShapefilePath);
        if (!(lFile.exists() && lFile.isFile())) {
            throw new IllegalArgumentException("The file " + pShapefilePath + " is not a valid shapefile path");
        }
        try {
            return new CoreShapefileFeatureTable(lFile.getCanonicalPath());
        }
        catch (IOException | SecurityException pE) {
            // IOException or SecurityException from resolving the canonical path becomes an
            // IllegalArgumentException, with the cause kept.
            throw new IllegalArgumentException("The file " + pShapefilePath + " is not accessible:", pE);
        }
    }

    /**
     * Creates a ShapefileFeatureTable from its internal.
     *
     * @param pCore internal CoreShapefileFeatureTable
     * @return ShapefileFeatureTable from its internal.
     *
     */
    public static ShapefileFeatureTable createFromInternal(CoreShapefileFeatureTable pCore) {
        // Goes through WRAPPER_CACHE rather than building a new wrapper. A null core table gives
        // null.
        return (pCore != null) ? WRAPPER_CACHE.get(pCore) : null;
    }

    /**
     * Constructs a ShapefileFeatureTable to access the data from the shapefile
     * file with the given path.
     *
     * @param pShapefilePath path to the shapefile.
     */
    public ShapefileFeatureTable(String pShapefilePath) {
        // Passing true makes the constructor register this new wrapper in WRAPPER_CACHE against
        // its core table.
        this(createCoreTable(pShapefilePath),  /* pFromInternal */ true);
    }

    // Implementation of close()
    public void close() {
        mCoreShapefileFeatureTable.close();
    }

    // Private storage for the shapefile info
    private ShapefileInfo mShapefileInfo;

    /**
     * Gets the shapefile info
     *
     * @return shapefile info
     * @see #getPath()
     */
    public ShapefileInfo getInfo() {
        // Fetched once and kept. If the core has no info, null is returned and the core is asked
        // again on the next call.
        if (mShapefileInfo == null) {
            mShapefileInfo = ShapefileInfo.createFromInternal(mCoreShapefileFeatureTable.getInfo());
        }
        return mShapefileInfo;
    }

    // Private storage for the shapefile path
    private String mShapefilePath;

    /**
     * Gets the path to the shapefile (.shp).
     *
     * @return path to the shapefile
     * @see #getInfo()
     */
    public String getPath() {
        // Read from the core on first use and kept. A null path is fetched again next time.
        if (mShapefilePath == null) {
            mShapefilePath = mCoreShapefileFeatureTable.getPath();
        }
        return mShapefilePath;
    }

    // Implementation of isSpatialIndexEnabled() : boolean
    public boolean isSpatialIndexEnabled() {;
        return mCoreShapefileFeatureTable.isSpatialIndexEnabled();
    }

    @Override
    protected void onRequestRequired(CoreRequest pRequest) {
        // The request context carries only the request URI. The other two arguments are null.
        mRequestHandler.handleRequest(pRequest, new RequestContext(pRequest.getUri(), null, null));
    }
    
    @Override
	public CoreShapefileFeatureTable getInternal() {
		return mCoreShapefileFeatureTable;
	}

	private final CoreShapefileFeatureTable mCoreShapefileFeatureTable;

    /**
     * Both creation paths end here. pFromInternal alone decides whether WRAPPER_CACHE.add is
     * called.
     */
    private ShapefileFeatureTable(CoreShapefileFeatureTable pCoreShapefileFeatureTable, boolean pFromInternal) {
        super(pCoreShapefileFeatureTable);
        mCoreShapefileFeatureTable = pCoreShapefileFeatureTable;
        if (pFromInternal) {
            WRAPPER_CACHE.put(pCoreShapefileFeatureTable, this);
        }
    }
}
