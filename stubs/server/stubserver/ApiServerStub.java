// Stands in for the app's API server (getHost(NEW_URL) = https://app-api.<base>/, the paths of ApiServiceCN): HTTPS on
// 127.0.0.1, answers from stubs/server/api-data.json (or what its caller puts in `data`), records feedback, serves files.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

public class ApiServerStub extends Dispatcher {
    /** "configs" by configKey, "agreements", "files" (path → local file): read from the data file, the caller may change them. */
    public final JsonObject data;
    /** The feedback bodies (FeedbackBeanSR JSON) received, in order. */
    public final List<JsonObject> feedback = new CopyOnWriteArrayList<>();
    /** Every request received is also kept here (takeRequest). */
    public final MockWebServer server = new MockWebServer();

    /**
     * Starts on a free port of 127.0.0.1 and points the app at it: system properties xok.base.main / xok.base.backup
     * with that port, and a trust store (target/api-server-stub.p12) of its certificate for the names in the hosts file.
     */
    public static ApiServerStub start() throws Exception {
        return new ApiServerStub();
    }

    private ApiServerStub() throws Exception {
        HeldCertificate.Builder builder = new HeldCertificate.Builder();
        for (String line : Files.readAllLines(Path.of(System.getProperty("jdk.net.hosts.file", "stubs/server/hosts")))) {
            String[] names = line.replaceAll("#.*", "").trim().split("\\s+");
            for (int i = 1; i < names.length; i++) builder.addSubjectAlternativeName(names[i]);
        }
        HeldCertificate certificate = builder.build();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false);
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        String port = String.valueOf(server.getPort());
        data = JsonParser.parseString(Files.readString(Path.of("stubs/server/api-data.json")).replace("{port}", port))
                .getAsJsonObject();

        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("api-server-stub", certificate.certificate());
        File file = new File("target/api-server-stub.p12");
        try (OutputStream out = new FileOutputStream(file)) {
            trust.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("xok.base.main", "scan-main.example:" + port);
        System.setProperty("xok.base.backup", "scan-backup.example:" + port);
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String body = request.getBody().readUtf8();
        JsonObject in = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        String path = request.getPath();
        switch (path) {
            case "/gj_app/v1/configInfo/list.json":
                String key = in.has("configKey") ? in.get("configKey").getAsString() : "";
                JsonElement config = data.getAsJsonObject("configs").get(key);
                return config == null ? answer(404, "no config " + key, null) : answer(200, "success", config);
            case "/gj_app/v1/feedback/add.json":
                if (!in.has("content") || in.get("content").getAsString().trim().isEmpty()) {
                    return answer(400, "empty feedback", null);
                }
                feedback.add(in);
                return answer(200, "success", new JsonPrimitive(String.valueOf(feedback.size())));
            case "/gj_app/v1/protocol/config/getConfig.json":
                return answer(200, "success", data.get("agreements"));
            default:
                JsonElement file = data.getAsJsonObject("files").get(path);
                if (file == null) return new MockResponse().setResponseCode(404);
                try {
                    return new MockResponse().setBody(new Buffer().write(Files.readAllBytes(Path.of(file.getAsString()))));
                } catch (IOException e) {
                    return new MockResponse().setResponseCode(500).setBody(e.toString());
                }
        }
    }

    private static MockResponse answer(int code, String message, JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("message", message);
        out.add("data", data);
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(out.toString());
    }
}
