package com.esri.arcgisruntime.internal.jni;

public class CoreClassBreaksRenderer extends CoreRenderer {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreClassBreaksRenderer() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreClassBreaksRenderer createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreClassBreaksRenderer instance = new CoreClassBreaksRenderer();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native Object nativeGetBackgroundFillSymbol(long handle);

  public Object getBackgroundFillSymbol() {
    return nativeGetBackgroundFillSymbol(getHandle());
  }

  private static native Object nativeGetClassBreaks(long handle);

  public Object getClassBreaks() {
    return nativeGetClassBreaks(getHandle());
  }

  private static native byte[] nativeGetDefaultLabel(long handle);

  public String getDefaultLabel() {
    byte[] bytes = nativeGetDefaultLabel(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native Object nativeGetDefaultSymbol(long handle);

  public Object getDefaultSymbol() {
    return nativeGetDefaultSymbol(getHandle());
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

  private static native long nativeGetHandle(long handle);

  public long getHandle() {
    return nativeGetHandle(getHandle());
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

  private static native Object nativeGetNormalizationType(long handle);

  public Object getNormalizationType() {
    return nativeGetNormalizationType(getHandle());
  }

  private static native Object nativeGetRendererClassificationMethod(long handle);

  public Object getRendererClassificationMethod() {
    return nativeGetRendererClassificationMethod(getHandle());
  }

  private static native Object nativeGetSymbolForFeature(long handle, long value);

  public Object getSymbolForFeature(CoreFeature value) {
    return nativeGetSymbolForFeature(getHandle(), value != null ? value.getHandle() : 0);
  }

  private static native Object nativeGetSymbolForGraphic(long handle, long value);

  public Object getSymbolForGraphic(CoreGraphic value) {
    return nativeGetSymbolForGraphic(getHandle(), value != null ? value.getHandle() : 0);
  }

  private static native void nativeSetBackgroundFillSymbol(long handle, long value);

  public void setBackgroundFillSymbol(CoreSymbol value) {
    nativeSetBackgroundFillSymbol(getHandle(), value != null ? value.getHandle() : 0);
  }

  private static native void nativeSetDefaultLabel(long handle, String value);

  public void setDefaultLabel(String value) {
    nativeSetDefaultLabel(getHandle(), value);
  }

  private static native void nativeSetDefaultSymbol(long handle, Object value);

  public void setDefaultSymbol(Object value) {
    nativeSetDefaultSymbol(getHandle(), value);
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
}
