package app.editor2;

import app.functions.UnaryFunction;
import core.NoResult;
import runtime.Checks;
import runtime.LambdaBase;
import util.ChordSongs;

/**
 * Broadcast callback that takes one listener and tells it that only instrument mute changed on the
 * stored editor. It always returns NoResult.
 */
public final class InstrumentMuteBroadcast extends LambdaBase implements UnaryFunction {
   public final SongEditor editor;

   @Override
   public final Object invoke(Object obj) {
      SongEditor.Listener receiver = (SongEditor.Listener) obj;
      Checks.checkNotNull(receiver, "$this$broadcast");
      receiver.onEditorChanged(this.editor, ChordSongs.setOf(SongEditor.EditorChange.InstrumentMute));
      return NoResult.INSTANCE;
   }

   public InstrumentMuteBroadcast(SongEditor editor) {
      super(1);
      this.editor = editor;
   }
}
