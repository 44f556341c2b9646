/*
 * Base fragment for the document editor screens. A lazy delegate finds the DocumentViewModel
 * shared by the hosting DocumentEditorActivity on first use, and the getters read the document
 * editor and its song editor through it.
 */
package app.editor;

import com.seldavel.suggester.android.documenteditor.DocumentEditorActivity;

import app.editor2.SongEditor;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public abstract class DocumentBaseFragment extends androidx.fragment.app.Fragment {
    /**
     * Holds the lazily computed view model. The lookup runs on the first getViewModel call, so the
     * fragment must be attached by then or requireActivity throws IllegalStateException.
     */
    public final Lazy viewModel$delegate;

    public final SongEditor getDocumentModel() {
        return getViewModel().documentModel;
    }

    public final songedit.SongEditor getSongModel() {
        return getDocumentModel().songModel;
    }

    public DocumentBaseFragment(int contentLayoutId) {
        super(contentLayoutId);
        final class ViewModelLookup extends Lambda implements Function0 {
            public ViewModelLookup() {
                super(0);
            }

            @Override
            public final Object invoke() {
                DocumentViewModel.Companion companion = DocumentViewModel.Companion;
                // requireActivity() must return a DocumentEditorActivity or the cast throws ClassCastException.
                DocumentEditorActivity activity = (DocumentEditorActivity) DocumentBaseFragment.this.requireActivity();
                companion.getClass();
                return DocumentViewModel.Companion.get(activity);
            }
        }
        ViewModelLookup provider = new ViewModelLookup();

        viewModel$delegate = LazyKt.lazy(provider);
    }

    public DocumentBaseFragment() {
        // A layout id of 0 gives the Fragment no content layout, so onCreateView inflates nothing
        // unless a subclass overrides it.
        this(0);
    }

    public final DocumentViewModel getViewModel() {
        return (DocumentViewModel) viewModel$delegate.getValue();
    }
}
