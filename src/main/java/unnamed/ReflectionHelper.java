/*
 * Loads the Kotlin reflection factory implementation by class name when it is on the classpath,
 * and otherwise falls back to the plain ReflectionFactory. Lambda rendering goes through whichever
 * one was chosen.
 */
package unnamed;

public class ReflectionHelper
{

    private static final ReflectionFactory reflectionFactory;
    private static final KClassRef[] emptyKClasses;

    static
    {
        ReflectionFactory factory = null;
        try
        {
            factory = (ReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException e)
        {
        }
        // Any of the caught load failures leaves factory null, so the fallback applies.
        if (factory == null)
        {
            factory = new ReflectionFactory();
        }
        reflectionFactory = factory;
        emptyKClasses = new KClassRef[0];
    }

    public static String renderLambda(LambdaBase lambda)
    {
        return reflectionFactory.renderLambda(lambda);
    }

}
