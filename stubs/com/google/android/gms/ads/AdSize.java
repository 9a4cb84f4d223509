/* Stand-in for Google Mobile Ads' AdSize, which can't be had here: the one size the app uses, in dp. */
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50, "BANNER");

	final int width;
	final int height;
	private final String name;

	private AdSize(int width, int height, String name) {
		this.width = width;
		this.height = height;
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
