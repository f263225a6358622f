/*
 * Shows a dialog listing mission materials of one category, with images or documents chosen by a
 * screen argument, driven by an MVI model and intent taken from Koin under the mission-materials
 * qualifier. Adapter callbacks, pull-to-refresh and swipes are turned into MaterialsIntent actions
 * through performAction. render() applies each ViewState to the refresh spinner, the list or the
 * empty placeholder, and it opens an app chooser when the state carries a file path. A swiped item
 * leaves the adapter at once, but its Delete action waits until the undo Snackbar is dismissed
 * without undo, or until onPause; removedItem and snackbar hold that pending state.
 */
package com.esri.responder.eleven.screen.mission.missionMaterials.materials

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.architecture.mvi.impl.MviDialogFragment
import com.esri.responder.eleven.common.util.getRequiredScreenArgs
import com.esri.responder.eleven.common.view.recyclerView.ItemSwipeCallback
import androidx.appcompat.widget.Toolbar
import com.esri.responder.eleven.common.view.toolbar.setupToolbar
import com.google.android.material.snackbar.Snackbar
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import java.io.File

class MaterialsView : MviDialogFragment<MaterialsModel.ViewState, MaterialsIntent.Action>() {

    companion object {
        /**
         * Category value that selects the images toolbar title and empty-state text in
         * onViewCreated; any other value gets the documents variants.
         */
        private const val MATERIAL_CATEGORY_IMAGES = "images"
    }

    /**
     * Undo Snackbar for the latest swipe; onPause dismisses it and clears this reference.
     */
    private var snackbar: Snackbar? = null

    // Item removed by a swipe whose deletion is still pending; it is deleted when the Snackbar is dismissed
    // or, at the latest, in onPause().
    internal var removedItem: MaterialsModel.MaterialItemState? = null

    /**
     * The category argument is passed to Koin as the model's parameter, so each category gets a
     * model built for it; the model and the intent are looked up with the same qualifier.
     */
    override fun createMviComponent(): MviComponent<MaterialsModel.ViewState, MaterialsIntent.Action> {
        val model: MviModel<MaterialsModel.ViewState, MaterialsIntent.Action> =
                getKoin().get(named(Screen.MISSION_MATERIALS.name)) { parametersOf(arguments.getRequiredScreenArgs(Screen.Args.MATERIAL_CATEGORY)) }
        val intent: MviIntent<MaterialsIntent.Action> =
                getKoin().get(named(Screen.MISSION_MATERIALS.name))

        return MviComponent(model, intent)
    }

    /**
     * Lazy, so arguments are read only on first use in onViewCreated or onSwipeMaterialItem. Each
     * lambda forwards one adapter event as a single action: Download, DownloadAll, CancelDownload,
     * ViewItem or Delete.
     */
    private val materialAdapter by lazy {
        MaterialItemAdapter(
                arguments.getRequiredScreenArgs(Screen.Args.MATERIAL_CATEGORY),
                { materialItemState -> performAction(MaterialsIntent.Action.Download(materialItemState)) },
                { performAction(MaterialsIntent.Action.DownloadAll) },
                { materialItemState -> performAction(MaterialsIntent.Action.CancelDownload(materialItemState)) },
                { materialItemState -> performAction(MaterialsIntent.Action.ViewItem(materialItemState)) },
                { materialItemState -> performAction(MaterialsIntent.Action.Delete(materialItemState)) }
        )
    }

    /**
     * Lazy because requireContext() only works once the fragment is attached. The view holder
     * class is passed to ItemSwipeCallback with the swipe handler, and swipes report the adapter
     * position to onSwipeMaterialItem.
     */
    private val swipeCallback by lazy {
        ItemTouchHelper(ItemSwipeCallback(requireContext(), { position -> onSwipeMaterialItem(position) }, MaterialItemAdapter.MaterialItemOnDeviceViewHolder::class.java))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.mission_materials_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val materialCategory = arguments.getRequiredScreenArgs(Screen.Args.MATERIAL_CATEGORY)
        // Both branches differ only in toolbar title, placeholder icon and placeholder text.
        if (materialCategory == MATERIAL_CATEGORY_IMAGES) {
            view.findViewById<Toolbar>(R.id.dialog_toolbar).setupToolbar(R.string.images, false, true)
            view.findViewById<ImageView>(R.id.materials_screen_no_items_imageView).setImageResource(R.drawable.ic_file_images)
            view.findViewById<TextView>(R.id.materials_screen_no_items_textView).text = getString(R.string.no_images_available)
        } else {
            view.findViewById<Toolbar>(R.id.dialog_toolbar).setupToolbar(R.string.documents, false, true)
            view.findViewById<ImageView>(R.id.materials_screen_no_items_imageView).setImageResource(R.drawable.ic_file_documents)
            view.findViewById<TextView>(R.id.materials_screen_no_items_textView).text = getString(R.string.no_documents_available)
        }

        view.findViewById<RecyclerView>(R.id.materials_screen_recyclerView).addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        view.findViewById<RecyclerView>(R.id.materials_screen_recyclerView).adapter = materialAdapter
        // Attaching here, after the adapter is set, enables swipe-to-delete on the newly created
        // RecyclerView.
        swipeCallback.attachToRecyclerView(view.findViewById(R.id.materials_screen_recyclerView))

        // The spinner is turned off again only by render(), through viewState.isRefreshing.
        view.findViewById<SwipeRefreshLayout>(R.id.materials_screen_swipeRefreshLayout).setOnRefreshListener { performAction(MaterialsIntent.Action.Refresh) }
    }

    override fun render(viewState: MaterialsModel.ViewState) {
        // render() needs the fragment's view to exist, because every lookup here uses view!!.
        view!!.findViewById<SwipeRefreshLayout>(R.id.materials_screen_swipeRefreshLayout).isRefreshing = viewState.isRefreshing

        // With an empty list, updateState is skipped, so the adapter keeps its old rows while
        // hidden behind the placeholder.
        if (viewState.materialStateList.isNotEmpty()) {
            view!!.findViewById<LinearLayout>(R.id.materials_screen_no_items_layout).isVisible = false
            view!!.findViewById<RecyclerView>(R.id.materials_screen_recyclerView).isVisible = true
            (view!!.findViewById<RecyclerView>(R.id.materials_screen_recyclerView).adapter as MaterialItemAdapter).updateState(viewState.materialStateList, viewState.isOfflineMode)
        } else {
            view!!.findViewById<RecyclerView>(R.id.materials_screen_recyclerView).isVisible = false
            view!!.findViewById<LinearLayout>(R.id.materials_screen_no_items_layout).isVisible = true
        }

        // getValue gets one lambda that opens a chooser for the path, and an empty lambda for the
        // other case.
        viewState.displayFilePath.getValue({ filePath -> displayFileChooser(File(filePath)) }, {})
    }

    /**
     * A swipe still waiting on its undo Snackbar is committed here as a Delete, so the removal is
     * not left pending after the screen is left.
     */
    override fun onPause() {
        snackbar?.dismiss()
        snackbar = null
        removedItem?.let { performAction(MaterialsIntent.Action.Delete(it.material)) }
        removedItem = null
        super.onPause()
    }

    /**
     * Builds an ACTION_VIEW chooser for a local file. For example, "report.pdf" has the extension
     * "pdf", which maps to "application/pdf". An unknown extension gives a null type.
     */
    private fun displayFileChooser(file: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        val mimeTypeMap = MimeTypeMap.getSingleton()
        val mimeType: String? = mimeTypeMap.getMimeTypeFromExtension(file.extension)

        // The authority string must match a FileProvider declared in the manifest. getUriForFile
        // throws if the file lies outside the provider's configured paths.
        val fileUri = FileProvider.getUriForFile(requireActivity(), "com.esri.responder.eleven.fileProvider", file)
        intent.setDataAndType(fileUri, mimeType)
        // Without this flag, the receiving app cannot read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(intent, activity?.getText(R.string.choose_an_app)))
    }

    /**
     * Only MaterialItemState rows are handled; swipes on other row types are ignored.
     */
    internal fun onSwipeMaterialItem(position: Int) {
        if (materialAdapter.getData(position) is MaterialsModel.MaterialItemState) {
            removedItem = materialAdapter.getData(position) as MaterialsModel.MaterialItemState
            // Each swipe gets its own flag, shared by the undo action and the dismiss callback, so
            // an undone swipe never sends Delete.
            var isCancelled = false
            materialAdapter.removeItem(position)

            removedItem?.let { deletedItem ->
                snackbar = Snackbar.make(requireView(), getString(R.string.item_removed_from_list_message), Snackbar.LENGTH_SHORT)
                snackbar!!.addCallback(object : Snackbar.Callback() {
                    // Runs for every dismissal, including timeout, a user swipe or a programmatic
                    // dismiss. Unless undo set the flag, it commits the delete and clears the
                    // pending item.
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        if (!isCancelled) {
                            performAction(MaterialsIntent.Action.Delete(deletedItem.material))
                            removedItem = null
                        }
                    }
                })
                // Undo puts the item back at its old index. For example, an item swiped at
                // position 3 returns to position 3, and the list scrolls so it is visible.
                snackbar!!.setAction(R.string.undo) {
                    isCancelled = true
                    removedItem = null
                    materialAdapter.undoRemoveItem(deletedItem, position)
                    view!!.findViewById<RecyclerView>(R.id.materials_screen_recyclerView).scrollToPosition(position)
                }
                snackbar!!.show()
            }
        }
    }

}
