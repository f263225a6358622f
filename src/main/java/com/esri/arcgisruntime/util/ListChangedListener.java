/*
 * A single-method callback interface that takes a ListChangedEvent of the same element type.
 */
package com.esri.arcgisruntime.util;

/**
 * Receives the changes of a ListenableList.
 */
public interface ListChangedListener<E> {
  void listChanged(ListChangedEvent<E> listChangedEvent);
}
