/*
 * Models a transfer as a Result holding a value plus an error-string set, an Error with a message
 * and optional exception, or Progress.
 */
package com.esri.responder.eleven.architecture.network.arcgis.entity

sealed class TransferResult<RESULT_TYPE> {

    data class Result<RESULT_TYPE>(
        val result: RESULT_TYPE,
        val errors: Set<String> = emptySet()
    ) : TransferResult<RESULT_TYPE>()

    data class Error<RESULT_TYPE>(
        val message: String,
        val error: Exception? = null
    ) : TransferResult<RESULT_TYPE>()

    data class Progress<RESULT_TYPE>(
        val progress: Int
    ) : TransferResult<RESULT_TYPE>()
}
