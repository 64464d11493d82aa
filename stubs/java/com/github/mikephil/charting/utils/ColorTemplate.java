// Stand-in for MPAndroidChart's ColorTemplate: a few colour palettes (own picks) and a holo blue.
package com.github.mikephil.charting.utils;

public class ColorTemplate {

	public static final int[] COLORFUL_COLORS = {
			0xFFC0392B, 0xFFE67E22, 0xFFF1C40F, 0xFF27AE60, 0xFF2980B9 };
	public static final int[] JOYFUL_COLORS = {
			0xFFE84A5F, 0xFFFF847C, 0xFFFECEA8, 0xFF99B898, 0xFF2A9D8F };
	public static final int[] LIBERTY_COLORS = {
			0xFF264653, 0xFF287271, 0xFF8AB17D, 0xFFE9C46A, 0xFFF4A261 };
	public static final int[] MATERIAL_COLORS = {
			0xFF26A69A, 0xFF42A5F5, 0xFFFFA726, 0xFFEF5350, 0xFFAB47BC };
	public static final int[] PASTEL_COLORS = {
			0xFF8E7DBE, 0xFFA0C4FF, 0xFFB5E48C, 0xFFFFD6A5, 0xFFFFADAD };
	public static final int[] VORDIPLOM_COLORS = {
			0xFFB8E0D2, 0xFFD6EADF, 0xFFEAC4D5, 0xFF95B8D1, 0xFF809BCE };

	public static int getHoloBlue() {
		return 0xFF33B5E5;
	}
}
