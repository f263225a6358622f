/*
 * Wraps one native GUID handle, either freshly generated or parsed from a string, and turns it
 * into text. The handle is destroyed at most once, through dispose() or the finalizer, and reads
 * as zero afterwards.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wrapper around a native GUID.
 */
public class CoreGUID {

	/**
	 * Guards release so the native destroy runs at most once, even when dispose() and the
	 * finalizer both call it.
	 */
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);  

	protected long handle; 

	private static native long nativeCreate();

	private static native long nativeCreateFromString(String guid);

	protected static native void nativeDestroy(long handle);

	private static native byte[] nativeToString(long handle);

	public CoreGUID(){
		handle = nativeCreate();
	}

	public CoreGUID(String guidString){
		handle = nativeCreateFromString(guidString);
	}

	public static CoreGUID fromHandle(long handle) {
		CoreGUID result = null;

		if (handle != 0) {
			// The default constructor makes a native GUID of its own; that handle is destroyed
			// before the given one is adopted, so the wrapper owns only the passed handle.
			result = new CoreGUID();
			if (result.handle != 0){
				nativeDestroy(result.handle);
			}

			result.handle = handle;
		}

		return result;
	}

	/* Destroys the native object only once */
	private void release(){
		if (mDisposed.compareAndSet(false, true)) {
			if (this.getHandle() != 0){
				nativeDestroy(this.getHandle());
			}

			this.handle = 0;
		}
	}

	public long getHandle(){
		return handle;
	}

	@SuppressWarnings("all")
	protected void finalize() throws Throwable{
		try{
			release();
		}
		catch (Exception e) {
			System.err.println("Error - exception thrown in finalizer of CoreGUID.\n" + e.getMessage());
			e.printStackTrace();
		}
		finally {
			super.finalize();
		}
	}

	@Override
	public String toString(){
		byte[] r = nativeToString(this.getHandle());

		try {
			// The native bytes are decoded as UTF-8; a null array gives a null string.
			return r != null ? new String(r, "UTF-8") : null;
		} catch (UnsupportedEncodingException e) {
			throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
		}
	}

	public void dispose() {
		release();

	}

	static { ArcGISRuntimeEnvironment.initialize(); }
}
