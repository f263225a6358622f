/*
 * Static-only bridge to the engine's process-wide settings. Each method forwards straight to one
 * native call, with no state kept in Java. Handles from native code are wrapped in license and
 * license-result objects, and object arguments are sent as handles, with null becoming 0. The
 * static block runs the runtime environment initialization before any native method here can be
 * used.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * The engine's global settings: API key, licence, service curve mode, temp directory and the
 * request-required hook.
 */
public final class CoreArcGISRuntimeEnvironment {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * The private constructor prevents instances; everything is static.
   */
  private CoreArcGISRuntimeEnvironment() {
  }

  private static native byte[] nativeGetAPIKey();
  private static native long nativeGetLicense();
  private static native int nativeGetServiceCurveGeometryMode();
  private static native void nativeSetAPIKey(String apiKey);
  private static native void nativeSetForceServiceCurveGeometryMode(int mode);
  private static native long nativeSetLicenseWithKey(String licenseKey);
  private static native long nativeSetLicenseWithKeyAndExtensions(String licenseKey, long extensions);
  private static native long nativeSetLicenseWithLicenseInfo(long licenseInfo);
  private static native void nativeSetServiceCurveGeometryMode(int mode);
  private static native void nativeSetTempDirectory(String path);
  private static native void nativeSetScreenUnits(int units);
  private static native void nativeSetUseCache(boolean value);
  private static native void nativeSetPlatformHelpers(Object platformHelpers);
  private static native void nativeSetGlesLibraryName(String name);
  private static native void nativeSetEglLibraryName(String name);

  /**
   * Screen units the engine measures symbols and views in.
   */
  public static void a(CoreScreenUnits units) {
    // units must not be null, because getValue is called on it. An untyped null argument resolves
    // to this overload rather than a(Object), because CoreScreenUnits is the more specific type.
    nativeSetScreenUnits(units.getValue());
  }

  public static void a(boolean value) {
    // Forwards the flag unchanged to nativeSetUseCache.
    nativeSetUseCache(value);
  }

  /**
   * The Java object whose methods the engine calls for platform work.
   */
  public static void a(Object platformHelpers) {
    // The object goes to native code as is, with no type check in Java.
    nativeSetPlatformHelpers(platformHelpers);
  }

  public static String getAPIKey() {
    // The key arrives as bytes and is turned into a String by CoreLicense.toString.
    return CoreLicense.toString(nativeGetAPIKey());
  }

  public static void setAPIKey(String apiKey) {
    nativeSetAPIKey(apiKey);
  }

  public static CoreLicense getLicense() {
    return CoreLicense.fromHandle(nativeGetLicense());
  }

  public static CoreLicenseResult setLicense(String licenseKey) {
    // Each setLicense overload returns a CoreLicenseResult wrapping the native handle the call
    // produced.
    return CoreLicenseResult.fromHandle(nativeSetLicenseWithKey(licenseKey));
  }

  public static CoreLicenseResult setLicense(String licenseKey, CoreVector extensions) {
    return CoreLicenseResult.fromHandle(
        nativeSetLicenseWithKeyAndExtensions(licenseKey, extensions != null ? extensions.getHandle() : 0));
  }

  public static CoreLicenseResult setLicense(CoreLicenseInfo licenseInfo) {
    return CoreLicenseResult.fromHandle(
        nativeSetLicenseWithLicenseInfo(licenseInfo != null ? licenseInfo.getHandle() : 0));
  }

  public static int getServiceCurveGeometryMode() {
    // The mode is returned as a raw int with no enum conversion. The setters take raw ints the
    // same way.
    return nativeGetServiceCurveGeometryMode();
  }

  public static void setServiceCurveGeometryMode(int mode) {
    nativeSetServiceCurveGeometryMode(mode);
  }

  public static void setForceServiceCurveGeometryMode(int mode) {
    // This is a separate native entry point from setServiceCurveGeometryMode, taking the same kind
    // of int.
    nativeSetForceServiceCurveGeometryMode(mode);
  }

  public static void setGlesLibraryName(String name) {
    nativeSetGlesLibraryName(name);
  }

  public static void setEglLibraryName(String name) {
    nativeSetEglLibraryName(name);
  }

  public static void setTempDirectory(String path) {
    nativeSetTempDirectory(path);
  }
}
