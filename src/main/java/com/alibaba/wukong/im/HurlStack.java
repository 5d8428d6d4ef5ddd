/*
 * Performs one HTTP exchange over HttpURLConnection and returns it as an Apache HttpResponse.
 * performRequest merges the request headers with the extra headers and pins Host to the original
 * URL's host. It then optionally rewrites the URL through a UrlRewriter, opens and configures the
 * connection, and writes the method and body via setConnectionParams. Finally it copies the
 * status, entity stream and headers into the result. A 408 status is reported back to the rewriter
 * with both hosts, and checked exceptions escape unwrapped through rethrow.
 */
package com.alibaba.wukong.im;

import android.net.Uri;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.DoraemonLog;
import com.alibaba.doraemon.request.UrlRewriter;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public class HurlStack implements HttpStack {

    private static final String HEADER_CONTENT_TYPE = "Content-Type";
    private static final String TAG = "HurlStack";
    private UrlRewriter urlRewriter;
    /**
     * Optional; when null, HTTPS connections keep the platform default socket factory.
     */
    private final SSLSocketFactory sslSocketFactory;

    public HurlStack() {
        this(null);
    }

    public HurlStack(UrlRewriter urlRewriter) {
        this(urlRewriter, null);
    }

    public HurlStack(UrlRewriter urlRewriter, SSLSocketFactory sslSocketFactory) {
        this.urlRewriter = urlRewriter;
        this.sslSocketFactory = sslSocketFactory;
    }

    private HttpURLConnection openConnection(URL url, BaseRequest<?> request)
            throws IOException {
        HttpURLConnection connection = createConnection(url);

        // One timeout value serves both connect and read, so 10000 ms allows up to 10 s to connect
        // and up to 10 s for each blocking read.
        int timeoutMs = request.getTimeoutMs();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setUseCaches(false);
        connection.setDoInput(true);

        // By default the cast is reached only for https URLs, where url.openConnection yields an
        // HttpsURLConnection.
        if ("https".equals(url.getProtocol()) && sslSocketFactory != null) {
            ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
        }

        return connection;
    }

    @SuppressWarnings("deprecation")
    private static HttpEntity entityFromConnection(HttpURLConnection connection) {
        BasicHttpEntity entity = new BasicHttpEntity();
        InputStream inputStream;
        try {
            // getInputStream throws for error statuses such as 404, so the error stream is used
            // instead and the caller still receives the server's error body.
            inputStream = connection.getInputStream();
        }
        catch (IOException ioe) {
            inputStream = connection.getErrorStream();
        }
        entity.setContent(inputStream);
        // getContentLength gives -1 when the server sends no length.
        entity.setContentLength(connection.getContentLength());
        entity.setContentEncoding(connection.getContentEncoding());
        entity.setContentType(connection.getContentType());
        return entity;
    }

    static void setConnectionParams(HttpURLConnection connection, BaseRequest<?> request)
            throws IOException {
        // Method codes: -1 picks GET or POST depending on whether getBody is null, 0 is GET, 1
        // POST, 2 PUT, 3 DELETE, 4 HEAD, 5 OPTIONS, 6 TRACE and 7 PATCH; any other code throws.
        switch (request.getMethod()) {
            case -1:
                // This is the deprecated way that needs to be handled for backwards compatibility.
                // If the request's post body is null, then the assumption is that the request is
                // GET.  Otherwise, it is assumed that the request is a POST.
                byte[] postBody = request.getBody();
                if (postBody != null) {
                    // Prepare output. There is no need to set Content-Length explicitly,
                    // since this is handled by HttpURLConnection using the size of the prepared
                    // output stream.
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.addRequestProperty(HEADER_CONTENT_TYPE, request.getPostBodyContentType());
                    DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                    out.write(postBody);
                    out.close();
                }
                break;
            case 0:
                // Not necessary to set the request method because connection defaults to GET but
                // being explicit here.
                connection.setRequestMethod("GET");
                break;
            case 3:
                connection.setRequestMethod("DELETE");
                break;
            case 1:
                connection.setRequestMethod("POST");
                writeBody(connection, request);
                break;
            case 2:
                connection.setRequestMethod("PUT");
                writeBody(connection, request);
                break;
            case 4:
                connection.setRequestMethod("HEAD");
                break;
            case 5:
                connection.setRequestMethod("OPTIONS");
                break;
            case 6:
                connection.setRequestMethod("TRACE");
                break;
            case 7:
                connection.setRequestMethod("PATCH");
                writeBody(connection, request);
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    private static void writeBody(HttpURLConnection connection, BaseRequest<?> request)
            throws IOException {
        // This reads getBodyBytes, not getBody. When it is null, no output stream is opened and
        // the request is sent with no body and no Content-Type.
        byte[] body = request.getBodyBytes();
        if (body != null) {
            connection.setDoOutput(true);
            connection.addRequestProperty(HEADER_CONTENT_TYPE, request.getBodyContentType());
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            out.write(body);
            out.close();
        }
    }

    /**
     * Subclasses can override this to supply their own connection; openConnection then applies the
     * timeouts and SSL settings to whatever it returns.
     */
    protected HttpURLConnection createConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

    @SuppressWarnings("deprecation")
    @Override
    public HttpResponse performRequest(BaseRequest<?> request, Map<String, String> additionalHeaders) {
        try {
            String url = request.getUrl();
            // Request headers go in first, then additionalHeaders overwrite any equal names, and
            // Host overwrites both.
            HashMap<String, String> map = new HashMap<String, String>();
            map.putAll(request.getHeaders());
            map.putAll(additionalHeaders);
            String oldHost = Uri.parse(url).getHost();

            // Host is read before rewriting, so if the rewriter swaps the URL to a different host,
            // the server still receives the original host name.
            map.put("Host", oldHost);

            if (urlRewriter != null) {
                String newUrl = urlRewriter.rewriteUrl(url);
                // A null rewrite result blocks the request: the IOException goes to the catch
                // below and is rethrown unchanged.
                if (newUrl == null) {
                    throw new IOException("URL blocked by rewriter: " + url);
                }

                if (Doraemon.getDebugMode()) {
                    DoraemonLog.d(TAG, url + " is rewriten to ==>\n" + newUrl);
                }

                url = newUrl;
            }

            HttpURLConnection connection = openConnection(new URL(url), request);
            Set<String> keys = map.keySet();
            // Headers are added before setConnectionParams because writing a body opens the output
            // stream and connects, after which request properties can no longer be set.
            for (String headerName : keys) {
                connection.addRequestProperty(headerName, map.get(headerName));
            }

            setConnectionParams(connection, request);
            // Initialize HttpResponse with data from the HttpURLConnection.
            ProtocolVersion protocolVersion = new ProtocolVersion("HTTP", 1, 1);
            int responseCode = connection.getResponseCode();
            if (responseCode == -1) {
                // -1 is returned by getResponseCode() if the response code could not be retrieved.
                // Signal to the caller that something was wrong with the connection.
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }

            // On a 408 with a rewriter present, the rewriter learns both the original host and the
            // host that was actually contacted.
            if (responseCode == 408 && urlRewriter != null) {
                String rewritenHost = Uri.parse(url).getHost();
                urlRewriter.requestTimeout(oldHost, rewritenHost);
            }

            BasicStatusLine responseStatus = new BasicStatusLine(protocolVersion,
                    connection.getResponseCode(), connection.getResponseMessage());
            BasicHttpResponse response = new BasicHttpResponse(responseStatus);
            response.setEntity(entityFromConnection(connection));
            // The status line appears under a null key and is skipped. Only the first value of
            // each header is kept, so a header repeated several times keeps just one value.
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    Header h = new BasicHeader(header.getKey(), header.getValue().get(0));
                    response.addHeader(h);
                }
            }
            return response;
        } catch (Throwable thrown) {
            // rethrow throws the original Throwable itself, so an IOException and others reach the
            // caller unchanged even though the signature declares none; the return is never
            // reached.
            throw rethrow(thrown);
        }
    }

    public void setUrlRewriter(UrlRewriter urlRewriter) {
        this.urlRewriter = urlRewriter;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, which lets a checked exception leave a caller that
        // infers T as RuntimeException.
        throw (T) thrown;
    }
}
