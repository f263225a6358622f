/*
 * Wraps a native statistic definition made of a field name, a statistic type and an output alias.
 * It owns the native object through a handle that is released when the finalizer runs dispose. The
 * two strings go to native code as Java strings but come back as byte arrays that the getters
 * decode as UTF-8. The statistic type crosses as an int via getValue and StatisticType.fromValue.
 * Instances come from the three-argument constructor or from fromPointer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A definition that encapsulates a field, a statistic type to apply to the field, and an output alias.
 */
public class CoreStatisticDefinition {
	  static {
		    // Class initialisation runs this before any constructor or static method of the class,
		    // so the runtime environment is ready for the native calls.
		    ArcGISRuntimeEnvironment.initialize();
		  }

		  protected CoreStatisticDefinition() {
		  }

		  /**
		   * Zero maps to null. Any other handle becomes owned by the new instance, whose empty
		   * protected constructor allocates nothing of its own.
		   */
		  public static CoreStatisticDefinition fromPointer(long handle) {
		    CoreStatisticDefinition instance = null;
		    if (handle != 0) {
		      instance = new CoreStatisticDefinition();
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
					System.err.println("Error - exception thrown in finalizer of CoreStatisticDefinition.\n"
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
				// compareAndSet admits only the first call, so nativeDestroy happens at most once;
				// handle is zeroed afterwards.
				if (mDisposed.compareAndSet(false, true)) {
					if (getHandle() != 0) {
						nativeDestroy(getHandle());
					}
					handle = 0;
				}
			}

			  protected static native void nativeDestroy(long handle);

			  
			  private static native long nativeCreateWith(String onFieldName,
			      int statisticType, String outputAlias);

			  /***
			   * The name of the field.
			   */
			  public String getOnFieldName() {
			    // Returns null when no bytes come back. Otherwise it decodes them as UTF-8 and
			    // wraps the checked UnsupportedEncodingException in an ArcGISRuntimeException with
			    // COMMONUSERDEFINEDFAILURE; getOutputAlias follows the same path.
			    byte[] result = nativeGetOnFieldName(getHandle());
			    String str = null;
			    if (result != null) {
			      try {
			        str = new String(result, "UTF-8");
			      } catch (UnsupportedEncodingException e) {
			        throw new ArcGISRuntimeException(
			            ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
			            ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null,
			            null, e);
			      }
			    }
			    return str;
			  }

			  private static native byte[] nativeGetOnFieldName(long handle);

			  public void setOnFieldName(String onFieldName) {
			    nativeSetOnFieldName(getHandle(), onFieldName);
			  }

			  private static native void nativeSetOnFieldName(long handle, String value);

			  /***
			   * The type of statistic to apply to the field.
			   */
			  public StatisticType getStatisticType() {
			    // The native int is mapped back to the enum by StatisticType.fromValue.
			    return StatisticType.fromValue(nativeGetStatisticType(getHandle()));
			  }

			  private static native int nativeGetStatisticType(long handle);

			  public void setStatisticType(StatisticType statisticType) {
			    // A null statisticType throws NullPointerException here, before the native setter
			    // is reached.
			    nativeSetStatisticType(getHandle(), statisticType.getValue());
			  }

			  private static native void nativeSetStatisticType(long handle, int value);

			  /***
			   * The alias to apply to the output field.
			   */
			  public String getOutputAlias() {
			    byte[] result = nativeGetOutputAlias(getHandle());
			    String str = null;
			    if (result != null) {
			      try {
			        str = new String(result, "UTF-8");
			      } catch (UnsupportedEncodingException e) {
			        throw new ArcGISRuntimeException(
			            ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
			            ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null,
			            null, e);
			      }
			    }
			    return str;
			  }

			  private static native byte[] nativeGetOutputAlias(long handle);

			  public void setOutputAlias(String outputAlias) {
			    nativeSetOutputAlias(getHandle(), outputAlias);
			  }

			  private static native void nativeSetOutputAlias(long handle,
			      String value);

			  /***
			   * Creates a new Statistic Definition.
			   */
			  public CoreStatisticDefinition(String onFieldName,
			      StatisticType statisticType, String outputAlias) {
					// statisticType must be non-null because its int value is read here; both
					// strings are passed to native code as given.
					handle = nativeCreateWith(onFieldName, statisticType.getValue(), outputAlias);
			 }
}
