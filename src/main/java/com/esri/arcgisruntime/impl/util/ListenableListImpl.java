/*
 * Wraps a core vector or array as a listenable list. Each add, set and remove runs the inherited
 * ListWrapper operation first and only then notifies listeners, so listeners always see the list
 * already changed. A set is reported as a REMOVED of the old element followed by an ADDED of the
 * new one at the same index. Clear is reported as a series of single removals. Listeners are kept
 * in a copy-on-write list, so a listener may add or remove listeners while an event is being
 * delivered.
 */
package com.esri.arcgisruntime.impl.util;

import com.esri.arcgisruntime.internal.jni.CoreArray;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.util.ListChangedEvent;
import com.esri.arcgisruntime.util.ListChangedListener;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A ListenableList over a core vector: changes made through it write through to the vector and are told to
 * the listeners, with the owner (or this list when the owner is null) as the event source.
 */
public class ListenableListImpl<E> extends ListWrapper<E> implements ListenableList<E> {

  /**
   * May be null; fire then uses this list itself as the event source.
   */
  private final ListenableList<E> mOwner;
  private final List<ListChangedListener<E>> mListeners = new CopyOnWriteArrayList<>();

  public ListenableListImpl(ListenableList<E> owner, CoreVector coreVector) {
    super(coreVector);
    mOwner = owner;
  }

  public ListenableListImpl(ListenableList<E> owner, CoreArray coreArray) {
    super(coreArray);
    mOwner = owner;
  }

  /**
   * The listener is attached after the wrapper is built, so it gets no events for elements the
   * core already holds. A null listener throws IllegalArgumentException through checkNotNull.
   */
  public ListenableListImpl(ListenableList<E> owner, CoreVector coreVector, ListChangedListener<E> listener) {
    this(owner, coreVector);
    addListChangedListener(listener);
  }

  /**
   * Reads every element once, so each core element has its API wrapper before anyone asks for it (wrappers that
   * answer core requests must exist when the core raises them).
   */
  public void initialize() {
    for (int i = 0; i < size(); i++) {
      get(i);
    }
  }

  @Override
  public void add(int index, E element) {
    super.add(index, element);
    // The event is sent only after super.add returns, so a failing insert notifies no one.
    fire(index, element, ListChangedEvent.Action.ADDED);
  }

  @Override
  public E set(int index, E element) {
    E previous = super.set(index, element);
    // REMOVED goes out before ADDED, so a listener tracking contents never sees two elements at
    // one index.
    fire(index, previous, ListChangedEvent.Action.REMOVED);
    fire(index, element, ListChangedEvent.Action.ADDED);
    return previous;
  }

  @Override
  public E remove(int index) {
    E previous = super.remove(index);
    fire(index, previous, ListChangedEvent.Action.REMOVED);
    return previous;
  }

  @Override
  public void clear() {
    // Removing from the last index down keeps every lower index valid and reports each element at
    // the index it held; for three elements, events come for indexes 2, 1, 0.
    for (int i = size() - 1; i >= 0; i--) {
      remove(i);
    }
  }

  @Override
  public void addListChangedListener(ListChangedListener<E> listener) {
    Preconditions.checkNotNull(listener, "listener");
    mListeners.add(listener);
  }

  @Override
  public boolean removeListChangedListener(ListChangedListener<E> listener) {
    return mListeners.remove(listener);
  }

  private void fire(int index, E item, ListChangedEvent.Action action) {
    // Skips building the event when no one listens.
    if (mListeners.isEmpty()) {
      return;
    }
    // Each event carries exactly one item, even for set and clear, which send one event per
    // element.
    ListChangedEvent<E> event = new ListChangedEvent<>(mOwner != null ? mOwner : this, index,
        Collections.singletonList(item), action);
    for (ListChangedListener<E> listener : mListeners) {
      listener.listChanged(event);
    }
  }
}
