/*
 * Wraps a native simple marker symbol behind a long handle, forwarding each getter and setter to a
 * static native function that takes that handle first. Objects come from the constructors, which
 * allocate a new native symbol, or from fromPointer, which adopts an existing native pointer. Enum
 * values cross the boundary as ints via getValue and fromValue, and object arguments as their
 * handles, with 0 sent for null.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreSimpleMarkerSymbol extends CoreMarkerSymbol {

	/**
	 * Returns null for a 0 pointer. Otherwise the no-argument constructor first allocates a native
	 * symbol, which is destroyed at once so that the instance owns only the adopted pointer.
	 */
	public static CoreSimpleMarkerSymbol fromPointer(long ptr) {
	  CoreSimpleMarkerSymbol instance = null;
	  if (ptr != 0L) {
		instance = new CoreSimpleMarkerSymbol();
		if (instance.handle != 0L)
		  CoreSymbol.nativeDestroy(instance.handle);
		instance.handle = ptr;
	  }
	  return instance;
	}

	/**
	 * Style must be non-null because getValue is called on it; a null color is sent as handle 0.
	 */
	public CoreSimpleMarkerSymbol(MarkerStyle style, CoreColor color, float size) {
	  handle = nativeCreateWith(style.getValue(), color != null ? color.getHandle() : 0, size);
	}

	public CoreSimpleMarkerSymbol() {
	  handle = nativeCreate();
	}

	private static native long nativeCreate();

	private static native long nativeCreateWith(int style, long color, float size);
	
	private static native void nativeSetStyle(long handle,int style);
	private static native void nativeSetColor(long handle,long color);
	private static native void nativeSetSize(long handle,float size);
	private static native float nativeGetSize(long handle);
	private static native int nativeGetStyle(long handle);
	private static native long nativeGetColor(long handle);
	private static native long nativeGetOutline(long handle);
	private static native void nativeSetOutline(long handle, long simpleLineSymbol);
	private static native long nativeToMultilayerSymbol(long handle);
	
	public void setStyle(MarkerStyle style){
		nativeSetStyle(getHandle(),style.getValue());
	}
	public void setColor(CoreColor color){ 
		nativeSetColor(getHandle(), color != null ? color.getHandle() : 0);
	}
	public void setSize(float size){
		nativeSetSize(getHandle(), size);
	}
	
	public float getSize(){
		return nativeGetSize(getHandle());
	}
	public MarkerStyle getStyle(){
		return MarkerStyle.fromValue(nativeGetStyle(getHandle()));
	}
	
	public CoreColor getColor(){
		return CoreColor.fromPointer(nativeGetColor(getHandle()));
	}
	
	public CoreSimpleLineSymbol getOutline(){
		return CoreSimpleLineSymbol.fromPointer(nativeGetOutline(getHandle()));
	}
	
	public CoreMultilayerPointSymbol toMultilayerSymbol(){
		return CoreMultilayerPointSymbol.fromNativePointer(nativeToMultilayerSymbol(getHandle()));
	}
	
	public void setOutline(CoreSimpleLineSymbol outline){
		nativeSetOutline(getHandle(),outline != null ? outline.getHandle() : 0);
	}
}
