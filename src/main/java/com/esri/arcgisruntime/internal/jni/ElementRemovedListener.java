package com.esri.arcgisruntime.internal.jni;

public interface ElementRemovedListener {
  Object onElementRemoved(long value0, CoreElement value1);
}
