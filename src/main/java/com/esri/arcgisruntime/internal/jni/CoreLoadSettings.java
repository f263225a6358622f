/*
 * Wraps a native load-settings object behind a long handle. The field initializer creates that
 * object; each getter reads an int code from native code and maps it to an enum with fromValue,
 * and each setter sends the enum's getValue code back. The handle is released once, by the
 * finalizer through dispose, after which it is zero. fromHandle adopts a handle made elsewhere in
 * place of the one that construction created.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

public class CoreLoadSettings {

	static {
		// Runs when the class is initialized, so the runtime environment is set up before the
		// handle field initializer first calls nativeCreate.
		ArcGISRuntimeEnvironment.initialize();
	}
	
	/**
	 * Every construction allocates a fresh native object; zero here means no object is held or it
	 * has already been released.
	 */
	protected long handle = nativeCreate();
	/**
	 * Set to true by the first dispose so the native object is destroyed at most once, even if
	 * dispose runs on two threads.
	 */
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	/**
	 * A zero handle gives null rather than a wrapper; for any other value the returned wrapper
	 * takes over the handle and destroys it when finalized.
	 */
	public static CoreLoadSettings fromHandle(long paramLong)
	{
		CoreLoadSettings localCoreLoadSettings = null;
		if (paramLong != 0L)
		{
			localCoreLoadSettings = new CoreLoadSettings();
			// the default constructor created its own native object; release it before adopting the given handle
			if (localCoreLoadSettings.handle != 0L) {
				nativeDestroy(localCoreLoadSettings.handle);
			}
			localCoreLoadSettings.handle = paramLong;
		}
		return localCoreLoadSettings;
	}

	public FeatureRequestMode getFeatureRequestMode()
	{
		// All getters pass the current handle straight through; after dispose that handle is zero.
		return FeatureRequestMode.fromValue(nativeGetFeatureRequestMode(getHandle()));
	}

	public CoreFeatureServiceSessionType getFeatureServiceSessionType()
	{
		return CoreFeatureServiceSessionType.fromValue(nativeGetFeatureServiceSessionType(getHandle()));
	}

	public CoreFeatureTilingMode getFeatureTilingMode()
	{
		return CoreFeatureTilingMode.fromValue(nativeGetFeatureTilingMode(getHandle()));
	}

	public long getHandle()
	{
		return this.handle;
	}

	public FeatureRenderingMode getPreferredPointFeatureRenderingMode()
	{
		return FeatureRenderingMode.fromValue(nativeGetPreferredPointFeatureRenderingMode(getHandle()));
	}

	/**
	 * Exceptions from dispose are printed to standard error rather than thrown, and super.finalize
	 * runs in the finally block whatever happens.
	 */
	@Override
	protected void finalize()
	  throws Throwable
	{
		try
		{
	      dispose();
		}
		catch (Exception e)
		{
	      System.err.println("Error - exception thrown in finalizer of CoreLoadSettings.\n" + e.getMessage());
	      e.printStackTrace();
		}
		finally
		{
	      super.finalize();
		}
	}

	public FeatureRenderingMode getPreferredPolygonFeatureRenderingMode()
	{
		return FeatureRenderingMode.fromValue(nativeGetPreferredPolygonFeatureRenderingMode(getHandle()));
	}

	public FeatureRenderingMode getPreferredPolylineFeatureRenderingMode()
	{
		return FeatureRenderingMode.fromValue(nativeGetPreferredPolylineFeatureRenderingMode(getHandle()));
	}

	public boolean getUseAdvancedSymbology()
	{
		return nativeGetUseAdvancedSymbology(getHandle());
	}

	public void setPreferredPolygonFeatureRenderingMode(FeatureRenderingMode paramFeatureRenderingMode)
	{
		// Setters send the enum's integer code; a null argument fails with NullPointerException on
		// getValue before any native call.
		nativeSetPreferredPolygonFeatureRenderingMode(getHandle(), paramFeatureRenderingMode.getValue());
	}

	public void setPreferredPolylineFeatureRenderingMode(FeatureRenderingMode paramFeatureRenderingMode)
	{
		nativeSetPreferredPolylineFeatureRenderingMode(getHandle(), paramFeatureRenderingMode.getValue());
	}

	public void setFeatureRequestMode(FeatureRequestMode paramFeatureRequestMode)
	{
		nativeSetFeatureRequestMode(getHandle(), paramFeatureRequestMode.getValue());
	}

	public void setFeatureServiceSessionType(CoreFeatureServiceSessionType paramFeatureServiceSessionType)
	{
		nativeSetFeatureServiceSessionType(getHandle(), paramFeatureServiceSessionType.getValue());
	}

	public void setFeatureTilingMode(CoreFeatureTilingMode paramFeatureTilingMode)
	{
		nativeSetFeatureTilingMode(getHandle(), paramFeatureTilingMode.getValue());
	}

	public void setPreferredPointFeatureRenderingMode(FeatureRenderingMode paramFeatureRenderingMode)
	{
		nativeSetPreferredPointFeatureRenderingMode(getHandle(), paramFeatureRenderingMode.getValue());
	}

	public void setUseAdvancedSymbology(boolean paramBoolean)
	{
		nativeSetUseAdvancedSymbology(getHandle(), paramBoolean);
	}
	
	private static native long nativeCreate();
	private static native int nativeGetFeatureRequestMode(long paramLong);
	private static native int nativeGetFeatureServiceSessionType(long paramLong);
	private static native int nativeGetFeatureTilingMode(long paramLong);
	private static native int nativeGetPreferredPointFeatureRenderingMode(long paramLong);
	private static native int nativeGetPreferredPolygonFeatureRenderingMode(long paramLong);
	private static native int nativeGetPreferredPolylineFeatureRenderingMode(long paramLong);
	private static native boolean nativeGetUseAdvancedSymbology(long paramLong);
	private static native void nativeSetFeatureRequestMode(long paramLong, int paramInt);
	private static native void nativeSetFeatureServiceSessionType(long paramLong, int paramInt);
	private static native void nativeSetFeatureTilingMode(long paramLong, int paramInt);
	private static native void nativeSetPreferredPointFeatureRenderingMode(long paramLong, int paramInt);
	private static native void nativeSetPreferredPolygonFeatureRenderingMode(long paramLong, int paramInt);
	private static native void nativeSetPreferredPolylineFeatureRenderingMode(long paramLong, int paramInt);
	private static native void nativeSetUseAdvancedSymbology(long paramLong, boolean paramBoolean);
	protected static native void nativeDestroy(long paramLong);
	/**
	 * compareAndSet lets only the first caller through; it destroys a nonzero handle and then
	 * zeroes the field, so later calls do nothing.
	 */
	private void dispose() {
	    if (mDisposed.compareAndSet(false, true)) {
	      if (getHandle() != 0) {
	        nativeDestroy(getHandle());
	      }
	      handle = 0;
	    }
	  }
}
