/*
 * Wraps Java reflection so callers can load classes by name, read and write fields, and invoke
 * methods, including non-public ones. Checked reflection failures are rethrown as
 * ReflectionException. Loaded classes are cached in a map shared by all threads. Fields for
 * reading are found by walking up the superclass chain. Methods are looked up on one class only.
 * The match is by exact parameter types, taken either from the arguments' runtime classes or from
 * explicit Pair types, or else by the first method with a matching name.
 */
package com.valsafen.android.internal.util.reflection;

import android.util.Pair;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ReflectionUtil {

    /**
     * Cache of Class.forName results, keyed by the requested name. The synchronized wrapper makes
     * each get and put atomic but not the check-then-load sequence, so two threads may both load a
     * class and store the same entry.
     */
    private static Map<String, Class> classMap = Collections.synchronizedMap(new HashMap<>());

    public static Class getClassForName(String className) throws ReflectionException {
        try {
            if (classMap.containsKey(className)) {
                Class loadedClass = classMap.get(className);
                if (loadedClass != null) {
                    return loadedClass;
                }
            }
            // Class.forName(String) uses the caller's class loader and initialises the class, so
            // its static initialisers run on first load.
            Class clazz = Class.forName(className);
            classMap.put(className, clazz);
            return clazz;
        } catch (ClassNotFoundException exception) {
            throw new ReflectionException("Cannot find class " + className, exception);
        }
    }

    /**
     * Looks the field up through getFirstPrivateField, so it may be private and declared in a
     * superclass. A null object throws NullPointerException at getClass.
     */
    public static Object getFieldValue(Object object, String fieldName) throws ReflectionException {
        Field field = getFirstPrivateField(object.getClass(), fieldName);
        return getFieldValue(object, field);
    }

    public static Object getFieldValue(Object object, Field field) throws ReflectionException {
        try {
            // For a static field the object argument is ignored, which is how getStaticField can
            // pass null. A non-public field must already be accessible.
            return field.get(object);
        } catch (IllegalAccessException exception) {
            throw new ReflectionException("Cannot get field value " + field + ", on object " + object.getClass().getCanonicalName(), exception);
        }
    }

    /**
     * Tries aimClass first, then each superclass, with getDeclaredField, so any visibility matches
     * and the nearest declaration wins. Example: if B extends A and both declare x, asking on B
     * returns B.x. The found field is made accessible before it is returned.
     */
    public static Field getFirstPrivateField(Class aimClass, String fieldName) throws ReflectionException {
        Class superClass = aimClass;
        while (superClass != null) {
            try {
                Field field = superClass.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                superClass = superClass.getSuperclass();
            }
        }
        throw new ReflectionException("Cannot find private field " + fieldName + " in class "
                + aimClass.getCanonicalName());
    }

    public static Object getStaticField(String className, String fieldName) throws ReflectionException {
        Class staticClass = getClassForName(className);

        return getStaticField(staticClass, fieldName);
    }

    public static Object getStaticField(Class staticClass, String fieldName) throws ReflectionException {
        try {
            // getField finds only public fields, including inherited and interface ones, so
            // private static fields are not reached here.
            Field field = staticClass.getField(fieldName);
            return getFieldValue(null, field);
        } catch (NoSuchFieldException exception) {
            throw new ReflectionException("Cannot get field " + fieldName + " from class " + staticClass, exception);
        }
    }

    /**
     * Parameter types come from each argument's runtime class, so a method declared with a
     * supertype, interface or primitive parameter does not match. Passing 5 gives Integer.class,
     * which will not find foo(int). A null argument throws NullPointerException. Only methods
     * declared on staticClass itself are searched.
     */
    public static Object callStaticMethod(Class staticClass, String methodName,
                                          Object... objects) throws ReflectionException {
        Class[] parameterTypes;
        // A null array makes getDeclaredMethod look for a no-argument method, and invoke then
        // calls it with no arguments.
        if (objects == null) {
            parameterTypes = null;
        } else {
            parameterTypes = new Class[objects.length];
            for (int i = 0; i < objects.length; i++) {
                parameterTypes[i] = objects[i].getClass();
            }
        }
        try {
            Method method =
                    staticClass.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            return method.invoke(null, objects);
        } catch (NoSuchMethodException e) {
            throw new ReflectionException(
                    "There is no such " + methodName + " method in " + staticClass.getCanonicalName());
        } catch (InvocationTargetException e) {
            // An exception thrown by the invoked method itself arrives wrapped in
            // InvocationTargetException, and is rewrapped with that wrapper kept as the cause.
            throw new ReflectionException(
                    "Exception happend in " + methodName + " method in " + staticClass.getCanonicalName() + ". "
                            + e.getMessage(), e);
        } catch (IllegalAccessException e) {
            throw new ReflectionException(
                    "Cannot get access to " + methodName + " method in " + staticClass.getCanonicalName() + ". "
                            + e.getMessage(), e);
        }
    }

    public static Object callStaticMethod(String className, String methodName,
                                          Object... parameterObjects) throws ReflectionException {
        return callStaticMethod(getClassForName(className), methodName, parameterObjects);
    }

    /**
     * Explicit types let the caller match declared parameter types exactly. A pair of int.class
     * and 5 finds foo(int), where the Object... overload would look for foo(Integer).
     */
    public static Object callMethod(Object object, String methodName,
                                    Pair<Class, Object>...
                                            parameters) throws ReflectionException {
        Class[] parameterTypes;
        Object[] parameterObjects;
        if (parameters == null) {
            parameterTypes = null;
            parameterObjects = null;
        } else {
            parameterTypes = new Class[parameters.length];
            parameterObjects = new Object[parameters.length];
            for (int i = 0; i < parameters.length; i++) {
                Pair<Class, Object> classObjectPair = parameters[i];
                parameterTypes[i] = classObjectPair.first;
                parameterObjects[i] = classObjectPair.second;
            }
        }
        return callMethodWithParamsOnObject(object, methodName, parameterTypes, parameterObjects);
    }


    /**
     * Same runtime-class matching as callStaticMethod: primitive and supertype parameters do not
     * match, and a null argument throws NullPointerException.
     */
    public static Object callMethod(Object object, String methodName,
                                    Object... parameterObjects) throws ReflectionException {
        Class[] parameterTypes;
        if (parameterObjects == null) {
            parameterTypes = null;
        } else {
            parameterTypes = new Class[parameterObjects.length];
            for (int i = 0; i < parameterObjects.length; i++) {
                parameterTypes[i] = parameterObjects[i].getClass();
            }
        }
        return callMethodWithParamsOnObject(object, methodName, parameterTypes, parameterObjects);
    }

    /**
     * Searches only methods declared on the object's runtime class. A method inherited from a
     * superclass is not found, unlike fields in getFirstPrivateField.
     */
    private static Object callMethodWithParamsOnObject(Object object, String methodName, Class[] parameterTypes, Object[] parameterObjects) throws ReflectionException {
        try {
            Method method =
                    object.getClass().getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            return method.invoke(object, parameterObjects);
        } catch (NoSuchMethodException e) {
            throw new ReflectionException(
                    "There is no such " + methodName + " method in " + object.getClass().getCanonicalName());
        } catch (InvocationTargetException e) {
            throw new ReflectionException(
                    "Exception happend in " + methodName + " method in " + object.getClass().getCanonicalName() + ". "
                            + e.getMessage(), e);
        } catch (IllegalAccessException e) {
            throw new ReflectionException(
                    "Cannot get access to " + methodName + " method in " + object.getClass().getCanonicalName() + ". "
                            + e.getMessage(), e);
        }
    }

    /**
     * Matches by name alone and invokes the first hit in getDeclaredMethods order, which Java does
     * not specify, so with overloads the one chosen may vary. Arguments of the wrong count or type
     * raise IllegalArgumentException, which this method does not catch.
     */
    public static Object callFirstMethod(Object object, String methodName,
                                         Object... parameterObjects) throws ReflectionException {
        try {
            Method[] methods =
                    object.getClass().getDeclaredMethods();
            for (Method m: methods) {
                if (m.getName().equals(methodName)) {
                    m.setAccessible(true);
                    return m.invoke(object, parameterObjects);
                }
            }
            throw new ReflectionException(
                    "There is no such " + methodName + " method in " + object.getClass().getCanonicalName());
        } catch (InvocationTargetException e) {
            throw new ReflectionException(
                    "Exception happend in " + methodName + " method in " + object.getClass().getCanonicalName() + ". "
                            + e.getMessage(), e);
        } catch (IllegalAccessException e) {
            throw new ReflectionException(
                    "Cannot get access to " + methodName + " method in " + object.getClass().getCanonicalName() + ". "
                            + e.getMessage(), e);
        }
    }

    /**
     * A non-public field must already be accessible, as with one from getFirstPrivateField, or the
     * IllegalAccessException surfaces as ReflectionException.
     */
    public static void setFieldValue(Object object, Field field,
                                     Object value) throws ReflectionException {
        try {
            field.set(object, value);
        } catch (IllegalAccessException exception) {
            throw new ReflectionException("Cannot set field value " + field + ", on object " +
                    object.getClass().getCanonicalName(), exception);
        }
    }

    /**
     * Unlike reading by name, the lookup uses getField, so only public fields, own or inherited,
     * are found. Private fields must go through getFirstPrivateField and the Field overload.
     */
    public static void setFieldValue(Object object, String fieldName,
                                     Object value) throws ReflectionException {
        try {
            Field fieldToSet = object.getClass().getField(fieldName);
            fieldToSet.setAccessible(true);
            setFieldValue(object, fieldToSet, value);
        } catch (NoSuchFieldException e) {
            throw new ReflectionException("Cannot find field  " + fieldName + ", on object " +
                    object.getClass().getCanonicalName(), e);
        }
    }
}
