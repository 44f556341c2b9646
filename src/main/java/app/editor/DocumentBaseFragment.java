package app.editor;

import com.seldavel.suggester.android.documenteditor.DocumentEditorActivity;

import document.DocumentModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import songedit.SongModel;

/**
 * Same document access as DocumentFragment, for fragments that take a content layout id.
 */
public abstract class DocumentBaseFragment extends androidx.fragment.app.p_2 {
    public final n8.h_2 viewModel$delegate;

    public final DocumentModel getDocumentModel() {
        return getViewModel().documentModel;
    }

    public final SongModel getSongModel() {
        return getDocumentModel().songModel;
    }

    public DocumentBaseFragment(int contentLayoutId) {
        // The id is stored before the provider is built. The no-argument constructor passes 0.
        this.a0 = contentLayoutId;
        final class ViewModelLookup extends Lambda implements Function0 {
            public ViewModelLookup() {
                super(0);
            }

            @Override
            public final Object invoke() {
                DocumentViewModel.Companion companion = DocumentViewModel.Companion;
                // q1() must return a DocumentEditorActivity or the cast throws ClassCastException.
                DocumentEditorActivity activity = (DocumentEditorActivity) DocumentBaseFragment.this.q1();
                companion.getClass();
                return DocumentViewModel.Companion.get(activity);
            }
        }
        ViewModelLookup provider = new ViewModelLookup();

        viewModel$delegate = new n8.h_2<>(provider);
    }

    public DocumentBaseFragment() {
        this(0);
    }

    public final DocumentViewModel getViewModel() {
        return (DocumentViewModel) viewModel$delegate.getValue();
    }
}
