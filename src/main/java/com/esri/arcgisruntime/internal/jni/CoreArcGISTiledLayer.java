/*
 * Wraps a native tiled layer that sits on the image tiled layer wrapper, creating it from an item,
 * a tile cache or a URI string. fromHandle adopts an existing handle through a private
 * constructor. Getters return native results wrapped in their own types. Strings come back as
 * UTF-8 bytes; the API key members implement LocatorTaskApi and read and write the same native
 * key.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;

public class CoreArcGISTiledLayer extends CoreImageTiledLayer implements LocatorTaskApi{
  /**
   * Private, so the only way to get an empty wrapper is fromHandle, which assigns the handle right
   * away.
   */
  private CoreArcGISTiledLayer() {
  }
  
  public static CoreArcGISTiledLayer fromHandle(long handle) {
    CoreArcGISTiledLayer result;
    if (handle != 0) {
      result = new CoreArcGISTiledLayer();
      // Any handle the superclass construction left behind is destroyed through
      // CoreLayer.nativeDestroy before the given one is adopted.
      if (result.handle != 0) {
        CoreLayer.nativeDestroy(result.handle);
      }
      result.handle = handle;
    } else {
      result = null;
    }
    return result;
  }

  private static native long nativeCreateWithItem(long itemHandle);
  private static native long nativeCreateWithTileCache(long tileCacheHandle);
  private static native long nativeCreateWithURI(String sourceURI);
  private static native byte[] nativeGetAPIKey(long obj);
  private static native long nativeGetMapServiceInfo(long obj);
  private static native long nativeGetRefreshInterval(long obj);
  private static native long nativeGetTileCache(long obj);
  private static native long nativeGetTiledSublayers(long obj);
  private static native byte[] nativeGetURI(long obj);
  private static native void nativeSetAPIKey(long obj, String APIKey);
  private static native void nativeSetRefreshInterval(long obj, long refreshInterval);


  public CoreArcGISTiledLayer(CoreItem tiledLayerItem) {
    // A null item becomes handle 0, and the same is done for a null tile cache in the next
    // constructor.
    handle = nativeCreateWithItem(tiledLayerItem != null ? tiledLayerItem.getHandle() : 0);
  }

  public CoreArcGISTiledLayer(CoreTileCache tileCache) {
    handle = nativeCreateWithTileCache(tileCache != null ? tileCache.getHandle() : 0);
  }

  public CoreArcGISTiledLayer(String sourceURI) {
    handle = nativeCreateWithURI(sourceURI);
  }

  
  public CoreArcGISMapServiceInfo getMapServiceInfo() {
    return CoreArcGISMapServiceInfo.fromHandle(nativeGetMapServiceInfo(getHandle()));
  }

  
  public long getRefreshInterval() {
    // The interval is passed through as a plain long in both directions; no unit conversion
    // happens on the Java side.
    return nativeGetRefreshInterval(getHandle());
  }

  
  public CoreTileCache getTileCache() {
    return CoreTileCache.fromHandle(nativeGetTileCache(getHandle()));
  }

  
  public CoreArrayObservable getTiledSublayers() {
    // The sublayers come back as an observable array wrapper, built with fromHandle2 from the
    // native handle.
    return CoreArrayObservable.fromHandle2(nativeGetTiledSublayers(getHandle()));
  }

  public String getURI(){
    byte[] chars = nativeGetURI(getHandle());
    String string;
    if (chars != null) {
      try {
        // Decoded from UTF-8 bytes; null bytes mean no URI and give a null string.
        string = new String(chars, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
            ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
      }
    } else {
      string = null;
    }
    return string;
  }

  public void setRefreshInterval(long refreshInterval) {
    nativeSetRefreshInterval(getHandle(), refreshInterval);
  }

  
  @Override
  public void setApiKey(String APIKey) {
    // The key is sent as a Java String but read back as UTF-8 bytes in getApiKey.
    nativeSetAPIKey(getHandle(),APIKey);
  }

  @Override
  public String getApiKey(){
    byte[] chars = nativeGetAPIKey(getHandle());
    String string;
    if (chars != null) {
      try {
        // An encoding failure is rethrown as ArcGISRuntimeException; null bytes give a null key.
        string = new String(chars, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
            ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
      }
    } else {
      string = null;
    }
    return string;
  }
}
