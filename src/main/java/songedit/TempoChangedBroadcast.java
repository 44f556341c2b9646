package songedit;

import n8.r_2;

/**
 * Tells each listener the tempo changed; the new tempo is read from editor.song.
 */
public final class TempoChangedBroadcast extends w8.i_2 implements v8.l_2 {
    public final SongEditor editor;

    @Override
    public final Object g(Object obj) {
        SongEditor.SongListener broadcast = (SongEditor.SongListener) obj;
        w8.h_2.e(broadcast, "$this$broadcast");
        broadcast.onTempoChanged(this.editor);
        return r_2.a;
    }

    public TempoChangedBroadcast(SongEditor songEditor) {
        super(1);
        this.editor = songEditor;
    }
}
