/*
 * Undoable action that replaces the editor's whole song and notifies listeners with
 * RefreshBroadcast, so they reload from the editor. Execute must run before undo, because the song
 * to restore is captured only then.
 */
package songedit;

import app.undo.UndoableAction;
import com.seldavel.music2.song.Song;
import kotlin.jvm.internal.Intrinsics;

public final class SongChangeEdit extends UndoableAction {
    public final SongEditor editor;

    public final Song newSong;

    public Song previousSong;

    public SongChangeEdit(String title, SongEditor songEditor, Song song) {
        super(title);
        this.editor = songEditor;
        this.newSong = song;
    }

    @Override
    public final void execute() {
        SongEditor songEditor = this.editor;
        Song oldSong = songEditor.song;
        songEditor.song = this.newSong;
        songEditor.listeners.broadcast(new RefreshBroadcast(songEditor));
        // The old song is saved after the broadcast; during the broadcast, listeners already see
        // the new song.
        this.previousSong = oldSong;
    }

    @Override
    public final void undo() {
        Song song = this.previousSong;
        // Calling undo before execute finds no saved song and throws.
        if (song == null) {
            Intrinsics.throwUninitializedPropertyAccessException("oldSong");
            throw null;
        }
        SongEditor songEditor = this.editor;
        songEditor.song = song;
        songEditor.listeners.broadcast(new RefreshBroadcast(songEditor));
    }
}
