package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.jni.CoreCamera;

/**
 * Defines the position and orientation of a viewpoint.
 */
public final class Camera {

  /**
   * Never reassigned. Every move, rotate, zoom or elevate call returns a new Camera and leaves
   * this one as it was.
   */
  private final CoreCamera mCoreCamera;
  /**
   * Caches the wrapper from the first getLocation call. No method in this class replaces
   * mCoreCamera, so the cached point keeps matching it.
   */
  private Point mLocation;

  /**
   * Constructs a basic Camera. For simplified parameterization see
   * {@link #Camera(Point, double, double, double, double)}.
   *
   * @param lat     in degrees, WGS84
   * @param lon     in degrees, WGS84
   * @param altitude in meters, WGS84
   * @param heading in degrees, clockwise from north
   * @param pitch   the angle relative to the surface normal, in degrees
   * @param roll    the angle of the horizon, in degrees
   */
  public Camera(double lat, double lon, double altitude, double heading, double pitch, double roll) {
    this(new CoreCamera(lat, lon, altitude, heading, pitch, roll));
  }

  /**
   * Constructs a basic Camera. For equivalent, alternate parameterization see
   * {@link #Camera(Point, double, double, double, double)}.
   *
   * @param location the location, possibly in all three dimensions
   * @param heading  the direction the camera is facing, in degrees, clockwise from north
   * @param pitch    the angle relative to the surface normal, in degrees
   * @param roll     the angle of the horizon, in degrees
   */
  public Camera(Point location, double heading, double pitch, double roll) {
    // The null check runs in a static helper because this(...) must come first. A null location
    // fails under the name "location" before a core camera is built.
    this(createCoreCamera(location, heading, pitch, roll));
  }

  /**
   * Constructs a camera that will operate on an internal matrix.
   *
   * @param transformationMatrix the transformation matrix that serves as the basis of the camera
   */
  public Camera(TransformationMatrix transformationMatrix) {
    // A null matrix fails on getInternal() with a NullPointerException rather than through
    // Preconditions.
    this(new CoreCamera(transformationMatrix.getInternal()));
  }

  /**
   * Constructs a Camera that is looking at a location.
   *
   * @param lookAtPoint   the point to look at, typically the center location of the viewpoint
   * @param heading       the direction the camera is facing, in degrees, clockwise from north
   * @param pitch         the angle relative to the surface normal, in degrees
   * @param roll          the angle of the horizon, in degrees
   * @param cameraZOffset the orbital distance above the lookAtPoint
   */
  public Camera(Point lookAtPoint, double heading, double pitch, double roll, double cameraZOffset) {
    // Differs from the four-argument form only by cameraZOffset. Here the point is the target
    // being looked at, not the camera position.
    this(createCoreCameraLookingAt(lookAtPoint, heading, pitch, roll, cameraZOffset));
  }

  private Camera(CoreCamera coreCamera) {
    mCoreCamera = coreCamera;
  }

  private static CoreCamera createCoreCamera(Point location, double heading, double pitch, double roll) {
    Preconditions.checkNotNull(location, "location");

    return new CoreCamera(
        location.getInternal(),
        heading,
        pitch,
        roll);
  }

  private static CoreCamera createCoreCameraLookingAt(Point lookAtPoint, double heading, double pitch, double roll,
      double cameraZOffset) {
    Preconditions.checkNotNull(lookAtPoint, "lookAtPoint");

    return new CoreCamera(
        lookAtPoint.getInternal(),
        heading,
        pitch,
        roll,
        cameraZOffset);
  }

  public static Camera createFromInternal(CoreCamera coreCamera) {
    if (coreCamera == null) {
      return null;
    }

    return new Camera(coreCamera);
  }

  /**
   * Creates a new Camera with its location elevated by the specified height (in meters). The other parameters will
   * remain the same.
   *
   * @param height the height, in meters, to change the altitude by
   * @return a new Camera
   */
  public Camera elevate(double height) {
    // If the core returns null, the result is null, because createFromInternal passes null
    // through.
    return createFromInternal(mCoreCamera.elevate(height));
  }

  /**
   * Returns the heading (yaw) of this.
   *
   * @return the heading, in degrees
   */
  public double getHeading() {
    return mCoreCamera.getHeading();
  }

  /**
   * Returns the internal core object.
   *
   * @return the internal core object
   */
  public CoreCamera getInternal() {
    return mCoreCamera;
  }

  /**
   * Returns the location, possibly with all three dimensions. The point is created on first access and reused
   * afterwards.
   *
   * @return the location of this camera
   */
  public Point getLocation() {
    if (mLocation == null) {
      mLocation = Point.createFromInternal(mCoreCamera.getLocation());
    }
    return mLocation;
  }

  /**
   * Returns the pitch of the camera.
   *
   * @return the pitch angle (in degrees)
   */
  public double getPitch() {
    return mCoreCamera.getPitch();
  }

  /**
   * Returns the roll of the camera.
   *
   * @return the roll angle (in degrees)
   */
  public double getRoll() {
    return mCoreCamera.getRoll();
  }

  /**
   * Returns the camera's transformation matrix.
   *
   * @return the transformation matrix
   */
  public TransformationMatrix getTransformationMatrix() {
    // Not cached, unlike the location. Each call wraps whatever matrix the core returns.
    return TransformationMatrix.createFromInternal(mCoreCamera.getTransformationMatrix());
  }

  /**
   * Creates a new camera with its location moved toward its current direction by the specified distance (in meters).
   * The other parameters remain the same.
   *
   * @param distance the distance to move, in meters
   * @return the new camera
   */
  public Camera moveForward(double distance) {
    CoreCamera coreCamera = mCoreCamera.moveForward(distance);
    return createFromInternal(coreCamera);
  }

  /**
   * Returns a new Camera that moves to the specified location.
   *
   * @param location the location to move to
   * @return a new Camera
   */
  public Camera moveTo(Point location) {
    Preconditions.checkNotNull(location, "location");

    return createFromInternal(mCoreCamera.moveTo(location.getInternal()));
  }

  /**
   * Returns a new Camera moved toward the specified target point.
   *
   * @param targetPoint the point to move toward, possibly in all three dimensions
   * @param heading     the value passed on with the target point
   * @return a new Camera
   */
  public Camera moveToward(Point targetPoint, double heading) {
    Preconditions.checkNotNull(targetPoint, "targetPoint");

    return createFromInternal(mCoreCamera.moveToward(targetPoint.getInternal(), heading));
  }

  /**
   * Returns a new Camera that rotates around a specified location and changes heading, pitch, and roll.
   *
   * @param location   the location to rotate around
   * @param heading    the new camera heading
   * @param pitch      the new camera pitch
   * @param deltaRoll  the amount to change the roll by
   * @return a new Camera
   */
  public Camera rotateAround(Point location, double heading, double pitch, double deltaRoll) {
    // A null location is reported under the name "targetPoint", the same name moveToward uses.
    Preconditions.checkNotNull(location, "targetPoint");

    return createFromInternal(mCoreCamera.rotateAround(location.getInternal(), heading, pitch, deltaRoll));
  }

  /**
   * Returns a new camera that assumes the specified orientation.
   *
   * @param headingDegrees the heading in degrees, clockwise from north
   * @param pitchDegrees   the angle relative to the surface normal, in degrees
   * @param rollDegrees    the angle of the horizon, in degrees
   * @return a new Camera
   */
  public Camera rotateTo(double headingDegrees, double pitchDegrees, double rollDegrees) {
    // All arguments are primitives, so no precondition check is needed before delegating.
    return createFromInternal(mCoreCamera.rotateTo(headingDegrees, pitchDegrees, rollDegrees));
  }

  /**
   * Creates a new camera zoomed toward the specified location.
   *
   * @param location   the location to zoom toward
   * @param deltaDistance the distance to move, in meters
   * @return a new Camera
   */
  public Camera zoomToward(Point location, double deltaDistance) {
    // As in rotateAround, a null location is reported as "targetPoint".
    Preconditions.checkNotNull(location, "targetPoint");

    return createFromInternal(mCoreCamera.zoomToward(location.getInternal(), deltaDistance));
  }
}
