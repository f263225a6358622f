/*
 * Keeps the editable attachment list for one feature and turns edits into feature calls.
 * fetchAttachmentsAsync fills mMutableAttachments from the feature, while the add and delete
 * methods change that list and the edit states. applyChangesAsync sends ADDED items and queued
 * deletions to the feature on the background executor, and revertChanges undoes edits that were
 * not committed. Deleting an item that exists on the feature queues it in mDeletedAttachments;
 * deleting an ADDED item just drops it. Both lists are synchronized, and methods iterate over
 * copies so background tasks and callers can edit them at the same time.
 */
package com.esri.arcgisruntime.mapping.popup;

import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.internal.concurrent.CallableFuture;
import com.esri.arcgisruntime.impl.concurrent.BackgroundExecutor;
import android.graphics.Bitmap;

import com.esri.arcgisruntime.impl.util.FileUtils;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.ArcGISFeature;
import com.esri.arcgisruntime.data.Attachment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Use this manager class to add, delete, commit and revert attachments for an ArcGISFeature.
 */
public final class PopupAttachmentManager {

	private ArcGISFeature mArcGISFeature;
	/**
	 * The attachments a caller sees: fetched or committed ORIGINAL ones plus uncommitted ADDED
	 * ones.
	 */
	private List<PopupAttachment> mMutableAttachments = Collections.synchronizedList(new ArrayList<PopupAttachment>());
	/**
	 * Deleted attachments that exist on the feature, waiting for applyChangesAsync to delete them
	 * or for revertChanges to restore them.
	 */
	private List<PopupAttachment> mDeletedAttachments = Collections.synchronizedList(new ArrayList<PopupAttachment>());

	/**
	 * Creates an instance of a PopupAttachmentManager.
	 *
	 * @param arcGISFeature the ArcGISFeature to manage
	 */
	public PopupAttachmentManager(ArcGISFeature arcGISFeature) {
		// A null feature fails here instead of later on a background thread.
		Preconditions.checkNotNull(arcGISFeature, "arcGISFeature");
		mArcGISFeature = arcGISFeature;
	}

	/**
	 * Builds an image attachment from an bitmap.
	 *
	 * @param name        the name for the attachment file
	 * @param bmp         the bitmap
	 * @param compression the compression format in which to perform the conversion of the Bitmap to a byte array
	 * @return a PopupAttachment object with the given bitmap's content.
	 * @throws IOException if the local temp file that would represent this attachment cannot be written
	 */
	public PopupAttachment addAttachment(String name, Bitmap bmp, Bitmap.CompressFormat compression) throws IOException {
		Preconditions.checkNotNull(bmp, "image");
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Encoded at quality 100. The content type is image/png for PNG and image/jpeg for every
		// other format, WEBP included.
		bmp.compress(compression, 100, baos);
		String contentType = "image/jpeg";
		if (compression == Bitmap.CompressFormat.PNG) {
			contentType = "image/png";
		}
		PopupAttachment attachment = new PopupAttachment(baos.toByteArray(), name, contentType);
		addMutableAttachment(attachment);
		return attachment;
	}

	/**
	 * Adds an attachment.
	 *
	 * @param name        the name of the added attachment
	 * @param contentType the content type of the attachment
	 * @param inputStream the input stream of the file that backs the new attachment
	 * @return a PopupAttachment object with the given contents.
	 * @throws IOException if an error is encountered when writing to the local temp file that would represent this
	 *                     attachment.
	 */
	public PopupAttachment addAttachment(String name, String contentType, InputStream inputStream) throws IOException {
		// The new instance is added as ADDED; nothing reaches the feature until applyChangesAsync.
		PopupAttachment attachment = new PopupAttachment(FileUtils.a(inputStream), name, contentType);
		addMutableAttachment(attachment);
		return attachment;
	}

	/**
	 * Commits the pending additions and deletions of PopupAttachments to the associated ArcGISFeature.
	 *
	 * @return a Future to keep track of when the changes are in effect.
	 */
	public ListenableFuture<Void> applyChangesAsync() {
		CallableFuture<Void> future = new CallableFuture<>(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				Exception exception = null;
				// Loops over a copy so concurrent edits don't break the iteration. A failed
				// addition is recorded and the loop goes on, so later attachments are still tried.
				for (PopupAttachment popupAttachment : new ArrayList<>(mMutableAttachments)) {
					switch (popupAttachment.getEditState()) {
						case ADDED:
							byte[] bytes = null;
							try {
								bytes = FileUtils.a(new File(popupAttachment.getFilePath()));
							} catch (IOException e) {
								exception = e;
							}
							if (bytes != null) {
								Future pending = mArcGISFeature.addAttachmentAsync(bytes, popupAttachment.getContentType(),
										popupAttachment.getName());
								try {
									// On success the instance switches to the created Attachment
									// and becomes ORIGINAL, so a second apply won't add it again.
									popupAttachment.setAttachment((Attachment) pending.get());
									popupAttachment.setEditState(PopupAttachment.EditState.ORIGINAL);
								} catch (ExecutionException e) {
									exception = e;
								}
							}
							break;
					}
				}

				List<Attachment> attachments = new ArrayList<>();
				List<PopupAttachment> deletedAttachments = new ArrayList<>(mDeletedAttachments);
				for (PopupAttachment attachment : deletedAttachments) {
					if (attachment.getEditState() == PopupAttachment.EditState.DELETED) {
						if (attachment.getAttachment() != null) {
							attachments.add(attachment.getAttachment());
						}
					}
				}
				// All deletions go to the feature in one call. The queue is cleared only if that
				// call succeeds, so a failed delete is tried again on the next apply.
				if (!attachments.isEmpty()) {
					Future pending = mArcGISFeature.deleteAttachmentsAsync(attachments);
					try {
						pending.get();
						mDeletedAttachments.removeAll(deletedAttachments);
					} catch (ExecutionException e) {
						exception = e;
					}
				}
				// Only the last recorded failure is thrown, and only after both the additions and
				// the deletions have been tried.
				if (exception != null) {
					throw exception;
				}
				return null;
			}
		});
		BackgroundExecutor.getExecutor().execute(future);
		return future;
	}

	/**
	 * Marks an attachment as deleted and removes it from the current attachments.
	 *
	 * @param attachment the attachment to delete
	 */
	public void deleteAttachment(PopupAttachment attachment) {
		// Does nothing for null or for an attachment not in the current list, so deleting the same
		// item twice has no further effect.
		if (attachment != null && mMutableAttachments.contains(attachment)) {
			// An ADDED attachment never reached the feature, so it is dropped instead of being
			// queued for deletion.
			if (attachment.getEditState() != PopupAttachment.EditState.ADDED) {
				mDeletedAttachments.add(attachment);
			}
			attachment.setEditState(PopupAttachment.EditState.DELETED);
			mMutableAttachments.remove(attachment);
		}
	}

	/**
	 * Fetches all attachments from the ArcGISFeature and returns a list of PopupAttachments that gets updated with
	 * this call.
	 *
	 * @return a list of updated PopupAttachments.
	 */
	public ListenableFuture<List<PopupAttachment>> fetchAttachmentsAsync() {
		CallableFuture<List<PopupAttachment>> future = new CallableFuture<>(new Callable<List<PopupAttachment>>() {
			@Override
			public List<PopupAttachment> call() throws Exception {
				Future<List<Attachment>> pending = mArcGISFeature.fetchAttachmentsAsync();
				List<Attachment> attachments = pending.get();

				// Holding the list's own lock keeps the check-then-add and the final snapshot
				// consistent with revertChanges, which locks the same object.
				synchronized (mMutableAttachments) {
					// The first fetch wraps every Attachment. Later fetches add only Attachments
					// whose id matches no current entry: if ids 1 and 2 are held and the feature
					// returns 1, 2 and 3, only 3 is added.
					if (mMutableAttachments.size() == 0) {
						for (Attachment attachment : attachments) {
							mMutableAttachments.add(new PopupAttachment(attachment));
						}
					} else {

						for (Attachment attachment : attachments) {
							boolean found = false;
							for (PopupAttachment popup : mMutableAttachments) {
								Attachment pbAtt = popup.getAttachment();
								if (pbAtt != null && attachment.getId() == pbAtt.getId()) {
									found = true;
									break;
								}
							}
							if (!found) {
								mMutableAttachments.add(new PopupAttachment(attachment));
							}
						}
					}

					// Returns a copy, so later edits don't change the caller's list.
					return new ArrayList<>(mMutableAttachments);
				}
			}
		});
		BackgroundExecutor.getExecutor().execute(future);
		return future;
	}

	/**
	 * Returns a list of PopupAttachments sorted ascending by name that either have one of these Content Types:
	 * <ul>
	 * <li>image/jpg</li>
	 * <li>image/jpeg</li>
	 * <li>image/pjpeg</li>
	 * <li>image/png</li>
	 * <li>image/gif</li>
	 * <li>video/quicktime</li>
	 * </ul>
	 * or are of type {@link PopupAttachment.Type#DOCUMENT}.
	 *
	 * @return a list of filtered and sorted PopupAttachments
	 */
	public List<PopupAttachment> filterAttachments() {
		List<PopupAttachment> attachments = new ArrayList<>();
		// Content types are matched exactly and case-sensitively here, unlike getType, so
		// "image/PNG" is left out; documents are picked by getType.
		for (PopupAttachment att : new CopyOnWriteArrayList<>(mMutableAttachments)) {
			if (att.getContentType().equals("image/jpg")
					|| att.getContentType().equals("image/jpeg")
					|| att.getContentType().equals("image/pjpeg")
					|| att.getContentType().equals("image/png")
					|| att.getContentType().equals("image/gif")
					|| att.getContentType().equals("video/quicktime")
					|| att.getType() == PopupAttachment.Type.DOCUMENT) {
				attachments.add(att);
			}
		}

		// Sorted with String.compareTo, so the order is case-sensitive and every uppercase name
		// comes before any lowercase one.
		Collections.sort(attachments, new Comparator<PopupAttachment>() {
			@Override
			public int compare(PopupAttachment lhs, PopupAttachment rhs) {
				return lhs.getName().compareTo(rhs.getName());
			}
		});

		return attachments;
	}

	/**
	 * Gets all the mutable attachment at the current state. This list contains the List provided by calling {@link #fetchAttachmentsAsync()} plus
	 * the changes requested by editing the attachment, i.e. deleting a PopupAttachment or adding a new attachment.
	 *
	 * @return a List of PopupAttachment types representing all the available attachments (fetched and unfetched)
	 * @see #fetchAttachmentsAsync()
	 * @see #applyChangesAsync()
	 * @see #revertChanges()
	 */
	public List<PopupAttachment> getAttachments() {
		// A copy, so changes to it never touch the manager's list.
		return new CopyOnWriteArrayList<>(mMutableAttachments);
	}

	/**
	 * Reverts all delete and add operations done on the current PopupAttachments, returning the state of the list to the
	 * latest data fetched by the call to {@link #fetchAttachmentsAsync()}.
	 *
	 * @see #fetchAttachmentsAsync()
	 * @see #getAttachments()
	 * @see #applyChangesAsync()
	 */
	public void revertChanges() {
		synchronized (mMutableAttachments) {
			// Keeps only ORIGINAL entries, which drops uncommitted additions. Queued deletions are
			// then restored as ORIGINAL at the end of the list, so restored items can change
			// position.
			List<PopupAttachment> currentAttachments = new CopyOnWriteArrayList<>(mMutableAttachments);
			mMutableAttachments.clear();
			for (PopupAttachment attachment : currentAttachments) {
				if (attachment.getEditState() == PopupAttachment.EditState.ORIGINAL) {
					mMutableAttachments.add(attachment);
				}
			}
			List<PopupAttachment> deletedAttachments = new CopyOnWriteArrayList<>(mDeletedAttachments);
			mDeletedAttachments.clear();
			for (PopupAttachment attachment : deletedAttachments) {
				attachment.setEditState(PopupAttachment.EditState.ORIGINAL);
				mMutableAttachments.add(attachment);
			}
		}
	}

	private void addMutableAttachment(PopupAttachment attachment) {
		mMutableAttachments.add(attachment);
	}
}
