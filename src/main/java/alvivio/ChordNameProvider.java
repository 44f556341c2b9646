/*
 * A zero-argument function that names the chord formula it was built with: it passes that formula
 * to ChordFormulaNamer.fromFormula and returns the resulting ChordFormulaName.
 */
package alvivio;

import com.seldavel.music2.chord.ChordFormula;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ChordNameProvider extends Lambda implements Function0 {
   public final ChordFormula formula;
   public ChordNameProvider(ChordFormula formula){
      super(0);
      this.formula = formula;
   }
   @Override
   public final Object invoke() {
      ChordFormulaName.ChordFormulaNamer namer = ChordFormulaName.Companion;
      ChordFormula formula = this.formula;
      namer.getClass();
      return ChordFormulaName.ChordFormulaNamer.fromFormula(formula);
   }
}
