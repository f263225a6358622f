package com.esri.arcgisruntime.tasks.networkanalysis;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.UnitSystem;
import com.esri.arcgisruntime.internal.tasks.networkanalysis.EnumConverter;
import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.impl.util.ListWrapper;
import com.esri.arcgisruntime.impl.util.ListenableListImpl;
import com.esri.arcgisruntime.data.ArcGISFeatureTable;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.jni.CoreDateTime;
import com.esri.arcgisruntime.internal.jni.CoreRouteParameters;
import com.esri.arcgisruntime.internal.jni.CoreVector;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Provides configuration parameters for the execution and results of a route solve.
 */
public final class RouteParameters { 

  private final CoreRouteParameters mCoreRouteParameters;

  private RouteParameters(CoreRouteParameters coreRouteParameters) {
    mCoreRouteParameters = coreRouteParameters;
  }
  
  /**
   * Null in gives null out.
   */
  public static RouteParameters createFromInternal(CoreRouteParameters coreRouteParameters) {
    return (coreRouteParameters != null) ? new RouteParameters(coreRouteParameters) : null;
  }

  public CoreRouteParameters getInternal() {
    return mCoreRouteParameters;
  }

  /**
   * Removes all of the barriers represented by point geometry that have been added to the route parameters.
   *
   * @see #setPointBarriers(Iterable)
   * @see #getPointBarriers()
   * @see #setPointBarriers(ArcGISFeatureTable, QueryParameters)
   */
  public void clearPointBarriers() {
    // A cached list that has been handed out is emptied first, so it does not keep barriers the
    // core no longer holds. If the list was never requested there is nothing to clear.
    clearList(mPointBarriers);
    mCoreRouteParameters.clearPointBarriers();
  }
  
  /**
   * Removes all of the barriers represented by a polygon geometry that have been added to the route parameters.
   *
   * @see #setPolygonBarriers(Iterable) 
   * @see #getPolygonBarriers()
   * @see #setPolygonBarriers(ArcGISFeatureTable, QueryParameters)
   */
  public void clearPolygonBarriers() {
    // Same order as clearPointBarriers: cached list first, then the core parameters.
    clearList(mPolygonBarriers);
    mCoreRouteParameters.clearPolygonBarriers();
  }
  
  /**
   * Removes all of the barriers represented by a polyline geometry that have been added to the route parameters.
   *
   * @see #setPolylineBarriers(Iterable) 
   * @see #getPolylineBarriers()
   * @see #setPolylineBarriers(ArcGISFeatureTable, QueryParameters)
   */
  public void clearPolylineBarriers() {
    // Same order as clearPointBarriers: cached list first, then the core parameters.
    clearList(mPolylineBarriers);
    mCoreRouteParameters.clearPolylineBarriers();
  }

  /**
   * Removes all of the stops that have been added to the route parameters.
   *
   * @see #getStops()
   * @see #setStops(Iterable)
   * @see #setStops(ArcGISFeatureTable, QueryParameters)
   */
  public void clearStops() {
    // Same order as clearPointBarriers: cached list first, then the core parameters.
    clearList(mStops);
    mCoreRouteParameters.clearStops();
  }

  /**
   * The names of the attributes that will be accumulated for a route.
   * 
   * @return a list of attribute names
   */
  public List<String> getAccumulateAttributeNames() {
    // Backed by the core collection; created once and then returned as the same instance.
    if (mAccumulateAttributeNames == null) {
      mAccumulateAttributeNames = new ListWrapper<>(mCoreRouteParameters.getAccumulateAttributeNames());
    }

    return mAccumulateAttributeNames;
  }
  
  /**
   * The unit measures to use when providing driving directions.
   * 
   * @return the unit measures to use when providing driving directions.
   */
  public UnitSystem getDirectionsDistanceUnits() {
    return CoreConverter.toUnitSystem(mCoreRouteParameters.getDirectionsDistanceUnits());
  }

  /**
   * The language of the returned driving directions.
   * 
   * @return the language of the returned driving directions 
   */
  public String getDirectionsLanguage() {
    return mCoreRouteParameters.getDirectionsLanguage();
  }
  
  /**
   * The style of the returned driving directions.
   * 
   * @return the style of the returned driving directions
   */
  public DirectionsStyle getDirectionsStyle() {
    return EnumConverter.convert(mCoreRouteParameters.getDirectionsStyle());
  }
  
  /**
   * The spatial reference of the route geometry for the returned route.
   * 
   * @return the spatial reference of the route geometry for the returned route
   */
  public SpatialReference getOutputSpatialReference() {
    // Read from the core once; setOutputSpatialReference replaces this cached value.
    if (mOutputSpatialReference == null) {
      mOutputSpatialReference = SpatialReference.createFromInternal(mCoreRouteParameters.getOutputSpatialReference());
    }
    return mOutputSpatialReference;
  }
  
  /**
   * A collection of point barriers added to the route analysis. Changes to the list are passed on to the route
   * parameters.
   *
   * @see #clearPointBarriers()
   */
  @Deprecated
  public List<PointBarrier> getPointBarriers() {
    if (mPointBarriers == null) {

      // The list begins from a new, empty core vector.
      CoreVector coreBarriers = ArrayConverter.toCoreVector(new ArrayList<>(), PointBarrier.class);

      // Every change to the list pushes its whole core vector into the route parameters, replacing
      // the point barriers held there.
      mPointBarriers = new ListenableListImpl<PointBarrier>(null, coreBarriers,
          event -> mCoreRouteParameters.setPointBarriers(mPointBarriers.getInternal()));
    }

    return mPointBarriers;
  }
  
  /**
   * A collection of polygon barriers added to the route analysis. Changes to the list are passed on to the route
   * parameters.
   *
   * @see #clearPolygonBarriers()
   */
  @Deprecated
  public List<PolygonBarrier> getPolygonBarriers() {
    if (mPolygonBarriers == null) {

      // Begins empty; every change replaces the polygon barriers in the core with the whole list.
      CoreVector coreBarriers = ArrayConverter.toCoreVector(new ArrayList<>(), PolygonBarrier.class);

      mPolygonBarriers = new ListenableListImpl<PolygonBarrier>(null, coreBarriers,
          event -> mCoreRouteParameters.setPolygonBarriers(mPolygonBarriers.getInternal()));
    }

    return mPolygonBarriers;
  }

  /**
   * A collection of line barriers added to the route analysis. Changes to the list are passed on to the route
   * parameters.
   *
   * @see #clearPolylineBarriers()
   */
  @Deprecated
  public List<PolylineBarrier> getPolylineBarriers() {
    if (mPolylineBarriers == null) {

      // Begins empty; every change replaces the polyline barriers in the core with the whole list.
      CoreVector coreBarriers = ArrayConverter.toCoreVector(new ArrayList<>(), PolylineBarrier.class);

      mPolylineBarriers = new ListenableListImpl<PolylineBarrier>(null, coreBarriers,
          event -> mCoreRouteParameters.setPolylineBarriers(mPolylineBarriers.getInternal()));
    }

    return mPolylineBarriers;
  }
  
  /**
   * The shape type of the returned route geometry.
   * 
   * @return the shape type of the returned route geometry
   */
  public RouteShapeType getRouteShapeType() {
    return EnumConverter.convert(mCoreRouteParameters.getRouteShapeType());
  }
  
  /**
   * Get the where clause used to query a network data source.
   * 
   * @param netWorkDataSourceName the network data source name.
   * @return the where clause used to query a network data source.
   */
  public String getSearchWhereClause(String netWorkDataSourceName) {
    return mCoreRouteParameters.getSearchWhereClause(netWorkDataSourceName);
  }

  /**
   * The start time of the route.
   * 
   * @return the start time, or {@code null} if none is set
   */
  public Calendar getStartTime() {
    // Only a non-null time is cached, so with no start time set the core is asked again on each
    // call.
    if (mStartTime == null) {
      CoreDateTime coreDateTime = mCoreRouteParameters.getStartTime();
      
      if (coreDateTime != null) {
        try {
          mStartTime = CoreConverter.toCalendar(coreDateTime);
        } finally {
          // The native date is freed in finally, even if the conversion throws.
          coreDateTime.dispose();
        }
      }
    }

    return mStartTime;
  }
  
  /**
   * A collection of stops added to the route analysis. Changes to the list are passed on to the route parameters.
   *
   * @see #clearStops()
   */
  @Deprecated
  public List<Stop> getStops() {
    if (mStops == null) {

      // Begins empty; every change replaces the stops in the core with the whole list.
      CoreVector coreStops = ArrayConverter.toCoreVector(new ArrayList<>(), Stop.class);

      mStops = new ListenableListImpl<Stop>(null, coreStops,
          event -> mCoreRouteParameters.setStops(mStops.getInternal()));
    }

    return mStops; 
  }
  
  /**
   * The travel mode to use when computing the route.
   * 
   * @return the travel mode to use when computing the route.
   */
  public TravelMode getTravelMode() {
    // Read from the core once; setTravelMode replaces this cached value.
    if (mTravelMode == null) {
      mTravelMode = TravelMode.createFromInternal(mCoreRouteParameters.getTravelMode());
    }

    return mTravelMode;
  }
  
  /**
   * Indicates if a solver can re-sequence the order of the route's stops.
   *
   * @return true if a solver can re-sequence the order of the route's stops; false otherwise.
   */
  public boolean isFindBestSequence() {
    return mCoreRouteParameters.isFindBestSequence();
  }
  
  /**
   * Defines whether to keep the first stop in place.
   *
   * @return true if the first stop is preserved.
   */
  public boolean isPreserveFirstStop() {
    return mCoreRouteParameters.isPreserveFirstStop();
  }
  
  /**
   * Defines whether to keep the last stop in place.
   *
   * @return true if the last stop is preserved.
   */
  public boolean isPreserveLastStop() {
    return mCoreRouteParameters.isPreserveLastStop();
  }
  
  /**
   * Indicates if driving directions will be generated and returned with the route.
   *
   * @return true if driving directions will be generated and returned with the route.
   * @see RouteResult#getRoutes()
   */
  public boolean isReturnDirections() {
    return mCoreRouteParameters.isReturnDirections();
  }
  
  /**
   * Indicates if the result will contain point barriers. 
   *
   * @return true if the result will contain point barriers; false otherwise.
   */
  public boolean isReturnPointBarriers() {
    return mCoreRouteParameters.isReturnPointBarriers();
  }
  
  /**
   * Indicates if the result will contain polygon barriers. 
   * 
   * @return true if the result will contain polygon barriers; false otherwise.
   */
  public boolean isReturnPolygonBarriers() {
    return mCoreRouteParameters.isReturnPolygonBarriers();
  }
  
  /**
   * Indicates if the result will return polyline barriers.
   *
   * @return true if the result will return polyline barriers; false otherwise.
   */
  public boolean isReturnPolylineBarriers() {
    return mCoreRouteParameters.isReturnPolylineBarriers();
  }
  
  /**
   * Indicates if routes will be generated and returned with the result.
   * 
   * @return true if routes will be generated and returned with the result; false otherwise.
   */
  public boolean isReturnRoutes() {
    return mCoreRouteParameters.isReturnRoutes();
  }
  
  /**
   * Indicates if the result will return stops. 
   * 
   * @return true if the result will return stops; false otherwise.
   */
  public boolean isReturnStops() {
    return mCoreRouteParameters.isReturnStops();
  }
  
  /**
   * Sets the unit measures to use when providing driving directions.
   * 
   * @param directionsDistanceUnits the unit measures to use when providing driving directions
   */
  public void setDirectionsDistanceUnits(UnitSystem directionsDistanceUnits) {
    // A null unit system is rejected before conversion.
    Preconditions.checkNotNull(directionsDistanceUnits, "directionsDistanceUnits");
    
    mCoreRouteParameters.setDirectionsDistanceUnits(CoreConverter.toCoreUnitSystem(directionsDistanceUnits));
  }

  /**
   * Sets the language code for the driving directions to be returned.
   * 
   * @param directionsLanguage the language code for the driving directions to be returned
   */
  public void setDirectionsLanguage(String directionsLanguage) {
    mCoreRouteParameters.setDirectionsLanguage(directionsLanguage);
  }
  
  /**
   * Sets the style of the returned driving directions.
   *
   * @param directionsStyle the style of the driving directions
   */
  public void setDirectionsStyle(DirectionsStyle directionsStyle) {
    mCoreRouteParameters.setDirectionsStyle(EnumConverter.convert(directionsStyle));
  }
  
  /**
   * Sets a value that indicates to find the best sequence through the stops.
   *
   * @param findBestSequence indicates to find the best sequence through the stops
   */
  public void setFindBestSequence(boolean findBestSequence) {
    mCoreRouteParameters.setFindBestSequence(findBestSequence);
  }
  
  /**
   * Sets the spatial reference of the route geometry for the returned route.
   * 
   * @param outputSpatialReference  the spatial reference of the route geometry for the returned route
   */
  public void setOutputSpatialReference(SpatialReference outputSpatialReference) {
    // Checked for null before getInternal is called; the passed instance is cached so
    // getOutputSpatialReference returns it.
    Preconditions.checkNotNull(outputSpatialReference, "outputSpatialReference");
    mCoreRouteParameters.setOutputSpatialReference(outputSpatialReference.getInternal());
    mOutputSpatialReference = outputSpatialReference;
  }
  
  /**
   * Sets a collection of point barriers to the route analysis.
   * 
   * @param pointBarriers the point barriers to add
   * @see #clearPointBarriers() 
   * @see #getPointBarriers()
   * @see #setPointBarriers(ArcGISFeatureTable, QueryParameters)
   */
  public void setPointBarriers(Iterable<PointBarrier> pointBarriers) {
    // Null is rejected; an empty iterable is accepted and leaves no point barriers.
    Preconditions.checkNotNull(pointBarriers, "barriers");
    
    // Keeps the list getPointBarriers returns in step with the new barriers, making it now if it was
    // never requested, so it shows them and a later change keeps them. The core is then set from the
    // iterable itself.
    getPointBarriers();
    replaceItems(mPointBarriers, pointBarriers);
    
    mCoreRouteParameters.setPointBarriers(ArrayConverter.toCoreVector(pointBarriers, PointBarrier.class));
  }
  
  /**
   * Sets a collection of polygon barriers to the route analysis.
   * 
   * @param polygonBarriers the polygon barriers to add
   * @see #clearPolygonBarriers()
   * @see #getPolygonBarriers()
   * @see #setPolygonBarriers(ArcGISFeatureTable, QueryParameters)
   */
  public void setPolygonBarriers(Iterable<PolygonBarrier> polygonBarriers) {
    Preconditions.checkNotNull(polygonBarriers, "barriers");

    // Same sync as setPointBarriers: the list, made now if never requested, then the core from the iterable.
    getPolygonBarriers();
    replaceItems(mPolygonBarriers, polygonBarriers);
    
    mCoreRouteParameters.setPolygonBarriers(ArrayConverter.toCoreVector(polygonBarriers, PolygonBarrier.class));
  }
  
  /**
   * Sets a collection of polyline barriers to the route analysis.
   * 
   * @param polylineBarriers the polyline barriers to add
   * @see #clearPolylineBarriers() 
   * @see #getPolylineBarriers()
   * @see #setPolylineBarriers(ArcGISFeatureTable, QueryParameters)
   */
  public void setPolylineBarriers(Iterable<PolylineBarrier> polylineBarriers) {
    Preconditions.checkNotNull(polylineBarriers, "barriers");

    // Same sync as setPointBarriers: the list, made now if never requested, then the core from the iterable.
    getPolylineBarriers();
    replaceItems(mPolylineBarriers, polylineBarriers);
    
    mCoreRouteParameters.setPolylineBarriers(ArrayConverter.toCoreVector(polylineBarriers, PolylineBarrier.class));
  }
  
  /**
   * Sets a value that indicates to keep the first stop in place.
   *
   * @param preserveFirstStop true to preserve the first stop.
   */
  public void setPreserveFirstStop(boolean preserveFirstStop) {
    mCoreRouteParameters.setPreserveFirstStop(preserveFirstStop);
  }

  /**
   * Sets a value that indicates to keep the last stop in place.
   *
   * @param preserveLastStop true to preserve the last stop.
   */
  public void setPreserveLastStop(boolean preserveLastStop) {
    mCoreRouteParameters.setPreserveLastStop(preserveLastStop);
  }

  /**
   * Indicates if driving directions will be generated and returned with the route.
   *
   * @param returnDirections true if driving directions will be generated and returned with the route.
   */
  public void setReturnDirections(boolean returnDirections) {
    mCoreRouteParameters.setReturnDirections(returnDirections);
  }
  
  /**
   * Indicates if the result will contain point barriers.
   *
   * @param returnPointBarriers indicates if the result will contain point barriers. 
   */
  public void setReturnPointBarriers(boolean returnPointBarriers) {
    mCoreRouteParameters.setReturnPointBarriers(returnPointBarriers);
  }
  
  /**
   * Indicates if the result will contain polygon barriers. 
   * 
   * @param returnPolygonBarriers indicates if the result will contain polygon barriers. 
   */
  public void setReturnPolygonBarriers(boolean returnPolygonBarriers) {
    mCoreRouteParameters.setReturnPolygonBarriers(returnPolygonBarriers);
  }
  
  /**
   * Indicates if the result will return polyline barriers.
   *
   * @param returnPolylineBarriers indicates if the result will return polyline barriers.
   */
  public void setReturnPolylineBarriers(boolean returnPolylineBarriers) {
    mCoreRouteParameters.setReturnPolylineBarriers(returnPolylineBarriers);
  }
  
  /**
   * Indicates if routes will be generated and returned with the result.
   * 
   * @param returnRoutes indicates if routes will be generated and returned with the result.
   */
  public void setReturnRoutes(boolean returnRoutes) {
    mCoreRouteParameters.setReturnRoutes(returnRoutes);
  }
  
  /**
   * Indicates if the result will return stops. 
   * 
   * @param returnStops indicates if the result will return stops
   */
  public void setReturnStops(boolean returnStops) {
    mCoreRouteParameters.setReturnStops(returnStops);
  }
  
  /**
   * Sets the shape type of the returned route geometry.
   * 
   * @param shapeType the shape type of the returned route geometry
   */
  public void setRouteShapeType(RouteShapeType shapeType) {
    mCoreRouteParameters.setRouteShapeType(EnumConverter.convert(shapeType));
  }
  
  /**
   * Sets the where clause used to query a network data source.
   * 
   * @param netWorkDataSourceName the network data source name.
   * @param whereClause the where clause with which to query the network data source
   */
  public void setSearchWhereClause(String netWorkDataSourceName, String whereClause) {
    mCoreRouteParameters.setSearchWhereClause(netWorkDataSourceName, whereClause);
  }

  /**
   * Sets the start time of the route.
   * 
   * @param startTime the start time, or {@code null} to clear it
   */
  public void setStartTime(Calendar startTime) {
    // A null start time clears the core value. A non-null one is passed as milliseconds since the
    // epoch from getTimeInMillis, so the Calendar's time zone is not carried over.
    if (startTime != null) {
      CoreDateTime coreDateTime = CoreDateTime.fromMillis(startTime.getTimeInMillis());
      
      if (coreDateTime != null) {
        try {
          mCoreRouteParameters.setStartTime(coreDateTime);
        } finally {
          // The native date is released after the setter, in finally, so it is freed even if the
          // setter throws.
          coreDateTime.dispose();
        }
      }
    } else {
      mCoreRouteParameters.setStartTime((CoreDateTime) null);
    }
    
    // Cached as given, so getStartTime returns this same Calendar instance.
    mStartTime = startTime;
  }
  
  /**
   * Sets a collection of stops to the route analysis.
   *
   * @param stops the stops to add
   * @see #clearStops() 
   * @see #getStops()
   * @see #setStops(ArcGISFeatureTable, QueryParameters)
   */
  public void setStops(Iterable<Stop> stops) {
    Preconditions.checkNotNull(stops, "stops");
    
    // Same sync as setPointBarriers: the list, made now if never requested, then the core from the iterable.
    getStops();
    replaceItems(mStops, stops);

    mCoreRouteParameters.setStops(ArrayConverter.toCoreVector(stops, Stop.class));
  }

  /**
   * Sets the travel mode to use when computing the route.
   * 
   * @param travelMode the travel mode to use when computing the route.
   */
  public void setTravelMode(TravelMode travelMode) {
    Preconditions.checkNotNull(travelMode, "travelMode");

    // The core is updated before the cache, so a core failure leaves the old cached mode in place.
    mCoreRouteParameters.setTravelMode(travelMode.getInternal());
    mTravelMode = travelMode;
  }

  /**
   * Empties a list of CoreObjects.
   */
  private void clearList(ListWrapper<?> coreList) {
    // Null means the list was never requested, so there is nothing to clear.
    if (coreList!= null) {
      coreList.clear();
    }
  }

  /**
   * Replaces all items in a list with new values.
   *
   * <p>The current list is cleared and re-populated with replacementItems provided that there is a difference between
   * the two.</p>
   *
   * @param coreList list of CoreObjects to replace
   * @param replacementItems new values for list
   * @param <T> in order to allow reuse of this method we specify a type here
   */
  private <T> void replaceItems(ListWrapper<T> coreList, Iterable<T> replacementItems) {
    // Nothing to do when the list was never requested; the caller still sets the core directly.
    // The equals check also covers passing the cached list back in: for setStops(getStops()) the
    // two are equal, so the list is not cleared, which would otherwise empty the very iterable
    // about to be copied.
    if (coreList != null && !coreList.equals(replacementItems)) {
      coreList.clear();
      for (T item : replacementItems) {
        coreList.add(item);
      }
    }
  }

  /**
   * Create a parameter object with a default instance.
   */
  public RouteParameters() {
    // Fresh core parameters with the core's defaults; every cached field starts null and is filled
    // on first read.
    mCoreRouteParameters = new CoreRouteParameters();
  }

  // Lazily created lists backed by the core route parameters.
  private List<String> mAccumulateAttributeNames;
  private ListWrapper<PointBarrier> mPointBarriers;
  private ListWrapper<PolygonBarrier> mPolygonBarriers;
  private ListWrapper<PolylineBarrier> mPolylineBarriers;
  private ListWrapper<Stop> mStops;
  
  private Calendar mStartTime;
  private SpatialReference mOutputSpatialReference;
  private TravelMode mTravelMode;

  // Methods that take a feature table and a query.

  /**
   * Set the stops that will be used for the route from a table with a query.
   *
   * @param stopsFeatureTable a feature table that will be the stops for the route
   * @param queryParameters   search parameters that will be used to find features in the feature table above
   * @see #clearStops()
   */
  public void setStops(ArcGISFeatureTable stopsFeatureTable, QueryParameters queryParameters) {
    // Both arguments are required; the query selects which features of the table are used.
    Preconditions.checkNotNull(stopsFeatureTable, "featureTable");
    Preconditions.checkNotNull(queryParameters, "queryParameters");

    // The cached list is emptied before the core is set from the table, so if clearing pushes an
    // empty list to the core, the table-based stops still take effect. The cached list stays empty
    // afterwards; it does not show the table's features.
    clearList(mStops);

    mCoreRouteParameters.setStops(stopsFeatureTable.getInternal(), queryParameters.getInternal());
  }

  /**
   * Set the point barriers that will be used for the route from a table with a query.
   *
   * @param pointBarriersFeatureTable a feature table that will be the point barriers for the route
   * @param queryParameters           search parameters that will be used to find features in the feature table above
   * @see #clearPointBarriers()
   */
  public void setPointBarriers(ArcGISFeatureTable pointBarriersFeatureTable, QueryParameters queryParameters) {
    Preconditions.checkNotNull(pointBarriersFeatureTable, "featureTable");
    Preconditions.checkNotNull(queryParameters, "queryParameters");

    // Same order as setStops with a table: cached list first, then the core.
    clearList(mPointBarriers);

    mCoreRouteParameters.setPointBarriers(pointBarriersFeatureTable.getInternal(), queryParameters.getInternal());
  }

  /**
   * Set the polygon barriers that will be used for the route from a table with a query.
   *
   * @param polygonBarriersFeatureTable a feature table that will be the polygon barriers for the route
   * @param queryParameters             search parameters that will be used to find features in the feature table above
   * @see #clearPolygonBarriers()
   */
  public void setPolygonBarriers(ArcGISFeatureTable polygonBarriersFeatureTable, QueryParameters queryParameters) {
    Preconditions.checkNotNull(polygonBarriersFeatureTable, "featureTable");
    Preconditions.checkNotNull(queryParameters, "queryParameters");

    // Same order as setStops with a table: cached list first, then the core.
    clearList(mPolygonBarriers);

    mCoreRouteParameters.setPolygonBarriers(polygonBarriersFeatureTable.getInternal(), queryParameters.getInternal());
  }

  /**
   * Set the polyline barriers that will be used for the route from a table with a query.
   *
   * @param polylineBarriersFeatureTable a feature table that will be the polyline barriers for the route
   * @param queryParameters              search parameters that will be used to find features in the feature table above
   * @see #clearPolylineBarriers()
   */
  public void setPolylineBarriers(ArcGISFeatureTable polylineBarriersFeatureTable, QueryParameters queryParameters) {
    Preconditions.checkNotNull(polylineBarriersFeatureTable, "featureTable");
    Preconditions.checkNotNull(queryParameters, "queryParameters");

    // Same order as setStops with a table: cached list first, then the core.
    clearList(mPolylineBarriers);

    mCoreRouteParameters.setPolylineBarriers(polylineBarriersFeatureTable.getInternal(), queryParameters.getInternal());
  }
}
