/*
 * Turns a core feature iterator into a Java Iterator. hasNext asks the core iterator, and next
 * wraps each core feature with ArrayConverter.wrap. dispose releases the core iterator and drops
 * the reference, after which hasNext is false and next throws NoSuchElementException.
 */
package com.esri.arcgisruntime.impl.util;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.internal.jni.CoreFeature;
import com.esri.arcgisruntime.internal.jni.CoreFeatureIterator;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An Iterator over the features of a core feature iterator. A new iterator replaces the previous one, which
 * its owner disposes.
 */
public class FeatureIterator<T extends Feature> implements Iterator<T> {

  private CoreFeatureIterator mCoreFeatureIterator;

  public FeatureIterator(CoreFeatureIterator coreFeatureIterator) {
    mCoreFeatureIterator = coreFeatureIterator;
  }

  @Override
  public boolean hasNext() {
    return mCoreFeatureIterator != null && mCoreFeatureIterator.hasNext();
  }

  @Override
  @SuppressWarnings("unchecked")
  public T next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    CoreFeature coreFeature = mCoreFeatureIterator.next();
    // The cast is unchecked, so the caller's T must match what wrap returns.
    return (T) ArrayConverter.wrap(coreFeature);
  }

  /**
   * Releases the core iterator; hasNext() is false afterwards.
   */
  public void dispose() {
    if (mCoreFeatureIterator != null) {
      mCoreFeatureIterator.dispose();
      // Nulling the field makes a second dispose a no-op.
      mCoreFeatureIterator = null;
    }
  }
}
