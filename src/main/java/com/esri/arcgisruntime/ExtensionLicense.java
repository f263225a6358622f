/*
 * Read-only view of one extension license backed by a CoreExtensionLicense. Each getter queries
 * the core object on every call, and CoreConverter turns the expiry into a Calendar and the status
 * into the public LicenseStatus. A null core object yields no wrapper at all.
 */
package com.esri.arcgisruntime;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreExtensionLicense;

import java.util.Calendar;

public final class ExtensionLicense {

	public static ExtensionLicense createFromInternal(
			CoreExtensionLicense nativeExtensionLicense) {
		return nativeExtensionLicense != null ? new ExtensionLicense(
				nativeExtensionLicense) : null;
	}

	private final CoreExtensionLicense mCoreExtensionLicense;

	private ExtensionLicense(CoreExtensionLicense nativeExtensionLicense) {
    super();
    mCoreExtensionLicense = nativeExtensionLicense;
  }

	public Calendar getExpiry() {
		return CoreConverter.toCalendar(mCoreExtensionLicense.getExpiry());
  }

	public String getExtensionName() {
		return mCoreExtensionLicense.getName();
  }

	public CoreExtensionLicense getInternal() {
    return mCoreExtensionLicense;
  }

	public LicenseStatus getLicenseStatus() {
		return CoreConverter.convert(mCoreExtensionLicense.getLicenseStatus());
  }

	public boolean isPermanent() {
		return mCoreExtensionLicense.isPermanent();
  }
}
