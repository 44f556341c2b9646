/*
 * Presents a full-screen dialog of Bluetooth devices and opens or closes MIDI connections when a
 * row asks to. onCreate dismisses the dialog if Bluetooth LE is missing; otherwise it requests
 * permissions, and DispatchingCallback handles the result. The view setup gives the list only a
 * layout manager and dividers, and the adapter is detached again in onDestroyView. Connect and
 * disconnect requests change the holder's state number and the MIDI device stored on its row.
 */
package app.bluetooth

import actions.EnableBluetoothCallback
import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.midi.MidiManager
import android.os.Build
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.DispatchingCallback
import com.seldavel.suggester.lite.R

class BluetoothDevicesFragment : DialogFragment(), DeviceViewHolder.ConnectCallback {

  /**
   * Public so other code can launch the enable-Bluetooth request; AndroidX requires launchers to
   * be registered before the fragment is created, hence property initializers.
   */
  val enableBluetoothLauncher = registerForActivityResult(
    ActivityResultContracts.StartActivityForResult(),
    EnableBluetoothCallback(this)
  )

  private val permissionLauncher = registerForActivityResult(
    ActivityResultContracts.RequestMultiplePermissions()
  ) { results ->
    // A denial closes the dialog; otherwise Bluetooth is enabled if needed and the list is filled.
    DispatchingCallback(0, this).onActivityResult(results)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    view.findViewById<Toolbar>(R.id.toolbar)
      .setNavigationOnClickListener { btnCloseClick() }

    val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerview)

      recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
      recyclerView.addItemDecoration(
        DividerItemDecoration(
          ContextThemeWrapper(view.context, R.style.AppTheme), DividerItemDecoration.VERTICAL
        )
      )
    }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // takeIf yields the manager only when the feature is absent, so the toast and dismiss run just
    // then; the return leaves onCreate and skips the permission request.
    requireActivity().packageManager
      .takeIf { !it.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) }
      ?.run {
        Toast.makeText(requireContext(), "Bluetooth LE is not supported on this device.", Toast.LENGTH_SHORT).show()
        dismiss()
        return
      }

      // Android 12 and later grant scanning and connecting through the newer runtime permissions.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        permissionLauncher.launch(arrayOf(
          Manifest.permission.BLUETOOTH_SCAN,
          Manifest.permission.BLUETOOTH_CONNECT,
        ))
      } else {
        // Legacy bluetooth permissions, Android < 12
        permissionLauncher.launch(arrayOf(
          Manifest.permission.BLUETOOTH,
          Manifest.permission.BLUETOOTH_ADMIN,
          Manifest.permission.ACCESS_FINE_LOCATION
        ))
      }

  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View =
    inflater.inflate(R.layout.fragment_bluetooth_devices, container, false)

  override fun onDestroyView() {
    // Detaches the adapter while the view still exists, so its view holders are released before
    // the hierarchy is torn down.
    requireView().findViewById<RecyclerView>(R.id.recyclerview).also {
      it.adapter = null
    }

    super.onDestroyView()
  }

  private fun btnCloseClick(): Unit = dismiss()

  override fun onStart() {
    super.onStart()

    // -1 is MATCH_PARENT for both width and height; the window exists by onStart, which is why the
    // layout is set here.
    dialog?.window?.setLayout(-1, -1)
  }

  override fun onConnectRequested(viewHolder: DeviceViewHolder) {
    // State 2 is set before the open, which completes later; with a null handler MidiManager
    // delivers the listener callback on the main thread.
    viewHolder.setState(2)
    val midiManager = requireActivity().getSystemService(Context.MIDI_SERVICE) as MidiManager
    midiManager.openBluetoothDevice(viewHolder.row.device, MidiOpenListener(viewHolder), null)
  }

  override fun onDisconnectRequested(viewHolder: DeviceViewHolder) {
    // The ?. skips close when no device is open; either way the row is cleared and set to state 1.
    viewHolder.row.midiDevice?.close()
    viewHolder.row.midiDevice = null
    viewHolder.setState(1)
  }

  companion object {
    const val INITIAL_STATE = 0
  }
}
