/*
 * Stand-in for a host: the sound device's output line. It accepts audio at the pace of real time
 * and plays nothing. When the system property "suggester.audio.wav" names a file, everything
 * written between open and close is saved there as a WAV file when the line closes. See README.
 */
package sounddevice;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Control;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.SourceDataLine;

public final class StandInLine implements SourceDataLine {

    /** The system property that names the WAV file to write. */
    public static final String WAV_PROPERTY = "suggester.audio.wav";

    private AudioFormat format = new AudioFormat(44100f, 16, 2, true, false);
    private int bufferSize;
    private boolean open;
    private boolean running;
    private long framesWritten;
    private long startNanos;
    private ByteArrayOutputStream recording;

    @Override
    public synchronized void open(AudioFormat format, int bufferSize) {
        this.format = format;
        // Half a second unless asked otherwise, in whole frames.
        int frameSize = Math.max(1, format.getFrameSize());
        int size = bufferSize > 0 ? bufferSize : (int) (format.getFrameRate() / 2) * frameSize;
        this.bufferSize = size - size % frameSize;
        this.framesWritten = 0;
        this.startNanos = System.nanoTime();
        this.recording = System.getProperty(WAV_PROPERTY) != null ? new ByteArrayOutputStream() : null;
        this.open = true;
    }

    @Override
    public void open(AudioFormat format) {
        open(format, AudioSystem.NOT_SPECIFIED);
    }

    @Override
    public void open() {
        open(format);
    }

    @Override
    public int write(byte[] b, int off, int len) {
        int frameSize = Math.max(1, format.getFrameSize());
        len -= len % frameSize;
        long aheadNanos;
        synchronized (this) {
            if (!open) {
                return 0;
            }
            if (recording != null) {
                recording.write(b, off, len);
            }
            framesWritten += len / frameSize;
            // Keeps real time: the writer may run ahead of the clock by one buffer at most.
            long playedFrames = framesWritten - bufferSize / frameSize;
            aheadNanos = (long) (playedFrames * 1e9 / format.getFrameRate()) - (System.nanoTime() - startNanos);
        }
        if (aheadNanos > 0) {
            try {
                Thread.sleep(aheadNanos / 1000000, (int) (aheadNanos % 1000000));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return len;
    }

    @Override
    public void close() {
        ByteArrayOutputStream recorded;
        synchronized (this) {
            if (!open) {
                return;
            }
            open = false;
            running = false;
            recorded = recording;
            recording = null;
        }
        String path = System.getProperty(WAV_PROPERTY);
        if (recorded != null && path != null) {
            byte[] bytes = recorded.toByteArray();
            AudioInputStream stream = new AudioInputStream(new ByteArrayInputStream(bytes), format, bytes.length / Math.max(1, format.getFrameSize()));
            try {
                AudioSystem.write(stream, AudioFileFormat.Type.WAVE, new File(path));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    /**
     * drain returns at once here, while on a real line it blocks until the queued data has played;
     * flush likewise discards nothing.
     */
    @Override public void drain() { }

    @Override public void flush() { }

    @Override public synchronized void start() { running = true; }

    @Override public synchronized void stop() { running = false; }

    @Override public synchronized boolean isRunning() { return running; }

    @Override public synchronized boolean isActive() { return running; }

    @Override public synchronized AudioFormat getFormat() { return format; }

    @Override public synchronized int getBufferSize() { return bufferSize; }

    /**
     * available always reports the whole buffer, where a real line reports only the bytes that can
     * be written without blocking.
     */
    @Override public synchronized int available() { return bufferSize; }

    @Override public int getFramePosition() { return (int) getLongFramePosition(); }

    /**
     * The position counts frames written, not frames played as on a real line.
     */
    @Override public synchronized long getLongFramePosition() { return framesWritten; }

    @Override public long getMicrosecondPosition() { return (long) (getLongFramePosition() * 1e6 / format.getFrameRate()); }

    @Override public float getLevel() { return AudioSystem.NOT_SPECIFIED; }

    @Override public Line.Info getLineInfo() { return StandInMixer.LINE_INFO; }

    @Override public synchronized boolean isOpen() { return open; }

    @Override public Control[] getControls() { return new Control[0]; }

    @Override public boolean isControlSupported(Control.Type control) { return false; }

    @Override public Control getControl(Control.Type control) { throw new IllegalArgumentException("Unsupported control type: " + control); }

    /**
     * Listeners are dropped, so no OPEN, CLOSE, START or STOP events are sent as a real line sends
     * them.
     */
    @Override public void addLineListener(LineListener listener) { }

    @Override public void removeLineListener(LineListener listener) { }
}
