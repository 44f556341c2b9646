/*
 * Final button action of the tutorial: it marks the tutorial completed in settings, detaches the
 * presenter from its song model, and then tells the presenter's callback that the tutorial has
 * finished.
 */
package app.tutorial;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DismissTutorialAction extends Lambda implements Function0 {
    public final TutorialPresenter presenter;

    public DismissTutorialAction(TutorialPresenter presenter) {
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
