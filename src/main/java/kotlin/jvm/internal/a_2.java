/*
 * Base for callable references that holds the bound receiver, owning class, name, signature, arity
 * and flags, and derives equality, hashing and text from them. isTopLevel is set false by the only
 * constructor and is private final, so getOwner always returns a class reference from H_2.a, or
 * null when owner is null. equals and hashCode both use all seven fields, treating receiver and
 * owner as possibly null.
 */
package kotlin.jvm.internal;

import app.helpers.BuilderUtils;

import java.io.Serializable;

import kotlin.reflect.KDeclarationContainer;

public abstract class a_2 implements m_2, Serializable {
    protected final Object receiver;
    private final Class owner;
    private final String name;
    private final String signature;
    private final boolean isTopLevel;
    private final int arity;
    private final int flags;

    public a_2(int i, Object obj, Class cls, String str, String str2, int i2) {
        this.receiver = obj;
        this.owner = cls;
        this.name = str;
        this.signature = str2;
        this.isTopLevel = false;
        this.arity = i;
        // The lowest bit of i2 is dropped: 5 is stored as 2, and 1 as 0.
        this.flags = i2 >> 1;
    }

    @Override // kotlin.jvm.internal.m_2
    public int getArity() {
        return this.arity;
    }

    public KDeclarationContainer getOwner() {
        Class cls = this.owner;
        if (cls == null) {
            return null;
        }
        return this.isTopLevel ? new PackageReference(cls, "") : H_2.a(cls);
    }

    @Override // java.lang.Object
    public String toString() {
        // The text comes from the runtime class's first generic interface; see I_2.a for how the
        // prefix is trimmed.
        return I_2.a(this);
    }

    @Override // java.lang.Object
    public int hashCode() {
        Object obj = this.receiver;
        int hash = (obj != null ? obj.hashCode() : 0) * 31;
        Class cls = this.owner;
        // Combines the fields in 31-based steps: receiver, owner, name, signature, the
        // Boolean.hashCode constants 1231 and 1237 for isTopLevel, then arity and flags.
        return ((BuilderUtils.combineHashWithString(BuilderUtils.combineHashWithString((hash + (cls != null ? cls.hashCode() : 0)) * 31, 31, this.name), 31, this.signature) + (this.isTopLevel ? 1231 : 1237)) * 31 + this.arity) * 31 + this.flags;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof a_2)) {
            return false;
        }
        a_2 callableReference = (a_2) obj;
        // Name and signature are compared with equals, so they must be non-null. Receiver and
        // owner go through areEqual, which allows null. Subclass type is not compared, so
        // instances of any two a_2 subclasses with matching fields are equal.
        return this.isTopLevel == callableReference.isTopLevel && this.arity == callableReference.arity && this.flags == callableReference.flags && Intrinsics.areEqual(this.receiver, callableReference.receiver) && Intrinsics.areEqual(this.owner, callableReference.owner) && this.name.equals(callableReference.name) && this.signature.equals(callableReference.signature);
    }
}
