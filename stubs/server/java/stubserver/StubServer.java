/*
 * Stand-in for the outside servers the app talks to: the company's server (/api/...), the company
 * list (/api/IPInfoApp/GetIPList), the intercom and door servers, the weather API and the e-invoice
 * query. One HTTP server on 127.0.0.1 that records every request and answers each path from
 * <data>/<path>.json (the first data folder that holds it), else with the plain success envelope.
 * In an answer the text ${server} stands for this server's base URL. It holds no answers of its own.
 */
package stubserver;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class StubServer implements Closeable {

    public static final String SUCCESS = "{\"success\":true,\"msg\":\"\",\"data\":null}";
    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());

    private final MockWebServer server = new MockWebServer();
    private final File[] data;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final Map<String, Integer> statuses = new ConcurrentHashMap<>();
    private final List<Received> received = new CopyOnWriteArrayList<>();
    private volatile String url;

    /** data: the folders to answer from, first one first (none: every path gets the envelope). */
    public StubServer(File... data) {
        this.data = data;
        LOG.setLevel(Level.WARNING);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                Received r = new Received(request);
                received.add(r);
                return answerFor(r.path);
            }
        });
    }

    public StubServer start() throws IOException {
        return start(0);
    }

    /** Starts on 127.0.0.1 at the given port (0: a free one). */
    public StubServer start(int port) throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), port);
        url = "http://127.0.0.1:" + server.getPort();
        return this;
    }

    /**
     * The base URL, e.g. http://127.0.0.1:PORT (no trailing slash). Kept from the start: the
     * server's own getPort() waits on its lock, which close() holds while a request is answered.
     */
    public String url() {
        return url;
    }

    /** Sets the answer for a path at run time, over the data folders. */
    public void answer(String path, String json) {
        answer(path, 200, json);
    }

    /** Sets the HTTP status and body for a path at run time (e.g. 500 for a failed call). */
    public void answer(String path, int status, String body) {
        statuses.put(path, status);
        answers.put(path, body);
    }

    /** Every request received so far, oldest first. */
    public List<Received> requests() {
        return new ArrayList<>(received);
    }

    /** The last request to a path, or null if none came. */
    public Received last(String path) {
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i).path.equals(path)) {
                return received.get(i);
            }
        }
        return null;
    }

    @Override
    public void close() throws IOException {
        try {
            server.shutdown();
        } catch (IOException e) {
            // a connection the app keeps open (its polling) can outlast the shutdown wait; the
            // server is stopped either way
            LOG.log(Level.FINE, "shutdown", e);
        }
    }

    private MockResponse answerFor(String path) {
        if (answers.containsKey(path)) {
            return response(statuses.get(path), answers.get(path));
        }
        for (File folder : data) {
            File file = new File(folder, path + ".json");
            if (file.isFile()) {
                try {
                    return response(200, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                } catch (IOException e) {
                    return response(500, e.toString());
                }
            }
        }
        return response(200, SUCCESS);
    }

    private MockResponse response(int status, String body) {
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body.replace("${server}", url()));
    }

    /** One request as the server received it. */
    public static class Received {
        public final String method;
        public final String path;
        /** query parameters */
        public final Map<String, String> query = new LinkedHashMap<>();
        /** form fields: url-encoded, or the plain parts of a multipart form */
        public final Map<String, String> form = new LinkedHashMap<>();
        /** file names of the uploaded parts of a multipart form */
        public final List<String> files = new ArrayList<>();
        /** the body as text when it is not a form (JSON, ...) */
        public final String body;

        Received(RecordedRequest request) {
            HttpUrl url = request.getRequestUrl();
            method = request.getMethod();
            path = url.encodedPath();
            for (String name : url.queryParameterNames()) {
                query.put(name, url.queryParameter(name));
            }
            String type = String.valueOf(request.getHeader("Content-Type"));
            byte[] bytes = request.getBody().readByteArray();
            String text = new String(bytes, StandardCharsets.UTF_8);
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.startsWith("application/x-www-form-urlencoded")) {
                readForm(text);
                body = "";
            } else if (type.startsWith("multipart/") && boundary.find()) {
                readMultipart(new String(bytes, StandardCharsets.ISO_8859_1), boundary.group(1));
                body = "";
            } else {
                body = text;
            }
        }

        /** A form field, else a query parameter of that name (null if neither). */
        public String field(String name) {
            return form.containsKey(name) ? form.get(name) : query.get(name);
        }

        private void readForm(String text) {
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(decode(name), decode(value));
            }
        }

        // the body is read as ISO-8859-1 so that byte offsets hold; names and values are UTF-8
        private void readMultipart(String latin1, String boundary) {
            for (String part : latin1.split(Pattern.quote("--" + boundary))) {
                int end = part.indexOf("\r\n\r\n");
                if (end < 0) {
                    continue;
                }
                String head = part.substring(0, end);
                String name = attribute(head, "name");
                String fileName = attribute(head, "filename");
                if (fileName != null) {
                    files.add(utf8(fileName));
                } else if (name != null) {
                    form.put(utf8(name), utf8(part.substring(end + 4, Math.max(end + 4, part.length() - 2))));
                }
            }
        }

        private static String attribute(String head, String key) {
            Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static String utf8(String latin1) {
            return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public String toString() {
            return method + " " + path + " " + query + (form.isEmpty() ? "" : " form " + form)
                    + (files.isEmpty() ? "" : " files " + files) + (body.isEmpty() ? "" : " body " + body);
        }
    }
}
