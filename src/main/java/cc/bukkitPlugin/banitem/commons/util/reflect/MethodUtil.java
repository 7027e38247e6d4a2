package cc.bukkitPlugin.banitem.commons.util.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Method lookup and invocation by reflection. pDeclared = true searches the class's own declared
 * methods of any access, false its public methods including inherited ones.
 */
public class MethodUtil {

    private static Method[] getMethods(Class<?> pClazz, boolean pDeclared) {
        return pDeclared ? pClazz.getDeclaredMethods() : pClazz.getMethods();
    }

    /**
     * Finds a method by name and exact parameter types.
     *
     * @throws IllegalStateException when there is none
     */
    public static Method getMethod(Class<?> pClazz, String pName, Class<?>[] pParamTypes, boolean pDeclared) {
        for (Method sMethod : getMethods(pClazz, pDeclared)) {
            if (sMethod.getName().equals(pName) && Arrays.equals(sMethod.getParameterTypes(), pParamTypes)) {
                FieldUtil.makeAccessible(sMethod);
                return sMethod;
            }
        }
        throw new IllegalStateException(new NoSuchMethodException(pClazz.getName() + "." + pName
                + Arrays.toString(pParamTypes)));
    }

    /**
     * Finds the methods of unknown name that return pReturnType and take exactly one parameter of
     * type pParamType.
     */
    public static ArrayList<Method> getUnknowMethod(Class<?> pClazz, Class<?> pReturnType, Class<?> pParamType,
            boolean pDeclared) {
        ArrayList<Method> tMethods = new ArrayList<>();
        for (Method sMethod : getMethods(pClazz, pDeclared)) {
            Class<?>[] tParams = sMethod.getParameterTypes();
            if (sMethod.getReturnType() == pReturnType && tParams.length == 1 && tParams[0] == pParamType) {
                FieldUtil.makeAccessible(sMethod);
                tMethods.add(sMethod);
            }
        }
        return tMethods;
    }

    /**
     * Finds the methods of that name, whatever their parameters.
     */
    public static ArrayList<Method> getMethodIgnoreParam(Class<?> pClazz, String pName, boolean pDeclared) {
        ArrayList<Method> tMethods = new ArrayList<>();
        for (Method sMethod : getMethods(pClazz, pDeclared)) {
            if (sMethod.getName().equals(pName)) {
                FieldUtil.makeAccessible(sMethod);
                tMethods.add(sMethod);
            }
        }
        return tMethods;
    }

    /**
     * Whether the class has a method of that name.
     */
    public static boolean isMethodExist(Class<?> pClazz, String pName, boolean pDeclared) {
        for (Method sMethod : getMethods(pClazz, pDeclared)) {
            if (sMethod.getName().equals(pName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the class has a method with the same name and parameter types as pMethod (e.g. an
     * override of it).
     */
    public static boolean isMethodExist(Class<?> pClazz, Method pMethod, boolean pDeclared) {
        for (Method sMethod : getMethods(pClazz, pDeclared)) {
            if (sMethod.getName().equals(pMethod.getName())
                    && Arrays.equals(sMethod.getParameterTypes(), pMethod.getParameterTypes())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Invokes a method; checked reflection failures are rethrown unchecked, with the method's own
     * exception as the cause.
     *
     * @param pObj
     *            the target, null for a static method
     */
    public static Object invokeMethod(Method pMethod, Object pObj, Object... pArgs) {
        try {
            return pMethod.invoke(pObj, pArgs);
        } catch (InvocationTargetException exp) {
            throw new IllegalStateException(exp.getCause());
        } catch (IllegalAccessException exp) {
            throw new IllegalStateException(exp);
        }
    }

    public static Object invokeStaticMethod(Method pMethod, Object... pArgs) {
        return invokeMethod(pMethod, null, pArgs);
    }
}
