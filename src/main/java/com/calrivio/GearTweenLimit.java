package com.calrivio;

/**
 * Adds the difference start2 - end to start, scaled by tween progress when tweening is on; a
 * positive limit caps the result.
 */
class GearTweenLimit extends GearBase {

    @Override
    public void applyTween(TweenValues tween, TweenValues start, TweenValues end, TweenValues start2) {
        float _f = start2.value - end.value;
        if (tweenEnabled) {
            _f = tween.value * _f;
        }
        if (start.limit > 0 && start.value + _f > start.limit) {
            float _v = start.limit;
            float _o = start.value;
            start.value = start.limit;
        } else {
            start.value += _f;
        }
    }
}
