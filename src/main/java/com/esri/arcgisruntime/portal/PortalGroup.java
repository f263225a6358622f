package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.impl.concurrent.BackgroundExecutor;
import com.esri.arcgisruntime.internal.concurrent.CallableFuture;
import com.esri.arcgisruntime.support.network.rest.requests.portal.FetchGroupUsersRequest;
import com.esri.arcgisruntime.support.network.rest.requests.portal.FetchThumbnailRequest;
import com.esri.arcgisruntime.support.network.rest.requests.portal.LoadGroupRequest;
import com.esri.arcgisruntime.support.network.rest.requests.portal.SearchItemsRequest;
import com.esri.arcgisruntime.support.network.rest.requests.portal.SearchItemsResponse;
import com.esri.arcgisruntime.impl.loadable.LoadableHelper;
import com.esri.arcgisruntime.support.portal.JavaCorePortalChild;
import com.esri.arcgisruntime.support.portal.LocaleUtils;
import com.esri.arcgisruntime.support.request.RequestUtils;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.util.StringUtils;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.io.JsonSerializable;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

/**
 * {@code PortalGroup} represents a group in a portal.
 *
 */
public final class PortalGroup implements Loadable, JsonSerializable {

    /**
     * Set through setPortal, which also passes the portal's core object to mJavaCorePortalChild.
     * Because it is transient, a group read from JSON has no portal until initPortal runs.
     */
    private transient Portal mPortal;
    private transient Gson mGson;
    /**
     * These stay null until populateProperties runs. The getters substitute empty read-only maps
     * in that case.
     */
    private transient Map<String, Object> mUnsupportedJson;
    private transient Map<String, Object> mUnknownJson;

    private Access mAccess;
    private boolean mIsInvitationOnly;
    private String mId;
    private String mTitle;
    private String mOwner;
    private String mDescription;
    private String mPhone;
    private String mSnippet;
    private String mThumbnail;
    private SortField mSortField;
    private SortOrder mSortOrder;
    /**
     * Final and created up front so that populateProperties can append to it. getTags returns a
     * read-only view of this same list.
     */
    private final List<String> mTags = new ArrayList<>();
    /**
     * Long.MIN_VALUE marks a time that was supplied neither by JSON nor by populateProperties.
     */
    private long mCreated = Long.MIN_VALUE;
    private long mModified = Long.MIN_VALUE;
    private boolean mIsViewOnly;

    /**
     * Core requests are tracked here together with their load future by onLoadableSet.
     */
    private final transient List<CoreRequest> mPendingRequests = new ArrayList<>();

    /**
     * Must be declared before mLoadableInner. Field initializers run in order, so swapping the two
     * would pass null to LoadableHelper.
     */
    private final transient JavaCorePortalChild mJavaCorePortalChild = new JavaCorePortalChild();
    /**
     * All Loadable methods delegate here. Its callback is onLoadableSet, which starts the
     * background load.
     */
    private final transient LoadableHelper mLoadableInner = new LoadableHelper(this,
            mJavaCorePortalChild,
            this::onLoadableSet
    );

    /**
     * Creates a new instance of this class.
     */
    public PortalGroup() {}

    /**
     * Creates a new portal group with the specified ID from the given portal.
     *
     * @param portal the portal containing this group
     * @param groupId unique group identifier
     * @throws NullPointerException if portal is {@code null}
     * @throws IllegalArgumentException if groupId is {@code null} or empty
     */
    public PortalGroup(Portal portal, String groupId) {
        this();
        // These checks run before setPortal, which dereferences the portal directly.
        Preconditions.checkNotNull(portal, "portal");
        Preconditions.checkNotEmpty(groupId, "groupId");

        // Unlike fromJson, this path does not call mJavaCorePortalChild.initialize().
        setPortal(portal);
        mId = groupId;
    }

    private byte[] loadThumbnail() throws IOException {
        // Both checks run before any request is built.
        LocaleUtils.checkPortal(mPortal);
        LocaleUtils.checkLoadable(this);
        // With no thumbnail file name, no request is sent and the result is null.
        return (StringUtils.isNotEmpty(mThumbnail))
                ? new FetchThumbnailRequest(mPortal, mId, mThumbnail).execute()
                : null;
    }

    /**
     * Creates a new PortalGroup object from the given JSON. The PortalGroup's Portal will be set to the given Portal
     * object.
     *
     * @param json JSON in String format, e.g. as exported by {@link #toJson}, never {@code null} or empty
     * @param portal the portal containing this group, never {@code null}
     *
     * @return a new PortalGroup object
     *
     * @throws IllegalArgumentException if json is {@code null} or empty
     * @throws NullPointerException if portal is {@code null}
     */
    public static PortalGroup fromJson(String json, Portal portal) {
        Preconditions.checkNotEmpty(json, "json");
        Preconditions.checkNotNull(portal, "portal");

        // Gson uses the public no-arg constructor, so field initializers such as mTags and
        // mLoadableInner still run for deserialized groups.
        Gson gson = LocaleUtils.getGsonBuilder().create();
        PortalGroup portalGroup = gson.fromJson(json, PortalGroup.class);
        // Transient fields are never read from JSON, so the portal is attached afterwards.
        // initPortal also initializes the core child.
        portalGroup.initPortal(portal);
        return portalGroup;
    }

    @Override
    public void addDoneLoadingListener(Runnable runnable) {
        mLoadableInner.addDoneLoadingListener(runnable);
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
     * Fetches the group users asynchronously.
     *
     * @return a {@link ListenableFuture} containing a {@link PortalGroupUsers} when done
     */
    public ListenableFuture<PortalGroupUsers> fetchGroupUsersAsync() {
        // The fetch runs on the BackgroundExecutor. The future is returned immediately and
        // completes when the request finishes.
        CallableFuture<PortalGroupUsers> futureTask = new CallableFuture<>(
            new Callable<PortalGroupUsers>() {
                @Override
                public PortalGroupUsers call() throws IOException {
                    return PortalGroup.this.fetchGroupUsers();
                }
            }
        );

        BackgroundExecutor.getExecutor().execute(futureTask);

        return futureTask;
    }

    /**
     * Fetches the group thumbnail asynchronously.
     *
     * @return a {@link ListenableFuture} containing a byte[] when done
     */
    public ListenableFuture<byte[]> fetchThumbnailAsync() {
        // Completes with null when the group has no thumbnail file name.
        CallableFuture<byte[]> futureTask = new CallableFuture<>(
            new Callable<byte[]>() {
                @Override
                public byte[] call() throws IOException {
                    return PortalGroup.this.loadThumbnail();
                }
            }
        );

        BackgroundExecutor.getExecutor().execute(futureTask);

        return futureTask;
    }

    /**
     * Searches for items in the group.
     *
     * @param searchParams a non-{@code null} {@link PortalGroupContentSearchParameters} instance containing
     * the necessary search parameters
     * @return a {@link ListenableFuture} containing a {@link PortalGroupContentSearchResultSet} when done, never {@code null}
     * @throws NullPointerException if searchParams is {@code null}
     */
    public ListenableFuture<PortalGroupContentSearchResultSet> findItemsAsync(final PortalGroupContentSearchParameters searchParams) {
        // Checked on the calling thread, so a null fails immediately rather than inside the
        // future.
        Preconditions.checkNotNull(searchParams, "searchParams");

        CallableFuture<PortalGroupContentSearchResultSet> task = new CallableFuture<>(
            () -> searchItems(searchParams)
        );

        BackgroundExecutor.getExecutor().execute(task);

        return task;
    }

    /**
     * Gets the access enum.
     *
     * @return the access enum
     */
    public Access getAccess() {
        return mAccess;
    }

    /**
     * Gets the date/time that this group was initially created.
     *
     * @return {@link Calendar} with the date/time that this group was initially created
     */
    public Calendar getCreated() {
        return LocaleUtils.toCalendar(mCreated);
    }

    /**
     * Gets the description of this group.
     *
     * @return description of the group
     */
    public String getGroupDescription() {
        return mDescription;
    }

    /**
     * Unique group id.
     *
     * @return unique group id
     */
    public String getGroupId() {
        return mId;
    }

    @Override
    public ArcGISRuntimeException getLoadError() {
        return mLoadableInner.getLoadError();
    }

    @Override
    public LoadStatus getLoadStatus() {
        return mLoadableInner.getLoadStatus();
    }

    /**
     * Gets the date/time that this group was most recently modified.
     *
     * @return {@link Calendar} with the date/time that this group was most recently modified
     */
    public Calendar getModified() {
        return LocaleUtils.toCalendar(mModified);
    }

    /**
     * Gets the owner of the group.
     *
     * @return the owner of the group
     */
    public String getOwner() {
        return mOwner;
    }

    /**
     * Gets the phone of the group.
     *
     * @return the phone of the group
     */
    public String getPhone() {
        return mPhone;
    }

    /**
     * Gets the portal that contains this group.

     * @return the portal that contains this group
     */
    public Portal getPortal() {
        return mPortal;
    }

    /**
     * Short description.
     *
     * @return short description
     */
    public String getSnippet() {
        return mSnippet;
    }

    /**
     * Gets the the item field used for sorting.
     *
     * @return a {@link SortField} enum
     */
    public SortField getSortField() {
        return mSortField;
    }

    /**
     * Gets the sort order for items. Either ascending or descending.
     *
     * @return a {@link SortOrder} enum
     */
    public SortOrder getSortOrder() {
        return mSortOrder;
    }

    /**
     * List of tags associated with the group.
     *
     * @return list of tags associated with the group
     */
    public List<String> getTags() {
        // Read-only view over the live list, so tags added later by populateProperties show
        // through.
        return Collections.unmodifiableList(mTags);
    }

    /**
     * Gets the thumbnail file name.
     *
     * @return the thumbnail file name
     */
    public String getThumbnailFileName() {
        return mThumbnail;
    }

    /**
     * Gets the title of the group.
     *
     * @return the title of the group
     */
    public String getTitle() {
        return mTitle;
    }
    
    @Override
    public Map<String, Object> getUnknownJson() {
        // Replaced lazily with an empty read-only map, because both constructors and Gson leave
        // this transient field null until populateProperties runs.
        if (mUnknownJson == null) {
            mUnknownJson = Collections.unmodifiableMap(new HashMap<>(0));
        }
        return mUnknownJson;
    }
    
    @Override
    public Map<String, Object> getUnsupportedJson() {
        // Replaced lazily for the same reason as the unknown-JSON map.
        if (mUnsupportedJson == null) {
            mUnsupportedJson = Collections.unmodifiableMap(new HashMap<>(0));
        }
        return mUnsupportedJson;
    }

    /**
     * Returns true if this group is invitation only.
     *
     * @return {@code true} if this group is invitation only, otherwise {@code false}
     */
    public boolean isInvitationOnly() {
        return mIsInvitationOnly;
    }

    /**
     * Indicates whether the group is view-only.
     *
     * @return {@code true} if the group is view-only
     */
    public boolean isViewOnly() {
        return mIsViewOnly;
    }

    @Override
    public void loadAsync() {
        mLoadableInner.loadAsync();
    }

    /**
     * Populates the properties of this portal group.
     *
     * @param groupId unique group identifier
     * @param title display title
     * @param owner group owner
     * @param description description of the group
     * @param phone phone number of the group
     * @param snippet short description
     * @param thumbnailFileName thumbnail file name
     * @param sortField the item field used for sorting
     * @param sortOrder the sort order for items
     * @param tags list of tags associated with group
     * @param createdMillisecondsFromEpoch the milliseconds from epoch which represents when the group was created
     * @param modifiedMillisecondsFromEpoch the milliseconds from epoch which represents when the group was most recently modified
     * @param access the access enum
     * @param isInvitationOnly if {@code true} this portal group is invitation only, false otherwise
     * @param isViewOnly indicates whether the group is view-only
     * @param unsupportedJson unsupported properties present in the source JSON string
     * @param unknownJson unknown properties present in the source JSON string
     */
    public void populateProperties(String groupId, String title, String owner, String description, String phone,
            String snippet, String thumbnailFileName, PortalGroup.SortField sortField, PortalGroup.SortOrder sortOrder,
            List<String> tags, long createdMillisecondsFromEpoch, long modifiedMillisecondsFromEpoch,
            PortalGroup.Access access, boolean isInvitationOnly, boolean isViewOnly,
            Map<String, Object> unsupportedJson, Map<String, Object> unknownJson) {

        mId = groupId;
        mTitle = title;
        mOwner = owner;
        mDescription = description;
        mPhone = phone; 
        mSnippet = snippet;
        mThumbnail = thumbnailFileName;
        mSortField = sortField;
        mSortOrder = sortOrder;
        // Tags are appended, not replaced, so a second call adds to the existing list. A null list
        // leaves it unchanged.
        if (tags != null) {
            mTags.addAll(tags);
        }
        mCreated = createdMillisecondsFromEpoch;
        mModified = modifiedMillisecondsFromEpoch;
        mAccess = access;
        mIsInvitationOnly = isInvitationOnly;
        mIsViewOnly = isViewOnly;

        // Both maps must be non-null, because Collections.unmodifiableMap throws
        // NullPointerException on null. The result is a view over the caller's map.
        mUnsupportedJson = Collections.unmodifiableMap(unsupportedJson);
        mUnknownJson = Collections.unmodifiableMap(unknownJson);
    }

    @Override
    public boolean removeDoneLoadingListener(Runnable runnable) {
        return mLoadableInner.removeDoneLoadingListener(runnable);
    }

    @Override
    public boolean removeLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
        return mLoadableInner.removeLoadStatusChangedListener(loadStatusChangedListener);
    }

    @Override
    public void retryLoadAsync() {
        mLoadableInner.retryLoadAsync();
    }

    @Override
    public String toJson() {
        if (mGson == null) {
            mGson = LocaleUtils.getGsonBuilder().create();
        }
        return mGson.toJson(this);
    }

    /**
     * Represents an access enum.
     */
    public enum Access {
        /**
         * SerializedName sets the JSON value, and toString returns the same string, so both forms
         * agree.
         */
        @SerializedName("private")
        PRIVATE("private"),
        @SerializedName("org")
        ORGANIZATION("org"),
        @SerializedName("public")
        PUBLIC("public"),
        @SerializedName("unknown")
        UNKNOWN("unknown");

        private final String mStringValue;

        Access(String stringValue) {
            mStringValue = stringValue;
        }

        /**
         * Returns the string value of this enum.
         *
         * @return a string value of this enum
         */
        @Override
        public String toString() {
            return mStringValue;
        }
    }


    /**
     * Represents an item field used for sorting.
     */
    public enum SortField {
        @SerializedName("title")
        TITLE("title"),
        @SerializedName("owner")
        OWNER("owner"),
        @SerializedName("created")
        CREATED("created"),
        @SerializedName("modified")
        MODIFIED("modified"),
        @SerializedName("avgRating")
        AVERAGE_RATING("avgRating"),
        @SerializedName("numViews")
        VIEW_COUNT("numViews"),
        @SerializedName("unknown")
        UNKNOWN("unknown");

        private final String mStringValue;

        SortField(String stringValue) {
            mStringValue = stringValue;
        }

        /**
         * Returns the string value of this enum.
         *
         * @return a string value of this enum
         */
        @Override
        public String toString() {
            return mStringValue;
        }
    }


    /**
     * Represents a sort order for items.
     */
    public enum SortOrder {
        /**
         * Unlike Access and SortField, SortOrder has no UNKNOWN constant.
         */
        @SerializedName("asc")
        ASCENDING("asc"),
        @SerializedName("desc")
        DESCENDING("desc");

        private final String mStringValue;

        SortOrder(String stringValue) {
            mStringValue = stringValue;
        }

        /**
         * Returns the string value of this enum.
         *
         * @return a string value of this enum
         */
        @Override
        public String toString() {
            return mStringValue;
        }
    }

    /**
     * Order matters here: the core portal is handed to mJavaCorePortalChild before it is
     * initialized.
     */
    void initPortal(Portal portal) {
        setPortal(portal);
        mJavaCorePortalChild.initialize();
    }

    private PortalGroupContentSearchResultSet searchItems(PortalGroupContentSearchParameters parameters) throws IOException {
        LocaleUtils.checkPortal(mPortal);

        List<Map.Entry<String, String>> nvPairs = buildSearchParams(parameters);
        // The group ID is passed with the query parameters.
        SearchItemsResponse response = new SearchItemsRequest(mPortal, nvPairs, mId).execute();

        // A null response gives an empty set with a total of 0 and no next-query parameters.
        if (response == null) {
            // No items found... give the caller an empty result
            return new PortalGroupContentSearchResultSet(parameters, null, 0,
                    new ArrayList<>());
        }

        // Make the next query params that came back with this response part of the parameters for the returned set
        PortalGroupContentSearchParameters responseParameters =
                parameters.withNextQuery(response.getNextQuery());
        // The first argument is the query that was run. The second is those parameters with the
        // response's next query applied.
        return new PortalGroupContentSearchResultSet(parameters, responseParameters,
                response.getTotalCount(), response.getResults());
    }


    /**
     * Ties the core request to the load future so that both are tracked in mPendingRequests.
     */
    private void onLoadableSet(CoreRequest request) {
        ListenableFuture<Void> future = startLoad();
        if (future != null) {
            RequestUtils.trackRequest(request, future, mPendingRequests);
        }
    }

    private void setPortal(Portal portal) {
        mPortal = portal;
        // The portal must be non-null, since getJavaCorePortal is called on it directly.
        mJavaCorePortalChild.setCorePortal(portal.getJavaCorePortal());
    }

    private PortalGroupUsers fetchGroupUsers() throws IOException {
        LocaleUtils.checkPortal(mPortal);
        FetchGroupUsersRequest fetchGroupUsersRequest = new FetchGroupUsersRequest(mPortal, mId);
        return fetchGroupUsersRequest.execute();
    }

    private List<Map.Entry<String, String>> buildSearchParams(PortalGroupContentSearchParameters parameters) {
        // A portal without PortalInfo contributes no organization ID.
        final PortalInfo portalInfo = mPortal.getPortalInfo();
        String orgId = portalInfo == null ? null : portalInfo.getOrganizationId();

        // The organization ID is only passed on when not searching public items
        if (parameters.isSearchPublic()) {
            orgId = null;
        }

        return parameters.toQueryParams(orgId);
    }

    private ListenableFuture<Void> startLoad() {
        CallableFuture<Void> task = new CallableFuture<>(() -> {
            new LoadGroupRequest(mPortal, mId, this).execute();
            return null;
        });

        // Runs however the task ends. get() rethrows any failure, which is then recorded as the
        // load error.
        task.addDoneListener(() -> {
            Throwable error = null;
            try {
                task.get();
            }
            catch (Exception e) {
                error = e;
                // ExecutionException wraps the request's exception; storing its cause gives
                // callers the original error.
                if (error instanceof ExecutionException) {
                    error = e.getCause();
                }
            }
            // A cancelled load leaves the load error untouched. A successful load stores null.
            if (!task.isCancelled()) {
                mJavaCorePortalChild.setLoadError(error);
            }
        });

        BackgroundExecutor.getExecutor().execute(task);

        return task;
    }

}
