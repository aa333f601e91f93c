// Stand-in for com.jakewharton.picasso:picasso2-okhttp3-downloader's OkHttp3Downloader. The published
// one implements Picasso 2.5's Downloader and fails against Picasso 2.71828, so this one implements
// 2.71828's com.squareup.picasso.Downloader by delegating to Picasso's own OkHttp3Downloader.
package com.jakewharton.picasso;

import com.squareup.picasso.Downloader;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class OkHttp3Downloader implements Downloader {

    private final com.squareup.picasso.OkHttp3Downloader delegate;

    /** Image requests go through client (its cache and interceptors). */
    public OkHttp3Downloader(OkHttpClient client) {
        delegate = new com.squareup.picasso.OkHttp3Downloader(client);
    }

    @Override
    public Response load(Request request) throws IOException {
        return delegate.load(request);
    }

    @Override
    public void shutdown() {
        delegate.shutdown();
    }
}
