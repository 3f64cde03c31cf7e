/*
 * Pairs canMerge2, a test against another instance, with merge, which takes over that instance's
 * data.
 */
package org.ixvatro.common.interfaces;

/**
 * Something that can take over the data of another instance of the same kind.
 */
public interface Mergeable<T> {
    boolean canMerge2(T another);

    void merge(T another);
}
