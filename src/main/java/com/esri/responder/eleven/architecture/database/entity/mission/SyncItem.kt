/*
 * Sealed carrier of success, failure and total counts for syncing chat messages, tasks or reports.
 * A when over it can be exhaustive without an else branch.
 */
package com.esri.responder.eleven.architecture.database.entity.mission

/**
 * The constructor checks nothing, so counts such as 3 successes, 1 failure and a total of 5 are
 * accepted as given.
 */
sealed class SyncItem(
    val syncSuccessItems: Int,
    val syncFailItems: Int,
    val syncItemsTotal: Int
) {
    class ChatMessageSync(syncSuccessItems: Int, syncFailItems: Int, syncItemsTotal: Int) :
            SyncItem(syncSuccessItems, syncFailItems, syncItemsTotal)

    class TaskSync(syncSuccessItems: Int, syncFailItems: Int, syncItemsTotal: Int) :
            SyncItem(syncSuccessItems, syncFailItems, syncItemsTotal)

    class ReportSync(syncSuccessItems: Int, syncFailItems: Int, syncItemsTotal: Int) :
            SyncItem(syncSuccessItems, syncFailItems, syncItemsTotal)
}
