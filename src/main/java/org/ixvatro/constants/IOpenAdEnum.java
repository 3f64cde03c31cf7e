/*
 * Lets enum constants give the string used for them in server data.
 */
package org.ixvatro.constants;

/**
 * An enum constant with a wire string.
 */
public interface IOpenAdEnum {
    String getValue();
}
