package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreImmutablePointCollection;

import java.util.AbstractList;
import java.util.HashMap;
import java.util.Map;

/**
 * Read-only collection of points.
 * 
 */
public final class ImmutablePointCollection extends AbstractList<Point> {

	private final CoreImmutablePointCollection mCoreImmutablePointCollection;
	private SpatialReference mSpatialReference;

	/**
	 * Point wrappers are cached by index and never cleared, so get returns the same Point for an
	 * index each time.
	 */
	private final Map<Integer, Point> mCachePoints = new HashMap<>();

	@SuppressWarnings("javadoc")
	protected ImmutablePointCollection(CoreImmutablePointCollection coreImmutablePointCollection) {
		mCoreImmutablePointCollection = coreImmutablePointCollection;
	}

	@SuppressWarnings("javadoc")
	public static ImmutablePointCollection createFromInternal(
			CoreImmutablePointCollection coreImmutablePointCollection) {
		return coreImmutablePointCollection == null ? null
				: new ImmutablePointCollection(coreImmutablePointCollection);
	}

	@SuppressWarnings("javadoc")
	final CoreImmutablePointCollection getInternal() {
		return mCoreImmutablePointCollection;
	}

	/**
	 * Returns the spatial reference of the ImmutablePointCollection.
	 *
	 * @return Spatial reference of the ImmutablePointCollection.
	 */
	public SpatialReference getSpatialReference() {
		if (mSpatialReference == null) {
			mSpatialReference = SpatialReference
					.createFromInternal(mCoreImmutablePointCollection.getSpatialReference());
		}
		return mSpatialReference;
	}

	/**
	 * Returns the index of the first occurrence of the given object
	 * 
	 */
	@Override
	public int indexOf(Object object) {
		// The argument is cast to Point. A null argument raises NullPointerException, and any
		// other type raises ClassCastException.
		return (int) mCoreImmutablePointCollection.indexOf(((Point) object).getInternal());
	}

	/**
	 * Determines whether the ImmutablePointCollection is empty
	 * 
	 * @return The empty state
	 */
	@Override
	public boolean isEmpty() {
		return mCoreImmutablePointCollection.isEmpty();
	}

	/**
	 * The size of the ImmutablePointCollection
	 * 
	 * @return Returns the number of points in the ImmutablePointCollection.
	 */
	@Override
	public int size() {
		return (int) mCoreImmutablePointCollection.getSize();
	}

	/**
	 * Return a Point at the position of the specified index.
	 *
	 * @param index
	 *            - [in]:The index of the element to return.
	 * @return returns requested Point.
	 * @throws IndexOutOfBoundsException
	 *             if: index is less than 0 or is greater than or equal to
	 *             size().
	 */
	@Override
	public Point get(int index) {
		// Valid indexes are 0 to size() - 1, checked before the cache or the core is touched.
		if ((index < 0) || (index >= size())) {
			throw new IndexOutOfBoundsException(String.format("Parameter %s is out of bounds", "index"));
		}
		int key = index;
		Point point = mCachePoints.get(key);
		if (point == null) {
			// The core point is wrapped only on the first request for this index.
			point = Point.createFromInternal(mCoreImmutablePointCollection.getPoint(index));
			mCachePoints.put(key, point);
		}
		return point;
	}
}
