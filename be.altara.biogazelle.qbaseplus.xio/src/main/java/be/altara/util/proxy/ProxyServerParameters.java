/*
 * Immutable holder for the six proxy settings. The connection factory reads the host and port only
 * when useProxyServer is true, and the user name and password only when
 * useProxyServerAuthentication is also true. Each getter returns exactly the value the constructor
 * received.
 */
package be.altara.util.proxy;

/**
 * The proxy server settings as the network preferences hold them.
 */
public class ProxyServerParameters {
    private final boolean useProxyServer;
    private final String proxyServerHostName;
    /**
     * Passed to InetSocketAddress, which throws IllegalArgumentException when the value is outside
     * 0 to 65535.
     */
    private final int proxyServerPort;
    private final boolean useProxyServerAuthentication;
    private final String proxyServerUserName;
    /**
     * Joined to the user name with ":" and Base64-encoded by the connection factory; it is not
     * encrypted.
     */
    private final String proxyServerPassword;

    public ProxyServerParameters(boolean useProxyServer, String proxyServerHostName, int proxyServerPort,
            boolean useProxyServerAuthentication, String proxyServerUserName, String proxyServerPassword) {
        this.useProxyServer = useProxyServer;
        this.proxyServerHostName = proxyServerHostName;
        this.proxyServerPort = proxyServerPort;
        this.useProxyServerAuthentication = useProxyServerAuthentication;
        this.proxyServerUserName = proxyServerUserName;
        this.proxyServerPassword = proxyServerPassword;
    }

    public boolean useProxyServer() {
        return useProxyServer;
    }

    public String proxyServerHostName() {
        return proxyServerHostName;
    }

    public int proxyServerPort() {
        return proxyServerPort;
    }

    public boolean useProxyServerAuthentication() {
        return useProxyServerAuthentication;
    }

    public String proxyServerUserName() {
        return proxyServerUserName;
    }

    public String proxyServerPassword() {
        return proxyServerPassword;
    }
}
