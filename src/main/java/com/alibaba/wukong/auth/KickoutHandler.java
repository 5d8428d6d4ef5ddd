package com.alibaba.wukong.auth;

import com.selrovel.protocol.android.Function;
import com.selrovel.protocol.callback.Listener;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request2;
import com.selrovel.protocol.core.Response2;

/**
 * Handles the "/push/kickout" push: this account signed in elsewhere, so it is signed out here.
 * The push body is the reason text.
 */
public class KickoutHandler implements Function<Request2, Response2> {

    private final AuthProvider mProvider;

    public KickoutHandler(AuthProvider provider) {
        mProvider = provider;
    }

    @Override
    public void apply(Request2 request, Listener<Response2> listener) {
        byte[] body = request.getBody();
        // The body is decoded with the platform default charset; a null body gives a null message,
        // and flag is always 0.
        mProvider.kickout(0, body == null ? null : new String(body), null);
        // Answers OK after the local sign-out, whatever the body says.
        listener.accept(Response2.builder(request, Constants.Status.OK).build());
    }
}
