/*
 * Immutable message wrapping a list of elements, copied on construction through
 * Checks.immutableCopy, plus unknown fields. Equality compares both parts, and the hash is cached
 * with 0 meaning not yet computed.
 */
package app.content;

import internal.Checks;

import java.util.List;

public final class StringList extends ProtoMessage {
   public final List elements;

   static {
      new ModelCodec(3, 2, StringList.class);
   }

   public StringList(MutableList elements, UnknownFieldSet unknownFields) {
      super(unknownFields);
      this.elements = Checks.immutableCopy("elements", elements);
   }

   @Override
   public final boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof StringList)) {
         return false;
      } else {
         StringList list = (StringList)other;
         return this.unknownFields().equals(list.unknownFields()) && this.elements.equals(list.elements);
      }
   }

   @Override
   public final int hashCode() {
      int hash = this.cachedHashCode;
      if(hash == 0) {
         hash = this.unknownFields().hashCode();
         hash = this.elements.hashCode() + hash * 37;
         this.cachedHashCode = hash;
      }

      return hash;
   }

   @Override
   public final String toString() {
      // The builder gets ", elements=..." only for a non-empty list; replacing its first two
      // characters gives StringList{elements=[a, b]}, while an empty list gives StringList{}.
      StringBuilder builder = new StringBuilder();
      List elements = this.elements;
      if(!elements.isEmpty()) {
         builder.append(", elements=");
         builder.append(elements);
      }

      builder.replace(0, 2, "StringList{");
      builder.append('}');
      return builder.toString();
   }
}
