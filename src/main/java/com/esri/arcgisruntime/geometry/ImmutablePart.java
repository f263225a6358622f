package com.esri.arcgisruntime.geometry;



import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.support.equality.ObjectEquality;
import com.esri.arcgisruntime.internal.jni.CoreImmutablePart;

import java.util.AbstractList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;

/**
 * A sequence of connected Segments in a Multipart geometry.
 * 
 * Use the iterator or the indexer to access the Segment objects in the
 * ImmutablePart.
 *
 */
public final class ImmutablePart extends AbstractList<Segment> {

	/**
	 * Every value this class returns is read from this core part; nothing here ever writes to it.
	 */
	private final CoreImmutablePart mCoreImmutablePart;
	private final PointCache mPointCollectionImpl;

	private SpatialReference mSpatialReference;
	private Point mStartPoint;
	private Point mEndPoint;

	/**
	 * Point and segment wrappers are cached by index, filled on first access and never cleared, so
	 * repeated calls for one index return the same instance.
	 */
	private final Map<Integer, Point> mPointsCache = new HashMap<>();
	private final Map<Integer, Segment> mSegmentsCache = new HashMap<>();

	@SuppressWarnings("javadoc")
	protected ImmutablePart(CoreImmutablePart coreImmutablePart) {
		mCoreImmutablePart = coreImmutablePart;
		mPointCollectionImpl = new PointCache();
	}

	@SuppressWarnings("javadoc")
	public static ImmutablePart createFromInternal(CoreImmutablePart coreImmutablePart) {
		// A null core part gives a null wrapper rather than an empty part.
		return coreImmutablePart == null ? null : new ImmutablePart(coreImmutablePart);
	}

	/**
	 * Gives a Boolean value to determine whether the given object is equal to
	 * any segment of the ImmutablePart.
	 */
	@Override
	public boolean contains(Object o) {
		// Only Segment arguments are searched, compared with ObjectEquality; any other non-null
		// object returns false without iterating.
		Iterator<Segment> e = iterator();
		if (o == null) {
			while (e.hasNext()) {
				if (e.next() == null) {
					return true;
				}
			}
		} else if (o instanceof Segment) {
			Segment ref = (Segment) o;
			while (e.hasNext()) {
				Segment element = e.next();
				if (ObjectEquality.isEqual(ref, element)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns Point which represents the end point of the ImmutablePart.
	 * 
	 * @return returns Point
	 */
	public Point getEndPoint() {
		// Cached after the first call on a non-empty part. On an empty part the result stays null
		// and is re-checked on each call.
		if (mEndPoint == null) {
			if (!isEmpty()) {
				// The last point has index point count minus one, e.g. 5 points gives index 4. The
				// isEmpty check keeps this from asking for index -1.
				mEndPoint = Point.createFromInternal(mCoreImmutablePart.getPoint(mPointCollectionImpl.size() - 1));
			}
		}
		return mEndPoint;
	}

	/**
	 * Returns associated end Point Index of the given Segment Index of the
	 * ImmutablePart.
	 *
	 * @param segmentIndex
	 *            - [in]: The index of the segment.
	 * @return returns the end point index represented with a {@link Integer}
	 */

	public int getEndPointIndexFromSegmentIndex(int segmentIndex) {
		// Valid range is 0 to size() - 1, where size() counts segments, not points. With 3
		// segments, indexes 0 to 2 are accepted.
		Preconditions.checkIndex(segmentIndex, "segmentIndex", 0.0, size() - 1);
		return (int) mCoreImmutablePart.getEndPointIndexFromSegmentIndex(segmentIndex);
	}

	/**
	 * Returns the point of the given index in the immutable part.
	 *
	 *
	 * @param i
	 *            - [in]:The index of the point.
	 * @return returns the point at the given index
	 *
	 */
	public Point getPoint(int i) {
		// Goes through PointCache, so the same Point instance is returned for an index on every
		// call.
		return mPointCollectionImpl.get(i);
	}

	/**
	 * Returns the count of points in the ImmutablePart.
	 *
	 * @return returns the count represented with a {@link Integer}
	 */
	public int getPointCount() {
		return mPointCollectionImpl.size();
	}

	/**
	 * Returns the points in the ImmutablePart.
	 * 
	 * @return the points of the ImmutablePart
	 */
	public Iterable<Point> getPoints() {
		// Returns the cached view itself, which shares its Point instances with getPoint.
		return mPointCollectionImpl;
	}

	/**
	 * Returns associated Segment Index of the given end Point Index in the
	 * ImmutablePart.
	 *
	 * @param endPointIndex
	 *            - [in]: The index of the end point.
	 * @return returns the segment index represented with a {@link Integer}
	 */
	public int getSegmentIndexFromEndPointIndex(int endPointIndex) {
		// Here the upper bound is the point count, unlike the segment-index methods.
		Preconditions.checkIndex(endPointIndex, "endPointIndex", 0.0, getPointCount() - 1);
		return (int) mCoreImmutablePart.getSegmentIndexFromEndPointIndex(endPointIndex);
	}

	/**
	 * Returns associated Segment Index of the given start Point Index in the
	 * ImmutablePart.
	 *
	 * @param startPointIndex
	 *            - The index of the start point in the getPoints().
	 * @return returns the segment index represented with a {@link Integer}
	 */
	public int getSegmentIndexFromStartPointIndex(int startPointIndex) {
		Preconditions.checkIndex(startPointIndex, "startPointIndex", 0.0, getPointCount() - 1);
		return (int) mCoreImmutablePart.getSegmentIndexFromStartPointIndex(startPointIndex);
	}

	/**
	 * Returns the spatial reference of the ImmutablePart.
	 *
	 * @return Spatial reference of the ImmutablePart.
	 */
	public SpatialReference getSpatialReference() {
		// Looked up once and reused on later calls.
		if (mSpatialReference == null) {
			mSpatialReference = SpatialReference.createFromInternal(mCoreImmutablePart.getSpatialReference());
		}
		return mSpatialReference;
	}

	/**
	 * Returns Point which represents the start point of the ImmutablePart.
	 * 
	 * @return returns Point
	 */
	public Point getStartPoint() {
		// Same caching and empty-part rule as getEndPoint: the first point is index 0.
		if (mStartPoint == null) {
			if (!isEmpty()) {
				mStartPoint = Point.createFromInternal(mCoreImmutablePart.getPoint(0));
			}

		}
		return mStartPoint;
	}

	/**
	 * Returns associated start Point Index of the given Segment Index of the
	 * ImmutablePart.
	 *
	 * @param segmentIndex
	 *            - The index of the segment.
	 * @return returns the start point index represented with a {@link Integer}
	 */
	public int getStartPointIndexFromSegmentIndex(int segmentIndex) {
		Preconditions.checkIndex(segmentIndex, "segmentIndex", 0.0, size() - 1);
		return (int) mCoreImmutablePart.getStartPointIndexFromSegmentIndex(segmentIndex);
	}

	/**
	 * Indicates whether the ImmutablePart has curve segments
	 * 
	 * @return Has curves
	 */
	public boolean hasCurves() {
		return mCoreImmutablePart.hasCurves();
	}

	/**
	 * Returns the index of the first occurrence of the given object
	 *
	 * @return the first index of the specified object or -1 if it is not
	 *         found
	 */
	@Override
	public int indexOf(Object o) {
		// A non-null argument is cast to Segment, so any other type raises ClassCastException.
		// previousIndex() right after next() is the index of the element just returned.
		ListIterator<Segment> e = listIterator();
		if (o == null) {
			while (e.hasNext()) {
				if (e.next() == null) {
					return e.previousIndex();
				}
			}
		} else {
			while (e.hasNext()) {
				Segment element = e.next();
				if (ObjectEquality.isEqual((Segment) o, element)) {
					return e.previousIndex();
				}
			}
		}
		return -1;
	}

	/**
	 * Indicates whether the ImmutablePart is empty
	 *
	 * @return The empty state
	 */
	@Override
	public boolean isEmpty() {
		return mCoreImmutablePart.isEmpty();
	}

	/**
	 * The size of the ImmutablePart
	 *
	 * @return Returns the number of segments in the ImmutablePart
	 */
	@Override
	public int size() {
		// The core segment count is narrowed to int.
		return (int) mCoreImmutablePart.getSegmentCount();
	}

	@SuppressWarnings("javadoc")
	final CoreImmutablePart getInternal() {
		return mCoreImmutablePart;
	}

	/**
	 * Gives information about the segment at the position of the specified
	 * index in the ImmutablePart object.
	 *
	 * @param index
	 *            - The index of the segment to return.
	 * @return returns a {@link Segment} represents the segment
	 */
	@Override
	public Segment get(int index) {
		// Upper bound uses the segment count from size().
		Preconditions.checkIndex(index, "index", 0.0, size() - 1);
		int key = index;
		Segment segment = mSegmentsCache.get(key);
		if (segment == null) {
			segment = CoreConverter.toSegment(mCoreImmutablePart.getSegment(index));
			mSegmentsCache.put(key, segment);
		}
		return segment;
	}

	/**
	 * A list view over the points. Its size() is the point count, so the index check inside get
	 * uses that bound, not the outer segment count.
	 */
	private class PointCache extends AbstractList<Point> {
		@Override
		public Point get(int index) {
			Preconditions.checkIndex(index, "index", 0.0, size() - 1);
			int key = index;
			Point pt = mPointsCache.get(key);
			if (pt == null) {
				pt = Point.createFromInternal(mCoreImmutablePart.getPoint(index));
				mPointsCache.put(key, pt);
			}
			return pt;
		}

		@Override
		public int size() {
			return (int) mCoreImmutablePart.getPointCount();
		}
	}
}
