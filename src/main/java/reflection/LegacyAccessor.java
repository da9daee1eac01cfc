package reflection;

import java.lang.reflect.AccessibleObject;

/** Before Java 9: a plain setAccessible. */
final class LegacyAccessor extends AccessibleHelper {
    @Override
    public void makeAccessible(AccessibleObject accessible) {
        // A refusal by a security manager throws SecurityException, which is not caught here.
        accessible.setAccessible(true);
    }
}
