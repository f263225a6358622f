package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreMultipoint;

/**
 * A collection of points joined to create a single geometry.
 * 
 */
public final class Multipoint extends Geometry {

	private final CoreMultipoint mCoreMultipoint;
	private ImmutablePointCollection mPointCollection;

	/**
	 * Constructs a Multipoint from the given points.
	 * 
	 * @param points
	 *            - The collection of points defining the Multipoint.
	 * @throws NullPointerException
	 *             if: points is null.
	 */
	public Multipoint(Iterable<Point> points) {
		// The points are gathered by a MultipointBuilder, and only the resulting core geometry is
		// kept.
		this(buildCoreMultipoint(points, null));
	}

	private static CoreMultipoint buildCoreMultipoint(Iterable<Point> points, SpatialReference spatialReference) {
		if (points == null) {
			throw new NullPointerException(String.format("Parameter %s must not be null", "points"));
		}
		Multipoint multipoint = null;
		// With no spatial reference, the builder is created from the points alone.
		if (spatialReference == null) {
			multipoint = new MultipointBuilder(points).toGeometry();
		} else {
			multipoint = new MultipointBuilder(points, spatialReference).toGeometry();
		}
		// If the builder yields no geometry, the core object is null.
		return multipoint != null ? multipoint.getInternal() : null;
	}

	@SuppressWarnings("javadoc")
	public static Multipoint createFromInternal(CoreMultipoint coreMultipoint) {
		return coreMultipoint == null ? null : new Multipoint(coreMultipoint);
	}

	/**
	 * Returns the collection of points in the Multipoint.
	 *
	 * @return The collection of points in the Multipoint.
	 */
	public ImmutablePointCollection getPoints() {
		// Built once on first call, then the same collection is returned.
		if (mPointCollection == null) {
			mPointCollection = new ImmutablePointCollection(mCoreMultipoint.getPoints());
		}
		
		return mPointCollection;
	}

	/**
	 * Constructs a Multipoint from the given points and spatial reference.
	 * 
	 * @param points
	 *            - The collection of points defining the Multipoint.
	 * @param spatialReference
	 *            - The Spatial Reference to assign to the multipoint.
	 * @throws NullPointerException
	 *             if: points is null.
	 */
	public Multipoint(Iterable<Point> points, SpatialReference spatialReference) {
		this(buildCoreMultipoint(points, spatialReference));
	}

	@SuppressWarnings("javadoc")
	@Override
	public CoreMultipoint getInternal() {
		return (CoreMultipoint) super.getInternal();
	}

	protected Multipoint(CoreMultipoint coreMultipoint) {
		// Both fields refer to the same core object, so getPoints needs no cast.
		mCoreGeometry = coreMultipoint;
		mCoreMultipoint = coreMultipoint;
	}
}
