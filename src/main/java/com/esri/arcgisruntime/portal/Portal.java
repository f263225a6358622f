package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.LicenseInfo;
import com.esri.arcgisruntime.impl.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.impl.concurrent.BackgroundExecutor;
import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.network.rest.portal.PortalRestRequest;
import com.esri.arcgisruntime.impl.network.rest.portal.ItemSearchRequest;
import com.esri.arcgisruntime.impl.network.rest.portal.GroupSearchRequest;
import com.esri.arcgisruntime.impl.network.rest.portal.GroupSearchPage;
import com.esri.arcgisruntime.impl.network.rest.portal.PortalInfoRequest;
import com.esri.arcgisruntime.impl.network.rest.portal.PortalUserRequest;
import com.esri.arcgisruntime.support.portal.JavaCorePortal;
import com.esri.arcgisruntime.support.portal.LocaleUtils;
import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.internal.security.AuthenticationManagerImpl;
import com.esri.arcgisruntime.internal.security.CredentialCacheImpl;
import com.esri.arcgisruntime.impl.event.listener.ListenerRunner;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.util.StringUtils;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CorePortal;
import com.esri.arcgisruntime.internal.jni.CorePortalInfo;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CorePortalInfoCallback;
import com.esri.arcgisruntime.internal.jni.RequestRequiredListener;
import com.esri.arcgisruntime.internal.concurrent.CallableFuture;
import com.esri.arcgisruntime.impl.loadable.LoadableHelper;
import com.esri.arcgisruntime.internal.io.request.portal.UrlUtils;
import com.esri.arcgisruntime.support.request.RequestUtils;
import com.esri.arcgisruntime.io.HttpResponseException;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.security.AuthenticationChallenge;
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse;
import com.esri.arcgisruntime.security.AuthenticationManager;
import com.esri.arcgisruntime.security.AuthenticationType;
import com.esri.arcgisruntime.security.CertificateCredential;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.security.CredentialChangedEvent;
import com.esri.arcgisruntime.security.CredentialChangedListener;
import com.esri.arcgisruntime.security.OAuthConfiguration;
import com.esri.arcgisruntime.security.OAuthTokenCredential;
import com.esri.arcgisruntime.security.UserCredential;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;

/**
 * A portal represents an ArcGIS Server Portal.
 * <p>
 * The {@code Portal} object is used as the entry point for accessing portal items. It is constructed from either an
 * ArcGIS Online or an ArcGIS Portal URL.
 * </p>
 */
public final class Portal implements Loadable, RemoteResource {

  private static final WrapperCache.WrapperCallback<CorePortal, Portal> WRAPPER_CALLBACK = new WrapperCache.WrapperCallback<CorePortal, Portal>() {
    @Override
    public Portal create(CorePortal corePortal) {
      // This wraps an existing CorePortal. The last argument, false, keeps the constructor from
      // registering the wrapper with WRAPPER_CACHE itself.
      return new Portal(corePortal.getUrl(), false, corePortal, false);
    }
  };

  /**
   * The maximum number of results to include when fetching basemaps.
   */
  private static final int FETCH_METHOD_RESULTS_LIMIT = 25;

  /**
   * The cache of Portal wrapper objects, keyed on internal Portal object.
   */
  private static final WrapperCache<CorePortal, Portal> WRAPPER_CACHE = new WrapperCache<>(WRAPPER_CALLBACK);

  /**
   * The list of PendingRequests which have not yet been completed.
   */
  private final List<CoreRequest> mPendingRequests = new ArrayList<>();

  private final LoadableHelper mLoadableInner;
  private final JavaCorePortal mJavaCorePortal;
  private final String mPortalUrl;
  private final String mSharingUrl;
  private String mCulture = LocaleUtils.getCurrentCulture();
  /**
   * A CopyOnWriteArrayList, so notifications can iterate while other threads add or remove
   * listeners.
   */
  private final List<ListenerRunner<CredentialChangedListener, CredentialChangedEvent>> mCredentialChangedRunners = new CopyOnWriteArrayList<>();

  /**
   * The corePortal configuration data.
   */
  private final CorePortal mCorePortal;

  /**
   * The implementation for handling requests.
   */
  private final RequestHandler mRequestHandler = new RequestHandler();

  /**
   * This stays null until authenticate fetches it. Several getters treat null as "not loaded".
   */
  private PortalInfo mPortalInfo;
  private PortalUser mPortalUser;
  private Credential mCredential;
  /**
   * Used only for HTTP or certificate authentication, and only when the portal is version 3.5 or
   * later, supports OAuth, and has an OAuthConfiguration.
   */
  private boolean mForceOAuth;
  /**
   * Combined with a PRIVATE access setting, this decides whether the TOKEN path looks for a
   * credential.
   */
  private boolean mLoginRequired;
  private RequestConfiguration mRequestConfiguration;

  /**
   * Creates the java wrapper for a native (c++) CorePortal.
   *
   * @return the Java representation of a CorePortal
   */
  public static Portal createFromInternal(CorePortal corePortal) {
    // A null input returns null without touching the cache.
    return (corePortal != null) ? WRAPPER_CACHE.get(corePortal) : null;
  }

  /**
   * Authenticates this portal.
   */
  private void authenticate() throws IOException {

    // The key is computed before the try so the catch block can use it. It is null when mPortalUrl
    // is not a valid URL.
    String portalUrlKey = getUrlKey(mPortalUrl);
    AuthenticationType authType;
    OAuthConfiguration oauthConfig = null;
    try {
      AuthenticationType securityInfo = com.esri.arcgisruntime.internal.security.ServerSecurity.c(getUri());
      authType = com.esri.arcgisruntime.internal.security.ServerSecurity.a(getUri(), true);

      // HTTP authentication with no credential tries the credential store first. If that gives
      // nothing, a challenge is issued with a synthetic 401; when no handler answers, that 401 is
      // thrown and the load fails.
      if (authType == AuthenticationType.HTTP && mCredential == null) {
        // if provider is Generic HTTP,
        // check stored credentials
        loadStoredCredential();

        // if no cached credential exists, handle the authentication challenge
        if (mCredential == null) {
          handleAuthenticationChallenge(AuthenticationChallenge.Type.USER_CREDENTIAL_CHALLENGE,
              new HttpResponseException(401, "Unauthorized access"));
        }
      } else if (authType == AuthenticationType.CERTIFICATE && securityInfo == null && mCredential == null) {
        // otherwise, check stored credentials and then issue client certificate authentication challenge
        loadStoredCredential();

        // Certificate authentication is challenged only when j.c gave no security info for the
        // URI, which mirrors the HTTP branch above.
        if (mCredential == null) {
          // no certificate was set on the request, and we don't have one in cache
          handleAuthenticationChallenge(AuthenticationChallenge.Type.CERTIFICATE_CHALLENGE,
              new HttpResponseException(403, "Forbidden"));
        }
      }
      // request the portal info based on the (possible) credentials we *do* currently have
      mPortalInfo = fetchPortalInfo(false, null);

      // This runs after every fetchPortalInfo in this method; keep it paired with the fetch when
      // reordering.
      com.esri.arcgisruntime.impl.thread.InterruptCheck.a();

      // look for an OAuth configuration for this portal
      try {
        // A malformed URL leaves oauthConfig null, which turns off both the OAuth challenge and
        // the forced-OAuth step below.
        oauthConfig = AuthenticationManager.getOAuthConfiguration(mPortalUrl);
      } catch (MalformedURLException e) {
        // Nothing to be done
      }
    } catch (IOException e) {
      // if authentication failed, remove the credential from the cache
      if (mCredential != null && portalUrlKey != null) {
        // Removal happens only for IOException failures. It needs both a credential and a key;
        // with a malformed portal URL the key is null and nothing is removed.
        CredentialCacheImpl.getInstance().removeCredential(portalUrlKey, mCredential);
      }

      // re-throw the IOException to notify this portal failed authentication
      throw e;
    }

    // if using a token lets try using it to authenticate and get the portal info
    if (authType == AuthenticationType.TOKEN) {
      // At this point mPortalInfo is non-null, because fetchPortalInfo either returned a value or
      // threw. A credential is looked for only when the portal is private or mLoginRequired is
      // set.
      if (mCredential == null
          && (mPortalInfo.getAccess() == PortalInfo.Access.PRIVATE || mLoginRequired)) {

        // our portal is private or login required is set and we don't have a credential yet
        // so check for stored credentials
        loadStoredCredential();

        if (mCredential == null) {
          // start by issuing the credential challenge
          // if our portal supports oauth
          // and if we have oauth configuration data
          // handle the authentication challenge with oauth
          AuthenticationChallenge.Type challengeType = AuthenticationChallenge.Type.USER_CREDENTIAL_CHALLENGE;
          // The OAuth challenge is used only when the portal reports OAuth support and an
          // OAuthConfiguration is registered for mPortalUrl. Otherwise the user is asked for a
          // username and password.
          if (mPortalInfo.isSupportsOAuth() && oauthConfig != null) {
            challengeType = AuthenticationChallenge.Type.OAUTH_CREDENTIAL_CHALLENGE;
          }
          handleAuthenticationChallenge(challengeType, com.esri.arcgisruntime.internal.security.ServerSecurity.a());
        }
      }

      // update portal info with new credentials
      mPortalInfo = fetchPortalInfo(true, null);

      // seeing as we have an Oauth Token here it is safe to set whether the token can be exchanged or not here
      if (mCredential instanceof OAuthTokenCredential && supportsRefreshTokenExchange()) {
        ((OAuthTokenCredential) mCredential).setCanExchangeRefreshToken(true);
      }

      com.esri.arcgisruntime.impl.thread.InterruptCheck.a();
    }

    // if we're using username/password or certificate authentication, generate an OAuth cred token
    if ((authType == AuthenticationType.HTTP || authType == AuthenticationType.CERTIFICATE) && mForceOAuth
        && isOAuthVersionSupported() && mPortalInfo.isSupportsOAuth() && oauthConfig != null) {
      // get a token response (prompts the user for credentials)
      String oAuthTokenString = requestOAuthToken();
      // requestOAuthToken returns null when the challenge is not continued with a credential. In
      // that case the portal info from the earlier fetch is kept.
      if (StringUtils.isNotEmpty(oAuthTokenString)) {
        // update portal info with new credentials
        mPortalInfo = fetchPortalInfo(true, oAuthTokenString);

        com.esri.arcgisruntime.impl.thread.InterruptCheck.a();
      }
    }

    // now attempt to load the portal user
    if (mCredential != null) {
      // The user is fetched only when a credential exists, so anonymous access leaves mPortalUser
      // null.
      mPortalUser = fetchPortalUser();

      // Extract the username of the authenticated user into the Credential, if possible.
      if (StringUtils.isEmpty(mCredential.getUsername())) {
        // Only UserCredential and CertificateCredential get the username copied back. Other
        // credential types keep their own.
        if (mCredential instanceof UserCredential) {
          ((UserCredential) mCredential).setUsername(mPortalUser.getUsername());
        } else if (mCredential instanceof CertificateCredential) {
          ((CertificateCredential) mCredential).getInternal().setUsername(mPortalUser.getUsername());
        }
      }
    }
  }

  /**
   * Asynchronously load login type for this portal containing URL.
   * <p>
   * The "login type" refers to which type of login would be used by the app
   * -- whether one of OAuth, client certificate (PKI), username/password,
   * or unknown.
   * </p>
   * The returned future will be completed with results, or an exception if the operation
   * fails.
   *
   * @param url of the portal.
   * @return a Future returning a enum-based LoginType.
   */

  public static ListenableFuture<LoginType> fetchLoginTypeForUrlAsync(String url) {
    // The argument check runs on the calling thread, before the task is queued.
    Preconditions.checkNotEmpty(url, "url");

    final CallableFuture<LoginType> future = new CallableFuture<>(
        new Callable<LoginType>() {
          @Override
          public LoginType call() throws IOException {
            // This runs on the executor, so I/O failures reach the caller through the future.
            return determineLoginType(url);
          }
        });
    BackgroundExecutor.getExecutor().execute(future);
    return future;
  }

  /**
   * Constructs a new Future for async authentication of this Portal.
   */
  private ListenableFuture<Void> authenticateAsync() {
    final CallableFuture<Void> future = new CallableFuture<>(new Callable<Void>() {

      @Override
      public Void call() throws IOException {
        authenticate();

        // returning null here is fine. The future only signals when authentication ends.
        return null;
      }
    });

    // This translates the outcome of authenticate() into the core portal and mJavaCorePortal. It
    // is attached before the future is queued at the execute call below.
    future.addDoneListener(new Runnable() {
      @Override
      public void run() {

        Throwable e = null;
        try {
          // The future is already done here, so get() returns at once or throws.
          future.get();
        } catch (Exception e1) {
          e = e1;
          if (e instanceof ExecutionException) {
            // The real failure is the cause of the ExecutionException, and that cause is what gets
            // reported to the core portal and the load error.
            e = e1.getCause();
          }
        }

        // only update status if it was not cancelled.
        if (!future.isCancelled()) {
          // The success branch can rely on mPortalInfo being set, because authenticate() returns
          // normally only after at least one fetchPortalInfo.
          if (e == null) {
            CorePortalInfo portalInfoCopy = new CorePortalInfo(
                mPortalInfo.toJson());
            mCorePortal.setPortalInfo(portalInfoCopy, null);
          } else {
            mCorePortal.setPortalInfo(null, e);
          }
          // A null here marks a successful load.
          mJavaCorePortal.setLoadError(e);
        }
      }
    });

    BackgroundExecutor.getExecutor().execute(future);

    return future;
  }

  /**
   * Executes a REST "Post request" on the portal.
   *
   * @param relativeUrl relative URL for the request
   * @return response
   */
  private String executePost(String relativeUrl) throws IOException {
    LocaleUtils.checkPortal(this);
    final PortalRestRequest request = new PortalRestRequest(this, relativeUrl, true);
    return request.d();
  }

  /**
   * Executes a REST request on the portal.
   *
   * @param relativeUrl relative URL for the request
   * @return response
   */
  private String executeRequest(String relativeUrl) throws IOException {
    LocaleUtils.checkPortal(this);
    final PortalRestRequest request = new PortalRestRequest(this, relativeUrl, false);
    return request.d();
  }

  /**
   * Issues an OAuth credential challenge to request an OAuth token for this Portal from the user.
   * <p>
   * Only returns a token if the user successfully authenticates.
   * </p>
   */
  private String requestOAuthToken() {
    final AuthenticationChallenge authenticationChallenge = new AuthenticationChallenge(
        AuthenticationChallenge.Type.OAUTH_CREDENTIAL_CHALLENGE, com.esri.arcgisruntime.internal.security.ServerSecurity.a(), this, 0, null,
        false, true);
    // The PKCE flag comes from the current portal info and is false if none has been fetched yet.
    authenticationChallenge.setPKCESupported(isPKCESupported());
    final AuthenticationChallengeResponse response = AuthenticationManagerImpl.issueChallenge(authenticationChallenge);
    if (response != null && response.getAction() == AuthenticationChallengeResponse.Action.CONTINUE_WITH_CREDENTIAL) {
      // The cast assumes that a CONTINUE_WITH_CREDENTIAL response to an OAuth challenge always
      // carries an OAuthTokenCredential.
      return ((OAuthTokenCredential) response.getParam()).getAccessToken();
    }
    return null;
  }

  /**
   * Ensure that a Credential can be set for this Portal. A Credential can only be set
   * before a Portal is loaded.
   */
  private void ensureCredentialMutable() {
    // A portal that loaded with no credential can still be given one. Only a LOADED portal that
    // already has a credential rejects a change.
    if (mCredential != null && getLoadStatus() == LoadStatus.LOADED) {
      // already set and loaded
      throw new IllegalStateException("Cannot change Credential after Portal is loaded");
    }
  }

  /**
   * Adds a listener for receiving changes in the Credential property.
   *
   * @param credentialChangedListener a credential changed listener
   */
  public void addCredentialChangedListener(CredentialChangedListener credentialChangedListener) {
    Preconditions.checkNotNull(credentialChangedListener, "credentialChangedListener");
    mCredentialChangedRunners.add(new ListenerRunner<CredentialChangedListener, CredentialChangedEvent>(
        credentialChangedListener) {
      @Override
      protected void handle(CredentialChangedEvent event) {
        getListener().credentialChanged(event);
      }
    });
  }

  @Override
  public void addDoneLoadingListener(Runnable doneLoadingListener) {
    mLoadableInner.addDoneLoadingListener(doneLoadingListener);
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
    mLoadableInner.addLoadStatusChangedListener(loadStatusChangedListener);
  }

  @Override
  public void cancelLoad() {
    mLoadableInner.cancelLoad();
  }

  /**
   * Fetches basemap layers for this portal. The future completes when it has determined the basemaps for the portal.
   *
   * @return a Future for querying for basemaps for the portal
   */
  public ListenableFuture<List<Basemap>> fetchBasemapsAsync() {
    final CallableFuture<List<Basemap>> future = new CallableFuture<>(
        () -> {
          LocaleUtils.checkPortal(Portal.this);
          // The group queries come from mPortalInfo, so they reflect the most recent fetch made
          // during authenticate.
          final String portalQuery = mPortalInfo.getBasemapGalleryGroupQuery();
          return fetchBasemaps(portalQuery);
        });
    BackgroundExecutor.getExecutor().execute(future);
    return future;
  }

  /**
   * Fetches developer basemap layers for this portal. The future completes when it has determined the developer
   * basemaps for the portal.
   *
   * @return a Future for querying for developer basemaps.
   */
  public ListenableFuture<List<Basemap>> fetchDeveloperBasemapsAsync() {

    final CallableFuture<List<Basemap>> future = new CallableFuture<>(
        () -> {
          LocaleUtils.checkPortal(Portal.this);
          final String portalQuery = mPortalInfo.getDeveloperBasemapGalleryGroupQuery();
          return fetchBasemaps(portalQuery);
        });
    BackgroundExecutor.getExecutor().execute(future);
    return future;
  }

  /**
   * Asynchronously fetches the featured groups for this portal.
   *
   * @return future returning a list of featured portal groups
   */
  public ListenableFuture<List<PortalGroup>> fetchFeaturedGroupsAsync() {
    final CallableFuture<List<PortalGroup>> future = new CallableFuture<>(
        new Callable<List<PortalGroup>>() {
          @Override
          public List<PortalGroup> call() throws IOException {
            return fetchFeaturedGroups();
          }
        });
    BackgroundExecutor.getExecutor().execute(future);
    return future;
  }

  /**
   * Fetches featured items for this portal. The future completes when it has determined the featured items for
   * the portal.
   *
   * @return a Future for querying for featured items for the portal
   */
  public ListenableFuture<List<PortalItem>> fetchFeaturedItemsAsync() {
    final CallableFuture<List<PortalItem>> future = new CallableFuture<>(
        () -> {
          LocaleUtils.checkPortal(Portal.this);
          final String portalQuery = mPortalInfo.getFeaturedItemsGroupQuery();
          return fetchGroupItems(portalQuery);
        });
    BackgroundExecutor.getExecutor().execute(future);
    return future;

  }

  /**
   * Fetches home page featured content for this portal. The future completes when it has determined the featured items
   * for the portal.
   *
   * @return a Future for querying for home page featured content for the portal
   */
  public ListenableFuture<List<PortalItem>> fetchHomePageFeaturedContentAsync() {
    final CallableFuture<List<PortalItem>> future = new CallableFuture<>(
        () -> {
          LocaleUtils.checkPortal(Portal.this);
          final String portalQuery = mPortalInfo.getHomePageFeaturedContentGroupQuery();
          return fetchGroupItems(portalQuery);
        });
    BackgroundExecutor.getExecutor().execute(future);
    return future;  }

  /**
   * Fetches license info for this portal.
   *
   * @return a Future for querying for license info for the portal
   */
  public ListenableFuture<LicenseInfo> fetchLicenseInfoAsync()
  {
    // License info is delegated to the core portal rather than queued on the executor the other
    // fetches use.
    return new CoreTaskFuture<LicenseInfo>(mCorePortal.fetchLicenseInfoAsync()) {
      @Override protected LicenseInfo convertResult(CoreElement coreElement) {
        return LicenseInfo.createFromInternal(coreElement.getLicenseInfo());
      }
    };
  }

  /**
   * Fetches styles for this portal. The future completes when it has determined the styles items for the portal.
   *
   * @return a Future for querying for style items for the portal
   */
  public ListenableFuture<List<PortalItem>> fetchStylesAsync() {

    final CallableFuture<List<PortalItem>> future = new CallableFuture<>(
        () -> {
          LocaleUtils.checkPortal(Portal.this);
          final String portalQuery = mPortalInfo.getStylesGroupQuery();
          return fetchGroupItems(portalQuery);
        });
    BackgroundExecutor.getExecutor().execute(future);
    return future;
  }

  /**
   * Fetches symbol set items for this portal. The future completes when it has determined the symbol sets for
   * the portal.
   *
   * @return a Future for querying for symbol set items.
   */
  public ListenableFuture<List<PortalItem>> fetchSymbolSetsAsync() {

    final CallableFuture<List<PortalItem>> future = new CallableFuture<>(
        () -> {
          LocaleUtils.checkPortal(Portal.this);
          final String portalQuery = mPortalInfo.getSymbolSetsGroupQuery();
          return fetchGroupItems(portalQuery);
        });
    BackgroundExecutor.getExecutor().execute(future);
    return future;
  }

  /**
   * Fetches vector basemap layers for this portal. The future completes when it has determined the basemaps for the
   * portal.
   *
   * @return a Future for querying for basemaps for the portal
   */
  public ListenableFuture<List<Basemap>> fetchVectorBasemapsAsync() {

    final CallableFuture<List<Basemap>> future = new CallableFuture<>(
        () -> {
          LocaleUtils.checkPortal(Portal.this);
          final String portalQuery = mPortalInfo.getVectorBasemapGalleryGroupQuery();
          return fetchBasemaps(portalQuery);
        });
    BackgroundExecutor.getExecutor().execute(future);
    return future;
  }

  /**
   * Finds or searches portal groups by the given portal query parameters.
   *
   * @param queryParameters query parameters to be used for searching
   * @return a Future for querying PortalGroups after the corePortal groups are determined from the server
   */
  public ListenableFuture<PortalQueryResultSet<PortalGroup>> findGroupsAsync(
      PortalQueryParameters queryParameters) {
    Preconditions.checkNotNull(queryParameters, "queryParameters");
    final CallableFuture<PortalQueryResultSet<PortalGroup>> future = new CallableFuture<>(
        new Callable<PortalQueryResultSet<PortalGroup>>() {
          @Override
          public PortalQueryResultSet<PortalGroup> call() throws IOException {
            return findGroups(queryParameters);
          }
        });
    BackgroundExecutor.getExecutor().execute(future);
    return future;
  }

  /**
   * Finds or searches portal items by the given portal query parameters.
   *
   * @param queryParameters query parameters to be used for searching
   * @return a Future for querying portal items after the corePortal items are determined from the server
   */
  public ListenableFuture<PortalQueryResultSet<PortalItem>> findItemsAsync(
      PortalQueryParameters queryParameters) {
    Preconditions.checkNotNull(queryParameters, "queryParameters");
    final CallableFuture<PortalQueryResultSet<PortalItem>> future = new CallableFuture<>(
        new Callable<PortalQueryResultSet<PortalItem>>() {
          @Override
          public PortalQueryResultSet<PortalItem> call() throws IOException {
            return findItems(queryParameters);
          }
        });
    BackgroundExecutor.getExecutor().execute(future);
    return future;
  }

  @Override
  public Credential getCredential() {
    return mCredential;
  }

  /**
   * Gets the culture property. See {@link #setCulture(String)} for details. Use of this property is optional.
   *
   * @return the culture string, described as a language code ({@code de}), a language code dash country code
   * ({@code en-us}), or a blank string ({@code ""})
   */
  public String getCulture() {
    return mCulture;
  }

  /**
   * Returns the internal CorePortal object.
   *
   * @return internal portal object
   */
  public CorePortal getInternal() {
    return mCorePortal;
  }

  @Override
  public ArcGISRuntimeException getLoadError() {
    return ArcGISRuntimeException.createFromInternal(mJavaCorePortal.getLoadError());
  }

  @Override
  public LoadStatus getLoadStatus() {
    return mLoadableInner.getLoadStatus();
  }

  /**
   * Gets the information about the portal. This is only available once the portal has been loaded.
   *
   * @return portal information after portal is loaded
   */
  public PortalInfo getPortalInfo() {
    return mPortalInfo;
  }

  @Override
  public RequestConfiguration getRequestConfiguration() {
    return mRequestConfiguration;
  }

  /**
   * Gets the URL of the Portal's "Sharing" API, ending in {@code /sharing/rest}, for accessing the Portal's shared
   * items.
   *
   * @return the Portal sharing URL
   */
  public String getSharingUrl() {
    // Both URLs are passed through j.g only after loaded portal info reports allSsl. Before that
    // they are returned as normalised.
    return applyAllSslUrl(mSharingUrl);
  }

  /**
   * Gets the URI that has been set for this Portal.
   *
   * @return the URI set for this Portal
   */
  @Override
  public String getUri() {
    return applyAllSslUrl(mPortalUrl);
  }

  /**
   * Gets the portal user for the authenticated user, or null if the user has not been authenticated
   * successfully. This will be null if the portal is not loaded.
   *
   * @return the portal user for authenticated user
   */
  public PortalUser getUser() {
    return mPortalUser;
  }

  /**
   * Gets a boolean indicating if login is required to access the portal.
   *
   * @return login required property
   */
  public boolean isLoginRequired() {
    return mLoginRequired;
  }

  /**
   * Gets a boolean indicating if PKCE is supported.
   *
   * @return PKCE supported property
   */
  public boolean isPKCESupported() {
    // This returns false until portal info has been fetched.
    return (mPortalInfo != null) ? mPortalInfo.isPKCESupported() : false;
  }

  @Override
  public void loadAsync() {
    mLoadableInner.loadAsync();
  }

  /**
   * Posts a request to the Portal's REST API.
   *
   * @param relativeUrl the relative URL to the REST request
   * @return a Future for getting the JSON response of the POST request
   */
  public ListenableFuture<String> postRequestAsync(final String relativeUrl) {
    final CallableFuture<String> future = new CallableFuture<>(new Callable<String>() {
      @Override
      public String call() throws IOException {
        return executePost(relativeUrl);
      }
    });
    BackgroundExecutor.getExecutor().execute(future);
    return future;
  }

  /**
   * Removes credential changed listener so that no callbacks are received.
   *
   * @param credentialChangedListener a credential changed listener
   * @return true if successful, otherwise, false is returned
   */
  public boolean removeCredentialChangedListener(CredentialChangedListener credentialChangedListener) {
    Preconditions.checkNotNull(credentialChangedListener, "credentialChangedListener");
    for (ListenerRunner<CredentialChangedListener, CredentialChangedEvent> r : mCredentialChangedRunners) {
      // Matching is by identity, not equals. If the same listener was added twice it has two
      // runners, and each call removes only the first one found.
      if (r.getListener() == credentialChangedListener) {
        return mCredentialChangedRunners.remove(r);
      }
    }
    return false;
  }

  @Override
  public boolean removeDoneLoadingListener(Runnable doneLoadingListener) {
    return mLoadableInner.removeDoneLoadingListener(doneLoadingListener);
  }

  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
    return mLoadableInner.removeLoadStatusChangedListener(loadStatusChangedListener);
  }

  @Override
  public void retryLoadAsync() {
    mLoadableInner.retryLoadAsync();
  }

  /**
   * Sends a request to the Portal's REST API.
   *
   * @param relativeUrl the relative URL to the REST request
   * @return a Future for getting the JSON response of the request
   */
  public ListenableFuture<String> sendRequestAsync(final String relativeUrl) {
    final CallableFuture<String> future = new CallableFuture<>(new Callable<String>() {
      @Override
      public String call() throws IOException {
        return executeRequest(relativeUrl);
      }
    });
    BackgroundExecutor.getExecutor().execute(future);
    return future;
  }

  @Override
  public void setCredential(Credential credential) {

    Preconditions.checkNotNull(credential, "credential");

    // The first credential always notifies listeners. A later one notifies only when it is not
    // equal to the current credential.
    boolean shouldNotifyListeners = true;
    if (mCredential != null) {
      shouldNotifyListeners = !mCredential.equals(credential);
    }

    // ensure the mutability of our credential
    ensureCredentialMutable();

    mCredential = credential;

    // trigger the notifications on the credential changed listeners last
    // if we have any listeners that is
    if (shouldNotifyListeners && !mCredentialChangedRunners.isEmpty()) {
      final CredentialChangedEvent c = new CredentialChangedEvent(this, mCredential);
      // Listeners run synchronously on the caller's thread and already see the new credential.
      // Iterating a CopyOnWriteArrayList works on a snapshot, so adding or removing listeners
      // during dispatch only affects later events.
      for (ListenerRunner<CredentialChangedListener, CredentialChangedEvent> runner : mCredentialChangedRunners) {
        runner.run(c);
      }
    }
  }

  /**
   * Sets the culture (locale, language) of the content to be returned. The string is described as a language code
   * (de), a language-country code (en-us), or a blank string ("").
   *
   * @param culture the culture string
   */
  public void setCulture(String culture) {
    mCulture = culture;
  }

  /**
   * Sets a boolean indicating whether to force the OAuth workflow before establishing credentials with portal when
   * using HTTP or certificate authentication. The default is false.
   *
   * @param forceOAuth boolean indicating whether to force the OAuth workflow before establishing credentials with
   * portal if using HTTP
   */
  public void setForceOAuth(boolean forceOAuth) {
    mForceOAuth = forceOAuth;
  }

  /**
   * Sets a boolean indicating if login is required to access the portal.
   *
   * @param loginRequired boolean indicating login is required to access the portal
   */
  public void setLoginRequired(boolean loginRequired) {
    mLoginRequired = loginRequired;
  }

  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    mRequestConfiguration = requestConfiguration;
  }

  /**
   * Creates a portal. The portal will not be loaded until {@link #loadAsync} is called.
   * <p>
   * To connect authenticated, {@link Portal#setCredential(Credential)} must be set before {@link #loadAsync()} is
   * called.
   * </p>
   *
   * @param portalUrl the URL of the ArcGIS Online or ArcGIS Portal
   * @see #setCredential(Credential)
   * @see #loadAsync()
   */
  public Portal(String portalUrl) {
    this(portalUrl, false);
  }

  /**
   * Creates a portal that may require login. The portal will not be loaded until {@link #loadAsync} is called.
   *
   * @param portalUrl     the URL of the ArcGIS Online or ArcGIS Portal
   * @param loginRequired boolean indicating if login is required to access the portal
   */
  public Portal(String portalUrl, boolean loginRequired) {
    this(portalUrl, loginRequired, null, true);
  }

  /**
   * Fetches basemap layers for this portal. Makes a blocking HTTP call to the Portal to fetch basemaps.
   */
  private List<Basemap> fetchBasemaps(String basemapGalleryGroupQuery) throws IOException {

    final List<Basemap> basemaps = new ArrayList<>(FETCH_METHOD_RESULTS_LIMIT);
    if (basemapGalleryGroupQuery != null) {

      // make a PortalQueryParam with the info from portal's basemapGalleryGroupQuery
      final PortalQueryParameters basemapGalleryGroup = new PortalQueryParameters(
          basemapGalleryGroupQuery);
      // get basemap gallery group
      final List<PortalGroup> queryResults = findGroups(basemapGalleryGroup).getResults();
      // Only the first matching group is used, and only the first page of up to
      // FETCH_METHOD_RESULTS_LIMIT web maps is read. The nextQuery is not followed.
      if (queryResults.size() > 0) {
        // with the portal group, use the id to find the items available in group
        final String basemapGalleryGroupId = queryResults.get(0).getGroupId();
        final PortalQueryParameters queryParameters = new PortalQueryParameters();
        // Unlike fetchGroupItems, basemap lookups are restricted to WEBMAP items.
        queryParameters.setQuery(PortalItem.Type.WEBMAP, basemapGalleryGroupId, null);
        queryParameters.setLimit(FETCH_METHOD_RESULTS_LIMIT);

        final PortalQueryResultSet<PortalItem> basemapItems = findItems(queryParameters);
        // for each basemap item create a basemap add to basemaps list
        for (PortalItem item : basemapItems.getResults()) {
          Basemap basemap = new Basemap(item);
          basemaps.add(basemap);
        }
      }
    }
    // Callers get a read-only list, which is empty when the query is null or no group matches.
    return Collections.unmodifiableList(basemaps);
  }

  private static LoginType determineLoginType(String uri) throws IOException {

    AuthenticationType atype = com.esri.arcgisruntime.internal.security.ServerSecurity.a(uri, false);

    switch(atype) {
    case HTTP:
      return LoginType.USERNAME_PASSWORD;
    case NONE:
    case TOKEN:
      // The temporary Portal is only used to fetch portal info, with a null culture. Its public
      // constructor still registers it in WRAPPER_CACHE.
      Portal portal = new Portal(uri);
      PortalInfoRequest pi = new PortalInfoRequest(portal,null,true,null);
      PortalInfo portalInfo = pi.d();
      if (portalInfo.isSupportsOAuth())
        return LoginType.OAUTH;
      // NONE and TOKEN portals without OAuth support fall back to username and password.
      return LoginType.USERNAME_PASSWORD;
    case CERTIFICATE:
      return LoginType.CLIENT_CERTIFICATE;
    default:
      // Any other AuthenticationType maps to UNKNOWN.
      return LoginType.UNKNOWN;
    }
  }

  /**
   * Returns the internal (java) representation of the CorePortal.
   */
  JavaCorePortal getJavaCorePortal() {
    return mJavaCorePortal;
  }

  /**
   * Fetches the items of the first group matching the given group query, synchronously.
   */
  private List<PortalItem> fetchGroupItems(String groupQuery) throws IOException {
    List<PortalItem> groupItems;
    // A null group query, or no matching group, gives an empty list.
    if (groupQuery == null) {
      groupItems = new ArrayList<>(0);
    } else {
      final List<PortalGroup> queryResults = findGroups(new PortalQueryParameters(groupQuery)).getResults();
      if (queryResults.size() == 0) {
        return new ArrayList<>(0);
      }
      // with the portal group, use the id to find the items available in group
      final PortalQueryParameters queryParameters = new PortalQueryParameters();
      queryParameters.setQueryForItemsInGroup(queryResults.get(0).getGroupId());
      queryParameters.setLimit(FETCH_METHOD_RESULTS_LIMIT);
      groupItems = findItems(queryParameters).getResults();
    }
    return Collections.unmodifiableList(groupItems);
  }

  /**
   * Creates a portal, optionally wrapping an existing CorePortal. The portal will not be loaded until
   * {@link #loadAsync} is called.
   *
   * @param portalUrl     the URL of the ArcGIS Online or ArcGIS Portal
   * @param loginRequired boolean indicating if login is required to access the portal.
   */
  private Portal(String portalUrl, boolean loginRequired, CorePortal portalPointer, boolean hasCaiID) {

    Preconditions.checkNotEmpty(portalUrl, "portalUrl");

    // The URL is normalised first, so the sharing URL never ends up with "/sharing/rest" twice.
    mPortalUrl = normalizeUrl(portalUrl);
    mLoginRequired = loginRequired;

    mSharingUrl = new StringBuilder(mPortalUrl).append("/sharing/rest").toString();

    mJavaCorePortal = new JavaCorePortal();
    // Every load request runs the whole authenticate() sequence on the executor.
    mLoadableInner = new LoadableHelper(this, mJavaCorePortal, request -> {
      com.esri.arcgisruntime.concurrent.ListenableFuture<Void> loadTask = authenticateAsync();
      if (loadTask != null) {
        RequestUtils.trackRequest(request, loadTask, mPendingRequests);
      }
    });

    // Both listener fields below are registered here even though they are declared after this
    // constructor; field initialisers run before the constructor body, so they are already
    // non-null at this point.
    if (portalPointer == null) {
      mCorePortal = new CorePortal(mPortalUrl);
    } else {
      mCorePortal = portalPointer;
    }

    // set Portal request required handler
    mCorePortal.setRequestRequiredListener(mCorePortalRequestRequiredCallbackListener);

    // set Portal info handler
    mCorePortal.setPortalInfoListener(mCorePortalInfoCallbackListener);

    // if we want to add this portal to the internal cache
    if (hasCaiID) {
      // Only the public constructors pass true here; wrappers created through WRAPPER_CALLBACK do
      // not register themselves.
      WRAPPER_CACHE.put(mCorePortal, this);
    }
  }

  /**
   * Listener for requests that the core portal needs to have handled.
   */
  private final RequestRequiredListener mCorePortalRequestRequiredCallbackListener = new RequestRequiredListener() {
    @Override
    public void handle(CoreRequest request) {
      onPortalRequestRequired(request);
    }
  };

  /**
   * Listener for changes to Portal.
   */

  private final CorePortalInfoCallback mCorePortalInfoCallbackListener = new CorePortalInfoCallback() {

    @Override
    public void a() {
      // Hand the loaded portal info to the core portal.
      if (getLoadStatus() == LoadStatus.LOADED) {
        // The core portal receives a fresh CorePortalInfo built from JSON, not the Java PortalInfo
        // itself. If the portal is not loaded, the done listener in authenticateAsync delivers the
        // info once loading ends.
        mCorePortal.setPortalInfo(new CorePortalInfo(mPortalInfo.toJson()), null);
      } else {
        // If this Portal is not loaded yet, start loading.
        loadAsync();
      }
    }
  };

  /**
   * Fetches the featured groups for this portal, synchronously.
   *
   * @return a list of featured {@code PortalGroup}s
   */
  private List<PortalGroup> fetchFeaturedGroups() throws IOException {
    final List<PortalGroup> featuredGroups = new ArrayList<>(FETCH_METHOD_RESULTS_LIMIT);
    LocaleUtils.checkPortal(Portal.this);
    // Each query asks only for the slots still free. For example, with a limit of 25, if the first
    // query returns 10 groups the second asks for 15, and the loop stops once 25 or more have been
    // collected.
    for (final String featuredGroupQuery : mPortalInfo.getFeaturedGroupsQueries()) {
      final PortalQueryParameters queryParameters = new PortalQueryParameters(
          featuredGroupQuery,
          FETCH_METHOD_RESULTS_LIMIT - featuredGroups.size());
      final PortalQueryResultSet<PortalGroup> queryResults = findGroups(queryParameters);
      featuredGroups.addAll(queryResults.getResults());

      // break when we have sufficient results
      if (featuredGroups.size() >= FETCH_METHOD_RESULTS_LIMIT) {
        break;
      }
    }

    // return an unmodifiable list
    return Collections.unmodifiableList(featuredGroups);
  }

  /**
   * Checks whether the OAuth version is supported.
   * @return {@code true} if the version is valid and >= 3.5; {@code false} otherwise
   */
  private boolean isOAuthVersionSupported() {
    final String version = getCurrentVersion();
    // Without portal info the version is null, so this returns false. Otherwise it requires
    // version 3.5 or later.
    return StringUtils.isNotEmpty(version) && StringUtils.compareVersions(version, "3.5") >= 0;
  }

  /**
   * Checks whether this portal supports exchange of refresh tokens.
   * @return {@code true} if this portal supports exchange of refresh tokens; {@code false} otherwise
   */
  private boolean supportsRefreshTokenExchange() {
    final String url = com.esri.arcgisruntime.internal.security.ServerSecurity.e(mPortalUrl);
    // URLs accepted by j.i support the exchange whatever their version. Other portals need version
    // 5.3 or later.
    if (com.esri.arcgisruntime.internal.security.ServerSecurity.i(url)) {
      return true;
    } else {
      final String version = getCurrentVersion();
      return StringUtils.isNotEmpty(version) && StringUtils.compareVersions(version, "5.3") >= 0;
    }
  }

  /**
   * Finds or searches groups in the portal by the portal query parameters.
   */
  private PortalQueryResultSet<PortalGroup> findGroups(PortalQueryParameters queryParameters)
      throws IOException {
    LocaleUtils.checkPortal(this);
    final List<Map.Entry<String, String>> queryParams = buildQueryParams(queryParameters, false);
    final GroupSearchRequest spr = new GroupSearchRequest(this, queryParams);

    final GroupSearchPage searchQueryInfo = spr.d();
    // A null search result gives an empty set with no next query and a total of 0.
    if (searchQueryInfo == null) {
      // return empty result set
      return new PortalQueryResultSet<>(queryParameters, null, 0, new ArrayList<>());
    }
    // next query parameters that pass the start number and query parameters
    final PortalQueryParameters nextQuery = queryParameters.withNextStart(searchQueryInfo.a());
    final int total = searchQueryInfo.c();
    final List<PortalGroup> portalGroups = searchQueryInfo.b();
    final PortalQueryResultSet<PortalGroup> portalGroupPortalQueryResultSet = new PortalQueryResultSet<>(
        queryParameters, nextQuery, total, portalGroups);
    // attach this portal to each found group
    final List<PortalGroup> groups = portalGroupPortalQueryResultSet.getResults();
    // Returned groups are bound to this portal. findItems does not do the same for its items.
    for (PortalGroup group : groups) {
      group.initPortal(this);
    }
    return portalGroupPortalQueryResultSet;
  }

  /**
   * Fetches the authenticated portal user
   */
  private PortalUser fetchPortalUser() throws IOException {
    final PortalUserRequest userTask = new PortalUserRequest(this, null, null);
    final PortalUser portalUser = userTask.d();
    // The user object is bound to this portal before it is stored in mPortalUser.
    portalUser.attachPortal(this);
    return portalUser;
  }

  /**
   * Finds or searches items in the portal by the portal query parameters.
   */
  private PortalQueryResultSet<PortalItem> findItems(PortalQueryParameters queryParameters)
      throws IOException {
    LocaleUtils.checkPortal(this);
    final List<Map.Entry<String, String>> queryParams = buildQueryParams(queryParameters, true);
    final ItemSearchRequest spr = new ItemSearchRequest(this, queryParams, null);
    final com.esri.arcgisruntime.impl.network.rest.portal.ItemSearchPage searchQueryInfo = spr.d();

    // This mirrors findGroups: a null result gives an empty set with no next query.
    if (searchQueryInfo == null) {
      // return empty result set
      return new PortalQueryResultSet<>(queryParameters, null, 0, new ArrayList<>());
    }

    final PortalQueryParameters nextQuery = queryParameters.withNextStart(searchQueryInfo.a());
    final int total = searchQueryInfo.c();
    final List<PortalItem> portalItems = searchQueryInfo.b();
    return new PortalQueryResultSet<>(queryParameters, nextQuery, total, portalItems);
  }

  private void onPortalRequestRequired(CoreRequest coreRequest) {

    String portalRequestUrl = coreRequest.getUri();
    // Locale.ROOT keeps the case-insensitive match independent of the default locale. Only a
    // portal-info request that arrives while NOT_LOADED is deferred; requests arriving during
    // LOADING or after loading are handled at once.
    if (portalRequestUrl.toLowerCase(Locale.ROOT).contains("/sharing/rest/portals/self")
        && (getLoadStatus() == LoadStatus.NOT_LOADED)) {
      // A portal info request arrived before the portal was loaded:
      // handle the request once loading is done, then start loading.
      mLoadableInner.setOnLoadedAction(() -> {
        // Registered with mLoadableInner before loadAsync is called, so the deferred request is in
        // place before loading can finish.
        handleRequest(coreRequest);
      });
      loadAsync();

    } else {
      // Otherwise handle the request directly.
      handleRequest(coreRequest);
    }
  }

  /**
   * Returns the "version" advertised by the current {@link #getPortalInfo()}.
   * @return {@code "version"}, or {@code null} if the {@link #getPortalInfo()} is unavailable
   */
  private String getCurrentVersion() {
    return (mPortalInfo != null) ? mPortalInfo.getCurrentVersion() : null;
  }

  /**
   * Handles a portal-based request.
   */
  private void handleRequest(CoreRequest coreRequest) {
    mRequestHandler.handleRequest(coreRequest, Portal.this);
  }

  /**
   *  Loads the credential associated with this portal, if any, from the application credential store.
   */
  private void loadStoredCredential() throws IOException {

    // new URL throws MalformedURLException, which is an IOException, for an invalid portal URL;
    // callers inside authenticate's try rethrow it as a load failure.
    String portalKey = UrlUtils.getUrlKey(new URL(mPortalUrl));
    CredentialCacheImpl.Entry ce = CredentialCacheImpl.getInstance().getEntry(portalKey);
    Credential credential = null;
    if (ce != null) {

      // if there is a credential the cache, use it
      synchronized (ce) {
        // Only one thread at a time tries a stored credential. The first thread to find the entry
        // UNDETERMINED and not in use claims it; later threads wait on the entry's monitor until
        // its status is decided or it is released.
        if (ce.getStatus() == CredentialCacheImpl.Status.UNDETERMINED && !ce.isInUse()) {
          // Mark the entry as in use and take its stored credential
          ce.setInUse(true);

          credential = ce.getCredential();
        } else {
          // Entry appears to be in use; let's wait...
          while (ce.getStatus() == CredentialCacheImpl.Status.UNDETERMINED && ce.isInUse()) {
            // wait for another thread to complete the authentication via stored credentials
            try {
              // wait() needs the monitor held by the enclosing synchronized block. An interrupt
              // does not end the wait; the loop re-checks the entry and keeps waiting.
              ce.wait();
            } catch (InterruptedException e) {
              // Keep going...
            }
          }
          // The status is read again after the wait. An entry that is still UNDETERMINED but no
          // longer in use leaves credential null, so the caller goes on to issue a challenge.
          CredentialCacheImpl.Status status = ce.getStatus();
          if (status == CredentialCacheImpl.Status.VALID) {
            // another thread found the stored credential valid; use it
            credential = ce.getCredential();
          } else if (status == CredentialCacheImpl.Status.INVALID) {
            // another thread determined that the stored credential was invalid; we'll remove it from the store
            CredentialCacheImpl.getInstance().removeCredential(portalKey, mCredential);
          }
        }
      }
    }
    if (credential != null) {
      // This goes through setCredential, so the mutability check and the listener notifications
      // apply to stored credentials, unlike credentials set in handleAuthenticationChallenge.
      setCredential(credential);
    }
  }

  private String applyAllSslUrl(String url) {
    return mPortalInfo != null && mPortalInfo.isAllSsl() ? com.esri.arcgisruntime.internal.security.ServerSecurity.g(url) : url;
  }

  /**
   * Normalizes the portal url, removing a trailing "/sharing/rest".
   *
   * @param portalUrl the url to check
   */
  private String normalizeUrl(String portalUrl) {
    String url = StringUtils.normalizeUrl(portalUrl);
    // special case: if ends with sharing/rest; remove this part
    if (url.endsWith("/sharing/rest")) {
      url = url.replace("/sharing/rest", "");
    }
    return url;
  }

  /**
   * Fetches the portal information. This is a blocking call.
   *
   * @return portalInfo for this portal
   * @throws IOException
   */
  private PortalInfo fetchPortalInfo(boolean isAuthenticated, String oauthToken) throws IOException {
    // mCulture is read at fetch time, so setCulture affects only later fetches.
    final PortalInfoRequest portalInfoRequest = new PortalInfoRequest(this, mCulture, isAuthenticated, oauthToken);
    final PortalInfo portalInfo = portalInfoRequest.d();
    // Attach the portal to the portal info.
    portalInfo.setPortal(this);
    return portalInfo;
  }

  /**
   * Builds a list of key/value parameters which will be used for the webservice call
   *
   * @param portalQueryParameters the query parameters to build from
   * @param isItemSearch          Which specifies if will search on the items or groups
   * @return list of key/value parameters which will be used for the webservice call
   */
  private List<Map.Entry<String, String>> buildQueryParams(PortalQueryParameters portalQueryParameters,
                                                           boolean isItemSearch) {
    // if portal info is not available, pass null details to buildQueryParams
    final String sourceOrgId =
        mPortalInfo == null
            ? null
            : mPortalInfo.getOrganizationId();
    // if we are allowed to search outside the organization, pass details to buildQueryParams
    final String organizationId =
        portalQueryParameters.isCanSearchPublic()
            ? null
            : sourceOrgId;
    // return the set of query parameters
    return portalQueryParameters.a(isItemSearch, organizationId);
  }

  /**
   * Attempts to handle an authentication challenge by checking security settings and requesting the
   * authentication handler if it has been set.
   *
   * @param cause the authentication challenge which needs to be handled
   * @throws IOException
   */
  private void handleAuthenticationChallenge(AuthenticationChallenge.Type challengeType, IOException cause)
      throws IOException {
    // get which ever request configuration we can find
    final RequestConfiguration config =
        mRequestConfiguration == null
            ? RequestConfiguration.getGlobalRequestConfiguration()
            : mRequestConfiguration;

    // if not issuing auth challenges or nobody is listening for them
    if (AuthenticationManagerImpl.getAuthenticationChallengeHandler() == null || !config
        .isIssueAuthenticationChallenge()) {
      // The synthetic 401/403 (or other cause) passed in is thrown unchanged, so callers see the
      // same exception they would without a challenge handler.
      throw cause;
    }

    // create the authentication challenge payload
    AuthenticationChallenge ac = new AuthenticationChallenge(
        challengeType,
        cause,
        this,
        0);
    ac.setPKCESupported(isPKCESupported());

    // issue the authentication challenge
    final AuthenticationChallengeResponse r = AuthenticationManagerImpl.issueChallenge(ac);

    // handle the authentication challenge
    if (r != null) {
      // handle continuation events
      if (r.getAction() == AuthenticationChallengeResponse.Action.CONTINUE_WITH_CREDENTIAL) {
        // The credential is assigned directly rather than through setCredential, so
        // ensureCredentialMutable is skipped and no CredentialChangedListener is notified for
        // credentials obtained from a challenge.
        mCredential = (Credential) r.getParam();
        return;
        // handle continuation with client certificate event
      } else if (r.getAction() == AuthenticationChallengeResponse.Action.CONTINUE_AFTER_APPLYING_CLIENT_CERT) {
        // Same direct assignment as above: no mutability check and no listener notification.
        mCredential = (Credential) r.getParam();
        return;
      }
      // rethrow an authentication error reported by the handler
      else if (r.getAuthenticationError() instanceof IOException) {
        // Only IOException errors from the handler are rethrown as they are; any other error, or
        // no error at all, ends in the cancellation below.
        throw (IOException) r.getAuthenticationError();
      }
    }

    // otherwise the authentication challenge was cancelled
    final CancellationException cancel = new CancellationException("User cancelled authentication challenge");
    // CancellationException is unchecked, so authenticate's IOException handler does not catch it,
    // and a cancelled challenge never removes a cached credential.
    cancel.initCause(cause);
    throw cancel;
  }

  /**
   * Attempts to get a formatted url key based on a url that has been entered
   *
   * @param url of which we would like a key for
   */
  private String getUrlKey(String url) {
    try {
      // This returns null for a malformed URL; authenticate then skips removing the cached
      // credential.
      return UrlUtils.getUrlKey(new URL(url));
    } catch (MalformedURLException e) {
      // return null if exception generated
      return null;
    }
  }

  /**
   * The mode of user authentication expected by the Portal.
   */
  public static enum Mode {
      /**
       * SerializedName ties each constant to its JSON value, and toString returns that same
       * string.
       */
      @SerializedName("singletenant") SINGLE_TENANT("singletenant"),
      @SerializedName("multitenant") MULTI_TENANT("multitenant");

    private final String mMode;

    Mode(String mode) {
      this.mMode = mode;
    }

    @Override
    public String toString() {
      return mMode;
    }
  }

   /**
    * The values are assigned by determineLoginType from the portal's AuthenticationType and its
    * OAuth support.
    */
   public static enum LoginType {
      CLIENT_CERTIFICATE,
      OAUTH,
      USERNAME_PASSWORD,
      UNKNOWN
   }
}
