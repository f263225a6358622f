/*
 * Holds the generateToken response: the token, its expiry value and an ssl flag.
 */
package com.esri.responder.eleven.architecture.network.retrofit.data

data class FederatedToken(
    val token: String,
    val expires: Long,
    val ssl: Boolean,
)
