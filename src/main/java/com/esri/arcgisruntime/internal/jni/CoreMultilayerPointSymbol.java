/*
 * Exposes the angle, angle alignment and size of a native multilayer point symbol. Each getter and
 * setter forwards the object's handle to a static native method. AngleAlignment crosses the native
 * boundary as an int: it is converted with fromValue on read and with getValue on write.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreMultilayerPointSymbol extends CoreMultilayerSymbol {

    private CoreMultilayerPointSymbol() {
        super();
    }

    /**
     * Wraps a native handle. A zero handle gives null, and any handle left by the superclass
     * constructor is destroyed before the given one is stored.
     */
    public static CoreMultilayerPointSymbol fromNativePointer(long handle) {
        if (handle == 0) {
            return null;
        }

        CoreMultilayerPointSymbol newCoreMultilayerPointSymbol = new CoreMultilayerPointSymbol();

        if (newCoreMultilayerPointSymbol.handle != 0) {
            nativeDestroy(newCoreMultilayerPointSymbol.handle);
        }
        newCoreMultilayerPointSymbol.handle = handle;
        return newCoreMultilayerPointSymbol;
    }

    public void setAngle(float angle) {
        nativeSetAngle(getHandle(), angle);
    }

    public float getAngle() {
        return nativeGetAngle(getHandle());
    }

    public AngleAlignment getAngleAlignment() {
        return AngleAlignment.fromValue(nativeGetAngleAlignment(getHandle()));
    }

    public float getSize() {
        return nativeGetSize(getHandle());
    }

    public CoreMultilayerPointSymbol(CoreVector symbolLayers) {
        // A null list of symbol layers is sent to native code as handle 0.
        handle = nativeCreateWithSymbolLayers(symbolLayers != null ? symbolLayers.getHandle() : 0);
    }

    public void setAngleAlignment(AngleAlignment angleAlignment) {
        // getValue is called on the argument before the native call, so a null angleAlignment
        // throws NullPointerException and the native value is left unchanged.
        nativeSetAngleAlignment(getHandle(), angleAlignment.getValue());
    }

    public void setSize(float size) {
        nativeSetSize(getHandle(), size);
    }

    private static native long nativeCreateWithSymbolLayers(long symbolLayers);

    private static native float nativeGetAngle(long handle);

    private static native int nativeGetAngleAlignment(long handle);

    private static native float nativeGetSize(long handle);

    private static native void nativeSetAngle(long handle, float value);

    private static native void nativeSetAngleAlignment(long handle, int value);

    private static native void nativeSetSize(long handle, float value);

}
