/*
 * Parses one HttpExchange, once and in its constructor, into the path, a base URL and a parameter
 * map sorted by name that later lookups read. Query parameters go in first and body fields after,
 * so a body field replaces a query field of the same name; multipart parts with a filename go to a
 * separate file map instead. Then a data or client field whose value parses as a JSON object is
 * replaced by its entries, each turned to text. The base URL comes from the Host header, or from
 * loopback and the given port when that header is missing or empty.
 */
package com.calravo.chuchupai.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request as the stand-in reads it: the path, the headers, and every parameter from the query
 * string and an urlencoded or multipart body. A {@code data} or {@code client} field that holds a
 * JSON object is opened up into its entries, as the app packs some parameters that way. File parts
 * of a multipart body are kept apart.
 */
final class Request {

    static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * A file part of a multipart body.
     */
    static final class Part {
        final String fileName;
        final byte[] bytes;

        Part(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    final HttpExchange exchange;
    final String method;
    final String path;
    /**
     * This server as the client addressed it, e.g. http://127.0.0.1:8088, for the URLs in answers.
     */
    final String baseUrl;
    private final Map<String, String> params = new TreeMap<>();
    private final Map<String, Part> files = new HashMap<>();

    Request(HttpExchange exchange, int port) throws IOException {
        this.exchange = exchange;
        method = exchange.getRequestMethod();
        path = exchange.getRequestURI().getPath();
        String host = header("Host");
        baseUrl = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port : host);

        parseUrlEncoded(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = header("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, UTF_8));
        } else if (type != null && type.startsWith("multipart/form-data")) {
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (boundary.find()) {
                parseMultipart(body, boundary.group(1));
            }
        }
        openJsonField("data");
        openJsonField("client");
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    String param(String name) {
        return params.get(name);
    }

    /**
     * All parameters, sorted by name.
     */
    Map<String, String> params() {
        return params;
    }

    Part file(String name) {
        return files.get(name);
    }

    private void parseUrlEncoded(String text) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(UTF_8);
        byte[] headerEnd = "\r\n\r\n".getBytes(UTF_8);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2; // skip the CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            int split = indexOf(body, headerEnd, start);
            if (next < 0 || split < 0 || split > next) {
                return;
            }
            String headers = new String(body, start, split - start, UTF_8);
            byte[] content = Arrays.copyOfRange(body, split + headerEnd.length, next - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (name != null && fileName != null) {
                files.put(name, new Part(fileName, content));
            } else if (name != null) {
                params.put(name, new String(content, UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String name) {
        Matcher m = Pattern.compile("[;\\s]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    /**
     * Replaces a field holding a JSON object by that object's entries.
     */
    private void openJsonField(String name) {
        String value = params.get(name);
        if (value == null || !value.trim().startsWith("{")) {
            return;
        }
        JSONObject json;
        try {
            json = JSON.parseObject(value);
        } catch (RuntimeException e) {
            return;
        }
        params.remove(name);
        for (Map.Entry<String, Object> entry : json.entrySet()) {
            Object v = entry.getValue();
            params.put(entry.getKey(), v == null ? null : v.toString());
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
