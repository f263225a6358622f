/*
 * Wraps a native renderer that holds one symbol plus a label and a description, and asks it which
 * symbol applies to a given feature or graphic. Each call forwards this object's handle to a
 * static native function. Object arguments go across as handles, with 0 for null, and returned
 * symbol handles are wrapped by CoreSymbol.createFromHandle. Text is set as Java strings but read
 * back as byte arrays that the getters decode as UTF-8.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;

public class CoreSimpleRenderer extends CoreRenderer {

  /**
   * A 0 pointer yields null. Otherwise the native renderer made by the no-argument constructor is
   * destroyed and replaced by the given pointer, which the instance then holds.
   */
  public static CoreSimpleRenderer fromPointer(long ptr) {
	CoreSimpleRenderer instance = null;
	if (ptr != 0L) {
      instance = new CoreSimpleRenderer();
      if (instance.handle != 0L)
        nativeDestroy(instance.handle);
      instance.handle = ptr;
	}
	return instance;
  }
	
  public CoreSimpleRenderer(CoreSymbol symbol) {
    handle = nativeCreateWithSymbol(symbol != null ? symbol.getHandle() : 0);
  }

  public CoreSimpleRenderer() {
    handle = nativeCreate();
  }
  
  /**
   * A null feature is sent as handle 0; getSymbolForGraphic treats a null graphic the same way.
   */
  public CoreSymbol getSymbolForFeature(CoreFeature feature) {
    return CoreSymbol.createFromHandle(nativeGetSymbolForFeature(getHandle(), feature != null ? feature.getHandle() : 0));
  }

  public CoreSymbol getSymbolForGraphic(CoreGraphic graphic) {
    return CoreSymbol.createFromHandle(nativeGetSymbolForGraphic(getHandle(), graphic != null ? graphic.getHandle() : 0));
  }

  private static native long nativeCreate();
  private static native long nativeCreateWithSymbol(long symbol);
  private static native void nativeSetSymbol(long handle, long symbol);
  private static native void nativeSetDescription(long handle, String description);
  private static native void nativeSetLabel(long handle, String label);
  private static native byte[] nativeGetDescription(long handle);
  private static native byte[] nativeGetLabel(long handle);
  private static native long nativeGetSymbol(long handle);
  
  public void setSymbol(CoreSymbol symbol){
	nativeSetSymbol(getHandle(), symbol != null ? symbol.getHandle() : 0);
  }
  
  public void setDescription(String description){
	nativeSetDescription(getHandle(), description);  
  }
  
  public void setLabel(String label){
	nativeSetLabel(getHandle(), label);
	  
  }
  
  /**
   * Returns null when the native side returns no bytes. Otherwise it decodes them as UTF-8, a
   * charset every Java platform must support, so the catch that wraps the failure in an
   * ArcGISRuntimeException is not expected to run.
   */
  public String getDescription(){
	byte[] result = nativeGetDescription(getHandle());
	String str = null;
	if (result != null) {
		try {
		  str = new String(result, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		  throw new ArcGISRuntimeException(
		      ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
		      ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
		}
	}
    return str;
  }
  
  public String getLabel(){
	byte[] result = nativeGetLabel(getHandle());
	String str = null;
	if (result != null) {
		try {
			str = new String(result, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		  throw new ArcGISRuntimeException(
			      ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
			      ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
		}
	}
	return str;
  }
  
  public CoreSymbol getSymbol(){
	return CoreSymbol.createFromHandle(nativeGetSymbol(getHandle()));
  }
  private static native long nativeGetSymbolForFeature(long handle, long feature);
  private static native long nativeGetSymbolForGraphic(long handle, long graphic);
}
