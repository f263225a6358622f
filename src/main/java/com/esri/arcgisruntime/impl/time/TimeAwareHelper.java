/*
 * Backs the TimeAware members of an owner with a core time-aware object: getters wrap core values
 * and setters unwrap API values. A callback registered in the constructor turns each core
 * full-extent change into one event, with the owner as its source, for every registered listener.
 * Listeners live in a copy-on-write list, so registration and dispatch can happen on different
 * threads without locks.
 */
package com.esri.arcgisruntime.impl.time;

import com.esri.arcgisruntime.arcgisservices.FullTimeExtentChangedListener;
import com.esri.arcgisruntime.arcgisservices.TimeAware;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.TimeAware2;
import com.esri.arcgisruntime.mapping.TimeExtent;
import com.esri.arcgisruntime.mapping.TimeValue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The TimeAware members of a time-aware layer, over its core layer.
 */
public final class TimeAwareHelper {

  private final TimeAware mOwner;
  private final TimeAware2 mCoreTimeAware;
  private final List<FullTimeExtentChangedListener> mListeners = new CopyOnWriteArrayList<>();

  public TimeAwareHelper(TimeAware owner, TimeAware2 coreTimeAware) {
    mOwner = owner;
    mCoreTimeAware = coreTimeAware;
    // Set once here; a change the core reports while the list is empty reaches no one.
    mCoreTimeAware.setFullTimeExtentChangedCallback(new Runnable() {
      @Override
      public void run() {
        FullTimeExtentChangedListener.FullTimeExtentChangedEvent event =
            new FullTimeExtentChangedListener.FullTimeExtentChangedEvent(mOwner);
        // Iterates a snapshot: a listener added or removed during dispatch takes effect from the
        // next change.
        for (FullTimeExtentChangedListener listener : mListeners) {
          listener.fullTimeExtentChanged(event);
        }
      }
    });
  }

  public void addFullTimeExtentChangedListener(FullTimeExtentChangedListener listener) {
    Preconditions.checkNotNull(listener, "listener");
    // Duplicates are kept, so a listener added twice is called twice per change.
    mListeners.add(listener);
  }

  public boolean removeFullTimeExtentChangedListener(FullTimeExtentChangedListener listener) {
    // Removes one occurrence and returns false when the listener was not in the list.
    return mListeners.remove(listener);
  }

  public TimeExtent getFullTimeExtent() {
    return TimeExtent.createFromInternal(mCoreTimeAware.getFullTimeExtent());
  }

  public TimeValue getTimeInterval() {
    return TimeValue.createFromInternal(mCoreTimeAware.getTimeInterval());
  }

  public TimeValue getTimeOffset() {
    return TimeValue.createFromInternal(mCoreTimeAware.getTimeOffset());
  }

  public void setTimeOffset(TimeValue timeOffset) {
    // A null offset is passed to the core as null.
    mCoreTimeAware.setTimeOffset(timeOffset != null ? timeOffset.getInternal() : null);
  }

  public boolean isTimeFilteringEnabled() {
    return mCoreTimeAware.isTimeFilteringEnabled();
  }

  public void setIsTimeFilteringEnabled(boolean enabled) {
    mCoreTimeAware.setTimeFilteringEnabled(enabled);
  }

  public boolean isTimeFilteringSupported() {
    return mCoreTimeAware.isTimeFilteringSupported();
  }
}
