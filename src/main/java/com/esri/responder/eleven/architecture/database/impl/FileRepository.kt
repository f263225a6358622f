/*
 * Keeps one copy of a file per type, key and optional sub-type chain on disk, under a fixed folder
 * inside the given source directory, laid out as type/key/subType.../epochSecond/fileName.
 * saveFile copies the source into that layout through saveFileCopy, replacing any earlier
 * timestamp folder, records the result in an in-memory list, and can then delete the source.
 * getFileInfo and deleteFiles walk the same path and stop quietly at the first missing level. A
 * temp folder sits inside the repository folder; the temp-path methods create it on demand, and
 * deleteTempDirectory or deleteAll removes it.
 */
package com.esri.responder.eleven.architecture.database.impl

import com.esri.responder.eleven.architecture.database.FileRepo
import com.esri.responder.eleven.architecture.database.entity.common.enums.FileType
import com.esri.responder.eleven.common.util.safeDeleteRecursively
import java.io.File
import java.time.Instant

class FileRepository(sourceDirectoryPath: String) : FileRepo {
    companion object {
        private const val fakeFileRepoName = "ResponderFileRepo"
        private const val fakeTempDirectoryName = "ResponderFileRepoTempDirectory"
    }

    /**
     * One entry of the in-memory list, where type, key and subTypes together name a location, so
     * updateCache keeps at most one entry for each combination.
     */
    data class FileCache(
        val type: String, val key: String, val subTypes: List<String>, val fileInfo: FileRepo.FileInfo
    )

    /**
     * Filled by saveFile and emptied by deleteAll; getFileInfo and deleteFiles read the disk, not
     * this list.
     */
    private val filePathCache = mutableListOf<FileCache>()

    private val fileDirectory = File(sourceDirectoryPath, fakeFileRepoName)
    private val tempDirectory: File

    init {
        if (!fileDirectory.exists()) {
            // mkdir creates only the last folder, so the source directory has to exist already.
            fileDirectory.mkdir()
        }

        // The temp folder is only located here; it is created later by getTempDirectoryPath or
        // getTempFilePath.
        tempDirectory = File(fileDirectory, fakeTempDirectoryName)
    }

    override fun getTempDirectoryPath(): String {
        if (!tempDirectory.exists()) {
            tempDirectory.mkdir()
        }

        return tempDirectory.absolutePath
    }

    override fun getTempFilePath(key: String, type: String, subTypeList: List<String>): String {
        if (!tempDirectory.exists()) {
            tempDirectory.mkdir()
        }

        // With key "a", type "b" and sub-types ["x", "y"], subTypeString is "_x_y" and the name
        // becomes "a_b__x_y"; with no sub-types it becomes "a_b_".
        val subTypeString = if (subTypeList.isNotEmpty()) "_" + subTypeList.joinToString("_") else ""
        return File(tempDirectory, "${key}_${type}_$subTypeString").absolutePath
    }

    override fun deleteTempDirectory() {
        tempDirectory.safeDeleteRecursively()
    }

    override fun deleteAll() {
        fileDirectory.safeDeleteRecursively()
        // The repository folder is recreated at once so later saves find their root, while the
        // temp folder is left to the temp-path methods.
        fileDirectory.mkdir()

        filePathCache.clear()
    }

    override fun saveFile(
        sourceFilePath: String, key: String, type: String, subTypeList: List<String>, deleteSourceOnSuccess: Boolean
    ): FileRepo.FileInfo? {
        // An exception from the copy, the cache update or the source deletion turns into null, and
        // a failed copy already returns null, which skips both the cache update and the deletion.
        return try {
            saveFileCopy(sourceFilePath, key, type, subTypeList)?.also {
                updateCache(FileCache(type, key, subTypeList, it))

                // The source is removed only after the copy succeeded and the cache holds the new
                // entry.
                if (deleteSourceOnSuccess) {
                    File(sourceFilePath).safeDeleteRecursively()
                }
            }
        } catch (e: Exception) {
            null
        }
    }

    override fun getFileInfo(key: String, type: String, subTypeList: List<String>): FileRepo.FileInfo? {
        // Returns null as soon as any level of the path is missing. Only the first time folder and
        // its first entry are read, which relies on one copy per location.
        val typeDirectory = File(fileDirectory, type)
        if (!typeDirectory.exists()) {
            return null
        }

        var directory = File(typeDirectory, key)
        if (!directory.exists()) {
            return null
        }

        for (subType in subTypeList) {
            directory = File(directory, subType)

            if (!directory.exists()) {
                return null
            }
        }

        // The stored file sits in a folder named after the epoch second it was saved at
        return directory.listFiles()?.firstOrNull { it.name.toLongOrNull() != null }?.let { timeDirectory ->
            timeDirectory.listFiles()?.firstOrNull()?.let { file ->
                FileRepo.FileInfo(
                    fileName = file.nameWithoutExtension,
                    fileType = FileType.getTypeFromFile(file),
                    fileSizeInBytes = file.length(),
                    filePath = file.absolutePath,
                    timeStamp = Instant.ofEpochSecond(timeDirectory.name.toLong())
                )
            }
        }
    }

    /**
     * The returns inside let, also and fold leave deleteFiles itself, so nothing is deleted when
     * any level is missing. With an empty sub-type list the whole key folder goes, including every
     * sub-type folder beneath it.
     */
    override fun deleteFiles(key: String, type: String, subTypeList: List<String>) {
        val directory = File(fileDirectory, type).let {
            if (!it.exists()) {
                return

            } else {
                File(it, key)
            }
        }.also {
            if (!it.exists()) {
                return
            }
        }.let { keyFolder ->
            if (subTypeList.isEmpty()) keyFolder
            else subTypeList.fold(keyFolder) { subTypeFolder, subType ->
                File(subTypeFolder, subType).let {
                    if (!it.exists()) return

                    it
                }
            }
        }

        directory.safeDeleteRecursively()
    }

    private fun saveFileCopy(
        originalFilePath: String, key: String, type: String, subTypeList: List<String>
    ): FileRepo.FileInfo? {
        val newFile = File(originalFilePath)

        val typeDirectory = File(fileDirectory, type)
        if (!typeDirectory.exists()) {
            typeDirectory.mkdir()
        }

        var directory = File(typeDirectory, key)
        if (!directory.exists()) {
            directory.mkdir()
        }

        for (subType in subTypeList) {
            val newDirectory = File(directory, subType)
            if (!directory.exists()) {
                directory.mkdir()
            }

            directory = newDirectory
        }

        // Only one copy is kept per location, so an earlier one is removed first
        val previousFileList = directory.listFiles()
        if (!previousFileList.isNullOrEmpty()) {
            // Only entries whose names parse as numbers, which are earlier timestamp folders, are
            // deleted; entries with other names stay.
            previousFileList.filter { it.name.toLongOrNull() != null }.forEach { it.safeDeleteRecursively() }
        }

        // The full-precision instant is returned as timeStamp, but the folder keeps only the epoch
        // second. A save at 10.7 s reports 10.7 s here, while getFileInfo later reads 10 s back.
        val instant = Instant.now()
        val timeDirectory = File(directory, "${instant.epochSecond}")
        val destination = File(timeDirectory, File(originalFilePath).name)

        val hasDuplicated = try {
            // Overwrite is on, and TERMINATE ends the copy at the first error, so copyRecursively
            // returns false, including when the source is missing. copyTo creates the missing
            // parent folders of destination, which include the timestamp folder.
            newFile.copyRecursively(destination, true) { _, _ ->
                OnErrorAction.TERMINATE
            }
        } catch (e: Exception) {
            false
        }

        return if (hasDuplicated) {
            FileRepo.FileInfo(
                fileName = destination.nameWithoutExtension,
                fileType = FileType.getTypeFromFile(destination),
                fileSizeInBytes = destination.length(),
                filePath = destination.absolutePath,
                timeStamp = instant
            )
        } else {
            null
        }
    }

    @Synchronized
    private fun updateCache(
        fileCache: FileCache
    ) {
        // Replacing the entry instead of appending keeps one record per location, matching the
        // single copy on disk.
        filePathCache.removeIf { cache ->
            cache.type == fileCache.type && cache.key == fileCache.key && cache.subTypes == fileCache.subTypes
        }

        filePathCache.add(fileCache)
    }
}
