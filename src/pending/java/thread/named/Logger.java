package thread.named;

import app.media.Headers;

public abstract class Logger {
	public static Logger instance;

	public abstract void log(Headers.HeadersBuilder task, String taskName, String format);
}
