package be.altara.biogazelle.qbaseplus.xio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import be.altara.biogazelle.qbaseplus.xio.PasswordUtil.LoginResult;
import be.altara.biogazelle.qbaseplus.xio.PasswordUtil.LoginStatus;
import be.altara.util.proxy.ProxyServerParameters;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.osgi.launch.Equinox;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import xioserver.XioServer;

/**
 * The XIO calls against the stand-in back-end, whose URLs a qbasedev.ini in the configuration area
 * of a bare Equinox framework names.
 */
class XioTest {
    private static final ProxyServerParameters NO_PROXY = new ProxyServerParameters(false, null, 0, false, null, null);

    @TempDir
    static Path configurationArea;
    private static Equinox framework;
    private static XioServer server;

    @BeforeAll
    static void start() throws Exception {
        framework = new Equinox(Map.of("osgi.configuration.area", configurationArea.toUri().toString()));
        framework.start();
        // ConfigurationUtil finds the configuration area through Platform, which a runtime bundle starts in the product
        InternalPlatform.getDefault().start(framework.getBundleContext());
        server = new XioServer(Map.of("ann", "secret"), "3.5.0");
    }

    @AfterAll
    static void stop() throws Exception {
        server.close();
        framework.stop();
        framework.waitForStop(10000);
    }

    @BeforeEach
    void pointAtServer() throws IOException {
        writeSettings("http://" + server.address().getAddress().getHostAddress() + ":" + server.address().getPort());
    }

    private static void writeSettings(String urlBase) throws IOException {
        Files.writeString(configurationArea.resolve("qbasedev.ini"), String.join("\n",
                "XioUrl=" + urlBase + XioServer.LOGIN,
                "UpdateUrl=" + urlBase + XioServer.UPDATE_CHECK + "/",
                "XioZendeskTicketInfoUrl=" + urlBase + XioServer.TICKET_INFO,
                "XioZendeskTicketUpdateUrl=" + urlBase + XioServer.TICKET_UPDATE));
    }

    @Test
    void loginAnswersThePassword() {
        final LoginResult result = PasswordUtil.getXIOPassword("ann", "secret", NO_PROXY);
        assertEquals(LoginStatus.OK, result.loginStatus);
        assertEquals(XioServer.hash("ann", "secret"), result.password);
    }

    @Test
    void wrongLoginIsIncorrect() {
        final LoginResult result = PasswordUtil.getXIOPassword("ann", "guess", NO_PROXY);
        assertEquals(LoginStatus.INCORRECT_LOGIN, result.loginStatus);
        assertNull(result.password);
    }

    @Test
    void loginWithTheServerDownIsAGeneralError() throws IOException {
        final XioServer down = new XioServer(Map.of("ann", "secret"), "3.5.0");
        down.close();
        writeSettings("http://" + down.address().getAddress().getHostAddress() + ":" + down.address().getPort());
        assertEquals(LoginStatus.GENERAL_ERROR, PasswordUtil.getXIOPassword("ann", "secret", NO_PROXY).loginStatus);
    }

    @Test
    void loginGoesThroughTheProxyServer() throws IOException {
        // a host that never resolves: only the proxy server (the stand-in) can answer
        writeSettings("http://xio.invalid");
        final ProxyServerParameters proxy = new ProxyServerParameters(true, server.address().getAddress().getHostAddress(),
                server.address().getPort(), true, "proxyuser", "proxypassword");
        assertEquals(LoginStatus.OK, PasswordUtil.getXIOPassword("ann", "secret", proxy).loginStatus);
        assertEquals(LoginStatus.GENERAL_ERROR, PasswordUtil.getXIOPassword("ann", "secret", NO_PROXY).loginStatus);
    }

    @Test
    void updateCheckNamesOnlyANewerVersion() {
        final String hash = XioServer.hash("ann", "secret");
        assertTrue(UpdateUtil.getUpdateHTML("ann", hash, "3.4.1", NO_PROXY).contains("3.5.0"));
        assertNull(UpdateUtil.getUpdateHTML("ann", hash, "3.5.0", NO_PROXY));
    }

    @Test
    void supportTicketCallsNeedTheLoginHash() {
        final String hash = PasswordUtil.getXIOPassword("ann", "secret", NO_PROXY).password;
        assertTrue(ZendeskUtil.ensureZendeskUser("ann", hash, NO_PROXY));
        assertTrue(ZendeskUtil.setRequestProperties("ann", hash, 42, NO_PROXY));
        assertFalse(ZendeskUtil.ensureZendeskUser("ann", "secret", NO_PROXY));
        assertFalse(ZendeskUtil.setRequestProperties("ann", "secret", 42, NO_PROXY));
    }
}
