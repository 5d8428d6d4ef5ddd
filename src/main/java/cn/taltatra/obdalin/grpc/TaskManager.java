package cn.taltatra.obdalin.grpc;

import android.util.SparseArray;

import cn.taltatra.obdalin.request.RequestRegistry;

/**
 * Holds the Callback of each pending GrpcController task by its id; the request layer's
 * RequestRegistry does the same for RequestCallback, and both take their ids from one counter.
 */
public final class TaskManager {
    private static TaskManager instance;
    private SparseArray<Callback> tasks = new SparseArray<>();

    private TaskManager() {
    }

    /**
     * Synchronized so that two first callers can't each create an instance.
     */
    public static synchronized TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    public static int getTaskId() {
        return RequestRegistry.generateId();
    }

    public void addTask(Callback callback, int id) {
        tasks.put(id, callback);
    }

    /**
     * A callback stored as null counts as absent.
     */
    public boolean exist(int id) {
        return tasks.get(id) != null;
    }

    public Callback get(int id) {
        return tasks.get(id);
    }

    public void removeTask(int id) {
        tasks.remove(id);
    }
}
