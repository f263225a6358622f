/*
 * Holds the current SessionInfo, readable as a nullable snapshot or a Flow, with update and clear.
 */
package com.esri.responder.eleven.architecture.database

import kotlinx.coroutines.flow.Flow

interface ResponderSessionInfoRepository {

    val sessionInfoObservable: Flow<SessionInfo?>
    val sessionInfo: SessionInfo?

    fun update(sessionInfo: SessionInfo)
    fun clear()

}
