package dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * Resolves host names ahead of use and keeps their addresses, and the names it has seen.
 */
public class DnsResolver {
    public static volatile DnsResolver instance;

    public final TreeSet<String> hosts = new TreeSet<>();
    public final Map<String, InetAddress[]> addresses = new HashMap<>();
    public final int mode;

    public DnsResolver(int mode) {
        this.mode = mode;
    }

    public synchronized void resolve(String host) {
        hosts.add(host);
        try {
            addresses.put(host, InetAddress.getAllByName(host));
        } catch (UnknownHostException e) {
            addresses.remove(host);
        }
    }
}
