/*
 * Parses a portal's self-description JSON into typed fields and keeps every top-level key it does
 * not map as unknown JSON. fromJson builds a complete instance: it deserializes the known fields,
 * removes their JSON names from a plain map of the whole document, then links the owning Portal.
 * PKCE support and featured-group queries are computed from the stored fields on every call.
 */
package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.internal.util.StringUtils;
import com.esri.arcgisruntime.io.JsonSerializable;
import com.esri.arcgisruntime.support.portal.LocaleUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The description of a portal and its organization, as the portal's "portals/self" resource gives it.
 */
public final class PortalInfo implements JsonSerializable {

  /**
   * Who can reach the portal's content without signing in.
   */
  public enum Access {
    /**
     * Serialized names map the lowercase JSON strings private and public onto these constants.
     */
    @SerializedName("private") PRIVATE,
    @SerializedName("public") PUBLIC
  }

  /**
   * A featured group as the portal names it.
   */
  private static final class FeaturedGroup {
    String title;
    String owner;
  }

  /**
   * Transient, so Gson neither fills nor writes it; fromJson sets it through setPortal.
   */
  private transient Portal mPortal;
  /**
   * Starts as an empty map, so an instance not built through fromJson still reports an empty map
   * instead of null.
   */
  private transient Map<String, Object> mUnknownJson = Collections.emptyMap();

  private Access mAccess;
  @SerializedName("allSSL")
  private boolean mAllSsl;
  private boolean mSupportsOAuth;
  private boolean mIsPortal;
  @SerializedName("id")
  private String mOrganizationId;
  private String mName;
  private String mPortalName;
  private String mCurrentVersion;
  private String mBasemapGalleryGroupQuery;
  private String mVectorBasemapGalleryGroupQuery;
  private String mDeveloperBasemapGalleryGroupQuery;
  private String mStylesGroupQuery;
  private String mSymbolSetsGroupQuery;
  @SerializedName("homePageFeaturedContent")
  private String mHomePageFeaturedContentGroupQuery;
  private String mFeaturedItemsGroupQuery;
  private List<FeaturedGroup> mFeaturedGroups;
  private HelperServices mHelperServices;

  public static PortalInfo fromJson(String json, Portal portal) {
    PortalInfo portalInfo = LocaleUtils.getGsonBuilder().create().fromJson(json, PortalInfo.class);
    // The portal's fields that PortalInfo does not map are its unknown JSON.
    Map<String, Object> unknownJson = new Gson().fromJson(json, new TypeToken<Map<String, Object>>() { }.getType());
    // Writes the parsed object back to a tree with nulls serialized, so every mapped field yields
    // its key even when it was null or absent in the input. Removing those keys leaves only
    // unmapped entries: input {"id":"x","name":"n","extra":1} leaves {"extra":1}. Without
    // serializeNulls, a known key sent with a null value would wrongly stay in the unknown map.
    unknownJson.keySet().removeAll(LocaleUtils.getGsonBuilder().serializeNulls().create().toJsonTree(portalInfo).getAsJsonObject().keySet());
    // Read-only, so callers cannot alter what the portal reported.
    portalInfo.mUnknownJson = Collections.unmodifiableMap(unknownJson);
    portalInfo.setPortal(portal);
    return portalInfo;
  }

  void setPortal(Portal portal) {
    mPortal = portal;
  }

  public Portal getPortal() {
    return mPortal;
  }

  public Access getAccess() {
    return mAccess;
  }

  public boolean isAllSsl() {
    return mAllSsl;
  }

  public boolean isSupportsOAuth() {
    return mSupportsOAuth;
  }

  /**
   * Whether OAuth sign-in with a code challenge (PKCE) is supported: by ArcGIS Online, and by portals from
   * version 8.2 (10.9).
   */
  public boolean isPKCESupported() {
    // When mIsPortal is false, only OAuth support matters. Otherwise the version must be non-empty
    // and compare at or above 8.2, so 8.2 itself passes (the test is >= 0), and a missing version
    // means no PKCE even with OAuth.
    return mSupportsOAuth && (!mIsPortal
        || (StringUtils.isNotEmpty(mCurrentVersion) && StringUtils.compareVersions(mCurrentVersion, "8.2") >= 0));
  }

  public String getOrganizationId() {
    return mOrganizationId;
  }

  public String getOrganizationName() {
    return mName;
  }

  public String getPortalName() {
    return mPortalName;
  }

  public String getCurrentVersion() {
    return mCurrentVersion;
  }

  public String getBasemapGalleryGroupQuery() {
    return mBasemapGalleryGroupQuery;
  }

  public String getVectorBasemapGalleryGroupQuery() {
    return mVectorBasemapGalleryGroupQuery;
  }

  public String getDeveloperBasemapGalleryGroupQuery() {
    return mDeveloperBasemapGalleryGroupQuery;
  }

  public String getStylesGroupQuery() {
    return mStylesGroupQuery;
  }

  public String getSymbolSetsGroupQuery() {
    return mSymbolSetsGroupQuery;
  }

  public String getHomePageFeaturedContentGroupQuery() {
    return mHomePageFeaturedContentGroupQuery;
  }

  public String getFeaturedItemsGroupQuery() {
    return mFeaturedItemsGroupQuery;
  }

  /**
   * One group query per featured group: title:"..." AND owner:"...".
   */
  public List<String> getFeaturedGroupsQueries() {
    // A missing featuredGroups entry yields an empty list, never null.
    if (mFeaturedGroups == null) {
      return Collections.emptyList();
    }
    List<String> queries = new ArrayList<>(mFeaturedGroups.size());
    for (FeaturedGroup group : mFeaturedGroups) {
      // Example: title Basemaps with owner admin gives title:"Basemaps" AND owner:"admin".
      queries.add("title:\"" + group.title + "\" AND owner:\"" + group.owner + "\"");
    }
    return queries;
  }

  public HelperServices getHelperServices() {
    return mHelperServices;
  }

  @Override
  public Map<String, Object> getUnknownJson() {
    return mUnknownJson;
  }

  @Override
  public Map<String, Object> getUnsupportedJson() {
    // Always empty, because every key this class does not map goes to the unknown JSON instead.
    return Collections.emptyMap();
  }

  @Override
  public String toJson() {
    // Writes the mapped fields only; the unknown JSON is transient, so a fromJson then toJson
    // round trip drops those keys.
    return LocaleUtils.getGsonBuilder().create().toJson(this);
  }
}
