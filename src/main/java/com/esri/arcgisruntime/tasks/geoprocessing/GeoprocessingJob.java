/*
 * Wraps a native geoprocessing job and lazily converts its parameters and result into wrapper
 * objects, caching each after the first conversion. Jobs are made only through the two factories;
 * the second seeds the parameters cache so getParameters returns the caller's own object.
 */
package com.esri.arcgisruntime.tasks.geoprocessing;

import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingJob;

/**
 * Represents a geoprocessing job.
 * 
 * @see Job
 */
public final class GeoprocessingJob extends Job {

	private final CoreGeoprocessingJob mCoreGeoprocessingJob;
	// cached values
	private GeoprocessingParameters mParameters;
	private GeoprocessingResult mResult;

	private GeoprocessingJob(CoreGeoprocessingJob coreGeoprocessingJob) {
		super(coreGeoprocessingJob);
		mCoreGeoprocessingJob = coreGeoprocessingJob;
	}

	public static GeoprocessingJob createFromInternal(CoreGeoprocessingJob coreGeoprocessingJob) {
		return coreGeoprocessingJob != null ? new GeoprocessingJob(coreGeoprocessingJob) : null;
	}

	public GeoprocessingParameters getParameters() {
		// A null cache means no earlier conversion and no seeded parameters; a null conversion
		// result is retried on the next call.
		if (mParameters == null) {
			mParameters = GeoprocessingParameters.createFromInternal(mCoreGeoprocessingJob.getParameters());
		}
		return mParameters;
	}

	public static GeoprocessingJob createFromInternal(CoreGeoprocessingJob coreGeoprocessingJob,
			GeoprocessingParameters parameters) {
		return coreGeoprocessingJob != null ? new GeoprocessingJob(coreGeoprocessingJob, parameters) : null;
	}

	/**
	 * Get the results for the job.
	 *
	 * @return a GeoprocessingResult
	 * @see GeoprocessingResult
	 */
	@Override
	public GeoprocessingResult getResult() {
		// convert if not already done
		if (mResult == null) {
			// Same lazy caching as getParameters, so a null result is fetched again on later
			// calls.
			mResult = GeoprocessingResult.createFromInternal(mCoreGeoprocessingJob.getResult());
		}
		return mResult;
	}

	private GeoprocessingJob(CoreGeoprocessingJob coreGeoprocessingJob, GeoprocessingParameters parameters) {
		// Chains first so the base job and native handle are set before seeding the cache.
		this(coreGeoprocessingJob);
		mParameters = parameters;
	}

}
