package com.esri.arcgisruntime.symbology;




import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.ListenableListImpl;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreDistanceCompositeSceneSymbol;
import com.esri.arcgisruntime.internal.jni.CoreDistanceSymbolRange;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.util.ListChangedListener;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A scene symbol that draws one of several symbols by distance. The Java side wraps a core symbol
 * and exposes its ranges through RangeCollection.
 */
public final class DistanceCompositeSceneSymbol extends SceneSymbol {

  /**
   * The same core object is passed to SceneSymbol. It is also kept here with its specific type so
   * the ranges can be reached without a cast.
   */
  private final CoreDistanceCompositeSceneSymbol mCoreDistanceCompositeSymbol;
  /**
   * Built on the first call to getRangeCollection and reused after that, so every caller shares
   * one wrapper and its listeners.
   */
  private RangeCollection mRangeCollection;

  /**
   * An object that contains the details for a range of distances where an affiliated symbol will be used,
   * along with its upper and lower bound.
   */
  public final static class Range {

    /**
     * The core range holds the distances and the symbol. The Java side only adds a cached symbol
     * wrapper.
     */
    private final CoreDistanceSymbolRange mCoreDistanceSymbolRange;
    /**
     * Stays null until getSymbol converts the core symbol or setSymbol stores one.
     */
    private Symbol mSymbol;

    /**
     * Constructs a range object with an attached symbol.
     *
     * <p>This constructor can be used with any instantiated {@code Symbol}, for example, {@link SimpleMarkerSymbol}
     * or {@link ModelSceneSymbol}
     *
     * @param symbol the symbol to be used within the range
     */
    public Range(Symbol symbol) {
      Preconditions.checkValid(symbol, "symbol");
      // Only the symbol's core object is handed on. The Java symbol is not cached here, so a later
      // getSymbol converts it back from the core range.
      mCoreDistanceSymbolRange = new CoreDistanceSymbolRange(symbol.getInternal());
    }

    /**
     * Constructs a range object with an attached symbol and min and max distance boundaries.
     *
     * <p>This constructor can be used with any instantiated {@code Symbol}, for example, {@link SimpleMarkerSymbol}
     * or {@link ModelSceneSymbol}
     *
     * @param symbol the symbol to be used within the range
     * @param minDistance the minimum distance boundary of the range
     * @param maxDistance the maximum distance boundary of the range
     */
    public Range(Symbol symbol, double minDistance, double maxDistance) {
      Preconditions.checkValid(symbol, "symbol");
      Preconditions.checkValid(minDistance, "minDistance");
      Preconditions.checkValid(maxDistance, "maxDistance");
      // Both bounds go to the core range as given. Their order is not checked against each other
      // here.
      mCoreDistanceSymbolRange = new CoreDistanceSymbolRange(symbol.getInternal(), minDistance, maxDistance);
    }

    /**
     * Used only by createFromInternal to wrap an existing core range. No arguments are checked on
     * this path.
     */
    private Range(CoreDistanceSymbolRange coreDistanceSymbolRange){
      mCoreDistanceSymbolRange = coreDistanceSymbolRange;
    }

    /**
     * Returns null for a null core range, so callers can convert optional core values without a
     * separate check.
     */
    public static Range createFromInternal(CoreDistanceSymbolRange coreDistanceSymbolRange) {
      return coreDistanceSymbolRange != null ? new Range(coreDistanceSymbolRange) : null;
    }

    /**
     * Gets the underlying core object for {@code DistanceSymbolRange}.
     *
     * @return internal distance symbol range.
     */
    public CoreDistanceSymbolRange getInternal(){
      return mCoreDistanceSymbolRange;
    }

    /**
     * Gets the maximum distance of the range.
     *
     * @return max distance
     */
    public double getMaxDistance() {
      return mCoreDistanceSymbolRange.getMaxDistance();
    }

    /**
     * Gets the minimum distance of the range.
     *
     * @return min distance
     */
    public double getMinDistance() {
      return mCoreDistanceSymbolRange.getMinDistance();
    }

    /**
     * Gets the symbol to be used within the range.
     *
     * @return the symbol to be used within the range
     */
    public Symbol getSymbol() {
      // Converted once and then reused, so repeated calls return the same Java instance. setSymbol
      // keeps this cache in step with the core range.
      if(mSymbol == null) {
        mSymbol = CoreConverter.convert(mCoreDistanceSymbolRange.getSymbol());
      }
      return mSymbol;
    }

    /**
     * Sets the maximum distance of the range.
     *
     * @param maxDistance the desired max distance for the range
     */
    public void setMaxDistance(double maxDistance) {
      Preconditions.checkValid(maxDistance, "maxDistance");
      mCoreDistanceSymbolRange.setMaxDistance(maxDistance);
    }

    /**
     * Sets the minimum distance of the range.
     *
     * @param minDistance the desired min distance for the range
     */
    public void setMinDistance(double minDistance) {
      Preconditions.checkValid(minDistance, "minDistance");
      mCoreDistanceSymbolRange.setMinDistance(minDistance);
    }

    /**
     * Sets the symbol to be used within the range.
     *
     * @param symbol the symbol to be used within the range
     */
    public void setSymbol(Symbol symbol) {
      Preconditions.checkValid(symbol, "symbol");
      // The core is updated first. If the core setter throws, the cache still holds the previous
      // symbol.
      mCoreDistanceSymbolRange.setSymbol(symbol.getInternal());
      mSymbol = symbol;
    }
  }

  /**
   * Gets the range collection. Ranges are a collection of bounded areas that symbols will be effective in drawing
   * within.
   *
   * @return an ordered collection of symbol ranges
   */
  public RangeCollection getRangeCollection() {
    // Created lazily. Later calls return this same collection, not a fresh view.
    if(mRangeCollection == null) {
      // Wraps the core vector returned by getRanges. List operations go through
      // ListenableListImpl.
      mRangeCollection = new RangeCollection(mCoreDistanceCompositeSymbol.getRanges());
    }
    return mRangeCollection;
  }

  /**
   * This a {@link ListenableList list} that contains distance ranges. Each range is effective in drawing {@link
   * Symbol symbol} instances for a bounded distance.
   **/
  public final static class RangeCollection implements ListenableList<Range> {

    private final ListenableListImpl<Range> mListenableListImpl;

    /**
     * Package-private, so only the enclosing symbol creates one, once per symbol through
     * getRangeCollection.
     */
    RangeCollection(CoreVector coreRangeCollection) {
      mListenableListImpl = new ListenableListImpl<>(this, coreRangeCollection);
    }

    @Override
    public void add(int index, Range object) {
      mListenableListImpl.add(index, object);
    }

    @Override
    public boolean add(Range object) {
      return mListenableListImpl.add(object);
    }

    @Override
    public boolean addAll(Collection<? extends Range> collection) {
      return mListenableListImpl.addAll(collection);
    }

    @Override
    public boolean addAll(int index, Collection<? extends Range> collection) {
      return mListenableListImpl.addAll(index, collection);
    }

    @Override
    public void addListChangedListener(ListChangedListener<Range> listChangedListener) {
      mListenableListImpl.addListChangedListener(listChangedListener);
    }

    @Override
    public void clear() {
      mListenableListImpl.clear();
    }

    @Override
    public boolean contains(Object object) {
      return mListenableListImpl.contains(object);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
      return mListenableListImpl.containsAll(collection);
    }

    @Override
    public Range get(int index) {
      return mListenableListImpl.get(index);
    }

    @Override
    public int indexOf(Object object) {
      return mListenableListImpl.indexOf(object);
    }

    @Override
    public boolean isEmpty() {
      return mListenableListImpl.isEmpty();
    }

    @Override
    public Iterator<Range> iterator() {
      return mListenableListImpl.iterator();
    }

    @Override
    public int lastIndexOf(Object object) {
      return mListenableListImpl.lastIndexOf(object);
    }

    @Override
    public ListIterator<Range> listIterator() {
      return mListenableListImpl.listIterator();
    }

    @Override
    public ListIterator<Range> listIterator(int index) {
      return mListenableListImpl.listIterator(index);
    }

    @Override
    public Range remove(int index) {
      return mListenableListImpl.remove(index);
    }

    @Override
    public boolean remove(Object object) {
      return mListenableListImpl.remove(object);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
      return mListenableListImpl.removeAll(collection);
    }

    @Override
    public boolean removeListChangedListener(ListChangedListener<Range> listChangedListener) {
      return mListenableListImpl.removeListChangedListener(listChangedListener);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
      return mListenableListImpl.retainAll(collection);
    }

    @Override
    public Range set(int index, Range object) {
      return mListenableListImpl.set(index, object);
    }

    @Override
    public int size() {
      return mListenableListImpl.size();
    }

    @Override
    public List<Range> subList(int start, int end) {
      return mListenableListImpl.subList(start, end);
    }

    @Override
    public Object[] toArray() {
      return mListenableListImpl.toArray();
    }

    @Override
    public <T> T[] toArray(T[] array) {
      return mListenableListImpl.toArray(array);
    }
  }

  /**
   * Returns null for a null core symbol instead of wrapping it.
   */
  public static DistanceCompositeSceneSymbol createFromInternal(CoreDistanceCompositeSceneSymbol internal) {
    return internal != null ? new DistanceCompositeSceneSymbol(internal) : null;
  }

  /**
   * Creates a composite of symbols that are based on distance ranges.
   */
  public DistanceCompositeSceneSymbol() {
    // Wraps a newly created core symbol. Ranges are added afterwards through getRangeCollection.
    this(new CoreDistanceCompositeSceneSymbol());
  }

  /**
   * Private constructor used within this class, and from {@link #createFromInternal(CoreDistanceCompositeSceneSymbol)}.
   */
  private DistanceCompositeSceneSymbol(CoreDistanceCompositeSceneSymbol coreDistanceCompositeSymbol) {
    // The core symbol is passed to SceneSymbol and also kept here with its specific type.
    super(coreDistanceCompositeSymbol);
    mCoreDistanceCompositeSymbol = coreDistanceCompositeSymbol;
  }
}
