package com.esri.arcgisruntime.geometry;



import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.support.equality.ObjectEquality;
import com.esri.arcgisruntime.internal.jni.CoreMutablePart;

import java.util.AbstractList;
import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * A sequence of connected {@link com.esri.arcgisruntime.geometry.Segment Segments} which represent a structural subset
 * of a geometry, or a {@link com.esri.arcgisruntime.geometry.Multipart multipart geometry}. A {@code
 * Part} can be empty, although this type of part varies in support between geometry types.
 * 
 * @see Polygon
 * @see Polyline
 */
public final class Part extends AbstractList<Segment> {
  
  /**
   * A sequence of points which represent the vertices of a {@link Part Part}.
   */
  private final class PointList extends AbstractList<Point> {

    /**
     * Null is rejected here so it never reaches the core call. Returns true, as List.add requires
     * when the list changes.
     */
    @Override
    public boolean add(Point point) {
      if (point == null) {
        throw new NullPointerException(String.format("Parameter %s must not be null", "point"));
      }

      mCoreMutablePart.addPoint(point.getInternal());
      return true;
    }

    @Override
    public void add(int index, Point point) {
      if (point == null) {
        throw new NullPointerException(String.format("Parameter %s must not be null", "point"));
      }

      // The upper bound is size(), not size() - 1, because inserting at size() appends. With 3
      // points, valid indexes are 0 to 3.
      Preconditions.checkRange(index, "index", 0.0, size());
      mCoreMutablePart.insertPoint(index, point.getInternal());
    }

    @Override
    public void clear() {
      // Uses the same core call as Part.clear, so all points and all segments go together.
      mCoreMutablePart.removeAll();
    }

    /**
     * Matching uses ObjectEquality.pointsEqual rather than Point.equals. Any object that is not a
     * Point gives false.
     */
    @Override
    public boolean contains(Object o) {
      Iterator<Point> iter = iterator();
      if (o == null) {
        while (iter.hasNext()) {
          if (iter.next() == null) {
            return true;
          }
        }
      } else if (o instanceof Point) {
        Point p = (Point) o;
        while (iter.hasNext()) {
          if (ObjectEquality.pointsEqual(p, iter.next())) {
            return true;
          }
        }
      }
      return false;
    }

    @Override
    public Point get(int index) {
      // On an empty part the bound is -1, so every index is rejected.
      Preconditions.checkRange(index, "index", 0.0, size() - 1);

      return Point.createFromInternal(mCoreMutablePart.getPoint(index));
    }

    @Override
    public Point remove(int index) {
      // Read before deletion so the returned point is the vertex being removed. get also performs
      // the range check.
      Point point = get(index);
      mCoreMutablePart.removePoint(index);
      return point;
    }

    @Override
    public Point set(int index, Point point) {
      if (point == null) {
        throw new NullPointerException(String.format("Parameter %s must not be null", "point"));
      }

      // The range is checked before anything is read; get checks it again.
      Preconditions.checkRange(index, "index", 0.0, size() - 1);

      Point previous = get(index);
      mCoreMutablePart.setPoint(index, point.getInternal());
      return previous;
    }

    @Override
    public int size() {
      // The core count is a long narrowed to int.
      return (int) mCoreMutablePart.getPointCount();
    }
  }
  
  /**
   * Filled lazily by getSpatialReference; no constructor assigns it.
   */
  private SpatialReference mSpatialReference;
  /**
   * The segment view (this list) and the point view (mPointCollectionImpl) both read and write
   * this one core part. A change made through either view shows in the other.
   */
  private final CoreMutablePart mCoreMutablePart;
  private final PointList mPointCollectionImpl;

  /**
   * Creates a new {@code Part} with the specified spatial reference.
   * 
   * @param spatialReference A spatial reference.
   */
  public Part(SpatialReference spatialReference) {
    this(new CoreMutablePart(spatialReference != null ? spatialReference.getInternal() : null));
  }

  /**
   * Creates a new {@code Part} from the provided {@link Segment Segments}.
   * 
   * @param segments An {@code Iterable} that contains {@code Segments} that are used to initialize the new
   * {@code Part}.
   * @param spatialReference The spatial reference for the {@code Part}.
   * 
   * @throws NullPointerException if any of the supplied {@code segments} are {@code null}.
   */
  public Part(Iterable<Segment> segments, SpatialReference spatialReference) {
    // Resolution walks segments once and the loop walks it again, so segments must be iterable
    // more than once.
    this(Part.resolveSegmentSpatialReference(segments, spatialReference));

    // Iterate segments and add them to this Part.
    if (segments != null) {
      for (Segment segment : segments) {
        // Segments go straight to the core part, bypassing add(Segment). A null segment fails at
        // getInternal(), and segments before it stay added.
        mCoreMutablePart.addSegment(segment.getInternal());
      }
    }
  }

  /**
   * Creates a new {@code Part} from the provided {@link Segment Segments}.
   * 
   * @param segments An {@code Iterable} that contains {@code Segments} that are used to initialize the new
   * {@code Part}.
   * 
   * @throws NullPointerException if any of the supplied {@code segments} are {@code null}.
   */
  public Part(Iterable<Segment> segments) {
    this(segments, null);
  }

  /**
   * Creates a new {@code Part} from the provided {@link Point Points}.
   * 
   * @param points A {@code PointCollection} containing the points that create the new {@code Part}.
   * @param spatialReference The spatial reference for the {@code Part}.
   * 
   * @throws NullPointerException if any of the points in {@code points} are {@code null}.
   */
  public Part(PointCollection points, SpatialReference spatialReference) {
    // The explicit spatial reference wins; otherwise the first point's is used.
    this(Part.resolvePointSpatialReference(points, spatialReference));

    if (points != null) {
      for (Point point : points) {
        mCoreMutablePart.addPoint(point.getInternal());
      }
    }
  }

  /**
   * Creates a new {@code Part} from the provided {@link Point Points}.
   * 
   * @param points A {@code PointCollection} containing the points that create the new {@code Part}.
   * 
   * @throws NullPointerException if any of the points in {@code points} are {@code null}.
   */
  public Part(PointCollection points) {
    this(points, null);
  }

  /**
   * Creates a new {@code Part} from the provided {@link Point Points}.
   * 
   * @param points An {@code ImmutablePointCollection} containing the points that create the new {@code Part}.
   * @param spatialReference The spatial reference for the {@code Part}.
   * 
   * @throws NullPointerException if any of the points in {@code points} are {@code null}.
   */
  public Part(ImmutablePointCollection points, SpatialReference spatialReference) {
    // Unlike the PointCollection overload, the spatial reference is used as given. The points are
    // never consulted for it.
    this(spatialReference);

    if (points != null) {
      for (Point point : points) {
        mCoreMutablePart.addPoint(point.getInternal());
      }
    }    
  }

  /**
   * Creates a new {@code Part} from the provided {@link Point Points}.
   * 
   * @param points An {@code ImmutablePointCollection} containing the points that create the new {@code Part}.
   * 
   * @throws NullPointerException if any of the points in {@code points} are {@code null}.
   */
  public Part(ImmutablePointCollection points) {
    this(points, null);
  }

  /**
   * Creates a {@code Part} from a {@link CoreMutablePart}.
   * 
   * @param coreMutablePart Object to create a {@code Part}.
   * @return a new {@code Part} or null if {@code coreMutablePart} is null.
   */
  public static Part createFromInternal(CoreMutablePart coreMutablePart) {
    // Null in, null out.
    return coreMutablePart != null ? new Part(coreMutablePart) : null;
  }

  /**
   * Inserts all of the {@link Point Points} in the provided {@code Collection} into the current {@code Part} starting
   * at index {@code index}.
   * 
   * @param index The index of the first inserted {@code Point}.
   * @param points A {@code Collection} containing the {@code Points} to insert into this {@code Part}.
   * 
   * @throws IndexOutOfBoundsException Thrown if {@code index} is invalid.
   * @throws NullPointerException if {@code points} is {@code null} or contains any {@code Point}s which are
   * {@code null}.
   */
  public void addAllPoints(int index, Collection<? extends Point> points) {
    // AbstractList.addAll inserts one point at a time through PointList.add(int, Point). Each
    // point is null-checked and range-checked on its own, and points before a null one remain
    // inserted.
    mPointCollectionImpl.addAll(index, points);
  }

  /**
   * Appends a {@code Point} with the provided coordinates to the end of this {@code Part}.
   * 
   * @param x The X-coordinate of the {@code Point} to add to the {@code Part}.
   * @param y The Y-coordinate of the {@code Point} to add to the {@code Part}.
   */
  public void addPoint(double x, double y) {
    mCoreMutablePart.addPointXY(x, y);
  }

  /**
   * Appends a {@code Point} with the provided coordinates, including a z value, to the end of this {@code Part}.
   * 
   * @param x The X-coordinate of the {@code Point} to add to the {@code Part}.
   * @param y The Y-coordinate of the {@code Point} to add to the {@code Part}.
   * @param z The Z-coordinate of the {@code Point} to add to the  {@code Part}.
   */
  public void addPoint(double x, double y, double z) {
    mCoreMutablePart.addPointXYZ(x, y, z);
  }

  /**
   * Inserts the provided {@code Point} into this {@code Part} at {@code index}.
   * 
   * @param index The index of the inserted {@code Point}. This should be in the interval [0, {@link Part#getPointCount
   * getPointCount()}].
   * @param point The {@code Point} to insert into the {@code Part} at {@code index}.
   * 
   * @throws NullPointerException if {@code point} is {@code null}.
   */
  public void addPoint(int index, Point point) {
    // delegate to the inner Point list
    mPointCollectionImpl.add(index, point);

  }

  /**
   * Inserts a {@code Point} based on the x and y coordinates provided.
   * 
   * @param index The index of the inserted {@code Point}.
   * @param x The X-coordinate of the {@code Point} to insert into the {@code Part}.
   * @param y The Y-coordinate of the {@code Point} to insert into the {@code Part}.
   */
  public void addPoint(int index, double x, double y) {
    // No range check is done here; the index goes straight to the core part, unlike addPoint(int,
    // Point).
    mCoreMutablePart.insertPointXY(index, x, y);
  }

  /**
   * Inserts a {@code Point} based on the x, y and z coordinates provided.
   * 
   * @param index The index of the inserted {@code Point}.
   * @param x The X-coordinate of the {@code Point} to insert into the {@code Part}.
   * @param y The Y-coordinate of the {@code Point} to insert into the {@code Part}.
   * @param z The Z-coordinate of the {@code Point} to insert into the {@code Part}.
   */
  public void addPoint(int index, double x, double y, double z) {
    // No range check is done here; the index goes straight to the core part.
    mCoreMutablePart.insertPointXYZ(index, x, y, z);
  }

  /**
   * Appends the provided {@code Point} to the end of this {@code Part}, growing the {@code Part} by one
   * {@code Point}.
   * 
   * @param point The {@code Point} to append to this {@code Part}.
   * 
   * @throws NullPointerException if {@code point} is {@code null}.
   * @see java.util.List#add(Object)
   */
  public void addPoint(Point point) {
    // Goes through PointList.add, so null is rejected before the core call.
    mPointCollectionImpl.add(point);
  }

  /**
   * Adds the provided {@code Points} to the end of this {@code Part}, growing the number of vertices that form the
   * {@code Part}.
   * 
   * @param points A {@code Collection} containing the {@code Points} to add to the Part.
   * 
   * @throws NullPointerException if any of the values in {@code points} are {@code null}.
   */
  public void addPoints(Collection<? extends Point> points) {
    // Points are appended one by one. If a null point is met, the points before it have already
    // been added.
    mPointCollectionImpl.addAll(points);
  }

  /**
   * Appends the provided {@code Segment} to the end of this {@code Part}, growing the sequence of
   * {@link com.esri.arcgisruntime.geometry.Segment Segments} by one.
   * 
   * @param segment The {@code Segment} to append to the {@code Part}.
   * @throws NullPointerException if {@code segment} is {@code null}.
   */
  @Override
  public boolean add(Segment segment) {
    if (segment == null) {
      throw new NullPointerException(String.format("Parameter %s must not be null", "segment"));
    }

    mCoreMutablePart.addSegment(segment.getInternal());
    return true;
  }

  /**
   * Inserts the provided {@code Segment} into this {@code Part} at {@code index}, growing the sequence of
   * {@link com.esri.arcgisruntime.geometry.Segment Segments} by one.
   * 
   * @param index The index of the inserted {@code Segment}. This should be in the interval [0, {@link #size
   * size()}].
   * @param segment The {@code Segment} to insert into this {@code Part} at {@code index}.
   * @throws NullPointerException if {@code segment} is {@code null}.
   */
  @Override
  public void add(int index, Segment segment) {
    if (segment == null) {
      throw new NullPointerException(String.format("Parameter %s must not be null", "segment"));
    }

    // index == size() is allowed and appends at the end.
    Preconditions.checkRange(index, "index", 0.0, size());
    mCoreMutablePart.insertSegment(index, segment.getInternal());
  }

  /**
   * Removes all {@code Segments} from this {@code Part}.
   */
  @Override
  public void clear() {
    mCoreMutablePart.removeAll();
  }

  /**
   * Returns whether this {@code Part} contains a {@code Segment} equal to the provided object.
   * 
   * @param o The object to search for. May be {@code null}.
   * @return {@code true} if a matching {@code Segment} is found; {@code false} otherwise.
   */
  @Override
  public boolean contains(Object o) {
    // Matching uses ObjectEquality.segmentsEqual, not Segment.equals. Any object that is not a
    // Segment gives false.
    Iterator<Segment> iter = iterator();
    if (o == null) {
      while (iter.hasNext()) {
        if (iter.next() == null) {
          return true;
        }
      }
    } else if (o instanceof Segment) {
      Segment segment = (Segment) o;
      while (iter.hasNext()) {
        if (ObjectEquality.segmentsEqual(segment, iter.next())) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Provides access to the backing internal object.
   * 
   * @return The backing internal part object.
   */
  CoreMutablePart getInternal() {
    return mCoreMutablePart;
  }

  /**
   * Returns the {@code Segment} in this {@code Part} at the specified {@code index}.
   * 
   * @param index The index of the {@code Segment} to retrieve.
   * 
   * @return The {@code Segment} in this {@code Part} at {@code index}.
   */
  @Override
  public Segment get(int index) {
    // The range is over segments (size()), not points.
    Preconditions.checkRange(index, "index", 0.0, size() - 1);

    return CoreConverter.toSegment(mCoreMutablePart.getSegment(index));
  }
  
  /**
   * Returns the point in this Part at the specified {@code index}.
   * 
   * @param index The index of the point to retrieve.
   * 
   * @return The point in this Part at {@code index}.
   */
  public Point getPoint(int index) {
    return mPointCollectionImpl.get(index);
  }

  /**
   * Returns the end point of this {@code Part}.
   * 
   * @return The end point of this Part.
   */
  public Point getEndPoint() {
    return Point.createFromInternal(mCoreMutablePart.getEndPoint());
  }
  
  /**
   * Returns the index of the end {@code Point} of the {@code Segment} at {@code index}.
   * 
   * @param index the index of the {@code Segment}.
   * @return the index of the {@code Point} at which the {@code Segment} at {@code index} ends.
   */
  public int getEndPointIndexFromSegmentIndex(int index) {
    // The range is over segment indexes, and the error names "segmentIndex".
    Preconditions.checkRange(index, "segmentIndex", 0.0, size() - 1);
    return (int) mCoreMutablePart.getEndPointIndexFromSegmentIndex(index);
  }
  
  /**
   * Gets a value indicating the number of points contained in this part.
   * 
   * @return The number of points in this part.
   */
  public int getPointCount() {
    return (int) mCoreMutablePart.getPointCount();
  }

  /**
   * Gets an {@link Iterable} containing this part's points.
   * 
   * @return An iterable object of this Part's points.
   */
  public Iterable<Point> getPoints() {
    return mPointCollectionImpl;
  }

  /**
   * Returns the index of the {@link Segment} for which the {@link Point} at {@code endPointIndex} is the end point.
   * 
   * @param endPointIndex The point index.
   * 
   * @return Index of the {@link Segment} for which the point at {@code endPointIndex} is the end point.
   */
  public int getSegmentIndexFromEndPointIndex(int endPointIndex) {
    // The range is over point indexes, 0 to getPointCount() - 1.
    Preconditions.checkRange(endPointIndex, "endPointIndex", 0.0, getPointCount() - 1);

    return (int) mCoreMutablePart.getSegmentIndexFromEndPointIndex(endPointIndex);
  }

  /**
   * Returns the index of the {@link Segment} for which the {@link Point} at {@code startPointIndex} is the start
   * point.
   * 
   * @param startPointIndex The point index.
   * 
   * @return Index of the {@link Segment} for which the point at {@code startPointIndex} is the start point.
   */
  public int getSegmentIndexFromStartPointIndex(int startPointIndex) {
    // The range is over point indexes, 0 to getPointCount() - 1.
    Preconditions.checkRange(startPointIndex, "startPointIndex", 0.0, getPointCount() - 1);

    return (int) mCoreMutablePart.getSegmentIndexFromStartPointIndex(startPointIndex);
  }

  /**
   * Gets a value indicating the spatial reference of the part.
   * 
   * @return The spatial reference of this part.
   */
  public SpatialReference getSpatialReference() {
    if (mSpatialReference == null) {
      // Cached only once non-null; a null result is read from the core again on the next call.
      mSpatialReference = SpatialReference.createFromInternal(mCoreMutablePart.getSpatialReference());
    }

    return mSpatialReference;
  }

  /**
   * Returns the Start {@link com.esri.arcgisruntime.geometry.Point Point} of this {@code Part}.
   * 
   * @return The start point of this Part.
   */
  public Point getStartPoint() {
    return Point.createFromInternal(mCoreMutablePart.getStartPoint());
  }
  
  /**
   * Returns the index of the start {@link Point} of the {@link Segment} at {@code index}.
   * 
   * @param index the index of the {@code Segment}.
   * @return the index of the {@code Point} at which the {@code Segment} at {@code index} starts.
   */
  public int getStartPointIndexFromSegmentIndex(int index) {
    Preconditions.checkRange(index, "segmentIndex", 0.0, size() - 1);
    return (int) mCoreMutablePart.getStartPointIndexFromSegmentIndex(index);
  }
  
  /**
   * Returns whether this {@code Part} contains curve Segments.
   * 
   * @return {@code true}, if this {@code Part} contains curve Segments; {@code false} otherwise.
   * (A Part with a single line Segment would return {@code false}.)
   */
  public boolean hasCurves() {
    return mCoreMutablePart.hasCurves();
  }

  /**
   * Returns the index of the first {@code Segment} in this {@code Part} equal to the provided object, or -1 if there
   * is none.
   * 
   * @param o The {@code Segment} to search for. May be {@code null}.
   * @return The index of the first matching {@code Segment}, or -1 if this {@code Part} does not contain it.
   */
  @Override
  public int indexOf(Object o) {
    // After next(), previousIndex() is the index of the element just returned.
    ListIterator<Segment> iter = listIterator();
    if (o == null) {
      while (iter.hasNext()) {
        if (iter.next() == null) {
          return iter.previousIndex();
        }
      }
    } else {
      while (iter.hasNext()) {
        if (ObjectEquality.segmentsEqual((Segment) o, iter.next())) {
          return iter.previousIndex();
        }
      }
    }
    return -1;
  }

  /**
   * Gets a value indicating whether the part is empty.
   * 
   * @return true if the part is empty; false otherwise.
   */
  @Override
  public boolean isEmpty() {
    return mCoreMutablePart.isEmpty();
  }

  /**
   * Removes from this {@code Part} all of its {@code Segments} that are contained in the specified {@code Collection}.
   * 
   * @param c The Collection of Segments to be removed.
   * @return {@code true} if it removes one or more {@code Segments} from this {@code Part}; {@code false} otherwise.
   * @see java.util.List#removeAll(Collection)
   */
  @Override
  public boolean removeAll(Collection<?> c) {
    // iter.remove() goes through remove(int), so each match leaves the core part at once and later
    // indexes shift down. Membership uses ObjectEquality.collectionContains rather than
    // c.contains.
    Iterator<Segment> iter = iterator();
    boolean modified = false;
    while (iter.hasNext()) {
      if (ObjectEquality.collectionContains(c, iter.next())) {
        iter.remove();
        modified = true;
      }
    }

    return modified;
  }

  /**
   * Removes all of the {@code Segments} from this {@code Part} that are <i>not</i> contained in the specified
   * {@code Collection}.
   * 
   * @param c The {@code Collection} containing {@code Segments} that are to be retained.
   * @return {@code true} if this {@code Part} was modified as a result of this operation,
   * {@code false} otherwise.
   * @see java.util.List#retainAll(Collection)
   */
  @Override
  public boolean retainAll(Collection<?> c) {
    Iterator<Segment> iter = iterator();
    boolean modified = false;
    while (iter.hasNext()) {
      // Any segment that ObjectEquality.collectionContains does not find in c is removed.
      if (!ObjectEquality.collectionContains(c, iter.next())) {
        iter.remove();
        modified = true;
      }
    }
    return modified;
  }

  /**
   * Removes the {@code Segment} at {@code index} from this {@code Part} and returns it.
   * 
   * @param index The index of the {@code Segment} to remove from this {@code Part}.
   * @return The {@code Segment} that has been removed.
   */
  @Override
  public Segment remove(int index) {
    // Read before deletion so the returned segment is the one removed. get also does the range
    // check.
    Segment removed = get(index);
    mCoreMutablePart.removeSegment(index);
    return removed;
  }

  /**
   * Removes the first {@code Segment} in this {@code Part} equal to the provided object.
   * 
   * @param o The {@code Segment} to remove. May be {@code null}.
   * @return {@code true} if a {@code Segment} was removed; {@code false} otherwise.
   */
  @Override
  public boolean remove(Object o) {
    Iterator<Segment> iter = iterator();
    if (o == null) {
      while (iter.hasNext()) {
        if (iter.next() == null) {
          iter.remove();
          return true;
        }
      }
    } else {
      while (iter.hasNext()) {
        if (ObjectEquality.segmentsEqual((Segment) o, iter.next())) {
          iter.remove();
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Removes the {@code Point} at {@code index} from this {@code Part} and returns it.
   * 
   * @param index The index of the {@code Point} to remove from this {@code Part}.
   * @return The {@code Point} that is removed.
   */
  public Point removePoint(int index) {
    // PointList.remove range-checks and captures the point before the core deletes the vertex.
    return mPointCollectionImpl.remove(index);
  }

  /**
   * Sets the {@code Segment} at {@code index} to {@code segment}, replacing the original {@code Segment}.
   * 
   * @param index The index of the {@code Segment} to replace in the {@code Part}.
   * @param segment The {@code Segment} to copy into the {@code Part} at {@code index}.
   * @return The replaced {@code Segment}.
   * @throws NullPointerException if {@code segment} is {@code null}.
   */
  @Override
  public Segment set(int index, Segment segment) {
    if (segment == null) {
      throw new NullPointerException(String.format("Parameter %s must not be null", "segment"));
    }

    Preconditions.checkRange(index, "index", 0.0, size() - 1);

    Segment previous = get(index);
    mCoreMutablePart.setSegment(index, segment.getInternal());
    return previous;
  }

  /**
   * Sets the {@code Point} at {@code index} to {@code point}, replacing the original {@code Point}.
   * 
   * @param index The index of the {@code Point} to replace in the {@code Part}.
   * @param point The {@code Point} to copy into the {@code Part} at {@code index}.
   */
  public void setPoint(int index, Point point) {
    // Null is rejected before the index is checked, so a null point fails even with a bad index.
    Preconditions.checkNotNull(point, "point");

    mPointCollectionImpl.set(index, point);
  }

  /**
   * Gets the number of segments in the part.
   * 
   * @return The number of segments in the part.
   */
  @Override
  public int size() {
    // As a List, a Part is its segments; point counts come from getPointCount().
    return (int) mCoreMutablePart.getSegmentCount();
  }

  /**
   * Every public constructor ends here, and the point view is bound to the same core part.
   */
  private Part(CoreMutablePart coreMutablePart) {
    mCoreMutablePart = coreMutablePart;
    mPointCollectionImpl = new PointList();
  }

  /**
   * The explicit spatial reference wins; otherwise only the first segment's is used. Null or empty
   * input leaves the explicit value, which may be null.
   */
  private static SpatialReference resolveSegmentSpatialReference(Iterable<Segment> segments,
      SpatialReference spatialReference) {

    if (spatialReference == null && segments != null) {
      Iterator<Segment> iterator = segments.iterator();
      if (iterator != null && iterator.hasNext()) {
        spatialReference = iterator.next().getSpatialReference();
      }
    }

    return spatialReference;
  }

  /**
   * The explicit spatial reference wins; otherwise only the first point's is used. Null or empty
   * input leaves the explicit value, which may be null.
   */
  private static SpatialReference resolvePointSpatialReference(Iterable<Point> points, SpatialReference spatialReference) {

    // If no spatial reference is supplied, use the spatial reference from the first point
    if (spatialReference == null && points != null) {
      Iterator<Point> iterator = points.iterator();
      if (iterator != null && iterator.hasNext()) {
        spatialReference = iterator.next().getSpatialReference();
      }
    }

    return spatialReference;
  }
}
