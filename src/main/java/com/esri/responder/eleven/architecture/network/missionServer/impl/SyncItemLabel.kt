/*
 * Builds a one-line summary of a sync result: a prefix chosen by the SyncItem subtype, then its
 * success, fail and total counts separated by bullet characters.
 */
package com.esri.responder.eleven.architecture.network.missionServer.impl

import com.esri.responder.eleven.architecture.database.entity.mission.SyncItem

internal object SyncItemLabel : (SyncItem) -> CharSequence {

    /**
     * The when has no else branch, so adding a SyncItem subtype stops this compiling until that
     * subtype gets a prefix here.
     */
    override fun invoke(syncItem: SyncItem): CharSequence =
            ((when (syncItem) {
                is SyncItem.ReportSync -> "Reports:"
                is SyncItem.TaskSync -> "Tasks:"
                is SyncItem.ChatMessageSync -> "Chats:"
            }) + " Success(" +
                    syncItem.syncSuccessItems + ") \u2022 Fail(" +
                    syncItem.syncFailItems + ") \u2022 Total(" +
                    syncItem.syncItemsTotal + ")\"")
}
