package com.esri.arcgisruntime.tasks.networkanalysis;




import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.internal.jni.CoreDateTime;
import com.esri.arcgisruntime.internal.jni.CoreRoute;

import java.util.Calendar;
import java.util.List;

/**
 * An optimized path for travel between two or more locations on a network.
 */
public final class Route {

  private final CoreRoute mCoreRoute;

  private Route(CoreRoute coreRoute) {
    mCoreRoute = coreRoute;
  }

  /**
   * Null in gives null out, so a missing core route maps to a missing Route.
   */
  public static Route createFromInternal(CoreRoute coreRoute) {
    return (coreRoute != null) ? new Route(coreRoute) : null;
  }

  /**
   * Get the accumulated cost of the route for the given attribute.
   *
   * @param impedanceAttributeName the attribute name
   * @return the accumulated cost
   */
  public double getCost(String impedanceAttributeName) {
    // Rejects an empty attribute name before the core route is asked for a cost.
    Preconditions.checkNotEmpty(impedanceAttributeName, "attributeName");

    return mCoreRoute.getCost(impedanceAttributeName);
  }

  /**
   * Gets the direction maneuvers of the route.
   *
   * @return a list of direction maneuvers
   */
  public List<DirectionManeuver> getDirectionManeuvers() {
    // Parsed once; later calls return the same list instance.
    if (mDirectionManeuvers == null) {
      mDirectionManeuvers = IdListParser.toList(mCoreRoute.getDirectionManeuvers());
    }

    return mDirectionManeuvers;
  }

  /**
   * Gets the end time of the route.
   *
   * @return the end time of the route or {@code null} if there is none
   */
  public Calendar getEndTime() {
    // Only a non-null time is cached, so a route with no end time asks the core again on every
    // call.
    if (mEndTime == null) {
      CoreDateTime coreDateTime = mCoreRoute.getEndTime();

      if (coreDateTime != null) {
        try {
          mEndTime = CoreConverter.toCalendar(coreDateTime);
        } finally {
          // The core date is a native object; releasing it in finally frees it even when the
          // conversion throws.
          coreDateTime.dispose();
        }
      }
    }

    return mEndTime;
  }

  /**
   * Gets the end time shift of the route.
   *
   * @return the end time shift
   */
  public double getEndTimeShift() {
    return mCoreRoute.getEndTimeShift();
  }

  public CoreRoute getInternal() {
    return mCoreRoute;
  }

  /**
   * Gets the geometry of the route.
   *
   * @return the geometry of the route
   */
  public Polyline getRouteGeometry() {
    // Converted once and cached; the core geometry is not read again.
    if (mRouteGeometry == null) {
      mRouteGeometry = Polyline.createFromInternal(mCoreRoute.getRouteGeometry());
    }

    return mRouteGeometry;
  }

  /**
   * Gets the name of the route.
   *
   * @return the name of the route
   */
  public String getRouteName() {
    return mCoreRoute.getRouteName();
  }

  /**
   * Gets the start time of the route.
   *
   * @return a {@link Calendar} with the start time of this route or {@code null} if there is none
   */
  public Calendar getStartTime() {
    // Same caching and release rules as getEndTime.
    if (mStartTime == null) {
      CoreDateTime coreDateTime = mCoreRoute.getStartTime();

      if (coreDateTime != null) {
        try {
          mStartTime = CoreConverter.toCalendar(coreDateTime);
        } finally {
          coreDateTime.dispose();
        }
      }
    }
    return mStartTime;
  }

  /**
   * Gets the start time shift of the route.
   *
   * @return the start time shift
   */
  public double getStartTimeShift() {
    return mCoreRoute.getStartTimeShift();
  }

  /**
   * Gets the stops along the route.
   *
   * @return stops along the route
   */
  public List<Stop> getStops() {
    if (mStops == null) {
      mStops = IdListParser.toList(mCoreRoute.getStops());
    }

    return mStops;
  }

  /**
   * Gets the total length of the route.
   *
   * @return total distance traveled during the route
   */
  public double getTotalLength() {
    return mCoreRoute.getTotalLength();
  }

  /**
   * Gets the total time elapsed from the start until the end of this route.
   *
   * @return the total time elapsed from the start until the end of this route
   */
  public double getTotalTime() {
    return mCoreRoute.getTotalTime();
  }

  /**
   * Gets the travel time of the route.
   *
   * @return the travel time of the route
   */
  public double getTravelTime() {
    return mCoreRoute.getTravelTime();
  }

  /**
   * Gets the violation time of this route.
   *
   * @return the violation time of the route
   */
  public double getViolationTime() {
    return mCoreRoute.getViolationTime();
  }

  /**
   * Gets the wait time of the route.
   *
   * @return the wait time
   */
  public double getWaitTime() {
    return mCoreRoute.getWaitTime();
  }

  // Lazily loaded cached properties.
  private List<DirectionManeuver> mDirectionManeuvers;
  private Calendar mEndTime;
  private List<Stop> mStops;
  private Polyline mRouteGeometry;
  private Calendar mStartTime;
}
