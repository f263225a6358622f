/*
 * Wraps either a feature Attachment or caller-supplied bytes as a popup attachment, and keeps a
 * local file copy so images and videos can be decoded into bitmaps or thumbnails. Instances built
 * from bytes start ADDED and write their file at construction. Instances built from an Attachment
 * start ORIGINAL and get their file only when loaded. Loading goes through LoadableHelper: when
 * the core loadable needs data, fetchFileAsync runs fetchLocalFile on the background executor and
 * reports the outcome back as the load error, null on success. A static map shared by all
 * instances records the file already written for each Attachment, so later instances reuse it.
 */
package com.esri.arcgisruntime.mapping.popup;

import com.esri.arcgisruntime.internal.util.StringUtils;
import com.esri.arcgisruntime.impl.loadable.LoadableHelper;
import com.esri.arcgisruntime.impl.concurrent.BackgroundExecutor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.support.portal.JavaCoreLoadable;
import com.esri.arcgisruntime.support.request.RequestUtils;
import com.esri.arcgisruntime.impl.util.FileUtils;
import com.esri.arcgisruntime.internal.concurrent.CallableFuture;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Attachment;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.RequestRequiredListener;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * PopupAttachment represents information about an attachment for use in a {@link Popup}.
 */
public final class PopupAttachment implements Loadable {

	/**
	 * Enumeration of the possible types of a PopupAttachment.
	 *
	 */
	public enum Type {
		/**
		 * getType picks this for any content type that starts with "image", whatever the subtype.
		 */
		IMAGE,
		VIDEO,
		DOCUMENT,
		/**
		 * Fallback for every content type not matched by the image, video or document rules in
		 * getType.
		 */
		OTHER
	}

	/**
	 * Enumeration of the possible edits that can be applied to the attachment.
	 *
	 */
	public enum EditState {
		/**
		 * Set for instances built from an existing Attachment, and again after the manager commits
		 * an addition or reverts a deletion.
		 */
		ORIGINAL,
		/**
		 * Set for instances built from bytes; stays until applyChangesAsync attaches the created
		 * Attachment.
		 */
		ADDED,
		/**
		 * Set by the manager's deleteAttachment; revertChanges restores only the entries that had
		 * been queued for deletion.
		 */
		DELETED
	}

	/**
	 * Shared by every instance and keyed by the Attachment object, so a second PopupAttachment for
	 * the same Attachment with fetched data can reuse the file written earlier; it is synchronized
	 * because fetches run on background threads.
	 */
	private static final Map<Attachment,String> sFilepaths = Collections.synchronizedMap(new HashMap<Attachment,String>());
	/**
	 * Null for byte-built instances until a commit sets it; the name, content type and size
	 * getters prefer it and otherwise fall back to the local fields.
	 */
	private Attachment mAttachment;
	private String mName;
	private String mContentType;
	/**
	 * Byte count of the supplied data, read only when there is no backing Attachment.
	 */
	private int mSize;
	private EditState mEditState;
	/**
	 * Null for an Attachment-backed instance until a load finishes, which is why both bitmap
	 * methods reject a null path.
	 */
	private String mFilePath; // local temp file copy
	/**
	 * Core requests tracked against the fetch futures started when the core loadable asks for
	 * data.
	 */
	private final List<CoreRequest> mPendingRequests = new ArrayList<>();

	private PopupAttachment() {
	}

	/**
	 * Only records the Attachment; no data is fetched until loadAsync.
	 */
	protected PopupAttachment(Attachment attachment) {
		this();
		mAttachment = attachment;
		mEditState = EditState.ORIGINAL;
	}

	/**
	 * Writes the bytes to a new temporary file at once, so an IOException here means no instance
	 * is created.
	 */
	protected PopupAttachment(byte[] bytes, String name, String contentType) throws IOException {
		this();
		mSize = bytes.length;
		mName = name;
		mContentType = contentType;
		mEditState = EditState.ADDED;
		String extension = FileUtils.b(contentType);
		mFilePath = writeToTempFile(bytes, name, extension);
	}

	/**
	 * Adds a done loading listener which fires when the PopupAttachment finishes loading.
	 *
	 * @param runnable When the PopupAttachment has finished loading, this runnable will be executed.
	 */
	@Override
	public void addDoneLoadingListener(Runnable runnable) {
		// Every Loadable method delegates to mLoadableInner, which drives loading through the
		// request listener at the end of the class.
		mLoadableInner.addDoneLoadingListener(runnable);
	}

	/**
	 * Adds a LoadStatusChangedListener. It invokes the method passed in the listener if the LoadStatus of this
	 * PopupAttachment changes.
	 *
	 * @param listener The LoadStatusChangedListener to be added.
	 */
	@Override
	public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
		mLoadableInner.addLoadStatusChangedListener(listener);
	}

	/**
	 * This PopupAttachment may be loading via an asynchronous operation. Invoke this method to cancel it.
	 */
	@Override
	public void cancelLoad() {
		mLoadableInner.cancelLoad();
	}

	/**
	 * Asynchronously creates a Bitmap from the attachment using the file on disk.
	 *
	 * @return a Future that can be cancelled or awaited to get a Bitmap with the image's content.
	 * @throws IllegalStateException if the path to the local file on disk is null.
	 * @throws UnsupportedOperationException if the type of this Attachment is not {@link Type#IMAGE}
	 */
	public ListenableFuture<Bitmap> createFullImageAsync() {
		// Unlike createThumbnailAsync, these checks run on the calling thread and throw directly
		// instead of failing the returned future.
		if (mFilePath == null) {
			throw new IllegalStateException("Null path to temporary file");
		}
		if (getType() != Type.IMAGE) {
			throw new UnsupportedOperationException("Thumbnail creation can only be done to attachments of type IMAGE");
		}
		final CallableFuture<Bitmap> future = new CallableFuture<Bitmap>(new Callable<Bitmap>() {
			@Override
			public Bitmap call() throws Exception {
				// Decodes the full-size file with default options; BitmapFactory returns null when
				// the file cannot be decoded, and that null becomes the future's result.
				return BitmapFactory.decodeFile(mFilePath);
			}
		});
		BackgroundExecutor.getExecutor().execute(future);
		return future;
	}

	/**
	 * Asynchronously creates a thumbnail Bitmap for this attachment. The thumbnail is cached in a file next to the
	 * local file of the attachment. If the attachment is a video and the requested size is square or no larger than
	 * 96x96, the {@link android.provider.MediaStore.Images.Thumbnails#MICRO_KIND} version of the thumbnail will be
	 * returned, otherwise the {@link android.provider.MediaStore.Images.Thumbnails#MINI_KIND} version.
	 *
	 * @param width  the width of the thumbnail in pixels
	 * @param height the height of the thumbnail in pixels
	 * @return a Future that can be cancelled or awaited to get a Bitmap with the thumbnail's content.
	 * @throws UnsupportedOperationException if the type of this Attachment is not {@link Type#IMAGE} or {@link Type#VIDEO}
	 * @see #getType()
	 * @see PopupAttachment.Type
	 */
	public ListenableFuture<Bitmap> createThumbnailAsync(final int width, final int height) {
		// All checks run inside the callable, so a missing file or an unsupported type shows up as
		// a failed future, not as an exception from this call.
		final CallableFuture<Bitmap> future = new CallableFuture<>(new Callable<Bitmap>() {
			@Override
			public Bitmap call() throws Exception {
				Type type = getType();
				if (mFilePath == null) {
					throw new IllegalStateException("Null path to temporary file");
				}
				if (type != Type.IMAGE && type != Type.VIDEO) {
					throw new UnsupportedOperationException(
							"Thumbnail creation can only be done to attachments of type IMAGE or VIDEO");
				}

				Bitmap bmp = null;
				File tmp = new File(mFilePath);
				File parent = tmp.getParentFile();
				String name = tmp.getName();
				// The cache name is the temp file's name up to its first dot plus the size, so
				// photo.jpg at 120x80 becomes photo_120x80.jpg in the same directory.
				String fileName = name.substring(0, name.indexOf("."));
				String extension = name.substring(name.indexOf(".") + 1, name.length());
				File file = new File(parent, String.format("%s_%dx%d.%s", fileName, width, height, extension));

				// A thumbnail already cached for this exact size is decoded as is, without being
				// rebuilt.
				if (file.exists()) {
					bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
				} else {

					if (getType() == Type.IMAGE) {
						Bitmap srcBmp = BitmapFactory.decodeFile(mFilePath);
						// extractThumbnail scales and center-crops the source image to exactly
						// width by height.
						bmp = ThumbnailUtils.extractThumbnail(srcBmp, width, height);
					} else {
						int kind = MediaStore.Images.Thumbnails.MICRO_KIND;
						// Video uses MICRO_KIND when the size is square or neither side exceeds
						// 96: 80x60 and 200x200 stay MICRO, while 200x100 switches to MINI. The
						// video thumbnail is not scaled to the requested size.
						if (width != height && (width > 96 || height > 96)) {
							kind = MediaStore.Images.Thumbnails.MINI_KIND;
						}
						bmp = ThumbnailUtils.createVideoThumbnail(mFilePath, kind);
					}

					if (bmp != null) {
						// createNewFile returns false if the file appeared in the meantime; the
						// bitmap is then returned without being written.
						if (file.createNewFile()) {
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							// A png extension is re-encoded as PNG and every other extension as
							// JPEG at quality 100, which keeps the format in line with the cached
							// file's name.
							Bitmap.CompressFormat format =
									extension.equalsIgnoreCase("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
							bmp.compress(format, 100, baos);
							FileOutputStream outputStream = new FileOutputStream(file);
							try {
								outputStream.write(baos.toByteArray());
							} finally {
								outputStream.close();
							}
						}
					}
				}

				return bmp;
			}
		});
		BackgroundExecutor.getExecutor().execute(future);
		return future;
	}

	/**
	 * Returns the Attachment represented by this PopupAttachment.
	 *
	 * @return the Attachment represented by this PopupAttachment
	 */
	public Attachment getAttachment() {
		return mAttachment;
	}

	/**
	 * Gets the content type of this attachment.
	 *
	 * @return the content type of this attachment
	 */
	public String getContentType() {
		// A backing Attachment takes precedence, so after a commit the values come from the
		// created Attachment and not from the constructor arguments.
		return mAttachment != null ? mAttachment.getContentType() : mContentType;
	}

	/**
	 * Returns the EditState of this attachment.
	 *
	 * @return the edit state of this attachment
	 * @see EditState
	 */
	public EditState getEditState() {
		return mEditState;
	}

	/**
	 * Returns the path to a file on local disk that represents this attachment.
	 *
	 * @return the path to a file on disk that represents this attachment
	 */
	public String getFilePath() {
		return mFilePath;
	}

	/**
	 * An ArcGISRuntimeException which is only set when the LoadStatus of this PopupAttachment is LoadStatus.FAILED_TO_LOAD.
	 */
	@Override
	public ArcGISRuntimeException getLoadError() {
		return mLoadableInner.getLoadError();
	}

	/**
	 * The current LoadStatus of this PopupAttachment.
	 *
	 * @return the LoadStatus of this PopupAttachment.
	 */
	@Override
	public LoadStatus getLoadStatus() {
		return mLoadableInner.getLoadStatus();
	}

	/**
	 * Returns the name of this attachment.
	 *
	 * @return the name of this attachment
	 */
	public String getName() {
		return mAttachment != null ? mAttachment.getName() : mName;
	}

	/**
	 * Returns the size of the attachment in bytes.
	 *
	 * @return the size of the attachment in bytes
	 */
	public long getSize() {
		return mAttachment != null ? mAttachment.getSize() : mSize;
	}

	/**
	 * Returns the type of this attachment.
	 *
	 * @return the type of this attachment
	 * @see Type
	 */
	public Type getType() {
		// Matching ignores case, so "Image/PNG" lowers to image/png and gives IMAGE. The document
		// list compares whole strings, so "application/pdf; charset=x" falls through to OTHER.
		String contentType = getContentType().toLowerCase();
		if (contentType.startsWith("image")) {
			return Type.IMAGE;
		} else if (contentType.startsWith("video")) {
			return Type.VIDEO;
		} else if (contentType.equals("application/pdf")
				|| contentType.equals("application/vnd.ms-excel")
				|| contentType.equals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
				|| contentType.equals("application/msword")
				|| contentType.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document")
				|| contentType.equals("application/vnd.ms-powerpoint")
				|| contentType.equals("application/vnd.openxmlformats-officedocument.presentationml.presentation")
				|| contentType.equals("text/html")) {
			return Type.DOCUMENT;
		} else {
			return Type.OTHER;
		}
	}

	/**
	 * Returns true if there is no backing Attachment or the data of the backing Attachment has already been fetched,
	 * false otherwise.
	 *
	 * @return true, if the attachment is local and false otherwise
	 */
	public boolean isLocal() {
		// Byte-built instances count as local because their file was written at construction.
		return mAttachment == null || mAttachment.hasFetchedData();
	}

	/**
	 * Begins loading this PopupAttachment.
	 */
	@Override
	public void loadAsync() {
		mLoadableInner.loadAsync();
	}

	/**
	 * Remove a listener which would be called when this PopupAttachment finishes loading.
	 *
	 * @param runnable the DoneLoadingListener to remove
	 * @return true if the listener is found and removed, false otherwise.
	 */
	@Override
	public boolean removeDoneLoadingListener(Runnable runnable) {
		return mLoadableInner.removeDoneLoadingListener(runnable);
	}

	/**
	 * Remove a listener which would be called when the load status changes.
	 *
	 * @param listener the LoadStatusChangedListener to remove
	 * @return true if the listener is found and removed, false otherwise.
	 */
	@Override
	public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
		return mLoadableInner.removeLoadStatusChangedListener(listener);
	}

	/**
	 * Attempts retrying an asynchronous load for this PopupAttachment that has failed with getLoadStatus equal to
	 * LoadStatus.FAILED_TO_LOAD.
	 */
	@Override
	public void retryLoadAsync() {
		mLoadableInner.retryLoadAsync();
	}

	/**
	 * Called by the manager after a commit, so the getters switch over to the created Attachment.
	 */
	protected void setAttachment(Attachment attachment) {
		mAttachment = attachment;
	}

	protected void setEditState(EditState editState) {
		mEditState = editState;
	}

	/**
	 * Reuses a path from the shared map only if the Attachment reports its data as fetched.
	 * Otherwise, or when no path was recorded, it blocks on fetchDataAsync, writes the data to a
	 * new temp file and records the path for later instances. Byte-built instances skip straight
	 * to the final call.
	 */
	private void fetchLocalFile() throws IOException {
		if (mAttachment != null) {
			if (mAttachment.hasFetchedData()) {
				mFilePath = sFilepaths.get(mAttachment);
			}
			if (!mAttachment.hasFetchedData() || StringUtils.isEmpty(mFilePath)) {
				Future<InputStream> pending = mAttachment.fetchDataAsync();
				try {
					InputStream is = pending.get();
					byte[] bytes = FileUtils.a(is);
					mFilePath = writeToTempFile(bytes, getName(), FileUtils.b(getContentType()));
					sFilepaths.put(mAttachment, mFilePath);
				}
				catch (Exception e) {
					// Any failure, including an interrupted wait, is rethrown as an IOException
					// wrapping the caught exception's cause.
					throw new IOException(e.getCause());
				}
			}
		}
		com.esri.arcgisruntime.impl.thread.InterruptCheck.a();
	}

	/**
	 * Runs fetchLocalFile on the background executor. When it finishes, the result goes to the
	 * core loadable: null on success, or the failure with any ExecutionException unwrapped, so the
	 * load error carries the real cause.
	 */
	private ListenableFuture<Void> fetchFileAsync() {
		CallableFuture<Void> future = new CallableFuture<>(new Callable<Void>() {
			@Override
			public Void call() throws IOException {
				fetchLocalFile();
				return null;
			}
		});
		future.addDoneListener(new Runnable() {
			@Override
			public void run() {
				Throwable error = null;
				try {
					future.get();
				} catch (Exception e) {
					error = e;
					if(e instanceof ExecutionException){
						error = e.getCause();
					}
				}
				// Always called, so the core loadable hears of success as well as failure.
				mCorePopupAttachment.setLoadError(error);
			}
		});
		BackgroundExecutor.getExecutor().execute(future);
		return future;
	}

	/**
	 * Each file gets its own new directory, named from the current time plus a random number below
	 * 1000, so files with the same name never collide. If mkdirs fails, it tries again, at most
	 * five times. The name is cut at its first dot and the given extension is appended:
	 * "scan.v2.png" with extension jpg gives scan.jpg.
	 */
	private String writeToTempFile(byte[] bytes, String name, String extension) throws IOException {
		String tmpDir = null;
		int counter = 0;
		boolean repeat;
		// up to five attempts to create a uniquely named directory for the file
		do {
			repeat = false;
			String path = FileUtils.a();
			int rand = new Random().nextInt(1000);
			File dir = new File(path, Long.toString(System.currentTimeMillis()) + rand);
			if (dir.mkdirs()) {
				String fname = name;
				if (name.contains(".")) {
					fname = name.substring(0, name.indexOf("."));
				}
				File file = new File(dir, String.format("%s.%s", fname, extension));
				file.createNewFile();
				tmpDir = file.getAbsolutePath();
				repeat = false;
			} else {
				repeat = true;
			}
			counter++;
		} while (repeat && counter < 5);

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(tmpDir);
			fos.write(bytes);
		} finally {
			// Close failures are ignored, so only open and write errors reach the caller.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
		return tmpDir;
	}

	//**********************Delegation to internal******************************\\

	private final JavaCoreLoadable mCorePopupAttachment = new JavaCoreLoadable();

	/**
	 * mCorePopupAttachment must stay declared above this field, because field initializers run in
	 * order and it is passed here. The listener starts the file fetch whenever the core loadable
	 * needs data, and it ties the core request to that future through mPendingRequests only when a
	 * future was actually created.
	 */
	private final LoadableHelper mLoadableInner = new LoadableHelper(this, mCorePopupAttachment, new RequestRequiredListener() {
		@Override
		public void handle(CoreRequest request) {
			ListenableFuture<Void> future = null;
			try {
				future = fetchFileAsync();
			} finally {
				if (future != null) {
					RequestUtils.trackRequest(request, future, mPendingRequests);
				}
			}
		}
	});

}
