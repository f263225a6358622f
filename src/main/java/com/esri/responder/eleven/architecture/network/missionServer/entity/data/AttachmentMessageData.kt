/*
 * Gson model of a mission server message about attachment changes on a feature layer: a layer URL,
 * a raw operation string, and properties holding the feature's object ID plus one entry per
 * attachment. @SerializedName binds each JSON key, and @Expose keeps fields when Gson excludes
 * unannotated ones.
 */
package com.esri.responder.eleven.architecture.network.missionServer.entity.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AttachmentMessageData(@SerializedName("layerUrl")
                                 @Expose
                                 val layerUrl: String,
                                 @SerializedName("operation")
                                 @Expose
                                 private val rawOperation: String,
                                 @SerializedName("properties")
                                 @Expose
                                 val properties: Properties) {

    /**
     * The JSON key objectId here is the feature's, while in AttachmentResult the same key names an
     * attachment.
     */
    data class Properties(@SerializedName("objectId")
                          @Expose
                          val featureObjectId: Long,
                          @SerializedName("attachmentInfos")
                          @Expose
                          val attachmentResults: List<AttachmentResult>)

    data class AttachmentResult(@SerializedName("objectId")
                                @Expose
                                val objectId: Long)

}
