// Stand-in for B4A's JavaObject library: calls methods, constructors and fields of the wrapped object (or of a
// class, for static members) by reflection, looking methods up by name and by the arguments given.
package anywheresoftware.b4j.object;

import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import anywheresoftware.b4a.AbsObjectWrapper;

public class JavaObject extends AbsObjectWrapper<Object> {

    public void InitializeStatic(String className) throws ClassNotFoundException {
        setObject(Class.forName(className));
    }

    public void InitializeNewInstance(String className, Object[] args) throws Exception {
        args = args == null ? new Object[0] : args;
        for (Constructor<?> c : Class.forName(className).getConstructors()) {
            if (matches(c, args)) {
                setObject(c.newInstance(convert(c, args)));
                return;
            }
        }
        throw new NoSuchMethodException(className + " constructor with " + args.length + " arguments");
    }

    public Object RunMethod(String name, Object[] args) throws Exception {
        args = args == null ? new Object[0] : args;
        Object o = getObject();
        Object target = o instanceof Class ? null : o;
        for (Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && matches(m, args) && m.trySetAccessible()) {
                    try {
                        return m.invoke(target, convert(m, args));
                    } catch (InvocationTargetException e) {
                        throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
                    }
                }
            }
        }
        throw new NoSuchMethodException(name + " with " + args.length + " arguments");
    }

    public JavaObject RunMethodJO(String name, Object[] args) throws Exception {
        JavaObject jo = new JavaObject();
        jo.setObject(RunMethod(name, args));
        return jo;
    }

    public Object GetField(String name) throws Exception {
        Object o = getObject();
        Field f = (o instanceof Class ? (Class<?>) o : o.getClass()).getField(name);
        return f.get(o instanceof Class ? null : o);
    }

    /** Same number of arguments, each one of the parameter's type (boxed for a primitive, any number for a numeric one). */
    private static boolean matches(Executable e, Object[] args) {
        Class<?>[] types = e.getParameterTypes();
        if (types.length != args.length)
            return false;
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i];
            Object a = args[i];
            if (!t.isPrimitive() ? a != null && !t.isInstance(a)
                    : a == null || !(MethodType.methodType(t).wrap().returnType().isInstance(a) || a instanceof Number && t != boolean.class && t != char.class))
                return false;
        }
        return true;
    }

    private static Object[] convert(Executable e, Object[] args) {
        Class<?>[] types = e.getParameterTypes();
        Object[] out = args.clone();
        for (int i = 0; i < out.length; i++) {
            if (out[i] instanceof Number && types[i].isPrimitive()) {
                Number n = (Number) out[i];
                Class<?> t = types[i];
                out[i] = t == int.class ? (Object) n.intValue() : t == long.class ? (Object) n.longValue()
                        : t == double.class ? (Object) n.doubleValue() : t == float.class ? (Object) n.floatValue()
                        : t == short.class ? (Object) n.shortValue() : (Object) n.byteValue();
            }
        }
        return out;
    }
}
