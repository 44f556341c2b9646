/*
 * Button action for step 6: it shows the chord-adding step 7 with a null button action, and
 * onItemsChanged then advances once chords are added.
 */
package app.tutorial;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShowStep7Action extends Lambda implements Function0 {
    public final TutorialPresenter presenter;

    public ShowStep7Action(TutorialPresenter presenter) {
        super(0);
        this.presenter = presenter;
    }

    @Override
    public Object invoke() {
        presenter.showStep(7, null);
        return Unit.INSTANCE;
    }
}
