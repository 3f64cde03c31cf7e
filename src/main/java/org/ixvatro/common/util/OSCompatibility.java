/*
 * Thin wrapper that returns the given Display's current rotation.
 */
package org.ixvatro.common.util;

import android.view.Display;

public class OSCompatibility {

    /**
     * The display's rotation, one of the Surface.ROTATION_* values.
     */
    public static int getRotation(Display display) {
        return display.getRotation();
    }
}
