/*
 * Wraps a native dictionary symbol style, which can be made from a specification type and
 * dictionary name, a portal item, a web style URL or a file. Getters read its dictionary name,
 * specification type, configurations and configuration properties, and the field names it uses for
 * symbology and text. getSymbol hands an attribute dictionary to native code and returns the
 * result wrapped by CoreTask.wrap. The handle is kept in the field inherited from CoreSymbolStyle.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreDictionarySymbolStyle extends CoreSymbolStyle {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreDictionarySymbolStyle() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  private static native long nativeCreateWithSpecificationType(String specificationType, String dictionaryName);

  public CoreDictionarySymbolStyle(String specificationType, String dictionaryName) {
    // Both strings go to native code as Java strings, while the names read back arrive as UTF-8
    // byte arrays that are decoded in Java.
    setHandle(nativeCreateWithSpecificationType(specificationType, dictionaryName));
  }

  private static native long nativeCreateWithPortalItem(long portalItem);

  public CoreDictionarySymbolStyle(CorePortalItem portalItem) {
    // A null portal item becomes handle 0.
    setHandle(nativeCreateWithPortalItem(portalItem != null ? portalItem.getHandle() : 0));
  }

  public static CoreDictionarySymbolStyle createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreDictionarySymbolStyle instance = new CoreDictionarySymbolStyle();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native long nativeCreateFromUrl(String webStyleUrl);

  public static CoreDictionarySymbolStyle createFromUrl(String webStyleUrl) {
    // Like createFromFile, this returns null when native code gives handle 0, through
    // createFromHandle.
    return CoreDictionarySymbolStyle.createFromHandle(nativeCreateFromUrl(webStyleUrl));
  }

  private static native long nativeCreateFromFile(String fileName);

  public static CoreDictionarySymbolStyle createFromFile(String fileName) {
    return CoreDictionarySymbolStyle.createFromHandle(nativeCreateFromFile(fileName));
  }

  private static native long nativeGetConfigurationProperties(long handle);

  public CoreDictionary getConfigurationProperties() {
    return CoreDictionary.createFromHandle(nativeGetConfigurationProperties(getHandle()));
  }

  private static native long nativeGetConfigurations(long handle);

  public CoreArray getConfigurations() {
    // The array is built by CoreArray.fromHandle, and its elements are not checked here.
    return CoreArray.fromHandle(nativeGetConfigurations(getHandle()));
  }

  private static native byte[] nativeGetDictionaryName(long handle);

  public String getDictionaryName() {
    // A null byte array gives null. UTF-8 support is required on every Java platform, so the catch
    // branch that raises ArcGISRuntimeException is not expected to run.
    byte[] bytes = nativeGetDictionaryName(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native byte[] nativeGetSpecificationType(long handle);

  public String getSpecificationType() {
    byte[] bytes = nativeGetSpecificationType(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native long nativeGetSymbologyFieldNames(long handle);

  public CoreArray getSymbologyFieldNames() {
    return CoreArray.fromHandle(nativeGetSymbologyFieldNames(getHandle()));
  }

  private static native long nativeGetTextFieldNames(long handle);

  public CoreArray getTextFieldNames() {
    return CoreArray.fromHandle(nativeGetTextFieldNames(getHandle()));
  }

  private static native long nativeGetSymbol(long handle, long attributes);

  public CoreTask getSymbol(CoreDictionary attributes) {
    // Returns a CoreTask built from the native result rather than a symbol directly. A null
    // attribute dictionary is passed as handle 0.
    return CoreTask.wrap(nativeGetSymbol(getHandle(), attributes != null ? attributes.getHandle() : 0));
  }
}
