/*
 * Abstract serializable lambda base that stores its arity and renders itself as text through
 * ReflectionHelper, checking that the result is non-null.
 */
package unnamed;

import java.io.Serializable;

public abstract class LambdaBase<R> implements LambdaFunction<R>, Serializable
{

    private final int arity;

    public LambdaBase(int i)
    {
        arity = i;
    }

    @Override
    public String toString()
    {
        String s = ReflectionHelper.renderLambda(this);
        NullChecks.checkNotNull(s, "Reflection.renderLambdaToString(this)");
        return s;
    }
}
