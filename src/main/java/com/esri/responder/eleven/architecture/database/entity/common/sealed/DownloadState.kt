/*
 * Holds the download lifecycle states of an item, some carrying a file path, a progress flow or a
 * one-shot error. Equality and hashing look only at which subclass an object is and ignore its
 * fields.
 */
package com.esri.responder.eleven.architecture.database.entity.common.sealed

import com.esri.responder.eleven.architecture.mvi.TransientValue

import kotlinx.coroutines.flow.Flow

sealed class DownloadState {
    class DOWNLOAD_AVAILABLE(
        val error: TransientValue<String>? = null,
    ) : DownloadState()

    class DOWNLOADING(
        val progressObservable: Flow<Int>
    ) : DownloadState()

    class DOWNLOADED(
        val filePath: String,
        val error: TransientValue<String>? = null,
    ) : DownloadState()

    class UPDATE_AVAILABLE(
        val filePath: String,
        val error: TransientValue<String>? = null,
    ) : DownloadState()

    /**
     * Two DOWNLOADED values with different paths are equal, so a consumer that skips equal values
     * will not see a change of path or error.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this is DOWNLOAD_AVAILABLE && other is DOWNLOAD_AVAILABLE -> true
            this is DOWNLOADING && other is DOWNLOADING -> true
            this is DOWNLOADED && other is DOWNLOADED -> true
            this is UPDATE_AVAILABLE && other is UPDATE_AVAILABLE -> true
            else -> false
        }
    }

    override fun hashCode(): Int {
        return this::class.java.hashCode()
    }
}
