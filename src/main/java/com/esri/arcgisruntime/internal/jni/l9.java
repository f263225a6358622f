package com.esri.arcgisruntime.internal.jni;

public interface l9 {
}
