/*
 * Wraps a native dictionary that maps CoreElement keys to CoreElement values, with the key and
 * value types fixed at construction by two ArrayBuilderType values. Lookups, inserts and removals
 * pass element handles to native code, and results are turned back into wrappers through
 * CoreElement.fromHandle or CoreArray.fromHandle. fromHandle and fromPointer both just call
 * createFromHandle, so a zero handle gives null on every path. The native object is freed at most
 * once, by dispose or by the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreDictionary {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreDictionary() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  private static native long nativeCreateWithKeyType(int keyType, int valueType);

  public CoreDictionary(ArrayBuilderType keyType, ArrayBuilderType valueType) {
    // keyType and valueType must not be null, because getValue is called on both directly.
    setHandle(nativeCreateWithKeyType(keyType.getValue(), valueType.getValue()));
  }

  public static CoreDictionary createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreDictionary instance = new CoreDictionary();
    instance.setHandle(nativeHandle);
    return instance;
  }

  public long getHandle() {
    return handle;
  }

  public void dispose() {
    if (mDisposed.compareAndSet(false, true)) {
      if (handle != 0) {
        nativeDestroy(handle);
      }
      handle = 0;
    }
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      dispose();
    } finally {
      super.finalize();
    }
  }

  public static CoreDictionary fromHandle(long handle) {
    return createFromHandle(handle);
  }

  public static CoreDictionary fromPointer(long handle) {
    return createFromHandle(handle);
  }

  private static native long nativeGetSize(long handle);

  public long getSize() {
    return nativeGetSize(getHandle());
  }

  private static native boolean nativeContains(long handle, long key);

  public boolean contains(CoreElement key) {
    // A null key is sent as handle 0. The same holds for getValue, remove and insert.
    return nativeContains(getHandle(), key != null ? key.getHandle() : 0);
  }

  private static native long nativeGetValue(long handle, long key);

  public CoreElement getValue(CoreElement key) {
    // The result is whatever wrapper CoreElement.fromHandle builds from the native handle returned
    // for the key.
    return CoreElement.fromHandle(nativeGetValue(getHandle(), key != null ? key.getHandle() : 0));
  }

  private static native boolean nativeRemove(long handle, long key);

  public boolean remove(CoreElement key) {
    return nativeRemove(getHandle(), key != null ? key.getHandle() : 0);
  }

  private static native boolean nativeInsert(long handle, long key, long value);

  public boolean insert(CoreElement key, CoreElement value) {
    // A null key and a null value both become handle 0. The boolean from native code is returned
    // unchanged.
    return nativeInsert(getHandle(), key != null ? key.getHandle() : 0, value != null ? value.getHandle() : 0);
  }

  private static native void nativeRemoveAll(long handle);

  public void removeAll() {
    nativeRemoveAll(getHandle());
  }

  private static native long nativeGetKeys(long handle);

  public CoreArray getKeys() {
    // The keys come back as a CoreArray built by CoreArray.fromHandle. The dictionary itself is
    // not changed.
    return CoreArray.fromHandle(nativeGetKeys(getHandle()));
  }
}
