/*
 * Stores an attribute name, a parameter name and a parameter value in a native object. The public
 * constructor creates a new native object, and fromHandle adopts an existing one. Name getters
 * decode UTF-8 bytes from native code, while name setters hand Java strings straight to JNI. The
 * value crosses as a CoreElement handle, with 0 standing for null. The finalizer destroys the
 * handle once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreAttributeParameterValue
{
  static
  {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long nativeHandle;

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  /**
   * new CoreAttributeParameterValue() runs the public constructor, which calls nativeCreate, so
   * nativeHandle is already non-zero. The check destroys that fresh native object before adopting
   * the given handle: one create/destroy pair per adoption. Zero yields null.
   */
  public static CoreAttributeParameterValue fromHandle(long handle)
  {
    CoreAttributeParameterValue coreAttributeParameterValue = null;

    if (handle != 0) {
      coreAttributeParameterValue = new CoreAttributeParameterValue();

      if (coreAttributeParameterValue.nativeHandle != 0) {
        nativeDestroy(coreAttributeParameterValue.nativeHandle);
      }
      coreAttributeParameterValue.nativeHandle = handle;
    }

    return coreAttributeParameterValue;
  }

  /**
   * Creates an empty native object owned by this wrapper.
   */
  public CoreAttributeParameterValue()
  {
    nativeHandle = nativeCreate();
  }

  private static native long nativeCreate();

  /**
   * Returns null when native code returns no bytes; otherwise decodes them as UTF-8.
   */
  public String getAttributeName()
  {
    byte[] bytes = nativeGetAttributeName(getNativeHandle());
    String result = null;
    if (bytes != null) {
      try {
        result = new String(bytes, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
      }
    }
    return result;
  }

  private static native byte[] nativeGetAttributeName(long nativeHandle);

  public long getNativeHandle() { return nativeHandle; }

  /**
   * Same decoding as getAttributeName.
   */
  public String getParameterName()
  {
    byte[] bytes = nativeGetParameterName(getNativeHandle());
    String result = null;
    if (bytes != null) {
      try {
        result = new String(bytes, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
      }
    }
    return result;
  }

  private static native byte[] nativeGetParameterName(long nativeHandle);

  /**
   * Builds a new CoreElement wrapper from the returned handle on every call.
   */
  public CoreElement getParameterValue()
  {
    long parameterValueHandle = nativeGetParameterValue(getNativeHandle());
    CoreElement attributeParameterValue = CoreElement.fromHandle(parameterValueHandle);
    return attributeParameterValue;
  }

  private static native long nativeGetParameterValue(long nativeHandle);

  @Override protected void finalize() throws Throwable
  {
    try {
      releaseNativeHandle();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreAttributeParameterValue.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  /**
   * Passes the Java String directly, unlike the getters, which decode byte arrays.
   */
  public void setAttributeName(String attributeName)
  {
    nativeSetAttributeName(getNativeHandle(), attributeName);
  }

  private static native void nativeSetAttributeName(long nativeHandle, String attributeName);

  public void setParameterName(String parameterName)
  {
    nativeSetParameterName(getNativeHandle(), parameterName);
  }

  private static native void nativeSetParameterName(long nativeHandle, String parameterName);

  /**
   * A null element is sent as handle 0; a non-null one is sent as its getHandle value.
   */
  public void setParameterValue(CoreElement parameterValue)
  {
    long parameterValueHandle = parameterValue != null ? parameterValue.getHandle() : 0;
    nativeSetParameterValue(getNativeHandle(), parameterValueHandle);
  }

  private static native void nativeSetParameterValue(long nativeHandle, long parameterValueHandle);

  /**
   * At most one destroy, then the handle is zeroed so later calls pass 0.
   */
  private void releaseNativeHandle()
  {
    if (mDisposed .compareAndSet(false, true)) {
      if (getNativeHandle() != 0) {
        nativeDestroy(getNativeHandle());
      }
      this.nativeHandle = 0;
    }
  }

  protected static native void nativeDestroy(long nativeHandle);
}
