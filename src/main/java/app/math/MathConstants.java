/*
 * Holds LN2, the natural logarithm of two, computed once when the class loads.
 */
package app.math;

public final class MathConstants {
   public static final double LN2 = Math.log(2.0D);

   static {
      Math.sqrt(Math.sqrt(Math.ulp(1.0D)));
   }
}
