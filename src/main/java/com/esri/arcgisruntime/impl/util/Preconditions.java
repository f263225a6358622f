/*
 * Static argument checks that return their argument on success, so a call can wrap an expression,
 * and throw otherwise. The type thrown is IllegalArgumentException, except
 * IndexOutOfBoundsException for checkIndex. Every checkNotEmpty overload first runs checkNotNull,
 * so null input reports "must not be null" rather than "must not be empty". The double checks
 * treat NaN as failing, because NaN compares false with every bound and would otherwise pass.
 */
package com.esri.arcgisruntime.impl.util;

import java.util.Collection;
import java.util.Locale;
import java.util.Map;

/**
 * Argument checks used by the public API. Each throws IllegalArgumentException naming the parameter.
 */
public final class Preconditions {

  /**
   * Private so the class is never instantiated.
   */
  private Preconditions() {
  }

  public static <T> T checkNotNull(T value, String name) {
    if (value == null) {
      throw new IllegalArgumentException("Parameter " + name + " must not be null");
    }
    return value;
  }

  public static String checkNotEmpty(String value, String name) {
    checkNotNull(value, name);
    if (value.isEmpty()) {
      throw new IllegalArgumentException("Parameter " + name + " must not be empty");
    }
    return value;
  }

  public static <T extends Iterable<?>> T checkNotEmpty(T value, String name) {
    checkNotNull(value, name);
    // Iterable has no size, so emptiness is tested by asking a fresh iterator for a first element.
    if (!value.iterator().hasNext()) {
      throw new IllegalArgumentException("Parameter " + name + " must not be empty");
    }
    return value;
  }

  public static <T extends Map<?, ?>> T checkNotEmpty(T value, String name) {
    checkNotNull(value, name);
    if (value.isEmpty()) {
      throw new IllegalArgumentException("Parameter " + name + " must not be empty");
    }
    return value;
  }

  public static <T> T[] checkNotEmpty(T[] value, String name) {
    checkNotNull(value, name);
    if (value.length == 0) {
      throw new IllegalArgumentException("Parameter " + name + " must not be empty");
    }
    return value;
  }

  public static byte[] checkNotEmpty(byte[] value, String name) {
    checkNotNull(value, name);
    if (value.length == 0) {
      throw new IllegalArgumentException("Parameter " + name + " must not be empty");
    }
    return value;
  }

  public static double checkRange(double value, String name, double min, double max) {
    // The NaN test is needed because value < min and value > max are both false for NaN. Bounds
    // are inclusive: checkRange(1.0, "x", 0, 1) passes and 1.5 fails.
    if (Double.isNaN(value) || value < min || value > max) {
      // Locale.ROOT keeps the bounds in the message formatted the same whatever the default
      // locale; a bound of 0 prints as 0.0.
      throw new IllegalArgumentException(String.format(Locale.ROOT,
          "Parameter %s is out of bounds. It must be between %s and %s", name, min, max));
    }
    return value;
  }

  public static long checkRange(long value, String name, long min, long max) {
    // Also inclusive, with no NaN case for longs: checkRange(10, "n", 0, 10) passes and 11 fails.
    if (value < min || value > max) {
      throw new IllegalArgumentException(String.format(Locale.ROOT,
          "Parameter %s is out of bounds. It must be between %d and %d", name, min, max));
    }
    return value;
  }

  public static double checkNotNegative(double value, String name) {
    // Zero passes here, and so does -0.0, since -0.0 < 0 is false.
    if (Double.isNaN(value) || value < 0) {
      throw new IllegalArgumentException("Parameter " + name + " must not be negative");
    }
    return value;
  }

  public static long checkNotNegative(long value, String name) {
    if (value < 0) {
      throw new IllegalArgumentException("Parameter " + name + " must not be negative");
    }
    return value;
  }

  public static double checkPositive(double value, String name) {
    // Zero fails here although it passes checkNotNegative; -0.0 fails too, since -0.0 <= 0 is
    // true.
    if (Double.isNaN(value) || value <= 0) {
      throw new IllegalArgumentException("Parameter " + name + " must be greater than zero");
    }
    return value;
  }

  public static double checkNotNaN(double value, String name) {
    if (Double.isNaN(value)) {
      throw new IllegalArgumentException("Parameter " + name + " must not be NaN");
    }
    return value;
  }

  /**
   * An object is valid when it is not null; a number when it is a non-negative number.
   */
  public static <T> T checkValid(T value, String name) {
    return checkNotNull(value, name);
  }

  public static double checkValid(double value, String name) {
    return checkNotNegative(value, name);
  }

  public static long checkValid(long value, String name) {
    return checkNotNegative(value, name);
  }

  /**
   * The path must end with the extension (case ignored).
   */
  public static String checkFileExtension(String path, String extension, String name) {
    // A null or empty path fails with the not-null or not-empty message before the extension is
    // tested.
    checkNotEmpty(path, name);
    // Both sides are lower-cased in Locale.ROOT, so "DATA.MMPK" matches ".mmpk".
    if (!path.toLowerCase(Locale.ROOT).endsWith(extension.toLowerCase(Locale.ROOT))) {
      throw new IllegalArgumentException("Parameter " + name + " must have the extension " + extension);
    }
    return path;
  }

  /**
   * The index must lie in [min, max] (both ends included).
   */
  public static int checkIndex(int index, String name, double min, int max) {
    if (index < min || index > max) {
      // Unlike the other checks, failure here throws IndexOutOfBoundsException, and the message
      // includes the rejected index.
      throw new IndexOutOfBoundsException("Parameter " + name + " is out of bounds: " + index);
    }
    return index;
  }
}
