package com.esri.arcgisruntime.ogc.kml;

import com.esri.arcgisruntime.impl.cache.WrapperCache;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreKMLNetworkLink;

import java.util.List;

/**
 * KML network link.
 */
public final class KmlNetworkLink extends KmlNode {

  private static final WrapperCache.WrapperCallback<CoreKMLNetworkLink, KmlNetworkLink> WRAPPER_CALLBACK = new WrapperCache.WrapperCallback<CoreKMLNetworkLink, KmlNetworkLink>() {
    @Override
    public KmlNetworkLink create(CoreKMLNetworkLink coreKMLNetworkLink) {
      return new KmlNetworkLink(coreKMLNetworkLink);
    }
  };

  /**
   * createFromInternal returns wrappers from this cache, built through WRAPPER_CALLBACK when
   * needed. The public constructor bypasses it.
   */
  private static final WrapperCache<CoreKMLNetworkLink, KmlNetworkLink> WRAPPER_CACHE = new WrapperCache<>(
      WRAPPER_CALLBACK);

  private final CoreKMLNetworkLink mCoreKMLNetworkLink;
  /**
   * Null means the list is not parsed yet. It is parsed lazily and reset by onRefresh.
   */
  private List<KmlNode> mChildNodeList;

  /**
   * Creates a KML network link with a specified URI.
   * 
   * @param uri A URI of the KML network link.
   * @throws IllegalArgumentException if {@code uri} is {@code null}.
   */
  public KmlNetworkLink(String uri) {
    // createCoreLink runs first, so a null uri throws before any core link exists.
    this(createCoreLink(uri));
  }

  private KmlNetworkLink(CoreKMLNetworkLink coreKMLNetworkLink) {
    super(coreKMLNetworkLink);
    mCoreKMLNetworkLink = coreKMLNetworkLink;
  }

  /**
   * Creates a KML network link object from its corresponding internal core object.
   * 
   * @param coreKMLNetworkLink A core KML network link object.
   * @return A KML network link object.
   */
  public static KmlNetworkLink createFromInternal(CoreKMLNetworkLink coreKMLNetworkLink) {
    // Null in gives null out.
    return (coreKMLNetworkLink != null) ? WRAPPER_CACHE.get(coreKMLNetworkLink) : null;
  }

  private static CoreKMLNetworkLink createCoreLink(String uri) {
    // Only null is rejected; an empty string passes this check.
    Preconditions.checkNotNull(uri, "uri");
    return new CoreKMLNetworkLink(uri);
  }

  /**
   * Gets a value indicating whether a network Link can fly.
   * 
   * @return {@code true} if the network link can fly to node when the visibility changes, otherwise {@code false}.
   */
  public boolean canFlyToNode() {
    return mCoreKMLNetworkLink.canFlyToNode();
  }

  /**
   * Gets the list of child nodes.
   * 
   * @return A {@link List} of {@link KmlNode} objects.
   */
  public List<KmlNode> getChildNodes() {
    // Repeated calls return the same list instance until onRefresh clears it.
    if (mChildNodeList == null) {
      mChildNodeList = IdListParser.toList(mCoreKMLNetworkLink.getChildNodes());
    }
    return mChildNodeList;
  }

  /**
   * Gets the item type for this network link.
   * 
   * @return The item type for this network link.
   */
  public KmlContainer.ListItemType getListItemType() {
    return CoreConverter.convert(mCoreKMLNetworkLink.getListItemType());
  }

  /**
   * Gets the refresh interval in seconds for this network link.
   * 
   * @return A refresh interval in seconds.
   */
  public long getRefreshInterval() {
    return mCoreKMLNetworkLink.getRefreshInterval();
  }

  /**
   * Gets the refresh mode for this network link.
   * 
   * @return A KML refresh mode.
   */
  public KmlRefreshMode getRefreshMode() {
    return CoreConverter.convert(mCoreKMLNetworkLink.getRefreshMode());
  }

  /**
   * Gets the URI for this network link.
   * 
   * @return A URI.
   */
  public String getUri() {
    return mCoreKMLNetworkLink.getUri();
  }

  /**
   * Gets the view refresh mode for this network link.
   * 
   * @return A view refresh mode.
   */
  public KmlViewRefreshMode getViewRefreshMode() {
    return CoreConverter.convert(mCoreKMLNetworkLink.getViewRefreshMode());
  }

  /**
   * Gets the view refresh time for this network link.
   * 
   * @return The view refresh time.
   */
  public long getViewRefreshTime() {
    return mCoreKMLNetworkLink.getViewRefreshTime();
  }

  /**
   * Gets a value indicating whether the refresh visibility is satisfied.
   * 
   * @return {@code true} if the refresh visibility is satisfied, {@code false} otherwise.
   */
  public boolean hasRefreshVisibility() {
    return mCoreKMLNetworkLink.hasRefreshVisibility();
  }

  /**
   * Gets a value indicating whether the network link had been opened by the user.
   * 
   * @return {@code true} if the network link had been opened by the user, {@code false} otherwise.
   */
  public boolean isOpen() {
    return mCoreKMLNetworkLink.isOpen();
  }

  /**
   * Gets a value indicating whether the network link is partially visible.
   * 
   * @return {@code true} if is partially visible, otherwise {@code false}.
   */
  public boolean isPartiallyVisible() {
    return mCoreKMLNetworkLink.isPartiallyVisible();
  }

  @Override
  protected void onRefresh() {
    // Dropping the list makes the next getChildNodes parse the children again instead of returning
    // the set from before the refresh.
    mChildNodeList = null;
  }

  /**
   * Refreshes this KML network link.
   */
  public void refresh() {
    // The cached child list is not cleared here; that happens only in onRefresh.
    mCoreKMLNetworkLink.refresh();
  }

  /**
   * Sets a value indicating whether the network link can perform a fly-to operation.
   * 
   * @param canFlyToNode The new value for the feature indicating the visibility of the network link can perform a
   *          fly-to operation.
   */
  public void setCanFlyToNode(boolean canFlyToNode) {
    mCoreKMLNetworkLink.setCanFlyToNode(canFlyToNode);
  }

  /**
   * Sets the list item type.
   * 
   * @param listItemType A list item type.
   * @throws IllegalArgumentException if {@code listItemType} is {@code null}.
   */
  public void setListItemType(KmlContainer.ListItemType listItemType) {
    Preconditions.checkValid(listItemType, "listItemType");
    mCoreKMLNetworkLink.setListItemType(CoreConverter.convert(listItemType));
  }

  /**
   * Sets a value indicating whether the network link had been opened by the user.
   * 
   * @param open The new value of whether the network link had been opened by the user.
   */
  public void setOpen(boolean open) {
    mCoreKMLNetworkLink.setOpen(open);
  }

  /**
   * Sets a refresh interval for this network link.
   * 
   * @param refreshInterval A refresh interval in seconds.
   * @throws IllegalArgumentException if {@code refreshInterval} is negative.
   */
  public void setRefreshInterval(long refreshInterval) {
    // Zero is allowed; negative values throw.
    Preconditions.checkNotNegative(refreshInterval, "refreshInterval");
    mCoreKMLNetworkLink.setRefreshInterval(refreshInterval);
  }

  /**
   * Sets a value for refresh mode.
   * 
   * @param refreshMode The new value for refresh mode.
   * @throws IllegalArgumentException if {@code refreshMode} is {@code null}.
   */
  public void setRefreshMode(KmlRefreshMode refreshMode) {
    Preconditions.checkValid(refreshMode, "refreshMode");
    mCoreKMLNetworkLink.setRefreshMode(CoreConverter.convert(refreshMode));
  }

  /**
   * Sets a value indicating whether the refresh visibility is satisfied.
   * 
   * @param hasRefreshVisibility The new refresh visibility, {@code true} if the refresh visibility is satisfied,
   *          {@code false} otherwise.
   */
  public void setRefreshVisibility(boolean hasRefreshVisibility) {
    mCoreKMLNetworkLink.setRefreshVisibility(hasRefreshVisibility);
  }

  /**
   * Sets the URI for this network link.
   * 
   * @param uri A non-{@code null} {@code String} URI.
   * @throws IllegalArgumentException if {@code uri} is {@code null}.
   */
  public void setUri(String uri) {
    // Follows the same null rule as the constructor. The core is left unchanged when this throws.
    Preconditions.checkNotNull(uri, "uri");
    mCoreKMLNetworkLink.setUri(uri);
  }

  /**
   * Sets a value for view refresh mode.
   * 
   * @param viewRefreshMode The new value for view refresh mode.
   * @throws IllegalArgumentException if {@code viewRefreshMode} is {@code null}.
   */
  public void setViewRefreshMode(KmlViewRefreshMode viewRefreshMode) {
    // Checked before conversion, so a null never reaches CoreConverter.
    Preconditions.checkValid(viewRefreshMode, "viewRefreshMode");
    mCoreKMLNetworkLink.setViewRefreshMode(CoreConverter.convert(viewRefreshMode));
  }

  /**
   * Sets a view refresh time for this network link.
   * 
   * @param viewRefreshTime A view refresh time in seconds.
   * @throws IllegalArgumentException if {@code viewRefreshTime} is negative.
   */
  public void setViewRefreshTime(long viewRefreshTime) {
    // Zero is allowed; negative values throw.
    Preconditions.checkNotNegative(viewRefreshTime, "viewRefreshTime");
    mCoreKMLNetworkLink.setViewRefreshTime(viewRefreshTime);
  }

}
