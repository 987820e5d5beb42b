/*
 * Runs the back-end checks against a local XioServer. The test writes qbasedev.ini in the booted
 * product's configuration area so that its four URL keys point at that server, and the checks read
 * further expectations from system properties set just before each run. The server lives for the
 * whole class, and stop() closes it and deletes the file.
 */
package be.altara.biogazelle.qbaseplus.product.it;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

import xioserver.XioServer;

/** L3–L6: the back-end calls of 019 against the stand-in server, as the product's qbasedev.ini points them. */
@ExtendWith(Product.class)
class XioIT {

    private static XioServer server;

    @BeforeAll
    static void start() throws Exception {
        server = new XioServer(Map.of("ann", "secret"), "3.5.0", Map.of(42, "ann"));
    }

    @AfterAll
    static void stop() throws Exception {
        server.close();
        Files.deleteIfExists(settings());
    }

    private static Path settings() {
        return Product.configurationArea().resolve("qbasedev.ini");
    }

    private static void pointAt(XioServer at) throws Exception {
        Files.writeString(settings(), String.join("\n",
                "XioUrl=" + at.url(XioServer.LOGIN),
                "UpdateUrl=" + at.url(XioServer.UPDATE_CHECK) + "/",
                "XioZendeskTicketInfoUrl=" + at.url(XioServer.TICKET_INFO),
                "XioZendeskTicketUpdateUrl=" + at.url(XioServer.TICKET_UPDATE)));
    }

    @Test
    void loginUpdateCheckAndTickets() throws Exception {
        pointAt(server);
        Product.check("XioCheck");
        // Closed at once, this server leaves URLs where nothing answers, which is what
        // XioCheck$Down runs against.
        XioServer down = new XioServer(Map.of(), "3.5.0", Map.of());
        down.close();
        pointAt(down);
        Product.check("XioCheck$Down");
        // a host that never resolves: only the proxy (the stand-in) can answer
        Files.writeString(settings(), "XioUrl=http://xio.invalid" + XioServer.LOGIN);
        // Gives the check the running server's port to use as its proxy.
        System.setProperty("qpcr.it.proxyPort", String.valueOf(server.address().getPort()));
        Product.check("XioCheck$Proxy");
    }

    @Test
    void aKeyInQbasedevIniOverridesItsDefault() throws Exception {
        // With no file present, SettingsCheck must see the built-in default. After pointAt writes
        // the file, it must see the server's login URL instead.
        Files.deleteIfExists(settings());
        System.setProperty("qpcr.it.expectedXioUrl", "https://www.vendor.example/service/license-auth.json");
        Product.check("SettingsCheck");
        pointAt(server);
        System.setProperty("qpcr.it.expectedXioUrl", server.url(XioServer.LOGIN));
        Product.check("SettingsCheck");
    }
}
