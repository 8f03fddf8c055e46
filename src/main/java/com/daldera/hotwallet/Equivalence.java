/*
 * Defines pluggable equality and hashing. The final equivalent and hash methods handle null and
 * same-reference cases, then defer to subclass hooks; two serializable singletons cover
 * equals-based and reference-based comparison.
 */
package com.daldera.hotwallet;

import java.io.Serializable;

/**
 * 判断两个实例是否等价。
 */
public abstract class Equivalence<T> {
    protected Equivalence() {
    }

    /**
     * 返回用 equals 判断相等的等价关系，可序列化。
     */
    public static Equivalence<Object> equalsEquivalence() {
        return Equals.INSTANCE;
    }

    /**
     * 返回按对象引用判断相等的等价关系，可序列化。
     */
    public static Equivalence<Object> identityEquivalence() {
        return Identity.INSTANCE;
    }

    /**
     * Same reference, including both null, is equivalent and exactly one null is not, so only two
     * distinct non-null values reach doEquivalent.
     */
    public final boolean equivalent(T a, T b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        return doEquivalent(a, b);
    }

    protected abstract boolean doEquivalent(T a, T b);

    /**
     * 返回 t 的哈希值，t 为 null 时返回 0。
     */
    public final int hash(T t) {
        if (t == null) {
            return 0;
        }
        return doHash(t);
    }

    protected abstract int doHash(T t);

    static final class Equals extends Equivalence<Object> implements Serializable {

        static final Equals INSTANCE = new Equals();
        private static final long serialVersionUID = 1;

        /**
         * Returns the singleton on deserialization so INSTANCE stays the only Equals object.
         */
        private Object readResolve() {
            return INSTANCE;
        }

        @Override
        protected boolean doEquivalent(Object a, Object b) {
            return a.equals(b);
        }

        @Override
        public int doHash(Object o) {
            return o.hashCode();
        }
    }

    static final class Identity extends Equivalence<Object> implements Serializable {

        static final Identity INSTANCE = new Identity();
        private static final long serialVersionUID = 1;

        private Object readResolve() {
            return INSTANCE;
        }

        /**
         * Reached only for two different non-null references, so returning false gives pure
         * reference equality.
         */
        @Override
        protected boolean doEquivalent(Object a, Object b) {
            return false;
        }

        /**
         * Uses the identity hash so it agrees with reference equality even when hashCode is
         * overridden.
         */
        @Override
        protected int doHash(Object o) {
            return System.identityHashCode(o);
        }
    }
}
