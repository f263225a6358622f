package com.esri.arcgisruntime.ogc.kml;



import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.jni.CoreKMLViewpoint;
import com.esri.arcgisruntime.mapping.Viewpoint;
/**
 * Viewpoints used in Kml nodes.
 */
@SuppressWarnings({"EmptyMethod", "WeakerAccess"})
public final class KmlViewpoint {

  // Every getter reads through the core viewpoint. No values are cached on the Java side.
  private final CoreKMLViewpoint mCoreKMLViewpoint;

  /**
   * Types of viewpoints. A camera would use a {@link #CAMERA} type, and a lookAt would use a {@link #LOOK_AT} type.
   */
  public enum Type {
    /**
     * A KML camera type.
     */
    CAMERA,

    /**
     * A KML lookAt type.
     */
    LOOK_AT,

    /**
     * An unknown viewpoint type.
     */
    UNKNOWN
  }

  /**
   * Creates a Viewpoint as a "camera" type.
   * @param location the location representing the position of the camera.
   * @param heading the heading of the camera.
   * @param pitch the pitch of the camera.
   * @param roll the roll of the camera.
   * @param altitudeMode the altitude mode of the camera.
   * @return the camera-type viewpoint.
   */
  public static KmlViewpoint createCameraViewpoint(Point location, double heading, double pitch, double roll,
      KmlAltitudeMode altitudeMode) {
    // The roll goes into the constructor's shared rollOrRange slot.
    return new KmlViewpoint(KmlViewpoint.Type.CAMERA, location, heading, pitch, roll, altitudeMode);
  }

  // Returns null for a null core viewpoint. Otherwise it makes a new wrapper on every call, with
  // no cache.
  public static KmlViewpoint createFromInternal(CoreKMLViewpoint coreKMLViewpoint) {
    return coreKMLViewpoint != null ? new KmlViewpoint(coreKMLViewpoint) : null;
  }

  /**
   * Creates a Viewpoint as a "lookAt" type.
   * @param location the location of the object the camera is looking at.
   * @param heading the heading of the object the camera is looking at.
   * @param pitch the pitch of the object the camera is looking at.
   * @param range the range of the object the camera is looking at.
   * @param altitudeMode the altitude mode of the object the camera is looking at.
   * @return the lookAt-type viewpoint.
   */

  public static KmlViewpoint createLookAtViewpoint(Point location, double heading, double pitch, double range,
      KmlAltitudeMode altitudeMode) {
    // The range goes into the shared rollOrRange slot. Only this path validates that value with
    // checkNumber.
    return new KmlViewpoint(KmlViewpoint.Type.LOOK_AT, location, heading, pitch, range, altitudeMode);
  }

  /**
   * Creates a KmlViewpoint based on the supplied Viewpoint.
   * @param viewpoint the supplied Viewpoint
   * @return the {@link KmlViewpoint} based on the supplied Viewpoint.
   */
  public static KmlViewpoint createWithViewpoint(Viewpoint viewpoint) {
    // A null viewpoint is rejected before getInternal would dereference it.
    Preconditions.checkNotNull(viewpoint, "viewpoint");
    // The conversion is done by the core. The resulting type may be either kind, and the getters
    // report it.
    return new KmlViewpoint(CoreKMLViewpoint.fromViewpoint(viewpoint.getInternal()));
  }

  /**
   * Gets the altitude mode of the viewpoint.
   * @return the altitude mode of the viewpoint.
   */
  public KmlAltitudeMode getAltitudeMode() {
    return CoreConverter.fromCoreAltitudeMode(mCoreKMLViewpoint.getAltitudeMode());
  }

  /**
   * Gets the heading of the viewpoint.
   * @return the heading of the viewpoint.
   */
  public double getHeading() {
    return mCoreKMLViewpoint.getHeading();
  }

  public CoreKMLViewpoint getInternal() {
    return mCoreKMLViewpoint;
  }

  /**
   * Gets the location of the viewpoint.
   * @return the location of the viewpoint.
   */
  public Point getLocation() {
    // Each call wraps the core location in a new Point.
    return Point.createFromInternal(mCoreKMLViewpoint.getLocation());
  }

  /**
   * Gets the pitch of the viewpoint.
   * @return the pitch of the viewpoint.
   */
  public double getPitch() {
    return mCoreKMLViewpoint.getPitch();
  }

  /**
   * Gets the range of the viewpoint.
   * @return the range of the viewpoint.
   */
  public double getRange() {
    return mCoreKMLViewpoint.getRange();
  }

  /**
   * Gets the roll of the viewpoint.
   * @return the roll of the viewpoint.
   */
  public double getRoll() {
    return mCoreKMLViewpoint.getRoll();
  }

  /**
   * Gets the type of the viewpoint.
   * @return the viewpoint type of the viewpoint.
   */
  public Type getType() {
    return CoreConverter.fromCoreViewpointType(mCoreKMLViewpoint.getType());
  }

  // A single constructor serves both kinds of viewpoint. The fifth value is the roll for CAMERA
  // and the range for LOOK_AT. Type, location and altitude mode must all be non-null. A null
  // location is reported under the name "point".
  private KmlViewpoint(Type viewpointType, Point location, double heading, double pitch, double rollOrRange,
      KmlAltitudeMode altitudeMode) {
    Preconditions.checkNotNull(viewpointType, "viewpointType");
    Preconditions.checkNotNull(location, "point");
    Preconditions.checkNotNull(altitudeMode, "altitudeMode");

    // Any type other than CAMERA builds a lookAt. Only CAMERA and LOOK_AT are ever passed, because
    // both factories are the only callers.
    if (viewpointType == KmlViewpoint.Type.CAMERA) {
      mCoreKMLViewpoint = CoreKMLViewpoint.createCamera(
          location.getInternal(),
          heading,
          pitch,
          rollOrRange,
          CoreConverter.toCoreAltitudeMode(altitudeMode));
    } else {
      // The range goes through checkNumber, while a camera roll is passed to the core unchecked.
      Preconditions.checkNotNaN(rollOrRange, "rollOrRange");
      mCoreKMLViewpoint = CoreKMLViewpoint.createLookAt(
          location.getInternal(),
          heading,
          pitch,
          rollOrRange,
          CoreConverter.toCoreAltitudeMode(altitudeMode));
    }
  }

  // No null check is done here. createFromInternal filters out null before calling.
  private KmlViewpoint(CoreKMLViewpoint coreKMLViewpoint) {
    mCoreKMLViewpoint = coreKMLViewpoint;
  }
}
