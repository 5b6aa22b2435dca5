/*
 * Holds the setup data of a path constraint: the bones it drives, its target, three mode enums,
 * and the position, spacing, rotation offset and mix values. Each enum caches values() in
 * allValues, so lookups by index avoid the array copy values() makes on every call.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

public class PathConstraintData extends ConstraintData {
    final Array<BoneData> bones = new Array<>();
    TargetData target;
    PositionMode positionMode;
    SpacingMode spacingMode;
    RotateMode rotateMode;
    float offsetRotation;

    float position;
    float spacing;
    float rotateMix;
    float translateMix;

    public PathConstraintData (String name) {
        super(name);
    }

    public static enum RotateMode {
        tangent, chain, chainScale;

        public static final RotateMode[] allValues = values();
    }

    public static enum PositionMode {
        fixed, percent;

        public static final PositionMode[] allValues = values();
    }

    public static enum SpacingMode {
        length, fixed, percent;

        public static final SpacingMode[] allValues = values();
    }
}
