package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CorePoint;
import com.esri.arcgisruntime.internal.jni.CoreSegment;

/**
 * Base for segments backed by a native segment. End points and spatial reference are read lazily
 * and cached.
 */
public abstract class Segment {

    private final CoreSegment mCoreSegment;
    private SpatialReference mSpatialReference;

    private Point mEndPoint;
    private Point mStartPoint;

    protected Segment(CoreSegment internal) {
        mCoreSegment = internal;
    }

    /**
     * Gets the end point of the segment.
     *
     * @return end point
     */
    public Point getEndPoint() {
        // The first call reads the native end point and later calls return the same Point. A null
        // native point leaves the field null, so it is read again next time.
        if (mEndPoint == null) {
            CorePoint pt = mCoreSegment.getEndPoint();
            mEndPoint = Point.createFromInternal(pt);
        }
        return mEndPoint;
    }

    /**
     * Returns the native segment wrapped by this segment.
     *
     * @return CoreSegment wrapped by the segment
     */
    public CoreSegment getInternal() {
        return mCoreSegment;
    }

    /**
     * Returns the spatial reference of the segment.
     *
     * @return spatial reference
     */
    public SpatialReference getSpatialReference() {
        // Cached after the first read. Later calls do not go back to the native segment.
        if (mSpatialReference == null) {
            mSpatialReference = SpatialReference.createFromInternal(
                    mCoreSegment.getSpatialReference());
        }
        return mSpatialReference;
    }

    /**
     * Gets the start point of the segment.
     *
     * @return start point
     */
    public Point getStartPoint() {
        // Same caching as getEndPoint: a null result is retried on the next call.
        if (mStartPoint == null) {
            CorePoint pt = mCoreSegment.getStartPoint();
            mStartPoint = Point.createFromInternal(pt);
        }
        return mStartPoint;
    }

    /**
     * Returns true if the segment is closed.
     *
     * @return true if the segment is closed.
     */
    public boolean isClosed() {
        return mCoreSegment.isClosed();
    }

    /**
     * Returns true if the segment is a curve.
     *
     * @return if the segment is a curve.
     */
    public boolean isCurve() {
        return mCoreSegment.isCurve();
    }
}
