package com.esri.arcgisruntime.tasks.geoprocessing;

import com.esri.arcgisruntime.impl.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.FeatureSet;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingFeatures;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.RequestRequiredListener;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.security.Credential;

/**
 * A GeoprocessingFeatures represents a feature set used as a geoprocessing
 * parameter.
 */
public final class GeoprocessingFeatures extends GeoprocessingParameter implements RemoteResource {

	/**
	 * Holds either the FeatureSet given by the caller or one built from the core on first read.
	 */
	private FeatureSet mFeatures;
	// Request required callback listener handles request
	private final RequestHandler mRequestHandler = new RequestHandler();
	/**
	 * Routes through a private method so each core request is handled with this object as the
	 * RemoteResource, using its credential and request configuration.
	 */
	private final RequestRequiredListener mCoreRequestRequiredCallbackListener = (CoreRequest coreRequest) -> {
		handleRequest(coreRequest);
	};

	private Credential mCredential;
	private RequestConfiguration mRequestConfiguration;
	private final CoreGeoprocessingFeatures mCoreGeoprocessingFeatures;

	/**
	 * Creates an empty GeoprocessingFeatures.
	 */
	public GeoprocessingFeatures() {
		this(new CoreGeoprocessingFeatures());
	}

	private void handleRequest(CoreRequest coreRequest) {
		mRequestHandler.handleRequest(coreRequest, GeoprocessingFeatures.this);
	}

	public static GeoprocessingFeatures createFromInternal(CoreGeoprocessingFeatures coreGeoprocessingFeatures) {
		// A null core object yields null.
		return coreGeoprocessingFeatures != null ? new GeoprocessingFeatures(coreGeoprocessingFeatures) : null;
	}

	/**
	 * Returns whether or not the output features can be fetched.
	 * 
	 * @return true if the output features can be fetched, otherwise false.
	 */
	public boolean canFetchOutputFeatures() {
		return mCoreGeoprocessingFeatures.canFetchOutputFeatures();
	}

	/**
	 * Fetches the output features.
	 * 
	 * @return a listenable future
	 */
	public ListenableFuture<Void> fetchOutputFeaturesAsync() {

		// The future completes with null and reports only completion or failure.
		// canFetchOutputFeatures tells whether a fetch applies.
		return new CoreTaskFuture<Void>(mCoreGeoprocessingFeatures.fetchOutputFeatures()) {
			@Override
			protected Void convertResult(CoreElement coreElement) {
				return null;
			}
		};
	}

	@Override
	public Credential getCredential() {
		return mCredential;
	}

	/**
	 * Returns a set of features.
	 * 
	 * @return a FeatureSet object
	 */
	public FeatureSet getFeatures() {
		if (mFeatures == null) {
			// The core element is only a holder. The feature set is taken out of it and the
			// element is disposed right away.
			CoreElement coreElement = mCoreGeoprocessingFeatures.getFeatures();

			// If the core has no features, nothing is cached and the next call asks again.
			if (coreElement != null) {
				mFeatures = GeoprocessingFeatureSet.createFromInternal(coreElement.getGeoprocessingFeatureSet());
				coreElement.dispose();
			}
		}
		return mFeatures;
	}

	@Override
	public RequestConfiguration getRequestConfiguration() {
		return mRequestConfiguration;
	}

	/**
	 * Returns the remote feature service URL.
	 * 
	 * @return the URL to an existing feature service.
	 */
	public String getUrl() {
		return mCoreGeoprocessingFeatures.getUrl();
	}

	@Override
	public void setCredential(Credential credential) {
		this.mCredential = credential;
	}

	/**
	 * Sets the input features set.
	 * 
	 * @param features
	 * Features to use as input feature set to the server.
	 */
	public void setFeatures(FeatureSet features) {
		Preconditions.checkNotNull(features, "features");
		// The core is updated before the cache, so a failed conversion leaves getFeatures
		// unchanged.
		mCoreGeoprocessingFeatures.setFeatures(CoreConverter.toCoreFeatureSet(features));
		mFeatures = features;
	}

	@Override
	public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
		this.mRequestConfiguration = requestConfiguration;
	}

	/**
	 * Sets the remote URL to an existing feature service.
	 * 
	 * @param url
	 * The URL of the remote feature service
	 */
	public void setUrl(String url) {
		Preconditions.checkNotEmpty(url, "url");
		mCoreGeoprocessingFeatures.setUrl(url);
	}

	/**
	 * Creates a GeoprocessingFeatures set using the given feature set.
	 *
	 * @param geoprocessingFeatures
	 * geoprocessing features to set as input for a geoprocessing
	 * task
	 */
	public GeoprocessingFeatures(FeatureSet geoprocessingFeatures) {
		this(toCoreFeatureSet(geoprocessingFeatures));
		// Keeps the caller's FeatureSet, so getFeatures returns that object rather than a
		// GeoprocessingFeatureSet built from the core.
		mFeatures = geoprocessingFeatures;
	}

	private static CoreGeoprocessingFeatures toCoreFeatureSet(FeatureSet geoprocessingFeatures) {
		// Checked in a static helper because the check must run inside the this(...) argument.
		Preconditions.checkNotNull(geoprocessingFeatures, "featureSet");
		return new CoreGeoprocessingFeatures(CoreConverter.toCoreFeatureSet(geoprocessingFeatures));
	}

	/**
	 * Instantiates a GeoprocessingFeatures set using the given feature service
	 * URL.
	 * 
	 * @param featureUrl
	 * the url of remote feature layer <i>featureUrl</i>
	 */
	public GeoprocessingFeatures(String featureUrl) {
		this(toCoreFromUrl(featureUrl));
	}

	private static CoreGeoprocessingFeatures toCoreFromUrl(String featureUrl) {
		// Here both null and empty strings are rejected, before the core object is built.
		Preconditions.checkNotEmpty(featureUrl, "url");
		return new CoreGeoprocessingFeatures(featureUrl);
	}

	// private constructor initializes shared members and binds the callback to
	// the handler instance
	private GeoprocessingFeatures(CoreGeoprocessingFeatures coreGeoprocessingFeatures) {
		// The base parameter and this class share one core object. Field initializers have run by
		// now, so the listener registered next is non-null.
		super(coreGeoprocessingFeatures);
		mCoreGeoprocessingFeatures = coreGeoprocessingFeatures;
		// add callback listeners for the request required callback
		mCoreGeoprocessingFeatures.setRequestRequiredCallbackListener(mCoreRequestRequiredCallbackListener);
	}

	/**
	 * This method is not applicable to this class.
	 * 
	 * @return null
	 */
	@Override
	public String getUri() {
		return null;
	}
}
