/*
 * Wraps a native spatial reference and owns it through a handle that the finalizer releases. It
 * can be created from a well-known id, a horizontal and vertical id pair, well-known text or JSON.
 * Queries such as the ids, unit, base geographic reference, convergence angle, hash and the
 * geographic, projected, pannable and vertical flags are each a single static native call given
 * the handle. Text results come back as byte arrays decoded as UTF-8 in Java, and returned
 * pointers are wrapped by fromPointer or CoreUnit.fromPointer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

public class CoreSpatialReference {
	

  protected CoreSpatialReference(){}
  
  static {
    // Runs once when the class is initialised, which happens before any constructor or static
    // method here. This sets up the runtime environment ahead of the first native call.
    ArcGISRuntimeEnvironment.initialize();
  }
  
  /**
   * The protected no-argument constructor allocates nothing. A zero handle yields null, and any
   * other handle is adopted and later destroyed by dispose.
   */
  public static CoreSpatialReference fromPointer(long handle) {
    CoreSpatialReference instance = null;
    if (handle != 0) {
      instance = new CoreSpatialReference();
      if (instance.handle != 0)
        nativeDestroy(instance.handle);
      instance.handle = handle;
    }
    return instance;
  }
  
  
  protected long handle;
  
  public long getHandle() {
    return this.handle;
  }
  
  @Override
protected void finalize() throws Throwable {
    try {
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreSpatialReference.\n"
          + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);
  
  /**
   * Destroys the system resource associated with this object and sets handle
   * to 0.
   */
  private void dispose() {
      // Only the first caller wins compareAndSet, so nativeDestroy runs at most once per object;
      // the handle is then set to 0.
      if (mDisposed.compareAndSet(false, true)) {
          if (getHandle() != 0) {
              nativeDestroy(getHandle());
          }
          handle = 0;
      }
  }
  
  protected static native void nativeDestroy(long handle);
  
  private static native long nativeCreate(int wkid);
  private static native long nativeGetBaseGeographic(long handle);
  private static native boolean nativeGetHasVertical(long handle);
  private static native boolean nativeGetIsGeographic(long handle);
  private static native boolean nativeGetIsPannable(long handle);
  private static native boolean nativeGetIsProjected(long handle);
  private static native long nativeGetUnit(long handle);
  private static native int nativeGetVerticalWKID(long handle);
  private static native int nativeGetWKID(long handle);
  private static native byte[] nativeGetWKText(long handle);
  private static native long nativeCreateFromWKText(String wkText);
  private static native long nativeCreateVerticalWKID(int wkid, int verticalWkid);
  private static native byte[] nativeToJSON(long handle);
  private static native long nativeFromJSON(String json);
  private static native boolean nativeEquals(long handle, long other);
  private static native double nativeGetConvergenceAngle(long handle, long coord);
  private static native long nativeGetHash(long handle);

  
  
  
  
  public  boolean isEqualTo(CoreSpatialReference other){
    // A null other is sent as handle 0; equality is decided by the native side, not by Java
    // equals.
    return nativeEquals(getHandle(), other != null ? other.getHandle() : 0);
  }
  
  public  String toJSON(){
    // Null bytes from the native side give a null result. UTF-8 must be supported by every Java
    // platform, so the catch that raises ArcGISRuntimeException with COMMONUSERDEFINEDFAILURE is
    // not expected to run for this charset name.
    byte[] result = nativeToJSON(getHandle());
    String str = null;
    if (result != null) {
      try {
        str = new String(result, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        throw new ArcGISRuntimeException(
            ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
            ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null,
            e);
      }
    }
    return str;
  }
  
  public static CoreSpatialReference fromJSON(String spatialReferenceJSON){
    // Returns null when nativeFromJSON returns 0, because fromPointer maps 0 to null; otherwise
    // the new instance owns the parsed object.
    return fromPointer(nativeFromJSON(spatialReferenceJSON));
  }
  /**
   * Creates a spatial reference from a well-known id.
   */	
  public CoreSpatialReference(int wkid){
    handle = nativeCreate(wkid);
  }
  
  /**
   * Creates a spatial reference from WKText.
   */	
  public  CoreSpatialReference(String wktext){
    handle = nativeCreateFromWKText(wktext);
  }
  /**
   * Creates a spatial reference from a horizontal and a vertical well-known id.
   */	
  public CoreSpatialReference(int wkid, int vkid){
    handle = nativeCreateVerticalWKID(wkid, vkid);
  }
  
  public  String getWKText(){
    byte[] result = nativeGetWKText(getHandle());
    String str = null;
    if (result != null) {
      try {
        str = new String(result, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        throw new ArcGISRuntimeException(
            ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
            ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null,
            e);
      }
    }
    return str;
  }
  
  
  public int getWKID(){
    return nativeGetWKID(getHandle());
  }
  
  public int getVerticalWKID(){
    return nativeGetVerticalWKID(getHandle());
  }
  
  public CoreUnit getUnit(){
    return CoreUnit.fromPointer(nativeGetUnit(getHandle()));
  }
  /**
   * Returns the base geographic spatial reference associated with this spatial reference.
   */
  public CoreSpatialReference getBaseGeographic(){
    // Goes through fromPointer, so a 0 result from the native side becomes null and callers must
    // check for it.
    return fromPointer(nativeGetBaseGeographic(getHandle()));
  }
  
  /**
   * True if this spatial reference defines vertical data.
   */
  public boolean getHasVertical(){
    return nativeGetHasVertical(getHandle());
  }
  /**
   * True if this spatial reference defines geographic data.
   */
  public boolean isGeographic(){
    return nativeGetIsGeographic(getHandle());
  }
  /**
   * True if this spatial reference is pannable.
   */
  public boolean isPannable(){
    return nativeGetIsPannable(getHandle());
  }
  
  /**
   * True if this spatial reference defines projected data.
   */
  public boolean isProjected(){
    return nativeGetIsProjected(getHandle());
  }
  /**
   * Gets the convergence angle at the given point.
   */
  public double getConvergenceAngle(CorePoint location){
    // A null location is sent as handle 0.
    return nativeGetConvergenceAngle(getHandle(), location != null ? location.getHandle(): 0);
  }
  /**
   * Gets the hash of this spatial reference.
   */
  public long getHash(){
    return nativeGetHash(getHandle());
  }
}
