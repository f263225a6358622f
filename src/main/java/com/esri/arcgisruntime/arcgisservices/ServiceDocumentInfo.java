package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.internal.jni.CoreServiceDocumentInfo;

import java.util.List;

/**
 * Represents common document-level metadata information of the ArcGIS map service.
 */
public final class ServiceDocumentInfo {

	/**
	 * Every getter except getKeywords reads through this native object on each call, so nothing
	 * but the keyword list is held on the Java side.
	 */
	private final CoreServiceDocumentInfo mCoreServiceDocumentInfo;
	private List<String> mKeywords;

	private ServiceDocumentInfo(CoreServiceDocumentInfo mCoreServiceDocumentInfo) {
		this.mCoreServiceDocumentInfo = mCoreServiceDocumentInfo;
	}

	/**
	 * A null native object yields null rather than an empty wrapper, so callers can pass a
	 * possibly absent value straight through and must null-check the result.
	 */
	public static ServiceDocumentInfo createFromInternal(CoreServiceDocumentInfo coreServiceDocumentInfo) {
		if (coreServiceDocumentInfo != null) {
			return new ServiceDocumentInfo(coreServiceDocumentInfo);
		}

		return null;
	}

	/**
	 * Returns the anti-aliasing mode of the ArcGIS map service.
	 *
	 * @return the anti-aliasing mode of the ArcGIS map service
	 */
	public AntiAliasingMode getAntiAliasingMode() {
		return CoreConverter.toAntiAliasingMode(mCoreServiceDocumentInfo.getAntiAliasingMode());
	}

	/**
	 * Returns the listing of the ArcGIS map service's author in the Common Document Information File.
	 *
	 * @return the author of the ArcGIS map service
	 */
	public String getAuthor() {
		return mCoreServiceDocumentInfo.getAuthor();
	}

	/**
	 * Returns the listing of the ArcGIS map service's category in the Common Document Information File.
	 *
	 * @return the category of the ArcGIS map service
	 */
	public String getCategory() {
		return mCoreServiceDocumentInfo.getCategory();
	}

	/**
	 * Returns the listing of the ArcGIS map service's comments in the Common Document Information File.
	 *
	 * @return the comments of the ArcGIS map service
	 */
	public String getComments() {
		return mCoreServiceDocumentInfo.getComments();
	}

	/**
	 * Returns a list of keywords (or tags) associated with the ArcGIS map service.
	 *
	 * @return a list of keywords or tags associated with the ArcGIS map service
	 */
	public List<String> getKeywords() {
		// The keyword list is parsed once and the same list is returned afterwards. A null parse
		// result is not cached, so the native lookup repeats on the next call.
		if (mKeywords == null) {
			mKeywords = IdListParser.toList(mCoreServiceDocumentInfo.getKeywords());
		}
		return mKeywords;
	}

	/**
	 * Returns the title of the ArcGIS map service.
	 *
	 * @return the title of the ArcGIS map service
	 */
	public String getTitle() {
		return mCoreServiceDocumentInfo.getTitle();
	}

	/**
	 * Returns the listing of the ArcGIS map service's subject in the Common Document Information File.
	 *
	 * @return the subject of the ArcGIS map service
	 */
	public String getSubject() {
		return mCoreServiceDocumentInfo.getSubject();
	}

	/**
	 * Returns the text anti-aliasing mode of the ArcGIS map service.
	 *
	 * @return the text anti-aliasing mode of the ArcGIS map service
	 */
	public TextAntiAliasingMode getTextAntiAliasingMode() {
		return CoreConverter.toTextAntiAliasingMode(mCoreServiceDocumentInfo.getTextAntiAliasingMode());
	}
}
