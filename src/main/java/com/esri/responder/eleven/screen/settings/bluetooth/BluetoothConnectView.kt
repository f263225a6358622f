/*
 * Shows a dialog that follows a Bluetooth connection attempt through scanning, found, pairing,
 * ready and failed states. A model and intent resolved from Koin under one qualifier feed view
 * states to render, which maps the scan result to one of the show functions. Those functions
 * rewrite the same progress bar, image, title and description views. The only user input is the
 * left button, which sends Cancel; the right button appears only for an outdated-firmware failure.
 * Every show function reads the device from the fragment arguments, so the arguments must be set
 * before any state is rendered.
 */
package com.esri.responder.eleven.screen.settings.bluetooth

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.ContentLoadingProgressBar
import com.esri.responder.eleven.R
import com.esri.responder.eleven.architecture.coordinator.navigator.Screen
import com.esri.responder.eleven.architecture.mvi.MviIntent
import com.esri.responder.eleven.architecture.mvi.MviModel
import com.esri.responder.eleven.architecture.mvi.impl.MviComponent
import com.esri.responder.eleven.architecture.mvi.impl.MviDialogFragment
import com.esri.responder.eleven.common.util.toast
import com.esri.responder.eleven.feature.bluetooth.taldeRa.TaldeRaListener
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Connection-progress dialog. The device type only selects strings. The state sequence comes from
 * the model. The device is kept in the arguments, so the system can recreate the dialog.
 */
class BluetoothConnectView() :
    MviDialogFragment<BluetoothConnectModel.ViewState, BluetoothConnectIntent.Action>() {

    /**
     * Stores the device in the arguments bundle rather than in a field. The framework recreates
     * the dialog through the no-arg constructor, and the restored bundle still yields the device.
     */
    constructor(device: Device) : this() {
        arguments = Bundle().apply { putSerializable("device", device) }
    }

    /**
     * Re-read on every access; requireArguments throws if the dialog was made with the no-arg
     * constructor and no arguments were set.
     */
    private val device get() = requireArguments().getSerializable("device") as Device

    enum class Device {
        SENSOR,
        TALDERA
    }

    /**
     * The model and the intent are looked up under the SETTINGS_SENSOR_BUTTON qualifier for either
     * device, and the device is passed to the model factory as a Koin parameter.
     */
    override fun createMviComponent(): MviComponent<BluetoothConnectModel.ViewState, BluetoothConnectIntent.Action> {
        val model = getKoin().get<MviModel<BluetoothConnectModel.ViewState, BluetoothConnectIntent.Action>>(
            named(Screen.SETTINGS_SENSOR_BUTTON.name)
        ) { parametersOf(device) }

        val intent =
            getKoin().get<MviIntent<BluetoothConnectIntent.Action>>(named(Screen.SETTINGS_SENSOR_BUTTON.name))

        return MviComponent(model, intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.ResponderBackgroundStyle_Dialog_Alert)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.settings_bluetooth_connect_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView()
            .findViewById<AppCompatButton>(R.id.settings_bluetooth_left_button)
            .setOnClickListener {
                // Cancel is handed to performAction; this dialog is dismissed only when render
                // later receives a state whose action is Cancel.
                performAction(BluetoothConnectIntent.Action.Cancel())
            }

        // The right button stays hidden until showUpdateFirmwareMessage makes it visible.
        requireView().findViewById<AppCompatButton>(R.id.settings_bluetooth_right_button).visibility =
            View.GONE

        // Back presses and outside taps are blocked until the first render turns them on again.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun render(viewState: BluetoothConnectModel.ViewState) {
        // All rendering is skipped while no dialog exists, since every view below is looked up on
        // the dialog rather than on the fragment view.
        dialog?.let { dialog ->

            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)

            viewState.bluetoothScanResult.getValue(
                onAvailable = { bluetoothScanResult ->
                    when (bluetoothScanResult) {
                        BluetoothConnectModel.BluetoothScanResult.SCANNING -> {
                            showScanningMessage()
                        }

                        BluetoothConnectModel.BluetoothScanResult.FAILED -> {
                            // A failure shows the firmware screen only when an error is available
                            // and it is an OutdatedFirmwareException. Any other error, or no error
                            // at all, shows the generic error screen.
                            viewState.error.getValue(
                                onAvailable = {
                                    if (it is TaldeRaListener.TaldeRaException.OutdatedFirmwareException) {
                                        showUpdateFirmwareMessage()
                                    } else {
                                        showErrorMessage()
                                    }
                                },
                                onUnavailable = { showErrorMessage() }
                            )
                        }

                        BluetoothConnectModel.BluetoothScanResult.CONNECTING -> {
                            showFoundMessage()
                        }

                        BluetoothConnectModel.BluetoothScanResult.PAIRING -> {
                            showPairingMessage()
                        }

                        BluetoothConnectModel.BluetoothScanResult.READY -> {
                            showSuccessMessage()
                        }
                    }
                }
            )

            // The action is checked after the scan result, so a Cancel in the same state dismisses
            // the dialog even after its message has been drawn.
            viewState.action.getValue(
                onAvailable = {
                    when (it) {
                        is BluetoothConnectIntent.Action.Cancel -> {
                            dialog.dismiss()
                        }
                    }
                }
            )
        }
    }

    /**
     * The scanning and error screens set both title and description. The found and pairing screens
     * set only the title, so they keep the description from an earlier scanning screen.
     */
    private fun showScanningMessage() {
        dialog?.let { dialog ->
            val title = when (device) {
                Device.SENSOR -> getString(R.string.scanning_for_sensors)
                Device.TALDERA -> getString(R.string.scanning_for_device)
            }

            val desc = when (device) {
                Device.SENSOR -> getString(R.string.v2_press_and_hold_sensor_button_desc)
                Device.TALDERA -> getString(R.string.scanning_for_device_desc)
            }

            // ContentLoadingProgressBar show and hide apply a short delay and a minimum display
            // time, so the bar may not change at once.
            dialog.findViewById<ContentLoadingProgressBar>(R.id.settings_bluetooth_connect_progressBar).show()

            dialog.findViewById<AppCompatImageView>(R.id.settings_bluetooth_connect_imageView).visibility =
                View.GONE

            dialog.findViewById<TextView>(R.id.settings_bluetooth_connect_title_textView).text =
                title

            dialog.findViewById<TextView>(R.id.settings_bluetooth_connect_desc_textView).text = desc
        }
    }

    private fun showSuccessMessage() {
        dialog?.let {
            val message = when (device) {
                Device.SENSOR -> {
                    getString(R.string.v2_sensor_button_connect_success_message)
                }

                Device.TALDERA -> {
                    getString(R.string.taldera_connect_success_message)
                }
            }

            // READY ends the dialog: the message is shown as a toast and the dialog is dismissed
            // instead of having its views updated.
            message.toast()
            dismiss()
        }
    }

    /**
     * Used for the CONNECTING state; the title says the device was found while the progress bar
     * keeps spinning.
     */
    private fun showFoundMessage() {
        dialog?.let { dialog ->
            val title = when (device) {
                Device.SENSOR -> {
                    getString(R.string.v2_found_sensor_button)
                }

                Device.TALDERA -> {
                    getString(R.string.found_taldera)
                }
            }

            dialog.findViewById<ContentLoadingProgressBar>(R.id.settings_bluetooth_connect_progressBar).show()

            dialog.findViewById<AppCompatImageView>(R.id.settings_bluetooth_connect_imageView).visibility =
                View.GONE

            dialog.findViewById<TextView>(R.id.settings_bluetooth_connect_title_textView).text =
                title
        }
    }

    private fun showPairingMessage() {
        dialog?.let { dialog ->
            val title = when (device) {
                Device.SENSOR -> {
                    getString(R.string.pairing_sensor)
                }

                Device.TALDERA -> {
                    getString(R.string.pairing_device)
                }
            }

            dialog.findViewById<ContentLoadingProgressBar>(R.id.settings_bluetooth_connect_progressBar).show()

            dialog.findViewById<AppCompatImageView>(R.id.settings_bluetooth_connect_imageView).visibility =
                View.GONE

            dialog.findViewById<TextView>(R.id.settings_bluetooth_connect_title_textView).text =
                title
        }
    }

    internal fun showErrorMessage() {
        dialog?.let { dialog ->
            val desc = when (device) {
                Device.SENSOR -> {
                    getString(R.string.sensor_connect_error_message)
                }

                Device.TALDERA -> {
                    getString(R.string.device_connect_error_message)
                }
            }

            // Replaces the spinner with a warning icon and uses a common error title; only the
            // description depends on the device.
            dialog.findViewById<ContentLoadingProgressBar>(R.id.settings_bluetooth_connect_progressBar).hide()

            dialog.findViewById<AppCompatImageView>(R.id.settings_bluetooth_connect_imageView).apply {
                setImageResource(R.drawable.ic_exclamation_mark_triangle)
                visibility = View.VISIBLE
            }

            dialog.findViewById<TextView>(R.id.settings_bluetooth_connect_title_textView).text =
                getString(R.string.eaf_error)

            dialog.findViewById<TextView>(R.id.settings_bluetooth_connect_desc_textView).text = desc
        }
    }

    /**
     * Makes the same layout change as the error screen, but with firmware text and an icon that do
     * not depend on the device, and it reveals the right button.
     */
    internal fun showUpdateFirmwareMessage() {
        dialog?.let { dialog ->
            val title = getString(R.string.update_firmware)
            val desc = getString(R.string.update_firmware_message_v2)

            dialog.findViewById<ContentLoadingProgressBar>(R.id.settings_bluetooth_connect_progressBar).hide()

            dialog.findViewById<AppCompatImageView>(R.id.settings_bluetooth_connect_imageView).apply {
                setImageResource(R.drawable.ic_outdated_exclamation)
                visibility = View.VISIBLE
            }

            dialog.findViewById<TextView>(R.id.settings_bluetooth_connect_title_textView).text =
                title

            dialog.findViewById<TextView>(R.id.settings_bluetooth_connect_desc_textView).text = desc

            dialog.findViewById<AppCompatButton>(R.id.settings_bluetooth_right_button).apply {
                visibility = View.VISIBLE
                // The listener is set on each call and replaces any earlier one, so repeated
                // renders of this failure do not stack handlers.
                setOnClickListener {
                    // Open the taldeRa app if installed, else fall back to its store page
                    val result = runCatching {
                        // getLaunchIntentForPackage returns null when the package has no
                        // launchable activity. Any exception from the lookup or the launch is
                        // caught by runCatching and turns into the fallback below.
                        val intent =
                            requireActivity().packageManager.getLaunchIntentForPackage("com.taldera.proag")

                        // NEW_TASK starts the other app in its own task rather than on top of this
                        // one.
                        intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }

                    // Only a thrown exception leads here; a successful launch skips the store
                    // page.
                    if (result.isFailure) {
                        val intent = Intent(Intent.ACTION_VIEW).apply {
                            data =
                                Uri.parse("https://play.google.com/store/apps/details?id=com.taldera.proag")
                        }
                        startActivity(intent)
                    }
                }
            }
        }
    }
}
