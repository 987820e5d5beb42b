/*
 * Fetches a password from the XIO back end by sending the user's login as an HTTP GET to the
 * configured XIO URL and sorting the reply into a LoginResult. Each call builds its own Jersey
 * client, either routed through the given proxy settings or created with defaults, and adds a
 * logging filter. A 200 reply's JSON body is parsed with Gson into the private Response shape, and
 * its password is returned with OK. A 401 becomes INCORRECT_LOGIN. Any other status, or a Jersey
 * exception, becomes GENERAL_ERROR with a null password.
 */
package be.altara.biogazelle.qbaseplus.xio;

import be.altara.biogazelle.qbaseplus.eclipse.configuration.ConfigurationUtil;
import be.altara.util.logging.LoggingFilter;
import be.altara.util.proxy.ProxyServerHttpURLConnectionFactory;
import be.altara.util.proxy.ProxyServerParameters;

import com.google.gson.Gson;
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
 * Utility class for password requests towards the XIO Back-End.
 * </p>
 */
public class PasswordUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(PasswordUtil.class);

    /**
     * OK is chosen only for status 200 and INCORRECT_LOGIN only for 401; every other outcome maps
     * to GENERAL_ERROR.
     */
    public enum LoginStatus {
        OK, INCORRECT_LOGIN, GENERAL_ERROR
    }

    /**
     * The password is null for every status except OK, and even with OK it is null when the JSON
     * lacks a password key.
     */
    public static class LoginResult {
        public final LoginStatus loginStatus;
        public final String password;

        public LoginResult(LoginStatus loginStatus, String password) {
            this.loginStatus = loginStatus;
            this.password = password;
        }
    }

    public static LoginResult getXIOPassword(String username, String password, ProxyServerParameters proxyServerParameters) {
        Client client;
        // With a proxy, connections come from the proxy-aware factory wrapped in a URL-connection
        // handler; otherwise Jersey's default handler is used.
        if (proxyServerParameters.useProxyServer()) {
            URLConnectionClientHandler wrapper = new URLConnectionClientHandler(new ProxyServerHttpURLConnectionFactory(proxyServerParameters));
            client = new Client(wrapper);
        }
        else
            client = Client.create();
        client.addFilter(new LoggingFilter(LOGGER));
        // The header value is a plain join with a colon and no encoding, so "user" and "pw" are
        // sent as "user:pw".
        WebResource.Builder wr = client.resource(ConfigurationUtil.getXioUrl()).header("Authorization", username + ":" + password).accept(MediaType.APPLICATION_JSON_TYPE);
        try {
            ClientResponse cr = wr.get(ClientResponse.class);
            if (cr.getStatus() == 200) {
                // Gson matches JSON keys to field names, so a body of
                // {"authenticated":true,"password":"x"} yields password "x".
                Response response = new Gson().fromJson(cr.getEntity(String.class), Response.class);
                return new LoginResult(LoginStatus.OK, response.password);
            }
            // The status is still read from the closed response object for the 401 and error
            // branches below.
            cr.close();
            if (cr.getStatus() == 401)
                return new LoginResult(LoginStatus.INCORRECT_LOGIN, null);
            return new LoginResult(LoginStatus.GENERAL_ERROR, null);
        }
        catch (final UniformInterfaceException e) {
            // Either exception, whether raised while sending the request or while reading the
            // body, is logged only at debug level and reported as GENERAL_ERROR.
            LOGGER.debug("getXIOPassword failed", e);
            return new LoginResult(LoginStatus.GENERAL_ERROR, null);
        }
        catch (final ClientHandlerException e) {
            LOGGER.debug("getXIOPassword failed", e);
            return new LoginResult(LoginStatus.GENERAL_ERROR, null);
        }
    }

    /**
     * Only the password field is read by getXIOPassword.
     */
    private static class Response {
        /* Matches the JSON that is returned by XIO. */
        boolean authenticated;
        String password;
    }
}
