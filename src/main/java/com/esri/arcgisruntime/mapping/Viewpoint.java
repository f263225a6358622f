package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.impl.util.DictionaryMap;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreCamera;
import com.esri.arcgisruntime.internal.jni.CoreEnvelope;
import com.esri.arcgisruntime.internal.jni.CorePoint;
import com.esri.arcgisruntime.internal.jni.CoreViewpoint;
import com.esri.arcgisruntime.io.JsonSerializable;
import com.esri.arcgisruntime.mapping.view.Camera;

import java.util.Collections;
import java.util.Map;

/**
 * Represents a viewpoint.
 *
 */
public final class Viewpoint implements JsonSerializable {

    private static final String EXCEPTION_MSG_NULL_CENTER_POINT_ARG = "center argument must not be null";
    private static final String EXCEPTION_MSG_INVALID_SCALE_ARG = "scale argument must not be less than or equal to zero";
    private static final String EXCEPTION_MSG_INVALID_ROTATION_ARG = "rotation argument must not be less than zero";
    private static final String EXCEPTION_MSG_NULL_TARGET_EXTENT_ARG = "targetExtent argument must not be null";

    private final CoreViewpoint mCoreViewpoint;
    private Geometry mTargetGeometry;
    private Camera mCamera;
    private Map<String, Object> mUnknownJson;
    private Map<String, Object> mUnsupportedJson;

    /**
     * Viewpoint type.
     */
    public enum Type {

        /**
         * Represents a viewpoint defined by a center point and a scale.
         */
        CENTER_AND_SCALE,

        /**
         * Represents a viewpoint defined by a bounding geometry.
         */
        BOUNDING_GEOMETRY,

        /**
         * Represents an unknown viewpoint type.
         */
        @Deprecated
        UNKNOWN

    }

    /**
     * Used by createFromInternal. All caches start null and are filled lazily from the core
     * viewpoint.
     */
    private Viewpoint(CoreViewpoint mCoreViewpoint) {
        this.mCoreViewpoint = mCoreViewpoint;
    }

    /**
     * Returns a new Viewpoint from a point and scale.
     *
     * @param center a Point
     * @param scale  the double resolution of the viewpoint
     */
    public Viewpoint(Point center, double scale) {
        // The helpers run as arguments to this(...), so invalid input throws before any
        // CoreViewpoint exists. Arguments are evaluated left to right: a null center with scale 0
        // reports the center message.
        this(new CoreViewpoint(toCorePoint(center), validateScale(scale)));
        // Caches the given Point, so getTargetGeometry returns this same object without converting
        // from core.
        mTargetGeometry = center;
    }

    /**
     * Returns a new Viewpoint from a point, scale and a camera.
     *
     * @param center a Point
     * @param scale  the double resolution of the viewpoint
     * @param camera a Camera for the viewpoint
     */
    public Viewpoint(Point center, double scale, Camera camera) {
        this(new CoreViewpoint(toCorePoint(center), validateScale(scale), toCoreCamera(camera)));
        // Only the camera is cached. The target geometry is converted from the core viewpoint on
        // first request.
        mCamera = camera;
    }

    /**
     * Returns a new Viewpoint from a rotatable anchor point and scale.
     *
     * @param center   a Point
     * @param scale    the double resolution of the viewpoint
     * @param rotation the double rotation in degrees
     */
    public Viewpoint(Point center, double scale, double rotation) {
        this(new CoreViewpoint(toCorePoint(center), validateScale(scale), validateRotation(rotation)));
        mTargetGeometry = center;
    }

    /**
     * Returns a new Viewpoint from a rotatable anchor point, scale and camera.
     *
     * @param center   a Point
     * @param scale    the double resolution of the viewpoint
     * @param rotation the double rotation in degrees
     * @param camera a Camera for the viewpoint
     */
    public Viewpoint(Point center, double scale, double rotation, Camera camera) {
        this(new CoreViewpoint(toCorePoint(center), validateScale(scale), validateRotation(rotation), toCoreCamera(camera)));
        mCamera = camera;
    }

    /**
     * Returns a new Viewpoint from an envelope.
     *
     * @param envelope an Envelope representing the bounds for the viewpoint
     */
    public Viewpoint(Envelope envelope) {
        this(new CoreViewpoint(toCoreEnvelope(envelope)));
        mTargetGeometry = envelope;
    }

    /**
     * Returns a new Viewpoint from an envelope and a camera.
     *
     * @param envelope an Envelope representing the bounds for the viewpoint
     * @param camera an instance of Camera which corresponds to the viewpoint
     */
    public Viewpoint(Envelope envelope, Camera camera) {
        this(new CoreViewpoint(toCoreEnvelope(envelope), toCoreCamera(camera)));
        mTargetGeometry = envelope;
        mCamera = camera;
    }

    /**
     * Returns a new Viewpoint from an envelope and a rotation.
     *
     * @param envelope    an Envelope representing the bounds for the viewpoint
     * @param rotationDeg the rotation in degrees
     */
    public Viewpoint(Envelope envelope, double rotationDeg) {
        this(new CoreViewpoint(toCoreEnvelope(envelope), validateRotation(rotationDeg)));
        mTargetGeometry = envelope;
    }

    /**
     * Returns a new Viewpoint from an envelope, a rotation and a camera.
     *
     * @param envelope    an Envelope representing the bounds for the viewpoint
     * @param rotationDeg the rotation in degrees
     * @param camera an instance of Camera which corresponds to the viewpoint
     */
    public Viewpoint(Envelope envelope, double rotationDeg, Camera camera) {
        this(new CoreViewpoint(toCoreEnvelope(envelope), validateRotation(rotationDeg), toCoreCamera(camera)));
        mTargetGeometry = envelope;
        mCamera = camera;
    }

    /**
     * Returns a new Viewpoint constructed from doubles representing latitude, longitude, and scale.
     *
     * @param latitude  the double latitude for the center of the viewpoint's area of interest
     * @param longitude the double longitude for the center of the viewpoint's area of interest
     * @param scale     the double resolution of the viewpoint
     */
    public Viewpoint(double latitude, double longitude, double scale) {
        // Latitude and longitude are not range-checked here. No geometry is cached, so
        // getTargetGeometry converts it from core.
        this(new CoreViewpoint(latitude, longitude, validateScale(scale)));
    }

    /**
     * Returns a new Viewpoint constructed from doubles representing latitude, longitude, and scale, and a Camera.
     *
     * @param latitude  the double latitude for the center of the viewpoint's area of interest
     * @param longitude the double longitude for the center of the viewpoint's area of interest
     * @param scale     the double resolution of the viewpoint
     * @param camera a Camera for the viewpoint
     */
    public Viewpoint(double latitude, double longitude, double scale, Camera camera) {
        this(new CoreViewpoint(latitude, longitude, validateScale(scale), toCoreCamera(camera)));
        mCamera = camera;
    }

    private static CoreCamera toCoreCamera(Camera camera) {
        // Every constructor that takes a camera rejects a null one through this check.
        Preconditions.checkNotNull(camera, "camera");
        return camera.getInternal();
    }

    private static double validateScale(double scale) {
        // Scale must be strictly positive. 0 and -1 both throw.
        if (scale <= 0) {
            throw new IllegalArgumentException(EXCEPTION_MSG_INVALID_SCALE_ARG);
        }
        return scale;
    }

    private static double validateRotation(double rotationDeg) {
        // Rotation 0 is allowed and negatives throw. There is no upper bound here, so 360 or 450
        // passes unchanged.
        if (rotationDeg < 0) {
            throw new IllegalArgumentException(EXCEPTION_MSG_INVALID_ROTATION_ARG);
        }
        return rotationDeg;
    }

    private static CoreEnvelope toCoreEnvelope(Envelope targetExtent) {
        // A null envelope throws IllegalArgumentException with a fixed message.
        if (targetExtent == null) {
            throw new IllegalArgumentException(EXCEPTION_MSG_NULL_TARGET_EXTENT_ARG);
        }
        return targetExtent.getInternal();
    }

    private static CorePoint toCorePoint(Point center) {
        // A null center throws IllegalArgumentException with a fixed message.
        if (center == null) {
            throw new IllegalArgumentException(EXCEPTION_MSG_NULL_CENTER_POINT_ARG);
        }
        return center.getInternal();
    }

    /**
     * Returns a new Viewpoint constructed from a CoreViewpoint.
     *
     * @param internalVpt a CoreViewpoint
     * @return a Viewpoint or null if internalVpt is null
     */
    public static Viewpoint createFromInternal(CoreViewpoint internalVpt) {
        return (internalVpt != null ? new Viewpoint(internalVpt) : null);
    }

    /**
     * Creates a Viewpoint from its JSON string representation.
     *
     * @param json the string containing Viewpoint JSON
     * @return a Viewpoint
     */
    public static Viewpoint fromJson(String json) {
        // An empty or null string is rejected before parsing. If the core parse yields null,
        // createFromInternal returns null.
        Preconditions.checkNotEmpty(json, "json");
        return Viewpoint.createFromInternal(CoreViewpoint.fromJson(json));
    }

    /**
     * Returns the camera instance for this viewpoint.
     *
     * @return a Camera
     */
    public Camera getCamera() {
        // The camera is converted from core on first call and cached. Constructors given a camera
        // prefill it.
        if (mCamera == null) {
            mCamera = CoreConverter.toApi(mCoreViewpoint.getCamera());
        }
        return mCamera;
    }

    public CoreViewpoint getInternal() {
        return mCoreViewpoint;
    }

    /**
     * Returns the rotation angle of this viewpoint.
     *
     * @return rotation in degrees
     */
    public double getRotation() {
        return mCoreViewpoint.getRotation();
    }

    /**
     * Returns the target geometry of this viewpoint.
     *
     * @return a Geometry
     */
    public Geometry getTargetGeometry() {
        // The target geometry is converted from core on first call unless a constructor already
        // cached the caller's geometry.
        if (mTargetGeometry == null) {
            mTargetGeometry = CoreConverter.toApi(mCoreViewpoint.getTargetGeometry());
        }
        return mTargetGeometry;
    }

    /**
     * Returns the target scale of this viewpoint.
     *
     * @return a double representing the viewpoint scale
     */
    public double getTargetScale() {
        // The scale is read from the core viewpoint on every call and is not cached.
        return mCoreViewpoint.getTargetScale();
    }

    /**
     * Returns the Type of this viewpoint.
     *
     * @return the Type
     */
    public Type getType() {
        return CoreConverter.toApi(mCoreViewpoint.getType());
    }

    @Override
    public Map<String, Object> getUnknownJson() {
        if (mUnknownJson == null) {
            // Wrapped once as an unmodifiable view and cached, so callers cannot change entries
            // through the returned map.
            mUnknownJson = Collections.unmodifiableMap(new DictionaryMap<>(mCoreViewpoint.getUnknownJson()));
        }
        return mUnknownJson;
    }

    @Override
    public Map<String, Object> getUnsupportedJson() {
        if (mUnsupportedJson == null) {
            // Same lazy, read-only wrapping as getUnknownJson, cached on first call.
            mUnsupportedJson = Collections.unmodifiableMap(new DictionaryMap<>(mCoreViewpoint.getUnsupportedJson()));
        }
        return mUnsupportedJson;
    }

    @Override
    public String toJson() {
        return mCoreViewpoint.toJson();
    }
}
