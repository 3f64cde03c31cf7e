/*
 * Stand-in for the VAST parser interface (an outside ad service library). Plain working behaviour:
 * turns VAST XML text into a VAST object.
 */
package net.weltetix.parser;

import net.weltetix.vast.VAST;

public interface IVASTParser {
	VAST parse(String inputxml);
}
