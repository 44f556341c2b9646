package app.metronome;

/**
 * Library code that Sequencer held inline: the sequencer library's own start and reset of its queues and player thread, copied
 * from the library. Its classes are the library's internals, so this file is left out of the build
 * (see README); Sequencer uses javax.sound.midi's Sequencer instead.
 */
final class SequencerCopies {

    static void copied() {
        {
        m8.a_2 player = this.midi;
        synchronized (player.b) {
            player.b.clear();
        }
        synchronized (player.a) {
            player.a.clear();
        }
        m8.a_2.a_3 thread = player.f;
        if (thread != null) {
            m8.a_2.a_3.a(thread);
            m8.a_2.a_3.b(player.f);
            player.h = false;
            player.f = null;
        }
        synchronized (player.c) {
            player.c.clear();
        }
        synchronized (player.d) {
            player.d.clear();
        }
        }
    }

    static void copiedStart() {
        {
        m8.a_2 sequencer = new m8.a_2();
        synchronized (sequencer.b) {
            sequencer.b.clear();
        }
        synchronized (sequencer.a) {
            sequencer.a.clear();
        }
        // A worker is created and started only when none exists. Starting one that is already
        // running is ignored.
        if (sequencer.f == null) {
            sequencer.f = sequencer.new a_3();
            sequencer.f.setName(new StringBuilder("MidiSequencer_").append(sequencer.f.getId()).toString());
            try {
                sequencer.f.start();
            } catch (IllegalThreadStateException ignored) {}
        }
        sequencer.h = true;
        synchronized (sequencer.f) {
            sequencer.f.notifyAll();
        }
    }
}
