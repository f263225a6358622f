/*
 * Wraps a native core location display: most property reads and writes are passed to it, arguments
 * are checked on the Java side first, and three core callbacks (location change, auto-pan change,
 * data-source status) are fanned out to registered Java listeners. The constructor registers those
 * callbacks, installs an AndroidLocationDataSource, turns on the course symbol for movement, and
 * starts four asynchronous picture-symbol loads. Those loads race with the public symbol setters,
 * and per-symbol volatile flags make a setter win. Symbol getters cache a converted wrapper in
 * fields that setters and loaders also write. Listener wrappers keep a main-thread Handler, so
 * events raised off the main thread are posted back to listeners registered on it.
 */
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.os.Handler;

import com.esri.arcgisruntime.R;
import com.esri.arcgisruntime.impl.thread.ThreadUtil;
import com.esri.arcgisruntime.impl.android.resources.ResourceLoader;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.jni.CoreAutoPanMode;
import com.esri.arcgisruntime.internal.jni.CoreAutoPanModeChangedCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreLocation;
import com.esri.arcgisruntime.internal.jni.CoreLocationChangedCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreLocationDisplay;
import com.esri.arcgisruntime.internal.jni.BooleanCallback;
import com.esri.arcgisruntime.location.AndroidLocationDataSource;
import com.esri.arcgisruntime.location.LocationDataSource;
import com.esri.arcgisruntime.symbology.FillSymbol;
import com.esri.arcgisruntime.symbology.MarkerSymbol;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.Symbol;

import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;

/**
 * Final, and built only from within its package through the package-private constructor, so every
 * instance gets the setup that constructor performs.
 */
public final class LocationDisplay {

    /**
     * Copy-on-write lists let the core callbacks iterate while listeners are added or removed on
     * other threads. Each loop sees a snapshot, so a listener removed during a dispatch can still
     * receive that one event.
     */
    private final List<LocationChangedListenerWrapper> mLocationChangedListeners = new CopyOnWriteArrayList<>();
    private final List<AutoPanModeListenerWrapper> mAutoPanModeChangedListeners = new CopyOnWriteArrayList<>();
    private final List<DataSourceStatusListenerWrapper> mDataSourceStatusChangedListeners = new CopyOnWriteArrayList<>();
    /**
     * Native peer that holds the real display state. Every getter without a cache field reads
     * straight from it.
     */
    private final CoreLocationDisplay mCoreLocationDisplay;

    /**
     * Cached Java wrapper of the core accuracy symbol. It stays null until the first
     * getAccuracySymbol call or setAccuracySymbol writes it.
     */
    private Symbol mAccuracySymbol;
    /**
     * Held as fields, so each callback object stays reachable for as long as this instance is.
     */
    private CoreLocationChangedCallbackListener mCoreLocationChangedCallbackListener;
    private CoreAutoPanModeChangedCallbackListener mCoreAutoPanModeChangedCallbackListener;
    private BooleanCallback mCoreStatusChangedCallbackListener;
    private Symbol mPingAnimationSymbol;
    private Symbol mHeadingSymbol;
    private Symbol mAcquiringSymbol;
    private Symbol mDefaultSymbol;
    private Symbol mCourseSymbol;
    /**
     * Set to true by the matching public setter and never cleared. The async default-symbol
     * loaders check these flags, so a loaded symbol never replaces one the caller chose. They are
     * volatile so a setter's write is visible to the done listeners, whichever thread runs them.
     */
    private volatile boolean mAcquiringSymbolSet;
    private volatile boolean mDefaultSymbolSet;
    private volatile boolean mCourseSymbolSet;
    private volatile boolean mHeadingSymbolSet;

    /**
     * Java-side source last passed to setLocationDataSource. The core keeps only its internal
     * peer.
     */
    private LocationDataSource mLocationDataSource;

    /**
     * Rejects a null core display. The remaining steps register callbacks, install an Android
     * source built from the context (which also subscribes that source to auto-pan events), enable
     * the course symbol, and then start the default-symbol loads. Because those loads finish
     * later, a setter called right after construction still takes precedence.
     */
    LocationDisplay(Context context, CoreLocationDisplay coreLocationDisplay) {
        if (coreLocationDisplay == null) {
            throw new IllegalArgumentException(String.format("Parameter %s must not be null", "coreLocationDisplay"));
        }
        mCoreLocationDisplay = coreLocationDisplay;
        registerCoreListeners();
        setLocationDataSource(new AndroidLocationDataSource(context));
        setUseCourseSymbolOnMovement(true);
        loadDefaultSymbols(context);
    }

    /**
     * Creates one core callback per event type and hands each to the core display. Each callback
     * converts the core value, builds a fresh event, and dispatches it to every registered wrapper
     * in turn. With no listeners the loop body never runs, so nothing is converted.
     */
    private void registerCoreListeners() {
        mCoreLocationChangedCallbackListener = new CoreLocationChangedCallbackListener() {
            @Override
            public void onLocationChanged(CoreLocation coreLocation) {
                for (LocationChangedListenerWrapper locationChangedListener : mLocationChangedListeners) {
                    // Conversion runs inside the loop, once for each listener, so each listener
                    // gets its own event object.
                    LocationDataSource.Location location = CoreConverter.toLocation(coreLocation);
                    LocationChangedEvent event = new LocationChangedEvent(LocationDisplay.this, location);
                    locationChangedListener.dispatchEvent(event);
                }
            }
        };
        mCoreLocationDisplay.setLocationChangedCallbackListener(mCoreLocationChangedCallbackListener);

        mCoreAutoPanModeChangedCallbackListener = new CoreAutoPanModeChangedCallbackListener() {
            @Override
            public void onAutoPanModeChanged(CoreAutoPanMode coreAutoPanMode) {
                for (AutoPanModeListenerWrapper autoPanModeChangedListener : mAutoPanModeChangedListeners) {
                    // For a core mode that has no Java counterpart, fromCore throws before the
                    // first listener is called.
                    AutoPanMode autoPanMode = AutoPanMode.fromCore(coreAutoPanMode);
                    AutoPanModeChangedEvent event = new AutoPanModeChangedEvent(LocationDisplay.this, autoPanMode);
                    autoPanModeChangedListener.dispatchEvent(event);
                }
            }
        };
        mCoreLocationDisplay.setAutoPanModeChangedCallbackListener(mCoreAutoPanModeChangedCallbackListener);

        mCoreStatusChangedCallbackListener = new BooleanCallback() {
            @Override
            public void accept(boolean b) {
                for (DataSourceStatusListenerWrapper locationDataSourceStatusChangedListener : mDataSourceStatusChangedListeners) {
                    // The boolean from the core becomes the event's started flag without change.
                    DataSourceStatusChangedEvent event = new DataSourceStatusChangedEvent(LocationDisplay.this, b);
                    locationDataSourceStatusChangedListener.dispatchEvent(event);
                }
            }
        };
        mCoreLocationDisplay.setStatusChangedCallbackListener(mCoreStatusChangedCallbackListener);
    }

    /**
     * Null is rejected. When called on the main thread, the wrapper captures a Handler for it.
     * Adding the same listener twice creates two wrappers, so that listener is called twice per
     * event.
     */
    public void addAutoPanModeChangedListener(AutoPanModeChangedListener autoPanModeChangedListener) {
        Preconditions.checkNotNull(autoPanModeChangedListener, "autoPanModeChangedListener");
        mAutoPanModeChangedListeners.add(new AutoPanModeListenerWrapper(autoPanModeChangedListener));
    }

    /**
     * Follows the same wrapping rule as addAutoPanModeChangedListener: null is rejected and
     * duplicates are kept.
     */
    public void addDataSourceStatusChangedListener(DataSourceStatusChangedListener dataSourceStatusChangedListener) {
        Preconditions.checkNotNull(dataSourceStatusChangedListener, "dataSourceStatusChangedListener");
        mDataSourceStatusChangedListeners.add(new DataSourceStatusListenerWrapper(dataSourceStatusChangedListener));
    }

    /**
     * Follows the same wrapping rule as addAutoPanModeChangedListener: null is rejected and
     * duplicates are kept.
     */
    public void addLocationChangedListener(LocationChangedListener locationChangedListener) {
        Preconditions.checkNotNull(locationChangedListener, "locationChangedListener");
        mLocationChangedListeners.add(new LocationChangedListenerWrapper(locationChangedListener));
    }

    /**
     * Converts the core symbol on the first call and caches the result. Later calls return the
     * cached object and do not re-read the core. Only setAccuracySymbol replaces the cached value.
     */
    public Symbol getAccuracySymbol() {
        if (mAccuracySymbol == null) {
            mAccuracySymbol = CoreConverter.toSymbol(mCoreLocationDisplay.getAccuracySymbol());
        }
        return mAccuracySymbol;
    }

    /**
     * If this runs before the async default load finishes, it caches whatever the core holds at
     * that moment. The loader later overwrites that cached value unless setAcquiringSymbol has
     * already run.
     */
    public Symbol getAcquiringSymbol() {
        if (mAcquiringSymbol == null) {
            mAcquiringSymbol = CoreConverter.toSymbol(mCoreLocationDisplay.getAcquiringSymbol());
        }
        return mAcquiringSymbol;
    }

    /**
     * Converted on every call and not cached. It throws UnsupportedOperationException for a core
     * mode with no Java counterpart.
     */
    public AutoPanMode getAutoPanMode() {
        return AutoPanMode.fromCore(mCoreLocationDisplay.getAutoPanMode());
    }

    /**
     * Uses the same lazy cache as getAcquiringSymbol. The course-symbol loader and setCourseSymbol
     * both refresh it.
     */
    public Symbol getCourseSymbol() {
        if (mCourseSymbol == null) {
            mCourseSymbol = CoreConverter.toSymbol(mCoreLocationDisplay.getCourseSymbol());
        }
        return mCourseSymbol;
    }

    /**
     * Uses the same lazy cache as getAcquiringSymbol. The default-symbol loader and
     * setDefaultSymbol both refresh it.
     */
    public Symbol getDefaultSymbol() {
        if (mDefaultSymbol == null) {
            mDefaultSymbol = CoreConverter.toSymbol(mCoreLocationDisplay.getDefaultSymbol());
        }
        return mDefaultSymbol;
    }

    public double getHeading() {
        return mCoreLocationDisplay.getHeading();
    }

    /**
     * Uses the same lazy cache as getAcquiringSymbol, refreshed by setHeadingSymbol and by the
     * compass-drawable load.
     */
    public Symbol getHeadingSymbol() {
        if (mHeadingSymbol == null) {
            mHeadingSymbol = CoreConverter.toSymbol(mCoreLocationDisplay.getHeadingSymbol());
        }
        return mHeadingSymbol;
    }

    public double getInitialZoomScale() {
        return mCoreLocationDisplay.getInitialZoomScale();
    }

    /**
     * Converts the core's current location afresh on each call.
     */
    public LocationDataSource.Location getLocation() {
        return CoreConverter.toLocation(mCoreLocationDisplay.getLocation());
    }

    /**
     * Returns the field, not a value read back from the core.
     */
    public LocationDataSource getLocationDataSource() {
        return mLocationDataSource;
    }

    /**
     * Wraps the core map location in a new Point on each call.
     */
    public Point getMapLocation() {
        return Point.createFromInternal(mCoreLocationDisplay.getMapLocation());
    }

    public float getNavigationPointHeightFactor() {
        return mCoreLocationDisplay.getNavigationPointHeightFactor();
    }

    public float getOpacity() {
        return mCoreLocationDisplay.getOpacity();
    }

    /**
     * Lazily cached like the other symbols. No async loader writes this one, so only
     * setPingAnimationSymbol changes the cache.
     */
    public Symbol getPingAnimationSymbol() {
        if (mPingAnimationSymbol == null) {
            mPingAnimationSymbol = CoreConverter.toSymbol(mCoreLocationDisplay.getPingAnimationSymbol());
        }
        return mPingAnimationSymbol;
    }

    public float getWanderExtentFactor() {
        return mCoreLocationDisplay.getWanderExtentFactor();
    }

    public boolean isShowAccuracy() {
        return mCoreLocationDisplay.isShowAccuracy();
    }

    public boolean isShowLocation() {
        return mCoreLocationDisplay.isShowLocation();
    }

    public boolean isShowPingAnimation() {
        return mCoreLocationDisplay.isShowPingAnimation();
    }

    public final boolean isStarted() {
        return mCoreLocationDisplay.isStarted();
    }

    public boolean isUseCourseSymbolOnMovement() {
        return mCoreLocationDisplay.isUseCourseSymbolOnMovement();
    }

    /**
     * Matches by reference identity, not equals, and removes only the first matching wrapper. A
     * listener added twice therefore stays registered once after one call. Returns false when
     * nothing matches.
     */
    public boolean removeAutoPanModeChangedListener(AutoPanModeChangedListener autoPanModeChangedListener) {
        Preconditions.checkNotNull(autoPanModeChangedListener, "autoPanModeChangedListener");
        for (AutoPanModeListenerWrapper autoPanModeChangedListenerWrapper : mAutoPanModeChangedListeners) {
            if (autoPanModeChangedListenerWrapper.getListener() == autoPanModeChangedListener) {
                return mAutoPanModeChangedListeners.remove(autoPanModeChangedListenerWrapper);
            }
        }
        return false;
    }

    /**
     * Uses the same identity match and single removal as removeAutoPanModeChangedListener.
     */
    public boolean removeDataSourceStatusChangedListener(DataSourceStatusChangedListener dataSourceStatusChangedListener) {
        Preconditions.checkNotNull(dataSourceStatusChangedListener, "dataSourceStatusChangedListener");
        for (DataSourceStatusListenerWrapper dataSourceStatusChangedListenerWrapper : mDataSourceStatusChangedListeners) {
            if (dataSourceStatusChangedListenerWrapper.getListener() == dataSourceStatusChangedListener) {
                return mDataSourceStatusChangedListeners.remove(dataSourceStatusChangedListenerWrapper);
            }
        }
        return false;
    }

    /**
     * Uses the same identity match and single removal as removeAutoPanModeChangedListener.
     */
    public boolean removeLocationChangedListener(LocationChangedListener locationChangedListener) {
        Preconditions.checkNotNull(locationChangedListener, "locationChangedListener");
        for (LocationChangedListenerWrapper locationChangedListenerWrapper : mLocationChangedListeners) {
            if (locationChangedListenerWrapper.getListener() == locationChangedListener) {
                return mLocationChangedListeners.remove(locationChangedListenerWrapper);
            }
        }
        return false;
    }

    /**
     * Null is rejected, then anything other than a FillSymbol. The core is updated before the
     * cache, so if the core call throws, the cached value is unchanged. No flag is needed because
     * no async loader targets the accuracy symbol.
     */
    public void setAccuracySymbol(Symbol accuracySymbol) {
        Preconditions.checkNotNull(accuracySymbol, "accuracySymbol");
        validateFillSymbol(accuracySymbol, "accuracySymbol");
        mCoreLocationDisplay.setAccuracySymbol(accuracySymbol.getInternal());
        mAccuracySymbol = accuracySymbol;
    }

    /**
     * Null and non-marker symbols are rejected. Setting the flag stops a pending default load from
     * replacing this symbol. If the load has already finished, this call simply overwrites the
     * loaded one.
     */
    public void setAcquiringSymbol(Symbol acquiringSymbol) {
        Preconditions.checkNotNull(acquiringSymbol, "acquiringSymbol");
        validateMarkerSymbol(acquiringSymbol, "acquiringSymbol");
        mCoreLocationDisplay.setAcquiringSymbol(acquiringSymbol.getInternal());
        mAcquiringSymbol = acquiringSymbol;
        mAcquiringSymbolSet = true;
    }

    /**
     * Has no null check. A null mode makes the switch in toCore throw NullPointerException.
     */
    public void setAutoPanMode(AutoPanMode autoPanMode) {
        mCoreLocationDisplay.setAutoPanMode(AutoPanMode.toCore(autoPanMode));
    }

    /**
     * Follows the same validate, core, cache, flag order as setAcquiringSymbol. The flag guards
     * against the course-symbol loader.
     */
    public void setCourseSymbol(Symbol courseSymbol) {
        Preconditions.checkNotNull(courseSymbol, "courseSymbol");
        validateMarkerSymbol(courseSymbol, "courseSymbol");
        mCoreLocationDisplay.setCourseSymbol(courseSymbol.getInternal());
        mCourseSymbol = courseSymbol;
        mCourseSymbolSet = true;
    }

    /**
     * Follows the same order as setAcquiringSymbol. The flag guards against the default-symbol
     * loader.
     */
    public void setDefaultSymbol(Symbol defaultSymbol) {
        Preconditions.checkNotNull(defaultSymbol, "defaultSymbol");
        validateMarkerSymbol(defaultSymbol, "defaultSymbol");
        mCoreLocationDisplay.setDefaultSymbol(defaultSymbol.getInternal());
        mDefaultSymbol = defaultSymbol;
        mDefaultSymbolSet = true;
    }

    /**
     * Follows the same order as setAcquiringSymbol. The flag guards against the compass-drawable
     * loader, which feeds the heading slot.
     */
    public void setHeadingSymbol(Symbol headingSymbol) {
        Preconditions.checkNotNull(headingSymbol, "headingSymbol");
        validateMarkerSymbol(headingSymbol, "headingSymbol");
        mCoreLocationDisplay.setHeadingSymbol(headingSymbol.getInternal());
        mHeadingSymbol = headingSymbol;
        mHeadingSymbolSet = true;
    }

    /**
     * Rejects only negative values. Zero passes and is sent to the core.
     */
    public void setInitialZoomScale(double initialZoomScale) {
        if (initialZoomScale < 0) {
            throw new IllegalArgumentException(String.format("Parameter %s is out of bounds", "initialZoomScale"));
        }
        mCoreLocationDisplay.setInitialZoomScale(initialZoomScale);
    }

    /**
     * Rejects null. An outgoing AndroidLocationDataSource is removed from the auto-pan listeners
     * before the swap, and an incoming one is added after it, so a replaced Android source stops
     * getting auto-pan events. The casts rely on AndroidLocationDataSource implementing
     * AutoPanModeChangedListener. Other source types are swapped without touching the listener
     * list.
     */
    public void setLocationDataSource(LocationDataSource locationDataSource) {
        if (locationDataSource == null) {
            throw new IllegalArgumentException(String.format("Parameter %s must not be null", "locationDataSource"));
        }

        if (mLocationDataSource instanceof AndroidLocationDataSource) {
            removeAutoPanModeChangedListener((AutoPanModeChangedListener) mLocationDataSource);
        }

        mLocationDataSource = locationDataSource;
        // The core receives only the internal peer of the new source.
        mCoreLocationDisplay.setLocationDataSource(mLocationDataSource.getInternal());

        if (mLocationDataSource instanceof AndroidLocationDataSource) {
            addAutoPanModeChangedListener((AutoPanModeChangedListener) mLocationDataSource);
        }
    }

    /**
     * Accepts the closed range 0 to 1. For example, 0 and 1 pass, while -0.01 and 1.01 throw.
     */
    public void setNavigationPointHeightFactor(float navigationPointHeightFactor) {
        if (navigationPointHeightFactor < 0 || navigationPointHeightFactor > 1) {
            throw new IllegalArgumentException(String.format("Parameter %s is out of bounds", "navigationPointHeightFactor"));
        }
        mCoreLocationDisplay.setNavigationPointHeightFactor(navigationPointHeightFactor);
    }

    /**
     * Uses the same closed 0 to 1 check as setNavigationPointHeightFactor.
     */
    public void setOpacity(float opacity) {
        if (opacity < 0 || opacity > 1) {
            throw new IllegalArgumentException(String.format("Parameter %s is out of bounds", "opacity"));
        }
        mCoreLocationDisplay.setOpacity(opacity);
    }

    /**
     * Validated and cached like the other marker setters. There is no set flag because nothing
     * loads a default ping symbol in the background.
     */
    public void setPingAnimationSymbol(Symbol pingAnimationSymbol) {
        Preconditions.checkNotNull(pingAnimationSymbol, "pingAnimationSymbol");
        validateMarkerSymbol(pingAnimationSymbol, "pingAnimationSymbol");
        mCoreLocationDisplay.setPingAnimationSymbol(pingAnimationSymbol.getInternal());
        mPingAnimationSymbol = pingAnimationSymbol;
    }

    public void setShowAccuracy(boolean showAccuracy) {
        mCoreLocationDisplay.setShowAccuracy(showAccuracy);
    }

    public void setShowLocation(boolean showLocation) {
        mCoreLocationDisplay.setShowLocation(showLocation);
    }

    public void setShowPingAnimation(boolean showPingAnimation) {
        mCoreLocationDisplay.setShowPingAnimation(showPingAnimation);
    }

    public void setUseCourseSymbolOnMovement(boolean useCourseSymbolOnMovement) {
        mCoreLocationDisplay.setUseCourseSymbolOnMovement(useCourseSymbolOnMovement);
    }

    /**
     * Uses the same closed 0 to 1 check as setNavigationPointHeightFactor.
     */
    public void setWanderExtentFactor(float wanderExtentFactor) {
        if (wanderExtentFactor < 0 || wanderExtentFactor > 1) {
            throw new IllegalArgumentException(String.format("Parameter %s is out of bounds", "wanderExtentFactor"));
        }
        mCoreLocationDisplay.setWanderExtentFactor(wanderExtentFactor);
    }

    /**
     * Returns as soon as the core has been asked to start. No future is returned, so callers watch
     * isStarted or the status listeners.
     */
    public final void startAsync() {
        mCoreLocationDisplay.start();
    }

    public final void stop() {
        mCoreLocationDisplay.stop();
    }

    /**
     * Throws unless the symbol is a FillSymbol. The name is used only in the message.
     */
    private void validateFillSymbol(Symbol accuracySymbol, String parameterName) {
        if (!(accuracySymbol instanceof FillSymbol)) {
            throw new IllegalArgumentException(String.format("The parameter for %s should be FillSymbol", parameterName));
        }
    }

    /**
     * Throws unless the symbol is a MarkerSymbol. Every marker-slot setter calls this after its
     * null check.
     */
    private void validateMarkerSymbol(Symbol symbol, String parameterName) {
        if (!(symbol instanceof MarkerSymbol)) {
            throw new IllegalArgumentException(String.format("The parameter for %s should be MarkerSymbol", parameterName));
        }
    }

    /**
     * Starts four independent asynchronous picture-symbol creations from bundled drawables:
     * acquiring, default, course and compass. Each done listener applies its symbol to both the
     * cache field and the core, but only if no setter has claimed that slot. Any failure is
     * swallowed, so the core keeps whatever symbol it already had.
     */
    private void loadDefaultSymbols(Context context) {
        final ListenableFuture<PictureMarkerSymbol> acquiringFuture = PictureMarkerSymbol.createAsync(
                ResourceLoader.loadDrawable(context, R.drawable.arcgisruntime_location_display_acquiring_symbol));
        acquiringFuture.addDoneListener(new Runnable() {
            @Override
            public void run() {
                try {
                    // A symbol set through a setter is kept even if the future completes
                    // afterwards. When get() throws, the field and the core are left
                    // untouched.
                    PictureMarkerSymbol symbol = acquiringFuture.get();
                    if (symbol != null && !mAcquiringSymbolSet) {
                        mAcquiringSymbol = symbol;
                        mCoreLocationDisplay.setAcquiringSymbol(symbol.getInternal());
                    }
                } catch (InterruptedException | ExecutionException e) {
                    // do nothing
                }
            }
        });

        final ListenableFuture<PictureMarkerSymbol> defaultFuture = PictureMarkerSymbol.createAsync(
                ResourceLoader.loadDrawable(context, R.drawable.arcgisruntime_location_display_default_symbol));
        defaultFuture.addDoneListener(new Runnable() {
            @Override
            public void run() {
                try {
                    // Follows the same rule as the acquiring load: a null result or a thrown
                    // exception leaves the field and the core unchanged.
                    PictureMarkerSymbol symbol = defaultFuture.get();
                    if (symbol != null && !mDefaultSymbolSet) {
                        mDefaultSymbol = symbol;
                        mCoreLocationDisplay.setDefaultSymbol(symbol.getInternal());
                    }
                } catch (InterruptedException | ExecutionException e) {
                    // do nothing
                }
            }
        });

        final ListenableFuture<PictureMarkerSymbol> courseFuture = PictureMarkerSymbol.createAsync(
                ResourceLoader.loadDrawable(context, R.drawable.arcgisruntime_location_display_course_symbol));
        courseFuture.addDoneListener(new Runnable() {
            @Override
            public void run() {
                try {
                    // Follows the same rule as the acquiring load, guarded by mCourseSymbolSet.
                    PictureMarkerSymbol symbol = courseFuture.get();
                    if (symbol != null && !mCourseSymbolSet) {
                        mCourseSymbol = symbol;
                        mCoreLocationDisplay.setCourseSymbol(symbol.getInternal());
                    }
                } catch (InterruptedException | ExecutionException e) {
                    // do nothing
                }
            }
        });

        final ListenableFuture<PictureMarkerSymbol> compassFuture = PictureMarkerSymbol.createAsync(
                ResourceLoader.loadDrawable(context, R.drawable.arcgisruntime_location_display_compass_symbol));
        compassFuture.addDoneListener(new Runnable() {
            @Override
            public void run() {
                try {
                    // The compass drawable fills the heading slot, so this is guarded by
                    // mHeadingSymbolSet rather than by a compass flag.
                    PictureMarkerSymbol symbol = compassFuture.get();
                    if (symbol != null && !mHeadingSymbolSet) {
                        mHeadingSymbol = symbol;
                        mCoreLocationDisplay.setHeadingSymbol(symbol.getInternal());
                    }
                } catch (InterruptedException | ExecutionException e) {
                    // do nothing
                }
            }
        });
    }

    /**
     * Java mirror of the core auto-pan modes. fromCore and toCore map the four constants one to
     * one, with COMPASS_NAVIGATION matching the core's COMPASSNAVIGATION.
     */
    public static enum AutoPanMode {
        OFF,
        RECENTER,
        NAVIGATION,
        COMPASS_NAVIGATION;

        private static AutoPanMode fromCore(CoreAutoPanMode coreAutoPanMode) {
            switch (coreAutoPanMode) {
                case OFF:
                    return LocationDisplay.AutoPanMode.OFF;
                case RECENTER:
                    return LocationDisplay.AutoPanMode.RECENTER;
                case NAVIGATION:
                    return LocationDisplay.AutoPanMode.NAVIGATION;
                case COMPASSNAVIGATION:
                    return LocationDisplay.AutoPanMode.COMPASS_NAVIGATION;
                default:
                    // Reached for any core value that has no case above.
                    throw new UnsupportedOperationException("Conversion from CoreLocationDisplayAutoPanMode " + coreAutoPanMode + " to AutoPanMode not supported.");
            }
        }

        private static CoreAutoPanMode toCore(AutoPanMode autoPanMode) {
            switch (autoPanMode) {
                case OFF:
                    return CoreAutoPanMode.OFF;
                case RECENTER:
                    return CoreAutoPanMode.RECENTER;
                case NAVIGATION:
                    return CoreAutoPanMode.NAVIGATION;
                case COMPASS_NAVIGATION:
                    return CoreAutoPanMode.COMPASSNAVIGATION;
                default:
                    // Not reached for the four current constants. A null argument fails earlier,
                    // at the switch.
                    throw new UnsupportedOperationException("Conversion from AutoPanMode " + autoPanMode + "to CoreLocationDisplayAutoPanMode not supported.");
            }
        }
    }

    // Posts events through a Handler when the event arrives off the main thread.
    private static class AutoPanModeListenerWrapper {

        private final AutoPanModeChangedListener mListener;
        /**
         * Null when the wrapper was built off the main thread. Events for that listener then run
         * on whichever thread raised them.
         */
        private Handler mHandler;

        /**
         * new Handler() binds to the current thread's looper. The isMainThread check means that is
         * always the main looper.
         */
        public AutoPanModeListenerWrapper(AutoPanModeChangedListener listener) {
            mListener = listener;
            if (ThreadUtil.isMainThread()) {
                mHandler = new Handler();
            }
        }

        public AutoPanModeChangedListener getListener() {
            return mListener;
        }

        /**
         * Posts to the main thread only when a Handler exists and the event arrived on another
         * thread; otherwise it calls the listener inline. For example, a listener registered on
         * main gets a worker-thread event posted, while one registered on a worker gets it on the
         * raising thread.
         */
        public void dispatchEvent(final AutoPanModeChangedEvent event) {
            if (mHandler != null && !ThreadUtil.isMainThread()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onAutoPanModeChanged(event);
                    }
                });
            } else {
                mListener.onAutoPanModeChanged(event);
            }
        }
    }

    /**
     * Carries the new mode. getSource is narrowed to LocationDisplay, so callers need no cast.
     */
    public static final class AutoPanModeChangedEvent extends EventObject {

        private static final long serialVersionUID = 1L;

        private final LocationDisplay mLocationDisplay;
        private final AutoPanMode mAutoPanMode;

        public AutoPanModeChangedEvent(LocationDisplay locationDisplay, AutoPanMode autoPanMode) {
            super(locationDisplay);
            mLocationDisplay = locationDisplay;
            mAutoPanMode = autoPanMode;
        }

        public AutoPanMode getAutoPanMode() {
            return mAutoPanMode;
        }

        @Override
        public LocationDisplay getSource() {
            return mLocationDisplay;
        }
    }

    public static interface AutoPanModeChangedListener {

        void onAutoPanModeChanged(AutoPanModeChangedEvent autoPanModeChangedEvent);
    }

    /**
     * Follows the same thread rule as the auto-pan wrapper: it has a Handler only when built on
     * the main thread.
     */
    private static class DataSourceStatusListenerWrapper {

        private final DataSourceStatusChangedListener mListener;
        private Handler mHandler;

        public DataSourceStatusListenerWrapper(DataSourceStatusChangedListener listener) {
            mListener = listener;
            if (ThreadUtil.isMainThread()) {
                mHandler = new Handler();
            }
        }

        public DataSourceStatusChangedListener getListener() {
            return mListener;
        }

        /**
         * Posts to the main looper only when a Handler exists and the caller is off the main
         * thread; otherwise it calls the listener inline.
         */
        public void dispatchEvent(final DataSourceStatusChangedEvent event) {
            if (mHandler != null && !ThreadUtil.isMainThread()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onStatusChanged(event);
                    }
                });
            } else {
                mListener.onStatusChanged(event);
            }
        }
    }

    /**
     * Data-source status event.
     */
    public static final class DataSourceStatusChangedEvent extends EventObject {

        private static final long serialVersionUID = 1L;

        private final LocationDisplay mLocationDisplay;
        /**
         * Captured from the core callback when the event is created.
         */
        private final boolean mStarted;

        public DataSourceStatusChangedEvent(LocationDisplay locationDisplay, boolean started) {
            super(locationDisplay);
            mLocationDisplay = locationDisplay;
            mStarted = started;
        }

        /**
         * Gets the error of the current location data source, if any.
         *
         * @return error
         */
        public Throwable getError() {
            // Reads the display's source at call time, not when the event was made. If the source
            // is replaced after the event, this reports the new source's error.
            LocationDataSource locationDataSource = mLocationDisplay.getLocationDataSource();
            return locationDataSource != null ? locationDataSource.getError() : null;
        }

        /**
         * Indicates the status of the {@link LocationDisplay}  associated with this event
         *
         * @return {@code true} if the data source has started, {@code false} otherwise.
         */
        public boolean isStarted() {
            return mStarted;
        }

        @Override
        public LocationDisplay getSource() {
            return mLocationDisplay;
        }
    }

    /**
     * Listener to get data source status
     */
    public interface DataSourceStatusChangedListener {

        /**
         * Called when the status of the data source has changed.
         *
         * @param dataSourceStatusChangedEvent the event when data-source status has changed.
         */
        void onStatusChanged(DataSourceStatusChangedEvent dataSourceStatusChangedEvent);
    }

    /**
     * Follows the same thread rule as the auto-pan wrapper: it has a Handler only when built on
     * the main thread.
     */
    private static class LocationChangedListenerWrapper {

        private final LocationChangedListener mListener;
        private Handler mHandler;

        public LocationChangedListenerWrapper(LocationChangedListener listener) {
            mListener = listener;
            if (ThreadUtil.isMainThread()) {
                mHandler = new Handler();
            }
        }

        public LocationChangedListener getListener() {
            return mListener;
        }

        /**
         * Posts to the main looper only when a Handler exists and the caller is off the main
         * thread; otherwise it calls the listener inline.
         */
        public void dispatchEvent(final LocationChangedEvent event) {
            if (mHandler != null && !ThreadUtil.isMainThread()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onLocationChanged(event);
                    }
                });
            } else {
                mListener.onLocationChanged(event);
            }
        }
    }

    /**
     * Holds one converted location. getSource returns the display rather than a plain Object.
     */
    public static final class LocationChangedEvent extends EventObject {

        private static final long serialVersionUID = 1L;

        private final LocationDisplay mLocationDisplay;
        private final LocationDataSource.Location mLocation;

        public LocationChangedEvent(LocationDisplay locationDisplay, LocationDataSource.Location location) {
            super(locationDisplay);
            mLocationDisplay = locationDisplay;
            mLocation = location;
        }

        public LocationDataSource.Location getLocation() {
            return mLocation;
        }

        @Override
        public LocationDisplay getSource() {
            return mLocationDisplay;
        }
    }

    public static interface LocationChangedListener {

        void onLocationChanged(LocationChangedEvent locationChangedEvent);
    }
}
