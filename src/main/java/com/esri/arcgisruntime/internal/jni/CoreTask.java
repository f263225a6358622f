/*
 * Wraps a native asynchronous task handle, exposing its state (done, canceled, error), a
 * CoreElement value and a cached instance id, and lets one completion listener be attached.
 * setTaskCompletedCallback registers this wrapper with native code and keeps only a weak reference
 * to the listener. onTaskCompleted forwards to that listener while it is still reachable. Teardown
 * order matters: dispose unregisters the callback while the handle is still live, then destroys
 * the task, and it does so at most once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreTask implements HasInstanceId {

    static {
        ArcGISRuntimeEnvironment.initialize();
    }

    protected long handle;
    /**
     * Held weakly, so attaching a listener does not keep it alive. Callers must hold their own
     * reference, or completions stop reaching the listener without any error.
     */
    private WeakReference<TaskCompletedListener> mTaskCompletedCallbackListener;
    /**
     * Filled lazily by getInstanceId; volatile so other threads see the cached value.
     */
    private volatile Long mInstanceId;

    /**
     * Native registration token for the completion callback; zero means none is registered.
     */
    private long mTaskCompletedCallbackHandle;

    private final AtomicBoolean mDisposed = new AtomicBoolean(false);

    protected CoreTask() {
    }

    public static CoreTask wrap(long handle) {
        CoreTask wrapper = null;

        if (handle != 0) {
            wrapper = new CoreTask();

            if (wrapper.handle != 0) {
                nativeDestroy(wrapper.handle);
            }

            wrapper.handle = handle;
        }

        return wrapper;
    }

    private void disposeCallbacks() {
        destroyTaskCompletedCallback();
    }

    private void dispose() {
        if (mDisposed.compareAndSet(false, true)) {
            // Callbacks are removed first because unregistering passes handle, which is still
            // valid here but becomes zero at the end of this block.
            disposeCallbacks();
            if (getHandle() != 0) {
                nativeDestroy(getHandle());
            }

            handle = 0;
        }
    }

    private void destroyTaskCompletedCallback() {
        // Does nothing when no callback is registered, so repeated calls, or a dispose after
        // clearing the callback, have no effect.
        if (mTaskCompletedCallbackHandle != 0) {
            nativeDestroyTaskTaskCompletedCallback(
                handle, mTaskCompletedCallbackHandle);

            mTaskCompletedCallbackHandle = 0;
            mTaskCompletedCallbackListener = null;
        }
    }

    @Override
    public Long getInstanceId() {
        // Check-then-set without a lock: racing threads may each call the native getter, and the
        // last write is the one kept.
        if (mInstanceId == null) {
            mInstanceId = new Long(nativeGetInstanceId(getHandle()));
        }

        return mInstanceId;
    }

    public CoreElement getElement() {
        return CoreElement.fromHandle(nativeGet(getHandle()));
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            dispose();
        } catch (Exception e) {
            System.err.println("Error - exception thrown in finalizer of CoreTask.\n" + e.getMessage());
            e.printStackTrace();
        } finally {
            super.finalize();
        }
    }

    public CoreError getError() {
        return CoreError.wrap(nativeGetError(getHandle()));
    }

    public long getHandle() {
        return handle;
    }

    public boolean isCanceled() {
        return nativeIsCanceled(getHandle());
    }

    public boolean isDone() {
        return nativeIsDone(getHandle());
    }

    protected void onTaskCompleted() {
        // Copied to a local so a concurrent setTaskCompletedCallback cannot null the field between
        // the null check and the get.
        WeakReference<TaskCompletedListener> listenerReference = mTaskCompletedCallbackListener;
        TaskCompletedListener callbackListener = null;

        if (listenerReference != null) {
            callbackListener = listenerReference.get();
        }

        if (callbackListener != null) {
            callbackListener.onTaskCompleted();
        }
    }

    public boolean cancel() {
        return nativeCancel(getHandle());
    }

    public void setTaskCompletedCallback(TaskCompletedListener callback) {
        // Any earlier registration is destroyed first, so each wrapper has at most one native
        // callback; passing null just clears it.
        destroyTaskCompletedCallback();
        if (callback != null) {
            mTaskCompletedCallbackListener = new WeakReference<>(callback);
            // The wrapper itself goes to native code, not the listener, so the listener is reached
            // only through the weak reference.
            mTaskCompletedCallbackHandle = nativeSetTaskCompletedCallback(
                handle, this);
        }
    }

    private static native boolean nativeCancel(long nativeHandle);

    protected static native void nativeDestroy(long nativeHandle);

    private static native void nativeDestroyTaskTaskCompletedCallback(long handle, long i);

    private static native long nativeGet(long nativeHandle);

    private static native long nativeGetError(long nativeHandle);

    private static native long nativeGetInstanceId(long nativeHandle);

    private static native boolean nativeIsCanceled(long nativeHandle);

    private static native boolean nativeIsDone(long nativeHandle);

    private static native long nativeSetTaskCompletedCallback(long nativeHandle, Object callback);
}
