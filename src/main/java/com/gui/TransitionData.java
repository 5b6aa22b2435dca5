/*
 * Holds a transition's timing settings and its items. Each item has a time, a target id, a label
 * id, a type, a value slot, a value and an easing.
 */
package com.gui;

class TransitionData
{
    boolean hasLoop;
    float startTime;
    float duration;
    float speed;
    TransitionItem[] items;

    static class TransitionItem
    {
        Easing easing;
        float time;
        int targetId;
        int labelId;
        int type;
        int valueIndex;
        float value;

        TransitionItem() {
        }

        /**
         * Copies all seven fields and shares the same Easing reference with the source.
         */
        TransitionItem(final TransitionItem source) {
            this.time = source.time;
            this.type = source.type;
            this.valueIndex = source.valueIndex;
            this.targetId = source.targetId;
            this.labelId = source.labelId;
            this.easing = source.easing;
            this.value = source.value;
        }
    }
}
