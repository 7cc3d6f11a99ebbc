/*
 * Entry holding a label and a count, both fixed at construction.
 */
package app.content;

public final class TaggedValue extends BaseEntry implements ByteSink {
   public final String label;
   public final int count;

   public TaggedValue(String name, String label, int count, String detail) {
      this.label = label;
      this.count = count;
   }
}
