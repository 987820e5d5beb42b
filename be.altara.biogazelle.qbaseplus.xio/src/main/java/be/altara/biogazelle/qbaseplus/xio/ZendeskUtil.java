/*
 * Makes two independent status-only calls to XIO's ticket endpoints, each authenticated with
 * "username:passwordHash" in the Authorization header and asking for JSON. ensureZendeskUser sends
 * a GET to the ticket-info URL. setRequestProperties sends a GET to the ticket-update URL with the
 * ticket number as a query parameter. Both build a new client per call, proxied or default, with a
 * logging filter. Both close the response without reading its body and return true only for status
 * 200. Any other status, or a Jersey exception, which is logged at debug level, gives false. No
 * state is shared between the two methods, and the code imposes no order between them.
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

import javax.ws.rs.core.MediaType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Utility class for zendesk requests towards the XIO Back-End.
 * </p>
 */
public class ZendeskUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(ZendeskUtil.class);

    public static boolean ensureZendeskUser(String username, String passwordHash, ProxyServerParameters proxyServerParameters) {
        Client client;
        if (proxyServerParameters.useProxyServer()) {
            final URLConnectionClientHandler wrapper = new URLConnectionClientHandler(new ProxyServerHttpURLConnectionFactory(proxyServerParameters));
            client = new Client(wrapper);
        }
        else
            client = Client.create();
        client.addFilter(new LoggingFilter(LOGGER));
        // The ticket-info URL is used as configured, with no query parameters.
        final WebResource webResource = client.resource(ConfigurationUtil.getXioZendeskTicketInfoUrl());
        try {
            // String.format("%s:%s") yields the same header value as the plain colon join used
            // elsewhere, e.g. "user:hash".
            final ClientResponse response = webResource.header("Authorization", String.format("%s:%s", username, passwordHash))
                    .accept(MediaType.APPLICATION_JSON_TYPE).get(ClientResponse.class);
            // The body is never consumed; only the status code decides the result.
            response.close();
            switch (response.getStatus()) {
            case 200:
                break;
            default:
                // Any non-200 status, including other 2xx codes such as 204, counts as failure.
                return false;
            }
        }
        catch (final UniformInterfaceException e) {
            LOGGER.debug("ensureZendeskUser failed", e);
            return false;
        }
        catch (final ClientHandlerException e) {
            LOGGER.debug("ensureZendeskUser failed", e);
            return false;
        }
        // Reached only through the break on status 200.
        return true;
    }

    /**
     * Reports true only when the ticket-update endpoint answers 200 for the given ticket number.
     */
    public static boolean setRequestProperties(String username, String passwordHash, int requestID, ProxyServerParameters proxyServerParameters) {
        Client client;
        if (proxyServerParameters.useProxyServer()) {
            final URLConnectionClientHandler wrapper = new URLConnectionClientHandler(new ProxyServerHttpURLConnectionFactory(proxyServerParameters));
            client = new Client(wrapper);
        }
        else
            client = Client.create();
        client.addFilter(new LoggingFilter(LOGGER));
        final WebResource webResource = client.resource(ConfigurationUtil.getXioZendeskTicketUpdateUrl());
        try {
            // The int is sent in decimal form, so a requestID of 42 adds "?ticket_id=42" to the
            // configured update URL.
            final ClientResponse response = webResource.queryParam("ticket_id", String.valueOf(requestID))
                    .header("Authorization", String.format("%s:%s", username, passwordHash)).accept(MediaType.APPLICATION_JSON_TYPE)
                    .get(ClientResponse.class);
            response.close();

            switch (response.getStatus()) {
            case 200:
                break;
            default:
                // As in ensureZendeskUser, every status other than 200 returns false without
                // logging the status.
                return false;
            }
        }
        catch (final UniformInterfaceException e) {
            // Connection or response failures end as false after a debug log, the same result as a
            // non-200 status.
            LOGGER.debug("setRequestProperties failed", e);
            return false;
        }
        catch (final ClientHandlerException e) {
            LOGGER.debug("setRequestProperties failed", e);
            return false;
        }
        return true;
    }
}
