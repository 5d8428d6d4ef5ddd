/*
 * Answers topic responders: a failure passes its message on, while success is sent only when
 * logged in and otherwise fails with "not login"; a null responder is ignored.
 */
package com.alibaba.wukong.base;

import com.alibaba.wukong.auth.AuthService;
import com.selrovel.rpc.proxy.topic.TopicHandler;

public class AckUtils {

    public static void ackFailed(TopicHandler.Responder responder,String msg){
        if(responder!=null){
            responder.fail(msg);
        }

    }

    public static void ackSuccess(TopicHandler.Responder responder){
        if(responder == null)
            return;

        if(AuthService.getInstance().isLogin()){
            responder.send();
        } else {
            responder.fail("not login");
        }
    }
}
