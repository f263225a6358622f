/*
 * Extends the array wrapper with element-added and element-removed notifications. A setter stores
 * the listener weakly and registers this object with the native array, which then calls
 * onElementAdded or onElementRemoved with an index and an element handle. Each registration has
 * its own native callback handle, destroyed through the array handle. dispose therefore clears the
 * callbacks first and then lets the parent destroy the array. If a listener has been
 * garbage-collected, later events dispose the element instead of delivering it.
 */
package com.esri.arcgisruntime.internal.jni;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreArrayObservable extends CoreArray
{

  /**
   * Weak references, so this wrapper does not keep listeners alive; the caller must hold its own
   * strong reference to keep receiving events.
   */
  private WeakReference<ElementAddedListener> mElementAddedCallbackListener;
  private WeakReference<ElementRemovedListener> mElementRemovedCallbackListener;

  /**
   * Zero means no callback is registered; the remove methods use this as their guard.
   */
  private long mElementAddedCallbackHandle;
  private long mElementRemovedCallbackHandle;

  /**
   * Separate from the parent's private flag; it guards only the callback cleanup here.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  private CoreArrayObservable()
  {
    // this should never be called directly
    super();
  }

  /**
   * Clears only the callbacks; super.finalize runs CoreArray's finalizer, which destroys the array
   * handle.
   */
  @Override protected void finalize() throws Throwable
  {
    try {
      releaseNativeHandle();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreArrayObservable.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private void releaseNativeHandle()
  {
    if (mDisposed.compareAndSet(false, true)) {
      clearCallbacks();
    }
  }

  /**
   * Same adoption logic as CoreArray.fromHandle but builds this subclass;
   * CoreArray.fromHandleOfType calls it for ARRAYOBSERVABLE handles.
   */
  public static CoreArrayObservable fromHandle2(long handle)
  {
    CoreArrayObservable coreArrayObservable = null;

    if (handle != 0) {
      coreArrayObservable = new CoreArrayObservable();
      if (coreArrayObservable.nativeHandle != 0) {
        nativeDestroy(coreArrayObservable.nativeHandle);
      }
      coreArrayObservable.nativeHandle = handle;
    }

    return coreArrayObservable;
  }

  private void clearCallbacks()
  {
    removeElementAddedCallback();
    removeElementRemovedCallback();
  }

  /**
   * Needs nativeHandle still non-zero, so it must run before the parent zeroes it; a no-op when
   * nothing is registered.
   */
  private void removeElementAddedCallback()
  {
    if (mElementAddedCallbackHandle != 0) {
      nativeDestroyArrayObservableElementAddedCallback(nativeHandle, mElementAddedCallbackHandle);
      mElementAddedCallbackHandle = 0;
      mElementAddedCallbackListener = null;
    }
  }

  private void removeElementRemovedCallback()
  {
    if (mElementRemovedCallbackHandle != 0) {
      nativeDestroyArrayObservableElementRemovedCallback(nativeHandle, mElementRemovedCallbackHandle);
      mElementRemovedCallbackHandle = 0;
      mElementRemovedCallbackListener = null;
    }
  }

  /**
   * Any earlier registration is removed first, so at most one added-callback exists; passing null
   * only unregisters.
   */
  public void setElementAddedListener(ElementAddedListener elementAddedCallbackListener)
  {
    removeElementAddedCallback();

    if (elementAddedCallbackListener != null) {
      mElementAddedCallbackListener = new WeakReference<>(elementAddedCallbackListener);
      mElementAddedCallbackHandle = nativeSetElementAddedCallback(nativeHandle, this);
    }
  }

  private static native long nativeSetElementAddedCallback(long nativeHandle, Object callback);

  /**
   * Called from native code. A live listener receives the element; with no listener, the element
   * is disposed here so its native object is released.
   */
  protected void onElementAdded(long index, long elementHandle)
  {
    CoreElement element = CoreElement.fromHandle(elementHandle);

    ElementAddedListener listener = null;

    if(mElementAddedCallbackListener != null) {
      listener = mElementAddedCallbackListener.get();
    }

    if (listener != null) {
      listener.onElementAdded(index, element);
    } else if (element != null) {
      element.dispose();
    }
  }

  /**
   * Mirrors onElementAdded for removals: the element goes to a live listener, or is disposed when
   * none remains.
   */
  protected void onElementRemoved(long index, long elementHandle)
  {
    CoreElement element = CoreElement.fromHandle(elementHandle);

    ElementRemovedListener listener = null;

    if(mElementRemovedCallbackListener != null) {
      listener = mElementRemovedCallbackListener.get();
    }

    if (listener != null) {
      listener.onElementRemoved(index, element);
    } else if (element != null) {
      element.dispose();
    }
  }

  /**
   * Replaces any earlier removed-callback; null just unregisters.
   */
  public void setElementRemovedListener(ElementRemovedListener elementRemovedCallbackListener)
  {
    removeElementRemovedCallback();

    if (elementRemovedCallbackListener != null) {
      mElementRemovedCallbackListener = new WeakReference<>(elementRemovedCallbackListener);
      mElementRemovedCallbackHandle = nativeSetElementRemovedCallback(nativeHandle, this);
    }
  }

  private static native long nativeSetElementRemovedCallback(long nativeHandle, Object callback);

  private static native void nativeDestroyArrayObservableElementAddedCallback(long nativeHandle, long callbackHandle);

  private static native void nativeDestroyArrayObservableElementRemovedCallback(long nativeHandle, long callbackHandle);

  @Override
  public void dispose()
  {
    // Callbacks are cleared while the array handle is still valid; the finally block still
    // destroys the array if that cleanup throws.
    try {
      releaseNativeHandle();
    } finally {
      super.dispose();
    }

  }
}
