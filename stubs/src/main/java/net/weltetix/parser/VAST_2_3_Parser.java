/*
 * Stand-in for the VAST 2.x/3.x parser (an outside ad service library). Plain working behaviour:
 * reads the DOM that the platform XML parser built and keeps the version and the id of every
 * <Ad> element; creatives are not read (no ad is played).
 */
package net.weltetix.parser;

import net.weltetix.vast.VAST;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VAST_2_3_Parser {

	public VAST parse(Node root, String version) {
		VAST vast = new VAST(version);
		if (root instanceof Element) {
			NodeList ads = ((Element) root).getElementsByTagName("Ad");
			for (int i = 0; i < ads.getLength(); i++) {
				vast.getAdIds().add(((Element) ads.item(i)).getAttribute("id"));
			}
		}
		return vast;
	}
}
