// Stand-in's https side, with the key store the build makes (pom.xml: target/standin-tls.p12), which is also the tests' trust store.
package standin;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class Tls {
    private Tls() {
    }

    /** A TLS server socket on 127.0.0.1:port, or null when no key store is given (javax.net.ssl.trustStore[Password]). */
    static ServerSocket listen(int port) throws IOException {
        String store = System.getProperty("javax.net.ssl.trustStore");
        if (store == null) return null;
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
            kmf.init(ks, pass);
            SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
            ctx.init(kmf.getKeyManagers(), null, null);
            // The JDK's TLS tables are set up once per JVM from the first provider's EC parameters; Robolectric's
            // Conscrypt, put first in the tests, can't give them: set them up with it stepped aside.
            Provider first = Security.getProviders()[0];
            boolean aside = "Conscrypt".equals(first.getName());
            if (aside) Security.removeProvider(first.getName());
            try {
                ctx.createSSLEngine();
            } finally {
                if (aside) Security.insertProviderAt(first, 1);
            }
            ServerSocket s = ctx.getServerSocketFactory().createServerSocket();
            s.setReuseAddress(true);
            s.bind(new InetSocketAddress("127.0.0.1", port));
            return s;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
