package com.esri.arcgisruntime.tasks.networkanalysis;

import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.internal.jni.CoreRouteResult;

import java.util.List;

/**
 * The result of solving a route.
 */
public final class RouteResult {
  
  private final CoreRouteResult mCoreRouteResult;
  
  private RouteResult(CoreRouteResult coreRouteResult) {
    mCoreRouteResult = coreRouteResult; 
  }

  /**
   * Null in gives null out, so a missing core result maps to a missing RouteResult.
   */
  public static RouteResult createFromInternal(CoreRouteResult coreRouteResult) {
    return (coreRouteResult != null) ? new RouteResult(coreRouteResult) : null;
  }

  /**
   * Gets driving direction language of the returned route.
   *
   * @return The language.
   */
  public String getDirectionsLanguage() {
    return mCoreRouteResult.getDirectionsLanguage();
  }

  /**
   * Returns the wrapped core result itself.
   */
  public CoreRouteResult getInternal() {
    return mCoreRouteResult;
  }

  /**
   * Gets a list of the messages of this result.
   *
   * @return a list of messages
   */
  public List<String> getMessages() {
    // Parsed on first call and cached; later calls return the same list instance.
    if (mMessages == null) {
      mMessages = IdListParser.toList(mCoreRouteResult.getMessages());
    }

    return mMessages;
  }

  /**
   * Gets a list of point barriers returned with the result.
   *
   * @return the point barriers
   * @see RouteParameters#setReturnPointBarriers(boolean)
   */
  public List<PointBarrier> getPointBarriers() {
    if (mPointBarriers == null) {
      // Cached after the first call, like the other lists here.
      mPointBarriers = IdListParser.toList(mCoreRouteResult.getPointBarriers());
    }

    return mPointBarriers;
  }

  /**
   * Gets a list of polygon barriers returned with the result.
   *
   * @return the polygon barriers
   * @see RouteParameters#setReturnPolygonBarriers(boolean)
   */
  public List<PolygonBarrier> getPolygonBarriers() {
    if (mPolygonBarriers == null) {
      // Cached after the first call, like the other lists here.
      mPolygonBarriers = IdListParser.toList(mCoreRouteResult.getPolygonBarriers());
    }

    return mPolygonBarriers;
  }

  /**
   * Gets a list of polyline barriers returned with the result.
   *
   * @return the polyline barriers
   * @see RouteParameters#setReturnPolylineBarriers(boolean)
   */
  public List<PolylineBarrier> getPolylineBarriers() {
    if (mPolylineBarriers == null) {
      // Cached after the first call, like the other lists here.
      mPolylineBarriers = IdListParser.toList(mCoreRouteResult.getPolylineBarriers());
    }

    return mPolylineBarriers;
  }

  /**
   * Gets a list of routes of this result.
   *
   * @return list of routes
   */
  public List<Route> getRoutes() {
    if (mRoutes == null) {
      // Cached after the first call; each Route in it caches its own properties as well.
      mRoutes = IdListParser.toList(mCoreRouteResult.getRoutes());
    }

    return mRoutes;
  }

  // Lazily loaded cached properties.
  private List<String> mMessages;
  private List<Route> mRoutes;
  private List<PointBarrier> mPointBarriers;
  private List<PolygonBarrier> mPolygonBarriers;
  private List<PolylineBarrier> mPolylineBarriers;
}
