/*
 * Wraps a native vector of CoreElement values. add, insert, remove, element lookup, size and value
 * type each go through a static native call on the handle. A listener can be registered that
 * native code notifies through onElementAdded. That listener is held only weakly, and the native
 * registration is tracked by its own handle so it can be torn down. Disposal, whether explicit
 * through dispose or from the finalizer, first clears callback registrations and then destroys the
 * vector handle, at most once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreVector {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Zero means no native vector. disposeInternal zeroes it after destroying the vector.
   */
  protected long nativeHandle;
  private final AtomicBoolean mDisposed = new AtomicBoolean();
  /**
   * Nonzero while a native element-added callback is registered. It is reset to zero on teardown,
   * so the native destroy runs once per registration.
   */
  private long mElementAddedCallbackHandle;
  /**
   * Nonzero while a native element-removed callback is registered. It is zeroed when that
   * registration is destroyed.
   */
  private long mElementRemovedCallbackHandle;
  /**
   * Held weakly so the vector does not keep the listener alive. Once the listener is collected,
   * added elements are disposed instead of delivered.
   */
  private WeakReference<ElementAddedListener> mElementAddedCallbackListener;
  /**
   * Read by onElementRemoved the same way. A missing or collected listener means the element is
   * disposed.
   */
  private WeakReference<ElementRemovedListener> mElementRemovedCallbackListener;

  protected CoreVector() {
  }

  /**
   * Returns null for a zero handle. Otherwise the wrapper takes the handle and destroys it when
   * disposed or finalized.
   */
  public static CoreVector fromHandle(long nativeHandle) {
    CoreVector coreVector = null;

    if (nativeHandle != 0) {
      coreVector = new CoreVector();

      if (coreVector.nativeHandle != 0) {
        nativeDestroy(coreVector.nativeHandle);
      }

      coreVector.nativeHandle = nativeHandle;
    }

    return coreVector;
  }

  private void clearElementRemovedCallback() {
    // Does nothing when no removed-callback is registered.
    if (mElementRemovedCallbackHandle != 0) {
      nativeDestroyVectorElementRemovedCallback(nativeHandle,
          mElementRemovedCallbackHandle);
      mElementRemovedCallbackHandle = 0;
      mElementRemovedCallbackListener = null;
    }
  }

  private void disposeInternal() {
    if (mDisposed.compareAndSet(false, true)) {
      // Callbacks are cleared while nativeHandle is still valid, because the teardown calls pass
      // it to native code.
      clearCallbacks();

      if (getHandle() != 0) {
        nativeDestroy(getHandle());
      }
      nativeHandle = 0;
    }
  }

  public long add(CoreElement element) {
    // A null element is sent as handle zero. The long result comes straight from native code.
    return nativeAdd(getHandle(), element != null ? element.getHandle() : 0);
  }

  public void remove(long index) {
    // The index goes straight to native code without any bounds check on the Java side.
    nativeRemove(getHandle(), index);
  }

  public long getHandle() {
    return nativeHandle;
  }

  @Override 
  protected void finalize() throws Throwable {
    try {
      // Runs the same guarded teardown as dispose, so a vector disposed earlier is not destroyed
      // again here.
      disposeInternal();
    } catch (Exception e) {
      System.err.println(
          "Error - exception thrown in finalizer of CoreVector.\n"
              + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  public long getSize() {
    return nativeGetSize(getHandle());
  }

  public ArrayBuilderType getValueType() {
    return ArrayBuilderType.fromValue(nativeGetValueType(getHandle()));
  }

  public void removeAll() {
    nativeRemoveAll(getHandle());
  }

  // Called from native code; the element is disposed if no listener takes it
  protected void onElementAdded(long index,
      long nativeHandleToVectorElementAddedEvent) {
    // The event handle is wrapped first, so it is either passed to a live listener or disposed
    // right away.
    CoreElement nativeCoreElement = CoreElement
        .fromHandle(nativeHandleToVectorElementAddedEvent);
    // A cleared weak reference returns null from get, which is treated the same as no listener.
    ElementAddedListener elementAddedCallbackListener = mElementAddedCallbackListener != null
        ? mElementAddedCallbackListener.get()
        : null;
    if (elementAddedCallbackListener != null) {
      elementAddedCallbackListener.onElementAdded(index, nativeCoreElement);
    } else if (nativeCoreElement != null) {
      nativeCoreElement.dispose();
    }
  }

  // Called from native code; the element is disposed if no listener takes it
  protected void onElementRemoved(long index,
      long nativeHandleToVectorElementRemovedEvent) {
    // The removed element is wrapped the same way and is likewise disposed when no listener is
    // alive.
    CoreElement nativeCoreElement = CoreElement
        .fromHandle(nativeHandleToVectorElementRemovedEvent);
    ElementRemovedListener elementRemovedCallbackListener = mElementRemovedCallbackListener != null
        ? mElementRemovedCallbackListener.get()
        : null;
    if (elementRemovedCallbackListener != null) {
      elementRemovedCallbackListener.onElementRemoved(index,
          nativeCoreElement);
    } else if (nativeCoreElement != null) {
      nativeCoreElement.dispose();
    }
  }

  private void clearElementAddedCallback() {
    // Does nothing when no added-callback is registered. Otherwise it destroys the registration
    // and forgets the listener.
    if (mElementAddedCallbackHandle != 0) {
      nativeDestroyVectorElementAddedCallback(nativeHandle,
          mElementAddedCallbackHandle);

      mElementAddedCallbackHandle = 0;
      mElementAddedCallbackListener = null;
    }
  }

  public long addVector(CoreVector vector) {
    // A null vector is sent as handle zero. The long result is returned from native code
    // unchanged.
    return nativeAddArray(getHandle(), vector != null ? vector.getHandle() : 0);
  }

  public CoreVector(ArrayBuilderType valueType) {
    // valueType must not be null, because getValue is called on it directly.
    nativeHandle = nativeCreate(valueType.getValue());
  }

  public CoreElement getElement(long index) {
    // Each call wraps the handle returned for that index in a new CoreElement.
    return CoreElement.fromHandle(nativeAt(getHandle(), index));
  }

  public void insertElement(long index, CoreElement element) {
    // A null element is sent as handle zero at the given index.
    nativeInsert(getHandle(), index, element != null ? element.getHandle() : 0);
  }

  public void setElementAddedListener(ElementAddedListener listener) {
    // Any earlier registration is removed first, so at most one added-callback is active. Passing
    // null only clears it.
    clearElementAddedCallback();

    if (listener != null) {
      mElementAddedCallbackListener = new WeakReference<>(listener);
      // Native code receives this wrapper as the callback object. The returned registration handle
      // is kept so clearElementAddedCallback can destroy it later.
      mElementAddedCallbackHandle = nativeSetElementAddedCallback(nativeHandle,
          this);
    }
  }

  private void clearCallbacks() {
    // Tears down both registrations, each a no-op when its handle is zero.
    clearElementAddedCallback();
    clearElementRemovedCallback();
  }

  public void dispose() {
    // Uses the same guarded teardown as the finalizer, so calling it early and letting the object
    // be finalized later destroys the handle only once.
    disposeInternal();
  }

  private static native long nativeAdd(long nativeHandle,
      long elementNativeHandle);

  private static native long nativeAddArray(long nativeHandle,
      long vectorNativeHandle);

  private static native long nativeAt(long nativeHandle, long index);

  private static native long nativeCreate(int arrayBuilderTypeEnumValue);

  protected static native void nativeDestroy(long nativeHandle);

  private static native void nativeDestroyVectorElementAddedCallback(
      long nativeHandle, long callbackHandle);

  private static native void nativeDestroyVectorElementRemovedCallback(
      long nativeHandle, long callbackHandle);

  private static native long nativeGetSize(long nativeHandle);

  private static native int nativeGetValueType(long nativeHandle);

  private static native void nativeInsert(long nativeHandle, long index,
      long elementNativeHandle);

  private static native void nativeRemove(long nativeHandle, long index);

  private static native void nativeRemoveAll(long nativeHandle);

  private static native long nativeSetElementAddedCallback(long nativeHandle,
      Object callbackObject);
}
