package com.esri.arcgisruntime.navigation;





import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.internal.tasks.networkanalysis.EnumConverter;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.internal.jni.CoreTrackingDistance;
import com.esri.arcgisruntime.internal.jni.CoreTrackingProgress;
import com.esri.arcgisruntime.internal.jni.CoreTrackingStatus;
import com.esri.arcgisruntime.location.LocationDataSource;
import com.esri.arcgisruntime.tasks.networkanalysis.RouteResult;

import java.util.List;

/**
 * Wraps a CoreTrackingStatus. Instances come from createFromInternal, which looks them up in
 * WRAPPER_CACHE and builds them with the private constructor. Object-valued getters convert once
 * and keep the result. Scalar getters read the core object on every call.
 */
public final class TrackingStatus {
  private static final WrapperCache.WrapperCallback<CoreTrackingStatus, TrackingStatus> WRAPPER_CALLBACK = TrackingStatus::new;
  private static final WrapperCache<CoreTrackingStatus, TrackingStatus> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);
  private final CoreTrackingStatus mCoreTrackingStatus;
  private LocationDataSource.Location mDisplayLocation;
  private LocationDataSource.Location mLocationOnRoute;
  private RouteResult mRouteResult;
  private Progress mDestinationProgress;
  private Progress mManeuverProgress;
  private Progress mRouteProgress;

  private TrackingStatus(CoreTrackingStatus coreTrackingStatus) {
    mCoreTrackingStatus = coreTrackingStatus;
  }

  /**
   * A null core status gives null rather than a wrapper.
   */
  public static TrackingStatus createFromInternal(CoreTrackingStatus coreTrackingStatus) {
    return coreTrackingStatus != null ? WRAPPER_CACHE.get(coreTrackingStatus) : null;
  }

  public boolean getApproachingFinalDestination() {
    return mCoreTrackingStatus.getApproachingFinalDestination();
  }

  public int getCurrentManeuverIndex() {
    return mCoreTrackingStatus.getCurrentManeuverIndex();
  }

  /**
   * The first non-null conversion is kept and returned from then on. A null result leaves the
   * field null, so the core is queried again on the next call. There is no locking, so two threads
   * calling this at the same time for the first time may each convert.
   */
  public Progress getDestinationProgress() {
    if (mDestinationProgress == null) {
      mDestinationProgress = Progress.createFromInternal(mCoreTrackingStatus.getDestinationProgress());
    }
    return mDestinationProgress;
  }

  public DestinationStatus getDestinationStatus() {
    return EnumConverter.convert(mCoreTrackingStatus.getDestinationStatus());
  }

  public LocationDataSource.Location getDisplayLocation() {
    if (mDisplayLocation == null) {
      mDisplayLocation = CoreConverter.toLocation(mCoreTrackingStatus.getDisplayLocation());
    }
    return mDisplayLocation;
  }

  public CoreTrackingStatus getInternal() {
    return mCoreTrackingStatus;
  }

  public boolean isOnRoute() {
    return mCoreTrackingStatus.isOnRoute();
  }

  public boolean isRouteCalculating() {
    return mCoreTrackingStatus.isRouteCalculating();
  }

  public LocationDataSource.Location getLocationOnRoute() {
    if (mLocationOnRoute == null) {
      mLocationOnRoute = CoreConverter.toLocation(mCoreTrackingStatus.getLocationOnRoute());
    }
    return mLocationOnRoute;
  }

  public Progress getManeuverProgress() {
    if (mManeuverProgress == null) {
      mManeuverProgress = Progress.createFromInternal(mCoreTrackingStatus.getManeuverProgress());
    }
    return mManeuverProgress;
  }

  public int getRemainingDestinationCount() {
    return mCoreTrackingStatus.getRemainingDestinationCount();
  }

  public Progress getRouteProgress() {
    if (mRouteProgress == null) {
      mRouteProgress = Progress.createFromInternal(mCoreTrackingStatus.getRouteProgress());
    }
    return mRouteProgress;
  }

  public RouteResult getRouteResult() {
    if (mRouteResult == null) {
      mRouteResult = RouteResult.createFromInternal(mCoreTrackingStatus.getRouteResult());
    }
    return mRouteResult;
  }

  /**
   * This is not cached, so each call parses and returns a new list.
   */
  public List<Integer> getStopIndexesAtNextDestination() {
    return IdListParser.toList(mCoreTrackingStatus.getStopIndexesAtNextDestination());
  }

  /**
   * A Progress is not looked up in a cache. Each createFromInternal call makes a new wrapper, so
   * two calls on the same core progress give distinct objects. The geometries and the distance are
   * kept after the first non-null conversion. The remaining time is read from the core each time.
   */
  public static class Progress {
    private final CoreTrackingProgress mCoreTrackingProgress;
    private Distance mRemainingDistance;
    private Polyline mRemainingGeometry;
    private Polyline mTraversedGeometry;

    private Progress(CoreTrackingProgress coreTrackingProgress) {
      mCoreTrackingProgress = coreTrackingProgress;
    }

    public static Progress createFromInternal(CoreTrackingProgress coreTrackingProgress) {
      return coreTrackingProgress != null ? new Progress(coreTrackingProgress) : null;
    }

    public Distance getRemainingDistance() {
      if (mRemainingDistance == null) {
        mRemainingDistance = Distance.createFromInternal(mCoreTrackingProgress.getRemainingDistance());
      }
      return mRemainingDistance;
    }

    public Polyline getRemainingGeometry() {
      if (mRemainingGeometry == null) {
        mRemainingGeometry = Polyline.createFromInternal(mCoreTrackingProgress.getRemainingGeometry());
      }
      return mRemainingGeometry;
    }

    public double getRemainingTime() {
      return mCoreTrackingProgress.getRemainingTime();
    }

    public Polyline getTraversedGeometry() {
      if (mTraversedGeometry == null) {
        mTraversedGeometry = Polyline.createFromInternal(mCoreTrackingProgress.getTraversedGeometry());
      }
      return mTraversedGeometry;
    }

  }

  /**
   * Each createFromInternal call gives a new wrapper, and null gives null. The units are converted
   * once and kept. The text and the numeric distance are read from the core on every call.
   */
  public static class Distance {
    private final CoreTrackingDistance mCoreTrackingDistance;
    private LinearUnit mDisplayTextUnits;

    private Distance(CoreTrackingDistance coreTrackingDistance) {
      mCoreTrackingDistance = coreTrackingDistance;
    }

    public static Distance createFromInternal(CoreTrackingDistance coreTrackingDistance) {
      return coreTrackingDistance != null ? new Distance(coreTrackingDistance) : null;
    }

    public String getDisplayText() {
      return mCoreTrackingDistance.getDisplayText();
    }

    public LinearUnit getDisplayTextUnits() {
      if (mDisplayTextUnits == null) {
        mDisplayTextUnits = LinearUnit.createFromInternal(mCoreTrackingDistance.getDisplayTextUnits());
      }
      return mDisplayTextUnits;
    }

    public double getDistance() {
      return mCoreTrackingDistance.getDistance();
    }
  }
}
