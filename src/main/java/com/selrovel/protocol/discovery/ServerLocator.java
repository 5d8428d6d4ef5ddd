/*
 * Chooses the server URI to connect to from candidate addresses, each with an expiry on the
 * elapsedRealtime clock. getServerUri returns the config's fixed URI when one is set. Otherwise
 * nextVip takes the head of the working list and refills that list from a persisted cache (keys
 * "sc_h" and "sc_e") or from an HTTP fetch of newline-separated URIs. Reported failures demote or
 * drop a URI, and prioritize moves one to the front of the cache. As a CommandRouter handler it
 * also accepts "refresh" and "uris a;b" bodies. Fetches run as executor tasks that hold a
 * ReentrantLock.
 */
package com.selrovel.protocol.discovery;

import android.os.SystemClock;
import android.text.TextUtils;

import com.selrovel.protocol.AppConfig;
import com.selrovel.protocol.android.ServerConfig;
import com.selrovel.protocol.callback.Listener;
import com.selrovel.protocol.codec.DeviceInfo;
import com.selrovel.protocol.codec.StringUtil;
import com.selrovel.protocol.dispatch.CommandRouter;
import com.selrovel.protocol.log.LogHelper;
import com.selrovel.protocol.log.LogUploader;
import com.selrovel.protocol.log.Logger;
import com.selrovel.protocol.log.LoggerRegistry;
import com.selrovel.protocol.task.TaskExecutor;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class ServerLocator implements CommandRouter.Handler2 {
    static {
        // Lets HttpURLConnection send a caller-set Host header, which fetchVips needs when it
        // connects to a DNS-resolved address.
        System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
    }

    private URI vipServerUri;
    private URI fallbackUri = null;
    private ServerConfig config;
    private TaskExecutor executor;
    /**
     * Working candidate list; its head is the URI handed out next.
     */
    List<Vip> vips;
    /**
     * Failure count per URI, kept across fetches and reset to 0 only by prioritize.
     */
    Map<URI, AtomicInteger> failureCounts;
    LinkedList<Vip> cachedVips;
    private Logger logger = LoggerRegistry.getSdkLogger();

    public ServerLocator(TaskExecutor executor,
                         ServerConfig config) {
        this.executor = executor;
        this.vips = new ArrayList<Vip>();
        this.cachedVips = new LinkedList<Vip>();
        failureCounts = new ConcurrentHashMap<URI, AtomicInteger>();
        this.config = config;
        this.vipServerUri = config.vipServerUri();
    }

    /**
     * Keeps each trimmed non-blank line once, in first-seen order, and gives all of them the same
     * expiry. For example, "a\n\n a \nb" yields a and b.
     */
    private List<Vip> parseVips(InputStream stream, long expiredAt) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        List<String> uris = new ArrayList<String>();
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            line = line.trim();
            if (!StringUtil.isEmpty(line) && !uris.contains(line)) {
                uris.add(line);
            }
        }
        List<String> uris1 = new ArrayList<String>(uris);
        return createVips(uris1, expiredAt);
    }

    /**
     * Blank entries are skipped. Entries that URI.create rejects are logged and left out, not
     * thrown.
     */
    private List<Vip> createVips(List<String> uris, long expiredAt) {
        List<Vip> vips = new ArrayList<Vip>();
        for (String uri : uris) {
            try {
                if (!StringUtil.isEmpty(uri)) {
                    vips.add(new Vip(URI.create(uri.trim()), expiredAt));
                }
            } catch (Exception e) {
                logger.error("[Aladdin] URI.create " + uri, e);
            }
        }
        return vips;
    }

    /**
     * With overwritten set, the cache is replaced whole and is not trimmed. Otherwise a merge
     * happens only if every new vip is already cached; if not, nothing changes or is saved. Each
     * new vip is removed wherever it appears and reinserted at the front or back, then the list is
     * cut to four. For example, cache [A,B,C] with B and first=false becomes [A,C,B]. With
     * first=true, several new vips end up in reverse order.
     */
    private synchronized void updateCache(List<Vip> newVips, boolean first, boolean overwritten) {
        if (newVips != null && !newVips.isEmpty()) {
            if (overwritten) {
                cachedVips = new LinkedList<Vip>(newVips);
            } else {
                if (cachedVips.containsAll(newVips)) {
                    LinkedList<Vip> old = new LinkedList<Vip>(cachedVips);
                    for (Vip vip : newVips) {
                        int idx = old.indexOf(vip);
                        while (idx != -1) {
                            old.remove(idx);
                            idx = old.indexOf(vip);
                        }
                        if (first) {
                            old.addFirst(vip);
                        } else {
                            old.addLast(vip);
                        }
                    }
                    if (old.size() > 4) {
                        cachedVips = new LinkedList<Vip>(old.subList(0, 4));
                    } else {
                        cachedVips = old;
                    }
                } else {
                    return;
                }
            }
            // Saved as one URI per line, the format parseVips reads back. The expiry is stored
            // separately under "sc_e" by fetchVips.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            PrintStream stream = new PrintStream(baos);
            for (Vip vip : cachedVips) {
                stream.println(vip.uri);
            }

            DeviceInfo.putString("sc_h", new String(baos.toByteArray()));
        }

    }

    /**
     * Does nothing without a vip server URI. The task returns early under the lock when vips is
     * already non-empty, so overlapping lookups fetch only once. The latch is released before
     * updateCache, so a blocked caller resumes as soon as vips is filled.
     */
    private void lookupFromServer(boolean block) {
        if (vipServerUri == null) return;
        try {
            final CountDownLatch latch = block ? new CountDownLatch(1) : null;
            executor.post(new TaskExecutor.Task("lookup", 0, true) {
                @Override
                public void run() {
                    try {
                        lock.lock();
                        if (!vips.isEmpty()) return;
                        logger.info("[Aladdin] url " + vipServerUri);
                        List<Vip> result = fetchVips(vipServerUri, AppConfig.httpTimeout);
                        logger.info("[Aladdin] result  " + result);
                        vips.addAll(result);
                        if (latch != null) latch.countDown();
                        updateCache(result, true, true);
                    } catch (Throwable e) {
                        if (latch != null) latch.countDown();
                        logger.error("[Aladdin] load from server error", e);
                        LogUploader.sendUdpError("Aladdin", e);
                    } finally {
                        lock.unlock();
                    }

                }
            });
            // The wait is bounded by httpTimeout. On timeout, vips may still be empty.
            if (latch != null) latch.await(AppConfig.httpTimeout, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            logger.error("[Aladdin] failed to lookup lws uri", e);
        }
    }

    final ReentrantLock lock = new ReentrantLock();

    /**
     * If vips is empty, the persisted cache is loaded. A fresh cache head fills vips and is
     * returned. An expired cache head is still returned, but a background fetch starts. An empty
     * cache blocks on a fetch. If vips is not empty, its head is taken. With one candidate or none
     * left, a background lookup starts, but that lookup only fetches once vips has emptied.
     */
    private synchronized Vip nextVip() {
        Vip vip = null;
        if (vips.isEmpty()) {
            loadCache();
            if (!cachedVips.isEmpty()) {
                vip = cachedVips.get(0);
                if (!vip.isExpired()) {
                    vips.addAll(cachedVips);
                    return vip;
                } else {
                    lookupFromServer(false);
                    return vip;
                }
            } else {
                lookupFromServer(true);
            }
        } else {
            vip = vips.get(0);
        }
        if (vip == null && !vips.isEmpty()) {
            vip = vips.get(0);
        }
        // an expired vip is dropped; it is only returned when no other vip is left
        if (vip != null && vip.isExpired()) {
            vips.remove(vip);
            if (!vips.isEmpty()) {
                vip = null;
            }
        }

        if (vips.size() <= 1) {
            lookupFromServer(false);
        }
        return vip;
    }

    /**
     * The URI moves to the back of vips on its first and second failures and is dropped on its
     * third. For example, [A,B,C] with one failure of A becomes [B,C,A]. A throwaway Vip with
     * expiry 0 finds the entry because equality uses the URI only.
     */
    private void recordFailure(URI uri) {
        AtomicInteger count = failureCounts.get(uri);
        if (count == null) {
            count = new AtomicInteger();
            failureCounts.put(uri, count);
        }
        int c = count.incrementAndGet();
        int idx = vips.indexOf(new Vip(uri, 0));
        if (idx >= 0) {
            Vip vip = vips.remove(idx);
            if (c < 3) {
                vips.add(vip);
            }
        }
    }


    /**
     * Reads only when the in-memory cache is empty. Every saved URI gets the single "sc_e" expiry.
     * Any parse or storage error is swallowed, which leaves the cache empty.
     */
    private void loadCache() {
        try {
            if (cachedVips.isEmpty()) {
                String saved = DeviceInfo.getString("sc_h");
                if (saved != null) {
                    long expiredAt = DeviceInfo.getLong("sc_e");
                    List<Vip> vips = parseVips(new ByteArrayInputStream(saved.getBytes()), expiredAt);
                    cachedVips = new LinkedList<Vip>(vips);
                }
            }
        } catch (Throwable e) {
        }
    }


    /**
     * Up to three nextVip calls are made, because a call can return null after dropping an expired
     * head. Each call removes at most one such head.
     */
    public URI getServerUri() {

        if (config == null || config.fixedServerURI() == null) {
            Vip vip = null;
            for (int i = 0; i < 3; i++) {
                vip = nextVip();
                if (vip != null) {
                    break;
                }
            }

            return vip == null ? fallbackUri : vip.uri;
        }
        return config.fixedServerURI();
    }

    /**
     * Equality and hash use the URI only, so expiry is ignored by indexOf, contains and
     * containsAll.
     */
    class Vip {
        URI uri;
        long expiredAt;

        Vip(URI uri, long expiredAt) {
            this.uri = uri;
            this.expiredAt = expiredAt;
        }

        /**
         * expiredAt is in milliseconds since boot. An expiry of 0, as given to vips from a "uris"
         * command or from a response without Max-Age, counts as expired once the clock is past 0.
         */
        public boolean isExpired() {
            return expiredAt < SystemClock.elapsedRealtime();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Vip)) return false;

            Vip vip = (Vip) o;

            return uri.equals(vip.uri);

        }

        @Override
        public int hashCode() {
            return uri.hashCode();
        }

        @Override
        public String toString() {
            return "Vip{" +
                    "uri=" + uri +
                    ", expiredAt=" + expiredAt +
                    '}';
        }
    }

    /**
     * Issues a GET without caches or redirects. When the config provides an HTTP DNS resolver that
     * returns an address, the host text in the URI is replaced by that address and the original
     * host is sent as Host. A connect timeout or a 408 status drops that resolved mapping. Any
     * status other than 200 throws.
     */
    protected List<Vip> fetchVips(URI vipURI, int timeout) throws IOException {
        long time = 0;
        long elapsed = 0;
        boolean success = false;
        HttpURLConnection urlConnection = null;
        try {
            String useHttpDDNS = null;
            String httpDDNS = null;
            elapsed = SystemClock.elapsedRealtime();


            if (config != null && config.getDNSForHttp() != null) {
                httpDDNS = vipURI.getHost();
                useHttpDDNS = config.getDNSForHttp().resolve(httpDDNS);
                logger.debug("[Aladdin] use http dns " + httpDDNS + ", " + useHttpDDNS);
                if (useHttpDDNS != null && useHttpDDNS.length() > 0) {
                    urlConnection = (HttpURLConnection) URI.create(vipURI.toString().replaceFirst(httpDDNS, useHttpDDNS)).toURL().openConnection();
                    urlConnection.setRequestProperty("Host", httpDDNS);
                }
            }

            if (urlConnection == null) {
                urlConnection = (HttpURLConnection) vipURI.toURL().openConnection();
                logger.debug("[Aladdin] use local dns " + vipURI);
            }

            urlConnection.setConnectTimeout(timeout);
            urlConnection.setReadTimeout(timeout);
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setInstanceFollowRedirects(false);
            try {
                urlConnection.connect();
            } catch (SocketTimeoutException e) {
                if (config != null && config.getDNSForHttp() != null && httpDDNS != null && useHttpDDNS != null) {
                    config.getDNSForHttp().invalidate(httpDDNS, useHttpDDNS);
                }
                throw e;
            } finally {
                // Marks when the connect ended, successfully or not, so the log can separate
                // connect time from total time. If the request fails before this point, time stays
                // 0.
                time = SystemClock.elapsedRealtime();
            }
            int code = urlConnection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                if (code == HttpURLConnection.HTTP_CLIENT_TIMEOUT && config != null && config.getDNSForHttp() != null && httpDDNS != null && useHttpDDNS != null) {
                    config.getDNSForHttp().invalidate(httpDDNS, useHttpDDNS);
                }
                throw new IllegalStateException("Status code is " + code);
            }

            long expiredAt = 0;
            //parse expires
            String expires = urlConnection.getHeaderField("Max-Age");
            if (expires != null) {
                try {
                    int maxAge = Integer.valueOf(expires);
                    if (maxAge > 0) {
                        if (maxAge < 3600) {
                            maxAge = 3600;
                        }
                        expiredAt = SystemClock.elapsedRealtime() + 1000L * maxAge;
                    }
                    DeviceInfo.putString("sc_e", expiredAt + "");
                } catch (NumberFormatException ignore) {
                }
            }

            InputStream inputStream = urlConnection.getInputStream();
            try {
                List<Vip> vips = parseVips(inputStream, expiredAt);
                success = true;
                return vips;
            } finally {
                inputStream.close();
            }
        } finally {
            LogHelper.logFlagEvent(time - elapsed, SystemClock.elapsedRealtime() - elapsed, success);
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * "refresh" clears vips and starts an async lookup, so the reply usually shows the list before
     * the fetch has run. "uris a;b" replaces vips with those URIs at expiry 0, and moves them to
     * the cache front only if all are already cached. Every body gets a reply.
     */
    @Override
    public void handle(String body, Listener<String> callback) {
        if ("refresh".equals(body)) {
            vips.clear();
            lookupFromServer(false);
        } else if (!TextUtils.isEmpty(body)) {
            if (body.startsWith("uris ")) {
                List<Vip> vips = createVips(Arrays.asList(body.replace("uris ", "").split(";")), 0);
                if (!vips.isEmpty()) {
                    this.vips.clear();
                    this.vips.addAll(vips);
                    updateCache(vips, true, false);
                }
            }
        }

        callback.accept("Result " + vips);
    }

    /**
     * A URI equal to the fixed config URI is ignored. Otherwise the URI moves to the front of the
     * cache, but only if it is already cached, and its failure count is reset.
     */
    public synchronized void prioritize(URI uri) {
        if (config == null || config.fixedServerURI() == null || !config.fixedServerURI().equals(uri)) {
            updateCache(Arrays.asList(new Vip(uri, 0)), true, false);
            if (failureCounts.containsKey(uri)) {
                failureCounts.get(uri).set(0);
            }
        }
    }

    /**
     * The lookup runs asynchronously, so the second log line can still show an empty list.
     */
    public void refresh(){
        logger.info("[Aladdin] before refresh caches " + vips);
        vips.clear();
        lookupFromServer(false);
        logger.info("[Aladdin] after refresh caches " + vips);
    }

    /**
     * Demotes the URI in vips. If it is cached, it is also moved to the end of the persisted
     * cache.
     */
    public synchronized void reportFailure(URI uri) {
        if (uri == null) {
            return;
        }
        recordFailure(uri);

        Vip vip = new Vip(uri, 0);
        int idx = cachedVips.indexOf(vip);
        if (idx >= 0) {
            updateCache(Arrays.asList(vip), false, false);
        }
    }
}
