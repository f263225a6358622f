package com.esri.arcgisruntime.impl.util;

import com.esri.arcgisruntime.internal.jni.CoreArray;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreVector;

import java.util.AbstractList;

/**
 * A List over a core vector (changes write through) or a core array (read-only). Elements are converted
 * with ArrayConverter on each access.
 */
public class ListWrapper<E> extends AbstractList<E> {

  private final CoreVector mCoreVector;
  private final CoreArray mCoreArray;

  public ListWrapper(CoreVector coreVector) {
    mCoreVector = coreVector;
    mCoreArray = null;
  }

  public ListWrapper(CoreArray coreArray) {
    mCoreVector = null;
    mCoreArray = coreArray;
  }

  public CoreVector getInternal() {
    return mCoreVector;
  }

  @Override
  public E get(int index) {
    checkIndex(index, size());
    CoreElement coreElement = mCoreVector != null ? mCoreVector.getElement(index) : mCoreArray.getElementAt(index);
    return ArrayConverter.fromCoreElement(coreElement);
  }

  @Override
  public int size() {
    if (mCoreVector != null) {
      return (int) mCoreVector.getSize();
    }
    return mCoreArray != null ? (int) mCoreArray.getSize() : 0;
  }

  @Override
  public void add(int index, E element) {
    checkIndex(index, size() + 1);
    writable().insertElement(index, ArrayConverter.toCoreElement(element));
    modCount++;
  }

  @Override
  public E set(int index, E element) {
    E previous = get(index);
    CoreVector coreVector = writable();
    coreVector.remove(index);
    coreVector.insertElement(index, ArrayConverter.toCoreElement(element));
    return previous;
  }

  @Override
  public E remove(int index) {
    E previous = get(index);
    writable().remove(index);
    modCount++;
    return previous;
  }

  @Override
  public void clear() {
    writable().removeAll();
    modCount++;
  }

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
