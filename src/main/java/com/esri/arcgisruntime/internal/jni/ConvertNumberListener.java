/*
 * A one-method callback taking a double, an int, two booleans and a CoreElementReference.
 */
package com.esri.arcgisruntime.internal.jni;

public interface ConvertNumberListener {
  void convertNumber(double value0, int value1, boolean value2, boolean value3, CoreElementReference value4);
}
