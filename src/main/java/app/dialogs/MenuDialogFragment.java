package app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentContainerView;

import app.editor.DocumentFragment;
import app.triggerlist.TriggerListFragment;

/**
 * The "MIDI Triggers" dialog of the document editor: it hosts the trigger list.
 */
public final class MenuDialogFragment extends DocumentFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentContainerView containerView = new FragmentContainerView(requireContext());
        containerView.setId(android.R.id.list);
        return containerView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getChildFragmentManager().getFragments().isEmpty()) {
            getChildFragmentManager().beginTransaction().add(view.getId(), new TriggerListFragment()).commit();
        }
    }

    // Fills the screen, as the editor's other list dialogs do, so the toolbar title and the list have room.
    @Override
    public final void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(-1, -1);
        }
    }

    public final void showIn(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), null);
    }
}
