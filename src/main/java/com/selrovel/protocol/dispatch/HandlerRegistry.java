/*
 * Dispatches requests by path to functions registered under a regex, storing each registration
 * both as its literal string and as a compiled pattern. A literal match runs only that function.
 * Otherwise every function whose pattern matches the whole path runs, in HashMap order. Responses
 * go to the remote client for requests marked remote, and otherwise to the request's handler.
 * Locally, an unmatched path gets BAD_REQUEST.
 */
package com.selrovel.protocol.dispatch;

import com.selrovel.protocol.android.Function;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.android.remote.AidlRemoteClient;
import com.selrovel.protocol.attribute.AttributeKeys;
import com.selrovel.protocol.callback.Listener;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request2;
import com.selrovel.protocol.core.Response2;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class HandlerRegistry {
    private static Map<Pattern, Function<Request2, Response2>> patternHandlers = new HashMap<Pattern, Function<Request2, Response2>>();
    private static Map<String, Function<Request2, Response2>> exactHandlers = new HashMap<String, Function<Request2, Response2>>();

    public static void registerHandler(String commandPattern, Function<Request2, Response2> function) {
        // An invalid regex throws PatternSyntaxException before either map is changed.
        // Re-registering the same string replaces the earlier function in both maps.
        Pattern pattern = Pattern.compile(commandPattern);
        patternHandlers.put(pattern, function);
        exactHandlers.put(commandPattern, function);
    }

    public static AidlRemoteClient client;

    public static boolean dispatch(final Request2 request) {
        final String command = request.path();

        boolean canHandle = true;
        final Listener<Response2> listener = new Listener<Response2>() {
            @Override
            public void accept(Response2 response) {
                if (request.isTrue(AttributeKeys.remote)) {
                    client.sendResponse(response);
                } else {
                    // Local responses with a status code below 200 are dropped rather than
                    // delivered.
                    if (response.status().code >= 200) {
                        request.getHandler().on(response);
                    }
                }
            }
        };
        // The literal lookup comes first, so a registered string that equals the path wins even
        // when other patterns would also match.
        Function<Request2, Response2> function = exactHandlers.get(command);
        if (function != null) {
            function.apply(request, listener);
            return canHandle;
        }

        boolean handled = false;
        // Patterns must match the whole path. Several matches each get the same listener, so the
        // request can be answered more than once.
        for (Pattern pattern : patternHandlers.keySet()) {
            if (pattern.matcher(command).matches()) {
                final Function<Request2, Response2> f = patternHandlers.get(pattern);
                f.apply(request, listener);
                handled = true;
            }
        }

        if (!handled && !LWP.remoteMode) {
            listener.accept(Response2.builder(request, Constants.Status.BAD_REQUEST).build());
            return true;
        }

        // an unmatched request only counts as not handled in remote mode
        return handled || !LWP.remoteMode;
    }
}
