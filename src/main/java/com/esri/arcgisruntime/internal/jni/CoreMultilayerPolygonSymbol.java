/*
 * Wraps a native multilayer polygon symbol, created from a vector of symbol layers or adopted from
 * an existing handle. Color and layer access come from CoreMultilayerSymbol.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreMultilayerPolygonSymbol extends CoreMultilayerSymbol {

    private CoreMultilayerPolygonSymbol() {
        super();
    }

    /**
     * A zero handle gives null. Otherwise a fresh wrapper takes ownership of the handle, after
     * destroying any handle the superclass constructor set.
     */
    public static CoreMultilayerPolygonSymbol fromNativePointer(long handle) {
        if (handle == 0) {
            return null;
        }

        CoreMultilayerPolygonSymbol newCoreMultilayerPolygonSymbol = new CoreMultilayerPolygonSymbol();

        if (newCoreMultilayerPolygonSymbol.handle != 0) {
            nativeDestroy(newCoreMultilayerPolygonSymbol.handle);
        }
        newCoreMultilayerPolygonSymbol.handle = handle;
        return newCoreMultilayerPolygonSymbol;
    }
    
    public CoreMultilayerPolygonSymbol(CoreVector symbolLayers) {
        // A null vector is sent as handle 0.
        handle = nativeCreateWithSymbolLayers(symbolLayers != null ? symbolLayers.getHandle() : 0);
    }

    private static native long nativeCreateWithSymbolLayers(long symbolLayers);

}
