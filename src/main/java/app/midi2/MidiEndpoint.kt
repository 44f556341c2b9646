/*
 * Wraps one port of an Android MIDI device as an app MIDI endpoint with a readable name and a
 * string ID that survives between sessions. listPorts enumerates endpoints of one port type.
 * findEndpoint parses the stored ID back into an endpoint, and connect opens the device to attach
 * a receiver.
 */
package app.midi2

import android.annotation.SuppressLint
import android.content.Context
import android.media.midi.MidiDevice
import android.media.midi.MidiDeviceInfo
import android.media.midi.MidiManager
import android.media.midi.MidiReceiver
import android.os.Handler
import android.os.Looper
import com.seldavel.player2.midi.MIDIEndpointUniqueID
import com.seldavel.player2.midi.MIDIEndpointUniqueIDString

class MidiEndpoint internal constructor(
    manager: MidiManager,
    private val device: MidiDeviceInfo,
    private val port: MidiDeviceInfo.PortInfo
) : MIDIEndpoint {

    /**
     * Uses the first non-null of device name, product and manufacturer, else the numeric device
     * ID, and appends a non-empty port name in parentheses, e.g. "Synth (Out 1)".
     */
    override val displayName: String
        get() {
            val descr = device.properties.getString(MidiDeviceInfo.PROPERTY_NAME)
                ?: device.properties.getString(MidiDeviceInfo.PROPERTY_PRODUCT)
                ?: device.properties.getString(MidiDeviceInfo.PROPERTY_MANUFACTURER)
                ?: device.id.toString()
            val portName = port.name
            if (portName.isNotEmpty()) {
                return "$descr ($portName)"
            }
            return descr
        }

    /**
     * Joins device ID and port number with the separator "@#$", so device 3, port 0 becomes
     * "3@#$0"; findEndpoint splits on the same separator.
     */
    override val endpointId: MIDIEndpointUniqueIDString
        get() {
            return MIDIEndpointUniqueIDString(
                "${device.id}@#\$${port.portNumber}"
            )
        }

    /**
     * Opens this port's device and connects [receiver] to the port (an output port of the device,
     * which sends to the app); [onOpen] gets the open device, to close it later.
     */
    fun connect(context: Context, receiver: MidiReceiver, onOpen: (MidiDevice) -> Unit) {
        val mm = context.getSystemService(Context.MIDI_SERVICE) as MidiManager
        // The open callback runs on the main looper. If the device fails to open, onOpen is never
        // called, and if the output port cannot open, onOpen still gets the device but the
        // receiver stays unconnected.
        mm.openDevice(device, { opened ->
            if (opened != null) {
                opened.openOutputPort(port.portNumber)?.connect(receiver)
                onOpen(opened)
            }
        }, Handler(Looper.getMainLooper()))
    }

    companion object {
        @SuppressLint("WrongConstant")
        fun listPorts(c: Context, portType: Int): ArrayList<MidiEndpoint> {
            val mm = c.getSystemService(Context.MIDI_SERVICE) as MidiManager
            val devices = mm.devices
            @SuppressLint("MissingPermission") val devs =
                devices.filter { it.properties.getString(MidiDeviceInfo.PROPERTY_PRODUCT) != "Suggester" }
            val result = ArrayList<MidiEndpoint>()
            for (d in devs) {
                val lp = d.ports.filter { it.type == portType }.map { MidiEndpoint(mm, d, it) }
                result.addAll(lp)
            }
            return result
        }

        /**
         * Returns null for the null ID or an ID that is not a string ID. It also returns null for
         * one that doesn't split into exactly two parts, for non-numeric parts, and for a device
         * that is no longer present.
         */
        fun findEndpoint(id: MIDIEndpointUniqueID, context: Context, portType: Int): MidiEndpoint? {
            if (id == MIDIEndpoint.NULL_ID) return null
            try {
                val mm = context.getSystemService(Context.MIDI_SERVICE) as MidiManager
                val idStr = (id as MIDIEndpointUniqueIDString).value
                val ids = idStr.split("@#$")
                if (ids.size != 2) return null
                val deviceId = ids[0].toInt()
                val portNumber = ids[1].toInt()
                val device = mm.devices.find { it.id == deviceId } ?: return null
                // portNumber is matched against the device's ports of portType, as listPorts listed
                // them; no match yields null.
                val port = device.ports.find {
                    it.type == portType && it.portNumber == portNumber
                } ?: return null
                return MidiEndpoint(mm, device, port)
            } catch (e: Exception) {
                return null
            }
        }
    }
}
