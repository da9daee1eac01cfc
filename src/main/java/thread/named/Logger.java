/*
 * Pluggable logging hook reached through the static instance.
 */
package thread.named;

import okhttp3.Headers;

public abstract class Logger {
	public static Logger instance;

	public abstract void log(Headers.Builder task, String taskName, String format);
}
