package com.esri.responder.eleven.architecture.database.entity.mission

/**
 * A representation of the state of the mission sync task.
 */
sealed class SyncState {
    /**
     * Synchronizing and Idle carry no data, so each is a single shared instance and can be matched
     * with "is" or "==".
     */
    object Synchronizing : SyncState()
    /**
     * Not a data class, so two SyncComplete instances compare by identity even when they hold
     * equal item lists.
     */
    class SyncComplete(val syncedItems: List<SyncItem>) : SyncState()
    object Idle : SyncState()
}
