package cc.bukkitPlugin.banitem.commons.util.reflect;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Field lookup by type and reading by reflection.
 */
public class FieldUtil {

    /**
     * Finds the fields of a class by their type.
     *
     * @param pClazz
     *            the class searched
     * @param pFieldType
     *            the exact type of the field
     * @param pModifiers
     *            modifiers the field must have (e.g. Modifier.STATIC), -1 for any
     * @param pDeclared
     *            true for the class's own declared fields of any access, false for its public
     *            fields including inherited ones
     * @return the fields found, in declaration order; made accessible where the runtime allows it
     */
    public static ArrayList<Field> getField(Class<?> pClazz, Class<?> pFieldType, int pModifiers, boolean pDeclared) {
        ArrayList<Field> tFields = new ArrayList<>();
        for (Field sField : pDeclared ? pClazz.getDeclaredFields() : pClazz.getFields()) {
            if (sField.getType() != pFieldType) {
                continue;
            }
            if (pModifiers != -1 && (sField.getModifiers() & pModifiers) != pModifiers) {
                continue;
            }
            makeAccessible(sField);
            tFields.add(sField);
        }
        return tFields;
    }

    /**
     * Reads a field. A field that could not be made accessible (e.g. a private field of a JDK
     * class on a module-enforcing runtime) reads as null.
     *
     * @param pField
     *            the field
     * @param pObj
     *            the owner, null for a static field
     */
    public static Object getFieldValue(Field pField, Object pObj) {
        try {
            return pField.get(pObj);
        } catch (IllegalAccessException exp) {
            return null;
        }
    }

    /**
     * Makes a non-public member accessible; on Java 9+ this throws for packages a module does not
     * open, which leaves the field as it is.
     */
    static void makeAccessible(java.lang.reflect.AccessibleObject pObj) {
        try {
            if (!pObj.isAccessible()) {
                pObj.setAccessible(true);
            }
        } catch (RuntimeException exp) {
            // InaccessibleObjectException (Java 9+) or SecurityException: the member stays
            // unreadable.
        }
    }
}
