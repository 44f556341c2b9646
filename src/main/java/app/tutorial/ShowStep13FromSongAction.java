/*
 * Another route to the closing step, built from a song controller that it stores as its presenter:
 * it shows step 13 with a DismissTutorialFromSongAction as the button, which ends the tutorial
 * when pressed.
 */
package app.tutorial;

import controller.SongController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShowStep13FromSongAction extends Lambda implements Function0 {
    public final TutorialPresenter presenter;

    public ShowStep13FromSongAction(SongController presenter) {
        super(0);
        this.presenter = presenter;
    }

    @Override
    public Object invoke() {
        presenter.showStep(13, new DismissTutorialFromSongAction(presenter));
        return Unit.INSTANCE;
    }
}
