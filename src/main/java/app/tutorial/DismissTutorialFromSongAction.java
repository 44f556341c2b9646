/*
 * Performs the same dismissal as DismissTutorialAction, queued behind step 13 when that step is
 * reached from a song controller: it marks the tutorial completed, clears the song model so the
 * presenter stops listening, then fires onComplete.
 */
package app.tutorial;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DismissTutorialFromSongAction extends Lambda implements Function0 {
    public final TutorialPresenter presenter;

    public DismissTutorialFromSongAction(TutorialPresenter presenter) {
        super(0);
        this.presenter = presenter;
    }

    @Override
    public Object invoke() {
        presenter.settings.markTutorialCompleted();
        presenter.setSongModel(null);
        presenter.callback.onComplete();
        return Unit.INSTANCE;
    }
}
