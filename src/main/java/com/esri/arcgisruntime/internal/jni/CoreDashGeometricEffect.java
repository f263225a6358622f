/*
 * Builds a native dash geometric effect, either with no template or from a CoreArray dash
 * template, and stores its handle in the inherited handle field through a private setter.
 * createFromHandle instead adopts an existing native object, and getDashTemplate reads the
 * template back as a CoreVector.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreDashGeometricEffect extends CoreGeometricEffect {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  private static native long nativeCreate();

  public CoreDashGeometricEffect() {
    setHandle(nativeCreate());
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  private static native long nativeCreateWithDashTemplate(long dashTemplate);

  public CoreDashGeometricEffect(CoreArray dashTemplate) {
    // A null template is passed to native code as handle 0.
    setHandle(nativeCreateWithDashTemplate(dashTemplate != null ? dashTemplate.getNativeHandle() : 0));
  }

  /**
   * Returns null for a zero handle before any native object is created.
   */
  public static CoreDashGeometricEffect createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreDashGeometricEffect instance = new CoreDashGeometricEffect();
    // The public constructor made a native object of its own; it is released before the handle is adopted.
    if (instance.handle != 0) {
      nativeDestroy(instance.handle);
    }
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native long nativeGetDashTemplate(long handle);

  public CoreVector getDashTemplate() {
    return CoreVector.fromHandle(nativeGetDashTemplate(getHandle()));
  }
}
