package com.esri.arcgisruntime;

import com.esri.arcgisruntime.a.q.j;
import com.esri.arcgisruntime.a.q.m;
import com.esri.arcgisruntime.internal.jni.CoreLicenseResult;
import com.esri.arcgisruntime.internal.jni.k5;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class LicenseResult {

	public static LicenseResult createFromInternal(
			CoreLicenseResult nativeLicenseResult) {
		return nativeLicenseResult != null ? new LicenseResult(
				nativeLicenseResult) : null;
	}

	private final CoreLicenseResult mCoreLicenseResult;

	private Map<String, LicenseStatus> mExtensionStatus;

	protected LicenseResult(CoreLicenseResult nativeLicenseResult) {
    super();
    mCoreLicenseResult = nativeLicenseResult;
  }

	/**
	 * Copies the core status map into a new HashMap. Keys are kept as they are, and each integer
	 * value is passed through k5 and then j.
	 */
	private Map<String, LicenseStatus> buildExtensionsStatus() {
		m<String, Integer> statusMap = new m<>(
				mCoreLicenseResult.b());
		Map<String, LicenseStatus> ret = new HashMap<>();
		for (Map.Entry<String, Integer> entry : statusMap.entrySet()) {
			k5 value = k5.a(entry.getValue());
			ret.put(entry.getKey(), j.a(value));
		}
    return ret;
  }

	/**
	 * Built on the first call and wrapped as unmodifiable, so later calls return the same map.
	 * There is no synchronization.
	 */
	public Map<String, LicenseStatus> getExtensionsStatus() {
		if (mExtensionStatus == null) {
			mExtensionStatus = Collections.unmodifiableMap(buildExtensionsStatus());
		}
    return mExtensionStatus;
  }

	/**
	 * Read from the core result on each call, not cached.
	 */
	public LicenseStatus getLicenseStatus() {
		return j.a(
				mCoreLicenseResult.d());
  }

}
