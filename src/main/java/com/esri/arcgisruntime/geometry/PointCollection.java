package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreMutablePointCollection;
import com.esri.arcgisruntime.internal.jni.CorePoint;

import java.util.AbstractList;
import java.util.Iterator;

/**
 * List view over a native mutable point collection; no Point objects are stored in Java. get
 * builds a new wrapper on each call, so two calls for one index are never the same object.
 */
public final class PointCollection extends AbstractList<Point> {

    private final CoreMutablePointCollection mCoreMutablePointCollection;

    /**
     * Not set by any constructor. It is filled on the first getSpatialReference call and then
     * kept.
     */
    private SpatialReference mSpatialReference;

    /**
     * Initializes an empty point collection with the specified spatial reference.
     *
     * @param spatialReference  spatial reference of the points in the collection
     */
    public PointCollection(SpatialReference spatialReference) {
        this(new CoreMutablePointCollection(spatialReference != null ? spatialReference.getInternal() : null));
    }

    /**
     * Wraps the given handle without copying it. Used by createFromInternal and at the end of each
     * public constructor chain.
     */
    private PointCollection(CoreMutablePointCollection internal) {
        mCoreMutablePointCollection = internal;
    }

    /**
     * Initializes a point collection from the specified list of points.
     *
     * @param points  list of points
     */
    public PointCollection(Iterable<Point> points) {
        this(points, null);
    }

    /**
     * Initializes a point collection from the specified list of points with the specified spatial reference, or with
     * the spatial reference of the first point if none is given.
     *
     * @param points            list of points
     * @param spatialReference  desired spatial reference of the points in the collection
     */
    public PointCollection(Iterable<Point> points, SpatialReference spatialReference) {
        // The native collection receives its spatial reference when it is created, and this() must
        // come first. So the reference is resolved by a static helper before any points are added.
        this(resolveSpatialReference(points, spatialReference));

        if (points != null) {
            // PointCollection and ImmutablePointCollection sources are copied natively in one
            // call. Any other Iterable goes through add point by point.
            if (points instanceof PointCollection) {
                mCoreMutablePointCollection.addPoints(((PointCollection) points).getInternal());
            } else if (points instanceof ImmutablePointCollection) {
                mCoreMutablePointCollection
                        .addPointsFromImmutable(((ImmutablePointCollection) points).getInternal());
            } else {
                for (Point point : points) {
                    // add throws NullPointerException on a null element. Points added before it
                    // stay in the collection.
                    add(point);
                }
            }
        }
    }

    /**
     * Initializes a point collection from the points of the specified part.
     *
     * @param part  part whose points are used
     */
    public PointCollection(Part part) {
        // A null part gives a null Iterable, which leaves an empty collection.
        this(part != null ? part.getPoints() : null);
    }

    /**
     * Initializes a point collection from the points of the specified part with the specified spatial reference.
     *
     * @param part              part whose points are used
     * @param spatialReference  desired spatial reference of the points in the collection
     */
    public PointCollection(Part part, SpatialReference spatialReference) {
        this(part != null ? part.getPoints() : null, spatialReference);
    }

    /**
     * An explicit spatial reference wins. Otherwise the first point's is used, e.g. [p1 in A, p2
     * in B] with null gives A. A null or empty iterable leaves null.
     */
    static SpatialReference resolveSpatialReference(Iterable<Point> points, SpatialReference spatialReference) {
        if (spatialReference == null && points != null) {
            Iterator<Point> pointIterator = points.iterator();

            if (pointIterator != null && pointIterator.hasNext()) {
                spatialReference = pointIterator.next().getSpatialReference();
            }
        }
        return spatialReference;
    }

    /**
     * Internal helper method to create point collection by wrapping the existing native collection handle.
     *
     * @param internal  native collection
     * @return new point collection
     */
    public static PointCollection createFromInternal(CoreMutablePointCollection internal) {
        return internal != null ? new PointCollection(internal) : null;
    }

    /**
     * Adds a point to this point collection.
     *
     * @param point     point to add
     * @return          true if the point was added
     */
    @Override
    public boolean add(Point point) {
        // Null is rejected here rather than passed to the native side.
        if (point == null) {
            throw new NullPointerException(String.format("Parameter %s must not be null", "point"));
        }
        // The native call returns the new index, so any negative result reports false.
        return mCoreMutablePointCollection.addPoint(point.getInternal()) > -1L;
    }

    /**
     * Adds a point with the specified x and y coordinates to this point collection.
     *
     * @param x  x coordinate of the point to add
     * @param y  y coordinate of the point to add
     *
     * @return          true if the point was added
     */
    public boolean add(double x, double y) {
        return mCoreMutablePointCollection.addPointXY(x, y) > -1L;
    }

    /**
     * Adds a point with the specified x, y and z coordinates to this point collection.
     *
     * @param x  x coordinate of the point to add
     * @param y  y coordinate of the point to add
     * @param z  z coordinate of the point to add
     *
     * @return          true if the point was added
     */
    public boolean add(double x, double y, double z) {
        return mCoreMutablePointCollection.addPointXYZ(x, y, z) > -1L;
    }

    /**
     * Adds a point to this point collection at the specified position.
     *
     * @param index  index at which the point is to be inserted into the collection
     * @param point  point to add
     */
    @Override
    public void add(int index, Point point) {
        if (point == null) {
            throw new NullPointerException(String.format("Parameter %s must not be null", "point"));
        }
        // index == size() is allowed and appends. The range is checked before the native insert.
        if(index < 0 || index > size()){
            throw new IndexOutOfBoundsException(String.format("Parameter %s is out of bounds", "index"));
        }
        mCoreMutablePointCollection.insertPoint(index, point.getInternal());
    }

    /**
     * Adds a point at the specified position with the specified x and y coordinates to this point collection.
     *
     * @param index  index at which the point is to be inserted into the collection
     * @param x      x coordinate of the point to add
     * @param y      y coordinate of the point to add
     */
    public void add(int index, double x, double y) {
        if(index < 0 || index > size()){
            throw new IndexOutOfBoundsException(String.format("Parameter %s is out of bounds", "index"));
        }
        mCoreMutablePointCollection.insertPointXY(index, x, y);
    }

    /**
     * Adds a point at the specified position with the specified x, y and z coordinates to this point collection.
     *
     * @param index  index at which the point is to be inserted into the collection
     * @param x      x coordinate of the point to add
     * @param y      y coordinate of the point to add
     * @param z      z coordinate of the point to add
     */
    public void add(int index, double x, double y, double z) {
        if(index < 0 || index > size()){
            throw new IndexOutOfBoundsException(String.format("Parameter %s is out of bounds", "index"));
        }
        mCoreMutablePointCollection.insertPointXYZ(index, x, y, z);
    }

    /**
     * Removes all of the elements from this point collection.
     */
    @Override
    public void clear() {
        mCoreMutablePointCollection.removeAll();
    }

    /**
     * Gets the point at the specified position in this point collection.
     *
     * @return point
     */
    @Override
    public Point get(int index) {
        // Out-of-range indexes throw here. Each valid call wraps the native point in a new Point.
        if(index < 0 || index >= size()){
            throw new IndexOutOfBoundsException(String.format("Parameter %s is out of bounds", "index"));
        }

        final CorePoint corePoint = mCoreMutablePointCollection.getPoint(index);
        final Point point = Point.createFromInternal(corePoint);
        return point;
    }

    /**
     * Returns the native collection wrapped by this point collection.
     *
     * @return CoreMutablePointCollection wrapped by the point collection
     */
    public CoreMutablePointCollection getInternal() {
        return mCoreMutablePointCollection;
    }

    /**
     * Returns the spatial reference of the collection.
     *
     * @return spatial reference
     */
    public SpatialReference getSpatialReference() {
        // Read once from the native collection and cached. Later native-side changes to the
        // reference are not re-read.
        if (mSpatialReference == null) {
            // Create spatial reference from the internal collection
            mSpatialReference = SpatialReference.createFromInternal(mCoreMutablePointCollection.getSpatialReference());
        }
        return mSpatialReference;
    }

    /**
     * Returns the index of the first occurrence of a specified point in the collection.
     *
     * @param object    point
     * @return          index of the point or -1 if it cannot be found
     */
    @Override
    public int indexOf(Object object) {
        // Null throws NullPointerException, and a non-Point throws ClassCastException. The native
        // long index is narrowed to int and is -1 when absent.
        if (object == null) {
            throw new NullPointerException(String.format("Parameter %s must not be null", "object"));
        }
        return (int) mCoreMutablePointCollection.indexOf(((Point) object).getInternal());
    }

    /**
     * Returns true if this point collection contains zero points.
     *
     * @return true if this point collection contains zero points
     */
    @Override
    public boolean isEmpty() {
        return mCoreMutablePointCollection.isEmpty();
    }

    @Override
    public Point remove(int index) {
        // get runs first, so the returned point is captured and an out-of-range index throws
        // before anything is removed.
        final Point point = get(index);
        mCoreMutablePointCollection.removePoint(index);
        return point;
    }

    @Override
    public Point set(int index, Point point) {
        if (point == null) {
            throw new NullPointerException(String.format("Parameter %s must not be null", "point"));
        }
        // get runs first, so a bad index throws before the native point is replaced.
        final Point oldPoint = get(index);

        mCoreMutablePointCollection.setPoint(index, point.getInternal());
        return oldPoint;
    }

    /**
     * Replaces the point at the specified index with a point with the specified x and y coordinates.
     *
     * @param index  point index
     * @param x      x coordinate of the new point
     * @param y      y coordinate of the new point
     * @return       the point previously at the specified index
     */
    public Point set(int index, double x, double y) {
        // The replacement has only x and y and no spatial reference.
        return set(index, new Point(x, y));
    }

    /**
     * The number of points in this point collection.
     *
     * @return number of points in this point collection
     */
    @Override
    public int size() {
        // The native size is a long and is narrowed to int.
        return (int) mCoreMutablePointCollection.getSize();
    }
}
