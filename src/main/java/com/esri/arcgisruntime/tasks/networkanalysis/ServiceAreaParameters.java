package com.esri.arcgisruntime.tasks.networkanalysis;

import com.esri.arcgisruntime.impl.util.ArrayConverter;




import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.ListWrapper;
import com.esri.arcgisruntime.internal.tasks.networkanalysis.EnumConverter;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.data.ArcGISFeatureTable;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.jni.CoreDateTime;
import com.esri.arcgisruntime.internal.jni.CoreServiceAreaParameters;

import java.util.Calendar;
import java.util.List;

/**
 * Parameters for calculating service areas around facilities, including the
 * facilities, barriers, polygon options and other settings that affect the
 * service area analysis.
 */
public final class ServiceAreaParameters {
    
    /**
     * For internal use only.
     * 
     * @param coreServiceAreaParameters a CoreServiceAreaParameters object
     * @return new ServiceAreaParameters instance, or null if the argument is null
     */
    public static ServiceAreaParameters createFromInternal(
    		CoreServiceAreaParameters coreServiceAreaParameters) {
        // Null in gives null out, so callers must handle a null result.
        return coreServiceAreaParameters != null ? new ServiceAreaParameters(
                coreServiceAreaParameters) : null;
    }

    /**
     * Removes all of the facilities.
     */
    public void clearFacilities() {
        // The clear methods touch only the native object; no cached field holds facilities or
        // barriers, so nothing here needs resetting.
        mCoreServiceAreaParameters.clearFacilities();
    }

    /**
     * Removes all of the point barriers.
     */
    public void clearPointBarriers() {
        mCoreServiceAreaParameters.clearPointBarriers();
    }

    /**
     * Removes all of the polygon barriers.
     */
    public void clearPolygonBarriers() {
        mCoreServiceAreaParameters.clearPolygonBarriers();
    }

    /**
     * Removes all of the polyline barriers.
     */
    public void clearPolylineBarriers() {
        mCoreServiceAreaParameters.clearPolylineBarriers();
    }

    /**
     * Returns a list containing the names of the network attributes that will
     * be accumulated.
     * 
     * @return a list of Strings
     */
    public List<String> getAccumulateAttributeNames() {
        if (mAccumulateAttributeNames == null) {
            // The wrapper over the native list is built on first call; later calls return the same
            // wrapper.
            mAccumulateAttributeNames = new ListWrapper<>(
                    mCoreServiceAreaParameters.getAccumulateAttributeNames());
        }
        return mAccumulateAttributeNames;
    }

    /**
     * Gets the list of default impedance cutoffs.
     * 
     * @return a List of Double values
     */
    public List<Double> getDefaultImpedanceCutoffs() {
        if (mDefaultImpedanceCutoffs == null) {
            // Same caching as the accumulate attribute names.
            mDefaultImpedanceCutoffs = new ListWrapper<>(
                    mCoreServiceAreaParameters.getDefaultImpedanceCutoffs());
        }
        return mDefaultImpedanceCutoffs;
    }

    /**
     * Returns a value that governs how the polygon geometry appears at the
     * impedance cutoffs.
     * 
     * @return a <code>ServiceAreaPolygonCutoffGeometry</code> object
     */
    public ServiceAreaPolygonCutoffGeometry getGeometryAtCutoff() {
        return EnumConverter.convert(mCoreServiceAreaParameters.getGeometryAtCutoff());
    }

    /**
     * Returns a value that governs how geometries from different facilities
     * overlap.
     * 
     * @return a <code>ServiceAreaOverlapGeometry</code> object
     */
    public ServiceAreaOverlapGeometry getGeometryAtOverlap() {
        return EnumConverter.convert(mCoreServiceAreaParameters.getGeometryAtOverlap());
    }

    /**
     * For internal use only.
     * 
     * @return a CoreServiceAreaParameters
     */
    public CoreServiceAreaParameters getInternal() {
        return mCoreServiceAreaParameters;
    }

    /**
     * Returns the spatial reference of the service area's output geometry.
     * 
     * @return a SpatialReference object
     */
    public SpatialReference getOutputSpatialReference() {
        if (mOutputSpatialReference == null) {
            // Cached after the first read; setOutputSpatialReference also writes this field.
            mOutputSpatialReference = SpatialReference
                    .createFromInternal(
                    		mCoreServiceAreaParameters.getOutputSpatialReference());
        }
        return mOutputSpatialReference;
    }

    /**
     * Returns the polygon buffer distance.
     * 
     * @return a double
     */
    public double getPolygonBufferDistance() {
        // Not cached; read from the native object on each call.
        return mCoreServiceAreaParameters.getPolygonBufferDistance();
    }

    /**
     * Returns the detail of the polygon geometry in the output service area.
     * 
     * @return a ServiceAreaPolygonDetail object
     */
    public ServiceAreaPolygonDetail getPolygonDetail() {
        return EnumConverter.convert(mCoreServiceAreaParameters.getPolygonDetail());
    }

    /**
     * Retrieves the WHERE clause used to search for the given field.
     * 
     * @param fieldName the name of the field
     * @return a String query
     */
    public String getSearchWhereClause(String fieldName) {
        // Read per field name from the native object on each call; the name is passed through
        // unchanged.
        return mCoreServiceAreaParameters.getSearchWhereClause(fieldName);
    }

    /**
     * Returns the start time of the analysis.
     * 
     * @return a Calendar object, or null if none is set
     */
    public Calendar getStartTime() {
        if (mStartTime == null) {
            // The cache is filled only when a date exists. With none set, every call queries again
            // and returns null.
            CoreDateTime dateTime = mCoreServiceAreaParameters.getStartTime();
            if (dateTime != null) {
                try {
                    mStartTime = CoreConverter.convert(dateTime);
                } finally {
                    // In finally so a() runs on the native date-time even when the conversion
                    // throws.
                    dateTime.dispose();
                }
            }
        }
        return mStartTime;
    }

    /**
     * Returns a value that governs the direction of traversal for the service
     * area analysis.
     * 
     * @return a <code>TravelDirection</code> object
     */
    public TravelDirection getTravelDirection() {
        return EnumConverter.convert(mCoreServiceAreaParameters.getTravelDirection());
    }

    /**
     * Gets the travel mode that will be used for the analysis.
     * 
     * @return a TravelMode object
     */
    public TravelMode getTravelMode() {
        // Cached after the first read; setTravelMode also writes this field.
        if (mTravelMode == null) {
            mTravelMode = TravelMode.createFromInternal(
            		mCoreServiceAreaParameters.getTravelMode());
        }
        return mTravelMode;
    }

    /**
     * Returns whether the results will include the point barriers.
     * 
     * @return true if point barriers are returned
     */
    public boolean isReturnPointBarriers() {
        return mCoreServiceAreaParameters.isReturnPointBarriers();
    }

    /**
     * Returns whether the results will include the polygon barriers.
     * 
     * @return true if polygon barriers are returned
     */
    public boolean isReturnPolygonBarriers() {
        return mCoreServiceAreaParameters.isReturnPolygonBarriers();
    }

    /**
     * Returns whether the results include service area polygons.
     * 
     * @return true if polygons are returned
     */
    public boolean isReturnPolygons() {
        return mCoreServiceAreaParameters.isReturnPolygons();
    }

    /**
     * Returns whether the results will include the polyline barriers.
     * 
     * @return true if polyline barriers are returned
     */
    public boolean isReturnPolylineBarriers() {
        return mCoreServiceAreaParameters.isReturnPolylineBarriers();
    }

    /**
     * Returns whether the results include service area polylines.
     * 
     * @return true if polylines are returned
     */
    public boolean isReturnPolylines() {
        return mCoreServiceAreaParameters.isReturnPolylines();
    }

    /**
     * Sets the facilities that define the starting points of the service areas.
     * 
     * @param facilities facilities to set, must not be null
     */
    public void setFacilities(Iterable<ServiceAreaFacility> facilities) {
        // Checked first, then converted along with its element class and handed to the native
        // object in one call.
        Preconditions.checkNotNull(facilities, "facilities");
        mCoreServiceAreaParameters.setFacilities(ArrayConverter.toCoreVector(facilities, ServiceAreaFacility.class));
    }

    /**
     * Sets how the polygon geometry appears at the impedance cutoffs.
     * 
     * @param geometryAtCutoff the type of geometry to set, must not be null
     * @see #getGeometryAtCutoff()
     */
    public void setGeometryAtCutoff(ServiceAreaPolygonCutoffGeometry geometryAtCutoff) {
        // Each enum setter passes the value to f.b before converting it with c.a.
        Preconditions.checkNotNull(geometryAtCutoff, "geometryAtCutoff");
        mCoreServiceAreaParameters.setGeometryAtCutoff(EnumConverter.convert(geometryAtCutoff));
    }

    /**
     * Sets how geometries from different facilities overlap.
     * 
     * @param overlapGeometry the type of overlap geometry to set, must not be null
     * @see #getGeometryAtOverlap()
     */
    public void setGeometryAtOverlap(ServiceAreaOverlapGeometry overlapGeometry) {
        Preconditions.checkNotNull(overlapGeometry, "geometryAtOverlap");
        mCoreServiceAreaParameters.setGeometryAtOverlap(EnumConverter.convert(overlapGeometry));
    }

    /**
     * Sets the spatial reference of the service area's output geometry.
     * 
     * @param outputSpatialReference the output spatial reference, must not be null
     * @see #getOutputSpatialReference()
     */
    public void setOutputSpatialReference(SpatialReference outputSpatialReference) {
        Preconditions.checkNotNull(outputSpatialReference, "outputSpatialReference");
        // The cache is written before the native call, so if that call throws,
        // getOutputSpatialReference still returns the new reference.
        mOutputSpatialReference = outputSpatialReference;
        mCoreServiceAreaParameters.setOutputSpatialReference(outputSpatialReference.getInternal());
    }

    /**
     * Sets the point barriers.
     * 
     * @param pointBarriers point barriers to set, must not be null
     */
    public void setPointBarriers(Iterable<PointBarrier> pointBarriers) {
        // All three Iterable barrier setters pass the name "barriers" here, not their own
        // parameter name.
        Preconditions.checkNotNull(pointBarriers, "barriers");
        mCoreServiceAreaParameters.setPointBarriers(ArrayConverter.toCoreVector(pointBarriers, PointBarrier.class));
    }

    /**
     * Sets the polygon barriers.
     * 
     * @param polygonBarriers polygon barriers to set, must not be null
     */
    public void setPolygonBarriers(Iterable<PolygonBarrier> polygonBarriers) {
        Preconditions.checkNotNull(polygonBarriers, "barriers");
        mCoreServiceAreaParameters.setPolygonBarriers(ArrayConverter.toCoreVector(polygonBarriers, PolygonBarrier.class));
    }

    /**
     * Sets the polygon buffer distance.
     * 
     * @param polygonBufferDistance the polygon buffer distance
     * @see #getPolygonBufferDistance()
     */
    public void setPolygonBufferDistance(double polygonBufferDistance) {
        mCoreServiceAreaParameters.setPolygonBufferDistance(polygonBufferDistance);
    }

    /**
     * Sets the detail of the polygon geometry in the output service area.
     * 
     * @param polygonDetail the detail of the polygon geometry, must not be null
     * @see #getPolygonDetail()
     */
    public void setPolygonDetail(ServiceAreaPolygonDetail polygonDetail) {
        Preconditions.checkNotNull(polygonDetail, "polygonDetail");
        mCoreServiceAreaParameters.setPolygonDetail(EnumConverter.convert(polygonDetail));
    }

    /**
     * Sets the polyline barriers.
     * 
     * @param polylineBarriers barriers to set, must not be null
     */
    public void setPolylineBarriers(Iterable<PolylineBarrier> polylineBarriers) {
        Preconditions.checkNotNull(polylineBarriers, "barriers");
        mCoreServiceAreaParameters.setPolylineBarriers(ArrayConverter.toCoreVector(polylineBarriers, PolylineBarrier.class));
    }

    /**
     * Sets whether the results will include the point barriers.
     * 
     * @param returnBarriers true to return point barriers
     * @see #isReturnPointBarriers()
     */
    public void setReturnPointBarriers(boolean returnBarriers) {
        mCoreServiceAreaParameters.setReturnPointBarriers(returnBarriers);
    }

    /**
     * Sets whether the results will include the polygon barriers.
     * 
     * @param returnBarriers true to return polygon barriers
     * @see #isReturnPolygonBarriers()
     */
    public void setReturnPolygonBarriers(boolean returnBarriers) {

        mCoreServiceAreaParameters.setReturnPolygonBarriers(returnBarriers);
    }

    /**
     * Sets whether the results include service area polygons.
     * 
     * @param returnPolygons true to return polygons
     * @see #isReturnPolygons()
     */
    public void setReturnPolygons(boolean returnPolygons) {
        mCoreServiceAreaParameters.setReturnPolygons(returnPolygons);
    }

    /**
     * Sets whether the results will include the polyline barriers.
     * 
     * @param returnBarriers true to return polyline barriers
     * @see #isReturnPolylineBarriers()
     */
    public void setReturnPolylineBarriers(boolean returnBarriers) {

        mCoreServiceAreaParameters.setReturnPolylineBarriers(returnBarriers);
    }

    /**
     * Sets whether the results include service area polylines.
     * 
     * @param returnPolylines true to return polylines
     * @see #isReturnPolylines()
     */
    public void setReturnPolylines(boolean returnPolylines) {
        mCoreServiceAreaParameters.setReturnPolylines(returnPolylines);
    }

    /**
     * Sets the WHERE clause used to search for the given field.
     * 
     * @param fieldName the name of the field
     * @param whereClause the WHERE clause
     */
    public void setSearchWhereClause(String fieldName, String whereClause) {
        mCoreServiceAreaParameters.setSearchWhereClause(fieldName, whereClause);
    }

    /**
     * Sets the start time of the analysis.
     * 
     * @param startTime start time to set, or null to clear it
     * @see #getStartTime()
     */
    public void setStartTime(Calendar startTime) {
    	if (startTime != null) {
	        // Only the instant crosses over, as epoch milliseconds: a Calendar 1.5 seconds past
	        // the epoch gives 1500. The Calendar's time zone is not passed.
	        CoreDateTime coreDateTime = CoreDateTime.fromMillis(startTime.getTimeInMillis());
	        // When conversion gives null, the native start time is left as it was, while the field
	        // below still takes the new Calendar.
	        if (coreDateTime != null) {
	            try {
	                mCoreServiceAreaParameters.setStartTime(coreDateTime);
	            } finally {
	                // a() runs on the temporary even if the native setter throws.
	                coreDateTime.dispose();
	            }
	        }
    	} else {
    		// The cast selects the CoreDateTime overload among the several one-argument a(...)
    		// methods.
    		mCoreServiceAreaParameters.setStartTime((CoreDateTime) null);
    	}
        // Assigned in both branches, so getStartTime returns exactly this Calendar, or re-reads
        // the native side when it is null.
        mStartTime = startTime;
    }

    /**
     * Sets the direction of traversal for the service area analysis.
     * 
     * @param travelDirection the direction of traversal, must not be null
     * @see #getTravelDirection()
     */
    public void setTravelDirection(TravelDirection travelDirection) {
        Preconditions.checkNotNull(travelDirection, "travelDirection");
        mCoreServiceAreaParameters.setTravelDirection(EnumConverter.convert(travelDirection));
    }

    /**
     * Sets the travel mode to be used for the analysis.
     * 
     * @param travelMode the travel mode to set, must not be null
     * @see #getTravelMode()
     */
    public void setTravelMode(TravelMode travelMode) {
        Preconditions.checkNotNull(travelMode, "travelMode");
        // Native first, then cache, so if the native call throws the cached mode is unchanged.
        mCoreServiceAreaParameters.setTravelMode(travelMode.getInternal());
        mTravelMode = travelMode;
    }

    /**
     * Sets the facilities from the specified feature table using the specified
     * query parameters.
     *
     * @param featureTable the feature table that contains the facilities
     * @param queryParams the query parameters for selecting facilities
     */
    public void setFacilities(ArcGISFeatureTable featureTable, QueryParameters queryParams) {
        // Both arguments go through f.b before either getInternal call is made.
        Preconditions.checkNotNull(featureTable, "featureTable");
        Preconditions.checkNotNull(queryParams, "queryParameters");
        // The table-and-query overloads keep no cached copy; the selection lives only in the
        // native object.
        mCoreServiceAreaParameters.setFacilities(featureTable.getInternal(), queryParams.getInternal());
    }

    /**
     * Sets the point barriers from the specified feature table using the
     * specified query parameters.
     *
     * @param featureTable the feature table that contains the point barriers
     * @param queryParams the query parameters for selecting point barriers
     */
    public void setPointBarriers(ArcGISFeatureTable featureTable, QueryParameters queryParams) {
        Preconditions.checkNotNull(featureTable, "featureTable");
        Preconditions.checkNotNull(queryParams, "queryParameters");
        mCoreServiceAreaParameters.setPointBarriers(featureTable.getInternal(), queryParams.getInternal());
    }

    /**
     * Sets the polygon barriers from the specified feature table using the
     * specified query parameters.
     *
     * @param featureTable the feature table that contains the polygon barriers
     * @param queryParams the query parameters for selecting polygon barriers
     */
    public void setPolygonBarriers(ArcGISFeatureTable featureTable, QueryParameters queryParams) {
        Preconditions.checkNotNull(featureTable, "featureTable");
        Preconditions.checkNotNull(queryParams, "queryParameters");
        mCoreServiceAreaParameters.setPolygonBarriers(featureTable.getInternal(), queryParams.getInternal());
    }

    /**
     * Sets the polyline barriers from the specified feature table using the
     * specified query parameters.
     *
     * @param featureTable the feature table that contains the polyline barriers
     * @param queryParams the query parameters for selecting polyline barriers
     */
    public void setPolylineBarriers(ArcGISFeatureTable featureTable, QueryParameters queryParams) {
        Preconditions.checkNotNull(featureTable, "featureTable");
        Preconditions.checkNotNull(queryParams, "queryParameters");
        mCoreServiceAreaParameters.setPolylineBarriers(featureTable.getInternal(), queryParams.getInternal());
    }

	/**
	 * For internal use only.
	 * 
	 * @param coreServiceAreaParameters a CoreServiceAreaParameters object
	 */
	private ServiceAreaParameters(CoreServiceAreaParameters coreServiceAreaParameters) {
        // Reached only through createFromInternal, which never passes null.
        mCoreServiceAreaParameters = coreServiceAreaParameters;
    }

    /**
     * Final and set once; every getter and setter goes through it.
     */
    private final CoreServiceAreaParameters mCoreServiceAreaParameters;

    private List<Double> mDefaultImpedanceCutoffs;
    private List<String> mAccumulateAttributeNames;
    private TravelMode mTravelMode;
    private SpatialReference mOutputSpatialReference;
    private Calendar mStartTime;
}
