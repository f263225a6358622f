/*
 * Wraps a native point geometry built from x and y plus optional z and m values and a spatial
 * reference, and reads its coordinates back through static native getters on the inherited handle.
 * Constructors cover the XY and XYZ cases. The XYM and XYZM cases use static factories that go
 * through fromHandle, since an XYM constructor would have the same parameter types as the XYZ one.
 */
package com.esri.arcgisruntime.internal.jni;

public class CorePoint extends CoreGeometry {

	public CorePoint(double x, double y, double z, CoreSpatialReference spatialReference) {
		super();

		// A null spatial reference is passed as handle 0.
		handle = nativeCreateWithXYZSpatialReference(x, y, z,
				spatialReference != null ? spatialReference.getHandle() : 0);
	}

	public CorePoint(double x, double y, CoreSpatialReference spatialReference) {
		super();

		handle = nativeCreateWithXYSpatialReference(x, y,
				spatialReference != null ? spatialReference.getHandle() : 0);
	}

	/**
	 * Makes no native call. It is used by fromHandle, which then sets the handle.
	 */
	private CorePoint() {
		super();
	}

	public static CorePoint createWithM(double x, double y, double m,
										CoreSpatialReference spatialReference) {
		// If native creation returns 0, fromHandle makes this return null.
		return CorePoint.fromHandle(CorePoint.nativeCreateWithMSpatialReference(x, y, m,
				spatialReference != null ? spatialReference.getHandle() : 0));
	}

	private native static long nativeCreateWithMSpatialReference(double arg1,
																 double arg2, double arg3, long arg4);

	private native static long nativeCreateWithXYSpatialReference(double arg1,
																  double arg2, long arg3);

	private native static long nativeCreateWithXYZSpatialReference(double arg1,
																   double arg2, double arg3, long arg4);

	private native static long nativeCreateWithZMSpatialReference(double arg1,
																  double arg2, double arg3, double arg4, long arg5);

	private native static double nativeGetM(long handle);

	private native static double nativeGetX(long handle);

	private native static double nativeGetY(long handle);

	private native static double nativeGetZ(long handle);

	public static CorePoint createWithZM(double x, double y, double z,
										 double m, CoreSpatialReference spatialReference) {
		return CorePoint.fromHandle(CorePoint.nativeCreateWithZMSpatialReference(x, y, z, m,
				spatialReference != null ? spatialReference.getHandle() : 0));
	}

	// Wraps an existing native handle, releasing any handle already held.
	public static CorePoint fromHandle(long handle) {
		CorePoint result = null;

		// A zero handle gives null. For example, createWithZM returns null when the native create
		// call returns 0.
		if (handle != 0) {
			result = new CorePoint();

			if (result.handle != 0)
				nativeDestroy(result.handle);

			result.handle = handle;
		}

		return result;
	}

	public double getM() {
		return nativeGetM(getHandle());
	}

	public double getX() {
		return nativeGetX(getHandle());
	}

	public double getY() {
		return nativeGetY(getHandle());
	}

	public double getZ() {
		return nativeGetZ(getHandle());
	}
}
