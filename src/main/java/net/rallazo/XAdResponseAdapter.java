/*
 * Wraps a VAST object supplied at construction in a protected field that subclasses can read.
 */
package net.rallazo;

import com.zalmefen.vo.XNativeAdResponse;

import net.weltetix.vast.VAST;

public class XAdResponseAdapter {
	protected VAST mVast;
	
	public XAdResponseAdapter(VAST vast){
		this.mVast = vast;
	}
	
	
	public XNativeAdResponse convert(){
		return null;
	}
}
