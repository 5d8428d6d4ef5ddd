/*
 * Maps request ids to a RequestCallback and an error title in two parallel SparseArrays, held by
 * one shared instance. generateId supplies increasing ids.
 */
package cn.taltatra.obdalin.request;

import android.util.SparseArray;

import java.util.concurrent.atomic.AtomicInteger;

public final class RequestRegistry {
    private static RequestRegistry instance;
    private SparseArray<RequestCallback> callbacks;
    private SparseArray<String> errors;
    private static AtomicInteger nextId;
    private RequestRegistry() {
        callbacks = new SparseArray<>();
        errors = new SparseArray<>();
    }

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static RequestRegistry getInstance() {
        if(instance == null) {
            synchronized (RequestRegistry.class) {
                if(instance == null) {
                    instance = new RequestRegistry();
                }
            }
        }
        return instance;
    }
    /**
     * The counter starts at 0 and increments before returning, so ids are 1, 2, 3 and so on.
     */
    public static int generateId(){
        if(nextId==null)
        {
            nextId = new AtomicInteger();
        }
        return nextId.incrementAndGet();
    }
    public RequestCallback getCallback(int id) {
        return callbacks.get(id);
    }
    
    /**
     * Ids that already have a callback are skipped, so the first registration for an id wins.
     * Every id passed in this call gets the same callback and title.
     */
    public void register(RequestCallback callback, String error,int... ids) {
        for (int key : ids){
            if(!hasCallback(key)) {
                errors.put(key, error);
                callbacks.put(key, callback);
            }
        }
    }

    /**
     * Removes both the callback and the title, keeping the two arrays in step.
     */
    public void unregister(int... ids) {
        for (int id : ids) {
            errors.remove(id);
            callbacks.remove(id);
        }
    }

    public String getError(int id){
        return errors.get(id);
    }

    public boolean hasCallback(int id){
        return callbacks.get(id) != null;
    }
    
}
