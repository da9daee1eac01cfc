package app.callback;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The merged dispatchers hold copies of steps that live inside the served libraries (camerax, the
 * picture selector, the time picker), written against renamed members those libraries do not
 * export. Each such step is run here on the served library's own member, found by its real name
 * on the target's class or a superclass.
 */
public final class LibrarySteps {
    private LibrarySteps() {
    }

    /** Calls the instance method {@code name} of target that takes args.length parameters. */
    public static Object call(Object target, String name, Object... args) {
        // The search starts at the runtime class and walks up, so a subclass's method is found
        // before a superclass's.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                // Only the name and the parameter count are compared: of several overloads with
                // the same count, the first one getDeclaredMethods returns is called, in no fixed
                // order.
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    try {
                        // Needed because the library members are private or package-private.
                        m.setAccessible(true);
                        return m.invoke(target, args);
                    } catch (ReflectiveOperationException e) {
                        // An exception thrown by the method itself arrives wrapped in
                        // InvocationTargetException and is rethrown here with the class and method
                        // name.
                        throw new IllegalStateException(c.getName() + "." + name, e);
                    }
                }
            }
        }
        throw new IllegalStateException("no " + name + " on " + target.getClass().getName());
    }

    /** Calls the static method {@code name} of type that takes args.length parameters. */
    public static Object callStatic(Class<?> type, String name, Object... args) {
        for (Method m : type.getDeclaredMethods()) {
            // Instance methods match too; invoking one with a null target throws
            // NullPointerException, which is not caught here.
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                try {
                    m.setAccessible(true);
                    return m.invoke(null, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(type.getName() + "." + name, e);
                }
            }
        }
        throw new IllegalStateException("no " + name + " on " + type.getName());
    }

    /** Reads the field {@code name} of target. */
    public static Object get(Object target, String name) {
        try {
            return field(target, name).get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(name, e);
        }
    }

    /** Writes the field {@code name} of target. */
    public static void set(Object target, String name, Object value) {
        try {
            field(target, name).set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(name, e);
        }
    }

    private static Field field(Object target, String name) {
        // The first class up the chain that declares the name wins, so a subclass field hides a
        // superclass field of the same name.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalStateException("no field " + name + " on " + target.getClass().getName());
    }
}
