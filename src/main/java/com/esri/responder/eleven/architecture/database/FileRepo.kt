/*
 * Declares a contract for storing files addressed by a key, a type and an optional subtype list,
 * reporting each stored file's name, type, size, path and time as FileInfo, alongside a separate
 * temporary directory.
 */
package com.esri.responder.eleven.architecture.database

import com.esri.responder.eleven.architecture.database.entity.common.enums.FileType
import java.time.Instant

interface FileRepo {

    data class FileInfo(
        val fileName: String,
        val fileType: FileType,
        val fileSizeInBytes: Long,
        val filePath: String,
        val timeStamp: Instant
    )

    /**
     * The nullable result lets implementations report that nothing was stored; deleting the source
     * file defaults to on.
     */
    fun saveFile(
        sourceFilePath: String,
        key: String,
        type: String,
        subTypeList: List<String> = emptyList(),
        deleteSourceOnSuccess: Boolean = true
    ): FileInfo?

    fun getFileInfo(key: String, type: String, subTypeList: List<String> = emptyList()): FileInfo?
    fun deleteFiles(key: String, type: String, subTypeList: List<String> = emptyList())
    fun deleteAll()
    fun getTempDirectoryPath(): String
    fun getTempFilePath(key: String, type: String, subTypeList: List<String> = emptyList()): String
    fun deleteTempDirectory()

}
