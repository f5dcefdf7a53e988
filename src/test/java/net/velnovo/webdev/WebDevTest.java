/*
 * Starts an embedded Felix framework from conf/config.properties, then checks over HTTP that a.txt
 * matches webdev/a.txt byte for byte, up/pom.xml gets 403, and a.txt gets 404 once the auto-start
 * bundle stops.
 */
package net.velnovo.webdev;

import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Properties;

import org.apache.felix.framework.Felix;
import org.apache.felix.main.AutoProcessor;

public class WebDevTest {
	static HttpURLConnection get(String path) throws Exception {
		return (HttpURLConnection) new URL("http://localhost:8080/webdev/" + path).openConnection();
	}

	public void testServesOnlyInsideWebdev() throws Exception {
		Properties config = new Properties();
		config.load(new FileInputStream("conf/config.properties"));
		Felix felix = new Felix(config);
		felix.init();
		// Runs between init and start, when the bundle context exists but the framework has not
		// started yet.
		AutoProcessor.process(config, felix.getBundleContext());
		felix.start();
		assert Arrays.equals(get("a.txt").getInputStream().readAllBytes(), new FileInputStream("webdev/a.txt").readAllBytes());
		assert get("up/pom.xml").getResponseCode() == 403;
		felix.getBundleContext().getBundle(config.getProperty("felix.auto.start.1")).stop();
		assert get("a.txt").getResponseCode() == 404;
	}
}
