/*
 * Registers this servlet at /webdev with an OSGi HttpService and answers GET requests by copying a
 * file from the webdev directory under the working directory to the response writer.
 */
package net.velnovo.webdev;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.osgi.service.http.HttpService;

public class WebDev extends HttpServlet {
	public static final String ENDPOINT = "/webdev"; 

	public void addHttpService(HttpService http) {
		try {
			// Passes no init parameters and no HttpContext, so the service applies its default
			// context.
			http.registerServlet(ENDPOINT, this, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void removeHttpService(HttpService http) {
		http.unregister(ENDPOINT);
	}

	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		File base = new File("webdev").getCanonicalFile();
		// Canonicalizing resolves "..", so a path such as "/../x" lands beside base and fails the
		// check below.
		File file = new File(base, req.getPathInfo()).getCanonicalFile();
		// Only serve files that lie inside the webdev directory
		if (!file.toPath().startsWith(base.toPath())) {
			resp.sendError(HttpServletResponse.SC_FORBIDDEN);
			return;
		}
		try (FileReader fr = new FileReader(file)) {
			PrintWriter w = resp.getWriter();
			char[] buffer = new char[1024];
			int size = fr.read(buffer);
			while (size != -1) {
				// Writes only size chars because the last read may fill the buffer partly.
				w.write(buffer, 0, size);
				size = fr.read(buffer);
			}
		}
	}
}
