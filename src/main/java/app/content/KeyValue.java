/*
 * Immutable message pairing a string name with a Long value plus unknown fields, with ADAPTER as
 * its codec. Equality and hashing cover all three parts and dereference name and value, so neither
 * may be null.
 */
package app.content;

import app.helpers.BuilderUtils;

public final class KeyValue extends ProtoMessage {
   public static final ModelCodec ADAPTER = new ModelCodec(3, 3, KeyValue.class);
   public final String name;
   public final Long value;

   public KeyValue(String name, Long value, UnknownFieldSet unknownFields) {
      super(unknownFields);
      this.name = name;
      this.value = value;
   }

   @Override
   public final boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof KeyValue)) {
         return false;
      } else {
         KeyValue keyValue = (KeyValue)other;
         return this.unknownFields().equals(keyValue.unknownFields()) && this.name.equals(keyValue.name) && this.value.equals(keyValue.value);
      }
   }

   @Override
   public final int hashCode() {
      int hash = this.cachedHashCode;
      // 0 marks the hash as not yet computed, so a true hash of 0 is recomputed on every call.
      if(hash == 0) {
         hash = this.unknownFields().hashCode();
         hash = this.value.hashCode() + BuilderUtils.combineHashWithString(hash * 37, 37, this.name);
         this.cachedHashCode = hash;
      }

      return hash;
   }

   @Override
   public final String toString() {
      // The builder starts with ", name=" and its first two characters are replaced, so name "a"
      // and value 5 give EventValue{name=a, value=5}.
      return BuilderUtils.newBuilderFrom(", name=").append(this.name).append(", value=").append(this.value).replace(0, 2, "EventValue{").append('}').toString();
   }
}
