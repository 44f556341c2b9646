/*
 * An immutable time mark holding a single long reading. Two marks are equal exactly when their
 * readings match, and the hash is derived from that reading.
 */
package app.time;

import app.time.e_2;

public final class ValueTimeMark implements e_2 {
   public final long reading;

   public ValueTimeMark(long reading) {
      this.reading = reading;
   }

   @Override
   public boolean equals(Object other) {
      return other instanceof ValueTimeMark && this.reading == ((ValueTimeMark)other).reading;
   }

   @Override
   public int hashCode() {
      return Long.hashCode(this.reading);
   }

   @Override
   public String toString() {
      return "ValueTimeMark(reading=" + this.reading + ')';
   }
}
