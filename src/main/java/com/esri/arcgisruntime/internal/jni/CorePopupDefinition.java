package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native popup definition object through its handle.
 */
public class CorePopupDefinition {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CorePopupDefinition fromHandle(long handle) {
    CorePopupDefinition instance = null;
    if (handle != 0) {
      instance = new CorePopupDefinition();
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
      System.err.println("Error - exception thrown in finalizer of CorePopupDefinition.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CorePopupDefinition() {
    handle = nativeCreate();
  }

  public void a(boolean flag) {
    nativeSetAllowDelete(getHandle(), flag);
  }

  public void a(String text) {
    nativeSetDescription(getHandle(), text);
  }

  public boolean b() {
    return nativeIsAllowDelete(getHandle());
  }

  public void b(boolean flag) {
    nativeSetAllowEdit(getHandle(), flag);
  }

  public void b(String text) {
    nativeSetTitle(getHandle(), text);
  }

  public boolean c() {
    return nativeIsAllowEdit(getHandle());
  }

  public void c(boolean flag) {
    nativeSetAllowEditGeometry(getHandle(), flag);
  }

  public void d(boolean flag) {
    nativeSetShowAttachments(getHandle(), flag);
  }

  public boolean e() {
    return nativeIsAllowEditGeometry(getHandle());
  }

  public void e(boolean flag) {
    nativeSetShowEditSummary(getHandle(), flag);
  }

  public String f() {
    return nativeGetDescription(getHandle());
  }

  public void f(boolean flag) {
    nativeSetShowRelatedRecords(getHandle(), flag);
  }

  public CoreVector g() {
    return CoreVector.fromHandle(nativeGetExpressions(getHandle()));
  }

  public CoreVector h() {
    return CoreVector.fromHandle(nativeGetFields(getHandle()));
  }

  public CoreVector j() {
    return CoreVector.fromHandle(nativeGetMedia(getHandle()));
  }

  public CorePopupRelatedFeaturesDefinition k() {
    return CorePopupRelatedFeaturesDefinition.fromPointer(nativeGetRelatedFeaturesDefinition(getHandle()));
  }

  public boolean l() {
    return nativeIsShowAttachments(getHandle());
  }

  public boolean m() {
    return nativeIsShowEditSummary(getHandle());
  }

  public boolean n() {
    return nativeIsShowRelatedRecords(getHandle());
  }

  public String o() {
    return nativeGetTitle(getHandle());
  }

  public static CorePopupDefinition a(Object objectValue) {
    return CorePopupDefinition.fromHandle(nativeToCoreFromElement(objectValue));
  }

  public static CorePopupDefinition b(Object objectValue) {
    return CorePopupDefinition.fromHandle(nativeToCoreFromSource(objectValue));
  }

  private static native long nativeCreate();
  private static native void nativeSetAllowDelete(long handle, boolean flag);
  private static native void nativeSetDescription(long handle, String text);
  private static native boolean nativeIsAllowDelete(long handle);
  private static native void nativeSetAllowEdit(long handle, boolean flag);
  private static native void nativeSetTitle(long handle, String text);
  private static native boolean nativeIsAllowEdit(long handle);
  private static native void nativeSetAllowEditGeometry(long handle, boolean flag);
  private static native void nativeSetShowAttachments(long handle, boolean flag);
  private static native boolean nativeIsAllowEditGeometry(long handle);
  private static native void nativeSetShowEditSummary(long handle, boolean flag);
  private static native String nativeGetDescription(long handle);
  private static native void nativeSetShowRelatedRecords(long handle, boolean flag);
  private static native long nativeGetExpressions(long handle);
  private static native long nativeGetFields(long handle);
  private static native long nativeGetMedia(long handle);
  private static native long nativeGetRelatedFeaturesDefinition(long handle);
  private static native boolean nativeIsShowAttachments(long handle);
  private static native boolean nativeIsShowEditSummary(long handle);
  private static native boolean nativeIsShowRelatedRecords(long handle);
  private static native String nativeGetTitle(long handle);
  private static native long nativeToCoreFromElement(Object objectValue);
  private static native long nativeToCoreFromSource(Object objectValue);
}
