package com.esri.arcgisruntime.internal.jni;

public class CoreENCLayer extends CoreLayer {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreENCLayer() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreENCLayer createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreENCLayer instance = new CoreENCLayer();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native void nativeClearSelection(long handle);

  public void clearSelection() {
    nativeClearSelection(getHandle());
  }

  private static native Object nativeGetCell(long handle);

  public Object getCell() {
    return nativeGetCell(getHandle());
  }

}
