package com.esri.arcgisruntime.internal.jni;

/**
 * Handed each request a core object needs to make; usable as a lambda target (its one method is handle).
 */
public interface RequestRequiredListener extends RequestCallback {
}
