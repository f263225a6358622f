package com.esri.arcgisruntime.mapping;






import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.impl.loadable.LoadableHelper;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreMobileScenePackage;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.z7;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;

import java.util.List;

/**
 * MobileScenePackage enables reading of 3D scene data from mobile scene package files.
 * <p>
 * Create a MobileScenePackage object to work with a local mobile scene package file in your app.
 * <p>
 * The mobile scene package must be fully loaded before accessing the scene or other properties. Use the
 * {@link #addDoneLoadingListener(Runnable)} or
 * {@link #addLoadStatusChangedListener(LoadStatusChangedListener)} to detect when the MobileScenePackage has
 * finished loading and is ready to use.
 */
public final class MobileScenePackage implements Loadable {

    /**
     * All Loadable methods delegate to mLoadableInner, which is built around this core package.
     */
    private final CoreMobileScenePackage mCoreMobileScenePackage;
    private final LoadableHelper mLoadableInner;

    /**
     * These fields start null and are filled on first access. A null result is not stored, so the
     * next call fetches it again.
     */
    private List<ArcGISScene> mScenes;
    private Item mItem;
    private Expiration mExpiration;
    private LocatorTask mLocatorTask;

    /**
     * Field initialisers run before the constructor body, so this listener exists when
     * mLoadableInner is built.
     */
    private final z7 mCoreRequestRequiredCallbackListener = new z7() {
        @Override
        public void a(final CoreRequest coreRequest) {
            throw new UnsupportedOperationException("Not implemented");
        }
    };

    /**
     * Static so the path is handled within this(...), which must come first in a constructor.
     */
    private static CoreMobileScenePackage createCoreMobileScenePackage(String path) {
        Preconditions.checkNotEmpty(path, "path");
        return new CoreMobileScenePackage(path);
    }

    /**
     * A null core package gives null, not an empty wrapper.
     */
    public static MobileScenePackage createFromInternal(CoreMobileScenePackage internal) {
        return (internal != null) ? new MobileScenePackage(internal) : null;
    }

    /**
     * Determines whether the mobile scene package supports direct read.
     *
     * @param mobileScenePackagePath path to the mobile scene package file
     * @return ListenableFuture, asynchronously indicating whether the mobile scene package supports direct read
     */
    @Deprecated
    public static ListenableFuture<Boolean> isDirectReadSupportedAsync(String mobileScenePackagePath) {
        Preconditions.checkNotEmpty(mobileScenePackagePath, "path");

        // create the task to get the result of direct read support
        return new CoreTaskFuture<Boolean>(CoreMobileScenePackage.a(mobileScenePackagePath)) {
            @Override
            protected Boolean convertResult(CoreElement coreElement) {
                return coreElement.n();
            }
        };
    }

    /**
     * Unpacks a mobile scene package to a specified destination on the file system.
     *
     * @param mobileScenePackagePath path to the mobile scene package file
     * @param destinationFolder path to the desired directory for extraction
     * @return ListenableFuture, asynchronously indicating when the mobile scene package is unpacked
     */
    public static ListenableFuture<Void> unpackAsync(String mobileScenePackagePath, String destinationFolder) {
        Preconditions.checkNotEmpty(mobileScenePackagePath, "path");
        Preconditions.checkNotEmpty(destinationFolder, "destinationFolder");

        // create the task to unpack the mobile scene package asynchronously
        return new CoreTaskFuture<Void>(CoreMobileScenePackage.a(mobileScenePackagePath, destinationFolder)) {

            @Override
            protected Void convertResult(CoreElement coreElement) {
                return null;
            }
        };
    }

    /**
     * Constructs a MobileScenePackage object from a path to a mobile scene package file.
     *
     * @param path path to the mobile scene package file
     */
    public MobileScenePackage(String path) {
        // Delegates so both constructors share one initialisation path.
        this(createCoreMobileScenePackage(path));
    }

    private MobileScenePackage(CoreMobileScenePackage coreMobileScenePackage) {
        // The core package is set before the helper is created, since the helper receives this
        // object mid-construction.
        mCoreMobileScenePackage = coreMobileScenePackage;
        mLoadableInner = new LoadableHelper(this, coreMobileScenePackage, mCoreRequestRequiredCallbackListener);
    }

    @Override
    public void addDoneLoadingListener(final Runnable runnable) {
        mLoadableInner.addDoneLoadingListener(runnable);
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
     * Closes the mobile scene package, releasing any file locks and other resources.
     */
    public void close() {
        // Only the core package is closed. The cached scenes, item, expiration and locator task
        // remain referenced.
        mCoreMobileScenePackage.a();
    }

    /**
     * Gets the expiration details of the mobile scene package.
     *
     * @return an Expiration object
     */
    public Expiration getExpiration() {
        if (mExpiration == null) {
            mExpiration = Expiration.createFromInternal(mCoreMobileScenePackage.i());
        }
        return mExpiration;
    }

    /**
     * The Item contains the data model of the mobile scene package and read-only properties, including
     * metadata such as the title of the mobile scene package.
     *
     * @return Item object
     */
    public Item getItem() {
        if (mItem == null) {
            mItem = CoreConverter.convert(mCoreMobileScenePackage.k());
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
     * A LocatorTask will contain a value if one exists in the scene package.
     *
     * @return LocatorTask, or null if no locator exists in the scene package
     */
    public LocatorTask getLocatorTask() {
        if (mLocatorTask == null) {
            mLocatorTask = LocatorTask.createFromInternal(mCoreMobileScenePackage.l());
        }
        return mLocatorTask;
    }

    /**
     * Gets the file system path of the mobile scene package.
     *
     * @return the file system path
     */
    public String getPath() {
        // Not cached: read from the core package on every call.
        return mCoreMobileScenePackage.m();
    }

    /**
     * References to all ArcGISScene objects contained in this mobile scene package. Before using the scenes from this
     * list, the MobileScenePackage must be loaded.
     *
     * @return list of ArcGISScene objects
     */
    public List<ArcGISScene> getScenes() {
        if (mScenes == null) {
            // The documentation says to load first. A non-null list fetched earlier is kept and
            // never refreshed.
            mScenes = IdListParser.toList(mCoreMobileScenePackage.n());
        }
        return mScenes;
    }

    /**
     * Gets a version string for this mobile scene package.
     *
     * @return the version of the scene package
     */
    public String getVersion() {
        return mCoreMobileScenePackage.o();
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
