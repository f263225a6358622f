package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shapefile metadata. It owns one native handle, which is released at most once when finalized.
 */
public class CoreShapefileInfo {

  static {
    // Ensures the runtime environment is initialised before any native method here is used.
    ArcGISRuntimeEnvironment.initialize();
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected long handle;

  protected CoreShapefileInfo() {

  }
  
  /**
   * Adopts a native pointer, and 0 yields null. Two wrappers over one pointer would each destroy
   * it.
   */
  public static CoreShapefileInfo fromPointer(long aHandle) {
    if (aHandle != 0) {
      CoreShapefileInfo instance = new CoreShapefileInfo();
      if (instance.handle != 0) {
        nativeDestroy(instance.handle);
      }
      instance.handle = aHandle;
      return instance;
    }
    return null;
  }

	protected static native void nativeDestroy(long handle);

  private static native byte[] nativeGetCopyrightText(long aHandle);

  /**
   * Copyright text from the shapefile.
   */
  public String getCopyrightText() {
    // All text getters here decode UTF-8 bytes from native code and return null when the native
    // side returns null.
    byte[] data = nativeGetCopyrightText(this.getHandle());
    String result = null;
    if (data != null) {
      try {
        result = new String(data, "UTF-8");
      } catch (UnsupportedEncodingException ex) {
        // UTF-8 support is required on every Java platform, so this exception path is not expected
        // to run.
        throw new ArcGISRuntimeException(
            ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
            ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, ex);
      }
    }
    return result;
  }

  private static native byte[] nativeGetCredits(long aHandle);

  /**
   * Credit information from the shapefile.
   */
  public String getCredits() {
    byte[] data = nativeGetCredits(this.getHandle());
    String result = null;
    if (data != null) {
      try {
        result = new String(data, "UTF-8");
      } catch (UnsupportedEncodingException ex) {
        throw new ArcGISRuntimeException(
            ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
            ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, ex);
      }
    }
    return result;
  }

  private static native byte[] nativeGetDescription(long aHandle);

  public String getDescription() {
    byte[] data = nativeGetDescription(this.getHandle());
    String result = null;
    if (data != null) {
      try {
        result = new String(data, "UTF-8");
      } catch (UnsupportedEncodingException ex) {
        throw new ArcGISRuntimeException(
            ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
            ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, ex);
      }
    }
    return result;
  }

  public long getHandle() {
    return this.handle;
  }

  private static native byte[] nativeGetSummary(long aHandle);

  public String getSummary() {
    byte[] data = nativeGetSummary(this.getHandle());
    String result = null;
    if (data != null) {
      try {
        result = new String(data, "UTF-8");
      } catch (UnsupportedEncodingException ex) {
        throw new ArcGISRuntimeException(
            ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
            ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, ex);
      }
    }
    return result;
  }

  private static native long nativeGetTags(long aHandle);

  /**
   * Tags provide a tool to group types of items together.
   */
  public CoreArray getTags() {
    return CoreArray.fromHandle(nativeGetTags(this.getHandle()));
  }

  private static native long nativeGetThumbnail(long aHandle);

  public CoreImage getThumbnail() {
    return CoreImage.fromPointer(nativeGetThumbnail(this.getHandle()));
  }

	private void dispose() {
		// Only the first caller passes compareAndSet, so nativeDestroy runs at most once.
		if (mDisposed.compareAndSet(false, true)) {
			if (this.getHandle() != 0) {
				nativeDestroy(this.getHandle());
			}
			// After disposal, getHandle() returns 0, so later calls pass 0 rather than a freed
			// pointer.
			this.handle = 0;
		}
	}

	@Override
	protected void finalize() throws Throwable {
		// Failures are printed, not propagated, and super.finalize() always runs.
		try {
			dispose();
		} catch (Exception e) {
			System.err.println("Error - exception thrown in finalizer of CoreShapefileInfo.\n" + e.getMessage());
			e.printStackTrace();
		} finally {
			super.finalize();
		}
	}

};
