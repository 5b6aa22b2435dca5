/*
 * Each constant wraps one libGDX Interpolation, and apply passes t straight to it: QuadOut is
 * pow2Out, BackOut is swingOut, which overshoots past 1 before settling, CircIn is circleIn and
 * BounceOut is bounceOut.
 */
package unnamed;

/**
 * The easing curves the actions use, backed by libGDX's interpolations.
 */
public enum Easing implements Ease {
    QuadOut(com.badlogic.gdx.math.Interpolation.pow2Out),
    BackOut(com.badlogic.gdx.math.Interpolation.swingOut),
    CircIn(com.badlogic.gdx.math.Interpolation.circleIn),
    BounceOut(com.badlogic.gdx.math.Interpolation.bounceOut);

    private final com.badlogic.gdx.math.Interpolation curve;

    Easing(com.badlogic.gdx.math.Interpolation curve) {
        this.curve = curve;
    }

    @Override
    public float apply(float t) {
        return curve.apply(t);
    }
}
