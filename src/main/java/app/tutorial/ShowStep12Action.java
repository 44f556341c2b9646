/*
 * Button action for step 8: it shows the tips step 12 and gives it a ShowStep13Action as its
 * button, so pressing that button continues to the final step.
 */
package app.tutorial;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShowStep12Action extends Lambda implements Function0 {
    public final TutorialPresenter presenter;

    public ShowStep12Action(TutorialPresenter presenter) {
        super(0);
        this.presenter = presenter;
    }

    @Override
    public Object invoke() {
        presenter.showStep(12, new ShowStep13Action(presenter));
        return Unit.INSTANCE;
    }
}
