package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreImmutablePartCollection;

import java.util.AbstractList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Read-only collection of parts. The collection can contain any number of
 * ImmutablePart objects arranged one after another.
 * 
 */
public final class ImmutablePartCollection extends AbstractList<ImmutablePart> {

	private final CoreImmutablePartCollection mCoreImmutablePartCollection;
	private SpatialReference mSpatialReference;

	/**
	 * Part wrappers are cached by index and never cleared, so get returns the same ImmutablePart
	 * for an index each time.
	 */
	private final Map<Integer, ImmutablePart> mCacheParts = new HashMap<>();

	@SuppressWarnings("javadoc")
	protected ImmutablePartCollection(CoreImmutablePartCollection coreImmutablePartCollection) {
		mCoreImmutablePartCollection = coreImmutablePartCollection;
	}

	@SuppressWarnings("javadoc")
	public static ImmutablePartCollection createFromInternal(CoreImmutablePartCollection coreImmutablePartCollection) {
		return coreImmutablePartCollection == null ? null
				: new ImmutablePartCollection(coreImmutablePartCollection);
	}

	/**
	 * Gives an Iterable of the Points of all parts in the collection.
	 *
	 * @return Returns a Point iterable for only the part points
	 */
	public Iterable<Point> getPartsAsPoints() {
		return new PartPointIterable();
	}

	/**
	 * Returns the spatial reference of the ImmutablePartCollection.
	 *
	 * @return Spatial reference of the ImmutablePartCollection.
	 */
	public SpatialReference getSpatialReference() {
		if (mSpatialReference == null) {
			mSpatialReference = SpatialReference
					.createFromInternal(mCoreImmutablePartCollection.getSpatialReference());
		}
		return mSpatialReference;
	}

	/**
	 * Returns the index of the first occurrence of the given object
	 * 
	 */
	@Override
	public int indexOf(Object object) {
		// The lookup is done by the core on the underlying part. A null argument raises
		// NullPointerException, and a non-ImmutablePart raises ClassCastException.
		return (int) mCoreImmutablePartCollection.indexOf(((ImmutablePart) object).getInternal());
	}

	/**
	 * Determines whether the ImmutablePartCollection is empty
	 *
	 * @return The empty state
	 */
	@Override
	public boolean isEmpty() {
		return mCoreImmutablePartCollection.isEmpty();
	}

	/**
	 * Gets the number of Part objects in the ImmutablePartCollection.
	 *
	 * @return returns the count represented by a {@link Integer}
	 */
	@Override
	public int size() {
		return (int) mCoreImmutablePartCollection.getSize();
	}

	/**
	 * Gives information about the Part at the position of the specified index.
	 * 
	 * @param index
	 *            - [in]:The index of the part.
	 * @return returns the Part at the given index
	 * @throws IndexOutOfBoundsException
	 *             if: index is less than 0 or is greater than or equal to
	 *             size().
	 */
	@Override
	public ImmutablePart get(int index) {
		// Valid indexes are 0 to size() - 1, checked before any core call.
		if ((index < 0) || (index >= size())) {
			throw new IndexOutOfBoundsException(String.format("Parameter %s is out of bounds", "index"));
		}
		int key = index;
		ImmutablePart part = mCacheParts.get(key);
		if (part == null) {
			part = ImmutablePart.createFromInternal(mCoreImmutablePartCollection.getPart(index));
			mCacheParts.put(key, part);
		}
		return part;
	}

	/**
	 * An iterable over the points of all parts.
	 *
	 */
	private class PartPointIterable implements Iterable<Point> {
		@Override
		public Iterator<Point> iterator() {
			return new PartPointIterator();
		}
	}

	/**
	 * An iterator that iterates through the points of the parts, part by part.
	 *
	 */
	private class PartPointIterator implements Iterator<Point> {

		/**
		 * Holds the index of the current part, not a count.
		 */
		private int mPartCount;
		/**
		 * Holds the index of the next point within the current part.
		 */
		private int mPointCount;

		public PartPointIterator() {
			mPartCount = 0;
			mPointCount = 0;
		}

		@Override
		public Point next() {
			Point point = null;
			if (hasNext()) {
				ImmutablePart part = (ImmutablePart) get(mPartCount);
				point = part.getPoint(mPointCount);
				mPointCount++;
				// After the last point of a part, moves to point 0 of the next part. With 3
				// points, indexes 0, 1 and 2 are read, then the part index advances.
				if (mPointCount >= part.getPointCount()) {
					mPointCount = 0;
					mPartCount++;
				}
			}
			return point;
		}

		@Override
		public boolean hasNext() {
			// Parts with no point at mPointCount are skipped, so an empty part does not end the walk.
			while ((mPartCount < (int) size()) && (mPointCount >= get(mPartCount).getPointCount())) {
				mPointCount = 0;
				mPartCount++;
			}
			return mPartCount < (int) size();
		}

		@Override
		public void remove() {
			// Points cannot be removed through this iterator.
			throw new UnsupportedOperationException("Read only iterator");
		}
	}
}
