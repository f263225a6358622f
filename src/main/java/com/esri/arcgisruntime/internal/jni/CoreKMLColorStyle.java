package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native KML color style by handle. Only the protected constructor exists, and this class
 * has no native create call of its own.
 */
public class CoreKMLColorStyle {

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

  protected long handle;

  // Tracks if object has been disposed/destroyed.
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  // Prevent instantiation.
  protected CoreKMLColorStyle() {
  }

  @Override
  protected void finalize() throws Throwable {

    try {
      dispose();
    } catch(Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreKMLColorStyle.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  public long getHandle() {
    return handle;
  }

	// Frees the native object, once only.
	private void dispose() {
		// Only the first call destroys the native object. The handle is 0 afterwards.
		if (mDisposed.compareAndSet(false, true)) {

			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}
	/**
	 *	Set the color (native)
	 *
	 *	@param value the color to set
	 */
	public void setColor(CoreColor value) {
		// A null color is sent to native code as handle 0.
		nativeSetColor(getHandle(), value != null ? value.getHandle() : 0);
	}

	/**
	 * Gets the color
	 * @return the color
	 */
	public CoreColor getColor() {
		return CoreColor.fromHandle(nativeGetColor(getHandle()));
	}

	/**
	 * Gets the mode used to draw the color
	 * @return the mode used to draw the color
	 */
	public ColorMode getColorMode() {
		return ColorMode.fromValue(nativeGetColorMode(getHandle()));
	}

	/**
	 *	Sets the mode used to draw the color (native)
	 *
	 *	@param value the color mode to set
	 */
	public void setColorMode(ColorMode value) {
		// value must not be null. Unlike setColor, there is no null mapping here.
		nativeSetColorMode(getHandle(), value.getValue());
	}

  private static native long nativeGetColor(long handle);
  private static native int nativeGetColorMode(long handle);
  private static native void nativeSetColor(long handle, long color);
  private static native void nativeSetColorMode(long handle, int value);

  protected static native void nativeDestroy(long handle);
}
