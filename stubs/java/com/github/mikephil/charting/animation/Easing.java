// Stand-in for MPAndroidChart's Easing: names the easing curves an animation call may ask for.
package com.github.mikephil.charting.animation;

public class Easing {

	/** 动画曲线；这里的动画只是重画，名字照收 */
	public enum EasingOption {
		EaseInOutQuad
	}
}
