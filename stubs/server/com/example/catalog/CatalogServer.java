// Stand-in for the app catalogue server (catalog.example and apps.example), which can't be had
// here: serves the files of stubs/catalog on a loopback port, to plain requests and to proxy
// requests (an absolute URL on the request line) alike, so that the JVM's http.proxyHost and
// http.proxyPort settings send the app's fixed feed URLs to it.
package com.example.catalog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class CatalogServer {
	private final HttpServer server;

	/** Serves the files of the folder on the given loopback port; 0 takes a free one. */
	public CatalogServer(final File folder, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// The path alone, whatever host a proxy request names.
				File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
				if (!file.isFile()) {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				byte[] body = Files.readAllBytes(file.toPath());
				exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".png") ? "image/png" : "text/xml");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
	}

	public CatalogServer start() {
		server.start();
		return this;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Arguments: the port (8080 by default) and the folder (stubs/catalog by default). */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File folder = new File(args.length > 1 ? args[1] : "stubs/catalog");
		CatalogServer server = new CatalogServer(folder, port).start();
		System.out.println("Catalogue stand-in on 127.0.0.1:" + server.getPort() + ", serving " + folder.getAbsolutePath());
	}
}
