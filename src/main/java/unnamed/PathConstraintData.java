package unnamed;

import com.badlogic.gdx.utils.Array;

public class PathConstraintData extends ConstraintData {
    /**
     * Final list: add and remove bones in place rather than replacing it.
     */
    final Array<BoneData> bones = new Array<>();
    TargetData target;
 PathConstraintData.PositionMode positionMode;
 PathConstraintData.SpacingMode spacingMode;
 PathConstraintData.RotateMode rotateMode;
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

        /**
         * Caches values() once, because each values() call returns a new array copy. The same
         * applies to the other modes.
         */
        public static final PathConstraintData.RotateMode[] allValues = values();
    }

    public static enum PositionMode {
        fixed, percent;

        public static final PathConstraintData.PositionMode[] allValues = values();
    }

    public static enum SpacingMode {
        length, fixed, percent;

        public static final PathConstraintData.SpacingMode[] allValues = values();
    }
}
