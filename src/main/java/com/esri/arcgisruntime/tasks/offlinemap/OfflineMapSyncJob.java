package com.esri.arcgisruntime.tasks.offlinemap;



import com.esri.arcgisruntime.impl.util.ListenableListImpl;
import com.esri.arcgisruntime.impl.util.ArrayConverter;
import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.internal.jni.CoreArrayObservable;
import com.esri.arcgisruntime.internal.jni.CoreOfflineMapSyncJob;
import com.esri.arcgisruntime.internal.jni.ElementAddedListener;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.tasks.geodatabase.GeodatabaseDeltaInfo;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.ArrayList;

/**
 * This wraps a core sync job and mirrors its subjobs and portal items into Java lists, through
 * callbacks that fire as the core adds them.
 */
public final class OfflineMapSyncJob extends Job {
  
  private final CoreOfflineMapSyncJob mCoreOfflineMapSyncJob;
  
  private final ArrayList<Job> mSubjobs = new ArrayList<>();
  private final CoreArrayObservable mCoreSubjobs;
  /**
   * Each new core subjob is wrapped and given this job's request configuration and credential
   * before it is listed. As a result, every subjob in mSubjobs already carries both.
   */
  private final ElementAddedListener mCoreSubjobAddedCallbackListener = (listener, element) -> {
    Job subjob = (Job)ArrayConverter.fromCoreElement(element);
    // share this job's request configuration and credential with the subjob
    subjob.setRequestConfiguration(mRequestConfiguration);
    subjob.setCredential(mCredential);
    // Adds are made while holding the list's lock, so any code that also locks mSubjobs sees a
    // consistent list.
    synchronized (mSubjobs) {
      mSubjobs.add(subjob);
    }
  };

  private final ArrayList<PortalItem> mPortalItems = new ArrayList<>();
  /**
   * The item is listed before its portal is configured.
   */
  private final ElementAddedListener mCorePortalItemAddedCallbackListener = (listener, element) -> {
    PortalItem item = (PortalItem)ArrayConverter.fromCoreElement(element);
    synchronized (mPortalItems) {
      mPortalItems.add(item);
    }
    Portal portal = item.getPortal();
    // share this job's request configuration and credential with the item's portal
    portal.setRequestConfiguration(mRequestConfiguration);
    // The credential is copied only when set, so a null job credential never reaches the portal.
    // The request configuration is copied even when it is null.
    if (mCredential != null)
      portal.setCredential(mCredential);
  };
  
  private OfflineMapSyncResult mResult;
  private ListenableList<GeodatabaseDeltaInfo> mGeodatabaseDeltaInfos;
  
  /**
   * Factory method to construct an OfflineMapSyncJob object from internal CoreOfflineMapSyncJob.  
   * 
   * @param coreOfflineMapSyncJob the internal CoreOfflineMapSyncJob object
   * @return OfflineMapSyncJob object
   */
  public static OfflineMapSyncJob createFromInternal(CoreOfflineMapSyncJob coreOfflineMapSyncJob) {
    return coreOfflineMapSyncJob != null ? new OfflineMapSyncJob(coreOfflineMapSyncJob) : null;
  }
  
  private OfflineMapSyncJob(CoreOfflineMapSyncJob coreOfflineMapSyncJob) {
    super(coreOfflineMapSyncJob);
    mCoreOfflineMapSyncJob = coreOfflineMapSyncJob;
    // Instance field initializers have already run after super(...), so both listeners and their
    // lists exist before they are registered.
    mCoreSubjobs = coreOfflineMapSyncJob.getSubjobs();
    // Only the added-listener fills mSubjobs, so any core subjob present before registration would
    // never appear in the Java list.
    if (!mCoreSubjobs.isEmpty())
      throw new IllegalStateException("Internal error: OfflineMapSyncJob constructor expected array of subjobs to be empty");
    mCoreSubjobs.setElementAddedListener(mCoreSubjobAddedCallbackListener); 
    CoreArrayObservable corePortalItems = coreOfflineMapSyncJob.getPortalItems();
    // The same rule applies to portal items: any item present before the listener is set would be
    // missed.
    if (!corePortalItems.isEmpty())
      throw new IllegalStateException("Internal error: OfflineMapSyncJob constructor expected array of portal items to be empty");
    corePortalItems.setElementAddedListener(mCorePortalItemAddedCallbackListener);
  }
  
  /**
   * The geodatabase deltas that will be uploaded.
   * @return geodatabase deltas
   */
  public ListenableList<GeodatabaseDeltaInfo> getGeodatabaseDeltaInfos() {
    if (mGeodatabaseDeltaInfos == null)
      mGeodatabaseDeltaInfos = new ListenableListImpl<>(null, mCoreOfflineMapSyncJob.getGeodatabaseDeltaInfos());
    return mGeodatabaseDeltaInfos;
  }

  /* (non-Javadoc)
   * @see com.esri.arcgisruntime.concurrent.Job#getResult()
   */
  @Override
  public OfflineMapSyncResult getResult() {
    // The result is cached only once it is non-null. While the core has no result, each call asks
    // again.
    if (mResult == null)
      mResult = OfflineMapSyncResult.createFromInternal(mCoreOfflineMapSyncJob.getResult());
    return mResult;
  }
}
