/*
 * Pair of two final, possibly null fields, with value-based equals and hashCode so that equal
 * pairs hash alike.
 */
package be.altara.biogazelle.qbaseplus.semantics.calculate.util;

public class Pair<A,B> {

   final public A a;
   final public B b;


   public Pair(A _a, B _b) {

      this.a = _a;
      this.b = _b;
   }


   @Override
   public int hashCode() {
      // A null component adds nothing, so Pair(x, null) and Pair(null, x) share a hash of 31 +
      // x.hashCode() yet are unequal.
      int result = 1;
      if (a != null) {
         result = 31 * result + a.hashCode();
      }
      if (b != null) {
         result = 31 * result + b.hashCode();
      }
      return result;
   }


   @Override
   public boolean equals(Object obj) {
      if (obj instanceof Pair<?, ?>) {
         @SuppressWarnings("unchecked")
         final Pair<A,B> p = (Pair<A,B>)obj;
         // The cast is unchecked, so component types are never compared; the overload below
         // decides through equals on each side.
         return equals(p);
      }
      return false;
   }


   public boolean equals(Pair<A,B> p) {
      // Called directly, p must not be null; equals(Object) filters null out through instanceof.
      if (a == null) {
         if (b == null) {
            return (p.a == null) && (p.b == null);
         }
         else {
            return (p.a == null) && b.equals(p.b);
         }
      }
      else {
         if (b == null) {
            return (p.b == null) && a.equals(p.a);
         }
         else {
            return a.equals(p.a) && b.equals(p.b);
         }
      }

   }

}
