package com.esri.responder.eleven.architecture.database

import kotlinx.coroutines.flow.Flow

interface ResponderSessionInfoRepository {

    /**
     * Unlike getSessionInfo, this Flow can emit null.
     */
    fun getSessionInfoObservable(): Flow<SessionInfo?>
    fun getSessionInfo(): SessionInfo

    fun update(sessionInfo: SessionInfo)
    fun clear()

}
