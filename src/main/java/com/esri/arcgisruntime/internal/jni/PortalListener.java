package com.esri.arcgisruntime.internal.jni;

public interface PortalListener {
}
