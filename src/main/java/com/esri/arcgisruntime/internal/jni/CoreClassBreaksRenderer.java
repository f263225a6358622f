/*
 * Wraps a native class-breaks renderer, which picks a symbol for a feature or graphic from a list
 * of class breaks keyed on a field, with optional normalization. It reuses the handle and disposal
 * machinery of CoreRenderer: this class only creates the native object and forwards each property
 * read and write through a static native function. createFromHandle builds an instance with the
 * public constructor, destroys the fresh native renderer and adopts the given one. Strings come
 * back as UTF-8 bytes, object properties come back as new wrappers, and enum properties travel as
 * ints.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreClassBreaksRenderer extends CoreRenderer {

  static {
    // Runs on first use of the class, before the constructor's nativeCreate call.
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  private static native long nativeCreate();

  public CoreClassBreaksRenderer() {
    // Stores the new native renderer in the handle field inherited from CoreRenderer.
    setHandle(nativeCreate());
  }

  private void setHandle(long newHandle) {
    // A private copy of the setter, writing the inherited protected handle field directly.
    handle = newHandle;
  }

  public static CoreClassBreaksRenderer createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreClassBreaksRenderer instance = new CoreClassBreaksRenderer();
    // The public constructor made a native object of its own; it is released before the handle is adopted.
    if (instance.handle != 0) {
      // nativeDestroy is not declared here, so this calls the static one inherited through
      // CoreRenderer.
      nativeDestroy(instance.handle);
    }
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native byte[] nativeGetDefaultLabel(long handle);

  public String getDefaultLabel() {
    byte[] bytes = nativeGetDefaultLabel(getHandle());
    try {
      // A null byte array yields null. Otherwise the bytes are decoded as UTF-8.
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      // Every Java platform must support UTF-8, so this branch is not expected to run. It rewraps
      // the checked exception as an ArcGISRuntimeException.
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native byte[] nativeGetFieldName(long handle);

  public String getFieldName() {
    byte[] bytes = nativeGetFieldName(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native double nativeGetMinValue(long handle);

  public double getMinValue() {
    return nativeGetMinValue(getHandle());
  }

  private static native byte[] nativeGetNormalizationField(long handle);

  public String getNormalizationField() {
    byte[] bytes = nativeGetNormalizationField(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native double nativeGetNormalizationTotal(long handle);

  public double getNormalizationTotal() {
    return nativeGetNormalizationTotal(getHandle());
  }

  private static native void nativeSetBackgroundFillSymbol(long handle, long value);

  public void setBackgroundFillSymbol(CoreSymbol value) {
    // A null symbol is sent as handle 0.
    nativeSetBackgroundFillSymbol(getHandle(), value != null ? value.getHandle() : 0);
  }

  private static native void nativeSetDefaultLabel(long handle, String value);

  public void setDefaultLabel(String value) {
    nativeSetDefaultLabel(getHandle(), value);
  }

  private static native void nativeSetFieldName(long handle, String value);

  public void setFieldName(String value) {
    nativeSetFieldName(getHandle(), value);
  }

  private static native void nativeSetMinValue(long handle, double value);

  public void setMinValue(double value) {
    nativeSetMinValue(getHandle(), value);
  }

  private static native void nativeSetNormalizationField(long handle, String value);

  public void setNormalizationField(String value) {
    nativeSetNormalizationField(getHandle(), value);
  }

  private static native void nativeSetNormalizationTotal(long handle, double value);

  public void setNormalizationTotal(double value) {
    nativeSetNormalizationTotal(getHandle(), value);
  }

  private static native long nativeGetBackgroundFillSymbol(long handle);

  public CoreSymbol getBackgroundFillSymbol() {
    return CoreSymbol.createFromHandle(nativeGetBackgroundFillSymbol(getHandle()));
  }

  private static native long nativeGetClassBreaks(long handle);

  public CoreVector getClassBreaks() {
    // The class-break list comes back as a CoreVector built from the native handle. Editing breaks
    // goes through that vector, since this class has no setter for them.
    return CoreVector.fromHandle(nativeGetClassBreaks(getHandle()));
  }

  private static native long nativeGetDefaultSymbol(long handle);

  public CoreSymbol getDefaultSymbol() {
    return CoreSymbol.createFromHandle(nativeGetDefaultSymbol(getHandle()));
  }

  private static native int nativeGetNormalizationType(long handle);

  public NormalizationType getNormalizationType() {
    // The native int is mapped back to an enum constant by NormalizationType.fromValue.
    return NormalizationType.fromValue(nativeGetNormalizationType(getHandle()));
  }

  private static native int nativeGetRendererClassificationMethod(long handle);

  public RendererClassificationMethod getRendererClassificationMethod() {
    return RendererClassificationMethod.fromValue(nativeGetRendererClassificationMethod(getHandle()));
  }

  private static native void nativeSetDefaultSymbol(long handle, long defaultSymbol);

  public void setDefaultSymbol(CoreSymbol defaultSymbol) {
    nativeSetDefaultSymbol(getHandle(), defaultSymbol != null ? defaultSymbol.getHandle() : 0);
  }

  private static native long nativeGetSymbolForFeature(long handle, long feature);

  public CoreSymbol getSymbolForFeature(CoreFeature feature) {
    // The symbol is chosen natively for the given feature, and a null feature is sent as handle 0.
    return CoreSymbol.createFromHandle(nativeGetSymbolForFeature(getHandle(), feature != null ? feature.getHandle() : 0));
  }

  private static native long nativeGetSymbolForGraphic(long handle, long graphic);

  public CoreSymbol getSymbolForGraphic(CoreGraphic graphic) {
    // Same lookup as for features, but for a graphic handle.
    return CoreSymbol.createFromHandle(nativeGetSymbolForGraphic(getHandle(), graphic != null ? graphic.getHandle() : 0));
  }

  private static native void nativeSetNormalizationType(long handle, int normalizationType);

  public void setNormalizationType(NormalizationType normalizationType) {
    // getValue is called on the argument, so a null enum throws NullPointerException here, unlike
    // null wrapper arguments, which become 0.
    nativeSetNormalizationType(getHandle(), normalizationType.getValue());
  }
}
