package com.esri.arcgisruntime.internal.jni;

/* A job that generates a geodatabase
 */
public class CoreGenerateGeodatabaseJob extends CoreJob {

	private CoreGenerateGeodatabaseJob() {
	}

	private static native long nativeGetResult(long handle);

	public static CoreGenerateGeodatabaseJob fromHandle(long handle) {
		CoreGenerateGeodatabaseJob result = null;

		// A zero handle gives null. Otherwise the new wrapper takes over the handle through the
		// inherited a_3 field.
		if (handle != 0) {
			result = new CoreGenerateGeodatabaseJob();
			if (result.handle != 0){
				CoreJob.nativeDestroy(result.handle);
			}

			result.handle = handle;
		}

		return result;
	}

	/* The geodatabase produced by this job */
	public CoreGeodatabase getResult() {
		return CoreGeodatabase.a(nativeGetResult(l()));
	}
}
