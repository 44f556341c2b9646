package app.editor2;

import app.functions.UnaryFunction;
import core.NoResult;
import runtime.Checks;
import runtime.LambdaBase;
import util.ChordSongs;

/**
 * Broadcast callback that takes one listener and tells it that only loop changed on the stored
 * editor. It always returns NoResult.
 */
public final class LoopBroadcast extends LambdaBase implements UnaryFunction {
   public final SongEditor editor;

   @Override
   public final Object invoke(Object obj) {
      SongEditor.Listener receiver = (SongEditor.Listener) obj;
      Checks.checkNotNull(receiver, "$this$broadcast");
      receiver.onEditorChanged(this.editor, ChordSongs.setOf(SongEditor.EditorChange.Loop));
      return NoResult.INSTANCE;
   }

   public LoopBroadcast(SongEditor editor) {
      super(1);
      this.editor = editor;
   }
}
