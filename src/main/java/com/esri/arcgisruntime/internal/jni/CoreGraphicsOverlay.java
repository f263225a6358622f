/*
 * Holds a native graphics overlay behind a handle. Selection, labels, popups, renderer, scale
 * range, opacity, visibility and rendering mode are forwarded to native methods keyed by that
 * handle. Collection results such as graphics and label definitions come back as CoreVector
 * wrappers, and other object results are wrapped on each call. Object arguments become their
 * handles, or 0 for null, with the exception of the rendering mode. dispose and finalize share one
 * flag, so the native overlay is destroyed at most once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native graphics overlay object through its handle.
 */
public class CoreGraphicsOverlay {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGraphicsOverlay createFromHandle(long handle) {
    // The public constructor is used here, and it has already called nativeCreate, so the instance
    // briefly owns a freshly created native overlay.
    CoreGraphicsOverlay instance = null;
    if (handle != 0) {
      instance = new CoreGraphicsOverlay();
      if (instance.handle != 0) {
        // That freshly created overlay is destroyed before the given handle replaces it, so only
        // the adopted object remains.
        nativeDestroy(instance.handle);
      }
      instance.handle = handle;
    }
    return instance;
  }

  public long getHandle() {
    return handle;
  }

  /**
   * Destroys the native object at most once and sets handle to 0.
   */
  public void dispose() {
    // compareAndSet lets only the first caller destroy the native overlay and reset the handle.
    if (mDisposed.compareAndSet(false, true)) {
      if (handle != 0) {
        nativeDestroy(handle);
      }
      handle = 0;
    }
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      // Any exception is logged to standard error, and the finally block still calls
      // super.finalize.
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreGraphicsOverlay.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CoreGraphicsOverlay() {
    // Creates a new native overlay. createFromHandle also passes through this path.
    handle = nativeCreate();
  }

  public void clearSelection() {
    nativeClearSelection(getHandle());
  }

  public CoreEnvelope getExtent() {
    return CoreEnvelope.createFromHandle(nativeGetExtent(getHandle()));
  }

  public CoreVector getGraphics() {
    // Returns a wrapper around the native graphics collection rather than a Java copy of its
    // contents.
    return CoreVector.fromHandle(nativeGetGraphics(getHandle()));
  }

  public CoreVector getLabelDefinitions() {
    return CoreVector.fromHandle(nativeGetLabelDefinitions(getHandle()));
  }

  public double getMaxScale() {
    return nativeGetMaxScale(getHandle());
  }

  public double getMinScale() {
    return nativeGetMinScale(getHandle());
  }

  public float getOpacity() {
    return nativeGetOpacity(getHandle());
  }

  public CorePopupDefinition getPopupDefinition() {
    return CorePopupDefinition.fromHandle(nativeGetPopupDefinition(getHandle()));
  }

  public CoreRenderer getRenderer() {
    return CoreRenderer.fromHandle(nativeGetRenderer(getHandle()));
  }

  public CoreGraphicsRenderingMode getRenderingMode() {
    return CoreGraphicsRenderingMode.fromValue(nativeGetRenderingMode(getHandle()));
  }

  public CoreLayerSceneProperties getSceneProperties() {
    return CoreLayerSceneProperties.fromPointer(nativeGetSceneProperties(getHandle()));
  }

  public CoreColor getSelectionColor() {
    return CoreColor.createFromHandle(nativeGetSelectionColor(getHandle()));
  }

  public boolean isLabelsEnabled() {
    return nativeIsLabelsEnabled(getHandle());
  }

  public boolean isPopupEnabled() {
    return nativeIsPopupEnabled(getHandle());
  }

  public boolean isScaleSymbols() {
    return nativeIsScaleSymbols(getHandle());
  }

  public boolean isVisible() {
    return nativeIsVisible(getHandle());
  }

  public void selectGraphics(CoreVector graphics) {
    // A null collection is sent as handle 0. unselectGraphics follows the same rule.
    nativeSelectGraphics(getHandle(), graphics != null ? graphics.getHandle() : 0);
  }

  public void setLabelDefinitions(CoreVector labelDefinitions) {
    nativeSetLabelDefinitions(getHandle(), labelDefinitions != null ? labelDefinitions.getHandle() : 0);
  }

  public void setLabelsEnabled(boolean flag) {
    nativeSetLabelsEnabled(getHandle(), flag);
  }

  public void setMaxScale(double value) {
    // The value is passed through unchanged. Neither setter checks it against the opposite scale
    // limit.
    nativeSetMaxScale(getHandle(), value);
  }

  public void setMinScale(double value) {
    nativeSetMinScale(getHandle(), value);
  }

  public void setOpacity(float value) {
    // The float is forwarded unchanged, with no range check at this layer.
    nativeSetOpacity(getHandle(), value);
  }

  public void setPopupDefinition(CorePopupDefinition popupDefinition) {
    nativeSetPopupDefinition(getHandle(), popupDefinition != null ? popupDefinition.getHandle() : 0);
  }

  public void setPopupEnabled(boolean flag) {
    nativeSetPopupEnabled(getHandle(), flag);
  }

  public void setRenderer(CoreRenderer renderer) {
    nativeSetRenderer(getHandle(), renderer != null ? renderer.getHandle() : 0);
  }

  public void setRenderingMode(CoreGraphicsRenderingMode objectValue) {
    // objectValue must not be null: unlike the other setters, this one does not map null to 0 and
    // calls getValue on the argument directly.
    nativeSetRenderingMode(getHandle(), objectValue.getValue());
  }

  public void setScaleSymbols(boolean flag) {
    nativeSetScaleSymbols(getHandle(), flag);
  }

  public void setSelectionColor(CoreColor color) {
    // A null color is sent as handle 0.
    nativeSetSelectionColor(getHandle(), color != null ? color.getHandle() : 0);
  }

  public void setVisible(boolean flag) {
    nativeSetVisible(getHandle(), flag);
  }

  public void unselectGraphics(CoreVector graphics) {
    nativeUnselectGraphics(getHandle(), graphics != null ? graphics.getHandle() : 0);
  }

  private static native long nativeCreate();
  private static native void nativeClearSelection(long handle);
  private static native long nativeGetExtent(long handle);
  private static native long nativeGetGraphics(long handle);
  private static native long nativeGetLabelDefinitions(long handle);
  private static native double nativeGetMaxScale(long handle);
  private static native double nativeGetMinScale(long handle);
  private static native float nativeGetOpacity(long handle);
  private static native long nativeGetPopupDefinition(long handle);
  private static native long nativeGetRenderer(long handle);
  private static native int nativeGetRenderingMode(long handle);
  private static native long nativeGetSceneProperties(long handle);
  private static native long nativeGetSelectionColor(long handle);
  private static native boolean nativeIsLabelsEnabled(long handle);
  private static native boolean nativeIsPopupEnabled(long handle);
  private static native boolean nativeIsScaleSymbols(long handle);
  private static native boolean nativeIsVisible(long handle);
  private static native void nativeSelectGraphics(long handle, long graphics);
  private static native void nativeSetLabelDefinitions(long handle, long labelDefinitions);
  private static native void nativeSetLabelsEnabled(long handle, boolean flag);
  private static native void nativeSetMaxScale(long handle, double value);
  private static native void nativeSetMinScale(long handle, double value);
  private static native void nativeSetOpacity(long handle, float value);
  private static native void nativeSetPopupDefinition(long handle, long popupDefinition);
  private static native void nativeSetPopupEnabled(long handle, boolean flag);
  private static native void nativeSetRenderer(long handle, long renderer);
  private static native void nativeSetRenderingMode(long handle, int objectValue);
  private static native void nativeSetScaleSymbols(long handle, boolean flag);
  private static native void nativeSetSelectionColor(long handle, long color);
  private static native void nativeSetVisible(long handle, boolean flag);
  private static native void nativeUnselectGraphics(long handle, long graphics);
}
