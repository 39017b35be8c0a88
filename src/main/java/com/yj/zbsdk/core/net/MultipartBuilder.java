/*
 * Collects files as form-data parts of one multipart body, each sent as application/octet-stream
 * under its form field name and file name, then wraps the finished body in a RequestBody3.
 */
package com.yj.zbsdk.core.net;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Builds a multipart/form-data body (file uploads). */
public class MultipartBuilder {

    private final MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

    public static MultipartBuilder create() {
        return new MultipartBuilder();
    }

    public MultipartBuilder addFile(String name, File file) {
        builder.addFormDataPart(name, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        return this;
    }

    public RequestBody3 build() {
        // The content string is left empty; only the built multipart body is sent.
        return new RequestBody3("", builder.build());
    }
}
