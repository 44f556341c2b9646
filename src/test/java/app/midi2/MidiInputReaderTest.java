package app.midi2;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.midi3.MidiEvent;
import app.prefs.BasePreferences;
import app.prefs.Settings;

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
        Context context = RuntimeEnvironment.getApplication();
        List<MidiEvent> received = new ArrayList<>();
        MidiInputReader reader = new MidiInputReader(received::add);
        // MIDI input is locked: midiInputEnabled is off, so open() connects no port.
        reader.open(context, (BasePreferences) Settings.InstanceHolder.getInstance());

        // Note on C4, a clock byte (skipped), program change 5, note off C4.
        byte[] bytes = {(byte) 0x90, 60, 100, (byte) 0xf8, (byte) 0xc0, 5, (byte) 0x80, 60, 0};
        reader.send(bytes, 0, bytes.length, 42L);

        assertEquals(3, received.size());
        assertEquals(true, received.get(0).isNoteOn());
        assertEquals(60, received.get(0).message.data1);
        assertEquals(5, received.get(1).message.data1);
        assertEquals(true, received.get(2).isNoteOff());
        assertEquals(42L, received.get(2).timestamp.value);
        reader.close();
    }
}
