package com.ixdevex.wallet;

import org.junit.rules.ExternalResource;

import walletstub.WalletServer;

/** Starts the stand-in server around each test and points the app at it (setting wallet.server). */
public class StandInServer extends ExternalResource {

    private WalletServer server;

    @Override
    protected void before() {
        server = WalletServer.start();
        System.setProperty("wallet.server", server.baseUrl());
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("wallet.server");
    }

    /** The last verification code the server made for that mobile or e-mail. */
    public String lastCode(String target) {
        return server.lastCode(target);
    }
}
