package reflection;

import java.lang.reflect.AccessibleObject;

import com.google.gson.internal.JavaVersion;

/**
 * Abstract component utilized accessing any {@link AccessibleObject} based fields and code
 */
public abstract class AccessibleHelper {
    /**
     * The singleton instance utilized for accessing fields and code. The implementation is chosen by the platform version.
     */
    public static final AccessibleHelper instance = JavaVersion.getMajorJavaVersion() < 9 ? new LegacyAccessor() : new ModuleAccessor();

    /**
     * Makes the provided accessible object accessible.
     *
     * @param accessible The object being access.
     */
    public abstract void makeAccessible( AccessibleObject accessible );
}
