package unnamed;

/**
 * Other names for some Easing curves.
 */
public class Interpolation {
    public static final Easing BounceOut = Easing.BounceOut;
    public static final Easing CircIn = Easing.CircIn;
}
