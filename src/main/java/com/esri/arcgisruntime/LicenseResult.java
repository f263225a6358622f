/*
 * Reports the outcome of applying a license. The main status is converted from the core on each
 * call, while the per-extension status map is built once from the core dictionary. A null core
 * result yields no wrapper.
 */
package com.esri.arcgisruntime;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.DictionaryMap;
import com.esri.arcgisruntime.internal.jni.CoreLicenseResult;
import com.esri.arcgisruntime.internal.jni.CoreLicenseStatus;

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
	 * value is passed through CoreLicenseStatus and then CoreConverter.
	 */
	private Map<String, LicenseStatus> buildExtensionsStatus() {
		DictionaryMap<String, Integer> statusMap = new DictionaryMap<>(
				mCoreLicenseResult.getExtensionsStatus());
		Map<String, LicenseStatus> ret = new HashMap<>();
		for (Map.Entry<String, Integer> entry : statusMap.entrySet()) {
			CoreLicenseStatus value = CoreLicenseStatus.fromValue(entry.getValue());
			ret.put(entry.getKey(), CoreConverter.convert(value));
		}
    return ret;
  }

	public Map<String, LicenseStatus> getExtensionsStatus() {
		// Built on the first request and wrapped unmodifiable, so callers share one read-only map
		// and cannot alter the cached statuses.
		if (mExtensionStatus == null) {
			mExtensionStatus = Collections.unmodifiableMap(buildExtensionsStatus());
		}
    return mExtensionStatus;
  }

	public LicenseStatus getLicenseStatus() {
		// Not cached: each call converts the core status afresh.
		return CoreConverter.convert(
				mCoreLicenseResult.getLicenseStatus());
  }

}
