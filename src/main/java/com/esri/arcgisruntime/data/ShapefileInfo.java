package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.internal.jni.CoreImage;
import com.esri.arcgisruntime.internal.jni.CoreShapefileInfo;

import java.util.List;

/**
 * Provides read-only access to the properties of a shapefile, such as its
 * copyright text, credits, description, summary, tags and thumbnail.
 */
public final class ShapefileInfo {


    /**
     * Create a ShapefileInfo from the internal core object.
     *
     * @param pCore an internal CoreShapefileInfo
     * @return a new ShapefileInfo.
     *
     */
    public static ShapefileInfo createFromInternal(CoreShapefileInfo pCore) {
        // Each call makes a new wrapper with empty caches. A null core object gives null.
        return (pCore != null) ? new ShapefileInfo(pCore) : null;
    }

    // Wraps getCopyrightText()
    public String getCopyrightText() {
        return mCoreShapefileInfo.getCopyrightText();
    }

    // Wraps getCredits()
    public String getCredits() {
        return mCoreShapefileInfo.getCredits();
    }

    // Wraps getDescription()
    public String getDescription() {
        return mCoreShapefileInfo.getDescription();
    }


    public CoreShapefileInfo getInternal() {
		return mCoreShapefileInfo;
	}

	// Wraps getSummary()
    public String getSummary() {
        return mCoreShapefileInfo.getSummary();
    }

    // Private storage for list of tags
    private List<String> mTags;

    // Wraps getTags()
    public List<String> getTags() {
        // Converted once, and the same list is returned on later calls.
        if (mTags == null) {
            mTags = IdListParser.toList(mCoreShapefileInfo.getTags());
        }
        return mTags;
    }

    // Private storage for the thumbnail image bytes
    private byte[] mThumbnail;

    // Get byte[] from CoreImage
    public byte[] getThumbnail() {
        // The bytes are copied out before the CoreImage is disposed, and then kept for later
        // calls. With no thumbnail, null is returned and the core is asked again next time.
        if (mThumbnail == null) {
            final CoreImage thumbnail = mCoreShapefileInfo.getThumbnail();
            if (thumbnail != null) {
                mThumbnail = thumbnail.getData().getBytes();
                thumbnail.dispose();
            }
        }
        return mThumbnail;
    }

    /**
     * Contains CoreShapefileInfo.
     *
     * @param pInfo internal CoreShapefileInfo
     */
    private ShapefileInfo(CoreShapefileInfo pInfo) {
        mCoreShapefileInfo = pInfo;
    }

    private final CoreShapefileInfo mCoreShapefileInfo;
}
