// Part of the host stand-in: sends the app's requests for its three backend hosts, same path and
// query, to the address in the system property "backend" (the local BackendServer); requests for
// any other host are left to the JDK. No app code knows about it.
package standin;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.Arrays;
import java.util.List;

public final class HostRouting implements URLStreamHandlerFactory {

	static final List<String> HOSTS = Arrays.asList("manage.events-service.example", "manage.planner-host.example",
			"manage.events-host.example");

	// made before the factory is set, so they keep the JDK's own handlers
	private final URL jdkHttp = new URL("http://localhost/");
	private final URL jdkHttps = new URL("https://localhost/");

	private HostRouting() throws MalformedURLException {
	}

	// once per JVM, whichever class loader asks
	public static synchronized void installa() throws MalformedURLException {
		if (System.getProperty("standin.routing") == null) {
			URL.setURLStreamHandlerFactory(new HostRouting());
			System.setProperty("standin.routing", "on");
		}
	}

	@Override
	public URLStreamHandler createURLStreamHandler(String protocol) {
		if (!protocol.equals("http") && !protocol.equals("https")) {
			return null;
		}
		final URL jdk = protocol.equals("http") ? jdkHttp : jdkHttps;
		return new URLStreamHandler() {
			@Override
			protected URLConnection openConnection(URL u) throws IOException {
				if (HOSTS.contains(u.getHost())) {
					return new URL(System.getProperty("backend") + u.getFile()).openConnection();
				}
				return new URL(jdk, u.toExternalForm()).openConnection();
			}
		};
	}
}
