/*
 * Wraps a native popup for a geo element, either with an explicit popup definition or derived from
 * the element alone through fromGeoElement. Accessors return new Java wrappers around native
 * handles for the element, definition, symbol and requestables list. The title, formatted field
 * values and template substitution arrive as UTF-8 bytes and are decoded to strings.
 * evaluateExpressions hands back native work as a CoreTask, and the wrapper destroys its handle at
 * most once when it is finalized.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

public class CorePopup {

  static {
    // Runs when the class is first initialized, so the runtime environment is set up before any
    // native method here can be reached.
    ArcGISRuntimeEnvironment.initialize();
  }

  protected CorePopup() {
  }

  /**
   * Adopts an existing native popup handle, which this wrapper then owns and destroys when it is
   * finalized. A zero handle yields null.
   */
  public static CorePopup fromHandle(long nativeHandle) {
    if (nativeHandle != 0) {
      CorePopup result = new CorePopup();
      if (result.handle != 0) {
        nativeDestroy(result.handle);
      }
      result.handle = nativeHandle;
      return result;
    }
    return null;
  }

  private static native long nativeCreateWithGeoElement(long geoElement, long popupDefinition);

  protected static native void nativeDestroy(long handle);

  private static native long nativeEvaluateExpressionsAsync(long nativeHandle);

  private static native long nativeFromGeoElement(long geoElement);

  private static native byte[] nativeGetFormattedValue(long nativeHandle, long field);

  private static native long nativeGetGeoElement(long nativeHandle);

  private static native long nativeGetPopupDefinition(long nativeHandle);

  private static native long nativeGetRequestables(long nativeHandle);

  private static native long nativeGetSymbol(long nativeHandle);

  private static native byte[] nativeGetTitle(long nativeHandle);

  private static native byte[] nativeSubstitute(long nativeHandle, String str);

  /**
   * Ensures dispose destroys the native popup at most once, even when it is reached concurrently.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  /**
   * Returns a CoreTask around the native task handle. Any result comes through that task, not from
   * this call.
   */
  public CoreTask evaluateExpressions() {
    //invoke JNI and return the result
    return CoreTask.wrap(nativeEvaluateExpressionsAsync(getHandle()));
  }

  public CoreElement getGeoElement() {
    //invoke JNI and return the result
    return CoreElement.fromHandle(nativeGetGeoElement(getHandle()));
  }

  public long getHandle() {
    return handle;
  }

  public CorePopupDefinition getPopupDefinition() {
    //invoke JNI and return the result
    return CorePopupDefinition.fromHandle(nativeGetPopupDefinition(getHandle()));
  }

  public CoreArrayObservable getRequestables() {
    //invoke JNI and return the result
    return CoreArrayObservable.fromHandle2(nativeGetRequestables(getHandle()));
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of " + "CorePopup" + ".\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  public CoreSymbol getSymbol() {
    //invoke JNI and return the result
    return CoreSymbol.createFromHandle(nativeGetSymbol(getHandle()));
  }

  /**
   * Null bytes give a null title, and other bytes are decoded as UTF-8. The catch only turns the
   * checked encoding exception into an ArcGISRuntimeException.
   */
  public String getTitle() {
    //invoke JNI and return the result
    byte[] titleBytes = nativeGetTitle(getHandle());
    String title = null;
    try {
      if (titleBytes != null) {
        title = new String(titleBytes, "UTF-8");
      }
    } catch (UnsupportedEncodingException ioException) {
      throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
          ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, ioException);
    }
    return title;
  }

  /**
   * Zero means there is no native popup, either before assignment or after dispose.
   */
  protected long handle;

  private void dispose() {
    // Only the first caller passes compareAndSet. Zeroing the handle afterwards keeps later calls
    // from reaching the destroyed object.
    if (mDisposed.compareAndSet(false, true)) {
      //call native destroy
      if (getHandle() != 0) {
        nativeDestroy(getHandle());
      }
      handle = 0;
    }
  }

  /**
   * Either argument may be null and is then passed to the native constructor as handle zero.
   */
  public CorePopup(CoreElement geoElement, CorePopupDefinition popupDefinition) {
    long geoElementHandle = (geoElement != null) ? geoElement.getHandle() : 0;
    long popupDefinitionHandle = (popupDefinition != null) ? popupDefinition.getHandle() : 0;
    handle = nativeCreateWithGeoElement(geoElementHandle, popupDefinitionHandle);
  }

  /**
   * Unlike the constructor, no definition is passed, so the native side builds the popup from the
   * element alone. A zero result handle makes this method return null.
   */
  public static CorePopup fromGeoElement(CoreElement geoElement) {
    long geoElementHandle = (geoElement != null) ? geoElement.getHandle() : 0;
    long nativeHandle = nativeFromGeoElement(geoElementHandle);
    return CorePopup.fromHandle(nativeHandle);
  }

  /**
   * A null field is sent as handle zero. Null bytes from the native side give null, and other
   * bytes are decoded as UTF-8.
   */
  public String getFormattedValue(CorePopupField field) {
    //invoke JNI and return the result
    long fieldHandle = (field != null) ? field.getHandle() : 0;
    byte[] formattedValueBytes = nativeGetFormattedValue(getHandle(), fieldHandle);
    String formattedValue = null;
    try {
      if (formattedValueBytes != null) {
        formattedValue = new String(formattedValueBytes, "UTF-8");
      }
    } catch (UnsupportedEncodingException ioException) {
      throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
          ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, ioException);
    }
    return formattedValue;
  }

  /**
   * The template goes to the native side, which returns the substituted text as UTF-8 bytes. A
   * null result stays null.
   */
  public String substitute(String template) {
    //invoke JNI and return the result
    byte[] substituteBytes = nativeSubstitute(getHandle(), template);
    String substitute = null;
    try {
      if (substituteBytes != null) {
        substitute = new String(substituteBytes, "UTF-8");
      }
    } catch (UnsupportedEncodingException ioException) {
      throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
          ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, ioException);
    }
    return substitute;
  }
}
