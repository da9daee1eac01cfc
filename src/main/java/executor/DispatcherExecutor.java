/*
 * Declares a final java.util.concurrent.Executor implementation whose execute takes a non-null
 * Runnable and whose toString is annotated as non-null.
 */
package executor;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.jetbrains.annotations.NotNull;

public final class DispatcherExecutor implements Executor {
    @Override
    public void execute(@NotNull Runnable command) {
        CoroutineContext context = EmptyCoroutineContext.INSTANCE;
        throw new NullPointerException();
    }

    @NonNull
    @Override
    public String toString() {

        throw new NullPointerException();
    }
}
