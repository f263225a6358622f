/*
 * Builds a new PortalItem from the stored metadata against SyncedPortal.portal, which is read when
 * invoked rather than when constructed.
 */
package com.esri.responder.eleven.architecture.network.arcgis

import com.esri.arcgisruntime.portal.PortalItem

internal class NewPortalItem(
    private val type: PortalItem.Type,
    private val title: String,
    private val description: String,
    private val snippet: String,
    private val tags: Iterable<String>
) : () -> PortalItem {
    /**
     * Each call creates a distinct item.
     */
    override fun invoke() = PortalItem(
        SyncedPortal.portal,
        type,
        title,
        description,
        snippet,
        tags
    )
}
