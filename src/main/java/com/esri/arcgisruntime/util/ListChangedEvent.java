package com.esri.arcgisruntime.util;

import java.util.Collections;
import java.util.EventObject;
import java.util.List;

/**
 * A ListChangedEvent is fired by a {@link ListenableList} when an item has been added or removed from it. The event
 * contains details about the change.
 *
 * @param <T> the type of objects contained in the list
 */
public final class ListChangedEvent<T> extends EventObject {

  /**
   * Indicates the action that caused the {@code ListChange} event to be fired.
   */
  public enum Action {

    /**
     * An item has been added to the list
     */
    ADDED,
    /**
     * An item has been removed from the list
     */
    REMOVED
  }

  /**
   * EventObject is Serializable, so the serial version is pinned here.
   */
  private static final long serialVersionUID = 1;

  /**
   * Kept alongside EventObject's own source so getSource can return the typed list without a cast.
   */
  private final ListenableList<T> mSource;
  private final int mIndex;
  private final List<T> mItems;
  private final Action mAction;

  /**
   * Constructs an instance of this class, specifying a source, index, list of items and action
   *
   * @param source the source of the event
   * @param index  the index where the items were added or removed
   * @param items     the items that were added or removed
   * @param action the action that was performed on those items, adding or removing
   */
  public ListChangedEvent(ListenableList<T> source, int index, List<T> items, Action action) {
    // EventObject's constructor throws IllegalArgumentException on a null source, so source must
    // be non-null.
    super(source);
    mSource = source;
    mIndex = index;
    // The list is stored as passed, not copied, so later changes to the caller's list show through
    // getItems.
    mItems = items;
    mAction = action;
  }

  /**
   * Gets the action that caused this event
   *
   * @return the action
   */
  public Action getAction() {
    return mAction;
  }

  /**
   * Gets the index where the change occurred
   *
   * @return the index where the items were added or removed
   */
  public int getIndex() {
    return mIndex;
  }

  /**
   * Gets the item involved in the change
   *
   * @return the item(s) involved in the change
   */
  public List<T> getItems() {
    // A new read-only view is made on each call. Callers cannot alter the list, but the view still
    // follows the backing list.
    return Collections.unmodifiableList(mItems);
  }

  /**
   * Gets the list which first fired this event
   *
   * @return the source of the event
   */
  @Override
  public ListenableList<T> getSource() {
    return mSource;
  }
}
