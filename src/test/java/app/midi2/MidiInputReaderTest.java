/*
 * Checks MidiInputReader against a context that records every system-service lookup. With an input
 * port stored but MIDI input locked, open() must not ask for the MIDI service. Bytes then passed
 * to send() must reach the callback as parsed MidiEvents, each carrying the send timestamp.
 */
package app.midi2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.ContextWrapper;

import app.midi3.MidiEvent;
import app.prefs.BasePreferences;
import com.seldavel.player2.midi.MIDIEndpointUniqueIDString;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MidiInputReaderTest {

    @Test
    public void receivedBytesReachTheSessionAsEventsAndTheLockedInputOpensNothing() throws Exception {
        List<String> services = new ArrayList<>();
        // Records every system-service name asked for and still returns the real service.
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Object getSystemService(String name) {
                services.add(name);
                return super.getSystemService(name);
            }
        };
        BasePreferences settings = new BasePreferences(context) { };
        // commit() writes synchronously, so the stored source is already visible when open() reads
        // it.
        settings.preferences.edit().putString("midiInputSource", new MIDIEndpointUniqueIDString("1@#$0").asString()).commit();
        List<MidiEvent> received = new ArrayList<>();
        MidiInputReader reader = new MidiInputReader(received::add);
        // MIDI input is locked: with a port stored but midiInputEnabled off, open() asks for no MIDI service.
        reader.open(context, settings);
        assertFalse(services.contains(Context.MIDI_SERVICE));

        // Note on C4, a clock byte (skipped), program change 5, note off C4.
        byte[] bytes = {(byte) 0x90, 60, 100, (byte) 0xf8, (byte) 0xc0, 5, (byte) 0x80, 60, 0};
        // Nine bytes give three events: the 0xF8 clock byte is dropped, program change takes two
        // bytes, and the two note messages take three bytes each.
        reader.send(bytes, 0, bytes.length, 42L);

        assertEquals(3, received.size());
        assertEquals(true, received.get(0).isNoteOn());
        assertEquals(60, received.get(0).message.data1);
        // data1 of the program change is the program number, 5.
        assertEquals(5, received.get(1).message.data1);
        assertEquals(true, received.get(2).isNoteOff());
        // The timestamp given to send() reaches the events. It is checked on the last one.
        assertEquals(42L, received.get(2).timestamp.value);
        // Closes the reader at the end of the test.
        reader.close();
    }
}
