package com.esri.arcgisruntime.internal.jni;

/**
 * Handed each request a core object needs to make; usable as a lambda target (handle). The
 * wrappers that own such a listener answer it in their own onRequestRequired.
 */
public interface RequestRequiredListener extends RequestCallback {
}
