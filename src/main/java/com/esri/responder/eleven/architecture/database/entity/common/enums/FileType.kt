/*
 * Maps file extensions to file kinds and sorts those kinds into images, forms and documents. Each
 * lookup compares an extension with each entry's extension exactly and case-sensitively, and falls
 * back to UNKNOWN when nothing matches. A "Form" type string overrides the extension.
 */
package com.esri.responder.eleven.architecture.database.entity.common.enums

import java.io.File

enum class FileType(
    val fileExtension: String
) {
    IMAGE_JPG("jpg"),
    IMAGE_JPEG("jpeg"),
    IMAGE_TIF("tif"),
    IMAGE_TIFF("tiff"),
    IMAGE_PNG("png"),
    PDF("pdf"),
    CSV("csv"),
    MICROSOFT_WORD_2003("doc"),
    MICROSOFT_WORD("docx"),
    MICROSOFT_EXCEL_2003("xls"),
    MICROSOFT_EXCEL("xlsx"),
    MICROSOFT_POWERPOINT_2003("ppt"),
    MICROSOFT_POWERPOINT("pptx"),
    FORM("form"),
    ANY("*"),
    UNKNOWN("");

    fun isImage(): Boolean {
        return this == IMAGE_JPG || this == IMAGE_JPEG
                || this == IMAGE_TIF || this == IMAGE_TIFF
                || this == IMAGE_PNG
    }

    fun isDocument(): Boolean {
        // Anything that is neither an image nor a form counts as a document, including ANY and
        // UNKNOWN.
        return !isImage() && !isForm()
    }

    fun isForm(): Boolean {
        return this == FORM
    }

    companion object {
        fun getTypeFromFile(
            file: File
        ): FileType {
            val fileExtension = file.extension

            // The match is case-sensitive: a file named a.JPG gives the extension "JPG", matches
            // no entry and returns UNKNOWN.
            val fileType = values()
                .firstOrNull {
                    it.fileExtension == fileExtension
                }

            return fileType ?: UNKNOWN
        }

        fun getTypeFromFileExtension(
            fileExtension: String?
        ): FileType {
            return if (fileExtension == null) UNKNOWN
            else {
                val fileType = values().firstOrNull {
                    it.fileExtension == fileExtension
                }
                fileType ?: UNKNOWN
            }
        }

        fun getTypeFromTypeString(
            type: String?,
            extension: String
        ): FileType {
            // The type string decides only when it is exactly "Form"; otherwise, including null,
            // the extension decides.
            return if (type == "Form") FORM
            else {
                getTypeFromFileExtension(fileExtension = extension)
            }
        }
    }
}
