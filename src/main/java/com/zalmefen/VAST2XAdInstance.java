/*
 * Keeps the VAST object passed to its constructor in a private field.
 */
package com.zalmefen;

import net.weltetix.vast.VAST;

public class VAST2XAdInstance {

	private VAST mVAST;

	public VAST2XAdInstance(VAST vast) {
		this.mVAST = vast;
	}
}
