/*
 * Backs a two-section list of mission materials. The upper section holds files on the device
 * (DOWNLOADED or UPDATE_AVAILABLE) and the lower one holds files that can be fetched
 * (DOWNLOAD_AVAILABLE or DOWNLOADING). updateState splits incoming item states by download state
 * and sorts each part by title. It then either builds the flat data list from scratch or diffs
 * each section by material id, issuing fine-grained notify calls. getItemViewType turns every
 * entry of data into a ViewType ordinal, which onCreateViewHolder maps back to a holder, and the
 * holders route user actions to the constructor callbacks. isOfflineMode and data are read by
 * holders while binding, and parentJob hosts the coroutines that material holders start.
 */
package com.esri.responder.eleven.screen.mission.missionMaterials.materials

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.database.entity.common.enums.FileType
import com.esri.responder.eleven.architecture.database.entity.common.sealed.DownloadState
import com.esri.responder.eleven.architecture.database.entity.mission.Material
import com.esri.responder.eleven.architecture.dependencyInjection.getActivity
import com.esri.responder.eleven.architecture.dependencyInjection.getString
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.coroutine.ParentJob
import com.esri.responder.eleven.common.util.DateFormatType
import com.esri.responder.eleven.common.util.addPopUpClickListener
import com.esri.responder.eleven.common.util.formatByteCount
import com.esri.responder.eleven.common.util.formatDate
import com.esri.responder.eleven.common.util.showConfirmationDialog
import com.esri.responder.eleven.common.view.recyclerView.BaseViewHolder
import com.esri.responder.eleven.common.view.recyclerView.SwipeRecyclerViewAdapter
import kotlinx.android.synthetic.main.mission_materials_item_layout.view.*
import kotlinx.android.synthetic.main.section_empty_item_layout.view.*
import kotlinx.android.synthetic.main.section_title_item_layout.view.*
import kotlin.properties.Delegates
import kotlinx.coroutines.launch

/**
 * The callbacks are invoked from holder clicks and popup entries. onDownloadAll and onDeleteFile
 * are passed as the action of a confirmation dialog rather than called directly on click.
 */
class MaterialItemAdapter(private val category: String,
                          private val onDownload: (Material) -> Unit,
                          internal val onDownloadAll: () -> Unit,
                          private val onCancelDownload: (Material) -> Unit,
                          private val onViewFile: (Material) -> Unit,
                          internal val onDeleteFile: (Material) -> Unit) : SwipeRecyclerViewAdapter<BaseViewHolder<*>, Any>() {

    //-- Inner types ---------------------------------------------------------------------------------------------------

    enum class ViewType {
        /**
         * This constant and the next three are stored directly in data as header and placeholder
         * markers, and their ordinals also serve as RecyclerView view types.
         */
        HEADER_ON_DEVICE,
        HEADER_AVAILABLE,
        NO_ITEM_DOWNLOADED,
        ALL_ITEMS_DOWNLOADED,
        /**
         * This and the next constant are never stored in data; getItemViewType picks one for each
         * MaterialItemState entry based on its download state.
         */
        MATERIAL_ITEM_ON_DEVICE,
        MATERIAL_ITEM_AVAILABLE
    }

    //-- Properties ----------------------------------------------------------------------------------------------------

    private val parentJob = ParentJob()
    /**
     * Layout kept by updateState: HEADER_ON_DEVICE at index 0, then NO_ITEM_DOWNLOADED or the
     * on-device materials sorted by title, then HEADER_AVAILABLE, then ALL_ITEMS_DOWNLOADED or the
     * available materials sorted by title. Example: B and C downloaded and A available give
     * [HEADER_ON_DEVICE, B, C, HEADER_AVAILABLE, A].
     */
    internal val data = mutableListOf<Any>()

    // Header actions and menu items depend on the offline mode, so refresh the list when it changes.
    private var isOfflineMode: Boolean by Delegates.observable(false) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            // Comparing old and new values means repeated updateState calls with an unchanged mode
            // do not trigger a full rebind.
            notifyDataSetChanged()
        }
    }

    //-- Methods -------------------------------------------------------------------------------------------------------

    fun updateState(items: List<MaterialsModel.MaterialItemState>, offlineMode: Boolean) {
        isOfflineMode = offlineMode

        // An item whose state is none of the four checked here lands in neither list and so is not
        // shown.
        val downloadedMaterials = items
                .filter { it.downloadState is DownloadState.DOWNLOADED || it.downloadState is DownloadState.UPDATE_AVAILABLE }
                .sortedBy { it.material.title }
        val availableForDownload = items
                .filter { it.downloadState is DownloadState.DOWNLOAD_AVAILABLE || it.downloadState is DownloadState.DOWNLOADING }
                .sortedBy { it.material.title }

        // An empty list means nothing has been shown yet, so both sections are built in one pass.
        // Later calls diff against what is already in data.
        if (data.isEmpty()) {
            // Initial population of the data.
            data.add(ViewType.HEADER_ON_DEVICE)
            if (downloadedMaterials.isEmpty()) {
                data.add(ViewType.NO_ITEM_DOWNLOADED)
            }
            data.addAll(downloadedMaterials)

            data.add(ViewType.HEADER_AVAILABLE)
            if (availableForDownload.isEmpty()) {
                data.add(ViewType.ALL_ITEMS_DOWNLOADED)
            }
            data.addAll(availableForDownload)

            // Reported as one block starting at 0, since everything in data is new at this point.
            notifyItemRangeInserted(0, data.size)
        }
        else {
            // The on-device section is updated first. A material moving from available to
            // on-device is added to the upper section here, because each section only matches
            // entries in its own states. The stale lower row is then dropped by
            // updateAvailableSection.
            updateDownloadedSection(downloadedMaterials)
            updateAvailableSection(availableForDownload)
        }
    }

    /**
     * Syncs the rows between HEADER_ON_DEVICE and HEADER_AVAILABLE with the given list, matching
     * by material id. It removes ids that vanished, inserts new ids, replaces entries whose state
     * changed, and re-sorts by title. An empty list collapses the section to the
     * NO_ITEM_DOWNLOADED marker.
     */
    private fun updateDownloadedSection(downloaded: List<MaterialsModel.MaterialItemState>) {
        if (downloaded.isNotEmpty()) {
            // If the section contains the item representing no downloaded items, let's remove it.
            if (data.contains(ViewType.NO_ITEM_DOWNLOADED)) {
                // The position is taken before the removal because the notify call below needs the
                // index the marker had.
                val indexOfNoItemDownloaded = data.indexOf(ViewType.NO_ITEM_DOWNLOADED)
                data.remove(ViewType.NO_ITEM_DOWNLOADED)
                notifyItemRemoved(indexOfNoItemDownloaded)
            }

            // Only entries in on-device states count as current, so an id that still sits in the
            // lower section is treated as new here.
            val downloadedIDs = downloaded.map { it.material.id }
            val downloadedCurrent = data.filterIsInstance<MaterialsModel.MaterialItemState>()
                    .filter { it.downloadState is DownloadState.DOWNLOADED || it.downloadState is DownloadState.UPDATE_AVAILABLE }
            val downloadedCurrentIDs = downloadedCurrent.map { it.material.id }

            // Remove all that are no longer available.
            downloadedCurrent
                    .filter { !downloadedIDs.contains(it.material.id) }
                    .let { materials ->
                        if (materials.isNotEmpty()) {
                            // Each removed row is reported at its own position, since the removed
                            // rows need not be adjacent.
                            materials.forEach { material ->
                                val index = data.indexOf(material)
                                // indexOf is looked up again for each row after earlier removals,
                                // so each notified position matches the list at that moment.
                                data.removeAt(index)
                                notifyItemRemoved(index)
                            }
                        }
                    }

            // Add new items.
            downloaded
                    .filter { !downloadedCurrentIDs.contains(it.material.id) }
                    .let { materials ->
                        if (materials.isNotEmpty()) {
                            // Index 1 is directly after HEADER_ON_DEVICE, which updateState places
                            // at 0. Example: [H, B, D, HA…] plus new A and C becomes [H, A, C, B,
                            // D, HA…], notified as inserted at 1 with count 2.
                            data.addAll(1, materials)
                            // indexOf of the first new material resolves to 1 here.
                            notifyItemRangeInserted(data.indexOf(materials.first()), materials.size)

                            // All the new materials are added to the beginning of the section. Sort the items again.
                            data.filterIsInstance<MaterialsModel.MaterialItemState>()
                                    .filter { it.downloadState is DownloadState.DOWNLOADED || it.downloadState is DownloadState.UPDATE_AVAILABLE }
                                    .sortedBy { it.material.title }
                                    .let { rearrangedMaterials ->
                                        data.removeAll(rearrangedMaterials)
                                        // The whole section is pulled out and reinserted in title
                                        // order from index 1. The reorder is reported as a change
                                        // over that range rather than as moves. Example: [H, A, C,
                                        // B, D] becomes [H, A, B, C, D] with
                                        // notifyItemRangeChanged(1, 4).
                                        data.addAll(1, rearrangedMaterials)
                                        notifyItemRangeChanged(1, rearrangedMaterials.size)
                                    }
                        }
                    }

            // Check if the data of some item were changed.
            val changedMaterials = downloaded
                    .filter { materialItemState -> data // filter items in data that have the same id but are not equal
                            .filterIsInstance<MaterialsModel.MaterialItemState>()
                            .firstOrNull { it.material.id == materialItemState.material.id }
                            .let { it != null && it != materialItemState }
                    }
            // changedMaterials holds incoming states whose id is already in data but whose stored
            // entry is not equal to them; new and removed ids were handled above. Each one
            // replaces the old entry at the same index.
            changedMaterials
                    .forEach { // refresh same items in data
                        data.filterIsInstance<MaterialsModel.MaterialItemState>()
                                .firstOrNull { listItem -> listItem.material.id == it.material.id }
                                .let { listItem ->
                                    if (listItem != null) { // this will be always true
                                        // The index is taken before remove so the replacement goes
                                        // back into the same slot. No notify is sent here, because
                                        // the range change issued below for the same non-empty
                                        // list covers these rows.
                                        val startIndex = data.indexOf(listItem)
                                        data.remove(listItem)
                                        data.add(startIndex, it)
                                    }
                                }
                    }

            // Rearrange items again, to ensure correct order, since some item data were changed.
            changedMaterials
                    .let { changed ->
                        if (changed.isNotEmpty()) {
                            // A changed entry may carry a different title, so the section is
                            // sorted again and rebound from index 1.
                            data.filterIsInstance<MaterialsModel.MaterialItemState>()
                                    .filter { it.downloadState is DownloadState.DOWNLOADED || it.downloadState is DownloadState.UPDATE_AVAILABLE }
                                    .sortedBy { it.material.title }
                                    .let { rearrangedMaterials ->
                                        data.removeAll(rearrangedMaterials)
                                        data.addAll(1, rearrangedMaterials)
                                        notifyItemRangeChanged(1, rearrangedMaterials.size)
                                    }
                        }
                    }
        }
        else {
            // There are no downloaded materials. Remove all old and add an item representing it.
            data.filterIsInstance<MaterialsModel.MaterialItemState>()
                    .filter { it.downloadState is DownloadState.DOWNLOADED || it.downloadState is DownloadState.UPDATE_AVAILABLE }
                    .let {
                        // On-device rows follow the header as one block, so their removal is
                        // reported as a single range starting at index 1.
                        if (it.isNotEmpty()) {
                            data.removeAll(it)
                            notifyItemRangeRemoved(1, it.size)
                        }

                        // Add the item representing empty downloaded materials.
                        if (!data.contains(ViewType.NO_ITEM_DOWNLOADED)) {
                            // The marker goes right after the header. Example: [H, HA, …] becomes
                            // [H, NO_ITEM_DOWNLOADED, HA, …], notified as inserted at 1.
                            val indexOfHeader = data.indexOf(ViewType.HEADER_ON_DEVICE)
                            data.add(indexOfHeader + 1, ViewType.NO_ITEM_DOWNLOADED)
                            notifyItemInserted(data.indexOf(ViewType.NO_ITEM_DOWNLOADED))
                        }
                    }
        }

    }

    /**
     * Mirrors updateDownloadedSection for the rows after HEADER_AVAILABLE. Because this section
     * ends the list, new rows are appended instead of inserted at a fixed index. Adding or
     * removing the ALL_ITEMS_DOWNLOADED marker also rebinds the header, whose action depends on
     * it.
     */
    private fun updateAvailableSection(availableForDownload: List<MaterialsModel.MaterialItemState>) {
        if (availableForDownload.isNotEmpty()) {
            // If the section contains the item representing all items downloaded, let's remove it.
            if (data.contains(ViewType.ALL_ITEMS_DOWNLOADED)) {
                // The position is captured before remove so notifyItemRemoved gets the marker's
                // former index.
                val indexOfNoItemDownloaded = data.indexOf(ViewType.ALL_ITEMS_DOWNLOADED)
                data.remove(ViewType.ALL_ITEMS_DOWNLOADED)

                // Notify the change.
                notifyItemRemoved(indexOfNoItemDownloaded)

                // The header's "Download All" option depends on this item, so refresh the header.
                notifyItemChanged(data.indexOf(ViewType.HEADER_AVAILABLE))
            }

            // Only entries in available or downloading states count as current, so rows of the
            // upper section are never matched or removed here.
            val availableIDs = availableForDownload.map { it.material.id }
            val availableCurrent = data.filterIsInstance<MaterialsModel.MaterialItemState>()
                    .filter { it.downloadState is DownloadState.DOWNLOAD_AVAILABLE || it.downloadState is DownloadState.DOWNLOADING }
            val availableCurrentIDs = availableCurrent.map { it.material.id }

            // Remove all that are no longer available.
            availableCurrent
                    .filter { !availableIDs.contains(it.material.id) }
                    .let { materials ->
                        if (materials.isNotEmpty()) {
                            materials.forEach { material ->
                                val index = data.indexOf(material)
                                // Each removal looks up the current index again, since earlier
                                // removals shift later rows.
                                data.removeAt(index)
                                notifyItemRemoved(index)
                            }
                        }
                    }

            // Add new items.
            availableForDownload
                    .filter { !availableCurrentIDs.contains(it.material.id) }
                    .let { materials ->
                        if (materials.isNotEmpty()) {
                            // Appending places the new rows after the current section contents,
                            // because the available section is last in data.
                            data.addAll(materials)
                            notifyItemRangeInserted(data.indexOf(materials.first()), materials.size)

                            // All the new materials are added to the end of the section. Sort the items again.
                            data.filterIsInstance<MaterialsModel.MaterialItemState>()
                                    .filter { it.downloadState is DownloadState.DOWNLOAD_AVAILABLE || it.downloadState is DownloadState.DOWNLOADING }
                                    .sortedBy { it.material.title }
                                    .let { rearrangedMaterials ->
                                        data.removeAll(rearrangedMaterials)
                                        // The sorted rows are appended again at the end, and the
                                        // range change starts at the first of them, which now
                                        // follows HEADER_AVAILABLE or the removed marker's slot.
                                        data.addAll(rearrangedMaterials)
                                        notifyItemRangeChanged(data.indexOf(rearrangedMaterials.first()), rearrangedMaterials.size)
                                    }
                        }
                    }

            // Check if the data of some item were changed.
            val changedMaterials = availableForDownload
                    .filter { materialItemState -> data // filter items in data that have the same id but are not equal
                            .filterIsInstance<MaterialsModel.MaterialItemState>()
                            .firstOrNull { it.material.id == materialItemState.material.id }
                            .let { it != null && it != materialItemState }
                    }
            // Each changed state replaces the stored entry with the same id in place. The rebind
            // happens through the range change below.
            changedMaterials
                    .forEach { // refresh same items in data
                        data.filterIsInstance<MaterialsModel.MaterialItemState>()
                                .firstOrNull { listItem -> listItem.material.id == it.material.id }
                                .let { listItem ->
                                    if (listItem != null) { // this will be always true
                                        // The index is taken before remove so the new state goes
                                        // back into the same position.
                                        val startIndex = data.indexOf(listItem)
                                        data.remove(listItem)
                                        data.add(startIndex, it)
                                    }
                                }
                    }

            // Rearrange items again, to ensure correct order, since some item data were changed.
            changedMaterials
                    .let { changed ->
                        if (changed.isNotEmpty()) {
                            // The section is re-sorted because a changed entry may have a new
                            // title that shifts its place.
                            data.filterIsInstance<MaterialsModel.MaterialItemState>()
                                    .filter { it.downloadState is DownloadState.DOWNLOAD_AVAILABLE || it.downloadState is DownloadState.DOWNLOADING }
                                    .sortedBy { it.material.title }
                                    .let { rearrangedMaterials ->
                                        data.removeAll(rearrangedMaterials)
                                        data.addAll(rearrangedMaterials)
                                        notifyItemRangeChanged(data.indexOf(rearrangedMaterials.first()), rearrangedMaterials.size)
                                    }
                        }
                    }
        }
        else  {
            // All materials have been downloaded. Remove all items from the section and add an item that will represent it.
            data.filterIsInstance<MaterialsModel.MaterialItemState>()
                    .filter { it.downloadState is DownloadState.DOWNLOAD_AVAILABLE || it.downloadState is DownloadState.DOWNLOADING }
                    .let {
                        if (it.isNotEmpty()) {
                            // The first row's index is read before removeAll, since afterwards the
                            // row is no longer in data. The block is then reported as one range
                            // from there.
                            val indexOfFirst = data.indexOf(it.first())
                            data.removeAll(it)
                            notifyItemRangeRemoved(indexOfFirst, it.size)
                        }

                        // Add the item representing that all items are downloaded.
                        if (!data.contains(ViewType.ALL_ITEMS_DOWNLOADED)) {
                            // The marker is inserted directly after HEADER_AVAILABLE, which at
                            // this point is the last entry, so it becomes the final row.
                            val indexOfHeader = data.indexOf(ViewType.HEADER_AVAILABLE)
                            data.add(indexOfHeader + 1, ViewType.ALL_ITEMS_DOWNLOADED)
                            notifyItemInserted(data.indexOf(ViewType.ALL_ITEMS_DOWNLOADED))
                            // The header is rebound because HeaderAvailableViewHolder hides its
                            // action whenever this marker is present.
                            notifyItemChanged(indexOfHeader) // Notify that "Download All" option has been removed.
                        }
                    }
        }

    }

    /**
     * viewType is an ordinal produced by getItemViewType, and values()[viewType] inverts it.
     * Reordering the enum therefore stays consistent, but an int that is not an ordinal throws an
     * index error. The two headers share one layout, as do the two markers and the two material
     * row kinds.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        val viewTypeEnum = ViewType.values()[viewType]
        return when (viewTypeEnum) {
            ViewType.HEADER_ON_DEVICE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.section_title_item_layout, parent, false)
                HeaderOnDeviceViewHolder(view)
            }

            ViewType.HEADER_AVAILABLE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.section_title_item_layout, parent, false)
                HeaderAvailableViewHolder(view)
            }

            ViewType.NO_ITEM_DOWNLOADED -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.section_empty_item_layout, parent, false)
                NoItemsDownloadedViewHolder(view)
            }

            ViewType.ALL_ITEMS_DOWNLOADED -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.section_empty_item_layout, parent, false)
                AllItemsDownloadedViewHolder(view)
            }

            ViewType.MATERIAL_ITEM_ON_DEVICE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.mission_materials_item_layout, parent, false)
                MaterialItemOnDeviceViewHolder(view)
            }

            ViewType.MATERIAL_ITEM_AVAILABLE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.mission_materials_item_layout, parent, false)
                MaterialItemAvailableViewHolder(view)
            }
        }
    }

    /**
     * The marker holders get an empty string because their bind ignores it and picks text from
     * category. The casts rely on getItemViewType assigning material holders only to
     * MaterialItemState entries.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val itemData = data[position]
        when (holder) {
            is HeaderOnDeviceViewHolder -> holder.bind(getString(R.string.on_device))
            is HeaderAvailableViewHolder -> holder.bind(getString(R.string.available_for_download))
            is NoItemsDownloadedViewHolder -> holder.bind("")
            is AllItemsDownloadedViewHolder -> holder.bind("")
            is MaterialItemOnDeviceViewHolder -> holder.bind(itemData as MaterialsModel.MaterialItemState)
            is MaterialItemAvailableViewHolder -> holder.bind(itemData as MaterialsModel.MaterialItemState)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Markers map to their own ordinal. Material rows in DOWNLOADED or UPDATE_AVAILABLE get the
     * on-device type, and every other download state gets the available type. Any other object in
     * data, such as one inserted through undoRemoveItem, throws.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val itemData = data[position]) {
            ViewType.HEADER_ON_DEVICE -> ViewType.HEADER_ON_DEVICE.ordinal
            ViewType.HEADER_AVAILABLE -> ViewType.HEADER_AVAILABLE.ordinal
            ViewType.NO_ITEM_DOWNLOADED -> ViewType.NO_ITEM_DOWNLOADED.ordinal
            ViewType.ALL_ITEMS_DOWNLOADED -> ViewType.ALL_ITEMS_DOWNLOADED.ordinal

            is MaterialsModel.MaterialItemState -> when (itemData.downloadState) {
                is DownloadState.DOWNLOADED,
                is DownloadState.UPDATE_AVAILABLE -> ViewType.MATERIAL_ITEM_ON_DEVICE.ordinal
                else -> ViewType.MATERIAL_ITEM_AVAILABLE.ordinal
            }

            else -> throw IllegalArgumentException("Invalid type of data $position")
        }
    }

    /**
     * Returns the raw entry at the position, which is either a ViewType marker or a
     * MaterialItemState.
     */
    override fun getData(position: Int): Any = data[position]

    /**
     * Only material rows are removed; a header or marker position leaves data untouched. No
     * placeholder marker is added here even if a section becomes empty.
     */
    override fun removeItem(position: Int) {
        if (data[position] is MaterialsModel.MaterialItemState) {
            data.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * Reinserts the given object at the position as is, with no check of its type or which section
     * it lands in.
     */
    override fun undoRemoveItem(item: Any, position: Int) {
        data.add(position, item)
        notifyItemInserted(position)
    }

    private fun addUpdateMenuItem(menuItems: MutableList<Pair<String, () -> Unit>>, item: MaterialsModel.MaterialItemState) {
        // In offline mode the update entry is left out, so an UPDATE_AVAILABLE row offers only
        // removal.
        if (!isOfflineMode) {
            menuItems.add(Pair(getString(R.string.update_file)) { onDownload(item.material) })
        }
    }

    private fun addRemoveMenuItem(menuItems: MutableList<Pair<String, () -> Unit>>, item: MaterialsModel.MaterialItemState) {
        // The entry does not delete directly: it opens a confirmation dialog and passes
        // onDeleteFile as its action.
        menuItems.add(Pair(getString(R.string.remove_file)) {
            val activity = getActivity()
            val title = getString(R.string.delete_file)
            val message = getString(R.string.delete_file_desc)

            activity.showConfirmationDialog(message, { onDeleteFile(item.material) }, title)
        })
    }

    //-- ViewHolders ---------------------------------------------------------------------------------------------------

    inner class HeaderOnDeviceViewHolder(view: View): BaseViewHolder<String>(view) {

        //-- Methods ---------------------------------------------------------------------------------------------------

        override fun bind(item: String) {
            // The on-device header never shows an action, so the action view is hidden on every
            // bind.
            with(itemView) {
                section_title_name_textView.text = item
                section_title_action_textView.visibility = View.GONE
            }
        }

    }

    inner class HeaderAvailableViewHolder(view: View): BaseViewHolder<String>(view) {

        //-- Methods ---------------------------------------------------------------------------------------------------

        override fun bind(item: String) {
            with(itemView) {
                // This is true when the lower section shows its ALL_ITEMS_DOWNLOADED marker,
                // meaning it has no rows left to download.
                val anyAdditionalItemsDownloaded = data.contains(ViewType.ALL_ITEMS_DOWNLOADED)
                section_title_name_textView.text = item
                if (isOfflineMode || anyAdditionalItemsDownloaded) {
                    section_title_action_textView.visibility = View.GONE
                    // The listener is cleared so a handler from an earlier bind does not stay
                    // attached to the hidden view.
                    section_title_action_textView.setOnClickListener(null)
                }
                else {
                    section_title_action_textView.text = getString(R.string.download_all)
                    section_title_action_textView.visibility = View.VISIBLE
                    section_title_action_textView.setOnClickListener {
                        getActivity().let {
                            // onDownloadAll is passed as the dialog's action instead of being
                            // called on the click itself.
                            it.showConfirmationDialog(it.getString(R.string.download_all_additional_materials), { onDownloadAll() })
                        }
                    }
                }
            }
        }

    }

    inner class NoItemsDownloadedViewHolder(view: View): BaseViewHolder<String>(view) {

        //-- Methods ---------------------------------------------------------------------------------------------------

        override fun bind(item: String) {
            // Only a category equal to "images" gets the image wording; any other value gets the
            // document wording.
            val text = if (category == "images") getString(R.string.no_image_downloaded) else getString(R.string.no_document_downloaded)
            itemView.list_section_empty_item_message.text = text
        }

    }

    inner class AllItemsDownloadedViewHolder(view: View): BaseViewHolder<String>(view) {

        //-- Methods ---------------------------------------------------------------------------------------------------

        override fun bind(item: String) {
            val text = if (category == "images") getString(R.string.all_images_downloaded) else getString(R.string.all_documents_downloaded)
            itemView.list_section_empty_item_message.text = text
        }

    }

    /**
     * Binds the fields shared by both material row kinds. Subclasses call this first and then add
     * their state-specific buttons and menu entries.
     */
    abstract inner class MaterialItemViewHolder(view: View): BaseViewHolder<MaterialsModel.MaterialItemState>(view) {

        //-- Properties ------------------------------------------------------------------------------------------------

        protected var menuItems = mutableListOf<Pair<String, () -> Unit>>()

        //-- Methods ---------------------------------------------------------------------------------------------------

        override fun bind(item: MaterialsModel.MaterialItemState) {
            with(itemView) {
                // Holders are reused, and subclasses append entries after super.bind, so without
                // this clear the popup entries would pile up across binds.
                menuItems.clear()

                // The row click is reset on every bind. Only MaterialItemOnDeviceViewHolder sets
                // it again, so available rows do not react to a tap.
                setOnClickListener(null)
                mission_resource_item_title_textView.text = item.material.title
                mission_resource_item_size_textView.text = formatByteCount(item.material.fileSizeBytes)
                mission_resource_item_date_textView.text = formatDate(item.material.modifiedDate, DateFormatType.MATERIAL_ITEM)

                // As a when expression over an enum, this must list every FileType, so adding a
                // constant fails to compile until it is mapped here.
                val drawableResource = when (item.material.type) {
                    FileType.CSV -> R.drawable.icon_csv
                    FileType.PDF -> R.drawable.icon_file_pdf
                    FileType.MICROSOFT_EXCEL_2003, FileType.MICROSOFT_EXCEL -> R.drawable.icon_ms_excel
                    FileType.MICROSOFT_WORD_2003, FileType.MICROSOFT_WORD -> R.drawable.icon_ms_word
                    FileType.MICROSOFT_POWERPOINT_2003, FileType.MICROSOFT_POWERPOINT -> R.drawable.icon_presentation
                    FileType.IMAGE_JPEG, FileType.IMAGE_JPG, FileType.IMAGE_PNG, FileType.IMAGE_TIFF, FileType.IMAGE_TIF -> R.drawable.icon_file_image
                    FileType.ANY, FileType.FORM, FileType.UNKNOWN -> R.drawable.icon_file_generic
                }

                // Set image if we are showing contents on device and item is for type image. Lets try to draw downloaded
                // image as material item thumbnail.
                if (item.material.type.isImage() && item.downloadState is DownloadState.DOWNLOADED) {
                    // Only downloaded image files take this path. The icon chosen above is passed
                    // along to bindMaterialThumbnail, which runs in a coroutine on parentJob with
                    // the UI dispatcher.
                    parentJob.scope(CoroutineDispatchers.UI).launch {
                        bindMaterialThumbnail(itemView, item, drawableResource)
                    }
                }
                else {
                    mission_resource_item_map_imageView.strokeWidth = 0f
                    mission_resource_item_map_imageView.setImageResource(drawableResource)
                }

                // The error text is hidden on every bind. MaterialItemAvailableViewHolder shows it
                // again after super.bind when the state carries an error, so that call order
                // matters.
                resetErrors()
            }
        }

        private fun resetErrors() {
            itemView.mission_materials_item_error_textView.visibility = View.GONE
        }

        /**
         * Shows the error text and brings back the download button, while hiding the overflow
         * menu.
         */
        protected fun setError() {
            with(itemView) {
                downloadable_item_overflow_button.visibility = View.GONE
                downloadable_item_download_button.visibility = View.VISIBLE

                mission_materials_item_error_textView.visibility = View.VISIBLE
            }
        }
    }

    inner class MaterialItemOnDeviceViewHolder(view: View): MaterialItemViewHolder(view) {

        //-- Methods ---------------------------------------------------------------------------------------------------

        override fun bind(item: MaterialsModel.MaterialItemState) {
            // The base bind runs first because it clears menuItems, which the entries added below
            // go into.
            super.bind(item)

            when (item.downloadState) {
                is DownloadState.DOWNLOADED ->  {
                    addRemoveMenuItem(menuItems, item)
                }

                is DownloadState.UPDATE_AVAILABLE -> {
                    // The update entry is added before the remove entry, so when online the popup
                    // list has update first.
                    addUpdateMenuItem(menuItems, item)
                    addRemoveMenuItem(menuItems, item)
                }

                else -> {} // Nothing should be here...
            }

            with(itemView) {
                // On-device rows show only the overflow menu, with the download, cancel and
                // progress views hidden, whatever state the recycled view was in.
                downloadable_item_download_button.visibility = View.GONE
                downloadable_item_overflow_button.visibility = View.VISIBLE
                downloadable_item_cancel_button.visibility = View.GONE
                downloadable_item_progressBar.visibility = View.GONE

                // Handle context menu.
                downloadable_item_overflow_button.addPopUpClickListener(menuItems as List<Pair<String, () -> Unit>>)

                // Handle item click.
                setOnClickListener { onViewFile(item.material) }
            }
        }

    }

    inner class MaterialItemAvailableViewHolder(view: View): MaterialItemViewHolder(view) {

        //-- Methods ---------------------------------------------------------------------------------------------------

        override fun bind(item: MaterialsModel.MaterialItemState) {
            super.bind(item)

            // The DOWNLOAD_AVAILABLE branch reads the state's error and calls setError only when
            // it is non-null. The error text was already hidden by super.bind.
            when (item.downloadState) {
                is DownloadState.DOWNLOAD_AVAILABLE -> {
                    menuItems.clear()

                    with(itemView) {
                        // A not-yet-downloaded row shows only the download button, which calls
                        // onDownload.
                        downloadable_item_download_button.visibility = View.VISIBLE
                        downloadable_item_overflow_button.visibility = View.GONE
                        downloadable_item_cancel_button.visibility = View.GONE
                        downloadable_item_progressBar.visibility = View.GONE

                        // Set handler for click operation.
                        downloadable_item_download_button.setOnClickListener { onDownload(item.material) }
                    }

                    // Handle error if any.
                    item.downloadState.error?.let { setError() }
                }

                is DownloadState.DOWNLOADING -> {
                    // Progress starts from 0 on each bind; collectDownloadProgress runs on the
                    // NETWORK dispatcher under parentJob.
                    with(itemView) {
                        downloadable_item_progressBar.progress = 0
                        downloadable_item_download_button.visibility = View.GONE
                        downloadable_item_overflow_button.visibility = View.GONE
                        // While downloading, only the cancel button and the progress bar are
                        // visible.
                        downloadable_item_cancel_button.visibility = View.VISIBLE
                        downloadable_item_progressBar.visibility = View.VISIBLE

                        // Set the cancel logic.
                        downloadable_item_cancel_button.setOnClickListener {
                            // The bar is reset right after reporting the cancel, without waiting
                            // for the next updateState to rebind the row.
                            onCancelDownload(item.material)
                            downloadable_item_progressBar.progress = 0
                        }
                    }

                    // Start tracking progress.
                    parentJob.scope(CoroutineDispatchers.NETWORK).launch { collectDownloadProgress(item, itemView) }
                }

                else -> {} // Nothing should be here...
            }
        }

    }

}
