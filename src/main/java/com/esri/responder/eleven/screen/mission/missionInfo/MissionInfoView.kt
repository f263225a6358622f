/*
 * Shows one mission's details: its title, owner, created and modified dates, optional summary and
 * description, and a map thumbnail. createMviComponent builds the model and intent from Koin, both
 * looked up under the MISSION_DETAILS screen name, with the mission ID from the fragment arguments
 * passed to the model. onViewCreated makes the summary scroll on its own, and render refills every
 * view from each new view state. thumbnailJob carries the thumbnail coroutine from one render to
 * the next, so each render cancels the previous load before launching another.
 */
package com.esri.responder.eleven.screen.mission.missionInfo

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.database.entity.common.data.Attachment
import com.esri.responder.eleven.architecture.database.entity.mission.Material
import com.esri.responder.eleven.architecture.database.entity.mission.Mission
import com.esri.responder.eleven.architecture.database.entity.mission.OfflineMapArea
import com.esri.responder.eleven.architecture.database.entity.mission.Task
import com.esri.responder.eleven.architecture.dependencyInjection.KoinInjector
import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.architecture.network.responderNetwork.ResponderFileTransferMediator
import com.esri.responder.eleven.common.coroutine.CoroutineDispatchers
import com.esri.responder.eleven.common.util.DateFormatType
import com.esri.responder.eleven.common.util.formatDate
import com.esri.responder.eleven.common.util.getRequiredScreenArgs
import com.esri.responder.eleven.common.util.tryLoadFilePath
import com.esri.responder.eleven.common.util.visibilityToggle
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import java.io.FileNotFoundException

class MissionInfoView : MviFragment<MissionInfoModel.ViewState, MissionInfoIntent.Action>() {

    /**
     * Null until the first render, and afterwards the thumbnail coroutine started by the latest
     * render, kept so that the next render can cancel it.
     */
    private var thumbnailJob: Job? = null

    override fun createMviComponent(): MviComponent<MissionInfoModel.ViewState, MissionInfoIntent.Action> {
        // The mission ID read from the arguments is handed to the model factory as its parameter,
        // so a fragment must be created with Screen.Args.MISSION_ID set.
        val model: MviModel<MissionInfoModel.ViewState, MissionInfoIntent.Action> =
            get(named(Screen.MISSION_DETAILS.name)) {
                parametersOf(arguments?.getRequiredScreenArgs(Screen.Args.MISSION_ID))
            }
        // Uses the same qualifier as the model, so the two halves of the component come from the
        // same screen registration.
        val intent: MviIntent<MissionInfoIntent.Action> = get(named(Screen.MISSION_DETAILS.name))
        return MviComponent(model, intent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.mission_info_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //for scrolling summary text
        requireView().findViewById<TextView>(R.id.mission_info_summary_textView).apply {
            movementMethod = ScrollingMovementMethod()
            // Asking the parent not to intercept keeps the drag gesture with the summary text
            // instead of an enclosing scroller, and returning false still lets the TextView handle
            // the touch through its ScrollingMovementMethod.
            setOnTouchListener { v, _ ->
                v.parent.requestDisallowInterceptTouchEvent(true)
                false
            }
        }
    }

    /**
     * All text fields are rewritten on every state, so the view shows only the newest state.
     */
    override fun render(viewState: MissionInfoModel.ViewState) {
        //cancel previous job
        thumbnailJob?.cancel()

        //Map Title
        requireView().findViewById<TextView>(R.id.mission_info_map_title_textView).text =
            viewState.mission.title
        //Mission Owner
        requireView().findViewById<TextView>(R.id.mission_info_owner_textView).text =
            viewState.missionOwnerMember?.fullName ?: viewState.mission.owner
        //Created Date
        requireView().findViewById<TextView>(R.id.mission_info_created_textView).text =
            formatDate(viewState.mission.createdDate, DateFormatType.MISSION_LIST)
        //Last modified Date
        requireView().findViewById<TextView>(R.id.mission_info_modified_textView).text =
            formatDate(viewState.mission.modifiedDate, DateFormatType.MISSION_LIST)
        //Summary
        val hasSummary = viewState.mission.summary.isNotBlank()
        // The heading and the body share one flag, so a whitespace-only summary such as "   "
        // hides both.
        requireView().findViewById<TextView>(R.id.mission_info_summary_title_textView)
            .visibilityToggle(hasSummary)
        requireView().findViewById<TextView>(R.id.mission_info_summary_textView)
            .visibilityToggle(hasSummary)
        // The text is set only when it is shown, so a summary that turns blank leaves its old text
        // in the hidden view.
        if (hasSummary) {
            requireView().findViewById<TextView>(R.id.mission_info_summary_textView).text =
                viewState.mission.summary
        }
        //Description
        val hasDescription = viewState.mission.description.isNotBlank()
        requireView().findViewById<TextView>(R.id.mission_info_description_title_textView)
            .visibilityToggle(hasDescription)
        requireView().findViewById<TextView>(R.id.mission_info_description_textView)
            .visibilityToggle(hasDescription)
        if (hasDescription) {
            requireView().findViewById<TextView>(R.id.mission_info_description_textView).text =
                viewState.mission.description
        }
        //Map Thumbnail
        thumbnailJob = parentJob.scope(CoroutineDispatchers.UI).launch {
            // The view and resources are read when the coroutine runs on the UI dispatcher, not at
            // launch time.
            val imageView = requireView().findViewById<ImageView>(R.id.mission_info_map_imageView)
            val defaultImage = R.drawable.ic_map_thumbnail_default
            // The value is widened to Any so the when below picks a branch by its runtime type,
            // and a Mission takes the first branch.
            val model: Any = viewState.mission
            // These options are left empty, so Glide loads with its default settings.
            val options = RequestOptions()
            // image shown when no thumbnail file can be loaded; falls back to defaultImage when null
            val placeholder: Int?
            val filePath: String?
            when (model) {
                is Mission -> {
                    placeholder = R.drawable.ic_map_thumbnail_default
                    // tryLoadFilePath returns either a local path or null, and null makes this
                    // view show the placeholder instead of calling Glide.
                    filePath = KoinInjector.koin().get<ResponderFileTransferMediator>().missionThumbnailDownloader.tryLoadFilePath(
                        model
                    )
                }
                is OfflineMapArea -> {
                    placeholder = R.drawable.ic_map_thumbnail_default
                    filePath = KoinInjector.koin().get<ResponderFileTransferMediator>().mapAreaThumbnailDownloader.tryLoadFilePath(
                        model
                    )
                }
                is Material -> {
                    placeholder = R.drawable.icon_file_image
                    // Only image-typed materials look up a file, and every other type goes
                    // straight to the file icon.
                    filePath = if (model.type.isImage()) {
                        KoinInjector.koin().get<ResponderFileTransferMediator>().materialFileDownloader.tryLoadFilePath(
                            model
                        )
                    } else {
                        null
                    }
                }
                is Task -> {
                    placeholder = R.drawable.ic_unknown_task_status
                    // Task thumbnails are looked up by the task's status and mission ID, not by
                    // the task itself.
                    filePath = KoinInjector.koin().get<ResponderFileTransferMediator>().taskStatusThumbnailDownloader.tryLoadFilePath(
                        ResponderFileTransferMediator.TaskStatusInfo(model.status, model.missionId)
                    )
                }
                is ResponderFileTransferMediator.ReportFormThumbnailInfo -> {
                    placeholder = R.drawable.ic_report_form_default
                    filePath = KoinInjector.koin().get<ResponderFileTransferMediator>().reportFormThumbnailDownloader.tryLoadFilePath(
                        model
                    )
                }
                is Attachment -> {
                    // With no placeholder of its own, an attachment that cannot be loaded falls
                    // back to the default map thumbnail.
                    placeholder = null
                    filePath = KoinInjector.koin().get<ResponderFileTransferMediator>().attachmentThumbnailDownloader.tryLoadFilePath(
                        model
                    )
                }
                else -> {
                    // Any other type gets the default map thumbnail and no file lookup.
                    placeholder = defaultImage
                    filePath = null
                }
            }
            if (filePath != null) {
                try {
                    // clearOnDetach ties the Glide request to the view, so the load is cleared
                    // once the image view is detached.
                    Glide.with(imageView.context).load(filePath).apply(options).into(imageView).clearOnDetach()
                } catch (e: FileNotFoundException) {
                    // Only a FileNotFoundException thrown during this call is caught here, and any
                    // other exception keeps propagating.
                    imageView.setImageResource(placeholder ?: defaultImage)
                }
            } else {
                // Reached when no file path was found, showing the branch's placeholder or, if
                // that is null, the default map thumbnail.
                imageView.setImageResource(placeholder ?: defaultImage)
            }
        }

    }
}
