/*
 * Mutable integer point with public x and y.
 */
package org.ixvatro.gemo;

public class CGPoint {

    public int x;
    public int y;

    public CGPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
