package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;

/**
 * The native handle lives in the inherited field a_3. Each getter forwards it to a native call.
 */
public class CoreLocalItem extends CoreItem
{
  /**
   * Private, so instances come only from fromHandle.
   */
  private CoreLocalItem() {}
  
  /**
   * Returns null for a zero handle. Otherwise any handle left in a_3 by construction is released
   * through CoreItem.nativeDestroy before the given one is adopted.
   */
  public static CoreLocalItem fromHandle(long paramLong)
  {
    CoreLocalItem localCoreLocalItem = null;
    if (paramLong != 0L)
    {
      localCoreLocalItem = new CoreLocalItem();
      if (localCoreLocalItem.handle != 0L) {
        CoreItem.nativeDestroy(localCoreLocalItem.handle);
      }
      localCoreLocalItem.handle = paramLong;
    }
    return localCoreLocalItem;
  }
  
  public String getOriginalPortalItemId()
  {
    String str = null;
    // Native returns UTF-8 bytes. A null array gives a null string, and getPath and getPortalURL
    // follow the same rule.
    byte[] arrayOfByte = nativeGetOriginalPortalItemId(i());
    if (arrayOfByte != null) {
      try
      {
        str = new String(arrayOfByte, "UTF-8");
      }
      catch (UnsupportedEncodingException localUnsupportedEncodingException)
      {
        throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, localUnsupportedEncodingException);
      }
    }
    return str;
  }
  
  public String getPath()
  {
    String str = null;
    byte[] arrayOfByte = nativeGetPath(i());
    if (arrayOfByte != null) {
      try
      {
        str = new String(arrayOfByte, "UTF-8");
      }
      catch (UnsupportedEncodingException localUnsupportedEncodingException)
      {
        throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, localUnsupportedEncodingException);
      }
    }
    return str;
  }
  
  public String getPortalURL()
  {
    String str = null;
    byte[] arrayOfByte = nativeGetPortalURL(i());
    if (arrayOfByte != null) {
      try
      {
        str = new String(arrayOfByte, "UTF-8");
      }
      catch (UnsupportedEncodingException localUnsupportedEncodingException)
      {
        throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, localUnsupportedEncodingException);
      }
    }
    return str;
  }
  
  public LocalItemType getType()
  {
    return LocalItemType.fromValue(nativeGetType(i()));
  }
  
  private static native byte[] nativeGetOriginalPortalItemId(long paramLong);
  
  private static native byte[] nativeGetPath(long paramLong);
  
  private static native byte[] nativeGetPortalURL(long paramLong);
  
  private static native int nativeGetType(long paramLong);
}
