/*
 * Drives a sectioned map-area picker list. updateData flattens MapItem values into a mixed list of
 * ViewType markers and map items, and the adapter turns each entry into a view type ordinal, a
 * holder and a binding. Online and offline rows show title, thumbnail, a current-map label and
 * actions that go back through the constructor callbacks. Offline rows choose their buttons,
 * overflow menu and progress bar from the item's DownloadState, and the isOfflineMode flag set by
 * updateData hides download and update actions. Thumbnail and progress coroutines all launch under
 * one parent job, while each holder cancels its own jobs when it is rebound.
 */
package com.esri.responder.eleven.screen.map.mapAreas

import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.entity.common.sealed.DownloadState
import com.esri.responder.eleven.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.eleven.architecture.dependencyInjection.getString
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.util.addPopUpClickListener
import com.esri.responder.eleven.common.util.dispatchChanges
import com.esri.responder.eleven.common.util.showConfirmationDialog
import com.esri.responder.eleven.common.util.visibilityToggle
import com.esri.responder.eleven.common.view.recyclerView.BaseViewHolder
import com.esri.responder.eleven.screen.map.mapAreas.MapAreasModel.ViewState.MapItem
import kotlinx.android.synthetic.main.map_areas_offline_item_layout.view.*
import kotlinx.android.synthetic.main.map_areas_online_item_layout.view.*
import kotlinx.android.synthetic.main.section_empty_item_layout.view.*
import kotlinx.android.synthetic.main.section_title_item_layout.view.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Row actions go out through the constructor callbacks. onDownload serves both a first download
 * and the overflow menu's update entry, with the same OfflineMapArea.
 */
class MapItemAdapter(
    private val onAvailableItemSelected: (MapAreasModel.ViewState.MapItem) -> Unit,
    private val onMakeCurrent: (MapAreasModel.ViewState.MapItem) -> Unit,
    internal val onDownloadAll: () -> Unit,
    private val onDownload: (OfflineMapArea) -> Unit,
    private val onRemoveDownloadFile: (OfflineMapArea) -> Unit,
    private val onCancelDownload: (OfflineMapArea) -> Unit

) : RecyclerView.Adapter<BaseViewHolder<*>>() {

    /**
     * Only the first three values ever appear as entries in currentItems, as section markers. All
     * six serve as view types, passed as ordinals from getItemViewType and read back through
     * values() in onCreateViewHolder.
     */
    internal enum class ViewType {
        HEADER_SELECT_MAP, HEADER_AVAILABLE_FOR_DOWNLOAD, EMPTY_OFFLINE_AVAILABLE_FOR_DOWNLOAD, MAP_CONNECTED_CURRENT, MAP_CONNECTED_AVAILABLE, MAP_OFFLINE
    }

    /**
     * Read at bind time by the download header and the offline holders. updateData sets it before
     * dispatching changes, so any rows rebound by that dispatch already see the new mode.
     */
    internal var isOfflineMode: Boolean = false

    private val parentJob = ParentJob()
    /**
     * Holds ViewType markers and MapItem values side by side in display order. getItemViewType and
     * onBindViewHolder both index into it by adapter position.
     */
    private val currentItems = mutableListOf<Any>()

    /**
     * The old contents are snapshotted before the list is cleared, so dispatchChanges can compare
     * the previous rows with the new ones. Entries are keyed by toString(). The second lambda
     * treats a pair as unchanged only if they are equal and the offline mode did not change, so
     * switching modes counts every row as changed.
     */
    fun updateData(updatedItems: List<MapItem>, offlineMode: Boolean) {

        val oldUses = currentItems.toList()

        val previousOfflineMode = isOfflineMode
        isOfflineMode = offlineMode

        currentItems.clear()
        currentItems.addAll(updatedItems.reduce())

        dispatchChanges(oldUses, currentItems, { it.toString() }, { old, new ->
            previousOfflineMode == isOfflineMode && old == new
        })
    }

    /**
     * Needs at least one item with isCurrentMap, otherwise first throws NoSuchElementException.
     * The current item always comes right after the first header, whatever its type, and is
     * dropped from the other groups. Example: current online A, online B, downloaded C,
     * downloading E and available D give [HEADER_SELECT_MAP, A, B, C,
     * HEADER_AVAILABLE_FOR_DOWNLOAD, D, E] once D and E are sorted by title.
     */
    fun Collection<MapItem>.reduce(): List<Any> {
        val current = first { it.isCurrentMap }
        val onlineMaps = filterIsInstance<MapItem.OnlineMap>().filter { !it.isCurrentMap }
        val offlineMaps = filterIsInstance<MapItem.OfflineMap>().filter { !it.isCurrentMap }
        // Areas that are already on the device, including those with an update pending, are listed
        // under the first header, sorted by title.
        val downloadedMaps = offlineMaps.filter {
            it.downloadState is DownloadState.DOWNLOADED || it.downloadState is DownloadState.UPDATE_AVAILABLE
        }.sortedBy { it.offlineMapArea.title }
        // Areas still being fetched stay in the download section next to areas not yet fetched.
        // With none of either, the section becomes a single empty-message marker instead of a
        // header.
        val availableMaps = offlineMaps.filter {
            it.downloadState is DownloadState.DOWNLOAD_AVAILABLE || it.downloadState is DownloadState.DOWNLOADING
        }.sortedBy { it.offlineMapArea.title }

        return mutableListOf<Any>().apply {
            add(ViewType.HEADER_SELECT_MAP)
            add(current)
            if (onlineMaps.isNotEmpty()) {
                addAll(onlineMaps)
            }
            if (downloadedMaps.isNotEmpty()) {
                addAll(downloadedMaps)
            }
            if (availableMaps.isNotEmpty()) {
                add(ViewType.HEADER_AVAILABLE_FOR_DOWNLOAD)
                addAll(availableMaps)
            } else {
                add(ViewType.EMPTY_OFFLINE_AVAILABLE_FOR_DOWNLOAD)
            }
        }
    }

    /**
     * The two headers share one layout, and so do the current and the non-current online rows.
     * What tells each pair apart is set in bind: the action text, the current-map label or the
     * overflow button.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> = when (ViewType.values()[viewType]) {
        ViewType.HEADER_SELECT_MAP -> HeaderAvailableViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.section_title_item_layout, parent, false))
        ViewType.HEADER_AVAILABLE_FOR_DOWNLOAD -> HeaderDownloadViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.section_title_item_layout, parent, false))
        ViewType.EMPTY_OFFLINE_AVAILABLE_FOR_DOWNLOAD ->
            EmptyOfflineAvailableForDownloadViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.section_empty_item_layout, parent, false))
        ViewType.MAP_CONNECTED_CURRENT ->
            OnlineMapCurrentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.map_areas_online_item_layout, parent, false))
        ViewType.MAP_CONNECTED_AVAILABLE ->
            OnlineMapAvailableViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.map_areas_online_item_layout, parent, false))
        ViewType.MAP_OFFLINE ->
            OfflineMapAreaViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.map_areas_offline_item_layout, parent, false))
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        // The casts below rely on getItemViewType having chosen the holder type for this entry. An
        // OnlineMap always reaches one of the two online holders, and an OfflineMap reaches
        // OfflineMapAreaViewHolder.
        val item = currentItems[position]

        when (holder) {
            is HeaderAvailableViewHolder -> holder.bind(getString(R.string.select_map))
            is HeaderDownloadViewHolder -> holder.bind(getString(R.string.download_offline_areas))
            is EmptyOfflineAvailableForDownloadViewHolder -> holder.bind(getString(R.string.no_offline_areas_to_download))
            is OnlineMapCurrentViewHolder -> holder.bind(item as MapItem.OnlineMap)
            is OnlineMapAvailableViewHolder -> holder.bind(item as MapItem.OnlineMap)
            is OfflineMapAreaViewHolder -> holder.bind(item as MapItem.OfflineMap)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Cancels every holder's thumbnail and download progress coroutine. Rows bound in a
        // recycler view the adapter is attached to later launch their own again.
        parentJob.cancel()
    }

    override fun getItemCount(): Int = currentItems.size

    /**
     * The marker values are matched by equality and the map items by type. A current OfflineMap
     * still maps to MAP_OFFLINE and shows its current state through a label. Any other entry
     * throws, naming the position.
     */
    override fun getItemViewType(position: Int): Int {

        val value = currentItems[position]
        return when {
            value == ViewType.HEADER_SELECT_MAP -> ViewType.HEADER_SELECT_MAP.ordinal
            value == ViewType.HEADER_AVAILABLE_FOR_DOWNLOAD -> ViewType.HEADER_AVAILABLE_FOR_DOWNLOAD.ordinal
            value == ViewType.EMPTY_OFFLINE_AVAILABLE_FOR_DOWNLOAD -> ViewType.EMPTY_OFFLINE_AVAILABLE_FOR_DOWNLOAD.ordinal
            value is MapItem.OfflineMap -> ViewType.MAP_OFFLINE.ordinal
            value is MapItem.OnlineMap -> if (value.isCurrentMap) ViewType.MAP_CONNECTED_CURRENT.ordinal else ViewType.MAP_CONNECTED_AVAILABLE.ordinal
            else -> throw IllegalArgumentException("Invalid type of data $position")
        }
    }

    inner class HeaderAvailableViewHolder(view: View) : BaseViewHolder<String>(view) {

        override fun bind(item: String) {
            with(itemView) {

                section_title_name_textView.text = item
            }
        }
    }

    /**
     * The download-all action is hidden in offline mode. Otherwise it is shown, and a tap asks for
     * confirmation before onDownloadAll runs.
     */
    inner class HeaderDownloadViewHolder(view: View) : BaseViewHolder<String>(view) {

        override fun bind(item: String) {
            with(itemView) {

                section_title_name_textView.text = item

                if (isOfflineMode || currentItems.contains(ViewType.EMPTY_OFFLINE_AVAILABLE_FOR_DOWNLOAD)) {
                    section_title_action_textView.visibility = GONE
                } else {
                    section_title_action_textView.text = getString(R.string.download_all)
                    section_title_action_textView.visibility = VISIBLE
                    section_title_action_textView.setOnClickListener {
                        context.showConfirmationDialog(
                                getString(R.string.download_all_map_areas),
                                { onDownloadAll() }
                        )
                    }
                }
            }
        }
    }

    inner class OnlineMapCurrentViewHolder(view: View) : BaseViewHolder<MapItem.OnlineMap>(view) {

        /**
         * Kept so that a rebind of a recycled holder can stop the thumbnail load started for its
         * previous item.
         */
        private var thumbnailJob: Job? = null

        override fun bind(item: MapItem.OnlineMap) {
            // clear
            thumbnailJob?.cancel()

            with(itemView) {
                map_areas_online_item_current_map_textView.visibility = VISIBLE
                map_areas_online_item_title_textView.text = item.onlineMapType.title
                map_areas_online_item_overflow_button.visibility = GONE

                setOnClickListener {
                    onAvailableItemSelected(item)
                }
            }

            // Launched under the adapter's parent job, so detaching the adapter also stops this
            // load.
            thumbnailJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                loadOnlineMapCurrentThumbnail(itemView, item)
            }
        }
    }

    /**
     * Each menu entry pairs a label string with the action it runs. The three helpers below append
     * to whichever list they are called on.
     */
    private fun MutableList<Pair<String, () -> Unit>>.addMakeCurrentMenuItem(item: MapItem) {
        add(Pair(getString(R.string.make_current), {
            onMakeCurrent(item)
        }))
    }

    /**
     * Adds nothing in offline mode, so an area with an update pending then offers no update entry.
     */
    private fun MutableList<Pair<String, () -> Unit>>.addUpdateMenuItem(item: MapItem.OfflineMap) {
        if (!isOfflineMode) {
            add(Pair(getString(R.string.update_area), { onDownload(item.offlineMapArea) }))
        }
    }

    private fun MutableList<Pair<String, () -> Unit>>.addRemoveMenuItem(item: MapItem.OfflineMap) {
        add(Pair(getString(R.string.remove_area), { onRemoveDownloadFile(item.offlineMapArea) }))
    }

    inner class OnlineMapAvailableViewHolder(view: View) : BaseViewHolder<MapItem.OnlineMap>(view) {

        private var thumbnailJob: Job? = null
        /**
         * Reused across binds and cleared first each time, so the popup never holds entries left
         * over from an earlier item.
         */
        private var menuItems = mutableListOf<Pair<String, () -> Unit>>()

        override fun bind(item: MapItem.OnlineMap) {
            // clear
            thumbnailJob?.cancel()
            menuItems.clear()

            with(itemView) {
                setOnClickListener {
                    onAvailableItemSelected(item)
                }

                map_areas_online_item_current_map_textView.visibility = GONE
                map_areas_online_item_title_textView.text = item.onlineMapType.title
                map_areas_online_item_overflow_button.visibility = VISIBLE

                menuItems.addMakeCurrentMenuItem(item)
                map_areas_online_item_overflow_button.addPopUpClickListener(menuItems)
            }

            thumbnailJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                loadOnlineMapAvailableThumbnail(itemView, item)
            }
        }
    }

    inner class EmptyOfflineAvailableForDownloadViewHolder(view: View) : BaseViewHolder<String>(view) {

        override fun bind(item: String) {
            with(itemView) {
                list_section_empty_item_message.text = item
            }
        }
    }

    inner class OfflineMapAreaViewHolder(view: View) : BaseViewHolder<MapItem.OfflineMap>(view) {

        /**
         * Holds the progress-collecting coroutine started by showDownloading. It is cancelled on
         * every rebind, whatever the new state.
         */
        private var localStateMontiorJob: Job? = null
        private var thumbnailJob: Job? = null
        private var menuItems = mutableListOf<Pair<String, () -> Unit>>()

        /**
         * Every bind resets the shared widgets: jobs, click listener, current label, error text
         * and the four buttons and progress bar. A recycled holder therefore keeps nothing from
         * its previous state.
         */
        override fun bind(item: MapItem.OfflineMap) {
            // clear
            thumbnailJob?.cancel()
            localStateMontiorJob?.cancel()

            with(itemView) {
                // Cleared first because only the DOWNLOADED and UPDATE_AVAILABLE branches set a
                // row click again. Without this, a recycled downloaded row reused for an available
                // or downloading area would still select its old item.
                setOnClickListener(null)

                map_areas_offline_item_title_textView.text = item.offlineMapArea.title
                // fileSizeBytes is turned into a short, locale-aware size string for the context
                // before being put into the description format.
                map_areas_offline_item_desc_textView.text = getString(R.string.offline_areas, Formatter.formatShortFileSize(itemView.context, item.offlineMapArea.fileSizeBytes))

                thumbnailJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                    loadOfflineMapThumbnail(itemView, item)
                }

                if (item.isCurrentMap) {
                    map_areas_offline_item_current_map_textView.visibility = VISIBLE
                } else {
                    map_areas_offline_item_current_map_textView.visibility = GONE
                }
                when (val downloadState = item.downloadState) {
                    is DownloadState.DOWNLOAD_AVAILABLE -> {
                        if (downloadState.error != null) {
                            showError()
                        } else {
                            resetError()
                        }
                        // In offline mode an available area shows no control at all, since a
                        // download cannot be started.
                        if (!isOfflineMode) {
                            setButtonDownloadAvailable(item)
                        } else {
                            downloadable_item_download_button.visibility = GONE
                            downloadable_item_overflow_button.visibility = GONE
                            downloadable_item_cancel_button.visibility = GONE
                            downloadable_item_progressBar.visibility = GONE
                        }
                    }
                    is DownloadState.DOWNLOADING -> {
                        resetError()
                        showDownloading(item, downloadState)
                    }
                    is DownloadState.DOWNLOADED -> {
                        if (downloadState.error != null) {
                            showError()
                        } else {
                            resetError()
                        }
                        setButtonOverflow(item, downloadState)
                        itemView.setOnClickListener { onAvailableItemSelected(item) }
                    }
                    is DownloadState.UPDATE_AVAILABLE -> {
                        if (downloadState.error != null) {
                            showError()
                        } else {
                            resetError()
                        }
                        setButtonOverflow(item, downloadState)

                        itemView.setOnClickListener { onAvailableItemSelected(item) }
                    }
                }
            }
        }

        private fun resetError() {
            itemView.map_areas_offline_item_error_textView.visibility = GONE
        }

        private fun showError() {
            itemView.map_areas_offline_item_error_textView.visibility = VISIBLE
        }

        /**
         * Rebuilds the holder's menu from empty. A DOWNLOADED non-current area gets [make current,
         * remove], and the current one gets only [remove]. An UPDATE_AVAILABLE non-current area in
         * online mode gets [make current, update, remove], and offline mode drops the update
         * entry.
         */
        private fun setButtonOverflow(item: MapItem.OfflineMap, state: DownloadState) {
            menuItems.clear()
            itemView.downloadable_item_download_button.visibility = GONE
            itemView.downloadable_item_overflow_button.visibility = VISIBLE
            itemView.downloadable_item_cancel_button.visibility = GONE
            itemView.downloadable_item_progressBar.visibility = GONE

            val overflowButton = itemView.downloadable_item_overflow_button

            // Clears the previous listener before the toggle and the new popup listener are
            // applied.
            overflowButton.setOnClickListener(null)
            overflowButton.visibilityToggle(state !is DownloadState.DOWNLOADING)
            if (state is DownloadState.DOWNLOADED) {
                // make current
                if (!item.isCurrentMap) {
                    menuItems.addMakeCurrentMenuItem(item)
                }

                // remove
                menuItems.addRemoveMenuItem(item)
            } else if (state is DownloadState.UPDATE_AVAILABLE) {
                // make current
                if (!item.isCurrentMap) {
                    menuItems.addMakeCurrentMenuItem(item)
                }

                // update
                menuItems.addUpdateMenuItem(item)

                // remove
                menuItems.addRemoveMenuItem(item)
            }

            overflowButton.addPopUpClickListener(menuItems)
        }

        private fun setButtonDownloadAvailable(item: MapItem.OfflineMap) {
            with(itemView) {
                downloadable_item_download_button.visibility = VISIBLE
                downloadable_item_overflow_button.visibility = GONE
                downloadable_item_cancel_button.visibility = GONE
                downloadable_item_progressBar.visibility = GONE

                downloadable_item_download_button.setOnClickListener {
                    onDownload(item.offlineMapArea)
                }
            }
        }

        /**
         * Shows the cancel button and the progress bar and starts progress at 0. The bar is set
         * back to 0 as soon as cancel is tapped, before any new state arrives.
         */
        private fun showDownloading(item: MapItem.OfflineMap, state: DownloadState.DOWNLOADING) {
            with(itemView) {
                downloadable_item_download_button.visibility = GONE
                downloadable_item_overflow_button.visibility = GONE
                downloadable_item_cancel_button.visibility = VISIBLE
                downloadable_item_progressBar.visibility = VISIBLE
                downloadable_item_progressBar.show()
                downloadable_item_cancel_button.setOnClickListener {
                    onCancelDownload.invoke(item.offlineMapArea)
                    downloadable_item_progressBar.progress = 0
                }

                downloadable_item_progressBar.progress = 0
            }

            // kept so that a rebind of this holder stops the previous progress updates
            localStateMontiorJob = parentJob.scope(CoroutineDispatchers.UI).launch {
                // Runs under the adapter's parent job, so the progress updates stop on rebind or
                // when the adapter is detached.
                collectDownloadProgress(state, itemView)
            }
        }
    }
}
