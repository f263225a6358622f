package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A request for a file.
 */
public class CoreFileRequest extends CoreRequest {

	/**
	 * This flag guards only the callback cleanup in this class and is separate from any state in
	 * CoreRequest.
	 */
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);  

	private CoreFileRequest() {
	}

	private static native void nativeDestroyFileRequestIsPausedChangedCallback(long handle, long callbackHandle);

	private static native byte[] nativeGetFilePath(long handle);

	private static native void nativeSetCurrentBytesReceived(long handle, long currentBytesReceived);

	private static native void nativeSetTotalBytesToReceive(long handle, long totalBytesToReceive);

	/** Sets the number of bytes received so far */
	public void setCurrentBytesReceived(long value) {
		nativeSetCurrentBytesReceived(getHandle(), value);
	}

	/** Sets the total number of bytes to receive */
	public void setTotalBytesToReceive(long value) {
		nativeSetTotalBytesToReceive(getHandle(), value);
	}

	@SuppressWarnings("all")
	protected void finalize() throws Throwable{
		try{
			dispose();
		}
		catch (Exception e) {
			System.err.println("Error - exception thrown in finalizer of CoreFileRequest.\n" + e.getMessage());
			e.printStackTrace();
		}
		finally {
			super.finalize();
		}
	}

	/* Releases the callbacks only once */
	private void dispose(){
		// Only the paused-changed callback is released here. The native request handle is not
		// destroyed in this class except inside fromHandle3.
		if (mDisposed.compareAndSet(false, true)) {
			unregisterCancelCallback();
		}
	}
	private void unregisterCancelCallback() {
		this.destroyIsPausedChangedCallback();

	}

	public static CoreFileRequest fromHandle3(long handle) {
		CoreFileRequest result = null;

		if (handle != 0) {
			result = new CoreFileRequest();
			// The wrapper adopts the handle through the inherited handle field. A zero handle gives
			// null.
			if (result.handle != 0){
				CoreRequest.nativeDestroy(result.handle);
			}

			result.handle = handle;
		}

		return result;
	}

    private long mIsPausedChangedCallbackHandle;
    /**
     * Held weakly so that this request does not keep a registered listener alive.
     */
    private WeakReference<CoreIsPausedChangedCallback> mIsPausedChangedCallbackListener;

    private void destroyIsPausedChangedCallback() {
        // Zero means no callback is registered. Both fields are cleared, so a second call does
        // nothing.
        if(mIsPausedChangedCallbackHandle != 0){
            CoreFileRequest.nativeDestroyFileRequestIsPausedChangedCallback(handle, mIsPausedChangedCallbackHandle);
            mIsPausedChangedCallbackHandle = 0;
            mIsPausedChangedCallbackListener = null;
        }
    }

	@Override
	public void destroy() {
		// The callback is cleaned up before the base destroy() runs. The finally block makes sure
		// super.destroy() runs even if dispose throws.
		try { 
			dispose();
		} finally {
			super.destroy();
		}
	}

    /**
     * To be called when the IsPausedChanged event has been fired
     */
    protected void onIsPausedChanged() {
        CoreIsPausedChangedCallback strongTarget = null;
        // With no listener, or one already collected, the event is silently dropped.
        if(mIsPausedChangedCallbackListener != null){
            strongTarget = mIsPausedChangedCallbackListener.get();
        }
        if(strongTarget != null){
            strongTarget.a();
        }
    }

	/** File path */
	public String getFilePath() {
		// Null bytes give a null path. A UTF-8 decoding failure becomes an ArcGISRuntimeException.
		byte[] r = nativeGetFilePath(getHandle());

		try {
			return r != null ? new String(r, "UTF-8") : null;
		} catch (UnsupportedEncodingException e) {
			throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
		}
	}
}
