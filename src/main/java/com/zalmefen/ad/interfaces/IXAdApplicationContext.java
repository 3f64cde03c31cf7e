/*
 * Extends the ad application context with one method taking a slot type, id and layout parameters.
 */
package com.zalmefen.ad.interfaces;

import android.widget.RelativeLayout;

import org.ixvatro.constants.IOpenAdContants;

public interface IXAdApplicationContext extends IAdApplicationContext {
	public void addAdSlot(IOpenAdContants.AdSlotType type, String slotId, RelativeLayout.LayoutParams params);	
}
