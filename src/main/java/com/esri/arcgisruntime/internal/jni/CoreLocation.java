/*
 * Wraps a native location behind a long handle: position, timestamp, accuracies, course, velocity
 * and extra source properties. Public constructors build a new native object from wrapper handles,
 * and fromHandle adopts an existing one. fromTypedHandle first asks native code for the object's
 * type so that an NMEA location gets its own wrapper class. Every getter forwards the handle to a
 * native call and wraps any returned handle in the matching wrapper type. The native object is
 * released once, by dispose or by the finalizer, after which the handle is zero.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

public class CoreLocation
{

	static {
		ArcGISRuntimeEnvironment.initialize();
	}
	
	/**
	 * Zero after the protected constructor; set by fromHandle or by the public constructors.
	 */
	protected long handle;
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected CoreLocation() {}
	
  public static CoreLocation fromHandle(long paramLong)
  {
    CoreLocation localCoreLocation = null;
    if (paramLong != 0L)
    {
      localCoreLocation = new CoreLocation();
      if (localCoreLocation.handle != 0L) {
        nativeDestroy(localCoreLocation.handle);
      }
      localCoreLocation.handle = paramLong;
    }
    return localCoreLocation;
  }
  
  // picks the wrapper class matching the native object's type
  public static CoreLocation fromTypedHandle(long paramLong)
  {
    CoreLocation localObject = null;
    if (paramLong != 0L) {
      // The type is read from the handle passed in, before any wrapper exists, since the wrapper
      // class depends on it.
      CoreLocationType localObjectType = CoreLocationType.fromValue(nativeGetObjectType(paramLong));
      switch (localObjectType)
      {
      
      case NMEALOCATION: 
        // Delegates to CoreNMEALocation, whose result must be a CoreLocation for this assignment
        // to compile.
        localObject = CoreNMEALocation.createFromHandle(paramLong);
        break;
        
      case LOCATION: 
        localObject = fromHandle(paramLong);
        break;
        
      // Any type other than these two throws UnsupportedOperationException naming the type, rather
      // than returning null.
      default: 
        throw new UnsupportedOperationException("Unable to create Java wrapper for handle of type: " + localObjectType.toString());
      }
    }
    return localObject;
  }
  
  public CoreDictionary getAdditionalSourceProperties()
  {
    return CoreDictionary.createFromHandle(nativeGetAdditionalSourceProperties(getHandle()));
  }
  
  /**
   * Course, accuracies and velocity are returned as native doubles with no conversion or checks.
   */
  public double getCourse()
  {
    return nativeGetCourse(getHandle());
  }
  
  public long getHandle()
  {
    return this.handle;
  }
  
  public double getHorizontalAccuracy()
  {
    return nativeGetHorizontalAccuracy(getHandle());
  }
  
  /**
   * Errors from releaseHandle are printed rather than thrown, and super.finalize always runs from
   * the finally block.
   */
  @Override
  protected void finalize()
    throws Throwable
  {
    try
    {
      releaseHandle();
    }
    catch (Exception localException)
    {
      System.err.println("Error - exception thrown in finalizer of CoreLocation.\n" + localException.getMessage());
      localException.printStackTrace();
    }
    finally
    {
      super.finalize();
    }
  }
  
  public boolean getLastKnown()
  {
    return nativeGetLastKnown(getHandle());
  }
  
  public CoreLocationType getObjectType()
  {
    return CoreLocationType.fromValue(nativeGetObjectType(getHandle()));
  }
  
  public CorePoint getPosition()
  {
    return CorePoint.fromHandle(nativeGetPosition(getHandle()));
  }
  
  public CoreDateTime getTimestamp()
  {
    return CoreDateTime.createFromHandle(nativeGetTimestamp(getHandle()));
  }
  
  public double getVelocity()
  {
    return nativeGetVelocity(getHandle());
  }
  
  public double getVerticalAccuracy()
  {
    return nativeGetVerticalAccuracy(getHandle());
  }
  
  public CoreLocation(CoreDateTime paramCoreDateTime, CorePoint paramCorePoint, double paramDouble1, double paramDouble2, double paramDouble3, double paramDouble4, boolean paramBoolean, CoreDictionary paramCoreDictionary)
  {
    // Each null wrapper argument is sent as a zero handle; the four doubles and the boolean pass
    // through in the given order.
    this.handle = nativeCreateWithAdditionalSourceProperties(paramCoreDateTime != null ? paramCoreDateTime.getHandle() : 0L, paramCorePoint != null ? paramCorePoint.getHandle() : 0L, paramDouble1, paramDouble2, paramDouble3, paramDouble4, paramBoolean, paramCoreDictionary != null ? paramCoreDictionary.getHandle() : 0L);
  }
  
  /**
   * Explicit release; a later call or the finalizer does nothing further because releaseHandle
   * checks mDisposed.
   */
  public void dispose()
  {
    releaseHandle();
  }
  
  private void releaseHandle()
  {
    // compareAndSet admits only the first caller, so nativeDestroy runs at most once even when
    // dispose and the finalizer race.
    if (this.mDisposed.compareAndSet(false, true))
    {
      if (getHandle() != 0L) {
        nativeDestroy(getHandle());
      }
      this.handle = 0L;
    }
  }
  
  public CoreLocation(CoreDateTime paramCoreDateTime, CorePoint paramCorePoint, double paramDouble1, double paramDouble2, double paramDouble3, double paramDouble4, boolean paramBoolean)
  {
    // Same as the constructor above but without the additional source properties dictionary, so a
    // different native create call is used.
    this.handle = nativeCreateWithTimestamp(paramCoreDateTime != null ? paramCoreDateTime.getHandle() : 0L, paramCorePoint != null ? paramCorePoint.getHandle() : 0L, paramDouble1, paramDouble2, paramDouble3, paramDouble4, paramBoolean);
  }
  
  
  private static native long nativeCreateWithTimestamp(long paramLong1, long paramLong2, double paramDouble1, double paramDouble2, double paramDouble3, double paramDouble4, boolean paramBoolean);
  
  private static native long nativeCreateWithAdditionalSourceProperties(long paramLong1, long paramLong2, double paramDouble1, double paramDouble2, double paramDouble3, double paramDouble4, boolean paramBoolean, long paramLong3);
  
  private static native long nativeGetAdditionalSourceProperties(long paramLong);
  
  private static native double nativeGetCourse(long paramLong);
  
  private static native double nativeGetHorizontalAccuracy(long paramLong);
  
  private static native boolean nativeGetLastKnown(long paramLong);
  
  private static native int nativeGetObjectType(long paramLong);
  
  private static native long nativeGetPosition(long paramLong);
  
  private static native long nativeGetTimestamp(long paramLong);
  
  private static native double nativeGetVelocity(long paramLong);
  
  private static native double nativeGetVerticalAccuracy(long paramLong);
  
  protected static native void nativeDestroy(long paramLong);
}
