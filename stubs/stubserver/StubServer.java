// Stand-in for the game server (api.gamesdk.example), the ads server (api.adservice.example) and the
// log server (log.example), which can't be had here. JDK HTTP and HTTPS servers on 127.0.0.1 with
// ephemeral ports; start() points the JVM's http.proxyHost/http.proxyPort at the first and
// https.proxyHost/https.proxyPort at a tunnel to the second, whose self-signed certificate for
// api.gamesdk.example the test JVM trusts, so the project's URLs stay as written. It keeps users,
// tokens, used cd-keys, pushes and scores, serves its lists from server-data.json beside this file,
// and records every request (and whether it came over TLS) for tests and the example.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer {
    /** The data file's lists; a test may change them. */
    public final JSONObject data;

    private static final char[] STORE_PASSWORD = "stub-server".toCharArray();

    private final HttpServer mServer;
    private final HttpsServer mHttpsServer;
    private final ServerSocket mTunnel;
    private final List<Object[]> mReceived = new ArrayList<Object[]>();
    private final Map<String, JSONObject> mUsers = new HashMap<String, JSONObject>();
    private final Map<String, String> mTokens = new HashMap<String, String>();
    private final Set<String> mUsedCodes = new HashSet<String>();
    private final Map<Integer, JSONObject> mPushes = new LinkedHashMap<Integer, JSONObject>();
    private final List<Integer> mScores = new ArrayList<Integer>();
    private int mNextUid = 10001;
    private int mNextPushId = 1;

    private StubServer() throws Exception {
        InputStream in = StubServer.class.getResourceAsStream("server-data.json");
        data = new JSONObject(new String(readAll(in), "UTF-8"));
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
        SSLContext tls = tlsContext();
        mHttpsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mHttpsServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        mHttpsServer.createContext("/", this::handle);
        mTunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    public static StubServer start() throws Exception {
        StubServer server = new StubServer();
        server.mServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.mServer.getAddress().getPort()));
        server.mHttpsServer.start();
        daemon(server::acceptTunnels);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.mTunnel.getLocalPort()));
        return server;
    }

    public void stop() {
        mServer.stop(0);
        mHttpsServer.stop(0);
        try {
            mTunnel.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /** A self-signed certificate for api.gamesdk.example, made once by the JDK's keytool, as key and trust. */
    private static SSLContext tlsContext() throws Exception {
        File store = new File("target/stub-server.p12");
        if (!store.exists()) {
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "stub", "-keyalg", "RSA", "-dname", "CN=api.gamesdk.example", "-ext", "SAN=dns:api.gamesdk.example",
                    "-validity", "3650", "-storetype", "PKCS12", "-keystore", store.getPath(),
                    "-storepass", new String(STORE_PASSWORD)).inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IllegalStateException("keytool failed");
            }
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, STORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, STORE_PASSWORD);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return tls;
    }

    private void acceptTunnels() {
        while (!mTunnel.isClosed()) {
            try {
                Socket client = mTunnel.accept();
                daemon(() -> tunnel(client));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    /** Answers a client's CONNECT, then joins it to the HTTPS server, which the client's TLS then reaches. */
    private void tunnel(Socket client) {
        try (Socket tls = new Socket("127.0.0.1", mHttpsServer.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            for (int c, end = 0; end < 4 && (c = in.read()) != -1; ) {
                end = c == "\r\n\r\n".charAt(end) ? end + 1 : (c == '\r' ? 1 : 0);
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
            Thread back = daemon(() -> pipe(tls, client));
            pipe(client, tls);
            back.join();
        } catch (Exception e) {
            // the client went away
        } finally {
            try {
                client.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // one side closed
        }
    }

    private static Thread daemon(Runnable run) {
        Thread thread = new Thread(run);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    /** The bodies received on a path, oldest first. */
    public synchronized List<JSONObject> received(String path) {
        List<JSONObject> bodies = new ArrayList<JSONObject>();
        for (Object[] r : mReceived) {
            if (r[0].equals(path)) {
                bodies.add((JSONObject) r[1]);
            }
        }
        return bodies;
    }

    /** The paths received over plain HTTP, oldest first. */
    public synchronized List<String> plainPaths() {
        List<String> paths = new ArrayList<String>();
        for (Object[] r : mReceived) {
            if (!(Boolean) r[2]) {
                paths.add((String) r[0]);
            }
        }
        return paths;
    }

    private void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
            JSONObject answer;
            synchronized (this) {
                JSONObject req = body.isEmpty() ? new JSONObject() : new JSONObject(body);
                mReceived.add(new Object[]{path, req, exchange instanceof HttpsExchange});
                answer = answer(path, req);
            }
            byte[] out = answer == null ? new byte[0] : answer.toString().getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length == 0 ? -1 : out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
            exchange.close();
        }
    }

    private JSONObject answer(String path, JSONObject req) throws Exception {
        JSONObject allParam = data.getJSONObject("allParam");
        String user = mTokens.get(req.optString("token"));
        switch (path) {
            case "/user/quickReg": {
                JSONObject u = new JSONObject().put("uid", mNextUid).put("username", "guest" + mNextUid++)
                        .put("password", UUID.randomUUID().toString().substring(0, 8))
                        .put("regTime", System.currentTimeMillis() / 1000);
                mUsers.put(u.getString("username"), u);
                return account(u).put("password", u.getString("password"));
            }
            case "/user/login": {
                JSONObject u = mUsers.get(req.optString("username"));
                if (u == null || !md5(u.getString("password")).equals(req.optString("password"))) {
                    return fail("wrong username or password");
                }
                return account(u);
            }
            case "/user/updateUser":
                if (user == null) {
                    return fail("bad token");
                }
                mUsers.get(user).put("nickname", req.optString("nickname")).put("phone", req.optString("phone"));
                return ok();
            case "/game/getAllParam":
                return user == null ? fail("bad token") : ok().put("data", allParam);
            case "/game/getMailList":
                return user == null ? fail("bad token") : ok().put("data", allParam.get("getMailList"));
            case "/bigbear/getLogInit":
                return ok().put("data", allParam.get("getLogInit"));
            case "/bigbear/getPacksList":
                return ok().put("data", data.get("packs"));
            case "/bigbear/getCDKey": {
                String code = req.optString("cdkey");
                JSONObject reward = data.getJSONObject("cdkeys").optJSONObject(code);
                if (user == null || reward == null || !mUsedCodes.add(user + "\n" + code)) {
                    return fail("invalid or used code");
                }
                return ok().put("data", reward);
            }
            case "/bigbear/addRechargeLog":
            case "/apporder/addIosLog":
            case "/log/sdkPaylog":
            case "/push/fcmUploadToken":
                return ok();
            case "/push/addFcm":
                mPushes.put(mNextPushId, req);
                return ok().put("id", mNextPushId++);
            case "/push/rmFcm": {
                int removed = 0;
                for (String id : req.optString("ids").split(",")) {
                    if (!id.trim().isEmpty() && mPushes.remove(Integer.valueOf(id.trim())) != null) {
                        removed++;
                    }
                }
                return ok().put("removed", removed).put("left", mPushes.size());
            }
            case "/ranks/setRanks":
                mScores.add(Integer.valueOf(req.optString("score", "0")));
                return ok();
            case "/ranks/getRanks": {
                List<Integer> sorted = new ArrayList<Integer>(mScores);
                Collections.sort(sorted, Collections.reverseOrder());
                return ok().put("data", new JSONArray(sorted));
            }
            case "/ranks/uploadUserInfo":
                return ok().put("count", mScores.size()).put("top", mScores.isEmpty() ? 0 : (int) Collections.max(mScores));
            case "/Adapi/getGpAdConfig":
                return ok().put("data", data.get("adConfig"));
            case "/apporder/getGmginfo":
                return byScreen("gmgInfo", req);
            case "/apporder/gmgadissue":
                return byScreen("gmgPage", req);
            case "/apporder/gmgADIssue3":
                return byScreen("exit", req);
            default:
                return null;
        }
    }

    /** A signed-in account's answer: its fields at the top level, with a new token. */
    private JSONObject account(JSONObject u) throws Exception {
        String token = UUID.randomUUID().toString().replace("-", "");
        mTokens.put(token, u.getString("username"));
        long now = System.currentTimeMillis() / 1000;
        return ok().put("uid", u.get("uid")).put("username", u.get("username")).put("nickname", u.optString("nickname"))
                .put("token", token).put("expired_time", now + 30 * 24 * 3600).put("regTime", u.get("regTime")).put("time", now);
    }

    private JSONObject byScreen(String key, JSONObject req) throws Exception {
        JSONObject screens = data.getJSONObject(key);
        return screens.has(req.optString("screen")) ? ok().put("data", screens.get(req.optString("screen"))) : fail("bad screen");
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("status", 1);
    }

    private static JSONObject fail(String msg) throws Exception {
        return new JSONObject().put("status", 0).put("msg", msg);
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int len;
        while ((len = in.read(b)) != -1) {
            buf.write(b, 0, len);
        }
        in.close();
        return buf.toByteArray();
    }
}
