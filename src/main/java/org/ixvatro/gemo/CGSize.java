/*
 * Immutable integer width and height.
 */
package org.ixvatro.gemo;

public class CGSize {

    private int width;
    private int height;

    public CGSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
