package be.altara.biogazelle.qbaseplus.tests;

import be.altara.biogazelle.qbaseplus.xio.PasswordUtil;
import be.altara.biogazelle.qbaseplus.xio.PasswordUtil.LoginResult;
import be.altara.biogazelle.qbaseplus.xio.PasswordUtil.LoginStatus;
import be.altara.biogazelle.qbaseplus.xio.UpdateUtil;
import be.altara.biogazelle.qbaseplus.xio.ZendeskUtil;
import be.altara.util.proxy.ProxyServerParameters;

/**
 * L3–L5 against the stand-in back-end that XioIT started for the account ann/secret, the newest version 3.5.0 and
 * ann's ticket 42, with the product's qbasedev.ini pointing at it.
 */
public final class XioCheck implements Runnable {

    private static final ProxyServerParameters NO_PROXY = new ProxyServerParameters(false, null, 0, false, null, null);

    /** What Equinox's context finder gives a call from 019 on the program's own threads: JAX-RS finds Jersey. */
    static void asFrom019() {
        Thread.currentThread().setContextClassLoader(PasswordUtil.class.getClassLoader());
    }

    @Override
    public void run() {
        asFrom019();
        LoginResult login = PasswordUtil.getXIOPassword("ann", "secret", NO_PROXY);
        Check.equal(LoginStatus.OK, login.loginStatus, "login with the right password");
        Check.that(login.password != null && !login.password.equals("secret"), "the login answers the password hash");
        Check.equal(LoginStatus.INCORRECT_LOGIN, PasswordUtil.getXIOPassword("ann", "guess", NO_PROXY).loginStatus,
                "login with a wrong password");

        String update = UpdateUtil.getUpdateHTML("ann", login.password, "3.4.1", NO_PROXY);
        Check.that(update != null && update.contains("3.5.0"), "an older version is told of 3.5.0: " + update);
        Check.equal(null, UpdateUtil.getUpdateHTML("ann", login.password, "3.5.0", NO_PROXY), "the newest version");

        Check.that(ZendeskUtil.ensureZendeskUser("ann", login.password, NO_PROXY), "ticket info for the user");
        Check.that(ZendeskUtil.setRequestProperties("ann", login.password, 42, NO_PROXY), "a known ticket");
        Check.that(!ZendeskUtil.setRequestProperties("ann", login.password, 43, NO_PROXY), "an unknown ticket");
    }

    /**
     * With the proxy settings (the stand-in, at qpcr.it.proxyPort on the loopback address, also answers as the proxy)
     * the login reaches a host that only the proxy knows; without them it does not.
     */
    public static final class Proxy implements Runnable {
        @Override
        public void run() {
            asFrom019();
            ProxyServerParameters proxy = new ProxyServerParameters(true, "127.0.0.1",
                    Integer.getInteger("qpcr.it.proxyPort"), true, "proxyuser", "proxypassword");
            Check.equal(LoginStatus.OK, PasswordUtil.getXIOPassword("ann", "secret", proxy).loginStatus, "login through the proxy");
            Check.equal(LoginStatus.GENERAL_ERROR, PasswordUtil.getXIOPassword("ann", "secret", NO_PROXY).loginStatus,
                    "login without the proxy");
        }
    }

    /** With the back-end down the login is a general error. */
    public static final class Down implements Runnable {
        @Override
        public void run() {
            asFrom019();
            Check.equal(LoginStatus.GENERAL_ERROR, PasswordUtil.getXIOPassword("ann", "secret", NO_PROXY).loginStatus,
                    "login with the back-end down");
        }
    }
}
