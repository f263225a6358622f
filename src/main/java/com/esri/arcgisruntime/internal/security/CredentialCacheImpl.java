/*
 * Keeps one process-wide map from URL key to an Entry, guarded by the cache's own lock. Each Entry
 * holds a credential, a load status and an in-use flag. Every change ends in changed(), which runs
 * outside the lock: it saves the whole cache as JSON to the persistence, if one is set, then tells
 * each listener. The revoke methods run on the background executor and remove entries before
 * revoking OAuth tokens, so a failing revoke never leaves its credential cached.
 */
package com.esri.arcgisruntime.internal.security;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.impl.concurrent.BackgroundExecutor;
import com.esri.arcgisruntime.internal.concurrent.CallableFuture;
import com.esri.arcgisruntime.internal.io.request.portal.UrlUtils;
import com.esri.arcgisruntime.security.AuthenticationManager.CredentialCache.CredentialCacheChangedEvent;
import com.esri.arcgisruntime.security.AuthenticationManager.CredentialCache.CredentialCacheChangedListener;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.security.CredentialPersistence;
import com.esri.arcgisruntime.security.OAuthTokenCredential;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The credentials known for portals and servers, by URL key. Each entry also records whether its stored
 * credential was found valid, so concurrent loads of one portal try it once.
 */
public final class CredentialCacheImpl {

  /** What a load found out about an entry's stored credential. */
  public enum Status {
    UNDETERMINED,
    VALID,
    INVALID
  }

  /** A cached credential; loads synchronize on the entry while they try it. */
  public static final class Entry {

    private final Credential mCredential;
    /**
     * Starts UNDETERMINED for every new Entry; removeCredential sets INVALID on the entry it
     * drops.
     */
    private Status mStatus = Status.UNDETERMINED;
    private boolean mInUse;

    Entry(Credential credential) {
      mCredential = credential;
    }

    public Credential getCredential() {
      return mCredential;
    }

    public synchronized Status getStatus() {
      return mStatus;
    }

    /**
     * notifyAll wakes threads waiting on this entry's monitor so they re-check status or in-use
     * after each change.
     */
    public synchronized void setStatus(Status status) {
      mStatus = status;
      notifyAll();
    }

    public synchronized boolean isInUse() {
      return mInUse;
    }

    public synchronized void setInUse(boolean inUse) {
      mInUse = inUse;
      notifyAll();
    }
  }

  private static final CredentialCacheImpl INSTANCE = new CredentialCacheImpl();
  private static volatile CredentialPersistence sPersistence;

  /**
   * Insertion order is kept, so toJson writes entries in the order they were added.
   */
  private final Map<String, Entry> mEntries = new LinkedHashMap<>();
  private final List<CredentialCacheChangedListener> mListeners = new CopyOnWriteArrayList<>();

  private CredentialCacheImpl() {
  }

  public static CredentialCacheImpl getInstance() {
    return INSTANCE;
  }

  public static CredentialPersistence getPersistence() {
    return sPersistence;
  }

  /**
   * Sets where the cache is kept and restores the credentials saved there.
   */
  public static void setPersistence(CredentialPersistence persistence) {
    sPersistence = persistence;
    // A null persistence only stops further saving and keeps the current entries; a non-null one
    // replaces all entries when it returns saved JSON.
    if (persistence != null) {
      String json = persistence.loadCredentials();
      if (json != null) {
        INSTANCE.restoreFromJson(json);
      }
    }
  }

  public synchronized Entry getEntry(String urlKey) {
    return urlKey != null ? mEntries.get(urlKey) : null;
  }

  public Credential getCredential(String url) {
    try {
      // The URL is normalized and reduced to its key before lookup; a malformed URL gives null
      // instead of an exception.
      Entry entry = getEntry(UrlUtils.getUrlKey(new URL(UrlUtils.normalizeUrl(url))));
      return entry != null ? entry.getCredential() : null;
    } catch (MalformedURLException e) {
      return null;
    }
  }

  public void addCredential(String urlKey, Credential credential) {
    synchronized (this) {
      // Replaces any entry for the key with a fresh one, so its status is UNDETERMINED again and
      // in-use is false.
      mEntries.put(urlKey, new Entry(credential));
    }
    changed();
  }

  /**
   * Removes the entry of the key when it holds the given credential (or any credential for null).
   */
  public void removeCredential(String urlKey, Credential credential) {
    boolean removed = false;
    synchronized (this) {
      Entry entry = mEntries.get(urlKey);
      // The match uses the credential's equals, so an equal copy also matches; a mismatch leaves
      // the entry in place and sends no change event.
      if (entry != null && (credential == null || entry.getCredential().equals(credential))) {
        mEntries.remove(urlKey);
        // Threads still holding the dropped entry see INVALID and are woken by setStatus.
        entry.setStatus(Status.INVALID);
        removed = true;
      }
    }
    if (removed) {
      changed();
    }
  }

  public void clear() {
    synchronized (this) {
      mEntries.clear();
    }
    changed();
  }

  public void addCredentialCacheChangedListener(CredentialCacheChangedListener listener) {
    mListeners.add(listener);
  }

  public boolean removeCredentialCacheChangedListener(CredentialCacheChangedListener listener) {
    return mListeners.remove(listener);
  }

  public ListenableFuture<Void> removeAndRevokeCredentialAsync(final Credential credential) {
    // Every key mapped to an equal credential is removed and saved before the token revoke starts.
    CallableFuture<Void> future = new CallableFuture<>(() -> {
      removeAll(credential);
      if (credential instanceof OAuthTokenCredential) {
        ((OAuthTokenCredential) credential).revokeToken();
      }
      return null;
    });
    BackgroundExecutor.getExecutor().execute(future);
    return future;
  }

  public ListenableFuture<Map<Credential, Exception>> removeAndRevokeAllCredentialsAsync() {
    CallableFuture<Map<Credential, Exception>> future = new CallableFuture<>(() -> {
      // Credentials are copied under the lock, so the cache is already cleared and unlocked while
      // the revokes run.
      List<Credential> credentials = new ArrayList<>();
      synchronized (this) {
        for (Entry entry : mEntries.values()) {
          credentials.add(entry.getCredential());
        }
      }
      clear();
      // Revoke failures are collected per credential instead of stopping the loop; an empty map
      // means every OAuth revoke succeeded.
      Map<Credential, Exception> errors = new HashMap<>();
      for (Credential credential : credentials) {
        if (credential instanceof OAuthTokenCredential) {
          try {
            ((OAuthTokenCredential) credential).revokeToken();
          } catch (Exception e) {
            errors.put(credential, e);
          }
        }
      }
      return errors;
    });
    BackgroundExecutor.getExecutor().execute(future);
    return future;
  }

  /**
   * The cache as JSON: an object from URL key to the credential's own JSON.
   */
  public synchronized String toJson() {
    JsonObject json = new JsonObject();
    for (Map.Entry<String, Entry> entry : mEntries.entrySet()) {
      // Each credential's own JSON is parsed and nested under its key; synchronized so the map
      // cannot change during iteration.
      json.add(entry.getKey(), JsonParser.parseString(entry.getValue().getCredential().toJson()));
    }
    return json.toString();
  }

  public void restoreFromJson(String json) {
    // Parsing happens before the lock is taken, so JSON that is malformed or not an object throws
    // and leaves the current entries untouched.
    JsonObject object = JsonParser.parseString(json).getAsJsonObject();
    synchronized (this) {
      mEntries.clear();
      for (Map.Entry<String, com.google.gson.JsonElement> entry : object.entrySet()) {
        // Entries for which fromJson gives null are dropped without notice.
        Credential credential = Credential.fromJson(entry.getValue().toString());
        if (credential != null) {
          mEntries.put(entry.getKey(), new Entry(credential));
        }
      }
    }
    // Listeners are told directly instead of through changed(), so a restore does not write the
    // same JSON back to the persistence.
    for (CredentialCacheChangedListener listener : mListeners) {
      listener.credentialCacheChanged(new CredentialCacheChangedEvent());
    }
  }

  private void removeAll(Credential credential) {
    synchronized (this) {
      mEntries.values().removeIf(entry -> entry.getCredential().equals(credential));
    }
    changed();
  }

  private void changed() {
    // Read once into a local, so a concurrent setPersistence cannot change the target between the
    // null check and the save.
    CredentialPersistence persistence = sPersistence;
    if (persistence != null) {
      persistence.saveCredentials(toJson());
    }
    for (CredentialCacheChangedListener listener : mListeners) {
      listener.credentialCacheChanged(new CredentialCacheChangedEvent());
    }
  }
}
