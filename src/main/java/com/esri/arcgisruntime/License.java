/*
 * Read-only view of the main license backed by a CoreLicense, built by createFromInternal and
 * cached by ArcGISRuntimeEnvironment. Level, status, type, expiry and permanence are read from the
 * core object and converted on each call, while the extension list is parsed once and then reused.
 */
package com.esri.arcgisruntime;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.internal.jni.CoreLicense;

import java.util.Calendar;
import java.util.List;

public final class License {

	public static License createFromInternal(CoreLicense nativeLicense) {
		return nativeLicense != null ? new License(nativeLicense)
				: null;
	}

	private final CoreLicense mCoreLicense;

	private List<ExtensionLicense> mExtensions;

	private License(CoreLicense nativeLicense) {
    super();
    mCoreLicense = nativeLicense;
  }

	public Calendar getExpiry() {
		return CoreConverter.toCalendar(mCoreLicense.getExpiry());
  }

	public List<ExtensionLicense> getExtensions() {
		// The list is built on the first call, and the same instance is returned after that.
		if (mExtensions == null) {
			mExtensions = IdListParser.toList(mCoreLicense.getExtensions());
		}
    return mExtensions;
  }

	public LicenseLevel getLicenseLevel() {
		return CoreConverter.convert(mCoreLicense.getLicenseLevel());
  }

	public LicenseStatus getLicenseStatus() {
		return CoreConverter.convert(mCoreLicense.getLicenseStatus());
  }

	public LicenseType getLicenseType() {
		return CoreConverter.convert(mCoreLicense.getLicenseType());
  }

	public boolean isPermanent() {
		return mCoreLicense.isPermanent();
  }
}
