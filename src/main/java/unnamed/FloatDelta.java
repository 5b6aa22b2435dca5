/*
 * A float value action whose update pushes the current value to the listener as a scale, then
 * recomputes delta as target minus current.
 */
package unnamed;

public class FloatDelta extends FloatValueBase
{

    public FloatDelta()
    {
    }

    public FloatDelta(float value, float f)
    {
        start = value;
        target = f;
    }

    @Override
    public void update()
    {
        listener.setScale(current);
        delta = target - current;
    }

    @Override
    public NodeAction setTarget(float value)
    {
        target = value;
        delta = value - current;
        return this;
    }
}
