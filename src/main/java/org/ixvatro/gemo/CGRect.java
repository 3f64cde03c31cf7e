/*
 * Holds a rectangle as an origin point plus a size, and both can be replaced through setters.
 */
package org.ixvatro.gemo;

public class CGRect {

    private CGPoint origin;
    private CGSize size;

    /**
     * Stores the given references as they are, without null checks or copying.
     */
    public CGRect(CGPoint origin, CGSize size) {
        this.setOrigin(origin);
        this.setSize(size);
    }

    public CGPoint getOrigin() {
        return origin;
    }

    public CGSize getSize() {
        return size;
    }

    public void setOrigin(CGPoint origin) {
        this.origin = origin;
    }

    public void setSize(CGSize size) {
        this.size = size;
    }
}
