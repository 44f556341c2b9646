/*
 * Zero-argument function that wraps a chord formula's interval list in a new IntervalTable on
 * every invoke, so each caller gets a fresh table.
 */
package alvivio;

import com.seldavel.music2.chord.ChordFormula;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import music.interval.IntervalTable;

public final class ChordFormulaSupplier extends Lambda implements Function0 {
    public final ChordFormula formula;

    public ChordFormulaSupplier(ChordFormula chordFormula) {
        super(0);
        this.formula = chordFormula;
    }

    @Override
    public final Object invoke() {
        // A new table is built on each call; nothing is cached between calls.
        return new IntervalTable(this.formula.formula);
    }
}
