/*
 * Wraps a CoreLicenseInfo that can be built from JSON and serialized back, and that
 * ArcGISRuntimeEnvironment.setLicense receives through getInternal. The core produces the JSON
 * text, which is then cached. The two extra-JSON maps that JsonSerializable requires are always
 * empty and unmodifiable here.
 */
package com.esri.arcgisruntime;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.util.StringUtils;
import com.esri.arcgisruntime.internal.jni.CoreLicenseInfo;
import com.esri.arcgisruntime.io.JsonSerializable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class LicenseInfo implements JsonSerializable {

	public static LicenseInfo createFromInternal(
			CoreLicenseInfo nativeLicenseInfo) {
		return nativeLicenseInfo != null ? new LicenseInfo(nativeLicenseInfo)
				: null;
	}

	/**
	 * Rejects empty input up front, and returns null instead of an object when the core cannot
	 * parse the JSON.
	 */
	public static LicenseInfo fromJson(String json) {
		Preconditions.checkNotEmpty(json, "json");
		CoreLicenseInfo licenseInfo = CoreLicenseInfo.fromJSON(json);
		if (licenseInfo == null) {
      return null;
    }
    return new LicenseInfo(licenseInfo);
  }

	private final CoreLicenseInfo mCoreLicenseInfo;

	private String mLicenseInfoJson;

	private Map<String, Object> mUnknownJson;

	private Map<String, Object> mUnsupportedJson;

	/**
	 * Unlike fromJson, this path does no emptiness check and always produces an object.
	 */
	public LicenseInfo(String json) {
    this(new CoreLicenseInfo(json));
  }

	private LicenseInfo(CoreLicenseInfo coreLicenseInfo) {
    super();
    mCoreLicenseInfo = coreLicenseInfo;
  }

	public CoreLicenseInfo getInternal() {
    return mCoreLicenseInfo;
  }

  @Override
	public Map<String, Object> getUnknownJson() {
		if (mUnknownJson == null) {
			mUnknownJson = Collections
					.unmodifiableMap(new HashMap<String, Object>(0));
		}
    return mUnknownJson;
  }

  @Override
	public Map<String, Object> getUnsupportedJson() {
		if (mUnsupportedJson == null) {
			mUnsupportedJson = Collections
					.unmodifiableMap(new HashMap<String, Object>(0));
		}
    return mUnsupportedJson;
  }

  @Override
	public final String toJson() {
		// Recomputed only while the cached text is empty, so a non-empty result stays fixed for
		// the object's life.
		if (StringUtils.isEmpty(mLicenseInfoJson)) {
			mLicenseInfoJson = mCoreLicenseInfo.toJSON();
    }
    return mLicenseInfoJson;
  }
}
