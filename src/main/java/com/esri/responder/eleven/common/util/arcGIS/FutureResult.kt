/*
 * Pairs a nullable result with a nullable exception; neither field is checked against the other.
 */
package com.esri.responder.eleven.common.util.arcGIS

/**
 * The out modifier lets a FutureResult of a subtype be used as a FutureResult of its supertype.
 */
data class FutureResult<out T : Any>(val result: T?, val exception: Exception?)
