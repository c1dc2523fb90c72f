/*
 * Maps vertical two-finger shoves to ArActivity.alpha, adding each step's midpoint Y change and
 * clamping the result to 0..255.
 */
package app.facee.ar;

import dalladex.com.facee.ArCamera.ArActivity;

public final class OpacityListener extends ShoveListener {
	public final ArActivity activity;

	public OpacityListener(ArActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onShove(ShoveDetector detector) {
		float currentY = detector.currentMidY;
		float previousY = detector.previousMidY;

		float translationY = currentY - previousY;

		ArActivity self = activity;
		self.alpha += translationY;
		int alpha = self.alpha;

		// For example, alpha 250 plus a 12 px drop gives 262, which is stored as 255.
		if (alpha > 255) {
			alpha = 255;
		}
		else if (alpha < 0) {
			alpha = 0;
		}

		activity.alpha = alpha;
	}
}
