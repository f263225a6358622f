/*
 * Wraps a native service feature table so Java callers can read and change its settings, query it,
 * populate or refresh its features, and apply or undo edits. Each async call returns a future that
 * converts the native result when the task completes. A static cache keeps one Java wrapper per
 * native table: public constructors register themselves, and createFromInternal goes through the
 * cache, whose callback builds a wrapper without registering it again. The credential is held on
 * the Java side; setting it pushes the user name to the native table and forwards the credential
 * to the service geodatabase if that has already been wrapped. onRequestRequired sends multipart
 * and raw POST requests to a request handler and sends all other requests as REST requests tracked
 * in a pending list.
 */
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.impl.apikey.ApiKeyResourceImpl;
import com.esri.arcgisruntime.impl.util.CoreConverter;

import com.esri.arcgisruntime.impl.util.ArrayConverter;





import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.support.request.RequestUtils;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.ApiKeyResource;
import com.esri.arcgisruntime.impl.request.CoreRestRequest;
import com.esri.arcgisruntime.arcgisservices.RelationshipInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreServiceFeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.internal.jni.HttpOperation;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.mapping.Item;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.security.Credential;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements RemoteResource and ApiKeyResource on top of ArcGISFeatureTable; most getters and
 * setters pass straight through to mCoreServiceFeatureTable, so their values live in the native
 * object rather than in Java fields.
 */
public final class ServiceFeatureTable extends ArcGISFeatureTable implements RemoteResource, ApiKeyResource {

	/**
	 * Builds the native table for the related side of a relationship from the source table's
	 * native object; both arguments are checked for null before any native call is made.
	 */
	private static CoreServiceFeatureTable createInternalFromRelationship(ServiceFeatureTable source,
			RelationshipInfo relationshipInfo) {
		Preconditions.checkNotNull(source, "table");
		Preconditions.checkNotNull(relationshipInfo, "relationshipInfo");
		return new CoreServiceFeatureTable(source.getInternal(), relationshipInfo.getInternal());
	}

	/**
	 * Only the portal item is checked; layerId is passed to the native constructor unchanged.
	 */
	private static CoreServiceFeatureTable createInternalFromPortalItem(PortalItem portalItem, long layerId) {
		Preconditions.checkNotNull(portalItem, "portalItem");
		return new CoreServiceFeatureTable(portalItem.getInternal(), layerId);
	}

	/**
	 * Used by the cache to wrap a native table that arrived through createFromInternal: it passes
	 * a null portal item so the item is converted from the native table, and false so the
	 * constructor does not call put itself.
	 */
	private static final WrapperCache.WrapperCallback<CoreServiceFeatureTable, ServiceFeatureTable> WRAPPER_CALLBACK = new WrapperCache.WrapperCallback<CoreServiceFeatureTable, ServiceFeatureTable>() {

		public ServiceFeatureTable create(CoreServiceFeatureTable coreServiceFeatureTable) {
			return new ServiceFeatureTable(coreServiceFeatureTable, (PortalItem) null, false);
		}
	};
    private static final WrapperCache<CoreServiceFeatureTable, ServiceFeatureTable> WRAPPER_CACHE =
        new WrapperCache<>(WRAPPER_CALLBACK);

	/**
	 * An empty or null URL fails the precondition before a native object is created.
	 */
	private static CoreServiceFeatureTable createInternalFromUrl(String url) {
		Preconditions.checkNotEmpty(url, "url");
		return new CoreServiceFeatureTable(url);
	}

	/**
	 * A null native object gives null; otherwise the result is whatever the cache yields for that
	 * object, which WRAPPER_CALLBACK can build.
	 */
	public static ServiceFeatureTable createFromInternal(CoreServiceFeatureTable coreServiceFeatureTable) {
		return coreServiceFeatureTable != null ? WRAPPER_CACHE.get(coreServiceFeatureTable) : null;
	}

	private final RequestHandler mRequestHandler = new RequestHandler();
	/**
	 * Holds native requests that are in flight so RequestUtils.trackRequest can follow them until
	 * their futures finish.
	 */
	private final List<CoreRequest> mPendingRequests = new ArrayList();
	private final ApiKeyResourceImpl mApiKeyResourceImpl;
	private final CoreServiceFeatureTable mCoreServiceFeatureTable;
    private Credential mCredential;
    private Item mItem;
    private RequestConfiguration mRequestConfiguration;
	/**
	 * Filled on the first getExtent call and then reused.
	 */
	private Envelope mExtent;
	/**
	 * Filled by getServiceGeodatabase; setCredential forwards to it only once it is non-null.
	 */
	private ServiceGeodatabase mServiceGeodatabase;

	/**
	 * A given portal item is kept as mItem as is; without one the item is converted from the
	 * native table. Registering in the cache happens before the API key helper and the geodatabase
	 * lookup.
	 */
	private ServiceFeatureTable(CoreServiceFeatureTable coreServiceFeatureTable, PortalItem portalItem, boolean addToCache) {
		super(coreServiceFeatureTable);
		this.mCoreServiceFeatureTable = coreServiceFeatureTable;
		if (portalItem == null) {
			this.mItem = CoreConverter.convert(coreServiceFeatureTable.getItem());
		} else {
			this.mItem = portalItem;
		}

		if (addToCache) {
            WRAPPER_CACHE.put(coreServiceFeatureTable, this);
		}

		this.mApiKeyResourceImpl = new ApiKeyResourceImpl(coreServiceFeatureTable);
		// Wraps the table's service geodatabase up front so later setCredential calls can reach
		// it; mCredential is still null at this point, so nothing is forwarded yet.
		this.getServiceGeodatabase();
	}

	public ServiceFeatureTable(String url) {
		this(createInternalFromUrl(url), (PortalItem) null, true);
	}

	/**
	 * The portal item passed in becomes mItem directly instead of being converted back from the
	 * native table.
	 */
	public ServiceFeatureTable(PortalItem portalItem, long layerId) {
		this(createInternalFromPortalItem(portalItem, layerId), portalItem, true);
	}

	public ServiceFeatureTable(ServiceFeatureTable featureTable, RelationshipInfo relationshipInfo) {
		this(createInternalFromRelationship(featureTable, relationshipInfo), (PortalItem) null, true);
	}

	/**
	 * The native result is an array that IdListParser turns into one FeatureEditResult per entry.
	 */
	public ListenableFuture<List<FeatureEditResult>> applyEditsAsync() {
		return new CoreTaskFuture<List<FeatureEditResult>>(
				this.mCoreServiceFeatureTable.applyEdits()) {
			protected List<FeatureEditResult> convertResult(CoreElement coreElement) {
				return IdListParser.toList(coreElement.getArray());
			}
		};
	}

	public void clearCache(boolean clearCacheAndRefetch) {
		this.mCoreServiceFeatureTable.clearCache(clearCacheAndRefetch);
	}

	public String getApiKey() {
		return this.mApiKeyResourceImpl.getApiKey();
	}

	public double getBufferFactor() {
		return this.mCoreServiceFeatureTable.getBufferFactor();
	}

	public Credential getCredential() {
		return this.mCredential;
	}

	public String getDefinitionExpression() {
		return this.mCoreServiceFeatureTable.getDefinitionExpression();
	}

	/**
	 * The envelope is converted once and then reused, so later changes to the native extent do not
	 * show up here.
	 */
	public Envelope getExtent() {
		if (this.mExtent == null) {
			this.mExtent = Envelope
					.createFromInternal(this.mCoreServiceFeatureTable.getExtent());
		}

		return this.mExtent;
	}

	public FeatureRequestMode getFeatureRequestMode() {
		return CoreConverter.convert(this.mCoreServiceFeatureTable.getFeatureRequestMode());
	}

	public String getGeodatabaseVersion() {
		return this.mCoreServiceFeatureTable.getGeodatabaseVersion();
	}

	/**
	 * mItem is normally set by the constructor; it is converted again from the native table only
	 * while it is still null.
	 */
	public Item getItem() {
		if (this.mItem == null) {
            this.mItem = CoreConverter.convert(this.mCoreServiceFeatureTable.getItem());
		}

		return this.mItem;
	}

	public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
		this.mRequestConfiguration = requestConfiguration;
	}

	public RequestConfiguration getRequestConfiguration() {
		return this.mRequestConfiguration;
	}

	/**
	 * While the field is null each call asks the native table again; once wrapped, the current
	 * credential, if any, is copied to it just this once.
	 */
	public ServiceGeodatabase getServiceGeodatabase() {
		if (this.mServiceGeodatabase == null) {
			this.mServiceGeodatabase = ServiceGeodatabase.createFromInternal(this.mCoreServiceFeatureTable.getServiceGeodatabase());
			if (this.mServiceGeodatabase != null && this.mCredential != null) {
				this.mServiceGeodatabase.setCredential(this.mCredential);
			}
		}

		return this.mServiceGeodatabase;
	}

	public String getUri() {
		return this.mCoreServiceFeatureTable.getURI();
	}

	/**
	 * The same iterable is walked twice, once to build the native vector and again in the done
	 * listener, so it must yield the same features each time it is iterated.
	 */
	public ListenableFuture<Void> loadOrRefreshFeaturesAsync(final Iterable<Feature> features) {
		Preconditions.checkNotNull(features, "features");
		CoreVector featuresVector = ArrayConverter.toCoreVector(features, Feature.class);
		CoreTaskFuture<Void> future = new CoreTaskFuture<Void>(
				this.mCoreServiceFeatureTable.loadOrRefreshFeatures(featuresVector)) {
			protected Void convertResult(CoreElement coreElement) {
				return null;
			}
		};
		// once the core call finishes, refresh the wrapped features
		future.addDoneListener(new Runnable() {
			public void run() {
				Iterator<Feature> iterator = features.iterator();

				while (iterator.hasNext()) {
					Feature feature = iterator.next();
					feature.refresh();
				}

			}
		});
		return future;
	}

	/**
	 * A null query throws IllegalArgumentException first; then a mode other than MANUAL_CACHE, for
	 * example ON_INTERACTION_CACHE, throws IllegalStateException before outFields are converted or
	 * any native call is made.
	 */
	public ListenableFuture<FeatureQueryResult> populateFromServiceAsync(
			QueryParameters featureQueryParameters, boolean clearCache,
			Iterable<String> outFields) {
        if (featureQueryParameters == null) {
            throw new IllegalArgumentException(String.format("Parameter %s must not be null", "query"));
        }
		if (this.getFeatureRequestMode() != FeatureRequestMode.MANUAL_CACHE) {
			throw new IllegalStateException(
					"populateFromServiceAsync should be called only in MANUAL_CACHE mode.");
		} else {
			CoreVector outFieldsVector = ArrayConverter.toCoreVector(outFields, String.class);
			return new CoreTaskFuture<FeatureQueryResult>(
					this.mCoreServiceFeatureTable
							.populateFromService(featureQueryParameters.getInternal(), clearCache, outFieldsVector)) {
				protected FeatureQueryResult convertResult(CoreElement coreElement) {
					return FeatureQueryResult
							.createFromInternal(coreElement.getFeatureQueryResult());
				}
			};
		}
	}

	/**
	 * Chooses how a native request is carried out based on its HTTP operation, and makes sure that
	 * a failure while setting up the request is reported back to the native request.
	 */
	protected void onRequestRequired(CoreRequest coreRequest) {
		HttpOperation httpOperation = coreRequest.getHttpOperation();
		// Multipart and raw POST go to the else branch; GET and plain POST are built here as a
		// CoreRestRequest.
		if (httpOperation != HttpOperation.MULTIPARTPOST && httpOperation != HttpOperation.RAWPOST) {
			ListenableFuture future;
			try {
				// The final flag is true only for plain POST, and the request parameters are
				// turned into a map for the REST call.
				CoreRestRequest requestTask = new CoreRestRequest(coreRequest, this,
						coreRequest.getUri(),
						ArrayConverter.toMap(coreRequest.getParameters()),
						coreRequest.getHttpOperation() == HttpOperation.POST);
				requestTask.b(true);
				future = requestTask.e();
				CoreRestRequest.a(future, coreRequest);
				// When no future comes back there is nothing to track, so the method returns
				// before trackRequest.
				if (future == null) {
					return;
				}
			} catch (Exception exception) {
				coreRequest.handleResponse(null, "",
						exception);
				return;
			}

			// Adds the request and its future to mPendingRequests.
			RequestUtils.trackRequest(coreRequest, future, this.mPendingRequests);
		} else {
			// multipart and raw POST requests go through the shared request handler
			this.mRequestHandler.handleRequest(coreRequest, this);
		}
	}

	/**
	 * Redeclared here only to delegate to the base class query, which uses no field options.
	 */
	public ListenableFuture<FeatureQueryResult> queryFeaturesAsync(
			QueryParameters queryParameters) {
		return super.queryFeaturesAsync(queryParameters);
	}

	/**
	 * Both arguments must be non-null; the field option is converted to its native form and
	 * decides how much of each feature the native query loads.
	 */
	public ListenableFuture<FeatureQueryResult> queryFeaturesAsync(
			QueryParameters queryParameters, QueryFeatureFields fields) {
		Preconditions.checkNotNull(queryParameters, "queryParameters");
		Preconditions.checkNotNull(fields, "queryFields");
		return new CoreTaskFuture<FeatureQueryResult>(
				this.mCoreServiceFeatureTable
						.queryFeaturesWithFieldOptions(queryParameters.getInternal(), CoreConverter.convert(fields))) {
			protected FeatureQueryResult convertResult(CoreElement coreElement) {
				return FeatureQueryResult
						.createFromInternal(coreElement.getFeatureQueryResult());
			}
		};
	}

	/**
	 * The feature, the related-query parameters and the field option must all be non-null; the
	 * native array result becomes a list of RelatedFeatureQueryResult through IdListParser.
	 */
	public ListenableFuture<List<RelatedFeatureQueryResult>> queryRelatedFeaturesAsync(
			ArcGISFeature arcgisFeature,
			RelatedQueryParameters relatedQueryParameters,
			QueryFeatureFields fields) {
		Preconditions.checkNotNull(arcgisFeature, "feature");
		Preconditions.checkNotNull(relatedQueryParameters, "relatedQueryParameters");
		Preconditions.checkNotNull(fields, "queryFields");
		return new CoreTaskFuture<List<RelatedFeatureQueryResult>>(
				this.mCoreServiceFeatureTable
						.queryRelatedFeaturesWithFieldOptions(arcgisFeature.getInternal(),
								relatedQueryParameters.getInternal(),
								CoreConverter.convert(fields))) {
			protected List<RelatedFeatureQueryResult> convertResult(
					CoreElement coreElement) {
				return IdListParser.toList(coreElement.getArray());
			}
		};
	}

	public ListenableFuture<Void> undoLocalEditsAsync() {
		return new CoreTaskFuture<Void>(
				this.mCoreServiceFeatureTable.undoLocalEdits()) {
			protected Void convertResult(CoreElement coreElement) {
				return null;
			}
		};
	}

	public void setApiKey(String apiKey) {
		this.mApiKeyResourceImpl.setApiKey(apiKey);
	}

	public void setBufferFactor(double value) {
		this.mCoreServiceFeatureTable.setBufferFactor(value);
	}

	/**
	 * A null credential clears the native user name. Only a geodatabase that is already wrapped
	 * gets the credential here; one wrapped later by getServiceGeodatabase copies mCredential at
	 * that time.
	 */
	public void setCredential(Credential credential) {
		this.mCredential = credential;
		if (credential == null) {
			this.mCoreServiceFeatureTable.setUsername((String) null);
		} else {
			this.mCoreServiceFeatureTable.setUsername(credential.getUsername());
		}

		if (this.mServiceGeodatabase != null) {
			this.mServiceGeodatabase.setCredential(credential);
		}

	}

	public void setDefinitionExpression(String definitionExpression) {
		this.mCoreServiceFeatureTable.setDefinitionExpression(definitionExpression);
	}

	/**
	 * Null is rejected with IllegalArgumentException before the mode is converted to its native
	 * form.
	 */
	public void setFeatureRequestMode(FeatureRequestMode featureRequestMode) {
        if (featureRequestMode == null) {
            throw new IllegalArgumentException(String.format("Parameter %s must not be null", "featureRequestMode"));
        }
		this.mCoreServiceFeatureTable.setFeatureRequestMode(CoreConverter.convert(featureRequestMode));
	}

	public void setGeodatabaseVersion(String geodatabaseVersion) {
		this.mCoreServiceFeatureTable.setGeodatabaseVersion(geodatabaseVersion);
	}

	@Override
	public CoreServiceFeatureTable getInternal() {
		return this.mCoreServiceFeatureTable;
	}
    
    /**
     * getFeatureRequestMode returns these values; populateFromServiceAsync accepts only
     * MANUAL_CACHE.
     */
    public enum FeatureRequestMode {
        UNDEFINED,
        MANUAL_CACHE,
        ON_INTERACTION_CACHE,
        ON_INTERACTION_NO_CACHE;

    }

	/**
	 * Converted by CoreConverter for the field-option query methods.
	 */
	public enum QueryFeatureFields {
		IDS_ONLY, MINIMUM, LOAD_ALL;

	}
}
