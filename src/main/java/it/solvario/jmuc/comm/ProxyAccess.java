/*
 * Switches the JVM-wide HTTP proxy on or off by setting or removing the http.proxyHost and
 * http.proxyPort system properties. The configuration overload only unpacks a ServerConfiguration.
 */
package it.solvario.jmuc.comm;

import java.util.Properties;

public class ProxyAccess {

    private static final String SYSTEM_PROPERTY_HTTP_PROXY_HOST_KEY = "http.proxyHost";
    private static final String SYSTEM_PROPERTY_HTTP_PROXY_PORT_KEY = "http.proxyPort";

    public static void configureProxy(ServerConfiguration pServerConfiguration) {
        configureProxy(pServerConfiguration.isProxyEnabled(), pServerConfiguration.getProxyAddress().getValue(), pServerConfiguration.getProxyPort());
    }

    public static void configureProxy(boolean pProxyEnabled, String pProxyAddress, String pProxyPort) {
        Properties systemProperties = System.getProperties();
        if (pProxyEnabled) {
            systemProperties.put(SYSTEM_PROPERTY_HTTP_PROXY_HOST_KEY, pProxyAddress);
            // The change applies to every HTTP connection in the JVM that reads these properties.
            // A null host or port makes Properties.put throw a NullPointerException.
            systemProperties.put(SYSTEM_PROPERTY_HTTP_PROXY_PORT_KEY, pProxyPort);
        } else {
            systemProperties.remove(SYSTEM_PROPERTY_HTTP_PROXY_HOST_KEY);
            systemProperties.remove(SYSTEM_PROPERTY_HTTP_PROXY_PORT_KEY);
        }
        System.setProperties(systemProperties);
    }
}
