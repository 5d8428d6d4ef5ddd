/*
 * Coordinates BaseRequest2 instances. Each request is filed into its named groups, or into
 * default_request_group. Only one request per URL is run, through runningRequests, and later
 * requests for that URL queue in cacheWaitingRequests so they can take its result. Map updates run
 * as jobs on prepare threads in request_prepare_group, set to group concurrency 1, while loads and
 * deliveries use the run, download and deliver groups. A request calls scheduleRequest,
 * startRequest, completeRequest, releaseRequest and unscheduleRequest as it moves through its
 * stages; group pause, resume and cancel fan out to each member.
 */
package com.alibaba.wukong.im;

import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.utils.CPUUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RequestScheduler {
    /**
     * Group concurrency values: up to 4 normal runs and 1 huge download at a time. Delivery gets 1
     * thread on a device with 1 or 2 cores and 2 otherwise, so 2 on a 4-core device.
     */
    private int runConcurrency = 4;
    private int downloadConcurrency = 1;
    private int deliverConcurrency = CPUUtil.getNumCores() <= 2 ? 1 : 2;

    /**
     * Keyed by request URL; the value is the request whose load currently serves that URL.
     */
    private final Map<String, BaseRequest2> runningRequests = new HashMap<String, BaseRequest2>();
    private final Map<String, LinkedList<BaseRequest2>> groupRequests = new HashMap<String, LinkedList<BaseRequest2>>();
    /**
     * Groups that stay paused, so requests joining later are paused when they are filed.
     */
    private final List<String> pausedGroups = new LinkedList<String>();
    /**
     * For each URL, the requests waiting on the running one. Network requests are kept at the head
     * and cache-only requests at the tail.
     */
    private final Map<String, LinkedList<BaseRequest2>> cacheWaitingRequests = new HashMap<String, LinkedList<BaseRequest2>>();

    /**
     * Each create method takes a new thread object from the artifact factory and places it in a
     * named group. The group's concurrency setting, not the object, bounds how many run at once.
     */
    private com.alibaba.doraemon.threadpool.Thread createDeliverThread(Priority priority) {
        com.alibaba.doraemon.threadpool.Thread deliverThread = (com.alibaba.doraemon.threadpool.Thread) Doraemon
                .getArtifact("THREAD");
        deliverThread.addThread2Group("request_deliver_group");
        deliverThread.setPriority(priority);
        deliverThread.setGroupConcurrents(deliverConcurrency);
        return deliverThread;
    }

    /**
     * Group concurrency 1; every job below that touches the maps above is queued on one of these
     * threads.
     */
    private com.alibaba.doraemon.threadpool.Thread createPrepareThread(Priority priority) {
        com.alibaba.doraemon.threadpool.Thread prepareThread = (com.alibaba.doraemon.threadpool.Thread) Doraemon
                .getArtifact("THREAD");
        prepareThread.addThread2Group("request_prepare_group");
        prepareThread.setPriority(priority);
        prepareThread.setGroupConcurrents(1);
        return prepareThread;
    }

    private com.alibaba.doraemon.threadpool.Thread createRunThread(Priority priority) {
        com.alibaba.doraemon.threadpool.Thread runThread = (com.alibaba.doraemon.threadpool.Thread) Doraemon
                .getArtifact("THREAD");
        runThread.setPriority(priority);
        runThread.addThread2Group("request_run_group");
        runThread.setGroupConcurrents(runConcurrency);
        return runThread;
    }

    private com.alibaba.doraemon.threadpool.Thread createDownloadThread(Priority priority) {
        com.alibaba.doraemon.threadpool.Thread downloadThread = (com.alibaba.doraemon.threadpool.Thread) Doraemon
                .getArtifact("THREAD");
        downloadThread.setPriority(priority);
        downloadThread.addThread2Group("request_download_group");
        downloadThread.setGroupConcurrents(downloadConcurrency);
        return downloadThread;
    }

    /**
     * Joining a group that is already paused pauses the request right away through pauseInGroup.
     */
    private void addToGroups(BaseRequest2 request) {
        List<String> groupNames = request.getGroupNames();
        if (groupNames == null || groupNames.size() == 0) {
            LinkedList<BaseRequest2> requests = groupRequests.get("default_request_group");
            if (requests == null) {
                requests = new LinkedList<BaseRequest2>();
                groupRequests.put("default_request_group", requests);
            }

            requests.add(request);
        } else {
            for (String group : groupNames) {
                LinkedList<BaseRequest2> requests = groupRequests.get(group);
                if (requests == null) {
                    requests = new LinkedList<BaseRequest2>();
                    groupRequests.put(group, requests);
                }

                requests.add(request);

                if (pausedGroups.contains(group)) {
                    request.pauseInGroup(group);
                }
            }
        }
    }

    /**
     * Uses the request's current group list, so a group already removed from the request is left
     * untouched here.
     */
    private void removeFromGroups(BaseRequest2 request) {
        List<String> groupNames = request.getGroupNames();
        if (groupNames == null || groupNames.size() == 0) {
            LinkedList<BaseRequest2> requests = groupRequests.get("default_request_group");
            if (requests != null) {
                requests.remove(request);
            }
        } else {
            for (String group : groupNames) {
                List<BaseRequest2> requests = groupRequests.get(group);
                if (requests != null) {
                    requests.remove(request);
                }
            }
        }
    }

    /**
     * Used after start(). Joining an unpaused group calls resumeRequest, which unpauses the
     * request even if other groups have paused it. Joining any named group also takes the request
     * out of default_request_group.
     */
    public void addRequestToGroup(final BaseRequest2 request, final String group) {
        if (request == null || TextUtils.isEmpty(group)) {
            return;
        }

        createPrepareThread(Priority.LOW).start(new Runnable() {
            @Override
            public void run() {
                LinkedList<BaseRequest2> requests = groupRequests.get(group);
                if (requests == null) {
                    requests = new LinkedList<BaseRequest2>();
                    groupRequests.put(group, requests);
                }

                requests.add(request);

                if (pausedGroups.contains(group)) {
                    request.pauseInGroup(group);
                } else {
                    request.resumeRequest();
                }

                if (!"default_request_group".equals(group)) {
                    requests = groupRequests.get("default_request_group");
                    if (requests != null) {
                        requests.remove(request);
                    }
                }
            }
        });
    }

    /**
     * Once the request has no groups left, it is refiled under default_request_group through
     * another queued job.
     */
    public void removeRequestFromGroup(final BaseRequest2 request, final String group) {
        if (request == null || TextUtils.isEmpty(group)) {
            return;
        }

        createPrepareThread(Priority.LOW).start(new Runnable() {
            @Override
            public void run() {
                List<BaseRequest2> requests = groupRequests.get(group);
                if (requests != null) {
                    requests.remove(request);
                }

                List<String> groupNames = request.getGroupNames();
                if (groupNames == null || groupNames.isEmpty()) {
                    addRequestToGroup(request, "default_request_group");
                }
            }
        });
    }

    /**
     * Each member drops the group and is canceled only if that was its last group. Afterwards the
     * group list and its paused mark are both discarded.
     */
    public void cancelGroup(final String group, final boolean mayInterruptIfRunning) {
        if (TextUtils.isEmpty(group)) {
            return;
        }

        createPrepareThread(Priority.NORMAL).start(new Runnable() {
            @Override
            public void run() {
                LinkedList<BaseRequest2> requests = groupRequests.get(group);
                if (requests != null) {
                    for (BaseRequest2 req : requests) {
                        req.removeGroupAndCancel(group, mayInterruptIfRunning);
                    }
                }

                groupRequests.remove(group);

                pausedGroups.remove(group);
            }
        });
    }

    /**
     * Does nothing when the URL is empty. The request becomes the URL's holder and is triggered at
     * its own priority when no request holds the URL, when the holder is cache-only and this
     * request is not, or when the holder was canceled. Example: a cache-only load of /a followed
     * by a network load of /a: the network one replaces it in runningRequests and both run.
     * Otherwise the request waits, and the holder is forced to resume so that a pause on it does
     * not stall the waiters.
     */
    public void scheduleRequest(final BaseRequest2 request) {
        if (request == null) {
            return;
        }

        com.alibaba.doraemon.threadpool.Thread prepareThread = createPrepareThread(Priority.LOW);

        prepareThread.start(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TextUtils.isEmpty(request.getRequestUrl())) {
                        return;
                    }

                    addToGroups(request);

                    String url = request.getRequestUrl();
                    BaseRequest2 runningRequest = runningRequests.get(url);
                    if (runningRequest == null
                            || (runningRequest.isReadCacheOnly() && !request.isReadCacheOnly())
                            || runningRequest.isCanceled()) {
                        if (request.isHugeDownload()) {
                            request.triggerOnThread(createDownloadThread(request.getPriority()));
                        } else {
                            request.triggerOnThread(createRunThread(request.getPriority()));
                        }
                        runningRequests.put(request.getRequestUrl(), request);
                    } else {
                        // same url already running: wait for its result instead of loading again
                        LinkedList<BaseRequest2> waitingRequests = cacheWaitingRequests.get(url);
                        if (waitingRequests == null) {
                            waitingRequests = new LinkedList<BaseRequest2>();
                            cacheWaitingRequests.put(url, waitingRequests);
                        }

                        // Network requests go to the head so that unscheduleRequest promotes them
                        // first.
                        if (request.isReadCacheOnly()) {
                            waitingRequests.add(request);
                        } else {
                            waitingRequests.add(0, request);
                        }

                        runningRequest.setForceResume(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Stored so that cancel() also cancels this prepare job.
        request.setPrepareThread(prepareThread);
    }

    /**
     * Reached from the trigger runnable; huge downloads again use the download group, now at
     * IMMEDIATE priority.
     */
    public void startRequest(BaseRequest2 request) {
        if (request == null) {
            return;
        }

        if (request.isHugeDownload()) {
            request.startOnThread(createDownloadThread(Priority.IMMEDIATE));
        } else {
            request.startOnThread(createRunThread(Priority.IMMEDIATE));
        }
    }

    /**
     * Reached from cancel(). When the request held its URL, the URL is freed and the head waiter
     * is scheduled again, while the rest keep waiting. When it was only waiting, it leaves the
     * queue, and if no waiters remain, the holder's forceResume is cleared so that its own pause
     * applies again.
     */
    public void unscheduleRequest(final BaseRequest2 request) {
        if (request == null) {
            return;
        }

        createPrepareThread(Priority.LOW).start(new Runnable() {
            @Override
            public void run() {
                removeFromGroups(request);

                String url = request.getRequestUrl();
                BaseRequest2 runningRequest = runningRequests.get(url);
                if (runningRequest == request) {
                    runningRequests.remove(url);

                    LinkedList<BaseRequest2> waitingRequests = cacheWaitingRequests.get(url);
                    if (waitingRequests != null && waitingRequests.size() > 0) {
                        BaseRequest2 firstWaitingRequest = waitingRequests.remove(0);
                        scheduleRequest(firstWaitingRequest);
                    }
                } else {
                    LinkedList<BaseRequest2> waitingRequests = cacheWaitingRequests.get(url);
                    if (waitingRequests != null) {
                        waitingRequests.remove(request);
                        if (waitingRequests.size() == 0 && runningRequest != null) {
                            runningRequest.setForceResume(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * The finished request's own delivery is queued first. If a network holder took over from this
     * cache-only request, that holder keeps the URL and its waiters. Otherwise the URL is freed
     * and the result is passed on.
     */
    public void completeRequest(final BaseRequest2 request) {
        if (request == null) {
            return;
        }

        createPrepareThread(Priority.LOW).start(new Runnable() {
            @Override
            public void run() {
                String url = request.getRequestUrl();

                request.completeOnThread(createDeliverThread(Priority.LOW));

                BaseRequest2 runningRequest = runningRequests.get(url);
                if (runningRequest != null && runningRequest != request
                        && request.isReadCacheOnly() && !runningRequest.isReadCacheOnly()) {
                    // The network load that took over this url is still running and will serve
                    // the waiters when it completes.
                    return;
                }
                runningRequests.remove(url);
                if (runningRequest != null && runningRequest != request) {
                    // A network result goes to every recipient; a cache-only result goes only to
                    // cache-only recipients. Example: a network holder B waiting on a finished
                    // cache-only A does not get A's result.
                    if (runningRequest.isReadCacheOnly() || !request.isReadCacheOnly()) {
                        runningRequest.finishOnThread(createDeliverThread(Priority.LOW), request.response);
                    }
                }

                List<BaseRequest2> waitingRequests = cacheWaitingRequests.remove(url);
                if (waitingRequests != null) {
                    for (BaseRequest2 req : waitingRequests) {
                        if (req.isReadCacheOnly() || !request.isReadCacheOnly()) {
                            req.finishOnThread(createDeliverThread(Priority.LOW), request.response);
                        }
                    }
                }
            }
        });
    }

    /**
     * Only group entries are removed here; the URL tables were updated in completeRequest.
     */
    public void releaseRequest(final BaseRequest2 request) {
        if (request == null) {
            return;
        }

        createPrepareThread(Priority.LOW).start(new Runnable() {

            @Override
            public void run() {
                removeFromGroups(request);
            }
        });
    }

    public void pauseGroup(final String group) {
        // default_request_group cannot be paused. A group with no members is still marked, and
        // gets an empty list, so requests that join it later are paused on arrival.
        if ("default_request_group".equals(group) || TextUtils.isEmpty(group)) {
            return;
        }

        createPrepareThread(Priority.NORMAL).start(new Runnable() {
            @Override
            public void run() {
                LinkedList<BaseRequest2> requests = groupRequests.get(group);
                if (!pausedGroups.contains(group)) {
                    pausedGroups.add(group);
                }

                if (requests != null) {
                    for (BaseRequest2 req : requests) {
                        req.pauseInGroup(group);
                    }
                } else {
                    requests = new LinkedList<BaseRequest2>();
                    groupRequests.put(group, requests);
                }
            }
        });
    }

    public void resumeGroup(final String group) {
        if (TextUtils.isEmpty(group)) {
            return;
        }

        // The mark is cleared before the members are touched. Unlike pauseGroup, this accepts
        // default_request_group; each member resumes through resumeInGroup, which needs a
        // paused-group list.
        createPrepareThread(Priority.NORMAL).start(new Runnable() {
            @Override
            public void run() {
                pausedGroups.remove(group);

                LinkedList<BaseRequest2> requests = groupRequests.get(group);
                if (requests != null && requests.size() > 0) {
                    for (BaseRequest2 req : requests) {
                        req.resumeInGroup(group);
                    }
                }
            }
        });
    }
}
