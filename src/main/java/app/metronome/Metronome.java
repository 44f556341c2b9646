package app.metronome;

import android.content.res.AssetManager;

import app.midi.MidiChannel;
import app.midi3.MidiEvent;
import app.midi3.MidiMessage;
import app.prefs.Settings;
import app.util.FlowUtils;

import com.seldavel.music2.Instrument;

import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;

import n1.c1_2;
import n1.h1_2;

/**
 * Sends drum-channel and click-channel notes into `synth` and ignores every other channel.
 */
public final class Metronome extends Defaults {
    public final AssetSoundBank config;
    public Instrument instrument;
    public final h1_2 synth;
    public n1.j0_2 clickSequence;
    public n1.h0_2 pcmSource;
    public boolean started;
    public SoundBank.Entry selectedEntry;

    /**
     * A null config is allowed; then no click sound or instrument sound is loaded. loadClickSound
     * runs last because it feeds a sound bank into `synth`, which must already exist.
     */
    public Metronome(AssetSoundBank config, Settings settings) {
        super(settings);
        this.config = config;
        this.synth = new h1_2();
        this.synth.h();
        loadClickSound();
    }

    @Override
    public final void receive(MidiEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        l8.l_2 noteMessage;
        if (!event.isNoteOn() && !event.isNoteOff()) {
            if (event.isAllNotesOff()) {
                MidiMessage message = event.message;
                noteMessage = new l8.l_2(message.status, message.data1, message.data2);
            } else {
                noteMessage = null;
            }
        } else {
            MidiChannel channel = event.message.channel();
            if (channel == Defaults.DRUM_CHANNEL) {
                // With no entry selected, the shift is 0.
                SoundBank.Entry entry = this.selectedEntry;
                int note = y5.b_2.c((entry != null ? entry.endFrame : 0) * 12 + event.message.data1, 127);
                MidiMessage message = event.message;
                noteMessage = new l8.l_2(message.status, note, message.data2);
            } else if (channel == Defaults.CLICK_CHANNEL) {
                MidiMessage message = event.message;
                noteMessage = new l8.l_2(message.status, message.data1, message.data2);
            } else {
                noteMessage = null;
            }
        }
        if (noteMessage != null) {
            h1_2 synth = this.synth;
            c1_2 receiver;
            // The c1_2 is created and registered in synth.F while holding synth.b. The message is
            // sent after the lock is left.
            synchronized (synth.b) {
                receiver = new c1_2(synth);
                receiver.a = synth.t;
                synth.F.add(receiver);
            }
            receiver.a(noteMessage, -1L);
        }
    }

    @Override
    public final void release() {
        // synth.a() runs before the base release.
        this.synth.a();
        super.release();
    }

    /**
     * Does nothing while instrument is null. Otherwise it picks the first entry whose instrument
     * is the same object, or null when none matches. A null entry leaves the drum shift at 0 and
     * loads no sound.
     */
    public final void loadInstrument() {
        try {
            Instrument instrument = this.instrument;
            if (instrument != null) {
                SoundBank soundBank = this.config;
                SoundBank.Entry entry = null;
                if (soundBank != null) {
                    for (SoundBank.Entry candidate : soundBank.entries) {
                        if (candidate.instrument == instrument) {
                            entry = candidate;
                            break;
                        }
                    }
                }
                this.selectedEntry = entry;
                if (entry != null) {
                    AssetSoundBank config = this.config;
                    if (config != null) {
                        AssetManager assets = config.applicationContext.getAssets();
                        Intrinsics.checkNotNull(assets);
                        InputStream stream = assets.open(entry.path);
                        Intrinsics.checkNotNullExpressionValue(stream, "applicationContext.assets!!.open(entry.path)");
                        try {
                            int baseOffset = entry.baseOffset;
                            int startFrame = entry.startFrame;
                            n1.h0_2 soundbank = this.pcmSource = new n1.h0_2(stream);
                            this.synth.g(soundbank);
                            l8.f_2[] channels = this.synth.c();
                            // The array is indexed by channel ordinal. baseOffset is always 0
                            // because of the Entry constructor.
                            channels[Defaults.DRUM_CHANNEL.ordinal()].g(baseOffset, startFrame);
                        } catch (Throwable error) {
                            // The stream goes to y5.b_2.b with the error on failure, or with null
                            // on success, and the error is then rethrown.
                            try {
                                throw error;
                            } finally {
                                y5.b_2.b(stream, error);
                            }
                        }
                        y5.b_2.b(stream, null);
                    }
                }
            }
        } catch (Throwable error) {
            // Rethrows IOException from assets.open without declaring it.
            throw sneakyThrow(error);
        }
    }

    /**
     * Builds a one-instrument sound bank from the click WAV. The instrument and the click channel
     * both use 69, and clickSequence is set only after `synth` has accepted the bank.
     */
    public final void loadClickSound() {
        try {
            AssetSoundBank config = this.config;
            if (config != null) {
                AssetManager assets = config.applicationContext.getAssets();
                Intrinsics.checkNotNull(assets);
                InputStream stream = assets.open(config.clickSoundPath);
                Intrinsics.checkNotNullExpressionValue(stream, "applicationContext.asset\u2026.open(metronomeSoundPath)");
                try {
                    o1.c_2 audio = o1.d.a(stream);
                    n1.g_2 wavetable = new n1.g_2(new n1.f_2(FlowUtils.readAllBytes(audio)), audio.k, -4800.0F);
                    n1.q_2 performer = new n1.q_2();
                    performer.a.add(wavetable);
                    n1.i_2 connection = new n1.i_2(new n1.r_2(n1.r_2.d, true, false, 0), -200.0, new n1.j_2(n1.j_2.f));
                    performer.b.add(connection);
                    n1.i0_2 clickInstrument = new n1.i0_2();
                    clickInstrument.g = false;
                    clickInstrument.f = 69;
                    clickInstrument.e = 69;
                    n1.q_2[] performers = {performer};
                    n1.i0_2.a_2 part = new n1.i0_2.a_2();
                    part.a = performers;
                    part.b = 0;
                    part.c = 127;
                    part.d = 0;
                    part.e = 127;
                    part.f = -1;
                    clickInstrument.h.add(part);
                    n1.j0_2 soundbank = new n1.j0_2();
                    soundbank.b.add(clickInstrument);
                    this.synth.g(soundbank);
                    l8.f_2[] channels = this.synth.c();
                    channels[Defaults.CLICK_CHANNEL.ordinal()].g(69, 69);
                    this.clickSequence = soundbank;
                } catch (Throwable error) {
                    try {
                        throw error;
                    } finally {
                        y5.b_2.b(stream, error);
                    }
                }
                y5.b_2.b(stream, null);
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows any exception, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
