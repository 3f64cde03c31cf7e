/*
 * Keeps one lazily created instance whose method maps a data length to a maximum ad count by
 * thresholds.
 */
package com.zalmefen.ad.cfg;

public class XAdSDKConf {
    // The single instance
	
    private static XAdSDKConf theInstance = null;

    public static XAdSDKConf getInstance() {
        if (theInstance == null)
            theInstance = new XAdSDKConf();
        return theInstance;
    }
    
    private XAdSDKConf() {
    }
    
    public int calculateAcceptableMaxAdNum(int dataLen) {    	
    	// Bounds are strict: 2048 yields 100, 2049 yields 200.
    	return dataLen > 2048 ? 200 
    			: dataLen > 1536 ? 100
    			: dataLen > 1024 ? 75
    			: dataLen > 512 ? 50
    			: dataLen > 256 ? 10
    			: 0;
    }
}
