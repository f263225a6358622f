/*
 * Compares and converts numbers for geometry and attribute checks, using only static methods on a
 * class that cannot be instantiated.
 */
package com.esri.arcgisruntime.support.math;

/**
 * Numeric helpers for geometry comparison and attribute validation.
 */
public final class MathUtils {

  private MathUtils() {
  }

  /**
   * Whether a and b differ by at most the tolerance (NaN equals NaN).
   */
  public static boolean equalsWithinTolerance(double a, double b, double tolerance) {
    // NaN never compares within tolerance through subtraction, so it is handled first: two NaNs
    // match, and NaN against any number does not.
    if (Double.isNaN(a) || Double.isNaN(b)) {
      return Double.isNaN(a) && Double.isNaN(b);
    }
    // The bound is inclusive: with a tolerance of 0.1, a = 1.0 and b = 1.1 match, since |1.0 -
    // 1.1| is about 0.1.
    return Math.abs(a - b) <= tolerance;
  }

  /**
   * Whether the value is a number (any Number: Short, Integer, Long, Float, Double...).
   */
  public static boolean isNumeric(Object value) {
    return value instanceof Number;
  }

  /**
   * The number's value as a double.
   *
   * @throws ClassCastException if the value is not a Number
   */
  public static double toDouble(Object value) {
    // A long larger than 2^53 loses precision in this conversion.
    return ((Number) value).doubleValue();
  }
}
