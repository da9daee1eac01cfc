package util.random;

import java.util.Random;

import vb.f;

/**
 * Each call fetches the Random from storage rather than caching it.
 */
public final class DelegatingRandom extends JavaRandomAdapter {
    public final ImplStorage storage = new ImplStorage();

    @Override // util.random.JavaRandomAdapter
    public Random getDelegate() {
        Object obj = this.storage.get();
        // Throws if storage returns null, naming the call in the message.
        f.j(obj, "implStorage.get()");
        return (Random) obj;
    }
}
