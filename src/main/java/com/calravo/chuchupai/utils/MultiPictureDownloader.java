/*
 * Downloads a list of URLs into one folder and reports all the resulting files at once.
 * downloadAll turns each URL into a downloadFile stream, built on a Retrofit DownloadApi from the
 * given NetworkClient, and zips those streams together. Each stream checks the response, then
 * either reuses a cached file of matching length or streams the body to disk through
 * saveResponseBody. Work is subscribed on the io scheduler, and results arrive on the Android main
 * thread.
 */
package com.calravo.chuchupai.utils;

import com.priletor.core.network.client.NetworkClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;

import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public class MultiPictureDownloader {
    /**
     * Builds the Retrofit service for each download.
     */
    NetworkClient networkClient;
    
    public MultiPictureDownloader(NetworkClient networkClient){
        this.networkClient = networkClient;
    }

    public Observable<List<File>> downloadAll(List<String> urls, String dir, String subDir) {
        // A null or empty list returns an error stream instead of throwing, so subscribers receive
        // the failure in onError.
        if (urls == null || urls.size() == 0) {
            return Observable.error(new IllegalArgumentException("download urls is empty"));
        }

        List<Observable<File>> observables = new ArrayList<>();
        for (String url : urls) {
            observables.add(downloadFile(url, dir, subDir));
        }
        // zip waits for one file from every download and keeps the input order, so files.get(i)
        // belongs to urls.get(i). Any single failure errors the whole result.
        return Observable.zip(observables, new Function<Object[], List<File>>() {
            @Override
            public List<File> apply(Object[] objects) throws Exception {
                List<File> files = new ArrayList<>();
                for (Object obj : objects) {
                    files.add((File)obj);
                }
                return files;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<File> downloadFile(final String url, final String dir, final String subDir) {
        // Retrofit needs a base URL to build the service, but an absolute address passed through
        // @Url replaces it, so each request goes straight to the given URL.
        return networkClient.createService("http://www.example.com/", DownloadApi.class)
                .download(url).flatMap(new Function<Response<ResponseBody>, ObservableSource<File>>() {
                    @Override
                    public ObservableSource<File> apply(Response<ResponseBody> response) throws Exception {
                        // A non-2xx response becomes an HttpException that carries the response.
                        // The null checks that follow cover a missing response or a missing body.
                        if (response != null && !response.isSuccessful()) {
                            return Observable.error(new HttpException(response));
                        }

                        if (response == null || response.body() == null) {
                            return Observable.error(new NullPointerException("response is null"));
                        }

                        MediaType mediaType = response.body().contentType();
                        if(mediaType == null){
                            return Observable.error(new NullPointerException("response content type parse error"));
                        }
                        // The name is the hashCode of the URL plus the content subtype; for
                        // example, an image/jpeg response saves as <hash>.jpeg. The same URL
                        // therefore always gets the same name within one folder.
                        String fileName = url.hashCode() + "." + mediaType.subtype();
                        File dirFile = new File(dir, subDir);
                        if (!dirFile.exists()) {
                            dirFile.mkdirs();
                        }
                        File file = new File(dirFile, fileName);

                        // An existing file whose length equals contentLength is treated as already
                        // downloaded. When the server gives no length, contentLength is -1, so the
                        // file is always fetched again.
                        if (!file.exists() || file.length() != response.body().contentLength()) {
                            if (file.exists()) {
                                file.delete();
                            } else {
                                file.createNewFile();
                            }
                            return saveResponseBody(file, response);
                        }
                        // The unused body is closed so that its connection is released before the
                        // cached file is returned.
                        response.body().close();
                        return Observable.just(file);
                    }
                });
    }

    private Observable<File> saveResponseBody(final File file, final Response<ResponseBody> response) {
        return Observable.create(new ObservableOnSubscribe<File>() {

            @Override
            public void subscribe(ObservableEmitter<File> e) throws Exception {
                Sink outSink = Okio.sink(file);
                BufferedSink bufferedSink = Okio.buffer(outSink);
                Buffer sinkBuffer = bufferedSink.buffer();
                BufferedSource bufferedSource = response.body().source();
                // This caps the bytes moved by each read call. Each read fills the sink's buffer,
                // and emit writes those buffered bytes to the file, so memory stays bounded.
                long maxSize = 0x8000000L;
                try {
                    while (bufferedSource.read(sinkBuffer, maxSize) != -1) {
                        bufferedSink.emit();
                    }
                    bufferedSink.flush();
                } finally {
                    // Both ends are closed even when reading fails, and Observable.create then
                    // passes the exception to the subscriber's onError.
                    bufferedSource.close();
                    bufferedSink.close();
                    outSink.close();
                }
                // The file is emitted only after it has been fully written and closed.
                e.onNext(file);
                e.onComplete();
            }
        });
    }

    public interface DownloadApi {
        @GET
        @Streaming
        Observable<Response<ResponseBody>> download(@Url String url);
    }
}
