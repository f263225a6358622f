/*
 * Presents the sublayers held in a native vector as a java.util.List that can report changes.
 * Every call forwards to one ListenableListImpl built over that vector: reads, writes, bulk
 * operations, iteration and listener registration alike. The delegate therefore decides bounds
 * checks, equality, change notification and iterator behaviour. Code that needs different list
 * behaviour has to change the delegate, not this class.
 */
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.impl.util.ListenableListImpl;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.util.ListChangedListener;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * The ordered mutable list of {@linkplain ArcGISSublayer}s.
 */
public final class SublayerList implements ListenableList<ArcGISSublayer> {

    /**
     * Every list operation, including listener registration, goes through this single delegate
     * over the native vector. This class adds no checks or state of its own.
     */
    private final ListenableListImpl<ArcGISSublayer> mListenableListImpl;

    /**
     * Package-private, so lists are created only inside this package from a peer vector. The list
     * passes itself so that the delegate can refer back to this owning list.
     */
    SublayerList(CoreVector coreVector) {
        mListenableListImpl = new ListenableListImpl<>(this, coreVector);
    }

    /**
     * Appends specified element to end of the list.
     *
     * @param sublayer The element to add to the list.
     */
    @Override public boolean add(ArcGISSublayer sublayer) {
        // Mutations go through the delegate, which owns both the native vector and the registered
        // ListChangedListeners.
        return mListenableListImpl.add(sublayer);
    }

    /**
     * Inserts the element at the specified position within the list.
     *
     * @param index    The index at which to add the specified element.
     * @param sublayer The sublayer to add to the list.
     */
    @Override public void add(int index, ArcGISSublayer sublayer) {
        // Under the List contract, elements at index and after move up one place; the allowed
        // index range is checked by the delegate, not here.
        mListenableListImpl.add(index, sublayer);
    }

    /**
     * Appends all of the sublayers in the specified Collection to the end of the list.
     *
     * @param collection The Collection whose elements to append to the End of the list.
     */
    @Override public boolean addAll(Collection<? extends ArcGISSublayer> collection) {
        // Appends in the collection's iteration order; the returned flag is the delegate's answer
        // to whether the list changed.
        return mListenableListImpl.addAll(collection);
    }

    /**
     * Inserts all of the sublayers in the specified Collection at the specified position in the list.
     *
     * @param index      The index at which to insert the first element of the specified collection.
     * @param collection The Collection whose elements to insert into the list.
     */
    @Override public boolean addAll(int index, Collection<? extends ArcGISSublayer> collection) {
        // Bulk insertion is handled entirely by the delegate; this method only forwards the index
        // and collection.
        return mListenableListImpl.addAll(index, collection);
    }

    /**
     * Adds a sublayer list changed listener to the collection.
     *
     * @param listChangedListener The observer to add to listen for list changes.
     */
    @Override public void addListChangedListener(ListChangedListener<ArcGISSublayer> listChangedListener) {
        // The listener is kept by the delegate, which also carries out every change made through
        // this list.
        mListenableListImpl.addListChangedListener(listChangedListener);
    }

    /**
     * Removes all of the elements from the list.
     */
    @Override public void clear() {
        // Removes every element of the native vector through the delegate; clearing an empty list
        // leaves it empty.
        mListenableListImpl.clear();
    }

    /**
     * Returns true if the list contains the specified element.
     *
     * @param object The sublayer to search in the list.
     */
    @Override public boolean contains(Object object) {
        // Takes Object as the List interface requires, so any type may be passed; the delegate's
        // comparison decides whether it matches.
        return mListenableListImpl.contains(object);
    }

    /**
     * Returns true if the sublayer list contains all of the elements of the specified collection.
     *
     * @param collection The collection to search for within the list.
     */
    @Override public boolean containsAll(Collection<?> collection) {
        // Under the List contract an empty collection gives true, since every one of its zero
        // elements is present.
        return mListenableListImpl.containsAll(collection);
    }

    /**
     * Gets the sublayer at the specified position in the list.
     *
     * @param index 0-based position of the sublayer to get in the list.
     */
    @Override public ArcGISSublayer get(int index) {
        // An index outside 0 to size() - 1 is rejected by the delegate; nothing here checks it.
        return mListenableListImpl.get(index);
    }

    /**
     * Returns the position of the first occurrence of the specified element in the list.
     *
     * @param object The sublayer to search in the list.
     */
    @Override public int indexOf(Object object) {
        // Returns -1 when the object is absent, as List requires; with duplicates, the lowest
        // index wins.
        return mListenableListImpl.indexOf(object);
    }

    /**
     * Returns true if the sublayer list is empty (contains no elements).
     */
    @Override public boolean isEmpty() {
        // Same as size() == 0, both answered by the delegate.
        return mListenableListImpl.isEmpty();
    }

    /**
     * Returns an iterator over the list.
     */
    @Override public Iterator<ArcGISSublayer> iterator() {
        // The iterator comes from the delegate, so how it behaves when the list changes during
        // iteration is decided there.
        return mListenableListImpl.iterator();
    }

    /**
     * Returns the position of the last occurrence of the specified element in the list.
     *
     * @param object The element to search in the list.
     */
    @Override public int lastIndexOf(Object object) {
        // With duplicates, the highest index wins; -1 when absent.
        return mListenableListImpl.lastIndexOf(object);
    }

    /**
     * Returns a list iterator over the elements of the list.
     */
    @Override public ListIterator<ArcGISSublayer> listIterator() {
        // Starts before the first element, the same as listIterator(0).
        return mListenableListImpl.listIterator();
    }

    /**
     * Returns a list iterator over the elements of the list.
     *
     * @param index The start position of the list iterator to return.
     */
    @Override public ListIterator<ArcGISSublayer> listIterator(int index) {
        // Index 0 starts before the first element and size() after the last; other values are
        // checked by the delegate.
        return mListenableListImpl.listIterator(index);
    }

    /**
     * Removes the sublayer at the specified position from this list.
     *
     * @param index The index of the element to be removed.
     */
    @Override public ArcGISSublayer remove(int index) {
        // Index-based removal; the index is passed to the delegate unchanged.
        return mListenableListImpl.remove(index);
    }

    /**
     * Removes the first occurrence of the specified sublayer from this list.
     *
     * @param object The sublayer to remove from the list.
     */
    @Override public boolean remove(Object object) {
        // Java overload choice matters here: an int argument selects remove(int) and removes by
        // position, so only an ArcGISSublayer or other object reaches this method.
        return mListenableListImpl.remove(object);
    }

    /**
     * Removes from this list all of the elements that are contained in the specified collection.
     *
     * @param collection The collection which contains elements to be removed.
     */
    @Override public boolean removeAll(Collection<?> collection) {
        // Removes every occurrence of each element in the collection, not just the first, as the
        // List contract requires.
        return mListenableListImpl.removeAll(collection);
    }

    /**
     * Removes the {@code listChangedListener} from the collection.
     *
     * @param listChangedListener The observer to remove from the list.
     */
    @Override public boolean removeListChangedListener(ListChangedListener<ArcGISSublayer> listChangedListener) {
        // Returns the delegate's result, which reports whether the listener was registered.
        return mListenableListImpl.removeListChangedListener(listChangedListener);
    }

    /**
     * Removes from this list all of its elements that are not contained in the specified collection.
     */
    @Override public boolean retainAll(Collection<?> collection) {
        // Keeps only the elements found in the collection; an empty collection empties the list.
        return mListenableListImpl.retainAll(collection);
    }

    /**
     * Replaces the sublayer at the specified position in this list with the specified sublayer.
     *
     * @param index    The index of the element to replace.
     * @param sublayer The element to store at the specified position.
     */
    @Override public ArcGISSublayer set(int index, ArcGISSublayer sublayer) {
        // Returns the sublayer that held the position before the replacement; the size does not
        // change.
        return mListenableListImpl.set(index, sublayer);
    }

    /**
     * Returns the number of elements in the list.
     */
    @Override public int size() {
        // Counts the elements of the native vector, as reported by the delegate.
        return mListenableListImpl.size();
    }

    /**
     * Returns a portion of the sublayer list.
     *
     * @param fromIndex Low endpoint (inclusive) of the subList.
     * @param toIndex   High endpoint (exclusive) of the subList.
     */
    @Override public List<ArcGISSublayer> subList(int fromIndex, int toIndex) {
        // The sublist is whatever the delegate returns for the given bounds: fromIndex inclusive,
        // toIndex exclusive.
        return mListenableListImpl.subList(fromIndex, toIndex);
    }

    /**
     * Returns an array containing the sublayers of this list in proper sequence.
     */
    @Override public Object[] toArray() {
        // Returns an Object[], not an ArcGISSublayer[]; use toArray(T[]) for a typed array.
        return mListenableListImpl.toArray();
    }

    /**
     * Returns an array containing the sublayers of this list in proper sequence.
     *
     * @param array the array into which the elements of this list are to be stored, if it is big enough.
     */
    @Override public <T> T[] toArray(T[] array) {
        // Array handling, including the case where the array is too small, is left to the
        // delegate.
        return mListenableListImpl.toArray(array);
    }
}
