/*
 * Carries the comment list built by FetchCommentsRequest. The list is stored as given, without a
 * copy or a read-only wrapper.
 */
package com.esri.arcgisruntime.impl.network.rest.portal.item;

import com.esri.arcgisruntime.portal.PortalItemComment;

import java.util.List;

public final class CommentsResponse {

  private final List<PortalItemComment> mComments;

  CommentsResponse(List<PortalItemComment> comments) {
    mComments = comments;
  }

  public List<PortalItemComment> getComments() {
    return mComments;
  }
}
