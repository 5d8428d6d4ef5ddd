/*
 * Holds two ordered filter lists that the invocation handler runs around argument encoding: before
 * filters see the fresh builder, after filters see the builder with its payload.
 */
package com.selrovel.rpc.proxy;

import java.util.ArrayList;
import java.util.List;

public class FilterChain {

    private List<RequestFilter> beforeFilters = new ArrayList<RequestFilter>();
    private List<RequestFilter> afterFilters = new ArrayList<RequestFilter>();

    /**
     * Filters run in the order they were added, each receiving the same context.
     */
    public void runBeforeFilters(RequestContext contenxt) {
        for (RequestFilter filter : beforeFilters) {
            filter.filter(contenxt);
        }
    }

    public synchronized void addBeforeFilter(RequestFilter filter) {
        this.beforeFilters.add(filter);
    }

    public void runAfterFilters(RequestContext contenxt) {
        for (RequestFilter filter : afterFilters) {
            filter.filter(contenxt);
        }
    }

    public synchronized void addAfterFilter(RequestFilter filter) {
        this.afterFilters.add(filter);
    }
}
