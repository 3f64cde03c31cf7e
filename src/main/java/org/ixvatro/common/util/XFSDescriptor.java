/*
 * Holds a location's free and total space, with busySize computed once in the constructor, and
 * orders instances by free space, least first.
 */
package org.ixvatro.common.util;

/**
 * Describes the free and total disk space of a storage location.
 */
public class XFSDescriptor implements Comparable<XFSDescriptor> {
    public int freeSize;
    public int totalSize;
    public int busySize;

    public XFSDescriptor(final int free, final int total) {
        this.freeSize = free;
        this.totalSize = total;
        this.busySize = this.totalSize - this.freeSize;
    }

    @Override
    public int compareTo(XFSDescriptor another) {
        return freeSize - another.freeSize;
    }

    public boolean isAvailable() {
        return freeSize > 0;
    }

    public boolean isExist() {
        // Negative free space marks a location as absent even when a total is known.
        return freeSize >= 0 && totalSize > 0;
    }
}
