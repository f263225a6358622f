/*
 * Exposes a core vector or core array as a java.util.List. Each get converts one element and
 * disposes the native copy. add, set, remove and clear go to the vector through writable(), which
 * rejects array-backed lists. With no container, mLocal holds the elements instead, and every
 * method tests it first. Structural edits increase modCount so AbstractList's iterators fail fast
 * on concurrent change.
 */
package com.esri.arcgisruntime.impl.util;

import com.esri.arcgisruntime.internal.jni.CoreArray;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreVector;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * A List over a core vector (changes write through) or a core array (read-only). Elements are converted
 * with ArrayConverter on each access. When the core gave no container at all (no engine behind the natives),
 * the elements are kept in this list itself.
 */
public class ListWrapper<E> extends AbstractList<E> {

  private final CoreVector mCoreVector;
  private final CoreArray mCoreArray;
  private final List<E> mLocal;

  public ListWrapper(CoreVector coreVector) {
    mCoreVector = coreVector;
    mCoreArray = null;
    mLocal = coreVector == null ? new ArrayList<>() : null;
  }

  public ListWrapper(CoreArray coreArray) {
    mCoreVector = null;
    mCoreArray = coreArray;
    mLocal = coreArray == null ? new ArrayList<>() : null;
  }

  /**
   * Null for an array-backed or local list.
   */
  public CoreVector getInternal() {
    return mCoreVector;
  }

  @Override
  public E get(int index) {
    checkIndex(index, size());
    if (mLocal != null) {
      return mLocal.get(index);
    }
    CoreElement coreElement = mCoreVector != null ? mCoreVector.getElement(index) : mCoreArray.getElementAt(index);
    try {
      return ArrayConverter.fromCoreElement(coreElement);
    } finally {
      if (coreElement != null) {
        coreElement.dispose();
      }
    }
  }

  @Override
  public int size() {
    if (mLocal != null) {
      return mLocal.size();
    }
    if (mCoreVector != null) {
      return (int) mCoreVector.getSize();
    }
    return mCoreArray != null ? (int) mCoreArray.getSize() : 0;
  }

  @Override
  public void add(int index, E element) {
    // The bound is size()+1, so index == size() is allowed and appends; for example, a 3-element
    // list accepts 0 to 3.
    checkIndex(index, size() + 1);
    if (mLocal != null) {
      mLocal.add(index, element);
      modCount++;
      return;
    }
    writable().insertElement(index, ArrayConverter.toCoreElement(element));
    modCount++;
  }

  @Override
  public E set(int index, E element) {
    // get validates the index and supplies the value to return.
    E previous = get(index);
    if (mLocal != null) {
      mLocal.set(index, element);
      return previous;
    }
    CoreVector coreVector = writable();
    // Replaced as a remove followed by an insert at the same index; set is not structural under
    // AbstractList's contract, so modCount stays the same.
    coreVector.remove(index);
    coreVector.insertElement(index, ArrayConverter.toCoreElement(element));
    return previous;
  }

  @Override
  public E remove(int index) {
    // Reading first both checks the index and captures the element before it is gone.
    E previous = get(index);
    if (mLocal != null) {
      mLocal.remove(index);
      modCount++;
      return previous;
    }
    writable().remove(index);
    modCount++;
    return previous;
  }

  @Override
  public void clear() {
    if (mLocal != null) {
      mLocal.clear();
      modCount++;
      return;
    }
    writable().removeAll();
    modCount++;
  }

  /**
   * An array-backed list has mCoreVector null, so every write ends here with
   * UnsupportedOperationException.
   */
  private CoreVector writable() {
    if (mCoreVector == null) {
      throw new UnsupportedOperationException("The list is read-only");
    }
    return mCoreVector;
  }

  private static void checkIndex(int index, int size) {
    if (index < 0 || index >= size) {
      throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
    }
  }
}
