/*
 * Wraps a core location-to-screen result, exposing its screen coordinates as an Android Point and
 * its visibility as a Java enum. Instances come only from createFromInternal.
 */
package com.esri.arcgisruntime.mapping.view;

import android.graphics.Point;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.internal.jni.CoreLocationToScreenResult;

public final class LocationToScreenResult {

    private final CoreLocationToScreenResult mCoreLocationToScreenResult;

    private LocationToScreenResult(CoreLocationToScreenResult coreLocationToScreenResult) {
        mCoreLocationToScreenResult = coreLocationToScreenResult;
    }

    /**
     * A null core result maps to null rather than a wrapper, so callers must check the return
     * value.
     */
    public static LocationToScreenResult createFromInternal(CoreLocationToScreenResult coreLocationToScreenResult) {
        return coreLocationToScreenResult != null ? new LocationToScreenResult(coreLocationToScreenResult) : null;
    }

    /**
     * Truncates toward zero with int casts, so 10.9 and -3.7 become 10 and -3. Returns null unless
     * the core gives exactly two values.
     */
    public Point getScreenPoint() {
        double[] screenCoordinate = mCoreLocationToScreenResult.getScreenCoordinates();
        return screenCoordinate != null && 2 == screenCoordinate.length
                ? new Point((int)screenCoordinate[0], (int)screenCoordinate[1]) : null;
    }

    public SceneLocationVisibility getVisibility() {
        return CoreConverter.toSceneLocationVisibility(mCoreLocationToScreenResult.getVisibility());
    }

    public static enum SceneLocationVisibility {
        VISIBLE, HIDDEN_BY_BASE_SURFACE, HIDDEN_BY_EARTH, HIDDEN_BY_ELEVATION, NOT_ON_SCREEN
    }
}
