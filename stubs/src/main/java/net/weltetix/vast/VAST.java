/*
 * Stand-in for the VAST document model (an outside ad service library). Plain working behaviour:
 * holds the document's version and the ids of its Ad elements as read by the parser.
 */
package net.weltetix.vast;

import java.util.ArrayList;
import java.util.List;

public class VAST {
	private final String version;
	private final List<String> adIds = new ArrayList<String>();

	public VAST(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}

	public List<String> getAdIds() {
		return adIds;
	}
}
