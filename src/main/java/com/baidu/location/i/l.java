/*
 * Runs one HTTPS POST on its own thread for its owner, reading the URL and body from the owner's
 * fields and writing the result back. XML mode posts the owner's n string; form mode joins the k_2
 * map into a form body and posts to a fixed endpoint. A 200 reply is read whole, gunzipped if
 * marked so, stored in j_2 as UTF-8 and reported with a(true); anything else stores null and calls
 * a(false).
 */
package com.baidu.location.i;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

class l extends Thread {
	final f b_3;
	final boolean a;

	l(f owner, boolean useXml) {
		this.b_3 = owner;
		this.a = useXml;
	}

	@Override
	public void run() {
		URL url = null;
		HttpsURLConnection conn = null;
		b_3.h_2 = i.d();
		b_3.a();
		f.access$6500(b_3);
		// Form mode overwrites whatever h_2 holds after the two owner calls above, so only XML
		// mode posts to that URL.
		if (!a)
			b_3.h_2 = "https://loc.map.baidu.com/sdk.php";
		try {
			InputStream is = null;
			ByteArrayOutputStream baos = null;
			StringBuffer sb = new StringBuffer();
			url = new URL(b_3.h_2);
			conn = (HttpsURLConnection) url.openConnection();
			// 加头
			conn.setInstanceFollowRedirects(false);
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setConnectTimeout(b.b);
			conn.setReadTimeout(b.c);
			conn.setRequestMethod("POST");
			if (a) {
				conn.setRequestProperty("Content-Type", "text/xml");
			} else {
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=utf-8");
			}
			conn.setRequestProperty("Accept-Encoding", "gzip");
			conn.connect();

			if (a) {
				byte[] data = b_3.n.getBytes();
				conn.getOutputStream().write(data, 0, data.length);
			} else {
				for (Map.Entry<String, Object> entry : b_3.k_2.entrySet()) {
					sb.append((String) entry.getKey()).append("=")
							.append(entry.getValue()).append("&");
				}
				// Drops the trailing '&': a map {x=1, y=2} gives "x=1&y=2&" and then "x=1&y=2"; an
				// empty map leaves an empty body.
				if (sb.length() > 0) {
					sb.deleteCharAt(sb.length() - 1);
				}
				conn.getOutputStream().write(sb.toString().getBytes());

			}

			conn.getOutputStream().flush();
			conn.getOutputStream().close();

			if (conn.getResponseCode() == 200) {
				is = conn.getInputStream();
				String encoding = conn.getContentEncoding();
				if (encoding != null && encoding.contains("gzip")) { // gzip类型
					is = new GZIPInputStream(new BufferedInputStream(is));
				}
				
				baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = -1;
				while ((len = is.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}
				is.close();
				baos.close();
				
				b_3.j_2 = new String(baos.toByteArray(), "utf-8");
				b_3.a(true);

			} else {
				b_3.j_2 = null;
				b_3.a(false);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.i(b.a, "https NetworkCommunicationException!");
			b_3.j_2 = null;
			b_3.a(false);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

	}
}
