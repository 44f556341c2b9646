/*
 * Stand-in for a host: the sound device. A Java Sound mixer with one kind of line, a source data
 * line (StandInLine) that plays nothing but keeps real time and can write what it receives to a
 * WAV file. See README.
 */
package sounddevice;

import static javax.sound.sampled.AudioSystem.NOT_SPECIFIED;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.Control;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;

public final class StandInMixer implements Mixer {

    public static final Mixer.Info INFO = new Mixer.Info("Stand-in sound device", "stubs", "Renders to nothing or to a WAV file", "1.0") {};

    public static final StandInMixer INSTANCE = new StandInMixer();

    static final AudioFormat[] FORMATS = {
        new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, NOT_SPECIFIED, 16, NOT_SPECIFIED, NOT_SPECIFIED, NOT_SPECIFIED, false),
        new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, NOT_SPECIFIED, 16, NOT_SPECIFIED, NOT_SPECIFIED, NOT_SPECIFIED, true),
        new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, NOT_SPECIFIED, 8, NOT_SPECIFIED, NOT_SPECIFIED, NOT_SPECIFIED, false),
    };

    static final DataLine.Info LINE_INFO = new DataLine.Info(SourceDataLine.class, FORMATS, NOT_SPECIFIED, NOT_SPECIFIED);

    private StandInMixer() {
    }

    @Override public Mixer.Info getMixerInfo() { return INFO; }

    @Override public Line.Info[] getSourceLineInfo() { return new Line.Info[] {LINE_INFO}; }

    @Override public Line.Info[] getTargetLineInfo() { return new Line.Info[0]; }

    @Override public Line.Info[] getSourceLineInfo(Line.Info info) { return isLineSupported(info) ? getSourceLineInfo() : new Line.Info[0]; }

    @Override public Line.Info[] getTargetLineInfo(Line.Info info) { return new Line.Info[0]; }

    @Override public boolean isLineSupported(Line.Info info) { return info.matches(LINE_INFO); }

    @Override
    public Line getLine(Line.Info info) throws LineUnavailableException {
        if (!isLineSupported(info)) {
            throw new IllegalArgumentException("Line not supported: " + info);
        }
        return new StandInLine();
    }

    @Override public int getMaxLines(Line.Info info) { return isLineSupported(info) ? NOT_SPECIFIED : 0; }

    /**
     * No open lines are tracked: this stays empty even while a line it made is open, unlike a real
     * mixer, which lists its open lines.
     */
    @Override public Line[] getSourceLines() { return new Line[0]; }

    @Override public Line[] getTargetLines() { return new Line[0]; }

    @Override public void synchronize(Line[] lines, boolean maintainSync) { throw new IllegalArgumentException("Synchronization not supported"); }

    @Override public void unsynchronize(Line[] lines) { }

    @Override public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) { return false; }

    @Override public Line.Info getLineInfo() { return new Line.Info(Mixer.class); }

    @Override public void open() { }

    @Override public void close() { }

    /**
     * open and close do nothing and the mixer always reports itself open, where a real mixer is
     * closed until opened.
     */
    @Override public boolean isOpen() { return true; }

    @Override public Control[] getControls() { return new Control[0]; }

    @Override public boolean isControlSupported(Control.Type control) { return false; }

    @Override public Control getControl(Control.Type control) { throw new IllegalArgumentException("Unsupported control type: " + control); }

    @Override public void addLineListener(LineListener listener) { }

    @Override public void removeLineListener(LineListener listener) { }
}
