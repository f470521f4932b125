/*
 * Maps integer ad-size codes to pixel widths and heights, and picks a banner size from the screen
 * width in ScreenInfo. The codes are not contiguous, so every lookup is a switch, not an array
 * index. Poster codes are kept apart by normalizePosterSize, which coerces any other code to a
 * poster.
 */
package com.jallatix.android;

public final class JallaTixAdSize {
	
	public static final int Size_480X40 = 1;
	public static final int Size_320X270 = 2;
	public static final int Size_320X48 = 3;
	public static final int Size_748X110 = 4;
	public static final int Size_480X64 = 7;
	public static final int Size_540X80 = 8;
	public static final int Size_480X72 = 9;
	public static final int Size_48X48 = 15;
	public static final int Poster_480X800 = 20;
	public static final int Poster_480X480 = 21;
	public static final int Poster_320X320 = 22;
	public static final int Size_No_Banner = 25;

	/**
	 * Returns a poster code unchanged; any other code, banners included, falls back to
	 * Poster_320X320.
	 */
	static int normalizePosterSize(int adSize) {
		switch(adSize) {
		case JallaTixAdSize.Poster_480X800:
		case JallaTixAdSize.Poster_480X480:
		case JallaTixAdSize.Poster_320X320:
			return adSize;
		default:
			return JallaTixAdSize.Poster_320X320; 
		}
	}
	
	/**
	 * Unknown codes give 0, so callers cannot tell an unknown size from a missing one by width
	 * alone.
	 */
	static int getSizeWidth(int adSize) {
		int result = 0;
		
		switch(adSize) {
		case Size_480X40:
			result = 480; break;
		case Size_320X270:
			result = 320; break;	
		case Size_320X48:
			result = 320; break;	
		case Size_748X110:
			result = 748; break;
		case Size_480X64:
			result = 480; break;
		case Size_540X80:
			result = 540; break;
		case Size_480X72:
			result = 480; break;	
		case Poster_480X800:
			result = 480; break;
		case Poster_480X480:
			result = 480; break;
		case Poster_320X320:
			result = 320; break;	
		case Size_48X48:
			result = 48; break;
		// The no-banner code maps to 1x1 rather than 0x0, unlike an unknown code.
		case Size_No_Banner:
			result = 1; break;
		}
		
		return result;
	}	
	
	/**
	 * Mirrors getSizeWidth case for case; keep the two switches in step when adding a code.
	 */
	static int getSizeHeight(int adSize) {
		int result = 0;
		
		switch(adSize) {
		case Size_480X40:
			result = 40; break;
		case Size_320X270:
			result = 270; break;	
		case Size_320X48:
			result = 48; break;	
		case Size_748X110:
			result = 110; break;
		case Size_480X64:
			result = 64; break;
		case Size_540X80:
			result = 80; break;
		case Size_480X72:
			result = 72; break;	
		case Poster_480X800:
			result = 800; break;
		case Poster_480X480:
			result = 480; break;
		case Poster_320X320:
			result = 320; break;	
		case Size_48X48:
			result = 48; break;
		case Size_No_Banner:
			result = 1; break;
		}
		
		return result;
	}	
	
	/**
	 * Picks the widest of four banners that still fits the screen, measuring the leftover width.
	 * Example: width 600 gives 280 for 320X48, 120 for 480X72, 60 for 540X80, and -148 for
	 * 748X110, which is skipped, so 540X80 wins. Below 320 no candidate fits, yet 320X48 is still
	 * returned, because the first distance is never checked for being negative.
	 */
	static int chooseBannerSize() {
		int minSuggest = Size_320X48;
		int minDistance = ScreenInfo.width-JallaTixAdSize.getSizeWidth(JallaTixAdSize.Size_320X48);
		int dis = ScreenInfo.width-JallaTixAdSize.getSizeWidth(JallaTixAdSize.Size_480X72);
		if (dis >= 0) {
			if (minDistance > dis) {
				minSuggest = JallaTixAdSize.Size_480X72;
				minDistance = dis;
			}
		}
		dis = ScreenInfo.width-JallaTixAdSize.getSizeWidth(JallaTixAdSize.Size_540X80);
		if (dis >= 0) {
			if (minDistance > dis) {
				minSuggest = JallaTixAdSize.Size_540X80;
				minDistance = dis;
			}
		}
		dis = ScreenInfo.width-JallaTixAdSize.getSizeWidth(JallaTixAdSize.Size_748X110);
		if (dis >= 0) {
			if (minDistance > dis) {
				minSuggest = JallaTixAdSize.Size_748X110;
				minDistance = dis;
			}
		}
		
		return minSuggest;		
	}
	
}
