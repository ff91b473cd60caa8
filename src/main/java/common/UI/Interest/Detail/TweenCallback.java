/*
 * Callbacks a tween fires when it starts, finishes and changes value.
 */
package common.UI.Interest.Detail;

interface TweenCallback {

	void onTweenStarted();
	void onTweenFinished();
	void onTweenValueChanged(float progress, float value);
}
