package app.editor2;

import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import util.ChordSongs;

/**
 * Broadcast callback that takes one listener and tells it that only metronome mute changed on the
 * stored editor. It always returns Unit.
 */
public final class MetronomeMuteBroadcast extends Lambda implements Function1 {
   public final SongEditor editor;

   @Override
   public final Object invoke(Object obj) {
      SongEditor.Listener receiver = (SongEditor.Listener) obj;
      Intrinsics.checkNotNullParameter(receiver, "$this$broadcast");
      receiver.onEditorChanged(this.editor, SetsKt.setOf(SongEditor.EditorChange.MetronomeMute));
      return Unit.INSTANCE;
   }

   public MetronomeMuteBroadcast(SongEditor editor) {
      super(1);
      this.editor = editor;
   }
}
