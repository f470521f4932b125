/*
 * Callbacks for a banner ad, each with the banner: shown, failed with an error text, clicked, and
 * the opening and closing of the page that a click leads to.
 */
package com.jallatix.android;

public interface JallaTixAdBannerListener {
	public void onJallaTixBannerShow(JallaTixAdBanner adBanner);

	public void onJallaTixBannerError(JallaTixAdBanner adBanner, String msg);

	public void onJallaTixBannerClick(JallaTixAdBanner adBanner);

	public void onJallaTixBannerPopupWindow(JallaTixAdBanner adBanner);

	public void onJallaTixBannerHideWindow(JallaTixAdBanner adBanner);
}
