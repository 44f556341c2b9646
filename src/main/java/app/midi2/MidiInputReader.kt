package app.midi2

import android.content.Context
import android.media.midi.MidiDevice
import android.media.midi.MidiReceiver
import app.metronome.Timestamp
import app.midi3.MidiEvent
import app.prefs.BasePreferences

/**
 * The MIDI input reader: opens the midiInputSource port (android.media.midi) and feeds each
 * channel message it receives to [session] (the session's MIDI input). MIDI input is locked in
 * this edition: the settings screen keeps midiInputEnabled off, and then no port is opened.
 */
class MidiInputReader(private val session: app.midi3.MidiReceiver) : MidiReceiver() {
    private var device: MidiDevice? = null

    fun open(context: Context, settings: BasePreferences) {
        close()
        if (!settings.preferences.getBoolean("midiInputEnabled", false)) return
        val endpoint = settings.midiInputEndpoint ?: return
        endpoint.connect(context, this) { device = it }
    }

    fun close() {
        device?.close()
        device = null
    }

    override fun onSend(msg: ByteArray, offset: Int, count: Int, timestamp: Long) {
        var i = offset
        val end = offset + count
        while (i < end) {
            val status = msg[i].toInt() and 0xff
            val kind = status and 0xf0
            // Program change and channel pressure carry one data byte, system messages are skipped.
            val length = when {
                status < 0x80 -> 1
                kind == 0xc0 || kind == 0xd0 -> 2
                status >= 0xf0 -> 1
                else -> 3
            }
            if (status in 0x80..0xef && i + length <= end) {
                val data1 = msg[i + 1].toInt() and 0x7f
                val data2 = if (length == 3) msg[i + 2].toInt() and 0x7f else 0
                session.receive(MidiEvent(status, data1, data2, Timestamp(timestamp), Timestamp(timestamp)))
            }
            i += length
        }
    }
}
