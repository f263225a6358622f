/*
 * Builds and reads a native web tiled layer described by a template URI, optionally with
 * sub-domains, tile info and a full extent. Each public constructor passes its wrapper arguments'
 * handles to the matching native create function and stores the result in the inherited handle
 * field. fromHandle instead adopts an existing handle. The template URI comes back decoded from
 * UTF-8, the sub-domains come back as a CoreArray, and setAttribution forwards its text to native
 * code.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;

public class CoreWebTiledLayer extends CoreServiceImageTiledLayer {

  /**
   * Leaves the handle unset so that fromHandle can assign one.
   */
  protected CoreWebTiledLayer() {
  }

  // Wraps an existing native handle; a zero handle yields null.
  public static CoreWebTiledLayer fromHandle(long handle) {
    CoreWebTiledLayer ret;
    if (handle != 0) {
      ret = new CoreWebTiledLayer();
      if (ret.handle != 0) {
        CoreLayer.nativeDestroy(ret.handle);
      }
      ret.handle = handle;
    } else {
      ret = null;
    }
    return ret;
  }

  public CoreArray getSubDomains() {
    long handle = nativeGetSubDomains(getHandle());
    return CoreArray.fromHandleOfType(handle);
  }

  public String getTemplateURI() {
    String ret;
    byte[] buffer = nativeGetTemplateURI(getHandle());
    if (buffer != null) {
      try {
        ret = new String(buffer, "UTF-8");
      } catch (UnsupportedEncodingException ex) {
        throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, ex);
      }
    } else {
      ret = null;
    }
    return ret;
  }

  public CoreWebTiledLayer(String p_TemplateURI, CoreVector p_SubDomains) {
    // A null sub-domain vector is passed to native code as handle 0.
    long subDomains = p_SubDomains != null ? p_SubDomains.getHandle() : 0;
    handle = nativeCreateWithSubDomains(p_TemplateURI, subDomains);
  }

  public CoreWebTiledLayer(String p_TemplateURI, CoreTileInfo p_TileInfo,
    CoreEnvelope p_FullExtent) {
    long tileInfo = p_TileInfo != null ? p_TileInfo.getHandle() : 0;
    // Either argument may be null, and each null becomes handle 0.
    long envelope = p_FullExtent != null ? p_FullExtent.getHandle() : 0;
    handle = nativeCreateWithTileInfo(p_TemplateURI, tileInfo, envelope);
  }

  public CoreWebTiledLayer(String p_TemplateURI, CoreVector p_SubDomains,
    CoreTileInfo p_TileInfo, CoreEnvelope p_FullExtent) {
    // All three optional wrappers are mapped the same way, null to 0, before the combined native
    // create call.
    long subDomains = p_SubDomains != null ? p_SubDomains.getHandle() : 0;
    long tileInfo = p_TileInfo != null ? p_TileInfo.getHandle() : 0;
    long envelope = p_FullExtent != null ? p_FullExtent.getHandle() : 0;
    handle = nativeCreateWithTileInfoAndSubDomains(p_TemplateURI, subDomains, tileInfo, envelope);
  }

  public CoreWebTiledLayer(String p_TemplateURI) {
    // Passes only the template, with no sub-domains, tile info or extent.
    handle = nativeCreateWithURI(p_TemplateURI);
  }

  public void setAttribution(String attribution) {
    // The Java string is passed as is, while getTemplateURI receives bytes and decodes them.
    nativeSetAttribution(getHandle(), attribution);
  }

  private static native long nativeCreateWithSubDomains(String p_TemplateURI,
    long p_SubDomains);

  private static native long nativeCreateWithTileInfo(String p_TemplateURI,
    long p_TileInfo, long p_FullExtent);

  private static native long nativeCreateWithTileInfoAndSubDomains(String p_TemplateURI,
    long p_SubDomains, long p_TileInfo, long p_FullExtent);

  private static native long nativeCreateWithURI(String p_TemplateURI);

  private static native long nativeGetSubDomains(long handle);

  private static native byte[] nativeGetTemplateURI(long handle);
  private static native void nativeSetAttribution(long handle, String attribution);
}
