/*
 * Presents a native model's operational layers as a ListenableList of Layer. The vector is walked
 * once at construction. After a successful load, GeoModel calls initializeLayers to walk it again,
 * so layers that appeared in the native vector meanwhile also get wrappers. Listeners are attached
 * and detached through the same shared implementation that holds the vector.
 */
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.impl.util.ListenableListImpl;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.util.ListChangedListener;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Listenable layer list over a native vector. Every list operation is delegated to a
 * ListenableListImpl bound to this list; no state is held here.
 */
public final class LayerList implements ListenableList<Layer> {
  private final ListenableListImpl<Layer> mListenableListImpl;

  LayerList(CoreVector outerLayerList) {
    mListenableListImpl = new ListenableListImpl<>(this, outerLayerList);
    // The empty body is deliberate: the for-each calls the iterator's next once per element, and
    // that call does the work. An empty native vector runs zero times.
    for (Layer layer : mListenableListImpl) {
      // Access all the layers so that their wrappers are created.
    }
  }

  /**
   * This is package-private and is called from GeoModel.initializeRequestableWrapperCollections
   * only once the load status is LOADED. It uses indexed get rather than the iterator, and each
   * result is discarded; size() is re-read on each pass.
   */
  void initializeLayers() {
    for (int i = 0; i < mListenableListImpl.size(); i++) {
      // Access all the layers so that their wrappers are created.
      mListenableListImpl.get(i);
    }
  }

  @Override
  public boolean addAll(int index, Collection<? extends Layer> c) {
    return mListenableListImpl.addAll(index, c);
  }

  /**
   * @inheritDoc
   */
  @Override
  public void addListChangedListener(ListChangedListener<Layer> listChangedListener) {
    // The listener is stored in the implementation, not here, so detaching it must go through
    // removeListChangedListener on this same list.
    mListenableListImpl.addListChangedListener(listChangedListener);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void clear() {
    mListenableListImpl.clear();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean contains(Object o) {
    return mListenableListImpl.contains(o);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean containsAll(Collection<?> c) {
    return mListenableListImpl.containsAll(c);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int indexOf(Object object) {
    return mListenableListImpl.indexOf(object);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean isEmpty() {
    return mListenableListImpl.isEmpty();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Iterator<Layer> iterator() {
    return mListenableListImpl.iterator();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int lastIndexOf(Object object) {
    return mListenableListImpl.lastIndexOf(object);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ListIterator<Layer> listIterator() {
    return mListenableListImpl.listIterator();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean removeAll(Collection<?> c) {
    return mListenableListImpl.removeAll(c);
  }

  /**
   * @inheritDoc
   */
  @Override
  public boolean removeListChangedListener(ListChangedListener<Layer> listChangedListener) {
    return mListenableListImpl.removeListChangedListener(listChangedListener);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean retainAll(Collection<?> c) {
    return mListenableListImpl.retainAll(c);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int size() {
    return mListenableListImpl.size();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public List<Layer> subList(int fromIndex, int toIndex) {
    // The view is whatever the implementation builds; nothing here wraps it.
    return mListenableListImpl.subList(fromIndex, toIndex);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Object[] toArray() {
    return mListenableListImpl.toArray();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean addAll(Collection<? extends Layer> c) {
    return mListenableListImpl.addAll(c);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Layer get(int index) {
    // initializeLayers relies on this indexed access. An index outside 0 to size() minus 1 is
    // handled by the implementation under the List contract.
    return mListenableListImpl.get(index);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ListIterator<Layer> listIterator(int index) {
    return mListenableListImpl.listIterator(index);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Layer remove(int index) {
    return mListenableListImpl.remove(index);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Layer set(int index, Layer element) {
    return mListenableListImpl.set(index, element);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public <T> T[] toArray(T[] array) {
    // Both toArray forms forward unchanged, so array sizing and allocation follow the
    // implementation.
    return mListenableListImpl.toArray(array);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void add(int index, Layer object) {
    mListenableListImpl.add(index, object);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean remove(Object object) {
    return mListenableListImpl.remove(object);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean add(Layer layer) {
    // add(Layer) and add(int, Layer) both forward as they are, so any null or duplicate check is
    // made by the implementation.
    return mListenableListImpl.add(layer);
  }
}
