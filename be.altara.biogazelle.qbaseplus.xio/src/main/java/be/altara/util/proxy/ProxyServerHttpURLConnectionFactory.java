package be.altara.util.proxy;

import com.sun.jersey.client.urlconnection.HttpURLConnectionFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Opens the connections of a Jersey client through the HTTP proxy server of the given parameters,
 * with basic proxy authentication when that is set; directly when no proxy server is to be used.
 */
public class ProxyServerHttpURLConnectionFactory implements HttpURLConnectionFactory {
    private final ProxyServerParameters parameters;

    public ProxyServerHttpURLConnectionFactory(ProxyServerParameters parameters) {
        this.parameters = parameters;
    }

    @Override
    public HttpURLConnection getHttpURLConnection(URL url) throws IOException {
        if (!parameters.useProxyServer())
            return (HttpURLConnection) url.openConnection();
        final Proxy proxy = new Proxy(Proxy.Type.HTTP,
                new InetSocketAddress(parameters.proxyServerHostName(), parameters.proxyServerPort()));
        final HttpURLConnection connection = (HttpURLConnection) url.openConnection(proxy);
        if (parameters.useProxyServerAuthentication()) {
            final String credentials = parameters.proxyServerUserName() + ":" + parameters.proxyServerPassword();
            connection.setRequestProperty("Proxy-Authorization",
                    "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
        }
        return connection;
    }
}
