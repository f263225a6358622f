/*
 * Configures one native popup field: field name, label, tooltip, visibility, editability, string
 * field option and an attached CorePopupFieldFormat. createFromHandle builds a wrapper with the
 * public constructor, destroys the native field that constructor made, and then swaps in the
 * adopted handle. Object arguments are passed as handles, with null becoming 0, while the enum
 * setter needs a non-null value. The format getter builds its result through
 * CorePopupFieldFormat.fromPointer on each call.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native popup field object through its handle.
 */
public class CorePopupField {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CorePopupField createFromHandle(long handle) {
    CorePopupField instance = null;
    if (handle != 0) {
      instance = new CorePopupField();
      // The constructor just ran nativeCreate, so handle is normally non-zero here. Destroying it
      // first leaves the wrapper owning only the adopted handle.
      if (instance.handle != 0) {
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
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CorePopupField.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  /**
   * Every instance made here owns a newly created native field, including the short-lived one
   * inside createFromHandle.
   */
  public CorePopupField() {
    handle = nativeCreate();
  }

  public void setEditable(boolean flag) {
    nativeSetEditable(getHandle(), flag);
  }

  /**
   * Passing null sends handle 0. A non-null format is passed only by its handle; the Java format
   * object keeps its own handle and its own dispose duty.
   */
  public void setPopupFieldFormat(CorePopupFieldFormat popupFieldFormat) {
    nativeSetPopupFieldFormat(getHandle(), popupFieldFormat != null ? popupFieldFormat.getHandle() : 0);
  }

  public void setFieldName(String text) {
    nativeSetFieldName(getHandle(), text);
  }

  public String getFieldName() {
    return nativeGetFieldName(getHandle());
  }

  public void setVisible(boolean flag) {
    nativeSetVisible(getHandle(), flag);
  }

  public void setLabel(String text) {
    nativeSetLabel(getHandle(), text);
  }

  /**
   * Returns null when the native side gives handle 0, since fromPointer maps 0 to null; otherwise
   * the new wrapper owns that handle and frees it on dispose.
   */
  public CorePopupFieldFormat getFormat() {
    return CorePopupFieldFormat.fromPointer(nativeGetFormat(getHandle()));
  }

  public void setTooltip(String text) {
    nativeSetTooltip(getHandle(), text);
  }

  public boolean isEditable() {
    return nativeIsEditable(getHandle());
  }

  public boolean isVisible() {
    return nativeIsVisible(getHandle());
  }

  public String getLabel() {
    return nativeGetLabel(getHandle());
  }

  public CorePopupStringFieldOption getStringFieldOption() {
    return CorePopupStringFieldOption.fromValue(nativeGetStringFieldOption(getHandle()));
  }

  public String getTooltip() {
    return nativeGetTooltip(getHandle());
  }

  /**
   * Calls getValue on the argument, so null throws NullPointerException instead of mapping to 0 as
   * setPopupFieldFormat does.
   */
  public void setStringFieldOption(CorePopupStringFieldOption stringFieldOption) {
    nativeSetStringFieldOption(getHandle(), stringFieldOption.getValue());
  }

  private static native long nativeCreate();
  private static native void nativeSetEditable(long handle, boolean flag);
  private static native void nativeSetPopupFieldFormat(long handle, long popupFieldFormat);
  private static native void nativeSetFieldName(long handle, String text);
  private static native String nativeGetFieldName(long handle);
  private static native void nativeSetVisible(long handle, boolean flag);
  private static native void nativeSetLabel(long handle, String text);
  private static native long nativeGetFormat(long handle);
  private static native void nativeSetTooltip(long handle, String text);
  private static native boolean nativeIsEditable(long handle);
  private static native boolean nativeIsVisible(long handle);
  private static native String nativeGetLabel(long handle);
  private static native int nativeGetStringFieldOption(long handle);
  private static native String nativeGetTooltip(long handle);
  private static native void nativeSetStringFieldOption(long handle, int stringFieldOption);
}
