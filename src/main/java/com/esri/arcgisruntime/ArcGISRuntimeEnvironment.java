/*
 * Holds process-wide runtime settings as static state. initialize loads the native libraries and
 * configures the core once. The license setters and getters pass through to
 * CoreArcGISRuntimeEnvironment and keep a cached License wrapper, and the user-agent strings are
 * built once at class load from build and device properties. getUserAgent reads the cached
 * license, and every setLicense overload clears that cache so the next getLicense call rebuilds it
 * from the core. Curve-geometry mode and API key calls go straight to the core.
 */
package com.esri.arcgisruntime;

import android.os.Build;

import com.esri.arcgisruntime.impl.request.EnvironmentRequestHandler;
import com.esri.arcgisruntime.impl.request.HttpClientProvider;
import com.esri.arcgisruntime.impl.util.PlatformHelpersProvider;
import com.esri.arcgisruntime.impl.util.FileUtils;
import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.internal.jni.CoreLicenseResult;
import com.esri.arcgisruntime.internal.jni.CoreScreenUnits;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

public final class ArcGISRuntimeEnvironment {

	private static final String API_VERSION = "100.12.0";

	private static final String LIBCPP_SHARED_SO = "c++_shared";

	private static final String LIBRUNTIMECORE_SO = "runtimecore";

	private static final String LIBRUNTIMECORE_JAVA_SO = "runtimecore_java";

	/**
	 * Cached wrapper of the core license; null means getLicense must rebuild it on its next call.
	 */
	private static License sLicense;

	private static PlatformHelpersProvider sPlatformHelpersProvider;

	private static File sResourcesDirectory;

	private static final String MAJOR_VERSION = "100";
	private static final String MINOR_VERSION = "12";
	private static final String BETA_LABEL = null;
	private static final String PATCH_VERSION = "0";

	private static final String USER_AGENT_COMMON_PREFIX_FORMAT = "ArcGISRuntime-Android/%s (Android %s; %s; %s";

	/**
	 * Evaluated once during class initialization, so the version fields it reads must stay
	 * declared above it; e.g. "ArcGISRuntime-Android/100.12 (Android 11.0; arm64-v8a;
	 * GOOGLE-PIXEL-5", which the two constants below close with ")" or "; devmode)".
	 */
	private static final String USER_AGENT_COMMON_PREFIX = String.format(
			USER_AGENT_COMMON_PREFIX_FORMAT, getVersionName(), getOsVersion(), getPrimaryAbi(), getDeviceModelName());

	private static final String USER_AGENT = USER_AGENT_COMMON_PREFIX + ")";

	private static final String DEV_USER_AGENT = USER_AGENT_COMMON_PREFIX + "; devmode)";

	/**
	 * Set only after every step of initialize succeeds, so a failed attempt leaves it false and a
	 * later call repeats the whole sequence.
	 */
	private static boolean sInitialized = false;

	private static String getPrimaryAbi() {
		String abi;
		// SUPPORTED_ABIS exists from API 21 on; older devices fall back to the single CPU_ABI
		// field.
		if (Build.VERSION.SDK_INT >= 21)
			abi = Build.SUPPORTED_ABIS[0];
		else
			abi = Build.CPU_ABI;
		return abi;
	}

	private static File getTempDirectory() throws IOException {
		File tmpDir = null;
		// Creates and then deletes a throwaway file only to learn which directory the platform
		// uses for temporary files.
		File tmpFile = File.createTempFile("dummy", null);
		if (tmpFile != null) {
			tmpDir = tmpFile.getParentFile();
			tmpFile.delete();
		}
		return tmpDir;
	}

	private static String getDeviceModelName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// Avoids repeating the maker when the model already starts with it, case-sensitively:
		// model "Pixel 5" from "Google" becomes "GOOGLE-PIXEL-5", while a model "Google Pixel" is
		// returned unchanged.
		if (model != null && model.startsWith(manufacturer)) {
			return model;
		}
		return (manufacturer + '-' + model).replace(' ', '-').toUpperCase(
				Locale.ENGLISH);
	}

	private static String getOsVersion() {
		String[] versions = Build.VERSION.RELEASE.split("\\.");
		String partialVersion;
		// Keeps only major and minor: "8.1.0" gives "8.1", and a bare "11" gives "11.0".
		if (versions.length > 1) {
			partialVersion = versions[0] + "." + versions[1];
		} else {
			partialVersion = versions[0] + ".0";
		}
		return partialVersion;
	}

	private static String getVersionName() {
		StringBuilder builder = new StringBuilder(MAJOR_VERSION);
		builder.append(".");
		builder.append(MINOR_VERSION);
		// With no beta label this yields "100.12"; the patch number is not part of the user-agent
		// version.
		if (BETA_LABEL != null) {
			builder.append("-");
			builder.append(BETA_LABEL);
		}
		String s = builder.toString();
		return s;
	}

	private static final void loadNativeLibraries() {
		System.loadLibrary(LIBCPP_SHARED_SO);
		System.loadLibrary(LIBRUNTIMECORE_SO);
		System.loadLibrary(LIBRUNTIMECORE_JAVA_SO);
	}

	public static void forceServiceCurveGeometryMode(
			ServiceCurveGeometryMode serviceCurveGeometryMode) {

		Preconditions.checkNotNull(serviceCurveGeometryMode, "serviceCurveGeometryMode");
		CoreArcGISRuntimeEnvironment.setForceServiceCurveGeometryMode(
				serviceCurveGeometryMode.ordinal());
	}

	public static String getAPIVersion() {
		return API_VERSION;
	}

	public static String getApiKey() {
		return CoreArcGISRuntimeEnvironment.getAPIKey();
	}

	public static License getLicense() {
		if (sLicense == null) {
			sLicense = License.createFromInternal(CoreArcGISRuntimeEnvironment
					.getLicense());
		}
		return sLicense;
	}

	public static ServiceCurveGeometryMode getServiceCurveGeometryMode() {
		// The core's integer is used as an index into values(), so the enum's constant order must
		// match the core's numbering, just as the setters send ordinal().
		return ServiceCurveGeometryMode.values()[CoreArcGISRuntimeEnvironment
				.getServiceCurveGeometryMode()];
	}

	public static String getUserAgent() {
		// The license is loaded and cached on first use, so the devmode suffix can only change
		// after a setLicense call clears the cache.
		if (getLicense().getLicenseLevel().equals(LicenseLevel.DEVELOPER)) {
			return DEV_USER_AGENT;
		} else {
			return USER_AGENT;
		}
	}

	/**
	 * Synchronized together with the flag check so concurrent callers run the setup once; the
	 * native libraries are loaded before any core call below.
	 */
	public static synchronized void initialize() {
		if (!sInitialized) {
			loadNativeLibraries();
			try {
				FileUtils.c(getTempDirectory()
						.getAbsolutePath());
				CoreArcGISRuntimeEnvironment.a(CoreScreenUnits.PIXELS);
				CoreArcGISRuntimeEnvironment.a(false);
				sPlatformHelpersProvider = new PlatformHelpersProvider();
				CoreArcGISRuntimeEnvironment
						.a(sPlatformHelpersProvider.a());
			} catch (IOException ioe) {
				// A failure to find the temp directory is rethrown unchecked, leaving sInitialized
				// false.
				throw new RuntimeException(ioe);
			}
			sInitialized = true;
		}
	}

	private static void onRequestRequired(long request) {
		EnvironmentRequestHandler.a(request);
	}

	public static void setApiKey(String apiKey) {
		CoreArcGISRuntimeEnvironment.setAPIKey(apiKey);
	}

	public static LicenseResult setLicense(String licenseKey) {
		CoreLicenseResult coreLicenseResult = CoreArcGISRuntimeEnvironment
				.setLicense(licenseKey);
		// Drops the cached License so getLicense and getUserAgent reflect the newly applied
		// license.
		sLicense = null;
		LicenseResult result = LicenseResult
				.createFromInternal(coreLicenseResult);
		HttpClientProvider.g();
		return result;
	}

	public static LicenseResult setLicense(LicenseInfo licenseInfo) {
		Preconditions.checkNotNull(licenseInfo, "licenseInfo");
		CoreLicenseResult coreLicenseResult = CoreArcGISRuntimeEnvironment
				.setLicense(licenseInfo.getInternal());
		sLicense = null;
		LicenseResult result = LicenseResult
				.createFromInternal(coreLicenseResult);
		HttpClientProvider.g();
		return result;
	}

	public static LicenseResult setLicense(String licenseKey,
			List<String> extensions) {
		// extensions is checked before it is turned into a core vector; licenseKey is passed on as
		// given.
		Preconditions.checkNotNull(extensions, "extensions");
		CoreLicenseResult coreLicenseResult = CoreArcGISRuntimeEnvironment
				.setLicense(licenseKey,
						ArrayConverter.toCoreVector(extensions, String.class));
		sLicense = null;
		LicenseResult result = LicenseResult
				.createFromInternal(coreLicenseResult);
		HttpClientProvider.g();
		return result;
	}

	public static void setServiceCurveGeometryMode(
			ServiceCurveGeometryMode serviceCurveGeometryMode) {

		Preconditions.checkNotNull(serviceCurveGeometryMode, "serviceCurveGeometryMode");
		CoreArcGISRuntimeEnvironment.setServiceCurveGeometryMode(
				serviceCurveGeometryMode.ordinal());
	}

}
