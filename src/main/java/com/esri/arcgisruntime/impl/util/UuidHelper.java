/*
 * Keeps a process-wide, thread-safe set of sync ids; remove takes one out and reports whether it
 * was present.
 */
package com.esri.arcgisruntime.impl.util;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The sync ids of the geodatabases registered with sync tasks in this process.
 */
public final class UuidHelper {

  /**
   * A concurrent key set, so threads can remove ids without extra locking.
   */
  private static final Set<UUID> REGISTERED = ConcurrentHashMap.newKeySet();

  private UuidHelper() {
  }

  public static boolean remove(UUID syncId) {
    return REGISTERED.remove(syncId);
  }
}
