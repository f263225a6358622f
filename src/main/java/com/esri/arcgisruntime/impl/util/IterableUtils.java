/*
 * Copies any Iterable into a new ArrayList in iteration order and passes null through as null.
 */
package com.esri.arcgisruntime.impl.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Iterable helpers.
 */
public final class IterableUtils {

  private IterableUtils() {
  }

  /**
   * The elements of the iterable in a new list (null gives null).
   */
  public static <T> List<T> a(Iterable<T> values) {
    if (values == null) {
      return null;
    }
    List<T> list = new ArrayList<>();
    for (T value : values) {
      list.add(value);
    }
    return list;
  }
}
