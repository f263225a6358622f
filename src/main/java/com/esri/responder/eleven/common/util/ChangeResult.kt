/*
 * Holds the items added, removed and modified by one change.
 */
package com.esri.responder.eleven.common.util

data class ChangeResult<T>(
    val added: Collection<T>,
    val removed: Collection<T>,
    val modified: Collection<T>
)
