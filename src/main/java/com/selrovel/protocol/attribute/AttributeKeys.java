/*
 * Shared attribute keys for connections and frames: flags, the owning connection, I/O task
 * handles, sizes and control-packet offsets.
 */
package com.selrovel.protocol.attribute;

import com.selrovel.protocol.ConnectionManager;
import com.selrovel.protocol.connection.Connection;
import com.selrovel.protocol.task.TaskExecutor;

public interface AttributeKeys {

    /**
     * The connection that carries a frame, typed as Connection.
     */
    AttributeKey<Connection> sendBy = AttributeKey.create("sendBy");

    AttributeKey<Boolean> mayDie = AttributeKey.create("may-die");

    AttributeKey<Boolean> slaver = AttributeKey.create("slaver");

    AttributeKey<Boolean> preSlaver = AttributeKey.create("pre-slaver");

    AttributeKey<Boolean> remote = AttributeKey.create("remote");

    AttributeKey<Boolean> heartBeat = AttributeKey.create("heart-beat");

    AttributeKey<Boolean> wifiOnly = AttributeKey.create("wifi-only");

    AttributeKey<Boolean> tryOther = AttributeKey.create("try-other");

    AttributeKey<Boolean> retry = AttributeKey.create("retry");

    /**
     * FrameCodec.encode sets this after compressing a frame, so encoding the same frame again
     * skips compression and the body is not compressed twice.
     */
    AttributeKey<Boolean> encode = AttributeKey.create("encode");

    AttributeKey<Boolean> zip = AttributeKey.create("zip");

    /**
     * Handle of the blocking read loop. ConnectionManager.registerConnection stores it, and
     * cancelIo reads it back to cancel the loop.
     */
    AttributeKey<TaskExecutor.Task> connRead = AttributeKey.create("conn-read");

    /**
     * Handle of the write loop. It is stored and cancelled together with connRead.
     */
    AttributeKey<TaskExecutor.Task> connWrite = AttributeKey.create("conn-write");

    AttributeKey<TaskExecutor.Task> taskTimeout = AttributeKey.create("task-timeout");

    /**
     * Integer size values, typed so that get returns an Integer.
     */
    AttributeKey<Integer> headerSize = AttributeKey.create("header-size");

    AttributeKey<Integer> bodySize = AttributeKey.create("body-size");

    AttributeKey<Boolean> noAuth = AttributeKey.create("no-auth");

    /**
     * Role of a connection, taken from ConnectionManager.ConnectionRole.
     */
    AttributeKey<ConnectionManager.ConnectionRole> connectType = AttributeKey.create("connect-type");

    AttributeKey<Boolean> noAck = AttributeKey.create("no-ack");

    AttributeKey<Boolean> abandonNetworkFailed = AttributeKey.create("abandon-network-failed");
    AttributeKey<Boolean> dropOnDisconnect = AttributeKey.create("drop-on-disconnect");
    /** A request sent as a WTLS control packet ("lws://" only), with its payload offset and length. */
    AttributeKey<Boolean> CONTROL = AttributeKey.create("control");
    AttributeKey<Integer> OFFSET = AttributeKey.create("offset");
    AttributeKey<Integer> LENGTH = AttributeKey.create("length");

}
