/*
 * Always returns a new MixedTransformer for the dragged view and its parent; DraggableView calls
 * it once after inflation.
 */
package com.eltevel.pgc.draggablepanel.transformer;

import android.view.View;

/**
 * Makes the transformer the draggable view uses (the transformers' constructors are package-private).
 */
public class TransformerFactory {

    public Transformer getTransformer(View view, View parentView) {
        return new MixedTransformer(view, parentView);
    }
}
