/*
 * Asks the update server for HTML describing updates available to a given product version. The
 * request goes to the configured update URL with the version appended, carrying username and
 * password hash as "Authorization: username:hash". The body is returned as a String on 200. On
 * 204, on any other status and on Jersey exceptions the result is null, so callers cannot tell "no
 * updates" from a failure by the return value alone. As in the other XIO helpers, a new client,
 * proxied or default, with a logging filter, is built on every call.
 */
package be.altara.biogazelle.qbaseplus.xio;

import be.altara.biogazelle.qbaseplus.eclipse.configuration.ConfigurationUtil;
import be.altara.util.logging.LoggingFilter;
import be.altara.util.proxy.ProxyServerHttpURLConnectionFactory;
import be.altara.util.proxy.ProxyServerParameters;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientHandlerException;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.UniformInterfaceException;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.client.urlconnection.URLConnectionClientHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Utility class for update requests towards the XIO Back-End.
 * </p>
 */
public class UpdateUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(UpdateUtil.class);

    public static String getUpdateHTML(String username, String passwordHash, String qbaseVersion, ProxyServerParameters proxyServerParameters) {
        Client client;
        if (proxyServerParameters.useProxyServer()) {
            final URLConnectionClientHandler wrapper = new URLConnectionClientHandler(new ProxyServerHttpURLConnectionFactory(proxyServerParameters));
            client = new Client(wrapper);
        }
        else
            client = Client.create();
        client.addFilter(new LoggingFilter(LOGGER));
        final String baseUrl = ConfigurationUtil.getUpdateUrl();
        // The version is appended with no separator, so a base of "B/" and version "V" gives
        // "B/V"; the configured base must supply any slash. No Accept header is set here, unlike
        // the password and ticket requests.
        final WebResource.Builder wr = client.resource(baseUrl + qbaseVersion).header("Authorization", username + ":" + passwordHash);
        try {
            final ClientResponse cr = wr.get(ClientResponse.class);
            if (cr.getStatus() == 200)
                return cr.getEntity(String.class);
            if (cr.getStatus() == 204)
                // No Content, no updates
                return null;
            // For an unexpected status the code is logged at debug and the body at trace before
            // returning null.
            LOGGER.debug("Unexpected HTTP status code: " + cr.getStatus());
            LOGGER.trace(cr.getEntity(String.class));
            return null;
        }
        catch (final UniformInterfaceException e) {
            // Transport or response-reading failures are swallowed after a debug log, giving the
            // same null as "no updates".
            LOGGER.debug("getUpdateHTML failed", e);
            return null;
        }
        catch (final ClientHandlerException e) {
            LOGGER.debug("getUpdateHTML failed", e);
            return null;
        }
    }
}
