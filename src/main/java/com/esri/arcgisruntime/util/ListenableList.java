/*
 * Extends List with adding and removing change listeners of the same element type.
 */
package com.esri.arcgisruntime.util;

import java.util.List;

/**
 * A List that tells its listeners when elements are added or removed.
 */
public interface ListenableList<E> extends List<E> {

  void addListChangedListener(ListChangedListener<E> listener);

  boolean removeListChangedListener(ListChangedListener<E> listener);
}
