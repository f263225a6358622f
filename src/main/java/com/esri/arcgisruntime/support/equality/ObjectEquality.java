/*
 * Compares objects with null counting as equal to null, both for single values and for membership
 * in a collection.
 */
package com.esri.arcgisruntime.support.equality;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Segment;

import java.util.Collection;

/**
 * Null-safe equality used by the geometry collections (two nulls are equal).
 */
public final class ObjectEquality {

  private ObjectEquality() {
  }

  public static boolean isEqual(Object a, Object b) {
    // Relies on a.equals(b), so the result follows a's equals method. isEqual(null, x) is true
    // only when x is null.
    return a == null ? b == null : a.equals(b);
  }

  public static boolean pointsEqual(Point a, Object b) {
    return isEqual(a, b);
  }

  public static boolean segmentsEqual(Segment a, Object b) {
    return isEqual(a, b);
  }

  /**
   * Whether the collection holds an element equal to the value, compared with isEqual.
   */
  public static boolean collectionContains(Collection<?> collection, Object value) {
    // A null collection throws NullPointerException, and an empty one gives false. A null value
    // matches a null element.
    for (Object element : collection) {
      if (isEqual(element, value)) {
        return true;
      }
    }
    return false;
  }
}
