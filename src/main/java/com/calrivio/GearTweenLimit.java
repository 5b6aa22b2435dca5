/*
 * Adds the difference between two tween values to the start value, scaled by tween progress when
 * tweening is on, and caps it at a positive limit.
 */
package com.calrivio;

class GearTweenLimit extends GearBase {

    @Override
    public void applyTween(TweenValues tween, TweenValues start, TweenValues end, TweenValues start2) {
        float delta = start2.value - end.value;
        if (tweenEnabled) {
            delta = tween.value * delta;
        }
        if (start.limit > 0 && start.value + delta > start.limit) {
            start.value = start.limit;
        } else {
            start.value += delta;
        }
    }
}
