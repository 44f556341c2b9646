/*
 * Dialog counterpart of DocumentBaseFragment. It lazily looks up the activity-scoped
 * DocumentViewModel and exposes the document and song editors. It also offers two ways to show the
 * dialog: under another fragment's child manager or under the editor activity's support manager.
 * Both the lookup and the display depend on the hosting activity being a DocumentEditorActivity.
 */
package app.editor;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.seldavel.suggester.android.documenteditor.DocumentEditorActivity;

import app.editor2.SongEditor;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public abstract class DocumentFragment extends androidx.fragment.app.DialogFragment {
    /**
     * Resolved on the first getViewModel call; reading it before the dialog is attached makes
     * requireActivity throw IllegalStateException.
     */
    public final Lazy viewModel$delegate;

    public DocumentFragment() {
        final class ViewModelLookup extends Lambda implements Function0 {
            public ViewModelLookup() {
                super(0);
            }

            @Override
            public final Object invoke() {
                DocumentViewModel.Companion companion = DocumentViewModel.Companion;
                // requireActivity() must return a DocumentEditorActivity here, otherwise the cast throws
                // ClassCastException.
                DocumentEditorActivity activity = (DocumentEditorActivity) DocumentFragment.this.requireActivity();
                companion.getClass();
                return DocumentViewModel.Companion.get(activity);
            }
        }
        ViewModelLookup provider = new ViewModelLookup();

        viewModel$delegate = LazyKt.lazy(provider);
    }

    public final SongEditor getDocumentModel() {
        return getViewModel().documentModel;
    }

    public final songedit.SongEditor getSongModel() {
        return getDocumentModel().songModel;
    }

    /**
     * The dialog is added to the given fragment's child manager, so it is bound to that fragment's
     * lifecycle and is removed together with it.
     */
    public final void addFragmentToChildManager(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        // Passes the given fragment's child manager, not the activity's, to show with an empty
        // string.
        FragmentManager childManager = fragment.getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childManager, "fragment.childFragmentManager");
        show(childManager, "");
    }

    /**
     * Shows the dialog at activity level, so it is not tied to the lifecycle of any other
     * fragment.
     */
    public final void addFragmentToActivityManager(DocumentEditorActivity activity) {
        FragmentManager supportManager = activity.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportManager, "activity.supportFragmentManager");
        show(supportManager, "");
    }

    public final DocumentViewModel getViewModel() {
        return (DocumentViewModel) viewModel$delegate.getValue();
    }
}
