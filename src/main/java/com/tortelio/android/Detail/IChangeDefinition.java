/*
 * Declares a single callback fired when a video definition change completes.
 */
package com.tortelio.android.Detail;

public interface IChangeDefinition {
    void onChangeVideoDefinitionComplete();
}
