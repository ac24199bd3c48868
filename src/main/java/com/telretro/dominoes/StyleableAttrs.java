package com.telretro.dominoes;

/**
 * The attribute ids that custom views read from their layouts, as aapt lists them in R.styleable.
 */
public final class StyleableAttrs
{
	/**
	 * ShinyTextView's attributes; index 1 is the outline flag.
	 */
	public static final int[] shinyTextView = R.styleable.ShinyTextView;
}
