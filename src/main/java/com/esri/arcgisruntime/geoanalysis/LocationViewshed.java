package com.esri.arcgisruntime.geoanalysis;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.jni.CoreLocationViewshed;
import com.esri.arcgisruntime.mapping.view.Camera;

/**
 * A {@code LocationViewshed} represents a viewshed from a location. The observer is located at the specific point.
 */
public final class LocationViewshed extends Viewshed {

  private final CoreLocationViewshed mCoreLocationViewshed;
  /**
   * Cached location. Null means the next getLocation reads it back from the native object.
   */
  private Point mLocation;

  /**
   * Constructs a {@code LocationViewshed}.
   *
   * @param location         the location to perform analysis from
   * @param headingAngle     the heading angle
   * @param pitchAngle       the pitch angle
   * @param horizontalAngle  the horizontal angle of the field-of-view
   * @param verticalAngle    the vertical angle of the field-of-view
   * @param minDistance the minimum distance of the viewshed
   * @param maxDistance the maximum distance of the viewshed
   *
   * @throws NullPointerException if {@code location} is {@code null}
   */
  public LocationViewshed(Point location, double headingAngle, double pitchAngle, double horizontalAngle,
      double verticalAngle, double minDistance, double maxDistance) {
    this(createCoreLocationViewshed(location, headingAngle, pitchAngle, horizontalAngle, verticalAngle, minDistance,
        maxDistance));
  }

  /**
   * Constructs a {@code LocationViewshed}.
   *
   * @param camera    the camera providing location, heading, and pitch to initialize the viewshed from
   * @param minDistance the minimum distance of the viewshed
   * @param maxDistance the maximum distance of the viewshed
   *
   * @throws NullPointerException if {@code camera} is {@code null}
   */
  public LocationViewshed(Camera camera, double minDistance, double maxDistance) {
    // Location, heading and pitch come from the camera. The cache starts null, so the first
    // getLocation reads the location from the native object.
    this(createCoreLocationViewshed(camera, minDistance, maxDistance));
  }

  private LocationViewshed(CoreLocationViewshed coreLocationViewshed) {
    super(coreLocationViewshed);
    mCoreLocationViewshed = coreLocationViewshed;
  }

  private static CoreLocationViewshed createCoreLocationViewshed(Point location, double headingAngle,
      double pitchAngle, double horizontalAngle, double verticalAngle, double minDistance, double maxDistance) {
    Preconditions.checkNotNull(location, "location");
    return new CoreLocationViewshed(location.getInternal(), headingAngle, pitchAngle, horizontalAngle,
        verticalAngle, minDistance, maxDistance);
  }

  private static CoreLocationViewshed createCoreLocationViewshed(Camera camera, double minDistance,
      double maxDistance) {
    Preconditions.checkNotNull(camera, "camera");
    // Only the camera is tested for null. The distances are passed on unchecked.
    return new CoreLocationViewshed(camera.getInternal(), minDistance, maxDistance);
  }

  /**
   * Creates a {@code LocationViewshed} from the internal runtime representation of a {@code LocationViewshed}.
   *
   * @param locationViewshed the internal runtime object
   * @return the {@code LocationViewshed}
   */
  public static LocationViewshed createFromInternal(CoreLocationViewshed locationViewshed) {
    return locationViewshed != null ? new LocationViewshed(locationViewshed) : null;
  }

  /**
   * Gets the heading.
   *
   * @return the heading
   */
  public double getHeading() {
    // Heading and pitch are never cached, because updateFromCamera changes them in the native
    // object.
    return mCoreLocationViewshed.m();
  }

  /**
   * Gets the location.
   *
   * @return the location
   */
  public Point getLocation() {
    // The location is built lazily from the native object. Later calls return the same Point until
    // setLocation or updateFromCamera runs.
    if(mLocation == null) {
      mLocation = Point.createFromInternal(mCoreLocationViewshed.n());
    }
    return mLocation;
  }

  /**
   * Gets the pitch.
   *
   * @return the pitch
   */
  public double getPitch() {
    return mCoreLocationViewshed.o();
  }

  /**
   * Sets the heading.
   * 
   * @param heading the new heading
   */
  public void setHeading(double heading) {
    mCoreLocationViewshed.e(heading);
  }

  /**
   * Sets the location.
   * 
   * @param location the new location
   *
   * @throws NullPointerException if {@code location} is {@code null}
   */
  public void setLocation(Point location) {
    Preconditions.checkNotNull(location, "location");
    // The caller's point becomes the cached value, so getLocation returns this same instance
    // without reading the native object.
    mLocation = location;
    mCoreLocationViewshed.a(location.getInternal());
  }

  /**
   * Sets the pitch.
   * 
   * @param pitch the new pitch
   */
  public void setPitch(double pitch) {
    mCoreLocationViewshed.f(pitch);
  }

  /**
   * Updates the location, heading, and pitch of this location viewshed from a camera.
   * 
   * @param camera the camera to update from
   *
   * @throws NullPointerException if {@code camera} is {@code null}
   */
  public void updateFromCamera(Camera camera) {
    Preconditions.checkNotNull(camera, "camera");
    mCoreLocationViewshed.a(camera.getInternal());
    // The camera has changed the native location, so the cache is dropped. The next getLocation
    // then reads the new value.
    mLocation = null;
  }

  /**
   * Gets the internal implementation of this {@code LocationViewshed}.
   *
   * @return the internal implementation
   */
  @Override
  public CoreLocationViewshed getInternal() {
    return mCoreLocationViewshed;
  }
}
