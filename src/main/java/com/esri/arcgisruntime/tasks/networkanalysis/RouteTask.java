package com.esri.arcgisruntime.tasks.networkanalysis;

import android.content.Context;

import com.esri.arcgisruntime.ApiKeyResource;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.internal.tasks.networkanalysis.RouteTaskImpl;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.FeatureCollection;
import com.esri.arcgisruntime.data.TransportationNetworkDataset;
import com.esri.arcgisruntime.internal.jni.CoreRouteTask;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.support.util.NavigationContextProvider;
import com.esri.arcgisruntime.support.util.RuntimeInitializer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.security.Credential;

/**
 * A task that solves routes on a transportation network, either from a
 * network analysis service or from a local transportation network dataset.
 */
public final class RouteTask implements Loadable, RemoteResource, ApiKeyResource {
	/**
	 * Initializes a new instance of the {@link RouteTask} class based on a
	 * network analysis service's URL.
	 * 
	 * @param context the Android context
	 * @param uri the URI of a network analysis resource
	 */
	public RouteTask(Context context, String uri) {
		// Every constructor runs this call with the context before the implementation object
		// exists; keep it first in any new constructor.
		RuntimeInitializer.initialize(context);
		// Service-URI form without an API key. Every public member of this class forwards to the
		// single implementation object created here.
		mRouteTaskImpl = new RouteTaskImpl(uri);
    	// The value derived from the context reaches the implementation right after construction,
    	// before any load or solve call can reach it.
    	mRouteTaskImpl.a(NavigationContextProvider.getInstance(context).getResourceProvider());
	}
	
	/**
	 * Initializes a new instance of the {@link RouteTask} class based on a
	 * network analysis service's URL and an API key.
	 * 
	 * @param context the Android context
	 * @param uri the URI of a network analysis resource
	 * @param apiKey an API key
	 */
	public RouteTask(Context context, String uri, String apiKey) {
		RuntimeInitializer.initialize(context);
		// Same order as the URI-only constructor; only the implementation's constructor differs,
		// taking the key as well.
		mRouteTaskImpl = new RouteTaskImpl(uri, apiKey);
    	mRouteTaskImpl.a(NavigationContextProvider.getInstance(context).getResourceProvider());
	}
	
	/**
	 * Initializes a new instance of the {@link RouteTask} class based on a
	 * transportation network dataset.
	 * 
	 * @param context the Android context
	 * @param network a transportation network dataset
	 */
	public RouteTask(Context context, TransportationNetworkDataset network) {
		RuntimeInitializer.initialize(context);
		// Local-dataset form; the context steps around it are identical to the service forms.
		mRouteTaskImpl = new RouteTaskImpl(network);
    	mRouteTaskImpl.a(NavigationContextProvider.getInstance(context).getResourceProvider());
	}
	
	/**
	 * Asynchronously creates a default set of parameters for solving a route.
	 * 
	 * @return a <code>ListenableFuture&lt;RouteParameters&gt;</code>
	 */
	public ListenableFuture<RouteParameters> createDefaultParametersAsync() {
		return mRouteTaskImpl.a();
	}
	
	/**
	 * Asynchronously creates a set of parameters for solving a route based on a
	 * feature collection.
	 * 
	 * @param template the feature collection to create the parameters from
	 * @return a <code>ListenableFuture&lt;RouteParameters&gt;</code>
	 * @deprecated
	 */
	@Deprecated
	public ListenableFuture<RouteParameters> createParametersAsync(FeatureCollection template) {
		return mRouteTaskImpl.a(template);
	}
	
	/**
	 * Asynchronously creates a set of parameters for solving a route based on a
	 * portal item.
	 * 
	 * @param routeItem the portal item to create the parameters from
	 * @return a <code>ListenableFuture&lt;RouteParameters&gt;</code>
	 */
	public ListenableFuture<RouteParameters> createParametersAsync(PortalItem routeItem) {
		return mRouteTaskImpl.a(routeItem);
	}
	
	/**
	 * Asynchronously creates a {@link RouteResult} based on a feature
	 * collection.
	 * 
	 * @param string the feature collection to create the route result from
	 * @return a <code>ListenableFuture&lt;RouteResult&gt;</code>
	 */
	public static ListenableFuture<RouteResult> createRouteResultAsync(FeatureCollection string) {
    	// Static, so a route result can be rebuilt from a stored collection without constructing
    	// or loading a task. The parameter named string is a FeatureCollection.
    	return RouteTaskImpl.b(string);
	}
	
	/**
	 * Asynchronously creates a {@link RouteResult} based on a portal item.
	 * 
	 * @param routeResultItem the portal item to create the route result from
	 * @return a <code>ListenableFuture&lt;RouteResult&gt;</code>
	 */
	public static ListenableFuture<RouteResult> createRouteResultAsync(PortalItem routeResultItem) {
    	// Static like the collection overload; no task instance or load is involved.
    	return RouteTaskImpl.b(routeResultItem);
	}

	/**
	 * Adds a listener to be notified when loading this object completes
	 * successfully or unsuccessfully.
	 * 
	 * @param listener the listener to be added
	 */
	@Override
	public void addDoneLoadingListener(Runnable listener) {
		mRouteTaskImpl.addDoneLoadingListener(listener);
	}

	/**
	 * Adds a listener to be notified when the load status of this object changes.
	 * 
	 * @param listener the listener to be added
	 */
	@Override
	public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
		mRouteTaskImpl.addLoadStatusChangedListener(listener);
	}

	/**
	 * Cancels loading this <code>RouteTask</code>.
	 */
	@Override
	public void cancelLoad() {
		mRouteTaskImpl.cancelLoad();
	}

	/**
	 * Gets the API key associated with this object.
	 * 
	 * @return the API key associated with this object
	 */
	@Override
	public String getApiKey() {
		return mRouteTaskImpl.getApiKey();
	}

	/**
	 * Returns the authentication credential used to access secured data.
	 * 
	 * @return the authentication credential
	 */
	@Override
	public Credential getCredential() {
		return mRouteTaskImpl.getCredential();
	}

	/**
	 * For internal use only.
	 * 
	 * @return a CoreRouteTask object
	 */
	public CoreRouteTask getInternal() {
		// Exposes the underlying native object; calls made on it do not go through this wrapper.
		return mRouteTaskImpl.b();
	}

	/**
	 * Gets the error from attempting to load this <code>RouteTask</code>.
	 * 
	 * @return an ArcGISRuntimeException object
	 */
	@Override
	public ArcGISRuntimeException getLoadError() {
		return mRouteTaskImpl.getLoadError();
	}

	/**
	 * Returns the current load status of the <code>RouteTask</code>.
	 * 
	 * @return LoadStatus the current load status of this <code>RouteTask</code>
	 */
	@Override
	public LoadStatus getLoadStatus() {
		return mRouteTaskImpl.getLoadStatus();
	}

	/**
	 * Gets the request configuration used for loading.
	 * 
	 * @return the request configuration used for loading
	 */
	@Override
	public RequestConfiguration getRequestConfiguration() {
		return mRouteTaskImpl.getRequestConfiguration();
	}

	/**
	 * Gets the route task info of this <code>RouteTask</code>.
	 * 
	 * @return a RouteTaskInfo object
	 */
	public RouteTaskInfo getRouteTaskInfo() {
		// Not cached in this class; each call asks the implementation again.
		return mRouteTaskImpl.d();
	}
	
	/**
	 * Returns the transportation network dataset used by this task.
	 * 
	 * @return the transportation network dataset
	 */
	public TransportationNetworkDataset getTransportationNetworkDataset() {
		return mRouteTaskImpl.e();
	}

	/**
	 * Gets the service URI used by this <code>RouteTask</code>.
	 * 
	 * @return the URI of the RouteTask service
	 */
	@Override
	public String getUri() {
		return mRouteTaskImpl.getUri();
	}

	/**
	 * Loads this object asynchronously.
	 */
	@Override
	public void loadAsync() {
		mRouteTaskImpl.loadAsync();
	}

	/**
	 * Removes a listener from being notified when this object completes loading
	 * successfully or unsuccessfully.
	 * 
	 * @param listener the listener to be removed
	 * @return true if the listener was found, false otherwise
	 */
	@Override
	public boolean removeDoneLoadingListener(Runnable listener) {
		return mRouteTaskImpl.removeDoneLoadingListener(listener);
	}

	/**
	 * Removes a listener from being notified when the load status of this
	 * object changes.
	 * 
	 * @param listener the listener to be removed
	 * @return true if the listener was found, false otherwise
	 */
	@Override
	public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
		return mRouteTaskImpl.removeLoadStatusChangedListener(listener);
	}

	/**
	 * Attempts to reload the <code>RouteTask</code>.
	 */
	@Override
	public void retryLoadAsync() {
		mRouteTaskImpl.retryLoadAsync();
	}

	/**
	 * Sets the API key used to access ArcGIS services.
	 * 
	 * @param apiKey the API key
	 */
	@Override
	public void setApiKey(String apiKey) {
		mRouteTaskImpl.setApiKey(apiKey);
	}

	/**
	 * Sets the authentication credential used to access secured data.
	 * 
	 * @param credential the authentication credential
	 */
	@Override
	public void setCredential(Credential credential) {
		mRouteTaskImpl.setCredential(credential);
	}

	/**
	 * Sets the request configuration used for loading.
	 * 
	 * @param request the request configuration
	 */
	@Override
	public void setRequestConfiguration(RequestConfiguration request) {
		mRouteTaskImpl.setRequestConfiguration(request);
	}

	/**
	 * Asynchronously solves the route based on the specified route parameters.
	 * 
	 * @param routeParameters parameters for solving a route
	 * @return a <code>ListenableFuture&lt;RouteResult&gt;</code>
	 */
	public ListenableFuture<RouteResult> solveRouteAsync(RouteParameters routeParameters) {
		// Returns a future right away; the result or the failure arrives through it.
		return mRouteTaskImpl.a(routeParameters);
	}

	/**
	 * Final and assigned in every constructor, so it is never null after construction and never
	 * replaced.
	 */
	private final RouteTaskImpl mRouteTaskImpl;

}
