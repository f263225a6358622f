package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.support.portal.LocaleUtils;

import java.util.Calendar;

/**
 * {@code PortalFolder} represents a user defined folder for organizing content items.
 */
public final class PortalFolder {

    /**
     * Long.MIN_VALUE marks a creation time that was never supplied. It is handed to
     * LocaleUtils.toCalendar unchanged.
     */
    private long mCreated = Long.MIN_VALUE;
    private String mId;
    private String mTitle;
    private String mUsername;
    
    /**
     * Private, so code outside this class cannot construct a folder.
     */
    private PortalFolder() {}

    /**
     * Date and time of when this folder was created.
     *
     * @return {@link Calendar} with date and time of when this folder was created
     */
    public Calendar getCreated() {
        return LocaleUtils.toCalendar(mCreated);
    }

    /**
     * Unique folder identifier.
     *
     * @return unique folder identifier
     */
    public String getFolderId() {
        return mId;
    }

    /**
     * Folder title given at creation.
     *
     * @return folder title given at creation
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * Portal user who owns this folder.
     *
     * @return portal user who owns this folder
     */
    public String getUsername() {
        return mUsername;
    }

}
