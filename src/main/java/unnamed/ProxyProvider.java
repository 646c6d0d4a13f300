/*
 * Holds one getProxy method, which throws a NullPointerException on every call.
 */
package unnamed;

import java.net.Proxy;

public final class ProxyProvider {
    public Proxy getProxy() {
        throw null;
    }

}
