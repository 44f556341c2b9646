package app.editor2;

import app.undo.UndoableAction;
import com.seldavel.music2.phrase.Arpeggiation;

public final class ArpeggiationEdit extends UndoableAction {
   public final SongEditor editor;
   public final Arpeggiation arpeggiation;
   public Arpeggiation previousArpeggiation;

   public ArpeggiationEdit(String name, SongEditor editor, Arpeggiation arpeggiation) {
      super(name);
      this.editor = editor;
      this.arpeggiation = arpeggiation;
      this.previousArpeggiation = Arpeggiation.defaultInstance;
   }

   @Override
   public void execute() {
      // Captured at execute rather than at construction, so undo restores what was current when
      // the edit ran. Before execute it holds Arpeggiation.defaultInstance.
      this.previousArpeggiation = this.editor.document.arpeggiation;
      this.editor.editorActions.setArpeggiation(this.arpeggiation);
   }

   @Override
   public void undo() {
      this.editor.editorActions.setArpeggiation(this.previousArpeggiation);
   }
}
