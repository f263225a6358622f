package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.support.math.MathUtils;
import com.esri.arcgisruntime.internal.jni.CorePoint;

/**
 * Immutable point whose coordinates live in Java fields. A native CorePoint is only created when
 * getInternal is first called, unless the point was built by wrapping one.
 */
public final class Point extends Geometry {

    /**
     * Starts as NaN, so a point without m reports NaN from getM. mZ has no initializer, so a point
     * without z reports 0.0 from getZ.
     */
    private double mM = Double.NaN; // m
    private CorePoint mCorePoint;
    private double mX; // x
    private double mY; // y
    private double mZ; // z
    /**
     * These flags, not the coordinate values, say which dimensions exist. getInternal,
     * isApproximatelyEqual and the factories all branch on them.
     */
    private boolean mHasZ = false;
    private boolean mHasM = false;

    /**
     * Wraps an existing native point. Setting both mCoreGeometry and mCorePoint means getInternal
     * returns this handle instead of building one, and equals defers to the base class.
     * Coordinates are copied once here; z and m are copied only when the native point reports
     * them.
     */
    Point(CorePoint internal) {
        mCoreGeometry = internal;
        mCorePoint = internal;
        mX = internal.getX();
        mY = internal.getY();
        if (internal.hasZ()) {
            mZ = internal.getZ();
            mHasZ = true;
        }
        if (internal.hasM()) {
            mM = internal.getM();
            mHasM = true;
        }
        mSpatialReference = SpatialReference.createFromInternal(internal
                .getSpatialReference());
    }

    /**
     * Initializes a point with the specified x and y coordinates and spatial reference.
     *
     * @param x                 x coordinate
     * @param y                 y coordinate
     * @param spatialReference  spatial reference
     */
    public Point(double x, double y, SpatialReference spatialReference) {
        // No native point is created here. The spatial reference is only passed down when
        // getInternal builds one.
        this(x, y);
        mSpatialReference = spatialReference;
    }

    /**
     * Initializes a point with the specified x, y, z coordinates and spatial reference.
     *
     * @param x                 x coordinate
     * @param y                 y coordinate
     * @param z                 z coordinate
     * @param spatialReference  spatial reference
     */
    public Point(double x, double y, double z, SpatialReference spatialReference) {
        this(x, y, z);
        mSpatialReference = spatialReference;
    }

    /**
     * Initializes a point with the specified x and y coordinates.
     *
     * @param x x coordinate
     * @param y y coordinate
     */
    public Point(double x, double y) {
        mX = x;
        mY = y;
    }

    /**
     * Initializes a point with the specified x, y, z coordinates.
     *
     * @param x x coordinate
     * @param y y coordinate
     * @param z z coordinate
     */
    public Point(double x, double y, double z) {
        this(x, y);
        mZ = z;
        mHasZ = true;
    }

    /**
     * Private, so m is only set through the createWithM factories. Any value, NaN included, marks
     * m as present.
     */
    private void setM(double m) {
        mM = m;
        mHasM = true;
    }

    /**
     * Internal helper method to create geometry by wrapping the existing native CorePoint handle.
     *
     * @param internal  geometry
     * @return new geometry
     */
    public static Point createFromInternal(CorePoint internal) {
        // A null handle gives null, not an empty point.
        return internal != null ? new Point(internal) : null;
    }

    /**
     * Creates a point with x, y and m coordinates. This means that {@link #hasM()} will be true, but the point
     * won't have z coordinate.
     *
     * @param x x coordinate
     * @param y y coordinate
     * @param m m coordinate
     *
     * @return new point
     */
    public static Point createWithM(double x, double y, double m) {
        // A constructor taking x, y and m cannot sit beside the (x, y, z) one, since both would
        // take three doubles. This factory sets m after construction instead.
        Point point = new Point(x, y);
        point.setM(m);
        return point;
    }

    /**
     * Creates a point with x, y and m coordinates. This means that {@link #hasM()} will be true, but the point
     * won't have z coordinate.
     *
     * @param x                 x coordinate
     * @param y                 y coordinate
     * @param m                 m coordinate
     * @param spatialReference  spatial reference
     *
     * @return new point
     */
    public static Point createWithM(double x, double y, double m, SpatialReference spatialReference) {
        Point point = new Point(x, y, spatialReference);
        point.setM(m);
        return point;
    }

    /**
     * Creates a point with x, y z and m coordinates. This means that {@link #hasZ()} and {@link #hasM()} will both be
     * true.
     *
     * @param x x coordinate
     * @param y y coordinate
     * @param z z coordinate
     * @param m m coordinate
     *
     * @return new point
     */
    public static Point createWithM(double x, double y, double z, double m) {
        Point point = new Point(x, y, z);
        point.setM(m);
        return point;
    }

    /**
     * Creates a point with x, y z and m coordinates. This means that {@link #hasZ()} and {@link #hasM()} will both be
     * true.
     *
     * @param x                 x coordinate
     * @param y                 y coordinate
     * @param z                 z coordinate
     * @param m                 m coordinate
     * @param spatialReference  spatial reference
     *
     * @return new point
     */
    public static Point createWithM(double x, double y, double z, double m, SpatialReference spatialReference) {
        Point point = new Point(x, y, z, spatialReference);
        point.setM(m);
        return point;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object other) {
        // If either side has no native handle, fields are compared with zero tolerance. Otherwise
        // the base class compares the native geometries. Anything that is not a Geometry is
        // unequal.
        if (other instanceof Geometry) {
            Geometry otherGeometry = (Geometry) other;
            if (mCorePoint == null || otherGeometry.mCoreGeometry == null) {
                return isApproximatelyEqual(otherGeometry, 0);
            } else {
                // Geometry may wrap native handle.
                return super.equals(other);
            }
        } else {
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Geometry other, double tolerance) {
        // A null other is unequal. Otherwise this uses the same split as equals(Object), with the
        // given tolerance.
        if (other == null) {
            return false;
        } else if (mCorePoint == null || other.mCoreGeometry == null) {
            return isApproximatelyEqual(other, tolerance);
        } else {
            // Geometry may wrap native handle.
            return super.equals(other, tolerance);
        }
    }

    @Override
    public GeometryDimension getDimension() {
        return GeometryDimension.POINT;
    }

    @Override
    public GeometryType getGeometryType() {
        return GeometryType.POINT;
    }

    /**
     * Returns the m coordinate.
     *
     * @return m coordinate
     */
    public double getM() {
        return mM;
    }

    /**
     * Returns the x coordinate.
     *
     * @return x coordinate
     */
    public double getX() {
        return mX;
    }

    /**
     * Returns the y coordinate.
     *
     * @return y coordinate
     */
    public double getY() {
        return mY;
    }

    /**
     * Returns the z coordinate.
     *
     * @return z coordinate
     */
    public double getZ() {
        return mZ;
    }

    /**
     * Returns whether the geometry has a m coordinate.
     *
     * @return whether the geometry has a m coordinate
     */
    @Override
    public boolean hasM() {
        return mHasM;
    }

    /**
     * Returns whether the geometry has a z coordinate.
     *
     * @return whether the geometry has a z coordinate
     */
    @Override
    public boolean hasZ() {
        return mHasZ;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Folds the base hash and the bits of all four coordinates, using 31 as the multiplier.
        // Absent dimensions still contribute their defaults: 0.0 for z and NaN for m.
        int hashCode = super.hashCode();
        long temp = Double.doubleToLongBits(getX());
        hashCode = 31 * hashCode + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getY());
        hashCode = 31 * hashCode + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getZ());
        hashCode = 31 * hashCode + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getM());
        hashCode = 31 * hashCode + (int) (temp ^ (temp >>> 32));
        return hashCode;
    }

    /**
     * Returns a string representation of the point.
     *
     * @return string representation of the point
     */
    @Override
    public String toString() {
        // %f prints six decimals. A point without m shows NaN and one without z shows 0.000000.
        // The SR suffix is empty when there is no spatial reference.
        return String.format("Point: [%f, %f, %f, %f] %s",
                getX(), getY(), getZ(), getM(),
                mSpatialReference != null ? "SR: " + mSpatialReference.getWkid() : "");
    }

    /**
     * Internal helper method to create CorePoint for this point.
     *
     * @return CorePoint wrapping the point
     */
    @Override
    public CorePoint getInternal() {
        // Built once and cached, so repeated calls return the same handle. The factory is picked
        // from the z/m flags, so a point with only m gets no z.
        if (mCorePoint == null) {
            if (mHasZ && mHasM) {
                mCorePoint = CorePoint.createWithZM(mX, mY, mZ, mM,
                        mSpatialReference != null ? mSpatialReference.getInternal() : null);
            } else if (mHasZ) {
                mCorePoint = new CorePoint(mX, mY, mZ,
                        mSpatialReference != null ? mSpatialReference.getInternal() : null);
            } else if (mHasM) {
                mCorePoint = CorePoint.createWithM(mX, mY, mM,
                        mSpatialReference != null ? mSpatialReference.getInternal() : null);
            } else {
                mCorePoint = new CorePoint(mX, mY,
                        mSpatialReference != null ? mSpatialReference.getInternal() : null);
            }
            // Keeps the base-class handle in step, so equals now goes to the base class for this
            // point.
            mCoreGeometry = mCorePoint;
        }
        return mCorePoint;
    }

    /**
     * Only Point against Point counts. Spatial references match when both are null or equals
     * holds. The hasZ/hasM flags must agree.
     */
    private boolean isApproximatelyEqual(Geometry other, double tolerance) {
        if (other instanceof Point) {

            SpatialReference spatialReference = getSpatialReference();
            SpatialReference otherSpatialReference = other.getSpatialReference();
            // check spatial reference
            boolean spatialReferenceEquals = (spatialReference == null && otherSpatialReference == null) ||
                    (spatialReference != null && spatialReference.equals(otherSpatialReference));

            // x and y are always compared. z and m are compared only when flagged, so the NaN held
            // for an absent m never reaches equalsWithinTolerance.
            Point otherPoint = (Point) other;

            // check all properties
            return spatialReferenceEquals &&
                    otherPoint.hasM() == hasM() &&
                    otherPoint.hasZ() == hasZ() &&
                    MathUtils.equalsWithinTolerance(otherPoint.getX(), getX(), tolerance) &&
                    MathUtils.equalsWithinTolerance(otherPoint.getY(), getY(), tolerance) &&
                    (!hasZ() || MathUtils.equalsWithinTolerance(otherPoint.getZ(), getZ(), tolerance)) &&
                    (!hasM() || MathUtils.equalsWithinTolerance(otherPoint.getM(), getM(), tolerance));

        } else {
            return false;
        }
    }
}
