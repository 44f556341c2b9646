package sounddevice;

import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;

import com.sun.media.sound.SF2Soundbank;
import com.sun.media.sound.SoftSynthesizer;

import java.io.File;

import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StandInSoundDeviceTest {

    @Test
    public void synthesizerRendersTheShippedSoundFontIntoTheWavFile() throws Exception {
        File wav = File.createTempFile("render", ".wav");
        System.setProperty(StandInLine.WAV_PROPERTY, wav.getPath());
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        SoftSynthesizer synth = new SoftSynthesizer();
        synth.open();
        try {
            assertTrue(synth.loadAllInstruments(new SF2Soundbank(assets.open("soundfonts/instruments.sf2"))));
            assertTrue(AudioSystem.getAudioInputStream(assets.open("audio/tick-float.wav")).getFrameLength() > 0);
            Receiver receiver = synth.getReceiver();
            receiver.send(new ShortMessage(ShortMessage.NOTE_ON, 0, 60, 100), -1);
            Thread.sleep(300);
            receiver.send(new ShortMessage(ShortMessage.NOTE_OFF, 0, 60, 64), -1);
        } finally {
            synth.close();
            System.clearProperty(StandInLine.WAV_PROPERTY);
        }
        AudioInputStream in = AudioSystem.getAudioInputStream(wav);
        byte[] bytes = in.readAllBytes();
        int peak = 0;
        for (int i = 0; i + 1 < bytes.length; i += 2) {
            peak = Math.max(peak, Math.abs((short) ((bytes[i] & 0xff) | (bytes[i + 1] << 8))));
        }
        assertTrue("peak " + peak, peak > 1000);
        wav.delete();
    }
}
