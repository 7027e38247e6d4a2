package cc.bukkitPlugin.banitem.commons.util.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Class lookup and instantiation by reflection. Failures are rethrown unchecked.
 */
public class ClassUtil {

    /**
     * Loads a class by its full name.
     *
     * @throws IllegalStateException when the class does not exist
     */
    public static Class<?> getClass(String pClassName) {
        try {
            return Class.forName(pClassName);
        } catch (ClassNotFoundException exp) {
            throw new IllegalStateException(exp);
        }
    }

    /**
     * The package part of a full class name with its trailing dot, e.g. "a.b.C" gives "a.b.".
     * A name without package gives "".
     */
    public static String getClassPacket(String pClassName) {
        int tPos = pClassName.lastIndexOf('.');
        return tPos == -1 ? "" : pClassName.substring(0, tPos + 1);
    }

    /**
     * Creates an instance through the no-argument constructor, accessible or not.
     */
    public static <T> T newInstance(Class<T> pClazz) {
        return newInstance(pClazz, new Class<?>[0], new Object[0]);
    }

    /**
     * Creates an instance through the constructor taking one parameter of type pParamType.
     */
    public static <T> T newInstance(Class<T> pClazz, Class<?> pParamType, Object pArg) {
        return newInstance(pClazz, new Class<?>[]{pParamType}, new Object[]{pArg});
    }

    private static <T> T newInstance(Class<T> pClazz, Class<?>[] pParamTypes, Object[] pArgs) {
        try {
            Constructor<T> tCons = pClazz.getDeclaredConstructor(pParamTypes);
            if (!tCons.isAccessible()) {
                tCons.setAccessible(true);
            }
            return tCons.newInstance(pArgs);
        } catch (InvocationTargetException exp) {
            throw new IllegalStateException(exp.getCause());
        } catch (ReflectiveOperationException exp) {
            throw new IllegalStateException(exp);
        }
    }
}
