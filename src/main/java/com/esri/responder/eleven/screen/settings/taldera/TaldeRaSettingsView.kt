/*
 * Shows the taldeRa settings screen, where the user views, adds and removes control and data
 * frequency channels, and can forget the paired device. Each user choice becomes a
 * TaldeRaSettingsIntent.Action sent through performAction, and render applies each incoming view
 * state to the two channel lists, to one-off outcomes and to the error display. The Add channel
 * dialog shares state with render: addChannelDialog and addChannelDialogView point at the most
 * recently opened dialog, and hasError records whether the last state carried an error. showError
 * and hideError change only that latest dialog, so its Add button stays enabled only while the
 * model reports no error.
 */
package com.esri.responder.eleven.screen.settings.taldera

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.impl.MainCoordinator
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.architecture.mvi.impl.MviFragment
import com.esri.responder.eleven.common.util.toast
import com.esri.responder.eleven.common.view.toolbar.setupToolbar
import com.taldera.android.sdk.frequency.GTFrequencyChannel
import org.koin.android.ext.android.get
import org.koin.core.qualifier.named

class TaldeRaSettingsView : MviFragment<TaldeRaSettingsModel.ViewState,
        TaldeRaSettingsIntent.Action>() {

    /**
     * Created on first use. Its add callback opens the dialog in control mode (true), and its
     * remove callback asks for confirmation before anything is removed.
     */
    private val controlChannelAdapter: TaldeRaChannelAdapter by lazy {
        TaldeRaChannelAdapter(onAddChannel = { showAddChannelDialog(true) },
            onRemoveChannel = { channel -> showRemoveChannelDialog(channel) })
    }
    /**
     * Same as the control adapter, except that the add callback passes false, so dialog text and
     * the resulting actions target data channels.
     */
    private val dataChannelAdapter: TaldeRaChannelAdapter by lazy {
        TaldeRaChannelAdapter(onAddChannel = { showAddChannelDialog(false) },
            onRemoveChannel = { channel -> showRemoveChannelDialog(channel) })
    }
    /**
     * Replaced each time showAddChannelDialog runs. While it is null, showError and hideError
     * leave every button untouched.
     */
    private var addChannelDialog: AlertDialog? = null
    private var addChannelDialogView: View? = null
    /**
     * Set only by render. The focus listener reads it so that focus colours do not overwrite the
     * red error label.
     */
    private var hasError = false


    override fun createMviComponent(): MviComponent<TaldeRaSettingsModel.ViewState,
            TaldeRaSettingsIntent.Action> {
        // The model and the intent are both resolved from Koin under the same qualifier,
        // Screen.SETTINGS_TALDERA.name, so both must be registered under that name.
        val mviModel: MviModel<TaldeRaSettingsModel.ViewState, TaldeRaSettingsIntent.Action> = get(named(Screen.SETTINGS_TALDERA.name))
        val mviIntent: MviIntent<TaldeRaSettingsIntent.Action> =
            get(named(Screen.SETTINGS_TALDERA.name))
        return MviComponent(mviModel, mviIntent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Passing false for attachToRoot means the container only supplies layout parameters, and
        // the fragment machinery attaches the view.
        return inflater.inflate(R.layout.settings_taldera_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setup dialog toolbar
        requireView().findViewById<Toolbar>(R.id.dialog_toolbar).setupToolbar(titleResId = R.string.taldera_settings)

        // setup [Control Channels] recyclerView
        requireView().findViewById<RecyclerView>(R.id.settings_taldera_control_channels_recyclerView).let {
            it.adapter = controlChannelAdapter
            it.addItemDecoration(DividerItemDecoration(it.context, DividerItemDecoration.VERTICAL))
        }

        // setup [Data Channels] recyclerView
        requireView().findViewById<RecyclerView>(R.id.settings_taldera_data_channels_recyclerView).let {
            it.adapter = dataChannelAdapter
            it.addItemDecoration(DividerItemDecoration(it.context, DividerItemDecoration.VERTICAL))
        }

        // setup [Forget taldeRa device] button
        requireView().findViewById<AppCompatButton>(R.id.settings_taldera_forget_button).setOnClickListener {
            // This only opens the confirmation dialog, so nothing is forgotten until the user
            // confirms.
            showTaldeRaDisconnectionConfirmation()
        }
    }

    /**
     * Both adapters get their full channel lists on every state. The action and the error are
     * handled only when getValue reports a value.
     */
    override fun render(viewState: TaldeRaSettingsModel.ViewState) {
        // render channels
        controlChannelAdapter.updateData(newData = viewState.controlChannels)
        dataChannelAdapter.updateData(newData = viewState.dataChannels)

        // render action
        viewState.action.getValue(onAvailable = {
            when (it) {
                TaldeRaSettingsIntent.Action.ForgetTaldeRaDevice -> MainCoordinator.showPreviousDestination()
                is TaldeRaSettingsIntent.Action.AddChannel -> {
                    // Only a toast is shown here, and the channel lists refresh from the same
                    // state just above.
                    getString(R.string.channel_added_success_message).toast()
                }
                is TaldeRaSettingsIntent.Action.RemoveChannel -> {
                    getString(R.string.channel_removed_success_message).toast()
                }
                else -> {}
            }
        })

        // onUnavailable is what re-enables Add. For example, after typing a valid frequency, a
        // state without an error calls hideError.
        viewState.error.getValue(onAvailable = {
            // disable [Add] button in [Add channel] dialog and show a red border in the edit
            // text indicating the [error]
            hasError = true
            showError(error = it)
        }, onUnavailable = {
            // enable [Add] button in [Add channel] and remove red border from the edit text
            hasError = false
            hideError()
        })
    }

    /**
     * isControl chooses the title and description strings and is carried into both
     * CheckFrequencyValue and AddChannel.
     */
    fun showAddChannelDialog(isControl: Boolean) {
        // configure appearance and behaviour
        var dialogTitleRes = R.string.add_control_channel
        var dialogDescriptionRes = R.string.add_control_channel_desc
        if (!isControl) {
            dialogTitleRes = R.string.add_data_channel
            dialogDescriptionRes = R.string.add_data_channel_desc
        }

        // inflate dialog content view
        addChannelDialogView = LayoutInflater.from(requireContext()).inflate(
            R.layout.settings_add_channel_dialog_layout, null)
        // Each call inflates a fresh view with no parent and overwrites the shared field, so error
        // rendering affects only the newest dialog.
        addChannelDialogView?.let { contentView ->
            // setup description textView
            contentView.findViewById<TextView>(R.id.settings_add_channel_desc_textView).text = getString(dialogDescriptionRes)

            // setup frequency value editText
            contentView.findViewById<EditText>(R.id.settings_add_channel_freq_editText).let {
                it.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(editable: Editable?) {
                        if (!editable.isNullOrBlank()) {
                            // For input "146.5" this sends CheckFrequencyValue with 146.5. For
                            // "146.5.1" the parse yields null and nothing is sent, so the previous
                            // error or enabled state stays as it was. Blank text also sends
                            // nothing.
                            val frequencyValue = editable.toString().toDoubleOrNull() ?: return
                            performAction(TaldeRaSettingsIntent.Action.CheckFrequencyValue(isControl = isControl,
                                frequency = frequencyValue))
                        }
                    }

                    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                        // do nothing
                    }

                    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                        // do nothing
                    }
                })

                // The label turns blue on focus and black when focus leaves. While hasError is
                // true it is left alone, so the red error colour set by showError stays.
                it.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus && !hasError) {
                        contentView.findViewById<TextView>(R.id.settings_add_channel_freq_title_textView).setTextColor(ContextCompat.getColor(requireContext(), R.color.blue))
                    } else if (!hasFocus && !hasError){
                        contentView.findViewById<TextView>(R.id.settings_add_channel_freq_title_textView).setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                    }
                }
            }

            // build and show the [Add channel] dialog
            addChannelDialog = AlertDialog.Builder(requireContext()).apply {
                setTitle(dialogTitleRes)
                setView(contentView)
                setNegativeButton(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                // The text is read again when Add is tapped and parsed the same way. Unparseable
                // or blank input sends no AddChannel action.
                setPositiveButton(R.string.eaf_add) { _, _ ->
                    contentView.findViewById<EditText>(R.id.settings_add_channel_freq_editText)?.text?.let {
                        if (!it.isNullOrBlank()) {
                            val frequencyValue = it.toString().toDoubleOrNull() ?: return@let
                            performAction(TaldeRaSettingsIntent.Action.AddChannel(isControl = isControl,
                                frequency = frequencyValue))
                        }
                    }
                }
            }.create().apply {
                // Dialog buttons can only be fetched once the dialog is shown, so Add is disabled
                // here. It becomes enabled only when render later calls hideError.
                setOnShowListener {
                    getButton(DialogInterface.BUTTON_POSITIVE)?.let { addButton ->
                        addButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.button_background_filled_disabled))
                        addButton.isEnabled = false
                    }
                }
            }
            addChannelDialog?.show()
        }
    }

    /**
     * The channel object is passed unchanged into RemoveChannel, and only after Confirm. Cancel
     * just dismisses the dialog.
     */
    fun showRemoveChannelDialog(channel: GTFrequencyChannel) {
        // build and show the [Remove channel] dialog
        AlertDialog.Builder(requireContext()).apply {
            setMessage(R.string.channel_remove_confirmation_message)
            setPositiveButton(R.string.confirm) { _, _ ->
                performAction(TaldeRaSettingsIntent.Action.RemoveChannel(channel = channel))
            }
            setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            show()
        }
    }

    /**
     * The when is used as an expression, so it must cover every ChannelConfigurationError
     * constant. Adding a constant requires a new branch here. CONFIGURATION_FAILED reuses a
     * generic unknown-error string.
     */
    private fun showError(error: TaldeRaSettingsModel.ChannelConfigurationError) {
        // get the correct error string
        val errorString = when (error) {
            TaldeRaSettingsModel.ChannelConfigurationError.INVALID_FREQUENCY_NUMBER -> {
                getString(R.string.frequency_invalid)
            }
            TaldeRaSettingsModel.ChannelConfigurationError.ALREADY_EXISTS -> {
                getString(R.string.channel_already_exists)
            }
            TaldeRaSettingsModel.ChannelConfigurationError.DIFFERING_FREQUENCY_RANGE -> {
                getString(R.string.channels_same_freq_message)
            }
            TaldeRaSettingsModel.ChannelConfigurationError.CONFIGURATION_FAILED -> {
                getString(R.string.eaf_download_error_unknown)
            }
        }
        // The message string is resolved even when no dialog view exists. In that case nothing
        // visible changes.
        addChannelDialogView?.let {
            // change to label color, edit text background
            it.findViewById<TextView>(R.id.settings_add_channel_freq_title_textView).setTextColor(ContextCompat.getColor(requireContext(), R.color.clr_error))
            it.findViewById<EditText>(R.id.settings_add_channel_freq_editText).setBackgroundResource(R.drawable.border_error)

            // show error message
            it.findViewById<TextView>(R.id.settings_add_channel_error_textView).apply {
                visibility = View.VISIBLE
                text = errorString
            }

            // Add is disabled again on every error, so an entry that later fails the check cannot
            // be submitted.
            addChannelDialog?.let { dialog ->
                // disable [Add] buttons
                dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.let { addButton ->
                    addButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.button_background_filled_disabled))
                    addButton.isEnabled = false
                }
            }
        }
    }

    /**
     * This sets the label to blue even if the field has lost focus, and swaps the red border back
     * to the normal selector drawable.
     */
    private fun hideError() {
        addChannelDialogView?.let {
            // change to label color, edit text background
            it.findViewById<TextView>(R.id.settings_add_channel_freq_title_textView).setTextColor(ContextCompat.getColor(requireContext(), R.color.blue))
            it.findViewById<EditText>(R.id.settings_add_channel_freq_editText).setBackgroundResource(R.drawable.selector_border)

            // hide error message
            it.findViewById<TextView>(R.id.settings_add_channel_error_textView).apply {
                visibility = View.GONE
            }
        }

        // This re-enables Add and gives it colorPrimary, undoing both the disabled state set in
        // the show listener and the one set in showError.
        addChannelDialog?.let {
            // enable [Add] buttons
            it.getButton(DialogInterface.BUTTON_POSITIVE)?.let { addButton ->
                addButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                addButton.isEnabled = true
            }
        }
    }

    /**
     * The device is forgotten only after the user confirms. Navigation back happens when render
     * later sees the ForgetTaldeRaDevice action.
     */
    private fun showTaldeRaDisconnectionConfirmation() {
        // build and show the [forget taldeRa device] confirmation dialog
        AlertDialog.Builder(requireContext()).apply {
            setMessage(R.string.forget_taldera_confirmation_message)
            // Only this button sends ForgetTaldeRaDevice. Cancel just dismisses, and the settings
            // stay as they are.
            setPositiveButton(R.string.forget) { _, _ ->
                performAction(TaldeRaSettingsIntent.Action.ForgetTaldeRaDevice)
            }
            setNegativeButton(R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            show()
        }
    }

}
