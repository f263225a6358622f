package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.UnitSystem;
import com.esri.arcgisruntime.impl.concurrent.BackgroundExecutor;
import com.esri.arcgisruntime.internal.concurrent.CallableFuture;
import com.esri.arcgisruntime.impl.network.rest.portal.CreateFolderRequest;
import com.esri.arcgisruntime.impl.network.rest.portal.DeleteFolderRequest;
import com.esri.arcgisruntime.impl.network.rest.portal.UserContentRequest;
import com.esri.arcgisruntime.impl.network.rest.portal.PortalUserRequest;
import com.esri.arcgisruntime.impl.network.rest.portal.AddItemRequest;
import com.esri.arcgisruntime.impl.network.rest.portal.AddItemResponse;
import com.esri.arcgisruntime.impl.network.rest.portal.UserThumbnailRequest;
import com.esri.arcgisruntime.impl.network.rest.portal.DeleteItemRequest;
import com.esri.arcgisruntime.impl.network.rest.portal.MoveItemsRequest;
import com.esri.arcgisruntime.impl.network.rest.portal.MoveItemsResponse;
import com.esri.arcgisruntime.impl.network.rest.portal.ItemOperationResult;
import com.esri.arcgisruntime.impl.network.rest.portal.MoveItemRequest;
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
* The user of a {@link Portal}. Can be constructed from the given Portal with
* a username.
* 
* <p>An instance of this class can be converted to/from JSON, using
* {@link #fromJson} and {@link #toJson()}.</p>
*/
public final class PortalUser implements
    Loadable, JsonSerializable {

  private String mUsername;

  private String mFullName;

  private String mDescription;

  private String mEmail;

  private String mFavGroupId;

  private String mOrgId;

  private String mThumbnail;

  private Access mAccess;

  private Role mRole;

  private UnitSystem mUnits;

  private final List<PortalPrivilege> mPrivileges = new ArrayList<>();

  private final List<String> mTags = new ArrayList<>();

  /**
   * Starts at Long.MIN_VALUE and keeps that value until populateProperties assigns a date.
   * getCreated passes the raw value to LocaleUtils.toCalendar in both cases.
   */
  private long mCreated = Long.MIN_VALUE;

  /**
   * Same initial value and rule as mCreated, read by getModified.
   */
  private long mModified = Long.MIN_VALUE;

  private final List<PortalGroup> mGroups = new ArrayList<>();

  private transient Map<String, Object> mUnknownJson;

  private transient Map<String, Object> mUnsupportedJson;

  private final transient List<CoreRequest> mPendingRequests =
      new ArrayList<>();

  private final transient JavaCorePortalChild
      mJavaCorePortalChild =
      new JavaCorePortalChild();

  /**
   * mLoadableInner takes mJavaCorePortalChild in its initializer, so it must stay declared after
   * that field. Field initializers run in textual order, and swapping the two would pass null.
   */
  private final transient LoadableHelper
      mLoadableInner =
      new LoadableHelper(this,
          mJavaCorePortalChild,
          request -> {
            // completionFuture stays null if loadUserAsync throws. The finally block then skips
            // the handoff, and the exception leaves the lambda as it was thrown.
            ListenableFuture<Void> completionFuture = null;
            try {
              completionFuture = loadUserAsync();
            } finally {
              if (completionFuture != null) {
                // The request, the new future and mPendingRequests are passed on together only
                // when a future was actually created.
                RequestUtils.trackRequest(request, completionFuture, mPendingRequests);
              }
            }
          });

  private transient Portal mPortal;

  private transient Gson mGson;

  /**
   * The "type" of a user associated with a {@link PortalUser}
   */
  public enum Role {

    /** Indicates that user is an administrator for the organization.  */
    @SerializedName("org_admin")
    ADMIN("org_admin"),

    /** Indicates that user is in the Publisher level of the organization. */
    @SerializedName("org_publisher")
    PUBLISHER("org_publisher"),

    /** Indicates that user is a standard user in the organization.  */
    @SerializedName("org_user")
    USER("org_user"),

    /** Indicates that the user type is not defined.  */
    @SerializedName("unknown")
    UNKNOWN("unknown");

    private String mStringValue;

    Role(String stringValue) {
      mStringValue = stringValue;
    }

    @Override public String toString() {
      return mStringValue;
    }
  }

  /**
   * The possible levels of access of a {@link PortalUser}, concerning
   * visibility of and access to content.
   */
  public enum Access {

    /** Indicates private access. */
    @SerializedName("private")
    PRIVATE("private"),

    /** Indicates access by the users of the organization. */
    @SerializedName("org")
    ORGANIZATION("org"),

    /** Indicates public access. */
    @SerializedName("public")
    PUBLIC("public"),

    /** Indicates that the access level is not defined. */
    @SerializedName("unknown")
    UNKNOWN("unknown");

    private final String mStringValue;

    Access(String stringValue) {
      this.mStringValue = stringValue;
    }

    @Override public String toString() {
      return this.mStringValue;
    }
  }

  /**
   * Deserialises a {@link PortalUser} from the given JSON.
   *
   * @param json   the JSON
   * @param portal the portal associated with the user
   * @return a {@link PortalUser} with the elements from {@code json}
   * @see #toJson()
   */
  public static PortalUser fromJson(String json, Portal portal) {
    Preconditions.checkNotEmpty(json, "json");
    Preconditions.checkNotNull(portal, "portal");

    Gson gson = LocaleUtils.getGsonBuilder().create();
    // Gson creates the object through the public no-arg constructor, so the final transient fields
    // still get their initializers. The portal comes from the argument, not from json; it is set
    // only after parsing.
    PortalUser user = gson.fromJson(json, PortalUser.class);
    // Unlike the username constructor, this path also calls mJavaCorePortalChild.initialize() after
    // setPortal. setPortal runs group.b(portal) for every group parsed from the JSON.
    user.attachPortal(portal);
    return user;
  }

  /**
   * Add a listener to be called when this loadable is done loading.
   */
  @Override public void addDoneLoadingListener(Runnable listener) {
    mLoadableInner.addDoneLoadingListener(listener);
  }

  /**
   * Add a listener to be called when this loadable's load status changes.
   */
  @Override public void addLoadStatusChangedListener(
      LoadStatusChangedListener listener) {
    mLoadableInner.addLoadStatusChangedListener(listener);
  }

  /**
   * Adds a new {@link PortalItem} to the user's content, synchronously.
   * This populates or replaces the {@link PortalItem#getItemId() itemId} and
   * other elements of the portal item with values returned from the
   * server.
   *
   * @param portalItem        an unpopulated {@link PortalItem} with a valid
   *                          title set for it, i.e. a non-empty string.
   * @param contentParameters the set of mandatory parameters specifying
   *                          how to populate the portal item
   * @param folder            the folder of this {@link PortalUser} in which to
   *                          create the item; or {@code null} for the
   *                          base of the items (and subfolders) of this
   *                          {@link PortalUser}
   * @return the item id in the server of the added {@link PortalItem}
   * @throws IOException on a bad response to the request.
   */
  public String addPortalItem(final PortalItem portalItem,
      final PortalItemContentParameters contentParameters,
      final PortalFolder folder) throws IOException {
    LocaleUtils.checkPortal(mPortal);

    // A null folder gives a null folderId, which places the item at the base of the user's
    // content.
    final String folderId = folder == null ? null : folder.getFolderId();

    final AddItemRequest
        request =
        new AddItemRequest(mPortal,
            mUsername,
            folderId,
            portalItem,
            contentParameters);

    AddItemResponse response = request.d();
    // Any response whose b() is false ends in IOException, and portalItem is left untouched. On
    // success the item is updated in place from the new id, this user, folderId and the request,
    // and its access is set to PRIVATE.
    if (response.b()) {
      String newItemId = response.a();
      portalItem.assignItemId(newItemId);
      portalItem.setCoreOwner(mUsername);
      portalItem.setCoreFolderId(folderId);
      portalItem.setCoreAccess(PortalItem.Access.PRIVATE);
      portalItem.setUploadedThumbnailFileName(request.A());

      return newItemId;
    } else {
      throw new IOException("Bad response to portal item add request");
    }

  }

  /**
   * Adds a new {@link PortalItem} to the user's content, asynchronously.
   * The {@link PortalItem} passed will be populated with new values from the
   * server.
   *
   * @param portalItem an unpopulated {@link PortalItem} with a valid title
   *        set for it, i.e. a non-empty string.
   * @param contentParameters the set of mandatory parameters specifying how to
   *        populate the portal item
   * @param folder the folder of this {@link PortalUser} in which to create the
   *        item; or {@code null} for the base of the items (and subfolders) of
   *        this {@link PortalUser}
   * @return a {@link ListenableFuture} that completes when the item has been
   *        added, where the result is the item identifier of the new
   *        {@link PortalItem}
   * @throws IllegalArgumentException if the title of the portal item is empty
   */
  public ListenableFuture<String> addPortalItemAsync(
      final PortalItem portalItem,
      final PortalItemContentParameters contentParameters,
      final PortalFolder folder) {
    Preconditions.checkNotNull(portalItem, "portalItem");
    Preconditions.checkNotNull(contentParameters, "contentParameters");
    // Argument checks run on the caller's thread before anything is queued. A missing argument or
    // unset title therefore throws here instead of failing the returned future.
    if (StringUtils.isEmpty(portalItem.getTitle())) {
      throw new IllegalArgumentException(
          EXCEPTION_MSG_PORTAL_ITEM_TITLE_MUST_BE_SET);
    }
    LocaleUtils.ensureInitialized();

    CallableFuture<String> future =
        new CallableFuture<>(new Callable<String>() {
      @Override public String call() throws IOException {
        return addPortalItem(portalItem, contentParameters, folder);
      }
    });
    BackgroundExecutor.getExecutor().execute(future);
    return future;
  }

  /**
   * Cancels the current load operation if loading, synchronously.
   */
  @Override public void cancelLoad() {
    mLoadableInner.cancelLoad();
  }

  /**
   * Create a folder in this {@link PortalUser}'s content in the same {@link Portal}.
   *
   * @param title the title of the folder
   * @return a {@link ListenableFuture} delivering the created {@link PortalFolder}
   */
  public ListenableFuture<PortalFolder> createFolderAsync(
      final String title) {
    Preconditions.checkNotEmpty(title, "title");
    LocaleUtils.ensureInitialized();

    CallableFuture<PortalFolder> future =
        new CallableFuture<>(new Callable<PortalFolder>() {
      @Override public PortalFolder call() throws IOException {
        return createFolder(title);
      }
    });
    BackgroundExecutor.getExecutor().execute(future);
    return future;
  }

  /**
   * Deletes the given {@link PortalFolder} of this user,
   * delivering a result of {@code null} upon success.
   *
   * @param portalFolder the folder to be deleted
   * @return a {@link ListenableFuture}
   */
  public ListenableFuture<Void> deleteFolderAsync(
      final PortalFolder portalFolder) {
    Preconditions.checkNotNull(portalFolder, "portalFolder");
    LocaleUtils.ensureInitialized();
    CallableFuture<Void> future =
        new CallableFuture<>(new Callable<Void>() {
      @Override public Void call() throws IOException {
        deleteFolder(portalFolder);
        return null;
      }
    });
    BackgroundExecutor.getExecutor().execute(future);
    return future;
  }

  /**
   * Deletes the given {@link PortalItem} of this user,
   * delivering a result of {@code null} upon success.
   *
   * @param portalItem the item to be deleted
   * @return a {@link ListenableFuture}
   */
  public ListenableFuture<Void> deletePortalItemAsync(
      final PortalItem portalItem) {
    Preconditions.checkNotNull(portalItem, "portalItem");
    LocaleUtils.ensureInitialized();
    CallableFuture<Void> future =
        new CallableFuture<>(new Callable<Void>() {
      @Override public Void call() throws IOException {
        deletePortalItem(portalItem);
        return null;
      }
    });
    BackgroundExecutor.getExecutor().execute(future);
    return future;
  }

  /**
   * Fetches the content of the user, asynchronously, both the items and
   * the folders, contained in the root of the user.
   *
   * @return a {@link ListenableFuture} delivering the content of the user in
   *     the root path
   */
  public ListenableFuture<PortalUserContent> fetchContentAsync() {
    // Unlike the other async methods, nothing is checked on the caller's thread. Every failure,
    // including the portal check in fetchFolderContent, arrives through the future.
    CallableFuture<PortalUserContent> future =
        new CallableFuture<>(
            new Callable<PortalUserContent>() {
              @Override public PortalUserContent call() throws IOException {
                return fetchContent();
              }
            });
    BackgroundExecutor.getExecutor().execute(future);
    return future;
  }

  /**
   * Fetches a list of the {@link PortalItem}s within the given {@link PortalFolder}
   * of the user, asynchronously.
   *
   * @param folderId identifier of the {@link PortalFolder}, not {@code null}.
   * @return a {@link ListenableFuture} delivering an unmodifiable
   *     {@link List} of {@link PortalItem}s in this folder
   */
  public ListenableFuture<List<PortalItem>> fetchContentInFolderAsync(
      final String folderId) {
    // null is rejected here. The root listing goes through fetchContentAsync, which calls
    // fetchFolderContent with a null folderId.
    Preconditions.checkNotNull(folderId, "folderId");

    CallableFuture<List<PortalItem>>
        future =
        new CallableFuture<>(new Callable<List<PortalItem>>() {
          @Override public List<PortalItem> call() throws IOException {
            return fetchFolderItems(folderId);
          }
        });
    BackgroundExecutor.getExecutor().execute(future);
    return future;
  }

  /**
   * Fetches the thumbnail data for the user, asynchronously.
   *
   * @return a {@link ListenableFuture} delivering the
   *     thumbnail data of the user; may be {@code null}
   */
  public ListenableFuture<byte[]> fetchThumbnailAsync() {
    CallableFuture<byte[]> future =
        new CallableFuture<>(new Callable<byte[]>() {
      @Override public byte[] call() throws IOException {
        return fetchThumbnail();
      }
    });
    BackgroundExecutor.getExecutor().execute(future);
    return future;
  }

  /**
   * Returns the general level of access to the user's content.
   *
   * @return the access level, or {@code null} if not populated
   */
  public Access getAccess() {
    return mAccess;
  }

  /**
   * Returns the created date and time of the user on the {@link Portal}.
   *
   * @return the created date and time
   */
  public Calendar getCreated() {
    return LocaleUtils.toCalendar(mCreated);
  }

  /**
   * Returns the user's e-mail address.
   *
   * @return the e-mail address of the user
   */
  public String getEmail() {
    return mEmail;
  }

  /**
   * Returns the id of the favorites group of the user.
   *
   * @return the id of favourites group, or {@code null} if not populated
   */
  public String getFavoritesGroupId() {
    return mFavGroupId;
  }

  /**
   * Returns the full name of the user.
   *
   * @return the full name of the user, or {@code null} if not populated
   */
  public String getFullName() {
    return mFullName;
  }

  /**
   * Returns an unmodifiable list of the groups defined for this user.
   *
   * @return a list of {@link PortalGroup} objects for this user, not
   *     {@code null}.
   */
  public List<PortalGroup> getGroups() {
    return Collections.unmodifiableList(mGroups);
  }

  /**
   * This {@link Loadable}'s load error.
   */
  @Override public ArcGISRuntimeException getLoadError() {
    return mLoadableInner.getLoadError();
  }

  /**
   * This {@link Loadable}'s current load status.
   */
  @Override public LoadStatus getLoadStatus() {
    return mLoadableInner.getLoadStatus();
  }

  /**
   * Returns the date and time the user was last modified.
   */
  public Calendar getModified() {
    return LocaleUtils.toCalendar(mModified);
  }

  /**
   * The id of the organization to which the user belongs.
   *
   * @return the id of the organization to which the user belongs, or
   *     {@code null} if not populated
   */
  public String getOrganizationId() {
    return mOrgId;
  }

  /**
   * The associated {@link Portal}.
   *
   * @return the portal, or {@code null} if not available
   */
  public Portal getPortal() {
    return mPortal;
  }

  /**
   * Returns a list of user privileges, relating to what capabilities the user
   * is granted in their organization.
   *
   * @return a list of user privileges, associated with {@link #getRole() role}.
   *     The list is unmodifiable, though not frozen.
   * @see Role
   * @see PortalPrivilege
   */
  public List<PortalPrivilege> getPrivileges() {
    return Collections.unmodifiableList(mPrivileges);
  }

  /**
   * Returns the type/role of the user in their organization, such as an
   * administrator, publisher, or standard user.
   *
   * @return the role of the user, or {@code null} if not populated.
   * @see #getPrivileges()
   */
  public Role getRole() {
    return mRole;
  }

  /**
   * Returns an unmodifiable list of the tags of the user,
   * or the empty list if no tag values have been set.
   *
   * @return the tags associated with the user, not {@code null}.
   */
  public List<String> getTags() {
    return Collections.unmodifiableList(mTags);
  }

  /**
   * Returns the file name of the user's thumbnail. This is not the same as
   * the value returned by {@link #fetchThumbnailAsync()}.
   *
   * @return the name of the thumbnail file, or {@code null} if not
   *     available
   */
  public String getThumbnailFileName() {
    return mThumbnail;
  }

  /**
   * The default measurement unit as the user's preferred unit.
   *
   * @return the default measurement unit for this user as a "system" (metric,
   *     imperial), or {@code null} if not populated.
   * @see UnitSystem
   */
  public UnitSystem getUnits() {
    return mUnits;
  }

  /**
   * Returns unknown JSON elements as an unmodifiable map of element keys and
   * values, or the empty map if none are known.
   *
   * @return a map of unknown elements, not {@code null} (but may be empty).
   */
  @Override public Map<String, Object> getUnknownJson() {
    // The empty map is created once and cached, so repeated calls return the same instance until
    // populateProperties replaces it.
    if (mUnknownJson == null) {
      mUnknownJson = Collections.unmodifiableMap(
          new HashMap<String, Object>(0));
    }
    return mUnknownJson;
  }

  /**
   * Returns unsupported JSON elements as an unmodifiable map of element keys
   * and values, or the empty map if none are known.
   *
   * @return a map of unsupported elements, not {@code null} (but may be empty).
   */
  @Override public Map<String, Object> getUnsupportedJson() {
    if (mUnsupportedJson == null) {
      mUnsupportedJson = Collections.unmodifiableMap(
          new HashMap<String, Object>(0));
    }
    return mUnsupportedJson;
  }

  /**
   * Returns the description that describes the user.
   *
   * @return the description of the user, or {@code null} if not populated
   */
  public String getUserDescription() {
    return mDescription;
  }

  /**
   * Returns the username of the user.
   *
   * @return the username of the user, {@code null} if not populated
   */
  public String getUsername() {
    return mUsername;
  }

  /**
   * Loads this {@link Loadable}. Returns immediately; any exceptions resulting
   * from loading are obtained from {@link #getLoadError() #getLoadError}.
   */
  @Override public void loadAsync() {
    mLoadableInner.loadAsync();
  }

  /**
   * Moves the given {@link PortalItem} of this user to the given
   * {@link PortalFolder}, delivering a result of {@code null} upon success.
   *
   * @param portalItem the item to move
   * @param portalFolder the folder to which to move the item; {@code null} to move
   *        the item to root path.
   * @return a {@link ListenableFuture}
   */
  public ListenableFuture<Void> movePortalItemAsync(
      final PortalItem portalItem, final PortalFolder portalFolder) {
    Preconditions.checkNotNull(portalItem, "portalItem");
    LocaleUtils.ensureInitialized();
    CallableFuture<Void> future =
        new CallableFuture<>(new Callable<Void>() {
      @Override public Void call() throws IOException {
        movePortalItem(portalItem, portalFolder);
        return null;
      }
    });
    BackgroundExecutor.getExecutor().execute(future);
    return future;
  }

  /**
   * Moves the given list of {@link PortalItem}s of this user to the given
   * {@link PortalFolder}, delivering a result of a {@code List} of
   * {@link PortalItemMoveError}s for the items that failed to move.
   *
   * @param portalItems the collection of items to move
   * @param portalFolder the folder to which to move the items;
   *        {@code null} to move the item to root path.
   * @return a {@link ListenableFuture}, delivering a
   *         {@code List} of {@link PortalItemMoveError}s for the items that
   *         failed to move.
   * @throws IllegalArgumentException if any of the items has no ID
   */
  public ListenableFuture<List<PortalItemMoveError>> movePortalItemsAsync(
      final Iterable<PortalItem> portalItems,
      final PortalFolder portalFolder) {
    Preconditions.checkNotEmpty(portalItems, "portalItems");

    // Every item is checked before the task is queued, so one item failing the id check rejects
    // the whole batch and nothing is sent. The same Iterable is then handed to the worker
    // unchanged, so a one-shot iterable reaches the request already consumed.
    for (PortalItem portalItem : portalItems) {
      if (StringUtils.isEmpty(portalItem.getItemId())) {
        throw new IllegalArgumentException(
            EXCEPTION_MSG_ALL_PORTAL_ITEMS_MUST_HAVE_AN_ID);
      }
    }
    LocaleUtils.ensureInitialized();

    CallableFuture<List<PortalItemMoveError>> future =
        new CallableFuture<>(
        new Callable<List<PortalItemMoveError>>() {
          @Override public List<PortalItemMoveError> call() throws IOException {
            return movePortalItems(portalItems, portalFolder);
          }
        });
    BackgroundExecutor.getExecutor().execute(future);
    return future;
  }

  /**
   * Populates the values of this {@link PortalUser}'s properties.
   */
  public void populateProperties(String userName, String fullName,
      String description, String email, String favouriteGroupId,
      String organizationId, String thumbnailFileName, Access access, Role role,
      UnitSystem units, List<PortalPrivilege> privileges, List<String> tags,
      long created,
      long modified, List<PortalGroup> groups,
      Map<String, Object> unsupportedJson, Map<String, Object> unknownJson) {

    mUsername = userName;
    mFullName = fullName;
    mDescription = description;
    mEmail = email;
    mFavGroupId = favouriteGroupId;

    mOrgId = organizationId;
    mThumbnail = thumbnailFileName;
    mAccess = access;
    mRole = role;
    mUnits = units;

    // Tags, groups and privileges are appended and never cleared, so a second call adds to the
    // earlier values, duplicates included. A null list leaves its field unchanged.
    if (tags != null) {
      mTags.addAll(tags);
    }

    // Passing Long.MIN_VALUE leaves a date at the value the field starts with.
    mCreated = created;
    mModified = modified;

    // Groups added here are not given this portal; only setPortal and loadUserDetails call
    // group.initPortal(mPortal).
    if (groups != null) {
      mGroups.addAll(groups);
    }

    if (privileges != null) {
      mPrivileges.addAll(privileges);
    }

    // Collections.unmodifiableMap throws NullPointerException on null, so both maps must be
    // non-null here. They are wrapped as views, not copied, so later changes to the caller's maps
    // show through getUnsupportedJson and getUnknownJson.
    mUnsupportedJson = Collections.unmodifiableMap(unsupportedJson);
    mUnknownJson = Collections.unmodifiableMap(unknownJson);
  }

  /**
   * Remove a listener that was to be called when this loadable was done
   * loading.
   */
  @Override public boolean removeDoneLoadingListener(Runnable listener) {
    return mLoadableInner.removeDoneLoadingListener(listener);
  }

  /**
   * Remove a listener that was to be called when this loadable's load status
   * changes.
   */
  @Override public boolean removeLoadStatusChangedListener(
      LoadStatusChangedListener listener) {
    return mLoadableInner.removeLoadStatusChangedListener(listener);
  }

  /**
   * Retry loading this {@link Loadable}, after it has been in a
   * {@link LoadStatus#FAILED_TO_LOAD FAILED_TO_LOAD} state.
   */
  @Override public void retryLoadAsync() {
    mLoadableInner.retryLoadAsync();
  }

  /**
   * Returns the user as a JSON object as a String.
   *
   * @return the JSON string
   * @see #fromJson
   */
  @Override public String toJson() {
    // The Gson instance is built on first use and reused by every later call.
    if (mGson == null) {
      mGson = LocaleUtils.getGsonBuilder().create();
    }
    return mGson.toJson(this);
  }

  /**
   * Gson uses this constructor in fromJson. Without a no-arg constructor Gson would allocate the
   * object without running constructors, and the final transient fields would stay null.
   */
  public PortalUser() {

  }

  /**
   * Creates a new {@link PortalUser}.
   *
   * @param portal   A {@link Portal}
   * @param username the username
   */
  public PortalUser(Portal portal, String username) {
    this();
    Preconditions.checkNotNull(portal, "portal");
    Preconditions.checkNotEmpty(username, "username");
    setPortal(portal);
    mUsername = username;
  }

  private List<PortalItem> fetchFolderItems(String folderId)
      throws IOException {
    List<PortalItem>
        folderItems =
        fetchFolderContent(folderId).getItems();

    return Collections.unmodifiableList(folderItems);
  }

  private byte[] fetchThumbnail() throws IOException {
    LocaleUtils.checkLoadable(this);
    byte[] bytes = null;
    // When StringUtils.isNotEmpty(mThumbnail) is false no request is made and the future delivers null.
    if (StringUtils.isNotEmpty(mThumbnail)) {
      UserThumbnailRequest
          request =
          new UserThumbnailRequest(mPortal, mUsername, mThumbnail);
      bytes = request.d();
    }
    return bytes;
  }

  void attachPortal(Portal portal) {
    setPortal(portal);
    mJavaCorePortalChild.initialize();
  }

  private ListenableFuture<Void> loadUserAsync() {
    final CallableFuture<Void> future =
        new CallableFuture<>(new Callable<Void>() {
      @Override public Void call() throws IOException {
        loadUserDetails();
        return null;
      }
    });
    future.addDoneListener(new Runnable() {
      @Override public void run() {
        // This listener runs only after the future has completed, so future.get() returns or
        // throws at once without blocking.
        Throwable error = null;
        try {
          future.get();
        } catch (Exception e) {
          error = e;
          // An ExecutionException is unwrapped so the failure from loadUserDetails itself is
          // reported rather than its wrapper. On success error stays null, and that null is what
          // gets reported.
          if (error instanceof ExecutionException) {
            error = e.getCause();
          }
        }
        // A cancelled load reports nothing to mJavaCorePortalChild. get() throws
        // CancellationException in that case, which the catch above absorbs.
        if (!future.isCancelled()) {
          mJavaCorePortalChild.setLoadError(error);
        }
      }
    });

    BackgroundExecutor.getExecutor().execute(future);
    return future;
  }

  private void loadUserDetails() throws IOException {
    // The request receives this user itself. Every group in mGroups after the request then gets
    // group.initPortal(mPortal), the same step setPortal performs.
    PortalUserRequest request = new PortalUserRequest(mPortal, mUsername, this);
    request.d();
    for (PortalGroup group : mGroups) {
      group.initPortal(mPortal);
    }
  }

  private PortalUserContent fetchFolderContent(String folderId)
      throws IOException {
    LocaleUtils.checkPortal(mPortal);
    UserContentRequest
        request =
        new UserContentRequest(mPortal, mUsername, folderId);

    return request.d();
  }

  private void setPortal(Portal p) {
    this.mPortal = p;
    // Only groups present at this moment are given the portal. With the username constructor
    // mGroups is still empty, so the loop does nothing.
    mJavaCorePortalChild.setCorePortal(mPortal.getJavaCorePortal());
    for (PortalGroup group : mGroups) {
      group.initPortal(mPortal);
    }
  }

  private PortalUserContent fetchContent() throws IOException {
    return fetchFolderContent(null);
  }

  private void deletePortalItem(PortalItem portalItem) throws IOException {
    LocaleUtils.checkPortal(mPortal);
    LocaleUtils.checkItem(portalItem);
    // Any response whose c() is false ends in IOException. Nothing on portalItem is changed either
    // way.
    if (!new DeleteItemRequest(mPortal, mUsername, portalItem).d().c()) {
      throw new IOException("Bad response to portal item delete request");
    }
  }

  private PortalFolder createFolder(String title)
      throws IOException {
    LocaleUtils.checkPortal(mPortal);

    com.esri.arcgisruntime.impl.network.rest.portal.FolderResponse response =
        new CreateFolderRequest(mPortal, mUsername, title).d();

    // A response whose b() is false ends in IOException instead of returning a folder.
    if (response.b()) {
      return response.a();
    }
    throw new IOException("Bad response to portal folder create request");
  }

  private void deleteFolder(PortalFolder portalFolder) throws IOException {
    LocaleUtils.checkPortal(mPortal);
    if (!new DeleteFolderRequest(mPortal,
        mUsername,
        portalFolder.getFolderId()).d().b()) {
      throw new IOException("Bad response to portal folder delete request");
    }
  }

  private void movePortalItem(
      PortalItem portalItem, PortalFolder portalFolder) throws IOException {
    LocaleUtils.checkPortal(mPortal);
    LocaleUtils.checkItem(portalItem);
    // A null folder gives a null folder id, which moves the item to the root path as the async
    // method describes.
    String portalFolderId =
        portalFolder == null ? null : portalFolder.getFolderId();
    if (!new MoveItemRequest(mPortal, mUsername, portalItem,
        portalFolderId).d().c()) {
      throw new IOException("Bad response to portal item move request");
    }
  }

  /**
   * All items travel in a single request, and their outcomes come back in one response rather than
   * one call per item.
   */
  private List<PortalItemMoveError> movePortalItems(Iterable<PortalItem> portalItems,
                                      PortalFolder portalFolder) throws IOException {
    LocaleUtils.checkPortal(mPortal);
    String portalFolderId =
        portalFolder == null ? null : portalFolder.getFolderId();
    MoveItemsResponse response =
        new MoveItemsRequest(
            mPortal, mUsername, portalItems, portalFolderId).d();
    // Only a null result list throws. Per-item failures are collected and returned instead, and
    // the list is empty when every result passes c().
    if (response.a() == null) {
      throw new IOException("Bad response to portal items move request");
    }
    List<PortalItemMoveError> errors = new ArrayList<>();
    for (ItemOperationResult result : response.a()) {
      if (!result.c()) {
        PortalItemMoveError error = result.a();
        // Each collected error has result.b() attached before it goes into the returned list.
        error.setPortalItem(result.b());
        errors.add(error);
      }
    }

    return Collections.unmodifiableList(errors);
  }

  private static final String
      EXCEPTION_MSG_ALL_PORTAL_ITEMS_MUST_HAVE_AN_ID =
      "All portalItems must have an ID";

  private static final String
      EXCEPTION_MSG_PORTAL_ITEM_TITLE_MUST_BE_SET =
      "portalItem insufficiently populated - must have a title";
}
