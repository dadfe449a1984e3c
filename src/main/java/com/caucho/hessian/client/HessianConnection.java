package com.caucho.hessian.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * API to abstract the connection
 */
public interface HessianConnection {
	/**
	 * Abstracts one HTTP exchange so the client is not tied to URLConnection. getURLConnection
	 * still exposes the underlying connection.
	 */
	void addHeader(String name, String value);

	OutputStream getOutputStream() throws IOException;

	void sendRequest() throws IOException;

	InputStream getInputStream() throws IOException;

	/**
	 * Returns the content encoding.
	 */
	String getContentEncoding();

	/**
	 * Returns the status code.
	 */
	int getStatusCode();

	/**
	 * Returns the status message.
	 */
	String getStatusMessage();

	/**
	 * Returns the underlying URL connection.
	 */
	URLConnection getURLConnection();

	/**
	 * Closes the connection
	 */
	void close() throws IOException;

	/**
	 * Destroys the connection
	 */
	void destroy() throws IOException;
}
