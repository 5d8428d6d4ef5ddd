package cn.taltatra.obdalin;

import backend.BackendServer;

import org.junit.rules.ExternalResource;

/** Starts the backend stand-in on a free loopback port and points the app's server setting at it. */
public class BackendRule extends ExternalResource {
    public BackendServer server;

    @Override
    protected void before() throws Throwable {
        server = new BackendServer(0, 0, "stubs/backend/seed.json").start();
        System.setProperty("obdalin.server.host", "127.0.0.1");
        System.setProperty("obdalin.server.port", String.valueOf(server.port()));
    }

    @Override
    protected void after() {
        server.stop();
    }
}
