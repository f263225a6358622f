/*
 * A Loadable3 type that also accepts a RequestRequiredListener through its one added setter.
 */
package com.esri.arcgisruntime.internal.jni;

public interface Task extends Loadable3 {
  void setRequestRequiredListener(RequestRequiredListener value);
}
