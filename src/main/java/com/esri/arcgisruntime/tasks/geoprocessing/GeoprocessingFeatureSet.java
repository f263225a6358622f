package com.esri.arcgisruntime.tasks.geoprocessing;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.FeatureIterator;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureSet;
import com.esri.arcgisruntime.data.Field;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.jni.CoreGeoprocessingFeatureSet;

import java.util.Iterator;
import java.util.List;

/**
 * The representation of a feature set returned from executing a Geoprocessing
 * task.
 *
 */
public final class GeoprocessingFeatureSet implements FeatureSet {

	private final CoreGeoprocessingFeatureSet mCoreGeoprocessingFeatureSet;
	// cached values
	private FeatureIterator mFeatureIterator;
	private List<Field> mFields;
	private SpatialReference mSpatialReference;

	private GeoprocessingFeatureSet(CoreGeoprocessingFeatureSet coreGeoprocessingFeatureSet) {
		mCoreGeoprocessingFeatureSet = coreGeoprocessingFeatureSet;
	}

	public static GeoprocessingFeatureSet createFromInternal(CoreGeoprocessingFeatureSet coreGeoprocessingFeatureSet) {
		return coreGeoprocessingFeatureSet != null ? new GeoprocessingFeatureSet(coreGeoprocessingFeatureSet) : null;
	}

	@Override
	public List<Field> getFields() {
		if (mFields == null) {
			// Read from the core once and reused. Later calls do not re-read the fields unless the
			// first read gave null.
			mFields = IdListParser.toList(mCoreGeoprocessingFeatureSet.getFields());
		}
		return mFields;
	}

	@Override
	public GeometryType getGeometryType() {
		return CoreConverter.toGeometryType(mCoreGeoprocessingFeatureSet.getGeometryType());
	}

	public CoreGeoprocessingFeatureSet getInternal() {
		return mCoreGeoprocessingFeatureSet;
	}

	@Override
	public SpatialReference getSpatialReference() {
		if (mSpatialReference == null) {
			// Cached like the fields; a null spatial reference is read again on the next call.
			mSpatialReference = SpatialReference.createFromInternal(mCoreGeoprocessingFeatureSet.getSpatialReference());
		}
		return mSpatialReference;
	}

	/**
	 * Returns whether or not the transfer limit has been exceeded by this
	 * FeatureSet.
	 * 
	 * @return true if transfer limit was exceeded.
	 */
	public boolean isTransferLimitExceeded() {
		return mCoreGeoprocessingFeatureSet.isTransferLimitExceeded();
	}

	/**
	 * Returns an iterator over the {@link Feature} instances in the
	 * GeoprocessingFeatureSet. A previously returned iterator is disposed.
	 * 
	 * @return an iterator over the geoprocessing features
	 */
	@Override
	public Iterator<Feature> iterator() {
		// Each call disposes the iterator handed out before, so only one iterator per set is
		// usable at a time. An earlier iterator must not be used after calling this again.
		if (null != mFeatureIterator) {
			mFeatureIterator.dispose();
		}
		mFeatureIterator = new FeatureIterator(mCoreGeoprocessingFeatureSet.createIterator());
		return mFeatureIterator;
	}

}
