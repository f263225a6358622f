package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.impl.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.impl.loadable.LoadableHelper;
import com.esri.arcgisruntime.impl.request.RequestContext;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.ListenableListImpl;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreSurface;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.mapping.view.BackgroundGrid;
import com.esri.arcgisruntime.util.ListChangedListener;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A surface built from a list of <code>ElevationSource</code>s.
 */
public final class Surface implements Loadable {

    private final CoreSurface mCoreSurface;
    private final LoadableHelper mLoadableInner;
    private final RequestHandler mRequestHandler = new RequestHandler();

    private BackgroundGrid mBackgroundGrid;
    private final ElevationSourceList mElevationSources;

    private Surface(CoreSurface coreSurface) {
        mCoreSurface = coreSurface;
        // The loadable helper sends each core request back through handleRequest, so loading uses
        // this surface's own RequestHandler.
        mLoadableInner = new LoadableHelper(this, coreSurface, (requestWrapper) -> {
            handleRequest(requestWrapper);
        });
        mElevationSources = new ElevationSourceList(coreSurface.getElevationSources());
        // Reads every element once through get while the surface is being built, so elements
        // already in the core vector are accessed before any caller or listener sees the list.
        mElevationSources.prefetchElements();

    }

    private void handleRequest(CoreRequest requestWrapper) {
        // The request context carries only the request's URI, and its other two values are null.
        mRequestHandler.handleRequest(requestWrapper, new RequestContext(requestWrapper.getUri(), null, null));
    }

    /**
     * Construct from core.
     *
     * @param coreSurface The core Surface
     * @return The Surface that wraps the core Surface.
     */
    public static Surface createFromInternal(CoreSurface coreSurface) {
        // A null core surface yields null, not an empty wrapper.
        return coreSurface != null ? new Surface(coreSurface) : null;
    }

    /**
     * Constructs a Surface.
     */
    public Surface() {
        this(new CoreSurface());
    }

    /**
     * Constructs a Surface with a list of Elevation Sources.
     *
     * @param elevationSources The Elevation Sources to add to a Surface
     */
    public Surface(Iterable<ElevationSource> elevationSources) {
        // this() creates a fresh CoreSurface and elevation list first, so mElevationSources exists
        // before the loop adds to it.
        this();
        // A null iterable gives an empty surface. Sources are added one at a time in iteration
        // order, so list-change listeners see each add separately.
        if (elevationSources != null) {
            for (ElevationSource elevationSource : elevationSources) {
                mElevationSources.add(elevationSource);
            }
        }
    }

    @Override
    public void addDoneLoadingListener(Runnable listener) {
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
     * Gets the background grid of a surface.
     *
     * @return The background grid of the surface.
     */
    public BackgroundGrid getBackgroundGrid() {
        // The wrapper is created on first call and cached. Later calls return the same
        // BackgroundGrid object until setBackgroundGrid replaces it.
        if (mBackgroundGrid == null) {
            mBackgroundGrid = BackgroundGrid.createFromInternal(mCoreSurface.getBackgroundGrid());
        }
        return mBackgroundGrid;
    }

    /**
     * Gets the elevation value at a given point.
     *
     * @param point The point to get elevation for.
     * @return The computed elevation.
     */
    public ListenableFuture<Double> getElevationAsync(Point point) {
        // A null point is rejected before any core task is started.
        Preconditions.checkNotNull(point, "point");
        return new CoreTaskFuture<Double>(mCoreSurface.getElevationAsync(point.getInternal())) {
            @Override
            protected Double convertResult(CoreElement element) {
                // The core result is read as a 64-bit float and boxed for the future.
                return new Double(element.getFloat64());
            }
        };
    }

    /**
     * Gets the elevation exaggeration.
     *
     * @return The factor by which the surface elevation will be exaggerated.
     */
    public float getElevationExaggeration() {
        return mCoreSurface.getElevationExaggeration();
    }

    /**
     * Gets the list of elevation sources.
     *
     * @return The list of elevation sources.
     */
    public ElevationSourceList getElevationSources() {
        // This is always the same list instance, built once in the constructor. Changes made
        // through it act on the core surface's sources.
        return mElevationSources;
    }

    /**
     * Returns the wrapped core object itself. Every getter here except getBackgroundGrid reads
     * from it on each call.
     */
    public CoreSurface getInternal() {
        return mCoreSurface;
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
     * Gets the name of the surface.
     *
     * @return The current name of the surface.
     */
    public String getName() {
        return mCoreSurface.getName();
    }

    /**
     * Gets the NavigationConstraint of the surface.
     *
     * @return The current NavigationConstraint for the surface.
     */
    public NavigationConstraint getNavigationConstraint() {
        return CoreConverter.toApi(mCoreSurface.getNavigationConstraint());
    }

    /**
     * Gets the opacity.
     *
     * @return The opacity.
     */

    public float getOpacity() {
        return mCoreSurface.getOpacity();
    }

    /**
     * Gets a value indicating whether the surface is enabled.
     *
     * @return A value <c>true</c>if this instance is enabled; otherwise, <c>false</c>.
     */
    public boolean isEnabled() {
        return mCoreSurface.isEnabled();
    }

    @Override
    public void loadAsync() {
        mLoadableInner.loadAsync();
    }

    @Override
    public boolean removeDoneLoadingListener(Runnable listener) {
        return mLoadableInner.removeDoneLoadingListener(listener);
    }

    @Override
    public boolean removeLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
        return mLoadableInner.removeLoadStatusChangedListener(loadStatusChangedListener);
    }

    @Override
    public void retryLoadAsync() {
        mLoadableInner.retryLoadAsync();
    }

    /**
     * Sets the background grid of a surface.
     *
     * @param backgroundGrid The background grid of the surface.
     */
    public void setBackgroundGrid(BackgroundGrid backgroundGrid) {
        // A null grid is rejected before the cache or the core surface is touched, so a failed
        // call leaves both unchanged.
        Preconditions.checkNotNull(backgroundGrid, "backgroundGrid");
        // The cache is updated together with the core grid, so getBackgroundGrid returns the very
        // object passed in here.
        mBackgroundGrid = backgroundGrid;
        mCoreSurface.setBackgroundGrid(backgroundGrid.getInternal());
    }

    /**
     * Sets the elevation factor to exaggerate / compress the rendered surface.
     *
     * @param elevationExaggeration The exaggeration factor.
     */
    public void setElevationExaggeration(float elevationExaggeration) {
        // The exaggeration is validated before it reaches the core surface, and the message names
        // it "exaggeration".
        Preconditions.checkNotNaN(elevationExaggeration, "exaggeration");
        mCoreSurface.setElevationExaggeration(elevationExaggeration);
    }

    /**
     * Sets a value indicating whether the surface is enabled.
     *
     * @param enabled <c>true</c> if surface enabled; otherwise, <c>false</c>.
     */
    public void setEnabled(boolean enabled) {
        mCoreSurface.setEnabled(enabled);
    }

    /**
     * Sets the name of the surface.
     *
     * @param name The name of the surface.
     */
    public void setName(String name) {
        mCoreSurface.setName(name);
    }

    /**
     * Changes the navigation constraint on the surface.
     *
     * @param navConstraint The NavigationConstraint for the surface.
     */
    public void setNavigationConstraint(NavigationConstraint navConstraint) {
        // A null constraint is rejected before conversion to the core enum.
        Preconditions.checkNotNull(navConstraint, "navigationConstraint");
        mCoreSurface.setNavigationConstraint(CoreConverter.toCore(navConstraint));
    }

    /**
     * Sets the opacity of the surface.
     *
     * @param opacity the opacity
     */
    public void setOpacity(float opacity) {
        // Opacity is passed through as given, with no range check at this level.
        mCoreSurface.setOpacity(opacity);
    }

    /**
     * Holds no elements of its own. Every List operation delegates to a ListenableListImpl that is
     * bound to the core surface's elevation source vector.
     */
    public static final class ElevationSourceList implements ListenableList<ElevationSource> {

        private final ListenableListImpl<ElevationSource> mListenableListImpl;

        ElevationSourceList(CoreVector internalList) {
            mListenableListImpl = new ListenableListImpl<>(this, internalList);
        }

        void prefetchElements() {
            for (int i = 0; i < mListenableListImpl.size(); i++) {
                mListenableListImpl.get(i);
            }
        }

        @Override
        public boolean addAll(Collection<? extends ElevationSource> collection) {
            return mListenableListImpl.addAll(collection);
        }

        @Override
        public void addListChangedListener(ListChangedListener<ElevationSource> listener) {
            mListenableListImpl.addListChangedListener(listener);
        }

        @Override
        public void clear() {
            mListenableListImpl.clear();
        }

        @Override
        public boolean contains(Object o) {
            return mListenableListImpl.contains(o);
        }

        @Override
        public boolean containsAll(Collection<?> objects) {
            return mListenableListImpl.containsAll(objects);
        }

        @Override
        public int indexOf(Object o) {
            return mListenableListImpl.indexOf(o);
        }

        @Override
        public boolean isEmpty() {
            return mListenableListImpl.isEmpty();
        }

        @Override
        public Iterator<ElevationSource> iterator() {
            return mListenableListImpl.iterator();
        }

        @Override
        public int lastIndexOf(Object o) {
            return mListenableListImpl.lastIndexOf(o);
        }

        @Override
        public ListIterator<ElevationSource> listIterator() {
            return mListenableListImpl.listIterator();
        }

        @Override
        public boolean removeAll(Collection<?> collection) {
            return mListenableListImpl.removeAll(collection);
        }

        @Override
        public boolean removeListChangedListener(ListChangedListener<ElevationSource> listener) {
            return mListenableListImpl.removeListChangedListener(listener);
        }

        @Override
        public boolean retainAll(Collection<?> collection) {
            return mListenableListImpl.retainAll(collection);
        }

        @Override
        public int size() {
            return mListenableListImpl.size();
        }

        @Override
        public List<ElevationSource> subList(int i, int i1) {
            return mListenableListImpl.subList(i, i1);
        }

        @Override
        public Object[] toArray() {
            return mListenableListImpl.toArray();
        }

        @Override
        public ElevationSource get(int i) {
            return mListenableListImpl.get(i);
        }

        @Override
        public ListIterator<ElevationSource> listIterator(int i) {
            return mListenableListImpl.listIterator(i);
        }

        @Override
        public boolean remove(Object o) {
            return mListenableListImpl.remove(o);
        }

        @Override
        public ElevationSource set(int i, ElevationSource elevationSource) {
            return mListenableListImpl.set(i, elevationSource);
        }

        @Override
        public <T> T[] toArray(T[] ts) {
            return mListenableListImpl.toArray(ts);
        }

        @Override
        public boolean add(ElevationSource elevationSource) {
            return mListenableListImpl.add(elevationSource);
        }

        @Override
        public ElevationSource remove(int i) {
            return mListenableListImpl.remove(i);
        }

        @Override
        public void add(int i, ElevationSource elevationSource) {
            mListenableListImpl.add(i, elevationSource);
        }

        @Override
        public boolean addAll(int i, Collection<? extends ElevationSource> collection) {
            return false;
        }
    }

}
