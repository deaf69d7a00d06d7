/*
 * Eases quadratically from b at t=0 to b+c at t=4, truncated to int.
 */
package com.sysabex.akademim.swipe;

class AnimationUtil {

	public static int quadraticOutEase(float t, float b, float c) {
		return (int) (-c * (t /= 4f) * (t - 2f) + b);
	}

}
