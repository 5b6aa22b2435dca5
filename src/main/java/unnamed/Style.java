package unnamed;

/**
 * An easing curve: maps linear progress 0..1 to eased progress.
 */
public interface Style {
    float apply(float t);
}
