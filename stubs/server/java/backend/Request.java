// Stand-in for the app's backend (used by the tests and the start command only):
// one parsed HTTP request: path, query, form fields (urlencoded or multipart) and uploaded files.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

final class Request {

    /** A file part of a multipart body. */
    record Upload(String filename, String contentType, byte[] bytes) {}

    final String method;
    /** Without query string, with any run of leading slashes folded into one. */
    final String path;
    final Map<String, String> query;
    final Map<String, String> form = new HashMap<>();
    final Map<String, Upload> files = new HashMap<>();
    final byte[] body;
    final String token;
    final com.sun.net.httpserver.Headers headers;
    /** The caller, set by the server once the token is checked (0 on public routes). */
    int userId;

    Request(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod().toUpperCase();
        // From the raw text: java.net.URI reads "//common/init" as host "common" and path "/init".
        String raw = ex.getRequestURI().toString().replaceFirst("[?#].*", "");
        path = URLDecoder.decode(raw.replace("+", "%2B"), UTF_8).replaceFirst("^/+", "/");
        query = decodePairs(ex.getRequestURI().getRawQuery());
        body = ex.getRequestBody().readAllBytes();
        headers = ex.getRequestHeaders();
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form.putAll(decodePairs(new String(body, UTF_8)));
        } else if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(
                    ex.getRequestHeaders().getFirst("Content-Type"));
            if (m.find()) parseMultipart(m.group(1));
        }
    }

    /** A form field, else a query parameter, else null. */
    String param(String name) {
        return form.containsKey(name) ? form.get(name) : query.get(name);
    }

    /** Like {@link #param} but trimmed, with "" for a missing field. */
    String text(String name) {
        String v = param(name);
        return v == null ? "" : v.trim();
    }

    private static Map<String, String> decodePairs(String s) {
        Map<String, String> map = new HashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
        }
        return map;
    }

    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");
    private static final Pattern PART_TYPE = Pattern.compile("(?im)^content-type:\\s*(\\S+)");

    /** Splits the body on the boundary; ISO-8859-1 maps bytes 1:1 so indexes stay byte offsets. */
    private void parseMultipart(String boundary) {
        String s = new String(body, ISO_8859_1);
        String delim = "--" + boundary;
        int pos = s.indexOf(delim);
        while (pos >= 0 && !s.startsWith("--", pos + delim.length())) {
            int start = s.indexOf("\r\n", pos) + 2;
            int headEnd = s.indexOf("\r\n\r\n", start);
            int next = s.indexOf("\r\n" + delim, start);
            if (start < 2 || headEnd < 0 || next < 0) break;
            String head = new String(s.substring(start, headEnd).getBytes(ISO_8859_1), UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next);
            Matcher name = NAME.matcher(head), file = FILENAME.matcher(head), type = PART_TYPE.matcher(head);
            if (name.find()) {
                if (file.find()) {
                    files.put(name.group(1), new Upload(file.group(1),
                            type.find() ? type.group(1) : "application/octet-stream", content));
                } else {
                    form.put(name.group(1), new String(content, UTF_8));
                }
            }
            pos = next + 2;
        }
    }
}
