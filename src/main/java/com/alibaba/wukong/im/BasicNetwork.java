/*
 * Runs an HTTP request through an HttpStack with retries, and streams the body into a cache client
 * instead of simply handing it back. performRequest loops over doRequest. doRequest adds
 * conditional and Range headers, sorts the status line into error codes, and calls readEntity for
 * 2xx bodies. readEntity picks the default or temporary cache client and checks a partial response
 * against what is already cached. It then either buffers a small body in memory or pipes a large
 * one straight into the cache. Progress, cancellation and traffic figures go back through the
 * request and EventMonitor while data moves.
 */
package com.alibaba.wukong.im;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.doraemon.DoraemonLog;
import com.alibaba.doraemon.request.CacheClient;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.request.RetryPolicy;
import com.alibaba.doraemon.request.UrlRewriter;
import com.alibaba.doraemon.utils.ByteArrayPool;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.doraemon.utils.UrlUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.cookie.DateUtils;

public class BasicNetwork implements Network {
	protected static final boolean DEBUG = NetLog.DEBUG;
	protected final HttpStack mHttpStack;
	protected final Context mContext;

	public BasicNetwork(HttpStack httpStack, Context context) {
		this(httpStack, new ByteArrayPool(), context);
	}

	public BasicNetwork(HttpStack httpStack, ByteArrayPool pool,
			Context context) {
		mHttpStack = httpStack;
		// Keeps the application context rather than the one passed in, so this object does not
		// hold on to a shorter-lived context.
		mContext = context.getApplicationContext();
	}

	/**
	 * Returns a NetworkResult. Its errorCode is 0 on success, 1 when the cache rejects a streamed
	 * body, 2 when the entity has no stream, 3 on cancel and 6 on a Content-Range mismatch. bytes
	 * is filled only on the in-memory path.
	 */
	private NetworkResult readEntity(HttpResponse response,
			BaseRequest<?> request, Map<String, String> responseHeaders)
			throws IOException {
		NetworkResult networkResult;
		String localResponseHeaders = CommonUtils
				.map2JSONString(responseHeaders);
		networkResult = new NetworkResult();
		networkResult.saved = false;
		networkResult.errorCode = 0;
		// Response headers count toward transferredBytes by the size of their JSON form, before
		// any body bytes are added.
		networkResult.transferredBytes += localResponseHeaders.getBytes().length;
		networkResult.bytes = null;
		long cacheContentLength = 0, contentLength;

		HttpEntity entity = response.getEntity();
		contentLength = entity.getContentLength();
		CacheClient cacheHandler;
		// Cacheable requests write to their own client or to the default one, and may resume from
		// its stored body. Other requests write to the temporary client with a cached length of 0.
		if (request.getShouldCache()) {
			cacheHandler = request.getCacheClient();
			if (cacheHandler == null) {
				cacheHandler = CacheManager.getInstance().getDefaultClient();
			}
			Response cacheResponse = cacheHandler.onReadData(request
					.getRequest());
			if (cacheResponse != null) {
				cacheContentLength = cacheResponse.getResponseBody().length();
			}
		} else {
			cacheHandler = CacheManager.getInstance().getTtmpClient();
		}

		boolean isRangereq = HttpHelper.isRangeResponse(response);
		String contentRange;
		// For a partial response the entity length covers only the missing tail, so the cached
		// prefix is added to get the full size. For example, 1000 cached bytes plus a 500-byte
		// entity give 1500 and the expected range "bytes 1000-1499".
		if (isRangereq) {
			contentLength += cacheContentLength;
			if (!TextUtils.isEmpty(contentRange = HttpHelper.getHeader(response,
					"Content-Range"))) {
				String sRange = "bytes " + cacheContentLength + "-"
						+ (contentLength - 1);
				// If the server's range does not start where the cache ends, appending would
				// misplace data, so reading stops with errorCode 6 and nothing is saved.
				if ((TextUtils.indexOf(contentRange, sRange) == -1)) {
					DoraemonLog.e("BasicNetwork",
							"The Content-Range Header is invalid Assume["
									+ sRange + "] vs Real[" + contentRange
									+ "], please remove the download file .");
					networkResult.saved = false;
					networkResult.errorCode = 6;
					return networkResult;
				}
			}
			// The stored content-length becomes the full size, which CachedResponse later reports
			// as dataLength.
			responseHeaders.put("content-length", "" + contentLength);
		} else {
			// Not a partial response: progress starts from zero
			cacheContentLength = 0;
		}

		final long length = contentLength;

		{
			byte[] buffer = ByteArrayPool.getBuf(1024);
			byte[] memBuffer = null;
			InputStream read = null;
			// Bodies of known size up to 512000 bytes are buffered in memory and both returned in
			// bytes and cached. Unknown (zero or negative) or larger sizes go down the streaming
			// branch. The default cache client splits its save paths at the same limit.
			if (contentLength > 0 && contentLength <= 512000) {
				PooledByteArrayStream output = null;
				try {
					// The buffer is sized from the entity's own length, not the range-adjusted
					// total.
					output = new PooledByteArrayStream(
							(int) entity.getContentLength());

					InputStream stream = entity.getContent();
					if (stream == null) {
						throw new EmptyContentException();
					}
					long readTotal = 0;
					buffer = ByteArrayPool.getBuf(1024);
					for (int numRead; (numRead = stream.read(buffer)) != -1;) {
						output.write(buffer, 0, numRead);
						networkResult.transferredBytes += numRead;
						readTotal += numRead;
						// Progress is reported after every chunk and cancellation is checked right
						// after it, so a cancel takes effect at the next chunk boundary.
						request.onProgress(length, readTotal);
						if (request.isCanceled()) {
							networkResult.saved = false;
							networkResult.bytes = null;
							networkResult.errorCode = 3;
							return networkResult;
						}
					}
					networkResult.saved = true;
					memBuffer = networkResult.bytes = output.toByteArray();
					// The cache client consumes a separate stream over the collected bytes, so the
					// same array can also be returned to the caller.
					read = new ByteArrayInputStream(memBuffer);
					cacheHandler.onSaveData(
							request.getRequest(),
							read,
							networkResult.bytes.length,
							CommonUtils.map2JSONString(responseHeaders)
									.getBytes());
					return networkResult;
				} finally {
					try {
						entity.consumeContent();
					} catch (IOException e) {
						NetLog.error("Error occured when calling consumingContent");
					}
					ByteArrayPool.returnBuf(buffer);
					if (output != null) {
						output.close();
					}
					if (read != null) {
						read.close();
					}
					if (request.isCanceled()) {
						networkResult.bytes = null;
					}
				}
			} else {
				CancelableInputStream stream = null;
				try {
					InputStream inputStream = entity.getContent();
					if (inputStream == null) {
						networkResult.saved = false;
						networkResult.errorCode = 2;
						return networkResult;
					}

					long initialLength = cacheContentLength;
					long totalLength = contentLength;

					// The wrapping stream lets the cache client read directly from the network
					// while the listener counts bytes. Progress starts at the cached prefix so a
					// resumed download continues from its stored size, and nothing is reported
					// once the count passes totalLength.
					stream = new CancelableInputStream(inputStream, request);
					stream.setListener(new CancelableInputStream.ReadListener() {
						private long length = initialLength;

						@Override
						public void onBytesRead(int count) {
							if (count > 0) {
								networkResult.transferredBytes = networkResult.transferredBytes
										+ count;
								length += count;
								if (length <= totalLength) {
									request.onProgress(totalLength, length);
								}
							}
						}
					});

					networkResult.saved = cacheHandler.onSaveData(
							request.getRequest(), stream, contentLength,
							CommonUtils.map2JSONString(responseHeaders)
									.getBytes());
					// A failed save on a full download removes the partial entry. For a range
					// response the existing prefix is kept.
					if (!networkResult.saved) {
						networkResult.errorCode = 1;
						if (!isRangereq) {
							cacheHandler.onRemoveData(request.getRequest());
						}
					}

					return networkResult;
				} finally {
					entity.consumeContent();
					if (stream != null) {
						stream.close();
					}
				}
			}
		}
	}

	/**
	 * Headers sharing a name overwrite each other, so only the last value for each name survives.
	 */
	private static Map<String, String> toHeaderMap(Header[] headers) {
		Map<String, String> result = new HashMap<String, String>();
		for (Header header : headers) {
			result.put(header.getName(), header.getValue());
		}
		return result;
	}

	/**
	 * Asks the server to resume after the cached body, e.g. "bytes=1000-" when 1000 bytes are
	 * stored. No header is added when nothing is cached.
	 */
	private void addRangeHeader(BaseRequest request,
			Map<String, String> headers) {

		long cachelength = 0;
		CacheClient cacheHandler = request.getCacheClient();
		if (cacheHandler == null) {
			cacheHandler = CacheManager.getInstance().getDefaultClient();
		}
		Response cacheResponse;
		if (cacheHandler != null
				&& (cacheResponse = cacheHandler
						.onReadData(request.getRequest())) != null) {
			cachelength = cacheResponse.getResponseBody().length();
		}
		if (cachelength > 0) {
			headers.put("Range", "bytes=" + cachelength + "-");
		}
	}

	/**
	 * Adds validators from a previous entry so the server can answer 304. A lastModified of 0 or
	 * less is treated as absent.
	 */
	private void addConditionalHeaders(Map<String, String> headers,
			CacheStorable.CacheHeader entry) {
		if (entry == null) {
			return;
		}

		if (entry.etag != null) {
			headers.put("If-None-Match", entry.etag);
		}

		if (entry.lastModified > 0) {
			Date refTime = new Date(entry.lastModified);
			headers.put("If-Modified-Since",
					DateUtils.formatDate(refTime));
		}
	}

	/**
	 * Makes one attempt. It returns a NetworkResponse for a 2xx body and for a 304 that has a
	 * cache entry. Other outcomes are thrown carrying an error code: 7 for 401, 8 for a MIME type
	 * mismatch, 5 for 304 without an entry, 2 for a missing entity and 4 for other non-2xx
	 * statuses.
	 */
	private NetworkResponse doRequest(BaseRequest<?> request)
			throws RequestException {
		HttpResponse httpResponse = null;
		NetworkResult cacheResult = null;
		NetworkResponse response = null;

		long requestTime = System.currentTimeMillis();
		request.setStartTime(requestTime);
		Map<String, String> headers = new HashMap<String, String>();
		try {
			addConditionalHeaders(headers, request.getCacheEntry());
			// Range is added only while redirects are followed. The MIME check below turns that
			// flag off.
			if (request.getFollowRedirects()) {
				addRangeHeader(request, headers);
			}
			httpResponse = mHttpStack.performRequest(request, headers);
			StatusLine statusLine = httpResponse.getStatusLine();
			int statusCode = statusLine.getStatusCode();

			// 401 is tested before the general status range so that it gets code 7 instead of 4.
			if (statusCode == 401) {
				response = new NetworkResponse(statusCode, false, null, 7,
						null);
				long now = System.currentTimeMillis();
				EventMonitor.networkFailed(statusCode, (int) (now - request.getStartTime()), request.getUrl());
				throw new ResponseError(response);
			}

			// Any status outside 200-299, other than 304, becomes an IOException. Since
			// httpResponse is set, the catch below maps it to errorCode 4.
			if ((statusCode < 200 || statusCode > 299)
					&& statusCode != HttpStatus.SC_NOT_MODIFIED) {
				long now = System.currentTimeMillis();
				EventMonitor.networkFailed(statusCode, (int) (now - request.getStartTime()), request.getUrl());
				throw new IOException();
			}

			Map<String, String> responseHeaders = toHeaderMap(httpResponse
					.getAllHeaders());
			String urlMimeType = UrlUtil.getMimeType(request.getUrl())
					.toLowerCase();
			String responseMimeType = responseHeaders.get("Content-Type");
			if (responseMimeType != null) {
				responseMimeType = responseMimeType.toLowerCase();
			}
			// Compares only the part before '/', so "image/png" against "image/jpeg" passes but
			// "image/png" against "text/html" fails. A mismatch clears the redirect flag, drops
			// the request's cached data and is logged as 503.
			if (!TextUtils.isEmpty(responseMimeType)
					&& !TextUtils.isEmpty(urlMimeType)
					&& !urlMimeType.substring(0, urlMimeType.indexOf('/'))
							.equals(responseMimeType.substring(0,
									responseMimeType.indexOf('/')))) {
				request.setFollowRedirects(false);
				if (request.getCacheClient() != null) {
					request.getCacheClient().onRemoveData(request.getRequest());
				}
				response = new NetworkResponse(statusCode, false, null, 8,
						responseHeaders);
				long now = System.currentTimeMillis();
				EventMonitor.networkFailed(503L, (int) (now - request.getStartTime()), request.getUrl());
				throw new ResponseError(response);
			}

			// A 304 is logged through networkFailed even when it succeeds. With a cache entry it
			// returns saved=true and no bytes, so the caller serves the stored copy.
			if (statusCode == HttpStatus.SC_NOT_MODIFIED) {
				CacheStorable.CacheHeader entry = request.getCacheEntry();
				long now = System.currentTimeMillis();
				EventMonitor.networkFailed(statusCode, (int) (now - request.getStartTime()), request.getUrl());
				if (entry == null) {
					response = new NetworkResponse(statusCode, false, null,
							5, responseHeaders);
					throw new ResponseError(response);
				} else {
					request.addMarker("not-modified");
					response = new NetworkResponse(
							HttpStatus.SC_NOT_MODIFIED,
							true, null, 0, responseHeaders);
					return response;
				}
			}

			// For 301 and 302 the Location is stored on the request and the body is still read
			// below.
			if (statusCode == HttpStatus.SC_MOVED_PERMANENTLY
					|| statusCode == HttpStatus.SC_MOVED_TEMPORARILY) {
				String location = responseHeaders.get("Location");
				request.setRedirectUrl(location);
			}

			if (httpResponse.getEntity() != null) {
				cacheResult = readEntity(httpResponse, request, responseHeaders);
				// Success is reported only when the cache stored the body. Otherwise the result is
				// still returned normally with its errorCode.
				if (cacheResult.saved) {
					long now = System.currentTimeMillis();
					EventMonitor.networkSucceeds(
							cacheResult.transferredBytes,
							(int) (now - request.getStartTime()), request.getUrl());
				}
				response = new NetworkResponse(statusCode, cacheResult.saved,
						cacheResult.bytes, cacheResult.errorCode,
						responseHeaders);
				return response;
			} else {
				long now = System.currentTimeMillis();
				EventMonitor.networkFailed(0, (int) (now - request.getStartTime()), request.getUrl());
			}

			// Reached only when the response has no entity.
			cacheResult = new NetworkResult();
			cacheResult.saved = false;
			cacheResult.errorCode = 2;
			response = new NetworkResponse(statusLine.getStatusCode(), false,
					null, 2, responseHeaders);
			throw new ResponseError(response);
		} catch (SocketTimeoutException | ConnectTimeoutException ex) {
			long now = System.currentTimeMillis();
			EventMonitor.networkFailed(HttpStatus.SC_REQUEST_TIMEOUT, (int) (now - request.getStartTime()), request.getUrl());
			throw new RequestException(ex);
		} catch (MalformedURLException e) {
			long now = System.currentTimeMillis();
			EventMonitor.networkFailed(HttpStatus.SC_BAD_REQUEST, (int) (now - request.getStartTime()), request.getUrl());
			throw new RuntimeException("Bad URL " + request.getUrl(), e);
		} catch (IOException err) {
			// With a response in hand, an I/O failure becomes a ResponseError with code 4 and the
			// HTTP status. Without one, the connection itself failed and a NetworkError is thrown.
			if (httpResponse != null) {
				StatusLine statusLine = httpResponse.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				long now = System.currentTimeMillis();
				EventMonitor.networkFailed(statusCode, (int) (now - request.getStartTime()), request.getUrl());
				response = new NetworkResponse(statusCode, false, null, 4,
						null);
				throw new ResponseError(response);
			} else {
				long now = System.currentTimeMillis();
				EventMonitor.networkFailed(0, (int) (now - request.getStartTime()), request.getUrl());
				throw new NetworkError(err);
			}
		} finally {
			// Traffic is recorded on every exit, success or failure. Request size is counted as
			// header name and value character lengths plus body length. Response size is
			// cacheResult's transferredBytes, which is 0 when the body was never read.
			int reqsize = 0;
			for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
				String k = entry.getKey();
				String v = entry.getValue();
				reqsize += k.length() + v.length();
			}
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				String k = entry.getKey();
				String v = entry.getValue();
				reqsize += k.length() + v.length();
			}

			if (request.getBodyBytes() != null) {
				reqsize += request.getBodyBytes().length;
			}

			int respSize = cacheResult != null ? cacheResult.transferredBytes
					: 0;
			if (reqsize > 0 || respSize > 0) {
				EventMonitor.recordTraffic(reqsize, respSize, request.getUrl());
			}
		}
	}

	/**
	 * Calls doRequest up to getRetryCount times, or 3 times with no policy, sleeping 500 ms times
	 * the attempt number between tries. With 3 tries that is 500 ms then 1000 ms, and the third
	 * failure is rethrown. A count of 0 or less makes no attempt and returns null.
	 */
	@Override
	public NetworkResponse performRequest(BaseRequest<?> request)
			throws RequestException {
		NetworkResponse response = null;
		RetryPolicy retryPolicy = request.getRetryPolicy();
		int tried = 0;

		int retryTimes = 3;
		if (retryPolicy != null) {
			retryTimes = retryPolicy.getRetryCount();
		}
		for (;;) {
			if (tried++ >= retryTimes) {
				break;
			}

			RequestException ex = null;
			try {
				response = doRequest(request);
				break;
			} catch (RequestException e1) {
				ex = e1;
			}

			if (ex != null) {
				if (tried < retryTimes) {
					try {
						// An interrupt only cuts the wait short; the loop goes on to the next
						// attempt.
						Thread.sleep(500 * tried);
					} catch (InterruptedException e) {
						DoraemonLog.e("BasicNetwork", "InterruptedException:"
								+ e.getMessage());
					}
				} else {
					throw ex;
				}
			}
		}
		return response;
	}

	/**
	 * Only takes effect when the HTTP stack is a HurlStack.
	 */
	public void setUrlRewriter(UrlRewriter rewriter) {
		if (mHttpStack instanceof HurlStack) {
			((HurlStack) mHttpStack).setUrlRewriter(rewriter);
		}
	}

	/**
	 * Mutable outcome of readEntity: saved tells whether the cache accepted the body, and bytes
	 * holds it only for in-memory reads.
	 */
	public static class NetworkResult {

		boolean saved;
		int errorCode;
		byte[] bytes;
		int transferredBytes;

	}
}
