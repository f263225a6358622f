/*
 * Wraps a native multilayer polyline symbol and adds a line width to the color and layer access
 * inherited from CoreMultilayerSymbol. The width is read and written through static native methods
 * that take the object's handle.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreMultilayerPolylineSymbol extends CoreMultilayerSymbol {

    private CoreMultilayerPolylineSymbol() {
        super();
    }

    /**
     * A zero handle gives null. Any handle already held by the new wrapper is destroyed before the
     * given handle is stored.
     */
    public static CoreMultilayerPolylineSymbol fromNativePointer(long handle) {
        if (handle == 0) {
            return null;
        }

        CoreMultilayerPolylineSymbol newCoreMultilayerPolylineSymbol = new CoreMultilayerPolylineSymbol();

        if (newCoreMultilayerPolylineSymbol.handle != 0) {
            nativeDestroy(newCoreMultilayerPolylineSymbol.handle);
        }
        newCoreMultilayerPolylineSymbol.handle = handle;
        return newCoreMultilayerPolylineSymbol;
    }

    public void setWidth(float width) {
        // The float is passed straight to native code; no range check is made on the Java side.
        nativeSetWidth(getHandle(), width);
    }

    public float getWidth() {
        return nativeGetWidth(getHandle());
    }
    

    public CoreMultilayerPolylineSymbol(CoreVector symbolLayers) {
        // A null vector of symbol layers becomes handle 0.
        handle = nativeCreateWithSymbolLayers(symbolLayers != null ? symbolLayers.getHandle() : 0);
    }

    private static native long nativeCreateWithSymbolLayers(long symbolLayers);

    private static native float nativeGetWidth(long handle);

    private static native void nativeSetWidth(long handle, float width);

}
