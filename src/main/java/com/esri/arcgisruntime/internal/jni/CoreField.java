package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Field properties class
 */
public class CoreField  {

	/**
	 * Set by the first dispose, so the native field is destroyed at most once.
	 */
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);  

	protected long handle; 

	protected CoreField() {
	}

	protected static native void nativeDestroy(long handle);

	public static CoreField fromHandle(long handle) {
		CoreField result = null;

		// A zero handle gives null. Otherwise the new wrapper takes ownership of the handle and
		// destroys it when finalized.
		if (handle != 0) {
			result = new CoreField();
			if (result.handle != 0){
				nativeDestroy(result.handle);
			}

			result.handle = handle;
		}

		return result;
	}

	/** Get the field alias */
	public String getAlias() {
		// Native code returns UTF-8 bytes. A null array is returned as a null alias.
		byte[] r = nativeGetAlias(this.getHandle());

		try {
			return r != null ? new String(r, "UTF-8") : null;
		} catch (UnsupportedEncodingException e) {
			// A decoding failure is rethrown as an ArcGISRuntimeException that keeps the original
			// cause.
			throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
		}
	}

	/** Get the field domain */
	public CoreDomain getDomain() {
		return CoreDomain.a(nativeGetDomain(this.getHandle()));
	}

	/** Get whether the field is editable */
	public boolean isEditable() {
		return nativeGetEditable(this.getHandle());
	}

	/** Get the field type */
	public FieldType getFieldType() {
		return FieldType.fromValue(nativeGetFieldType(this.getHandle()));
	}

	/** Get native handle */
	public long getHandle(){
		return handle;
	}


	@SuppressWarnings("all")
	protected void finalize() throws Throwable{
		// Exceptions from dispose are only logged, and super.finalize still runs in the finally
		// block.
		try{
			dispose();
		}
		catch (Exception e) {
			System.err.println("Error - exception thrown in finalizer of CoreField.\n" + e.getMessage());
			e.printStackTrace();
		}
		finally {
			super.finalize();
		}
	}

	/** Get the length of the field */
	public int getLength() {
		return nativeGetLength(this.getHandle());
	}

	/** Get the name of the field */
	public String getName() {
		// As in getAlias, null bytes give a null name.
		byte[] r = nativeGetName(this.getHandle());

		try {
			return r != null ? new String(r, "UTF-8") : null;
		} catch (UnsupportedEncodingException e) {
			throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
		}
	}

	/** Get whether the field is nullable */
	public boolean isNullable() {
		return nativeGetNullable(this.getHandle());
	}

	/** Get representation of this object in JSON */
	public String toJson() {
		// Null bytes give null rather than an empty JSON string.
		byte[] r = nativeToJSON(this.getHandle());

		try {
			return r != null ? new String(r, "UTF-8") : null;
		} catch (UnsupportedEncodingException e) {
			throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
		}
	}

	/**  
	 * Creates a field of float type.
	 * 
	 * @return A new field
	 */
	public static CoreField createFloat(String name, String alias) {
		// Like every factory below, this returns null when the native create returns handle 0.
		return CoreField.fromHandle(nativeCreateFloat(name, alias));
	}

	/**  
	 * Creates a field of long integer type.
	 * 
	 * @return A new field
	 */
	public static CoreField createLongInt(String name, String alias) {
		return CoreField.fromHandle(nativeCreateLongInt(name, alias));
	}

	/**  
	 * Creates a field of short integer type.
	 * 
	 * @return A new field
	 */
	public static CoreField createShortInt(String name, String alias) {
		return CoreField.fromHandle(nativeCreateShortInt(name, alias));
	}

	/**  
	 * Creates a field of double type.
	 * 
	 * @return A new field
	 */
	public static CoreField createDouble(String name, String alias) {
		return CoreField.fromHandle(nativeCreateDouble(name, alias));
	}

	/**  
	 * Creates a field of type date.
	 * 
	 * @return A new field
	 */
	public static CoreField createDate(String name, String alias) {
		return CoreField.fromHandle(nativeCreateDate(name, alias));
	}

	/**  
	 * Creates a field of type text with the given length.
	 * 
	 * @return A new field
	 */
	public static CoreField createText(String name, String alias, int length) {
		// The length goes to native code unchecked, so zero or negative values are not rejected
		// here.
		return CoreField.fromHandle(nativeCreateText(name, alias, length));
	}

	/**  
	 * Creates a field from a JSON representation of a field.
	 * 
	 * @return A new field
	 */
	public static CoreField fromJson(String json) {
		// Returns null when nativeFromJSON returns handle 0.
		return CoreField.fromHandle(nativeFromJSON(json));
	}

	/* Releases the native object only once */
	private void dispose(){
		// compareAndSet lets only one caller reach release, even if calls overlap.
		if (mDisposed.compareAndSet(false, true)) {
			release();
		}
	}

	/* Calls the native code to destroy this object */
	private void release(){
		// The field is zeroed after destroy, so later getters pass 0 instead of the destroyed
		// handle.
		if (this.getHandle() != 0){
			nativeDestroy(this.getHandle());
		}

		this.handle = 0;
	}

	private static native long nativeCreateDate(String name, String alias);

	private static native long nativeCreateDouble(String name, String alias);

	private static native long nativeCreateFloat(String name, String alias);

	private static native long nativeCreateLongInt(String name, String alias);

	private static native long nativeCreateShortInt(String name, String alias);

	private static native long nativeCreateText(String name, String alias, int length);

	private static native long nativeFromJSON(String json);

	private static native byte[] nativeGetAlias(long handle);

	private static native long nativeGetDomain(long handle);

	private static native boolean nativeGetEditable(long handle);

	private static native int nativeGetFieldType(long handle);

	private static native int nativeGetLength(long handle);

	private static native byte[] nativeGetName(long handle);

	private static native boolean nativeGetNullable(long handle);

	private static native byte[] nativeToJSON(long handle);

	static { ArcGISRuntimeEnvironment.initialize(); }
}
