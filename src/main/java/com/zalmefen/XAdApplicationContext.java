/*
 * Adds the IXAdApplicationContext interface to AdApplicationContext and inherits all of its
 * loading, event dispatch and lifecycle handling; the constructor passes the manager straight to
 * the parent.
 */
package com.zalmefen;

import android.widget.RelativeLayout;

import com.zalmefen.ad.interfaces.IAdManager;
import com.zalmefen.ad.interfaces.IXAdApplicationContext;

import org.ixvatro.constants.IOpenAdContants;

public class XAdApplicationContext extends AdApplicationContext implements IXAdApplicationContext {

	public XAdApplicationContext(IAdManager adManager) {
		super(adManager);
	}
	
	@Override
	public void addAdSlot(IOpenAdContants.AdSlotType type, String id, RelativeLayout.LayoutParams layout){
		
	}

}
