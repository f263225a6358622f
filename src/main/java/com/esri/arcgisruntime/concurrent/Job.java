package com.esri.arcgisruntime.concurrent;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.impl.event.listener.ListenerRunner;
import com.esri.arcgisruntime.internal.common.ObjectCache;
import com.esri.arcgisruntime.internal.common.RunnableList;
import com.esri.arcgisruntime.internal.common.RunnableWrapper;
import com.esri.arcgisruntime.impl.request.RequestContext;
import com.esri.arcgisruntime.internal.io.request.portal.UrlUtils;
import com.esri.arcgisruntime.impl.request.RequestHandler;
import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.IdListParser;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.util.StringUtils;
import com.esri.arcgisruntime.internal.jni.CoreJob;
import com.esri.arcgisruntime.internal.jni.CoreJobMessage;
import com.esri.arcgisruntime.internal.jni.CoreJobStatus;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.ProgressCallback;
import com.esri.arcgisruntime.internal.jni.ActionCallback;
import com.esri.arcgisruntime.internal.jni.ActionReceiver;
import com.esri.arcgisruntime.internal.jni.RequestRequiredListener;
import com.esri.arcgisruntime.io.JsonSerializable;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.security.Credential;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Represents asynchronous work.
 */
public abstract class Job implements RemoteResource, JsonSerializable {
	/**
	 * Represents the status of the Job.
	 */
	public enum Status {
		NOT_STARTED,
		STARTED,
		PAUSED,
		SUCCEEDED,
		FAILED
	}

	/**
	 * Represents where this Job message originated from.
	 */
	public enum MessageSource {
		CLIENT,
		SERVICE,
	}

	/**
	 * Represents the severity level of this Job message.
	 */
	public enum MessageSeverity {
		INFO,
		WARNING,
		ERROR,
		UNKNOWN
	}

	/**
	 * A message associated with a Job.
	 */
	public static final class Message {
		/**
		 * Messages wrap native messages one-to-one. Every property is read through on each call.
		 */
		private final CoreJobMessage mCoreJobMessage;

		private Message(CoreJobMessage coreJobMessage) {
			mCoreJobMessage = coreJobMessage;
		}

		public static Message createFromInternal(CoreJobMessage coreJobMessage) {
			if (coreJobMessage != null) {
				return new Message(coreJobMessage);
			}

			return null;
		}

		public CoreJobMessage getInternal() {
			return mCoreJobMessage;
		}

		/**
		 * Each Job message contains a content string property, which describes the status or problem associated with Job
		 * execution.
		 *
		 * @return the message content String
		 */
		public String getMessage() {
			return mCoreJobMessage.getMessage();
		}

		/**
		 * Indicates the severity, or importance, of the issue or status represented by the message (info, warning,
		 * error).
		 *
		 * @return the severity level of this Job message
		 */
		public MessageSeverity getSeverity() {
			return CoreConverter.toMessageSeverity(mCoreJobMessage.getSeverity());
		}

		/**
		 * Indicates where the message originated (client or service).
		 *
		 * @return the source of this Job message
		 */
		public MessageSource getSource() {
			return CoreConverter.toMessageSource(mCoreJobMessage.getSource());
		}

		/**
		 * Indicates the time at which the message was created.
		 *
		 * @return the timestamp of this Job message
		 */
		public Calendar getTimestamp() {
			return CoreConverter.toCalendar(mCoreJobMessage.getTimestamp());
		}
	}

	// cache to store the wrapper instances against their native counterpart
	private static final ObjectCache<Long, Job> WRAPPER_CACHE;

	static {
		// Maps a native job id to its wrapper. The entry is added in start before the native job
		// runs and removed when the done callback fires.
		WRAPPER_CACHE = new ObjectCache<>();
	}

	protected Credential mCredential;
	protected RequestConfiguration mRequestConfiguration;
	private final CoreJob mCoreJob;
	private final RequestHandler mRequestHandler = new RequestHandler();
	private ArcGISRuntimeException mError;
	private Map<String, Object> mUnknownJson;
	private Map<String, Object> mUnsupportedJson;
	private String mUri;
	/**
	 * Done listeners are stored as given. Changed and progress listeners are wrapped and kept in
	 * copy-on-write lists, so callbacks iterate a snapshot while listeners are added or removed.
	 */
	private final RunnableList mJobDoneRunners = new RunnableList();
	private final List<ListenerRunner> mJobChangedRunners = new CopyOnWriteArrayList<>();
	private final List<ListenerRunner> mProgressChangedRunners = new CopyOnWriteArrayList<>();

	/**
	 * The callback objects are held in final fields so they live as long as this Job. The
	 * constructor registers them with the native job.
	 */
	private final RequestRequiredListener mCoreRequestRequiredCallbackListener = new RequestRequiredListener() {
		@Override
		public void handle(CoreRequest request) {
			onRequestRequired(request);
		}
	};

	private final ActionReceiver mCoreJobDoneCallbackListener = new ActionReceiver() {
		@Override
		public void onFinished() {
			// The finally block removes the cache entry even if a done listener throws. Without
			// it, the wrapper would stay in the cache after the job ends.
			try {
				mJobDoneRunners.run();
			} finally {
				WRAPPER_CACHE.remove(mCoreJob.getId());
			}
		}
	};

	private final ActionCallback mCoreJobChangedCallbackListener = new ActionCallback() {
		@Override
		public void onCompleted() {
			// This iterates a snapshot. A listener removed during this pass is still called once
			// for the current change.
			for (ListenerRunner runner : mJobChangedRunners) {
				runner.run(null);
			}
		}
	};

	private final ProgressCallback mCoreProgressChangedCallbackListener = new ProgressCallback() {
		@Override
		public void onProgressChanged() {
			for (ListenerRunner runner : mProgressChangedRunners) {
				runner.run(null);
			}
		}
	};

	/**
	 * All four native callbacks are registered here, before any call to start, so no status,
	 * progress or request event is missed.
	 */
	protected Job(CoreJob coreJob) {
		mCoreJob = coreJob;
		mCoreJob.setRequestRequiredCallback(mCoreRequestRequiredCallbackListener);
		mCoreJob.addJobDoneCallback(mCoreJobDoneCallbackListener);
		mCoreJob.addJobChangedCallback(mCoreJobChangedCallbackListener);
		mCoreJob.addProgressChangedCallback(mCoreProgressChangedCallbackListener);
	}

	/**
	 * Creates an instance of a Job from a String representation of JSON.
	 *
	 * @param json the String representation of JSON containing Job details.
	 * @return a Job.
	 */
	public static Job fromJson(String json) {
		// The string is checked before it reaches the native parser. The concrete Job subclass is
		// chosen by CoreConverter.toJob from the native job.
		Preconditions.checkNotEmpty(json, "json");
		return CoreConverter.toJob(CoreJob.createFromJson(json));
	}

	/**
	 * Adds a listener to be called when the Job execution status changes (STARTED, PAUSED, SUCCEEDED, and FAILED).
	 *
	 * @param runnable the Runnable to be called when the Job execution status has changed
	 * @throws NullPointerException if the given listener is null
	 */
	public void addJobChangedListener(Runnable runnable) {
		Preconditions.checkNotNull(runnable, "listener");
		// Removal later matches the wrapped listener by identity. Adding the same Runnable twice
		// registers it twice, and one removal drops only the first.
		mJobChangedRunners.add(new RunnableWrapper(runnable));
	}

	/**
	 * Adds a listener to be called when a Job has finished execution.
	 *
	 * @param runnable the Runnable to be called when the Job has finished execution.
	 * @throws NullPointerException if the given listener is null
	 */
	public void addJobDoneListener(Runnable runnable) {
		Preconditions.checkNotNull(runnable, "listener");
		// Done listeners are not wrapped, so removal goes through RunnableList.remove directly.
		mJobDoneRunners.add(runnable);
	}

	/**
	 * Adds a listener to be informed when the progress of a Job changes. The progress of Jobs varies by operations.
	 * A value of 0 indicates that the operation just started. A value of 100 indicates that the operation is complete.
	 * Values in between indicate the percentage of the operation completed.
	 *
	 * @param runnable the Runnable to be called when progress of a Job execution changes
	 * @throws NullPointerException if the given listener is null
	 */
	public void addProgressChangedListener(Runnable runnable) {
		Preconditions.checkNotNull(runnable, "listener");
		mProgressChangedRunners.add(new RunnableWrapper(runnable));
	}

	/**
	 * Cancels the Job.
	 *
	 * @return true if the Job is cancelled
	 */
	public boolean cancel() {
		return mCoreJob.cancel();
	}

	@Override
	public Credential getCredential() {
		return mCredential;
	}

	/**
	 * Returns the exception that occurred while executing the Job, the value is null if the Job execution completed
	 * with success status.
	 *
	 * @return the exception of Job execution status is failed. Otherwise returns null.
	 */
	public ArcGISRuntimeException getError() {
		// The error is cached once non-null and never changes afterwards. Before the job fails,
		// every call re-queries the native job and gets null.
		if (mError == null) {
			mError = ArcGISRuntimeException.createFromInternal(mCoreJob.getError());
		}
		return mError;
	}

	public CoreJob getInternal() {
		return mCoreJob;
	}

	/**
	 * Defines a list of messages for the Job containing additional information about the Job execution. The list may be
	 * empty depending on how the Job is executed.
	 *
	 * @return the collection of Messages
	 */
	public List<Message> getMessages() {
		// Parsed again on every call, so each call returns a new list that includes messages added
		// since the last call.
		return IdListParser.toList(mCoreJob.getMessages());
	}

	/**
	 * Returns the current progress, expressed as a percent, of the Job.
	 *
	 * @return the percent value of the Job's progress
	 */
	public int getProgress() {
		return mCoreJob.getProgress();
	}

	/**
	 * Defines the request configuration for the Job request.
	 */
	@Override
	public RequestConfiguration getRequestConfiguration() {
		return mRequestConfiguration;
	}

	/**
	 * Returns the Job ID.
	 *
	 * @return the Job ID
	 */
	public String getServerJobId() {
		return mCoreJob.getServerJobId();
	}

	/**
	 * Returns the status of the Job.
	 *
	 * @return the status of the Job
	 */
	public Status getStatus() {
		return CoreConverter.toStatus(mCoreJob.getStatus());
	}

	/**
	 * Returns an empty, unmodifiable map of unknown JSON.
	 */
	@Override
	public Map<String, Object> getUnknownJson() {
		if (mUnknownJson == null) {
			// One empty unmodifiable map is created lazily and returned on every call. A Job never
			// reports unknown JSON.
			mUnknownJson = Collections.unmodifiableMap(new HashMap<String, Object>(0));
		}
		return mUnknownJson;
	}

	/**
	 * Returns an empty, unmodifiable map of unsupported JSON.
	 */
	@Override
	public Map<String, Object> getUnsupportedJson() {
		if (mUnsupportedJson == null) {
			mUnsupportedJson = Collections.unmodifiableMap(new HashMap<String, Object>(0));
		}
		return mUnsupportedJson;
	}

	/**
	 * Gets the URI for this object.
	 */
	@Override
	public String getUri() {
		return mUri;
	}

	/**
	 * Subclasses decide the result type. It is expected to be meaningful only after the job has
	 * succeeded.
	 */
	public abstract Object getResult();

	protected void onRequestRequired(CoreRequest coreRequest) {
		// The first request's URI becomes the job URI when none is set. Later requests are
		// compared against it.
		if (StringUtils.isEmpty(getUri())) {
			setUri(coreRequest.getUri());
		}

		// we want to avoid passing the credential to any other URL except the one it was configured for;
		// for that case we create an anonymous remote resource adapter
		RemoteResource remoteResource = this;
		// The credential goes only to the job's own URI. Requests to any other URL use a
		// RequestContext with no credential but the same request configuration.
		if (getCredential() != null && !UrlUtils.isSameUrl(getUri(), coreRequest.getUri())) {
			remoteResource = new RequestContext(coreRequest.getUri(), null, getRequestConfiguration());
		}

		mRequestHandler.handleRequest(coreRequest, remoteResource);
	}

	/**
	 * Pauses the Job.
	 *
	 * @return true if the Job is successfully paused
	 */
	public boolean pause() {
		return mCoreJob.pause();
	}

	/**
	 * Removes the given listener from the collection of listener objects to be called when job execution status
	 * changes.
	 *
	 * @param runnable the Runnable that should be notified when the job execution status has changed.
	 * @return true if the given value was removed, false if no instance of the value was found in the collection.
	 */
	public boolean removeJobChangedListener(Runnable runnable) {
		// Matching uses == on the original Runnable, not equals, and removes at most one
		// registration.
		for (ListenerRunner runner : mJobChangedRunners) {
			if (runner.getListener() == runnable) {
				return mJobChangedRunners.remove(runner);
			}
		}
		return false;
	}

	/**
	 * Removes the given listener from the collection of listener objects to be called when the job execution has
	 * finished.
	 *
	 * @param listener the runnable that should be notified when the job execution has finished.
	 * @return true if the given value was removed, false if no instance of the value was found in the collection.
	 */
	public boolean removeJobDoneListener(Runnable listener) {
		return mJobDoneRunners.remove(listener);
	}

	/**
	 * Removes the given listener from the collection of listener objects to be notified when the progress of a job has
	 * changed.
	 *
	 * @param runnable the Runnable that should be notified when the progress of a job has changed.
	 * @return true if the given value was removed, false if no instance of the value was found in the collection.
	 */
	public boolean removeProgressChangedListener(Runnable runnable) {
		// Same identity matching as removeJobChangedListener. Only the first matching runner is
		// removed.
		for (ListenerRunner runner : mProgressChangedRunners) {
			if (runner.getListener() == runnable) {
				return mProgressChangedRunners.remove(runner);
			}
		}
		return false;
	}

	/**
	 * Sets the credential used to access a secure resource on the server.
	 */
	@Override
	public void setCredential(Credential credential) {
		mCredential = credential;
	}

	/**
	 * Defines the request configuration for the Job request.
	 */
	@Override
	public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
		mRequestConfiguration = requestConfiguration;
	}

	/**
	 * Defines the URI of this Job.
	 */
	@Deprecated
	public void setUri(String uri) {
		// onRequestRequired also calls this to record the first request URI, so deprecation does
		// not make it unused.
		mUri = uri;
	}

	/**
	 * Starts the Job. When the Job execution is complete, any listeners added by using
	 * {@link #addJobDoneListener(Runnable)} will be called.
	 *
	 * @return a boolean indicating whether or not the Job was started.
	 */
	public boolean start() {
		// synchronize this block to ensure order of job start and putting job in cache is exclusive
		synchronized (WRAPPER_CACHE) {
			if (mCoreJob.getStatus() == CoreJobStatus.NOTSTARTED) {
				// add itself to the cache if the job hasn't started yet
				WRAPPER_CACHE.put(mCoreJob.getId(), this);
			}
			// The cache put comes before the native start, so the done callback, which removes the
			// entry, cannot run before the entry exists. Calling start on a job that has already
			// started does not add it again.
			return mCoreJob.start();
		}
	}

	/**
	 * Presents a String representation of the Job object in JSON format.
	 *
	 * @return JSON representation of the Job
	 */
	@Override
	public String toJson() {
		return mCoreJob.toJson();
	}
}
