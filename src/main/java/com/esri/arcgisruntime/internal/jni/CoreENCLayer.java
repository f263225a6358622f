/*
 * A CoreLayer built from an ENC cell or adopted from a handle, which can select a feature, clear
 * the selection and return its cell. All state lives on the native side, and the handle field
 * comes from CoreLayer.
 */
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

  private static native long nativeCreateWithCell(long cell);

  public CoreENCLayer(CoreENCCell cell) {
    setHandle(nativeCreateWithCell(cell != null ? cell.getHandle() : 0));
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

  private static native long nativeGetCell(long handle);

  public CoreENCCell getCell() {
    // CoreENCCell.createFromHandle builds a new wrapper for every nonzero handle, so repeated
    // calls give distinct Java objects; compare cells by handle, not by reference.
    return CoreENCCell.createFromHandle(nativeGetCell(getHandle()));
  }

  private static native void nativeSelectFeature(long handle, long feature);

  public void selectFeature(CoreENCFeature feature) {
    nativeSelectFeature(getHandle(), feature != null ? feature.getHandle() : 0);
  }
}
