package com.esri.arcgisruntime.support.portal;

/**
 * The core loadable of a Portal: loaded once the Java side has authenticated and fetched the portal info.
 */
public final class JavaCorePortal extends JavaCoreLoadable {
}
