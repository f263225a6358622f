/*
 * Copies core arrays and vectors element by element into new ArrayLists, disposing each core
 * element once it has been converted.
 */
package com.esri.arcgisruntime.impl.util;

import com.esri.arcgisruntime.internal.jni.CoreArray;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreVector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads core arrays and vectors into Java lists; each element is converted by ArrayConverter.fromCoreElement.
 * A null core container gives an empty list.
 */
public final class IdListParser {

  private IdListParser() {
  }

  public static <T> List<T> toList(CoreArray coreArray) {
    if (coreArray == null) {
      // Collections.emptyList is immutable, so callers cannot add to the list returned for a null
      // container.
      return Collections.emptyList();
    }
    long size = coreArray.getSize();
    List<T> list = new ArrayList<>((int) size);
    for (long i = 0; i < size; i++) {
      list.add(IdListParser.<T>convert(coreArray.getElementAt(i)));
    }
    return list;
  }

  public static <T> List<T> toList(CoreVector coreVector) {
    if (coreVector == null) {
      return Collections.emptyList();
    }
    long size = coreVector.getSize();
    List<T> list = new ArrayList<>((int) size);
    for (long i = 0; i < size; i++) {
      list.add(IdListParser.<T>convert(coreVector.getElement(i)));
    }
    return list;
  }

  /**
   * Disposes the element in finally, so the native element is released even when conversion
   * throws; a null element is still passed to the converter but is not disposed.
   */
  private static <T> T convert(CoreElement coreElement) {
    try {
      return ArrayConverter.fromCoreElement(coreElement);
    } finally {
      if (coreElement != null) {
        coreElement.dispose();
      }
    }
  }
}
