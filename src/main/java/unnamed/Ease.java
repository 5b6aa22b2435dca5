package unnamed;

/**
 * An easing curve: maps linear progress 0..1 to eased progress.
 */
public interface Ease {
    float apply(float t);
}
