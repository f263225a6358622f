/*
 * A one-method callback taking a CoreDateTime and a DateTimeFormat, with a CoreElementReference as
 * its output slot.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Formats a date for the engine; the text goes into the given element reference.
 */
public interface ConvertDateTimeListener {
  void convertDateTime(CoreDateTime dateTime, DateTimeFormat format, CoreElementReference result);
}
