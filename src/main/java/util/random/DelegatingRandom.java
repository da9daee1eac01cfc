/*
 * Gives JavaRandomAdapter the java.util.Random that its storage returns on each call, failing a
 * Kotlin null check if that lookup returns null.
 */
package util.random;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

public final class DelegatingRandom extends JavaRandomAdapter {
    public final ImplStorage storage = new ImplStorage();

    @Override // util.random.JavaRandomAdapter
    public Random getDelegate() {
        Random random = this.storage.get();
        Intrinsics.checkNotNullExpressionValue(random, "implStorage.get()");
        return random;
    }
}
