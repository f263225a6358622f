package com.esri.arcgisruntime.internal.jni;

public interface u5 {
}
