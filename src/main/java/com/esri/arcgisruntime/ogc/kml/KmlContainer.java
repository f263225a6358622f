/*
 * Base for KML nodes that hold other nodes, forwarding the list-item type, the open flag and
 * partial visibility to the native container. The child list is wrapped on first request and kept
 * until onRefresh clears it. The next getChildNodes call after a refresh then builds a new list
 * from the native children.
 */
package com.esri.arcgisruntime.ogc.kml;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.ListenableListImpl;
import com.esri.arcgisruntime.internal.jni.CoreKMLContainer;

import java.util.List;

public abstract class KmlContainer extends KmlNode {

  private final CoreKMLContainer mCoreKMLContainer;
  private ListenableListImpl<KmlNode> mChildNodeList;

  protected KmlContainer(CoreKMLContainer coreKMLContainer) {
    super(coreKMLContainer);
    mCoreKMLContainer = coreKMLContainer;
  }

  public List<KmlNode> getChildNodes() {
    // Built once and reused, so callers holding the returned list keep the same object until a
    // refresh.
    if (mChildNodeList == null) {
      mChildNodeList = new ListenableListImpl<>(null, mCoreKMLContainer.getChildNodes());
    }
    return mChildNodeList;
  }

  public ListItemType getListItemType() {
    return CoreConverter.toListItemType(mCoreKMLContainer.getListItemType());
  }

  public boolean isOpen() {
    return mCoreKMLContainer.isOpen();
  }

  public boolean isPartiallyVisible() {
    return mCoreKMLContainer.isPartiallyVisible();
  }

  public void setListItemType(ListItemType listItemType) {
    // A null type fails before conversion, so the native setter only receives a converted value.
    Preconditions.checkNotNull(listItemType, "listItemType");
    mCoreKMLContainer.setListItemType(CoreConverter.toCoreListItemType(listItemType));
  }

  public void setOpen(boolean open) {
    mCoreKMLContainer.setOpen(open);
  }

  @Override
  protected void onRefresh() {
    // Null out children
    mChildNodeList = null;
  }

  public enum ListItemType {
    CHECK,
    RADIO_FOLDER,
    CHECK_HIDE_CHILDREN,
    UNKNOWN,
    CHECK_OFF_ONLY
  }
}
