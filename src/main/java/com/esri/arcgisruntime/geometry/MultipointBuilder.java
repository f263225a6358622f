package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreMultipoint;
import com.esri.arcgisruntime.internal.jni.CoreMultipointBuilder;

import java.util.Iterator;

/**
 * Represents a builder that constructs {@link Multipoint} geometry objects.
 */
public final class MultipointBuilder extends GeometryBuilder {

  /**
   * The explicit spatial reference wins. Otherwise only the first point's reference is read. Null
   * or empty input returns the explicit value, which may be null. Later points are never
   * consulted.
   */
  private static SpatialReference resolvePointSpatialReference(Iterable<Point> points, SpatialReference spatialReference) {
    // If no spatial reference is supplied, use the spatial reference from the first point
    if (spatialReference == null && points != null) {
      Iterator<Point> pointIterator = points.iterator();
      if (pointIterator != null && pointIterator.hasNext()) {
        spatialReference = pointIterator.next().getSpatialReference();
      }
    }
    
    return spatialReference;
  }

  private CoreMultipointBuilder mCoreMultipointBuilder;
  private PointCollection mPoints;
  
  protected MultipointBuilder(CoreMultipointBuilder coreMultipointBuilder) {
    super(coreMultipointBuilder);
    mCoreMultipointBuilder = coreMultipointBuilder;
  }

  /**
   * Creates a MultipointBuilder from a CoreMultipointBuilder
   * 
   * @param coreMultipointBuilder to create MultipointBuilder
   * @return a MultipointBuilder or null if {@code coreMultipointBuilder} is null
   */
  public static MultipointBuilder createFromInternal(CoreMultipointBuilder coreMultipointBuilder) {
    // Null in, null out, so optional core results can be passed straight through.
    return coreMultipointBuilder != null ? new MultipointBuilder(coreMultipointBuilder) : null;
  }

  /**
   * Returns the type of the builder. Can be used by calling code to efficiently determine the type of the builder.
   *
   * @return the {@link GeometryBuilderType} of the builder
   */
  @Override
  public GeometryBuilderType getBuilderType() {
    return GeometryBuilderType.MULTIPOINT_BUILDER;
  }
  
  /**
   * Returns the point collection associated with the Multipoint.
   *
   * @return {@link PointCollection} representing the points associated with this Multipoint when created by this
   * MultipointBuilder.
   *
   * @see PointCollection
   */
  public PointCollection getPoints() {
    // The wrapper is created once and then reused. Every caller, and the constructor's loop, share
    // one PointCollection.
    if (mPoints == null) {
      mPoints = PointCollection.createFromInternal(mCoreMultipointBuilder.getPoints());
    }
    
    return mPoints;
  }

  /**
   * Gets a value indicating whether this multipoint supports M values.
   * 
   * @return true if the multipoint supports M values; false otherwise
   */
  @Override
  public boolean hasM() {
    return mCoreMultipointBuilder.hasM();
  }

  /**
   * Gets a value indicating whether this multipoint supports Z values.
   * 
   * @return true if the multipoint supports Z values; false otherwise
   */
  @Override
  public boolean hasZ() {
    return mCoreMultipointBuilder.hasZ();
  }

  @Override
  protected CoreMultipointBuilder getInternal() {
    return mCoreMultipointBuilder;
  }
	
  /**
   * Constructs a {@link Multipoint} containing the points, spatial reference and M/Z support contained in this
   * MultipointBuilder.
   * 
   * @return a new Multipoint instance
   * @see Multipoint
   */
  @Override
  public Multipoint toGeometry() {
	// Relies on the multipoint core builder producing a CoreMultipoint; any other core geometry
	// would fail this cast.
	return Multipoint.createFromInternal(
			(CoreMultipoint) mCoreMultipointBuilder.toGeometry());
  }

  /**
   * Initializes a new MultipointBuilder with a specified spatial reference.
   * <p>
   * Note that a MultipointBuilder can be initialized without a specified spatial reference, however some geometry
   * operations require a geometry with a defined spatial reference.
   * 
   * @param spatialReference the spatial reference to associate with the multipoint
   * @see SpatialReference
   */
  public MultipointBuilder(SpatialReference spatialReference) {
    this(new CoreMultipointBuilder(spatialReference != null ? spatialReference.getInternal() : null));
    // Assigned after this(...) because the delegating call must come first. The Multipoint
    // constructor below never assigns this field.
    mSpatialReference = spatialReference;
  }

  /**
   * Initializes a new MultipointBuilder based on an existing {@link Multipoint} object.
   *
   * @param multipoint An existing {@link Multipoint}
   */
  public MultipointBuilder(Multipoint multipoint) {
    this(new CoreMultipointBuilder(multipoint != null ? multipoint.getInternal() : null));
  }
  
  /**
   * Initializes a new MultipointBuilder from a list of points. If no points are supplied, then the MultipointBuilder
   * will be empty, and the spatial reference will be undefined.
   * 
   * @param points An iterable collection of points
   */
  public MultipointBuilder(Iterable<Point> points) {
    this(points, null);
  }
  
  /**
   * Initializes a new MultipointBuilder from a list of points. If no points are supplied, then the MultipointBuilder
   * will be empty, and the spatial reference will default to {@code spatialReference} (which may be null).
   * 
   * @param points An iterable collection of points
   * @param spatialReference The spatial reference to apply to the MultipointBuilder. If no value is supplied, the
   *          spatial reference of the first point in {@code points} will be used. If no points are supplied, the
   *          spatial reference will default to null.
   */
  public MultipointBuilder(Iterable<Point> points, SpatialReference spatialReference) {
    // The spatial reference is resolved before any point is added, so points is walked twice. An
    // Iterable that can be walked only once would lose its first point.
    this(MultipointBuilder.resolvePointSpatialReference(points, spatialReference));
    
    // Iterate and add each of the points in to this point list
    if (points != null) {
      // Adding through getPoints() puts the points into the same cached collection that later
      // calls return.
      PointCollection pointList = getPoints();
      for (Point point : points) {
        pointList.add(point);
      }
    }
  }
}
