/*
 * An exception with an optional message, null by default, also passed to Exception.
 */
package com.esri.responder.eleven.common.util.arcGIS

class EmptyResultException(override val message: String? = null) : Exception(message)
