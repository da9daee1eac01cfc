package support;

/** The answer to a runtime permission request of a new-UI screen. */
public interface PermissionCallback {
    /**
     * Takes no permission names. onDenied is the call that lists them.
     */
    void onGranted();

    /** The permissions the user refused. */
    void onDenied(String[] permissions);

    /** The request could not be made (for example, its request code is already waiting). */
    void onError(Exception e);
}
