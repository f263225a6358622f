/*
 * Wraps a native vector tiled layer built from an item, a URI, a vector tile cache, or a tile
 * cache paired with an item resource cache. fromHandle adopts an existing handle through a private
 * constructor. Getters return the caches, source info and style wrapped by their own fromHandle
 * factories. Strings are read back as UTF-8 bytes, and the API key methods implement
 * LocatorTaskApi.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;

public class CoreArcGISVectorTiledLayer extends CoreLayer implements LocatorTaskApi {
  /**
   * Private, so empty wrappers are only made by fromHandle, which fills in the handle immediately.
   */
  private CoreArcGISVectorTiledLayer() {
  }

  public static CoreArcGISVectorTiledLayer fromHandle(long handle) {
    CoreArcGISVectorTiledLayer result;
    if (handle != 0) {
      result = new CoreArcGISVectorTiledLayer();
      if (result.handle != 0) {
        // Destroys any handle left by the superclass constructor before the given one is adopted,
        // so only the adopted native object stays referenced.
        CoreLayer.nativeDestroy(result.handle);
      }
      result.handle = handle;
    } else {
      result = null;
    }
    return result;
  }

  private static native long nativeCreateWithItem(long itemHandle);

  private static native long nativeCreateWithURI(String uri);

  private static native long nativeCreateWithVectorTileCache(long vectorTileCacheHandle);

  private static native long nativeCreateWithVectorTileCacheAndItemResourceCache(long vectorTileCacheHandle,
      long itemResourceCacheHandle);

  private static native byte[] nativeGetAPIKey(long obj);

  private static native long nativeGetItemResourceCache(long obj);

  private static native long nativeGetSourceInfo(long obj);

  private static native long nativeGetStyle(long obj);

  private static native byte[] nativeGetURI(long obj);

  private static native long nativeGetVectorTileCache(long obj);

  private static native void nativeSetAPIKey(long obj, String APIKey);

  public CoreArcGISVectorTiledLayer(CoreItem item) {
    // A null item is sent as handle 0, and the cache-based constructors below treat null caches
    // the same way.
    handle = nativeCreateWithItem(item != null ? item.getHandle() : 0);
  }

  public CoreArcGISVectorTiledLayer(String URI) {
    handle = nativeCreateWithURI(URI);
  }

  public CoreArcGISVectorTiledLayer(CoreVectorTileCache vtpkTileCache) {
    handle = nativeCreateWithVectorTileCache(vtpkTileCache != null ? vtpkTileCache.getHandle() : 0);
  }

  public CoreArcGISVectorTiledLayer(CoreVectorTileCache vtpkTileCache, CoreItemResourceCache vtpkItemResourceCache) {
    // Each argument is null-checked separately, so one null cache becomes handle 0 while the other
    // is still passed.
    handle = nativeCreateWithVectorTileCacheAndItemResourceCache(
        vtpkTileCache != null ? vtpkTileCache.getHandle() : 0,
            vtpkItemResourceCache != null ? vtpkItemResourceCache.getHandle() : 0);
  }

  public CoreItemResourceCache getItemResourceCache() {
    // Each of these getters hands the native result to its wrapper's fromHandle, which yields null
    // for a zero handle.
    return CoreItemResourceCache.fromHandle(nativeGetItemResourceCache(getHandle()));
  }

  public CoreVectorTileSourceInfo getSourceInfo() {
    return CoreVectorTileSourceInfo.fromHandle(nativeGetSourceInfo(getHandle()));
  }

  public CoreVectorTileStyle getStyle() {
    return CoreVectorTileStyle.fromHandle(nativeGetStyle(getHandle()));
  }

  public String getURI() {
    byte[] chars = nativeGetURI(getHandle());
    String string;
    if (chars != null) {
      try {
        // Native code returns the URI as UTF-8 bytes; null bytes give a null string.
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

  public CoreVectorTileCache getVectorTileCache() {
    return CoreVectorTileCache.fromHandle(nativeGetVectorTileCache(getHandle()));
  }

  @Override
  public void setApiKey(String APIKey) {
    // The key is sent as a Java String, while getApiKey reads it back as UTF-8 bytes.
    nativeSetAPIKey(getHandle(), APIKey);
  }

  @Override
  public String getApiKey() {
    byte[] chars = nativeGetAPIKey(getHandle());
    String string;
    if (chars != null) {
      try {
        // An encoding failure becomes ArcGISRuntimeException with the COMMONUSERDEFINEDFAILURE
        // code; null bytes give a null key.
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
