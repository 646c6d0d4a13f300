package unnamed;

import java.net.InetAddress;
import java.util.List;

/**
 * Pluggable host-name lookup that returns the resolved addresses.
 */
public interface HostResolver {

  /** Returns the IP addresses of {@code hostname}. */
  List<InetAddress> lookup(String hostname);
}
