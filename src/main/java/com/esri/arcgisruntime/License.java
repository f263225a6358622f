package com.esri.arcgisruntime;

import com.esri.arcgisruntime.a.q.e;
import com.esri.arcgisruntime.a.q.i0;
import com.esri.arcgisruntime.a.q.j;
import com.esri.arcgisruntime.internal.jni.CoreLicense;

import java.util.Calendar;
import java.util.List;

/**
 * Only the extension list is cached; the other getters read from the core object on each call.
 */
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
		return e.a(mCoreLicense.b()
				.d());
  }

	/**
	 * Built on the first call and then reused. There is no synchronization, so concurrent first
	 * calls may each build a list.
	 */
	public List<ExtensionLicense> getExtensions() {
		if (mExtensions == null) {
			mExtensions = i0.a(mCoreLicense.c());
		}
    return mExtensions;
  }

	public LicenseLevel getLicenseLevel() {
		return j.a(mCoreLicense.f());
  }

	public LicenseStatus getLicenseStatus() {
		return j.a(mCoreLicense.g());
  }

	public LicenseType getLicenseType() {
		return j.a(mCoreLicense.h());
  }

	public boolean isPermanent() {
		return mCoreLicense.e();
  }
}
