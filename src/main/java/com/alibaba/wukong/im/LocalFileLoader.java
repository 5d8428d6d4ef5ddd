/*
 * Serves a request from the local file system. The request URL is used as a file path and opened
 * as a stream, then posted as a 200 response with no headers and the file's length.
 */
package com.alibaba.wukong.im;

import com.alibaba.doraemon.impl.request.OutInputStream;
import com.alibaba.doraemon.request.RequestInputStream;

import java.io.File;

public class LocalFileLoader implements Runnable {

    private final BaseRequest<RequestInputStream> request;
    private final ResponseDelivery delivery;

    public LocalFileLoader(BaseRequest<RequestInputStream> request, ResponseDelivery delivery) {
        this.request = request;
        this.delivery = delivery;
    }

    @Override
    public void run() {
        try {
            String strPath = request.getUrl();
            delivery.postResponse(request, NetworkResponse2.success(
                    200,
                    OutInputStream.fromLocalFile(strPath),
                    new File(strPath).length(),
                    null));
        } catch (Exception e) {
            // Any failure to open the file is posted as a RequestException that wraps the cause.
            delivery.postError(request, new com.alibaba.wukong.im.RequestException(e));
        }
    }
}
