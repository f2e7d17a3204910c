package art.library.utils;

import java.lang.reflect.Method;

public class ArticReflection {

    /**
     * The method of that name and parameter types declared by the class or one of its
     * superclasses, whatever its visibility.
     */
    public static Method getMethod(Class<?> type, String name, Class<?>[] parameterTypes) throws NoSuchMethodException {
        // Superclasses only: interface default methods are never found, and the lowest class
        // declaring the method wins.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, parameterTypes);
            } catch (NoSuchMethodException e) {
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }
}
