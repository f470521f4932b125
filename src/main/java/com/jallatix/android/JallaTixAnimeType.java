/*
 * Constant codes for ad display animation: random, top to bottom, left to right, or fade.
 */
package com.jallatix.android;

public final class JallaTixAnimeType {
	/**
	 * 随机
	 */
	public final static int Anime_Random = 1;

	/**
	 * 从上向下
	 */
	public final static int Anime_TopToBottom = 0x42;

	/**
	 * 从左向右
	 */
	public final static int Anime_LeftToRight = 0x43;

	/**
	 * 渐变
	 */
	public final static int Anime_Fade = 0x44;
}
