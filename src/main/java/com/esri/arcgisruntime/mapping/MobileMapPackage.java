package com.esri.arcgisruntime.mapping;






import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.loadable.LoadableHelper;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreMobileMapPackage;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.z7;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;

import java.util.List;

/**
 * MobileMapPackage enables reading of map data from mobile map package files.
 * <p>
 * Create a MobileMapPackage object to work with a local mobile map package file in your app.
 * <p>
 * The mobile map package must be fully loaded before accessing the map definition and other properties.
 * Use the {@link #addDoneLoadingListener(Runnable)} or {@link #addLoadStatusChangedListener(LoadStatusChangedListener)}
 * to detect when the MobileMapPackage has finished loading and is ready to use.
 */
public final class MobileMapPackage implements Loadable {

    /**
     * All Loadable methods delegate to mLoadableInner, which is built around this core package.
     */
    private final CoreMobileMapPackage mCoreMobileMapPackage;
    private final LoadableHelper mLoadableInner;

    // properties
    private Item mItem;
    private Expiration mExpiration;
    private LocatorTask mLocatorTask = null;
    private List<ArcGISMap> mMaps = null;

    /**
     * Field initialisers run before the constructor body, so this listener already exists when
     * mLoadableInner is created.
     */
    private final z7 mCoreRequestRequiredCallbackListener = new z7() {
        @Override
        public void a(final CoreRequest coreRequest) {
            throw new UnsupportedOperationException("Not implemented");
        }
    };

    /**
     * Static so the path is handled inside the this(...) call, which Java requires to be the
     * constructor's first statement.
     */
    private static CoreMobileMapPackage createCoreMobileMapPackage(String path) {
        Preconditions.checkNotEmpty(path, "path");
        return new CoreMobileMapPackage(path);
    }

    /**
     * A null core package gives null rather than a wrapper.
     */
    public static MobileMapPackage createFromInternal(CoreMobileMapPackage internal) {
        return (internal != null) ? new MobileMapPackage(internal) : null;
    }

    /**
     * Determines whether the mobile map package supports direct read.
     *
     * @param mobileMapPackagePath path to the mobile map package file
     * @return ListenableFuture, asynchronously indicating whether the mobile map package supports direct read
     */
    @Deprecated
    public static ListenableFuture<Boolean> isDirectReadSupportedAsync(String mobileMapPackagePath) {
        Preconditions.checkNotEmpty(mobileMapPackagePath, "path");

        // create the task to get the result of direct read support
        return new CoreTaskFuture<Boolean>(CoreMobileMapPackage.a(mobileMapPackagePath)) {
            @Override
            protected Boolean convertResult(CoreElement coreElement) {
                return coreElement.n();
            }
        };
    }

    /**
     * Unpacks a mobile map package to a specified destination on the file system.
     *
     * @param mobileMapPackagePath path to the mobile map package file
     * @param destinationFolder path to the desired directory for extraction
     * @return ListenableFuture, asynchronously indicating when the mobile map package is unpacked
     */
    public static ListenableFuture<Void> unpackAsync(String mobileMapPackagePath, String destinationFolder) {
        Preconditions.checkNotEmpty(mobileMapPackagePath, "path");
        Preconditions.checkNotEmpty(destinationFolder, "destinationFolder");

        // create the task to unpack the mobile map package asynchronously
        return new CoreTaskFuture<Void>(CoreMobileMapPackage.a(mobileMapPackagePath, destinationFolder)) {

            @Override
            protected Void convertResult(CoreElement coreElement) {
                return null;
            }
        };
    }

    /**
     * Constructs a MobileMapPackage object from a path to a mobile map package file.
     *
     * @param path path to the mobile map package file
     */
    public MobileMapPackage(String path) {
        // Both constructors go through the private one, so there is only one initialisation path.
        this(createCoreMobileMapPackage(path));
    }

    private MobileMapPackage(CoreMobileMapPackage coreMobileMapPackage) {
        // The core package is assigned before the helper is created, because the helper receives
        // this object while it is still under construction.
        mCoreMobileMapPackage = coreMobileMapPackage;
        mLoadableInner = new LoadableHelper(this, coreMobileMapPackage, mCoreRequestRequiredCallbackListener);
    }

    @Override
    public void addDoneLoadingListener(final Runnable listener) {
        mLoadableInner.addDoneLoadingListener(listener);
    }

    @Override
    public void addLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
        mLoadableInner.addLoadStatusChangedListener(loadStatusChangedListener);
    }

    @Override
    public void cancelLoad() {
        mLoadableInner.cancelLoad();
    }

    /**
     * Closes the mobile map package, releasing any file locks and other resources.
     */
    public void close() {
        // Only the core package is closed. The cached item, expiration, locator task and maps are
        // not cleared.
        mCoreMobileMapPackage.a();
    }

    /**
     * Gets the expiration details of the mobile map package.
     *
     * @return an Expiration object
     */
    public Expiration getExpiration() {
        if (mExpiration == null) {
            mExpiration = Expiration.createFromInternal(mCoreMobileMapPackage.i());
        }
        return mExpiration;
    }

    /**
     * The Item contains the data model of the mobile map package and read-only properties, including metadata such as the title of the mobile map package.
     *
     * @return Item object
     */
    public Item getItem() {
        if (mItem == null) {
            mItem = CoreConverter.convert(mCoreMobileMapPackage.k());
        }
        return mItem;
    }

    @Override
    public ArcGISRuntimeException getLoadError() {
        return mLoadableInner.getLoadError();
    }

    @Override
    public LoadStatus getLoadStatus() {
        return mLoadableInner.getLoadStatus();
    }

    /**
     * A LocatorTask will contain a value if one exists in the map package.
     *
     * @return LocatorTask, or null if none exists in the map package
     */
    public LocatorTask getLocatorTask() {
        if (mLocatorTask == null) {
            mLocatorTask = LocatorTask.createFromInternal(mCoreMobileMapPackage.l());
        }
        return mLocatorTask;
    }

    /**
     * References to all ArcGISMap objects contained in this mobile map package. Before using the maps from this list,
     * the MobileMapPackage must be loaded.
     *
     * @return list of ArcGISMap objects
     */
    public List<ArcGISMap> getMaps() {
        if (mMaps == null) {
            // The documentation says to load first. A non-null list read before loading is kept
            // and never re-read.
            mMaps = IdListParser.toList(mCoreMobileMapPackage.m());
        }
        return mMaps;
    }

    /**
     * Gets the file system path of the mobile map package.
     *
     * @return the file system path of the mobile map package
     */
    public String getPath() {
        // Not cached: read from the core package on every call, unlike the getters above.
        return mCoreMobileMapPackage.n();
    }

    /**
     * Returns a version string for this mobile map package.
     *
     * @return the version of the map package
     */
    public String getVersion() {
        return mCoreMobileMapPackage.o();
    }

    @Override
    public void loadAsync() {
        mLoadableInner.loadAsync();
    }

    @Override
    public boolean removeDoneLoadingListener(Runnable runnable) {
        return mLoadableInner.removeDoneLoadingListener(runnable);
    }
    @Override
    public boolean removeLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
        return mLoadableInner.removeLoadStatusChangedListener(loadStatusChangedListener);
    }

    @Override
    public void retryLoadAsync() {
        mLoadableInner.retryLoadAsync();
    }
}
