package com.dravomex.community.testing;

import com.dravomex.stubserver.StubServer;

import hjt.com.base.retrofit.RetrofitUtils;

import java.net.URI;

/**
 * Starts the stand-in server afresh for each test, always on the same free port of 127.0.0.1, and
 * points the app's settings at it (the app reads some of them once per run).
 */
public final class TestServer {
    private static StubServer server;
    private static int port;

    private TestServer() {
    }

    public static synchronized StubServer start() {
        if (server != null) {
            server.stop();
        }
        server = StubServer.start(port);
        port = URI.create(server.baseUrl()).getPort();
        System.setProperty(RetrofitUtils.SERVER_SETTING, server.baseUrl());
        System.setProperty("community.update.server", server.baseUrl());
        System.setProperty("community.banner.server", server.baseUrl());
        System.setProperty("community.upload.server", server.baseUrl());
        System.setProperty("community.wechat.server", server.baseUrl());
        return server;
    }
}
