/*
 * A second Loadable3 type with the same single RequestRequiredListener setter as Task.
 */
package com.esri.arcgisruntime.internal.jni;

public interface Task2 extends Loadable3 {
  void setRequestRequiredListener(RequestRequiredListener value);
}
