package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CorePoint;
import com.esri.arcgisruntime.internal.jni.CorePointBuilder;

/**
 * Point builder with no coordinate state of its own. Every getter and setter goes straight to the
 * native builder.
 */
public final class PointBuilder extends GeometryBuilder {

    private final CorePointBuilder mCorePointBuilder;

    /**
     * Initializes an empty point builder with the specified spatial reference.
     *
     * @param spatialReference  spatial reference
     */
    public PointBuilder(SpatialReference spatialReference) {
        // A null spatial reference is passed on as a null native reference.
        this(new CorePointBuilder(spatialReference != null ? spatialReference.getInternal() : null));
    }

    /**
     * Initializes a new point builder from existing point.
     *
     * @param point  source point
     */
    public PointBuilder(Point point) {
        // A null point passes a null native point. Otherwise point.getInternal() creates and
        // caches that point's native handle if it had none.
        this(new CorePointBuilder(point != null ? point.getInternal() : null));
    }
    /**
     * Every public constructor ends here. The same native builder is given to the base class and
     * kept for the coordinate accessors.
     */
    protected PointBuilder(CorePointBuilder internal) {
        super(internal);
        mCorePointBuilder = internal;
    }

    /**
     * Initializes a new point builder instance with specific x and y coordinates.
     *
     * @param x X coordinate
     * @param y Y coordinate
     */
    public PointBuilder(double x, double y) {
        // The coordinate constructors build a temporary Point and seed the native builder from its
        // native point.
        this(new Point(x, y));
    }

    /**
     * Initializes a new point builder instance with specific x and y coordinates and spatial reference.
     *
     * @param x                 X coordinate
     * @param y                 Y coordinate
     * @param spatialReference  spatial reference
     */
    public PointBuilder(double x, double y, SpatialReference spatialReference) {
        this(new Point(x, y, spatialReference));
    }

    /**
     * Initializes a new point builder instance with specific x, y and z coordinates.
     *
     * @param x X coordinate
     * @param y Y coordinate
     * @param z Z coordinate
     */
    public PointBuilder(double x, double y, double z) {
        this(new Point(x, y, z));
    }

    /**
     * Initializes a new point builder instance with specific x, y and z coordinates and spatial reference.
     *
     * @param x                 X coordinate
     * @param y                 Y coordinate
     * @param z                 Z coordinate
     * @param spatialReference  spatial reference
     */
    public PointBuilder(double x, double y, double z, SpatialReference spatialReference) {
        this(new Point(x, y, z, spatialReference));
    }

    /**
     * Initializes a new point builder instance with specific x, y, z and m coordinates.
     *
     * @param x X coordinate
     * @param y Y coordinate
     * @param z Z coordinate
     * @param m M coordinate
     */
    public PointBuilder(double x, double y, double z, double m) {
        // no constructor is provided
        this(Point.createWithM(x, y, z, m));
    }

    /**
     * Initializes a new point builder instance with specific x, y, z and m coordinates and spatial reference.
     *
     * @param x                 X coordinate
     * @param y                 Y coordinate
     * @param z                 Z coordinate
     * @param m                 M coordinate
     * @param spatialReference  spatial reference
     */
    public PointBuilder(double x, double y, double z, double m, SpatialReference spatialReference) {
        // no constructor is provided
        this(Point.createWithM(x, y, z, m, spatialReference));
    }

    /**
     * Internal helper method to create geometry builder by wrapping the existing native geometry builder handle.
     *
     * @param internal  geometry builder
     * @return new geometry builder
     */
    public static PointBuilder createFromInternal(CorePointBuilder internal) {
        return internal != null ? new PointBuilder(internal) : null;
    }

    /**
     * Returns the value of M coordinate.
     *
     * @return M value
     */
    public double getM() {
        // Read from the native builder on every call; nothing is cached here.
        return mCorePointBuilder.getM();
    }

    /**
     * Returns the value of X coordinate.
     *
     * @return X value
     */
    public double getX() {
        return mCorePointBuilder.getX();
    }

    /**
     * Returns the value of Y coordinate.
     *
     * @return Y value
     */
    public double getY() {
        return mCorePointBuilder.getY();
    }

    /**
     * Returns the value of Z coordinate.
     *
     * @return Z value
     */
    public double getZ() {
        return mCorePointBuilder.getZ();
    }

    /**
     * Sets the M coordinate of the point.
     *
     * @param m value of M coordinate
     */
    public void setM(double m) {
        // Each setter marks the builder dirty before changing the native value. Any new mutator
        // should follow the same order.
        setDirty();
        mCorePointBuilder.setM(m);
    }

    /**
     * Sets the X coordinate of the point.
     *
     * @param x value of X coordinate
     */
    public void setX(double x) {
        setDirty();
        mCorePointBuilder.setX(x);
    }

    /**
     * Sets the X and Y coordinates of the point.
     *
     * @param x value of X coordinate
     * @param y value of Y coordinate
     */
    public void setXY(double x, double y) {
        setDirty();
        mCorePointBuilder.setXY(x, y);
    }

    /**
     * Sets the Y coordinate of the point.
     *
     * @param y value of Y coordinate
     */
    public void setY(double y) {
        setDirty();
        mCorePointBuilder.setY(y);
    }

    /**
     * Sets the Z coordinate of the point.
     *
     * @param z value of Z coordinate
     */
    public void setZ(double z) {
        setDirty();
        mCorePointBuilder.setZ(z);
    }

    /**
     * Creates a point geometry from the current state of point builder.
     *
     * @return new point geometry
     */
    @Override
    public Point toGeometry() {
        // Each call returns a new Point. Its coordinates are copied by the wrapping constructor,
        // so later builder changes do not show in it.
        return new Point((CorePoint) mCorePointBuilder.toGeometry());
    }
}
