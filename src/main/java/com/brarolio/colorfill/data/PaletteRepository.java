/*
 * Maps a palette view id to one of eight fixed colour sets of eight ARGB ints each, held as static
 * constants that every caller shares; any id not listed gives the sky set.
 */
package com.brarolio.colorfill.data;

import com.brarolio.colorfill.R;

/**
 * The colour sets of the palette picker, one per palette radio id.
 */
public class PaletteRepository {

	/** One colour set; a colour button shows colors[index]. */
	public static class PaletteColor {
		/**
		 * The array is the one passed in, not copied, and the sets are static, so writing into it
		 * changes that palette for every caller.
		 */
		public final int[] colors;

		public PaletteColor(int... colors) {
			this.colors = colors;
		}
	}

	/**
	 * Every set holds exactly eight colours, so a colour button index from 0 to 7 is valid for any
	 * palette; an index of 8 or more is past the end.
	 */
	private static final PaletteColor DARK_NIGHT = new PaletteColor(0xff0b1c3d, 0xff1f2f5c, 0xff34477e,
			0xff4b3f72, 0xff2b2d42, 0xff5c6784, 0xff8d99ae, 0xffedf2f4);
	private static final PaletteColor SKY = new PaletteColor(0xff03a9f4, 0xff4fc3f7, 0xff81d4fa,
			0xffb3e5fc, 0xff0288d1, 0xff01579b, 0xffe1f5fe, 0xffffffff);
	private static final PaletteColor PASTEL = new PaletteColor(0xffffd1dc, 0xffffe4b5, 0xfffffacd,
			0xffd0f0c0, 0xffb0e0e6, 0xffe6e6fa, 0xffffdab9, 0xfff5f5dc);
	private static final PaletteColor GARDEN = new PaletteColor(0xff2e7d32, 0xff66bb6a, 0xffa5d6a7,
			0xffffeb3b, 0xffff9800, 0xffe91e63, 0xff8d6e63, 0xff795548);
	private static final PaletteColor CANDY = new PaletteColor(0xffff80ab, 0xffea80fc, 0xff8c9eff,
			0xff80d8ff, 0xffa7ffeb, 0xffccff90, 0xffffff8d, 0xffffd180);
	private static final PaletteColor HOT_PINK = new PaletteColor(0xffff1493, 0xffff69b4, 0xffffb6c1,
			0xffc71585, 0xffdb7093, 0xffff007f, 0xfffc8eac, 0xfff8bbd0);
	private static final PaletteColor CHOCOLATE = new PaletteColor(0xff3e2723, 0xff4e342e, 0xff5d4037,
			0xff6d4c41, 0xff795548, 0xff8d6e63, 0xffa1887f, 0xffd7ccc8);
	private static final PaletteColor POP_ART = new PaletteColor(0xffff0000, 0xffffff00, 0xff0000ff,
			0xff00ff00, 0xffff00ff, 0xff00ffff, 0xffff8000, 0xff000000);

	/** The colour set of a palette radio id (R.id.dark_night ... R.id.pop_art); sky otherwise. */
	public static PaletteColor getPalette(int paletteViewId) {
		// Ids are compared one by one in a plain if chain; the first match wins.
		if (paletteViewId == R.id.dark_night) return DARK_NIGHT;
		if (paletteViewId == R.id.pastel) return PASTEL;
		if (paletteViewId == R.id.garden) return GARDEN;
		if (paletteViewId == R.id.candy) return CANDY;
		if (paletteViewId == R.id.hot_pink) return HOT_PINK;
		if (paletteViewId == R.id.chocolate) return CHOCOLATE;
		if (paletteViewId == R.id.pop_art) return POP_ART;
		// SKY has no branch of its own: it is what every unlisted id, including 0, returns.
		return SKY;
	}
}
