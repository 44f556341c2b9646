/*
 * A zero-argument function that computes the ChordSignature of the chord formula it was built
 * with, by calling ChordSignatureFactory.fromFormula, and returns it as an Object.
 */
package alvivio;

import com.seldavel.music2.chord.ChordFormula;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ChordSignatureProvider extends Lambda implements Function0 {
   public final ChordFormula formula;
   public ChordSignatureProvider(ChordFormula formula){
      super(0);
      this.formula = formula;
   }
   @Override
   public final Object invoke() {
      ChordSignature.ChordSignatureFactory factory = ChordSignature.Companion;
      ChordFormula formula = this.formula;
      factory.getClass();
      return ChordSignature.ChordSignatureFactory.fromFormula(formula);
   }
}
