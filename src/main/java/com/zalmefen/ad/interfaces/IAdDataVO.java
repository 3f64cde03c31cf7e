/*
 * Read-only view of one ad's data: its API framework, the HTML5 asset URL and inline content, and
 * the video URL with its duration.
 */
package com.zalmefen.ad.interfaces;

import org.ixvatro.constants.IOpenAdContants;

/**
 * The ad data read from the ad server answer.
 */
public interface IAdDataVO {
	public IOpenAdContants.ApiFramework getApiFramework();

	public String getHTML5AdAssetURL();

	public String getHTML5AdContent();

	public String getVideoAdAssetURL();

	public double getVideoAdDuration();
}
