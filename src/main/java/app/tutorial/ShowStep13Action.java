/*
 * Button action for step 12: it shows the closing step 13 and gives it a DismissTutorialAction, so
 * that step's button ends the tutorial and notifies the callback.
 */
package app.tutorial;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShowStep13Action extends Lambda implements Function0 {
    public final TutorialPresenter presenter;

    public ShowStep13Action(TutorialPresenter presenter) {
        super(0);
        this.presenter = presenter;
    }

    @Override
    public Object invoke() {
        presenter.showStep(13, new DismissTutorialAction(presenter));
        return Unit.INSTANCE;
    }
}
