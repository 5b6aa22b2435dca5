/*
 * Lazy, read-only view that applies a transformer to each element of another sequence as it is
 * iterated. Each call to iterator opens a fresh source iterator, so the transform runs again on
 * every pass and no result is stored.
 */
package unnamed;

import java.util.Iterator;

public final class TransformingSequence<T, R> implements ItemSequence<R> {
   private final ItemSequence<T> sequence;
   private final Transformer<T, R> transformer;

   @SuppressWarnings("unchecked")
   public TransformingSequence(ItemSequence<? extends T> sequence, Transformer<? super T, ? extends R> transformer) {
      NullChecks.checkNotNull(sequence, "sequence");
      NullChecks.checkNotNull(transformer, "transformer");
      // The wildcard bounds only allow reading T values out of the source and passing T values
      // into the transformer, which is what these casts rely on.
      this.sequence = (ItemSequence<T>) sequence;
      this.transformer = (Transformer<T, R>) transformer;
   }

   @Override
   public Iterator<R> iterator() {
      return new Iterator<R>() {
         // Created once per iterator, so two iterations of the same sequence advance
         // independently.
         private final Iterator<T> sourceIterator = sequence.iterator();

         @Override
         public R next() {
            return transformer.transform(this.sourceIterator.next());
         }

         @Override
         public boolean hasNext() {
            return this.sourceIterator.hasNext();
         }

         @Override
         public void remove() {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
         }
      };
   }

}
