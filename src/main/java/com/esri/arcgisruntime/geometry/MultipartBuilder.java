package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreMultipartBuilder;
import com.esri.arcgisruntime.internal.jni.CoreMutablePart;
import com.esri.arcgisruntime.internal.jni.CoreSpatialReference;

import java.util.Iterator;

/**
 * Abstract base type for creating geometries that are composed of multiple
 * parts.
 * 
 * This type contains a list of Part objects.
 */
public abstract class MultipartBuilder extends GeometryBuilder {

	private final CoreMultipartBuilder mCoreMultipartBuilder;
	private final PartCollection mPartCollection;

	@SuppressWarnings("javadoc")
	protected MultipartBuilder(CoreMultipartBuilder coreGeometryBuilder) {
		super(coreGeometryBuilder);
		mCoreMultipartBuilder = coreGeometryBuilder;
		// The part collection wraps the builder's core parts once, at construction.
		mPartCollection = new PartCollection(mCoreMultipartBuilder.getParts());
	}

	@SuppressWarnings("javadoc")
	protected static CoreSpatialReference getNonNullSpatialRefFromParts(PartCollection partCollection,
			SpatialReference spatialReference) {
		// Only the first part is inspected for a spatial reference.
		if (partCollection == null || partCollection.isEmpty()) {
			return null;
		}
		return getNonNullSpatialRefFromSegments(partCollection.get(0), spatialReference);
	}

	@SuppressWarnings("javadoc")
	protected static CoreSpatialReference getNonNullSpatialRefFromPoints(Iterable<Point> points,
			SpatialReference spatialReference) {
		// An explicit spatial reference wins. Otherwise only the first point's spatial reference
		// is used, and no points gives null.
		SpatialReference sRef = spatialReference;
		if (sRef == null && points != null) {
			Iterator<Point> itr = points.iterator();
			if (itr != null && itr.hasNext()) {
				Point pt = itr.next();
				sRef = pt.getSpatialReference();
			}
		}
		return (sRef != null) ? sRef.getInternal() : null;
	}

	@SuppressWarnings("javadoc")
	protected static CoreSpatialReference getNonNullSpatialRefFromSegments(Iterable<Segment> iterable,
			SpatialReference spatialReference) {
		// Same rule as for points: only the first segment is inspected.
		SpatialReference sRef = spatialReference;
		if (sRef == null && iterable != null) {
			Iterator<Segment> itr = iterable.iterator();
			if (itr != null && itr.hasNext()) {
				Segment segment = itr.next();
				sRef = segment.getSpatialReference();
			}
		}
		return (sRef != null) ? sRef.getInternal() : null;
	}

	/**
	 * Adds a new Part.
	 *
	 */
	public void addPart() {
		// Each mutator marks the builder dirty before changing the core parts.
		setDirty();
		final SpatialReference sRef = getSpatialReference();
		CoreSpatialReference coreSpatialRef = null;
		if (sRef != null) {
			coreSpatialRef = sRef.getInternal();
		}
		// The new empty part takes the builder's current spatial reference, or none if that is
		// null. It is added to the core part list directly.
		mCoreMultipartBuilder.getParts().addPart(new CoreMutablePart(coreSpatialRef));
	}

	/**
	 * Adds the given Part objects to the multipart.
	 *
	 * @param parts
	 *            - The parts to be copied onto the multipart.
	 * @throws NullPointerException
	 *             if: parts is null.
	 */
	public void addParts(PartCollection parts) {
		if (parts == null) {
			throw new NullPointerException(String.format("Parameter %s must not be null", "parts"));
		}
		setDirty();
		// Parts are added one at a time through this builder's own collection.
		PartCollection partCollection = getParts();
		for (Part part : parts) {
			partCollection.add(part);
		}
	}

	/**
	 * Adds a point to the end of the last Part.
	 *
	 * @param x
	 *            - [in]: X coordinate of the point to add.
	 * @param y
	 *            - [in]: Y coordinate of the point to add.
	 */
	public void addPoint(double x, double y) {
		setDirty();
		// The core adds the point to the last part.
		mCoreMultipartBuilder.addPointXY(x, y);
	}

	/**
	 * Adds a point to the part at the given index of the multipart.
	 *
	 * @param index
	 *            - [in]: Index of the part to add point in it.
	 * @param point
	 *            - [in]: Point to add in the part.
	 */
	public void addPointToPart(int index, Point point) {
		setDirty();
		Part part = getParts().get(index);
		part.addPoint(point);
	}

	/**
	 * Adds the given points to the end of the last Part.
	 *
	 * @param points
	 *            - [in]: Points to add.
	 * @throws NullPointerException
	 *             if: points is null.
	 */
	public void addPoints(Iterable<Point> points) {
		if (points == null) {
			throw new NullPointerException(String.format("Parameter %s must not be null", "points"));
		}
		setDirty();
		for (Point point : points) {
			// A null element in points raises NullPointerException at getInternal.
			mCoreMultipartBuilder.addPoint(point.getInternal());
		}
	}

	/**
	 * Adds the given points to the part at the given index of the multipart.
	 *
	 * @param index
	 *            - [in]: Index of the part to add points in it.
	 * @param points
	 *            - [in]: Points to add in the part.
	 * @throws NullPointerException
	 *             if: points is null.
	 */
	public void addPointsToPart(int index, Iterable<Point> points) {
		if (points == null) {
			throw new NullPointerException(String.format("Parameter %s must not be null", "points"));
		}
		// The part is looked up before setDirty, so if the lookup throws, the builder is not
		// marked dirty.
		Part part = getParts().get(index);
		setDirty();
		for (Point pt : points) {
			part.addPoint(pt);
		}
	}

	/**
	 * Returns the collection of Part objects.
	 *
	 * @return the collection of parts
	 */
	public PartCollection getParts() {
		return mPartCollection;
	}

	@SuppressWarnings("javadoc")
	@Override
	public void replaceGeometry(Geometry newGeometry) {
		super.replaceGeometry(newGeometry);
		// Must run after the base replaces the geometry, so the part collection drops anything it
		// cached for the previous one.
		mPartCollection.resetPartCache();
	}

	/**
	 * Adds a point to the end of the last Part.
	 *
	 * @param x
	 *            - [in]: X coordinate of the point to add.
	 * @param y
	 *            - [in]: Y coordinate of the point to add.
	 * @param z
	 *            - [in]: Z value of the point to add.
	 */
	public void addPoint(double x, double y, double z) {
		setDirty();
		mCoreMultipartBuilder.addPointXYZ(x, y, z);
	}

	@SuppressWarnings("javadoc")
	protected MultipartBuilder(CoreMultipartBuilder coreGeometry, PointCollection pointCollection) {
		this(coreGeometry);
		// A null pointCollection raises NullPointerException here, after the builder has been set
		// up.
		addPoints(pointCollection);
	}

	/**
	 * Adds the given Part to the multipart.
	 *
	 * @param part
	 *            - The part to be copied onto the multipart.
	 * @throws NullPointerException
	 *             if: part is null.
	 */
	public void addPart(Part part) {
		if (part == null) {
			throw new NullPointerException(String.format("Parameter %s must not be null", "part"));
		}
		setDirty();
		getParts().add(part);
	}

	/**
	 * Adds the point to the end of the last Part.
	 *
	 * @param point
	 *            - [in]: Point to add.
	 * @throws NullPointerException
	 *             if: point is null.
	 */
	public void addPoint(Point point) {
		if (point == null) {
			throw new NullPointerException(String.format("Parameter %s must not be null", "point"));
		}
		setDirty();
		mCoreMultipartBuilder.addPoint(point.getInternal());
	}

	@SuppressWarnings("javadoc")
	protected MultipartBuilder(CoreMultipartBuilder coreGeometry, Part part) {
		this(coreGeometry);
		// A null part raises NullPointerException here, after the builder has been set up.
		addPart(part);
	}

	/**
	 * Adds a new Part to the multipart.
	 *
	 * @param points
	 *            - The point collection to be copied onto the part.
	 * @throws NullPointerException
	 *             if: points is null.
	 */
	public void addPart(PointCollection points) {
		if (points == null) {
			throw new NullPointerException(String.format("Parameter %s must not be null", "points"));
		}
		// The points are wrapped in a new Part, which then goes through addPart(Part).
		addPart(new Part(points));
	}

	@SuppressWarnings("javadoc")
	protected MultipartBuilder(CoreMultipartBuilder coreGeometry, PartCollection partCollection) {
		this(coreGeometry);
		// A null partCollection raises NullPointerException here, after the builder has been set
		// up.
		addParts(partCollection);
	}
}
