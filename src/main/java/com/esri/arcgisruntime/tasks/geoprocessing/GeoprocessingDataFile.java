package com.esri.arcgisruntime.tasks.geoprocessing;

import com.esri.arcgisruntime.impl.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingDataFile;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.RequestRequiredListener;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.security.Credential;

/**
 * A GeoprocessingDataFile represents a data file used as a geoprocessing
 * parameter.
 * 
 */
public class GeoprocessingDataFile extends GeoprocessingParameter implements RemoteResource {

	private final RequestHandler mRequestHandler = new RequestHandler();
	// Request required callback listener handles request
	private final RequestRequiredListener mCoreRequestRequiredCallbackListener = (CoreRequest coreRequest) -> {
		// Passes this object as the RemoteResource, so the handler has access to the credential
		// and request configuration set on it.
		mRequestHandler.handleRequest(coreRequest, GeoprocessingDataFile.this);
	};
	private final CoreGeoprocessingDataFile mCoreGeoprocessingDataFile;

	private Credential mCredential;

	private RequestConfiguration mRequestConfiguration;

	/**
	 * Creates an empty GeoprocessingDataFile.
	 */
	public GeoprocessingDataFile() {
		this(new CoreGeoprocessingDataFile());
	}

	public static GeoprocessingDataFile createFromInternal(CoreGeoprocessingDataFile coreGeoprocessingDataFile) {
		return coreGeoprocessingDataFile != null ? new GeoprocessingDataFile(coreGeoprocessingDataFile) : null;
	}

	/**
	 * Fetches the output data file from the server and saves it to the
	 * specified fileNameWithPath.
	 * 
	 * @param fileNameWithPath
	 * the file name with the local path
	 * @return a listenable future
	 */
	public ListenableFuture<Void> fetchFileAsync(String fileNameWithPath) {
		// A null or empty path is rejected before any fetch is started.
		Preconditions.checkNotEmpty(fileNameWithPath, "fileNameWithPath");
		return new CoreTaskFuture<Void>(mCoreGeoprocessingDataFile.fetchFile(fileNameWithPath)) {
			@Override
			protected Void convertResult(CoreElement coreElement) {
				// The future carries no value; it only reports completion or failure.
				return null;
			}
		};
	}

	@Override
	public Credential getCredential() {
		return mCredential;
	}

	/**
	 * Returns the path that is used to upload a local data file to the server.
	 * 
	 * @return the local input file path
	 */
	public String getInputFilePath() {
		return mCoreGeoprocessingDataFile.getInputFilePath();
	}

	@Override
	public RequestConfiguration getRequestConfiguration() {
		return mRequestConfiguration;
	}

	/**
	 * Returns the data file unique identifier.
	 * 
	 * @return unique identifier for the input file
	 */
	public String getUploadId() {
		return mCoreGeoprocessingDataFile.getUploadId();
	}

	/**
	 * Returns the remote file URL.
	 * 
	 * @return String value of the remote URL
	 */
	public String getUrl() {
		return mCoreGeoprocessingDataFile.getUrl();
	}

	@Override
	public void setCredential(Credential credential) {
		// The credential is kept on this wrapper only; the core object is not given it here.
		this.mCredential = credential;
	}

	/**
	 * Sets the input data file given a local file path.
	 * 
	 * @param inputFilePath
	 * Local path where the input file exist
	 */
	public void setInputFilePath(String inputFilePath) {
		// A null or empty path is rejected and the core value is left unchanged.
		Preconditions.checkNotEmpty(inputFilePath, "inputFilePath");
		mCoreGeoprocessingDataFile.setInputFilePath(inputFilePath);
	}

	@Override
	public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
		this.mRequestConfiguration = requestConfiguration;
	}

	/**
	 * Sets the uploadID for a previous uploaded data file.
	 * 
	 * @param uploadId
	 * unique identifier for the input file
	 */
	public void setUploadId(String uploadId) {
		Preconditions.checkNotEmpty(uploadId, "uploadId");
		mCoreGeoprocessingDataFile.setUploadId(uploadId);
	}

	/**
	 * Sets the remote file URL.
	 * 
	 * @param url
	 * String value of the remote URL
	 * 
	 * @see #GeoprocessingDataFile(String)
	 */
	public void setUrl(String url) {
		Preconditions.checkNotEmpty(url, "url");
		mCoreGeoprocessingDataFile.setUrl(url);
	}

	/**
	 * Instantiates a GeoprocessingDataFile with a URL.
	 * 
	 * @param url
	 * the String value of a remote URL for an existing data file
	 */
	public GeoprocessingDataFile(String url) {
		this(toCoreFromUrl(url));
	}

	private static CoreGeoprocessingDataFile toCoreFromUrl(String url) {
		// Checked inside a static helper because the check must run within the this(...) argument,
		// before the core object is built.
		Preconditions.checkNotNull(url, "inputUrl");
		return new CoreGeoprocessingDataFile(url);
	}

	// constructor initializes shared members and binds the callback to
	// the handler instance
	protected GeoprocessingDataFile(CoreGeoprocessingDataFile coreGeoprocessingDataFile) {
		super(coreGeoprocessingDataFile);
		// Field initializers have already run at this point, so the listener registered next is
		// non-null. From then on, core requests for this file go to this object's handler.
		mCoreGeoprocessingDataFile = coreGeoprocessingDataFile;
		// add callback listeners for the request required callback
		mCoreGeoprocessingDataFile.setRequestRequiredCallbackListener(mCoreRequestRequiredCallbackListener);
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
