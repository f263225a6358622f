/*
 * Holds one comment on a portal item: its id, owner, text and creation time. The class has no
 * setters and only a private constructor.
 */
package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.support.portal.LocaleUtils;

import java.util.Calendar;

/**
 * A comment on a portal item (read from the portal's JSON).
 */
public final class PortalItemComment {

  private String mId;
  private String mOwner;
  private String mComment;
  /**
   * Long.MIN_VALUE stays when no creation time was read, and getCreated passes it to
   * LocaleUtils.toCalendar unchanged.
   */
  private long mCreated = Long.MIN_VALUE;

  private PortalItemComment() {
  }

  public String getCommentId() {
    return mId;
  }

  public String getOwner() {
    return mOwner;
  }

  public String getComment() {
    return mComment;
  }

  public Calendar getCreated() {
    return LocaleUtils.toCalendar(mCreated);
  }
}
