package reflection;

import java.lang.reflect.AccessibleObject;

/**
 * Java 9 and later: setAccessible, which a module may refuse; a refused object stays inaccessible and the
 * caller's own access then fails as it would have.
 */
final class ModuleAccessor extends AccessibleHelper {
    @Override
    public void makeAccessible(AccessibleObject accessible) {
        try {
            // Catching RuntimeException also takes SecurityException. Either way the caller's own
            // access fails later.
            accessible.setAccessible(true);
        } catch (RuntimeException e) {
            // InaccessibleObjectException (Java 9+) is a RuntimeException.
        }
    }
}
