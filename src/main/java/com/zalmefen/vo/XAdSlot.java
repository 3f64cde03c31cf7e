/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.zalmefen.vo;

public class XAdSlot {

}
