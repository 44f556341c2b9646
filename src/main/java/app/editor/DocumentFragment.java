package app.editor;

import androidx.fragment.app.c0_2;
import androidx.fragment.app.d0_2;

import com.seldavel.suggester.android.documenteditor.DocumentEditorActivity;

import document.DocumentModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import songedit.SongModel;

/**
 * Base for fragments that work on the editor's document. The document and song models are reached
 * through the DocumentViewModel of the hosting DocumentEditorActivity.
 */
public abstract class DocumentFragment extends androidx.fragment.app.n_2 {
    public final n8.h_2 viewModel$delegate;

    public DocumentFragment() {
        final class ViewModelLookup extends Lambda implements Function0 {
            public ViewModelLookup() {
                super(0);
            }

            @Override
            public final Object invoke() {
                DocumentViewModel.Companion companion = DocumentViewModel.Companion;
                // q1() must return a DocumentEditorActivity here, otherwise the cast throws
                // ClassCastException.
                DocumentEditorActivity activity = (DocumentEditorActivity) DocumentFragment.this.q1();
                companion.getClass();
                return DocumentViewModel.Companion.get(activity);
            }
        }
        ViewModelLookup provider = new ViewModelLookup();

        // The constructor only builds the provider and does not touch the activity.
        viewModel$delegate = new n8.h_2<>(provider);
    }

    public final DocumentModel getDocumentModel() {
        return getViewModel().documentModel;
    }

    public final SongModel getSongModel() {
        return getDocumentModel().songModel;
    }

    public final void addFragmentToChildManager(androidx.fragment.app.p_2 fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        // Passes the given fragment's child manager, not the activity's, to C1 with an empty
        // string.
        c0_2 childManager = fragment.O0();
        Intrinsics.checkNotNullExpressionValue(childManager, "fragment.childFragmentManager");
        C1(childManager, "");
    }

    public final void addFragmentToActivityManager(DocumentEditorActivity activity) {
        d0_2 supportManager = activity.l();
        Intrinsics.checkNotNullExpressionValue(supportManager, "activity.supportFragmentManager");
        C1(supportManager, "");
    }

    public final DocumentViewModel getViewModel() {
        return (DocumentViewModel) viewModel$delegate.getValue();
    }
}
