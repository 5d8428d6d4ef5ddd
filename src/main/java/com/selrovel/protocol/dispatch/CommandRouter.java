/*
 * Routes a request to handlers registered under its "cmd" header, kept in a static map shared by
 * every instance. Each handler for the command runs as its own executor task, given the body as a
 * string (empty when there is no body). Every handler's reply is wrapped in an OK response and
 * passed to the same listener, so a command with two handlers answers twice. An unknown command
 * gets BAD_REQUEST at once, on the caller's thread.
 */
package com.selrovel.protocol.dispatch;

import com.selrovel.protocol.android.Function;
import com.selrovel.protocol.callback.Listener;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request2;
import com.selrovel.protocol.core.Response2;
import com.selrovel.protocol.task.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandRouter implements Function {
    /**
     * Handlers per command, kept in registration order; registering the same handler twice makes
     * it run twice.
     */
    private static Map<String, List<Handler2>> handlers = new HashMap<>();

    public CommandRouter(TaskExecutor executor) {
        this.executor = executor;
    }

    TaskExecutor executor;

    public static void register(String command, Handler2 handler) {
        List<Handler2> commands = handlers.get(command);
        if (commands == null) {
            commands = new ArrayList<>();
            handlers.put(command, commands);
        }
        commands.add(handler);
    }

    public void route(final Request2 request, final Listener<Response2> listener) {
        final String command = request.getHeader("cmd");
        // Bytes are decoded with the platform default charset.
        final String body = request.getBody() == null ? "" : new String(request.getBody());
        final List<Handler2> commands = handlers.get(command);
        if (commands == null) {
            listener.accept(Response2.builder(request, Constants.Status.BAD_REQUEST).build());
        } else {
            final Listener<String> callback = new Listener<String>() {
                @Override
                public void accept(String object) {
                    Response2 response = Response2.builder(request, Constants.Status.OK).build();
                    // The reply becomes the body using the default charset, so a handler must not
                    // pass null.
                    response.setBody(object.getBytes());
                    listener.accept(response);
                }
            };
            for (Handler2 handler : commands) {
                final Handler2 handler1 = handler;
                final String body1 = body;
                executor.post(new TaskExecutor.Task(command) {
                    @Override
                    public void run() {
                        handler1.handle(body1, callback);
                    }
                });
            }
        }
    }

    @Override
    public void apply(Object param, Listener listener) {
        // param must be a Request2, or the cast fails.
        route((Request2) param, listener);
    }

    public interface Handler2 {
        void handle(String content, final Listener<String> callback);
    }

}
