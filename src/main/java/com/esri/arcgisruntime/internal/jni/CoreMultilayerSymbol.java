/*
 * Base for the multilayer point, polyline and polygon symbols. It reads and writes the symbol's
 * color and returns its symbol layers, each through a native call on the shared handle.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreMultilayerSymbol extends CoreSymbol {

    protected CoreMultilayerSymbol() {
        super();
    }
    
    public void setColor(CoreColor color) {
        // A null color is sent as handle 0.
        nativeSetColor(getHandle(), color != null ? color.getHandle() : 0);
    }

    public CoreColor getColor() {
        return CoreColor.fromHandle(nativeGetColor(getHandle()));
    }

    public CoreVector getSymbolLayers() {
        // Wraps the native layer vector with CoreVector.fromHandle.
        return CoreVector.fromHandle(nativeGetSymbolLayers(getHandle()));
    }

    private static native long nativeGetColor(long handle);

    private static native void nativeSetColor(long handle, long nativeColor);

    private static native long nativeGetSymbolLayers(long handle);

}
