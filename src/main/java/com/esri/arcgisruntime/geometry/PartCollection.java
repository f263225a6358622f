package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreMutablePartCollection;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A sequence of {@link com.esri.arcgisruntime.geometry.Part Parts} that together constitute a {@link Multipart
 * Multipart geometry}.
 */
public final class PartCollection extends AbstractList<Part> {

  /**
   * Iterator implementation for PointContainer. Iterates over the points contained in this PartCollection, traveling via
   * parts for convenience as points are stored in parts
   * (i.e. Part1/Point1, then Part1/Point2, then Part2/Point1 etc).
   * <p>
   * Implementation is not thread safe, and does not support concurrent modification.
   */
  private class PointIterator implements Iterator<Point> {

    /**
     * Index of the part currently being walked.
     */
    private int mPartCount = 0;
    /**
     * Index, within the current part, of the next point to return.
     */
    private int mPointCount = 0;

    @Override
    public boolean hasNext() {
      // Skip parts with no point at mPointCount, so empty parts do not end the walk.
      while (mPartCount < size() && mPointCount >= get(mPartCount).getPointCount()) {
        mPointCount = 0;
        mPartCount++;
      }
      return mPartCount < size();
    }

    @Override
    public Point next() {
      Point result = null;

      if (hasNext()) {
        Part part = PartCollection.this.get(mPartCount);

        // retrieve result
        result = part.getPoint(mPointCount);

        // After the last point of a part, move to point 0 of the next part. With parts of 2 and 3
        // points the order is (0,0), (0,1), (1,0), (1,1), (1,2).
        if (++mPointCount >= part.getPointCount()) {
          mPointCount = 0;
          mPartCount++;
        }
      }

      return result;
    }

    @Override
    public void remove() {
      // Points are read-only through this iterator.
      throw new UnsupportedOperationException("Read only iterator");
    }
  }

  /**
   * Implementation of iterable that returns a point iterator
   */
  private class PartsPointIterable implements Iterable<Point> {
    @Override
    public Iterator<Point> iterator() {
      // Each call starts a fresh walk at the first point of the first part.
      return new PointIterator();
    }
  }

  /**
   * Set by the SpatialReference constructor; otherwise filled lazily from the core.
   */
  private SpatialReference mSpatialReference;
  private final CoreMutablePartCollection mCoreMutablePartCollection;
  /**
   * Parallel to the core parts by index: slot i holds the wrapper for part i, or null until get(i)
   * creates it. Add, insert, set, remove and clear all update it alongside the core so indexes
   * stay aligned.
   */
  private final List<Part> mPartCache;

  /**
   * Initializes a new PartCollection with the specified spatial reference.
   * 
   * @param spatialReference The spatial reference to apply to the PartCollection.
   */
  public PartCollection(SpatialReference spatialReference) {
    this(new CoreMutablePartCollection(spatialReference != null ? spatialReference.getInternal() : null));
    // Assigned after this(...) because the delegating call must come first.
    mSpatialReference = spatialReference;
  }

  /**
   * Creates a new PartCollection and adds a single Part to it; infers the spatial reference from the supplied
   * {@link Part part}.
   * 
   * @param part The Part to use to construct the PartCollection
   * @throws NullPointerException if {@code part} is {@code null}
   * @see PartCollection#PartCollection(Part, SpatialReference)
   * @see Part#getSpatialReference()
   */
  public PartCollection(Part part) {
    this(part, null);
  }

  /**
   * Creates a new PartCollection and adds a single Part to it; infers the spatial reference from the supplied
   * {@link Part part} if {@code spatialReference} is {@code null}.
   * 
   * @param part The Part to use to construct the PartCollection
   * @param spatialReference The spatial reference to apply to the new PartCollection. If null is supplied, the spatial
   *          reference will be derived from the provided {@link Part Part}
   * 
   * @throws NullPointerException if {@code part} is {@code null}
   * @see Part#getSpatialReference()
   */
  public PartCollection(Part part, SpatialReference spatialReference) {
    // A Part is an Iterable of segments, so without an explicit reference the first segment's
    // reference is used. A null part passes through here and then fails in add.
    this(PartCollection.resolveSegmentSpatialReference(part, spatialReference));

    add(part);
  }

  /**
   * Creates a new PartCollection and adds a single Part to it, obtained from the supplied {@link ImmutablePart part}
   * converted to a {@link Part}; infers the spatial reference from the provided immutable part.
   * 
   * @param immutablePart The ImmutablePart to use to construct the PartCollection
   * 
   * @see ImmutablePart#getSpatialReference()
   */
  public PartCollection(ImmutablePart immutablePart) {
    this(new Part(immutablePart), null);
  }

  /**
   * Creates a new PartCollection and adds a single Part to it, obtained from the supplied {@link ImmutablePart part}
   * converted to a {@link Part}; infers the spatial reference from the provided immutable part if
   * {@code spatialReference} is {@code null}.
   * 
   * @param immutablePart The ImmutablePart to use to construct the PartCollection
   * @param spatialReference The spatial reference to apply to the new PartCollection. If null is supplied, the spatial
   *          reference will be derived from the provided immutable part.
   * 
   * @see ImmutablePart#getSpatialReference()
   */
  public PartCollection(ImmutablePart immutablePart, SpatialReference spatialReference) {
    // The Part is built without spatialReference; it is applied by the Part overload.
    this(new Part(immutablePart), spatialReference);
  }

  /**
   * Creates a new PartCollection and adds a single Part to it, obtained from the supplied {@link PointCollection
   * PointCollection} converted to a {@link Part}; infers the spatial reference from the provided PointCollection.
   * 
   * @param pointCollection The PointCollection to use to construct the PartCollection
   * 
   * @see PointCollection#getSpatialReference()
   */
  public PartCollection(PointCollection pointCollection) {
    this(pointCollection, null);
  }

  /**
   * Creates a new PartCollection and adds a single Part to it, obtained from the supplied {@link PointCollection
   * PointCollection} converted to a {@link Part}; infers the spatial reference from the provided PointCollection if
   * {@code spatialReference} is {@code null}.
   * 
   * @param pointCollection The PointCollection to use to construct the PartCollection
   * @param spatialReference The spatial reference to apply to the new PartCollection. If null is supplied, the spatial
   *          reference will be derived from the provided PointCollection.
   * 
   * @see PointCollection#getSpatialReference()
   */
  public PartCollection(PointCollection pointCollection, SpatialReference spatialReference) {
    // The new Part takes its spatial reference from its first point. The explicit value, if given,
    // is applied to the collection by the Part overload.
    this(new Part(pointCollection), spatialReference);

  }

  /**
   * Creates a new PartCollection and adds a single Part to it, obtained from the supplied
   * {@link ImmutablePointCollection ImmutablePointCollection} converted to a {@link Part}.
   * 
   * @param pointCollection The ImmutablePointCollection to use to construct the PartCollection
   * 
   * @see ImmutablePointCollection#getSpatialReference()
   */
  public PartCollection(ImmutablePointCollection pointCollection) {
    // Converted to a mutable PointCollection first, then to a Part.
    this(new PointCollection(pointCollection));
  }

  /**
   * Creates a new PartCollection and adds a single Part to it, obtained from the supplied
   * {@link ImmutablePointCollection ImmutablePointCollection} converted to a {@link Part}.
   * 
   * @param pointCollection The ImmutablePointCollection to use to construct the PartCollection
   * @param spatialReference The spatial reference to apply to the new PartCollection.
   * 
   * @see ImmutablePointCollection#getSpatialReference()
   */
  public PartCollection(ImmutablePointCollection pointCollection, SpatialReference spatialReference) {
    this(new PointCollection(pointCollection), spatialReference);
  }

  /**
   * Creates a new PartCollection containing new Parts created from the provided collection of
   * {@link ImmutablePart ImmutableParts}; infers the spatial reference from the first available ImmutablePart found
   * in {@code immutablePartCollection} (if any).
   * 
   * @param immutablePartCollection The ImmutablePartCollection to use to construct the PartCollection
   */
  public PartCollection(ImmutablePartCollection immutablePartCollection) {
    this(immutablePartCollection, null);
  }

  /**
   * Creates a new PartCollection containing new Parts created from the provided collection of
   * {@link ImmutablePart ImmutableParts}; infers the spatial reference from the first available part found in
   * {@code immutablePartCollection} (if any), if {@code spatialReference} is {@code null}.
   * 
   * @param immutablePartCollection The ImmutablePartCollection to use to construct the PartCollection
   * @param spatialReference spatial reference
   */
  public PartCollection(ImmutablePartCollection immutablePartCollection, SpatialReference spatialReference) {

    // Only the first immutable part is examined for the spatial reference.
    this(PartCollection.resolveImmutablePartSpatialReference(immutablePartCollection, spatialReference));
    if (immutablePartCollection != null) {
      for (ImmutablePart part : immutablePartCollection) {
        // Each immutable part is copied into a new Part before being added.
        add(new Part(part));
      }
    }
  }

  /**
   * Creates a new PartCollection containing all the Parts of the provided PartCollection, without a spatial
   * reference.
   * 
   * @param partCollection The PartCollection to use to construct the new PartCollection
   * 
   * @throws NullPointerException if {@code partCollection} is {@code null}
   */
  public PartCollection(PartCollection partCollection) {
    this(partCollection, null);
  }

  /**
   * Creates a new PartCollection containing all the Parts of the provided PartCollection; uses
   * {@code spatialReference} as the spatial reference of the new PartCollection.
   * 
   * @param partCollection The PartCollection to use to construct the new PartCollection
   * @param spatialReference The spatial reference to apply to the new PartCollection.
   * 
   * @throws NullPointerException if {@code partCollection} is {@code null}
   */
  public PartCollection(PartCollection partCollection, SpatialReference spatialReference) {
    this(spatialReference);
    // addAll appends each source Part through add(Part), so the source's Part objects themselves
    // go into this cache. A null partCollection throws here.
    addAll(partCollection);
  }

  /**
   * Initializes a PartCollection from an existing CoreMutablePartCollection
   * 
   * @param coreMutablePartCollection Object used to create the PartCollection
   * @return a PartCollection or null if {@code coreMutablePartCollection} is null
   */
  public static PartCollection createFromInternal(CoreMutablePartCollection coreMutablePartCollection) {
    // Null in, null out.
    return coreMutablePartCollection == null ? null : new PartCollection(coreMutablePartCollection);
  }

  /**
   * Internal constructor for PartCollection
   * 
   * @param coreMutablePartCollection The internal CoreMutablePartCollection from which this PartCollection will be
   *          created
   */
  protected PartCollection(CoreMutablePartCollection coreMutablePartCollection) {
    // Must be assigned before size(), which reads the core collection.
    mCoreMutablePartCollection = coreMutablePartCollection;
    mPartCache = new ArrayList<>(size());

    // One null slot per existing core part, so cache indexes match core indexes from the start.
    fillPartCache();
  }

  /**
   * Fill our part cache.
   */
  private void fillPartCache() {
    int parts = size();
    for (int i = 0; i < parts; i++) {
      mPartCache.add(null);
    }
  }

  /**
   * Clears and then fills our part cache.
   */
  void resetPartCache() {
    // For callers that changed the core collection directly. All wrappers are dropped, leaving
    // null slots that match the current core size.
    mPartCache.clear();
    fillPartCache();
  }

  /**
   * Returns an iterable of the points contained in this PartCollection. Iterates over the points contained in this
   * {@code PartCollection}, traveling via parts for convenience as points are stored in parts (ie Part1/Point1, then
   * Part1/Point2, then Part2/Point1 etc). Implementation is not thread safe, and does not support concurrent
   * modification.
   * 
   * @return An Iterable of the Points contained in this PartCollection
   */
  public Iterable<Point> getPartsAsPoints() {
    return new PartsPointIterable();
  }

  /**
   * Remove all {@link Part Parts} from this PartCollection.
   */
  @Override
  public void clear() {
    // The cache is cleared with the core so no wrapper outlives its part.
    mPartCache.clear();
    mCoreMutablePartCollection.removeAll();
  }

  /**
   * Gets the internal PartCollection wrapped by this instance.
   * 
   * @return The internal PartCollection represented by this instance
   */
  public CoreMutablePartCollection getInternal() {
    return mCoreMutablePartCollection;
  }

  /**
   * Gets a value indicating the spatial reference of this part collection.
   * 
   * @return The spatial reference of this part collection.
   */
  public SpatialReference getSpatialReference() {
    if (mSpatialReference == null) {
      // Cached only once non-null.
      mSpatialReference = SpatialReference.createFromInternal(mCoreMutablePartCollection.getSpatialReference());
    }

    return mSpatialReference;
  }

  /**
   * Returns the index in this list of the first occurrence of the specified {@link Part Part}, or -1 if this
   * {@code PartCollection} does not contain a matching {@code Part}.
   * 
   * @param part The {@code Part} to search for.
   * @return The index in this list of the first occurrence of the specified {@code Part}, or
   * -1 if this list does not contain the {@code Part}.
   * @see java.util.List#indexOf(Object)
   */
  @Override
  public int indexOf(Object part) {
    // Delegate to the inner part.
    return (int) mCoreMutablePartCollection.indexOf(((Part) part).getInternal());
  }

  /**
   * Gets a value indicating whether or not the part collection is empty.
   * 
   * @return True if this part collection is empty; false otherwise.
   */
  @Override
  public boolean isEmpty() {
    return mCoreMutablePartCollection.isEmpty();
  }

  /**
   * Gets the number of {@link Part Parts} in this PartCollection.
   * 
   * @return The number of {@code Parts} in this PartCollection.
   */
  @Override
  public int size() {
    // The core size is a long narrowed to int.
    return (int) mCoreMutablePartCollection.getSize();
  }

  /**
   * Gets the {@link Part Part} that is contained in this instance at the specified index.
   * 
   * @param index The zero-based index of the {@link Part Part} to retrieve.
   * @return The {@link Part Part} that is contained within this instance.
   * @throws IndexOutOfBoundsException if {@code index} is not valid within this collection
   */
  @Override
  public Part get(int index) {
    int size = size();
    if (index < 0 || index >= size) {
      throw new IndexOutOfBoundsException(String.format("Parameter %s is out of bounds", "index"));
    }

    // Make sure part cache is the expected size
    int cacheSize = mPartCache.size();
    // The cache can be shorter than the core, for example after the core changed outside this
    // wrapper. Padding with null makes index a valid cache slot.
    if (cacheSize < size) {
      for (; cacheSize < size; cacheSize++) {
        mPartCache.add(null);
      }
    }

    // Repeated get(i) returns the same Part instance until that slot is replaced or removed.
    Part part = mPartCache.get(index);
    if (part == null) {
      // Retrieve the part and update the cache.
      part = Part.createFromInternal(mCoreMutablePartCollection.getPart(index));
      mPartCache.set(index, part);
    }

    return part;
  }

  /**
   * Sets the {@link Part Part} at {@code index} to {@code part} and returns the Part previously in this position.
   * 
   * @param index The zero-based index of the {@code Part} to replace.
   * @param part The {@code Part} to copy into {@code index}.
   * 
   * @return The {@code Part} previously at {@code index}.
   * 
   * @throws NullPointerException if {@code part} is {@code null}.
   * 
   * @throws IndexOutOfBoundsException if {@code index} is invalid.
   */
  @Override
  public Part set(int index, Part part) {
    // dont allow null parts
    if (part == null) {
      throw new NullPointerException(String.format("Parameter %s must not be null", "part"));
    }

    // get range-checks and makes sure the previous wrapper exists before the slot is overwritten.
    Part previous = get(index);
    // The caller's own Part object becomes the cached wrapper for this index.
    mPartCache.set(index, part);
    mCoreMutablePartCollection.setPart(index, part.getInternal());
    return previous;
  }

  /**
   * Removes the {@link Part Part} at {@code index} from this PartCollection.
   * 
   * @param index The index of the {@code Part} to remove.
   * @return The {@code Part} that was removed.
   * @throws IndexOutOfBoundsException if {@code index} is not valid within this collection
   */
  @Override
  public Part remove(int index) {
    // get range-checks and pads the cache so it has a slot to remove. The cache and the core then
    // both shift later parts down by one.
    Part removed = get(index);
    mPartCache.remove(index);
    mCoreMutablePartCollection.removePart(index);
    return removed;
  }

  /**
   * Utility method to resolve spatial reference from an list of segments, if the spatial reference is not set
   * explicitly
   * 
   * @param segments an iterable object of segments
   * @param spatialReference spatial reference used to construct segment
   * @return spatial reference of the first segment in {@code segments}, if spatialReference is {@code null}
   */
  private static SpatialReference resolveSegmentSpatialReference(Iterable<Segment> segments,
      SpatialReference spatialReference) {

    // if there is no spatial reference, and segments is not null
    if (spatialReference == null && segments != null) {
      Iterator<Segment> segmentIterator = segments.iterator();
      if (segmentIterator != null && segmentIterator.hasNext()) {
        // get the spatial reference from the first segment
        spatialReference = segmentIterator.next().getSpatialReference();
      }
    }
    return spatialReference;
  }

  /**
   * Utility method for resolving the spatial reference from a collection of immutable parts.
   * 
   * @param immutablePartCollection an Immutable part collection object
   * @param spatialReference the spatial reference object of the supplied immutable part collection
   * @return the spatial reference applied to the part collection
   */
  private static SpatialReference resolveImmutablePartSpatialReference(
      Iterable<ImmutablePart> immutablePartCollection, SpatialReference spatialReference) {
    // Starts as the explicit value; a null or empty collection leaves it unchanged.
    SpatialReference result = spatialReference;
    // if partCollection is not null
    if (immutablePartCollection != null) {
      Iterator<ImmutablePart> immutablePartsIterator = immutablePartCollection.iterator();
      // Only the first part is examined. If it has no segments, the explicit value (possibly null)
      // is returned even when later parts have segments.
      if (immutablePartsIterator.hasNext()) {
        // if the underlying segments of this part contain a segment, get a spatial reference from it
        result = PartCollection.resolveSegmentSpatialReference(immutablePartsIterator.next(), spatialReference);
      }
    }
    return result;
  }

  /**
   * Appends the specified {@link Part Part} to the end of this PartCollection and returns {@code true} if the operation
   * was successful.
   * 
   * @param part The {@code Part} to append to this {@code PartCollection}.
   * @return {@code true} if successful; {@code false} otherwise.
   * 
   * @throws NullPointerException if {@code part} is {@code null}.
   * 
   * @see java.util.List#add(Object)
   */
  @Override
  public boolean add(Part part) {
    if (part == null) {
      throw new NullPointerException(String.format("Parameter %s must not be null", "part"));
    }

    int cacheSize = mPartCache.size();
    int size = size();
    // Pad to the core size first, so the appended wrapper lands at the same index as the core's
    // new part.
    if (cacheSize < size) {
      for (; cacheSize < size; cacheSize++) {
        mPartCache.add(null);
      }
    }

    mPartCache.add(part);
    // addPart returns the new index; a negative value means the core did not add the part.
    return mCoreMutablePartCollection.addPart(part.getInternal()) > -1;
  }

  /**
   * Appends the specified {@link PointCollection PointCollection}, converted to a {@link Part Part}, to the end of this
   * PartCollection and returns {@code true} if the operation was successful.
   * 
   * @param pointCollection The {@code PointCollection} to convert to a new {@code Part} and append to this
   *          {@code PartCollection}.
   * @return {@code true} if successful; {@code false} otherwise.
   * 
   * @throws NullPointerException if {@code pointCollection} is {@code null}.
   */
  public boolean add(PointCollection pointCollection) {
    if (pointCollection == null) {
      throw new NullPointerException(String.format("Parameter %s must not be null", "pointCollection"));
    }

    // The new Part takes its spatial reference from its first point.
    return add(new Part(pointCollection));
  }

  /**
   * Inserts the specified {@link Part Part} into this PartCollection at a specified {@code index}, shifting the element
   * currently at that {@code index} (if any) and subsequent elements one position toward the end of the PartCollection.
   * <p>
   * {@code index} must be within the range of 0 to {@code size}, inclusive, or an {@code IndexOutOfBoundsException} will
   * be thrown. If {@code index} equals {@code size}, then the new {@code Part} should be appended to the end of the
   * PartCollection.
   * 
   * @param index The zero-based index of the element in this {@code PartCollection} at which to insert the new
   *          {@code Part}.
   * @param part The {@code Part} to insert into this {@code PartCollection}.
   * 
   * @throws NullPointerException if {@code part} is {@code null}.
   * 
   * @throws IndexOutOfBoundsException if {@code index} is not in the range of 0 to {@code size}, inclusive.
   */
  @Override
  public void add(int index, Part part) {
    // don't allow null parts
    if (part == null) {
      throw new NullPointerException(String.format("Parameter %s must not be null", "part"));
    }

    // index == size() is allowed and appends.
    if (index < 0 || index > size()) {
      throw new IndexOutOfBoundsException(String.format("Parameter %s is out of bounds", "index"));
    }

    // Make sure part cache is the expected size
    int cacheSize = mPartCache.size();
    int size = size();
    // Pad to the core size first so the insert below lands at the same index in the cache and the
    // core.
    if (cacheSize < size) {
      for (; cacheSize < size; cacheSize++) {
        mPartCache.add(null);
      }
    }

    // Insert into the cache and the core at the same index so later entries shift together.
    mPartCache.add(index, part);
    mCoreMutablePartCollection.insertPart(index, part.getInternal());
  }

  /**
   * Inserts the specified {@link PointCollection PointCollection}, converted to a {@link Part Part}, into this
   * PartCollection at a specified {@code index}, shifting the element currently at that {@code index} (if any) and
   * subsequent elements one position toward the end of the PartCollection.
   * <p>
   * {@code index} must be within the range of 0 to {@code size}, inclusive, or an {@code IndexOutOfBoundsException} will
   * be thrown. If {@code index} equals {@code size}, then the new {@code PointCollection} should be appended to the end
   * of the PartCollection.
   * 
   * @param index The zero-based index of the element in this {@code PartCollection} at which to insert the new
   *          {@code PointCollection}.
   * @param pointCollection The {@code PointCollection} to convert to a new {@code Part} and append to this
   *          {@code PartCollection}.
   * 
   * @throws NullPointerException if {@code pointCollection} is {@code null}.
   * 
   * @throws IndexOutOfBoundsException if {@code index} is not in the range of 0 to {@code size}, inclusive.
   */
  public void add(int index, PointCollection pointCollection) {
    // dont allow null parts
    if (pointCollection == null) {
      throw new NullPointerException(String.format("Parameter %s must not be null", "pointCollection"));
    }

    // Checked before the Part is built, so a bad index does no conversion work; add(int, Part)
    // checks again.
    if (index < 0 || index > size()) {
      throw new IndexOutOfBoundsException(String.format("Parameter %s is out of bounds", "index"));
    }

    add(index, new Part(pointCollection));
  }
}
