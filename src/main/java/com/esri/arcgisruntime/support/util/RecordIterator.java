/*
 * Adapts an engine statistic record iterator to java.util.Iterator, wrapping each engine record as
 * a Java object. Once invalidate is called, every later hasNext or next throws
 * ConcurrentModificationException.
 */
package com.esri.arcgisruntime.support.util;

import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.internal.jni.CoreStatisticRecordIterator;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An Iterator over the records of a core statistic record iterator; it stops working once invalidated (a newer
 * iterator replaced it).
 */
public final class RecordIterator<T> implements Iterator<T> {

  private final CoreStatisticRecordIterator mCoreIterator;
  /**
   * Volatile, so an invalidation made on one thread is seen by an iterator used on another.
   */
  private volatile boolean mInvalid;

  public RecordIterator(CoreStatisticRecordIterator coreIterator) {
    mCoreIterator = coreIterator;
  }

  @Override
  public boolean hasNext() {
    checkValid();
    // A null engine iterator behaves as an empty one.
    return mCoreIterator != null && mCoreIterator.hasNext();
  }

  @Override
  @SuppressWarnings("unchecked")
  public T next() {
    // Going through hasNext means an invalidated iterator throws ConcurrentModificationException
    // here too, instead of NoSuchElementException.
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    // The wrapped record is cast to T without a check, so a wrong T fails only where the caller
    // uses the value.
    return (T) ArrayConverter.wrap(mCoreIterator.next());
  }

  public void invalidate() {
    mInvalid = true;
  }

  private void checkValid() {
    if (mInvalid) {
      throw new ConcurrentModificationException("The iterator was replaced by a newer one");
    }
  }
}
