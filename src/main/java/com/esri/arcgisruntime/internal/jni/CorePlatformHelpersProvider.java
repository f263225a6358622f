/*
 * Owns a native platform helpers object and routes its date-time and number conversion requests to
 * at most one Java listener of each kind. Each setter removes the prior native callback, holds the
 * new listener weakly, registers this object and keeps the returned callback id. The on... methods
 * wrap incoming handles and pass them to the listener, or dispose them when none is reachable.
 * dispose, run from finalize at most once, unregisters both callbacks, then destroys the native
 * object and zeroes the handle.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class CorePlatformHelpersProvider {

	private long mConvertDateTimeCallbackHandle;

	private WeakReference<ConvertDateTimeListener> mConvertDateTimeCallbackListener;

	private long mConvertNumberCallbackHandle;

	private WeakReference<ConvertNumberListener> mConvertNumberCallbackListener;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	protected long handle;

	static {
		// Runs when the class is initialized, so the runtime environment is set up before
		// nativeCreate or any other native call.
		ArcGISRuntimeEnvironment.initialize();
	}

	public CorePlatformHelpersProvider() {
		handle = nativeCreate();
	}

	private void destroyCallbacks() {
		destroyConvertDateTimeCallback();
		destroyConvertNumberCallback();
	}

	private void destroyConvertDateTimeCallback() {
		if (mConvertDateTimeCallbackHandle != 0) {
			nativeDestroyPlatformHelpersProviderConvertDateTimeCallback(
					handle, mConvertDateTimeCallbackHandle);
			mConvertDateTimeCallbackHandle = 0;
			mConvertDateTimeCallbackListener = null;
		}
	}

	private void destroyConvertNumberCallback() {
		if (mConvertNumberCallbackHandle != 0) {
			nativeDestroyPlatformHelpersProviderConvertNumberCallback(handle,
					mConvertNumberCallbackHandle);
			mConvertNumberCallbackHandle = 0;
			mConvertNumberCallbackListener = null;
		}
	}

	private void dispose() {
		if (mDisposed.compareAndSet(false, true)) {
			// Callbacks are unregistered while the handle is still valid, since each unregister
			// call passes it. Only then is the native object destroyed.
			destroyCallbacks();

			if (getHandle() != 0)
				nativeDestroy(getHandle());

			// After this, getHandle returns 0.
			handle = 0;
		}
	}

	private native static long nativeCreate();

	protected native static void nativeDestroy(long handle);

	private native static void nativeDestroyPlatformHelpersProviderConvertDateTimeCallback(
			long instanceHandle, long callbackHandle);

	private native static void nativeDestroyPlatformHelpersProviderConvertNumberCallback(
			long instanceHandle, long callbackHandle);

	private native static long nativeSetConvertDateTimeCallback(
			long instanceHandle, Object listener);

	private native static long nativeSetConvertNumberCallback(long instanceHandle, Object listener);

	public long getHandle() {
		return handle;
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	protected void finalize() throws Throwable {
		try {
			// Exceptions are printed and swallowed, so super.finalize still runs.
			dispose();
		} catch (Exception e) {
			System.err.println("Error - exception thrown in finalizer of CorePlatformHelpersProvider.\n" + e.getMessage());
			e.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	@SuppressWarnings("unused")
	protected void onConvertDateTime(long arg1, int arg2, long arg3) {
		// Both handles are wrapped up front, so they can be disposed if no listener takes them.
		CoreDateTime dateTime = CoreDateTime.createFromHandle(arg1);
		CoreElementReference reference = CoreElementReference.createFromHandle(arg3);

		ConvertDateTimeListener listener = mConvertDateTimeCallbackListener != null ? mConvertDateTimeCallbackListener
				.get() : null;

		if (listener != null)
			listener.convertDateTime(dateTime, DateTimeFormat.fromValue(arg2), reference);
		else {
			if (dateTime != null)
				dateTime.dispose();

			if (reference != null)
				reference.dispose();
		}
	}

	@SuppressWarnings("unused")
	protected void onConvertNumber(double arg1, int arg2, boolean arg3,
								   boolean arg4, long arg5) {
		CoreElementReference reference = CoreElementReference.createFromHandle(arg5);

		ConvertNumberListener listener = mConvertNumberCallbackListener != null ? mConvertNumberCallbackListener
				.get() : null;

		// The double, int and booleans are forwarded unchanged. Only the reference is wrapped.
		if (listener != null)
			listener.convertNumber(arg1, arg2, arg3, arg4, reference);
		else if (reference != null)
			reference.dispose();
	}

	public void setConvertDateTimeListener(ConvertDateTimeListener listener) {
		// Removes the old registration first. Null leaves date-time conversion unregistered.
		destroyConvertDateTimeCallback();

		if (listener != null) {
			mConvertDateTimeCallbackListener = new WeakReference<>(listener);

			mConvertDateTimeCallbackHandle = nativeSetConvertDateTimeCallback(
					handle, this);
		}
	}

	public void setConvertNumberListener(ConvertNumberListener listener) {
		destroyConvertNumberCallback();

		if (listener != null) {
			mConvertNumberCallbackListener = new WeakReference<>(listener);

			mConvertNumberCallbackHandle = nativeSetConvertNumberCallback(
					handle, this);
		}
	}
}
