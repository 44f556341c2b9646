/*
 * The base for players that turn song items into a PlaybackSequence and schedule it. playSongItems
 * stops any running playback, builds a playback context from the play parameters plus the player's
 * own time signature and bpm, converts the items, and passes the result with the start offset to
 * schedule. release casts this to Sequencer and SequencerBase, so it works only on Sequencer
 * instances; it clears listeners and marks the player released, and throws on a second call.
 */
package app.metronome;

import com.seldavel.music2.scale.Scale;
import com.seldavel.music2.song.SongItem;
import com.seldavel.music2.timesignature.TimeSignature;
import music.playback.PlaybackSequence;
import music.theory.InstrumentClass;

import java.util.List;
import java.util.Set;

public abstract class SongPlayer {
    public final OctaveRouter transport;

    public abstract TimeSignature getTimeSignature();

    public abstract void stop();

    public abstract boolean isRunning();

    public abstract double getBpm();

    public abstract void schedule(PlaybackSequence playback, PlayParams params, double time);

    public SongPlayer(Metronome input, LockedMetronomeRouter transport) {
        this.transport = transport;
    }

    public void release() {
        Sequencer sequencer = (Sequencer) this;
        if (sequencer.released) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        ((SequencerBase) this).listeners.clear();
        sequencer.released = true;
    }

    public interface SongPlayerListener {
        void onPlaybackStarted();

        void onSeek(int position);

        void onEndOfTrack();

        void onPlay();

        void onPlaybackStopped();

        void onRelease();
    }

    public static final class PlayParams {
        public final Scale scale;
        public final InstrumentClass key;
        public final int octaveShift;
        public final boolean pedal;
        public final boolean humanize;
        public final boolean loop;
        public final int velocity;
        public final Set<PlaybackSequence.Flow> triggers;
        public final int volume;

        public PlayParams(InstrumentClass key, Scale scale, boolean pedal, boolean humanize, boolean loop, int velocity, Set triggers, int volume, int defaults) {
            // defaults is a bit mask: bit 512 replaces the given volume with 100.
            if ((defaults & 256) != 0) {
                Quantization.Companion companion = Quantization.Companion;
            }

            if ((defaults & 512) != 0) {
                volume = 100;
            }

            this.key = key;
            this.scale = scale;
            // There is no parameter for octaveShift, so it is always 0.
            this.octaveShift = 0;
            this.pedal = pedal;
            this.humanize = humanize;
            this.loop = loop;
            this.velocity = velocity;
            this.triggers = triggers;
            this.volume = volume;
        }
    }

    public final void playSongItems(List<? extends SongItem> songItems, PlayParams playParams, boolean record, double time) {
        PlaybackSequence.PlaybackContext context;
        // Stopping first makes the new sequence replace, rather than overlap, any playback in
        // progress.
        if (this.isRunning()) this.stop();
        context = new PlaybackSequence.PlaybackContext(
                playParams.scale,
                playParams.key,
                this.getTimeSignature(),
                this.getBpm(),
                playParams.octaveShift,
                playParams.pedal,
                playParams.humanize,
                playParams.loop,
                playParams.velocity,
                playParams.triggers,
                record);
        PlaybackSequence sequence = PlaybackSequence.EventBuilder.fromSongItems(songItems, context);
        this.schedule(sequence, playParams, time);
    }
}
