/*
 * Back-end replacement for the app's REST API (what BuildConfig.BASE_URL points at): a small HTTP
 * server on a loopback port serving every endpoint of network/retrofit/*API.kt, from its own data
 * file stubs/server/data/content.json. It keeps accounts with passwords, mobile OTP codes (written to
 * its log, which stands in for the SMS), session and guest tokens, profiles, feedback; it serves
 * plain placeholder PNGs, short WAV audio and each site's audio zip, encrypted as FileUtils.unzip
 * opens it. The store's receipt check (admin/packages/validateReciept) always answers unpaid.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import net.lingala.zip4j.io.outputstream.ZipOutputStream;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs an in-process HTTP back end on the loopback interface for the app's REST calls, loading
 * states, cities, sites and seed accounts from a JSON data file at construction. Each request goes
 * through handle, which reads it, then calls route while holding the server's lock, so every map
 * below is only touched by one request at a time. route picks a fixed endpoint by method and path,
 * or a GET with an id or file name as the last segment. Endpoint methods return a JsonObject or
 * throw ApiError, and handle turns either into the reply. Images, tone audio and site zips are
 * generated on first request and cached in files.
 */
public final class BackendServer {

    /** The fixed prefix FileUtils.unzip puts before the site id to open a site's audio zip. */
    private static final String ZIP_PASSWORD_PREFIX = "<ZIP_PASSWORD_PREFIX>";
    /**
     * Ten minutes, 600000 ms, added to the send time to give the expiry checked in
     * verifyMobileOtp.
     */
    private static final long OTP_LIFETIME_MS = 10 * 60 * 1000;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;

    /**
     * The data file's build object, kept mutable so setBuildVersion can change what
     * buildInformation reports.
     */
    private final JsonObject build;
    private final List<String> slider = new ArrayList<>();
    /**
     * Linked maps keep the data file's order, which is the order of every list the server sends
     * and the tie-break in proximateSite.
     */
    private final Map<String, JsonObject> states = new LinkedHashMap<>();
    private final Map<String, JsonObject> cities = new LinkedHashMap<>();
    private final Map<String, JsonObject> sites = new LinkedHashMap<>();

    /**
     * Keyed by user id; seed accounts first, then new ones in creation order, which is the order
     * findUser searches.
     */
    private final Map<String, User> users = new LinkedHashMap<>();
    /**
     * Session token to user id; tokens are never removed, so a session lasts until the server
     * stops.
     */
    private final Map<String, String> sessions = new HashMap<>();
    /**
     * Guest tokens, accepted by caller but refused by user.
     */
    private final Set<String> guests = new HashSet<>();
    /**
     * Pending code per trimmed phone number, removed on success or on an expired attempt;
     * otpExpiry holds its deadline in epoch milliseconds.
     */
    private final Map<String, String> otpCodes = new HashMap<>();
    private final Map<String, Long> otpExpiry = new HashMap<>();
    /**
     * Every code ever sent, kept after verification so tests can read it through lastOtp.
     */
    private final Map<String, String> lastOtp = new HashMap<>();
    /**
     * Generated and uploaded bytes, keyed by a kind prefix ("images/", "audio/", "zips/",
     * "uploads/") plus the name, so the kinds never collide.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    /**
     * Every audio file name a site can have; the audio route only serves names in this set.
     */
    private final Set<String> audioNames = new HashSet<>();
    private final List<String> feedback = new ArrayList<>();
    private final List<String> log = new ArrayList<>();
    /**
     * Counters that only grow; they make user ids and upload names unique.
     */
    private int userCount;
    private int uploadCount;

    /**
     * Holds an account; passwordHash stays null for mobile and social accounts, which is how the
     * password endpoints tell them apart.
     */
    private static final class User {
        String id, email, passwordHash, mobileNo, fullName, yearOfBirth, gender, profileImage, signupVia, socialId;
        /**
         * Set from the data file, or true once the OTP is verified; set back to false when
         * saveProfile changes the address or number.
         */
        boolean emailVerified, mobileVerified;
    }

    /** An error reply: ErrorApiResponse's shape {"errors":{"message":...}} with a non-2xx status. */
    private static final class ApiError extends RuntimeException {
        /**
         * HTTP status of the error reply, such as 400, 401, 402, 404 or 409.
         */
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /**
     * A finished reply; the body is never null, and an empty one is sent with no body at all.
     */
    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /**
     * Port 0 lets the system choose a free port, so the base URL is built from the address
     * actually bound rather than from the argument.
     */
    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        // Any missing array or malformed entry in the data file fails here, before the server is
        // started.
        JsonObject data = JsonParser.parseString(readData()).getAsJsonObject();
        build = data.getAsJsonObject("build");
        for (JsonElement e : data.getAsJsonArray("slider")) slider.add(e.getAsString());
        for (JsonElement e : data.getAsJsonArray("states")) states.put(str(e, "id"), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("cities")) cities.put(str(e, "id"), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("sites")) {
            JsonObject site = e.getAsJsonObject();
            sites.put(str(site, "id"), site);
            // Fills the audio route's allow-list from each site's POI count, so a site with 3 POIs
            // allows 5 names.
            for (String name : siteAudioNames(site)) audioNames.add(name);
        }
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            User u = new User();
            u.id = str(a, "id");
            u.email = str(a, "email");
            u.mobileNo = str(a, "mobileNo");
            u.fullName = str(a, "fullName");
            u.yearOfBirth = str(a, "yearOfBirth");
            u.gender = str(a, "gender");
            u.signupVia = str(a, "signupVia");
            u.emailVerified = a.has("emailVerified") && a.get("emailVerified").getAsBoolean();
            u.mobileVerified = a.has("mobileVerified") && a.get("mobileVerified").getAsBoolean();
            // Seed passwords are hashed with the account id, just as new passwords are, so
            // emailSignInUp can compare hashes alike.
            if (a.has("password")) u.passwordHash = hash(u.id, str(a, "password"));
            users.put(u.id, u);
        }
        // Daemon threads so the pool itself does not keep the JVM running; requests still run one
        // at a time inside route because of the lock in handle.
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        // One context for every path; route does all the dispatching.
        http.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1 at the given port (0: a free one). */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        // Starting only after the constructor means no request arrives before the data is loaded.
        server.http.start();
        server.log("started at " + server.baseUrl);
        return server;
    }

    public static void main(String[] args) throws IOException {
        // The first argument is the port; without one a free port is used, and the chosen base URL
        // is printed for callers to read.
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
    }

    /** The base URL for the app, ending with "/". */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        // Stops at once with no grace period, then interrupts any request threads still running.
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last OTP code sent to this number (as the app sends it, e.g. "+919876543210"), or null. */
    public synchronized String lastOtp(String phoneNo) {
        // Keyed by the trimmed number that passed validation, so the lookup must use the same
        // form.
        return lastOtp.get(phoneNo);
    }

    /** Sets the build the server announces (build/buildInformation). */
    public synchronized void setBuildVersion(String version, boolean forceUpdate) {
        // Changes the shared build object, so the next build/buildInformation reply carries the
        // new values.
        build.addProperty("version", version);
        build.addProperty("forceUpdate", forceUpdate);
    }

    /** Feedback texts received, each as "userId: text". */
    public synchronized List<String> feedback() {
        // Returns a copy, so a caller can read it while requests keep adding entries.
        return new ArrayList<>(feedback);
    }

    /** The server's log lines (SMS and e-mail stand-ins included). */
    public synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    private synchronized void log(String line) {
        // Also printed with a "[backend]" prefix so the lines show in the console as they happen.
        log.add(line);
        System.out.println("[backend] " + line);
    }

    private static String readData() throws IOException {
        // The system property stubs.server.data overrides the path; otherwise the path is relative
        // to the working directory, and the classpath copy is the fallback.
        Path path = Paths.get(System.getProperty("stubs.server.data", "stubs/server/data/content.json"));
        if (Files.exists(path)) return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
        try (InputStream in = BackendServer.class.getResourceAsStream("/stubs/server/data/content.json")) {
            if (in == null) throw new IOException("data file not found: " + path.toAbsolutePath());
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String method = ex.getRequestMethod();
            // Leading slashes are stripped so "/user/profile" and "user/profile" both become the
            // switch key "user/profile".
            String path = ex.getRequestURI().getRawPath().replaceAll("^/+", "");
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            // The body is read before taking the lock, so a slow client does not hold up other
            // requests.
            byte[] body = ex.getRequestBody().readAllBytes();
            // All state changes and reads happen under this lock; the public accessors use the
            // same monitor through their synchronized modifiers.
            synchronized (this) {
                reply = route(method, path, query, auth, body);
            }
        } catch (ApiError e) {
            // Expected failures become their own status with the {"errors":{"message":...}} body;
            // anything else becomes 500 with its text, after the stack trace is printed.
            reply = error(e.status, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = error(500, "Internal server error: " + e);
        }
        log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.status);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        // A length of -1 tells HttpServer there is no body; a positive length must equal the bytes
        // written below.
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(String method, String path, Map<String, String> q, String auth, byte[] raw) throws IOException {
        // Segments are decoded for the id and file routes, while the switch key keeps the raw
        // path.
        String[] seg = path.split("/");
        // "+" is turned into "%2B" first because URLDecoder reads a bare "+" as a space; in a path
        // it must stay a plus, so "a+b" decodes to "a+b", not "a b".
        for (int i = 0; i < seg.length; i++) seg[i] = URLDecoder.decode(seg[i].replace("+", "%2B"), StandardCharsets.UTF_8);
        String key = method + " " + path;
        switch (key) {
            case "POST user/sendMobileOTP": return json(sendMobileOtp(body(raw)));
            case "POST user/verifyMobileOTP": return json(verifyMobileOtp(body(raw)));
            case "POST user/email/signinup": return json(emailSignInUp(body(raw)));
            case "POST user/facebook/signinup": return json(socialSignIn(body(raw), "fbAccessToken", "FACEBOOK"));
            case "POST user/google/signinup": return json(socialSignIn(body(raw), "googleAccessToken", "GOOGLE"));
            case "POST user/forgotPassword": return json(forgotPassword(body(raw)));
            case "PUT user/password": return json(changePassword(user(auth), body(raw)));
            case "GET user/profile": return json(wrapUser(user(auth), token(auth)));
            case "POST user/addProfileDetails": return json(saveProfile(user(auth), token(auth), body(raw)));
            case "GET build/buildInformation": return json(buildInformation());
            case "GET slider/getImages": return json(sliderImages());
            // Calling caller first refuses a missing or unknown token with 401 before the content
            // is built; signed-in users and guests both pass.
            case "GET state/homescreen/stateList": caller(auth); return json(stateList());
            case "GET city/getAllCitiesList": caller(auth); return json(cityList());
            case "GET site/nearbySitesList": caller(auth); return json(siteList(null, null, null));
            // Both lat and long are required; a missing or non-numeric one gives 400 through
            // number, while text defaults to "" and then matches every site.
            case "GET site/search": caller(auth); return json(siteList(number(q, "lat"), number(q, "long"), q.getOrDefault("text", "")));
            case "GET site/findProximateSite": caller(auth); return json(proximateSite(number(q, "lat"), number(q, "long")));
            case "POST poi/sitePOIDetails": caller(auth); return json(sitePois(body(raw)));
            case "POST feedback/appFeedback": return json(appFeedback(user(auth), body(raw)));
            case "POST admin/packages/validateReciept": return json(validateReceipt(user(auth), body(raw)));
            default: break;
        }
        // Three segments with the id last, e.g. GET state/stateDetail/s1 gives id "s1".
        if (method.equals("GET") && seg.length == 3) {
            String id = seg[2];
            switch (seg[0] + "/" + seg[1]) {
                case "user/getGuestToken": return json(guestToken(id));
                // Cities are included unless includeCities is exactly "0"; leaving it out includes
                // them.
                case "state/stateDetail": caller(auth); return json(stateDetail(id, !"0".equals(q.get("includeCities"))));
                case "city/cityDetail": caller(auth); return json(cityDetail(id));
                case "siteTour/getDetails": caller(auth); return json(siteTourDetails(id));
                default: break;
            }
        }
        if (method.equals("GET") && seg.length == 2) {
            String name = seg[1];
            // Any name ending in .png is served, since placeholderPng can draw an image for any
            // name.
            if (seg[0].equals("images") && name.endsWith(".png")) return new Reply(200, "image/png", placeholderPng(name));
            if (seg[0].equals("audio") && audioNames.contains(name)) return new Reply(200, "audio/wav", audio(name));
            // The site id is the name without ".zip", e.g. "s1.zip" looks up site "s1".
            if (seg[0].equals("zips") && name.endsWith(".zip") && sites.containsKey(name.substring(0, name.length() - 4))) {
                return new Reply(200, "application/zip", siteZip(sites.get(name.substring(0, name.length() - 4))));
            }
            // Only files that saveProfile stored are served; the type comes from the extension it
            // chose.
            if (seg[0].equals("uploads") && files.containsKey("uploads/" + name)) {
                return new Reply(200, name.endsWith(".png") ? "image/png" : "image/jpeg", files.get("uploads/" + name));
            }
        }
        // Reached when no route matched, including a known path with the wrong method.
        throw new ApiError(404, "Not found: " + method + " /" + path);
    }

    private Reply json(JsonObject o) {
        // Every JSON success reply is 200; the app tells errors apart by status, not by body.
        return new Reply(200, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private Reply error(int status, String message) {
        JsonObject errors = new JsonObject();
        errors.addProperty("message", message);
        JsonObject o = new JsonObject();
        o.add("errors", errors);
        return new Reply(status, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Parses the body as JSON and accepts only an object; an empty body, an array or invalid JSON
     * all give 400.
     */
    private static JsonObject body(byte[] raw) {
        try {
            JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // answered below
        }
        throw new ApiError(400, "The request body must be a JSON object.");
    }

    /**
     * Splits on '&' and on the first '=' of each pair; a key with no '=' maps to "", and a
     * repeated key keeps its last value.
     */
    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    /**
     * Double.parseDouble throws NullPointerException for a missing parameter and
     * NumberFormatException for bad text; both are RuntimeExceptions, so both give 400.
     */
    private static double number(Map<String, String> q, String name) {
        try {
            return Double.parseDouble(q.get(name));
        } catch (RuntimeException e) {
            throw new ApiError(400, "Query parameter '" + name + "' must be a number.");
        }
    }

    /**
     * A missing field and an explicit JSON null both give null; other values come back as their
     * string form.
     */
    private static String str(JsonElement o, String name) {
        JsonElement e = o.getAsJsonObject().get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /**
     * Treats null, "" and whitespace-only strings as empty.
     */
    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ---- tokens ----

    private static String token(String header) {
        if (header == null) return null;
        String t = header.trim();
        // The "Bearer " prefix is matched in any case and stripped, so "bearer abc" and plain
        // "abc" both give "abc".
        if (t.regionMatches(true, 0, "Bearer ", 0, 7)) t = t.substring(7).trim();
        return t.isEmpty() ? null : t;
    }

    /** A signed-in user or a guest; 401 otherwise. */
    private void caller(String header) {
        String t = token(header);
        if (t == null || !(sessions.containsKey(t) || guests.contains(t))) {
            throw new ApiError(401, "Your session has expired. Please sign in again.");
        }
    }

    /** A signed-in user (not a guest); 401 otherwise. */
    private User user(String header) {
        String t = token(header);
        // A guest gets its own message so the app can prompt sign-in rather than report an expired
        // session.
        if (t != null && guests.contains(t)) throw new ApiError(401, "Please log in or register to continue.");
        if (t == null || !sessions.containsKey(t)) throw new ApiError(401, "Your session has expired. Please sign in again.");
        // Sessions only ever hold ids of users in the map, so this lookup finds an account.
        return users.get(sessions.get(t));
    }

    /**
     * 16 random bytes as 32 lowercase hex digits after the prefix, e.g. "guest-" followed by 32
     * hex characters.
     */
    private String newToken(String prefix) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder(prefix);
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private String signIn(User u) {
        String t = newToken("");
        sessions.put(t, u.id);
        return t;
    }

    private static String hash(String userId, String password) {
        try {
            // Hashing "id:password" with SHA-256 gives equal passwords in different accounts
            // different hashes; the digest is sent back as Base64 text.
            byte[] d = MessageDigest.getInstance("SHA-256").digest((userId + ":" + password).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(d);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private User newUser(String signupVia) {
        User u = new User();
        // The count keeps ids unique and the 8 hex characters vary them between runs, e.g.
        // "u3-9f2c01ab".
        u.id = "u" + (++userCount) + "-" + newToken("").substring(0, 8);
        u.signupVia = signupVia;
        users.put(u.id, u);
        return u;
    }

    private User findUser(String field, String value) {
        for (User u : users.values()) {
            // Any field other than "email" or "mobileNo" searches socialId; a null field counts as
            // "" and can only equal an empty value.
            String v = field.equals("email") ? u.email : field.equals("mobileNo") ? u.mobileNo : u.socialId;
            // Matching ignores case and returns the first match in users' order.
            if (value.equalsIgnoreCase(v == null ? "" : v)) return u;
        }
        return null;
    }

    private JsonObject userJson(User u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("id", u.id);
        o.addProperty("email", u.email);
        o.addProperty("mobileNo", u.mobileNo);
        o.addProperty("fullName", u.fullName);
        o.addProperty("yearOfBirth", u.yearOfBirth);
        o.addProperty("gender", u.gender);
        o.addProperty("profileImage", u.profileImage);
        o.addProperty("signupVia", u.signupVia);
        // Complete only when both full name and year of birth are non-blank.
        o.addProperty("isProfileComplete", !empty(u.fullName) && !empty(u.yearOfBirth));
        o.addProperty("emailVerified", u.emailVerified);
        o.addProperty("mobileVerified", u.mobileVerified);
        return o;
    }

    private JsonObject wrapUser(User u, String token) {
        JsonObject o = new JsonObject();
        o.add("user", userJson(u, token));
        return o;
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    // ---- accounts ----

    private JsonObject sendMobileOtp(JsonObject req) {
        String phone = str(req, "phoneNo");
        // The trimmed number must be "+" and 8 to 15 digits, e.g. "+919876543210"; spaces or
        // dashes inside it fail.
        if (phone == null || !phone.trim().matches("\\+\\d{8,15}")) throw new ApiError(400, "Please enter a valid mobile number.");
        phone = phone.trim();
        // Zero-padded to six digits, so a draw of 4207 gives "004207".
        String code = String.format("%06d", random.nextInt(1_000_000));
        otpCodes.put(phone, code);
        // A new request replaces any earlier code and restarts the ten minutes.
        otpExpiry.put(phone, System.currentTimeMillis() + OTP_LIFETIME_MS);
        lastOtp.put(phone, code);
        // The log line is how the code reaches a tester; lastOtp gives it to tests directly.
        log("SMS to " + phone + ": your verification code is " + code);
        return message("Verification code sent.");
    }

    private JsonObject verifyMobileOtp(JsonObject req) {
        String phone = str(req, "phoneNo");
        String code = str(req, "OTPCode");
        if (empty(phone) || empty(code)) throw new ApiError(400, "Please enter the verification code.");
        phone = phone.trim();
        if (!otpCodes.containsKey(phone)) throw new ApiError(400, "Please request a verification code first.");
        // An expired code is removed, so a retry gives "request a verification code first" rather
        // than "expired".
        if (System.currentTimeMillis() > otpExpiry.get(phone)) {
            otpCodes.remove(phone);
            throw new ApiError(400, "The verification code has expired. Please request a new one.");
        }
        if (!otpCodes.get(phone).equals(code.trim())) throw new ApiError(400, "Invalid verification code.");
        // Removing the code on success makes each code work only once.
        otpCodes.remove(phone);
        // Signs in an existing account with this number, or creates a mobile account for it;
        // either way the number is marked verified and a new session issued.
        User u = findUser("mobileNo", phone);
        if (u == null) {
            u = newUser("MOBILE");
            u.mobileNo = phone;
            log("new account " + u.id + " by mobile " + phone);
        }
        u.mobileVerified = true;
        return wrapUser(u, signIn(u));
    }

    private JsonObject emailSignInUp(JsonObject req) {
        String email = str(req, "email");
        String password = str(req, "password");
        // The address must have one "@", at least one "." after it, and no spaces.
        if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(400, "Please enter a valid email address.");
        if (empty(password)) throw new ApiError(400, "Please enter your password.");
        // Lowercased before lookup and storage, so addresses differing only in case reach the same
        // account.
        email = email.trim().toLowerCase(Locale.ROOT);
        User u = findUser("email", email);
        // An unknown address signs up with the given password; a known one must match its hash.
        if (u == null) {
            u = newUser("EMAIL");
            u.email = email;
            u.passwordHash = hash(u.id, password);
            log("new account " + u.id + " by e-mail " + email);
        } else if (u.passwordHash == null) {
            throw new ApiError(401, "This email is registered through " + u.signupVia + " sign-in. Please log in with it.");
        } else if (!u.passwordHash.equals(hash(u.id, password))) {
            throw new ApiError(401, "Incorrect email or password.");
        }
        return wrapUser(u, signIn(u));
    }

    private JsonObject socialSignIn(JsonObject req, String tokenField, String via) {
        String token = str(req, tokenField);
        if (empty(token)) throw new ApiError(400, "Sign-in failed: no " + via.toLowerCase(Locale.ROOT) + " access token.");
        // The sign-in stand-ins' tokens carry their account as base64url JSON after the first '.'
        // (Google: an unsigned id token with "sub"; Facebook: "id"); the account is keyed on that id.
        String[] parts = token.trim().split("\\.");
        JsonObject account;
        try {
            account = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(401, "Sign-in failed: the " + via.toLowerCase(Locale.ROOT) + " token is not valid.");
        }
        // Keyed as "GOOGLE:<sub>" or "FACEBOOK:<id>", so the two providers never share an account
        // even with the same id.
        String socialId = via + ":" + str(account, via.equals("GOOGLE") ? "sub" : "id");
        User u = findUser("socialId", socialId);
        // A new social account takes its email and name from the token; an existing one keeps its
        // stored details.
        if (u == null) {
            u = newUser(via);
            u.socialId = socialId;
            u.email = str(account, "email");
            u.fullName = str(account, "name");
            log("new account " + u.id + " by " + via + " sign-in");
        }
        return wrapUser(u, signIn(u));
    }

    private JsonObject forgotPassword(JsonObject req) {
        String email = str(req, "email");
        if (empty(email)) throw new ApiError(400, "Please enter your email address.");
        User u = findUser("email", email.trim());
        // Accounts with no password are refused like unknown ones, since there is no password to
        // change.
        if (u == null || u.passwordHash == null) throw new ApiError(404, "No account is registered with this email address.");
        log("e-mail to " + u.email + ": password change link for account " + u.id);
        return message("Password change email has been sent.");
    }

    private JsonObject changePassword(User u, JsonObject req) {
        String oldPassword = str(req, "oldPassword");
        String newPassword = str(req, "newPassword");
        if (u.passwordHash == null) throw new ApiError(400, "This account signs in through " + u.signupVia + " and has no password.");
        // The old password must hash to the stored value before the new one is accepted.
        if (empty(oldPassword) || !u.passwordHash.equals(hash(u.id, oldPassword))) throw new ApiError(400, "The old password is incorrect.");
        if (empty(newPassword)) throw new ApiError(400, "Please enter a new password.");
        // Existing sessions stay valid after the change.
        u.passwordHash = hash(u.id, newPassword);
        log("password changed for " + u.id);
        return message("Password changed successfully.");
    }

    private JsonObject guestToken(String key) {
        // The device key must be non-blank but is not stored; each call makes a new guest token.
        if (empty(key)) throw new ApiError(400, "A device key is required.");
        String t = newToken("guest-");
        guests.add(t);
        JsonObject o = new JsonObject();
        o.addProperty("token", t);
        return o;
    }

    private JsonObject saveProfile(User u, String token, JsonObject req) {
        String email = str(req, "email");
        String mobileNo = str(req, "mobileNo");
        String image = str(req, "profileImage");
        // A changed email must not belong to another account (409); it is stored lowercased and
        // marked unverified.
        if (!empty(email) && !email.trim().equalsIgnoreCase(u.email == null ? "" : u.email)) {
            User other = findUser("email", email.trim());
            if (other != null) throw new ApiError(409, "This email is already used by another account.");
            u.email = email.trim().toLowerCase(Locale.ROOT);
            u.emailVerified = false;
        }
        // The mobile number is compared exactly, then checked against other accounts the same way.
        if (!empty(mobileNo) && !mobileNo.trim().equals(u.mobileNo)) {
            User other = findUser("mobileNo", mobileNo.trim());
            if (other != null) throw new ApiError(409, "This mobile number is already used by another account.");
            u.mobileNo = mobileNo.trim();
            u.mobileVerified = false;
        }
        if (!empty(image)) {
            // A data URL is decoded and stored; any other value is kept as the image URL.
            if (image.startsWith("data:")) {
                int comma = image.indexOf(',');
                byte[] bytes;
                try {
                    // The text after the first comma is decoded; the MIME decoder skips line
                    // breaks.
                    bytes = Base64.getMimeDecoder().decode(image.substring(comma + 1));
                } catch (IllegalArgumentException e) {
                    throw new ApiError(400, "The profile image could not be read.");
                }
                // Bytes 1 to 3 spelling "PNG" match the PNG signature and give ".png"; anything
                // else is named ".jpg", e.g. "profile-u3-9f2c01ab-1.png".
                String name = "profile-" + u.id + "-" + (++uploadCount) + (bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G' ? ".png" : ".jpg");
                files.put("uploads/" + name, bytes);
                u.profileImage = baseUrl + "uploads/" + name;
            } else {
                u.profileImage = image;
            }
        }
        // These three are always overwritten, so a request without fullName clears it and
        // isProfileComplete turns false.
        u.fullName = str(req, "fullName");
        u.yearOfBirth = str(req, "yearOfBirth");
        u.gender = str(req, "gender");
        log("profile saved for " + u.id);
        JsonObject o = wrapUser(u, token);
        o.addProperty("message", "Profile updated successfully.");
        return o;
    }

    private JsonObject appFeedback(User u, JsonObject req) {
        // The app sends the text in a field named "string".
        String text = str(req, "string");
        if (empty(text)) throw new ApiError(400, "Please enter your feedback.");
        // Stored as "userId: text" for the feedback accessor.
        feedback.add(u.id + ": " + text);
        log("feedback from " + u.id + ": " + text);
        JsonObject o = new JsonObject();
        o.addProperty("success", "true");
        o.addProperty("msg", "Thank you for your feedback.");
        return o;
    }

    private JsonObject validateReceipt(User u, JsonObject req) {
        log("receipt check for " + u.id + ", product " + str(req, "productIdentifier") + ": unpaid");
        // Every receipt check ends in 402 after logging the product, so no purchase is ever
        // confirmed.
        throw new ApiError(402, "The store reports no payment for this purchase.");
    }

    // ---- content ----

    private String image(String name) {
        // Each image name becomes a URL under images/, which the route answers with a placeholder
        // PNG.
        return baseUrl + "images/" + name + ".png";
    }

    private String audioUrl(String name) {
        return baseUrl + "audio/" + name;
    }

    private JsonObject buildInformation() {
        JsonObject b = new JsonObject();
        // The reply wraps a single build record in a "build" array.
        b.addProperty("_id", "b-" + str(build, "id"));
        b.addProperty("id", str(build, "id"));
        b.addProperty("type", str(build, "type"));
        b.addProperty("version", str(build, "version"));
        b.addProperty("forceUpdate", build.get("forceUpdate").getAsBoolean());
        b.addProperty("whatsNew", str(build, "whatsNew"));
        b.addProperty("__v", "0");
        JsonArray list = new JsonArray();
        list.add(b);
        JsonObject o = new JsonObject();
        o.add("build", list);
        return o;
    }

    private JsonObject sliderImages() {
        JsonArray list = new JsonArray();
        for (int i = 0; i < slider.size(); i++) {
            JsonObject s = new JsonObject();
            // imageOrder counts from 1 in the data file's slider order.
            s.addProperty("imageOrder", i + 1);
            s.addProperty("image", image(slider.get(i)));
            list.add(s);
        }
        JsonObject o = new JsonObject();
        o.add("imageList", list);
        return o;
    }

    private JsonObject stateList() {
        JsonArray list = new JsonArray();
        for (JsonObject s : states.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("stateName", str(s, "stateName"));
            o.addProperty("id", str(s, "id"));
            // Image names are built from ids, e.g. state "s1" gets "state-s1"; any name works
            // since images are generated.
            o.addProperty("thumbnailImage", image("state-" + str(s, "id")));
            o.addProperty("comingSoon", s.get("comingSoon").getAsBoolean());
            o.addProperty("subtitle", str(s, "subtitle"));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("stateList", list);
        return o;
    }

    private JsonObject stateDetail(String id, boolean includeCities) {
        JsonObject s = states.get(id);
        if (s == null) throw new ApiError(404, "State not found.");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("stateName", str(s, "stateName"));
        o.addProperty("stateImage", image("state-" + id + "-cover"));
        o.addProperty("ShortDescription", str(s, "shortDescription"));
        o.addProperty("countryName", str(s, "countryName"));
        o.addProperty("fullDescription", str(s, "fullDescription"));
        // Only cities whose stateId equals this id are listed, in data-file order.
        if (includeCities) {
            JsonArray list = new JsonArray();
            for (JsonObject c : cities.values()) {
                if (!id.equals(str(c, "stateId"))) continue;
                JsonObject co = new JsonObject();
                co.addProperty("cityName", str(c, "cityName"));
                co.addProperty("cardImage", image("city-" + str(c, "id") + "-card"));
                co.addProperty("fullDescription", str(c, "fullDescription"));
                co.addProperty("id", str(c, "id"));
                list.add(co);
            }
            o.add("cities", list);
        }
        // countryId must be present in the data file as a number.
        o.addProperty("countryId", s.get("countryId").getAsInt());
        return o;
    }

    private JsonObject cityList() {
        JsonArray list = new JsonArray();
        for (JsonObject c : cities.values()) {
            String id = str(c, "id");
            JsonObject o = new JsonObject();
            o.addProperty("version", "1");
            o.addProperty("id", id);
            o.addProperty("cityName", str(c, "cityName"));
            o.addProperty("thumbnailImage", image("city-" + id));
            o.addProperty("cardImage", image("city-" + id + "-card"));
            o.addProperty("imgDescription", str(c, "imgDescription"));
            o.addProperty("fullDescription", str(c, "fullDescription"));
            o.addProperty("comingSoon", c.get("comingSoon").getAsBoolean());
            o.addProperty("stateId", str(c, "stateId"));
            o.addProperty("__v", "0");
            // The state name is looked up through the city's stateId.
            o.addProperty("stateName", str(states.get(str(c, "stateId")), "stateName"));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("cityList", list);
        return o;
    }

    private JsonObject cityDetail(String id) {
        JsonObject c = cities.get(id);
        if (c == null) throw new ApiError(404, "City not found.");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("cityName", str(c, "cityName"));
        o.addProperty("cityImage", image("city-" + id + "-card"));
        o.addProperty("ShortDescription", str(c, "shortDescription"));
        o.addProperty("stateName", str(states.get(str(c, "stateId")), "stateName"));
        o.addProperty("fullDescription", str(c, "fullDescription"));
        JsonArray list = new JsonArray();
        for (JsonObject s : sites.values()) {
            // Sites are matched on cityId and sent with distance 0, since no position is given.
            if (id.equals(str(s, "cityId"))) list.add(siteJson(s, 0));
        }
        o.add("sites", list);
        return o;
    }

    /** Sites list: all sites, or (search) those whose names or descriptions hold the text, nearest first. */
    private JsonObject siteList(Double lat, Double lng, String text) {
        List<JsonObject> found = new ArrayList<>();
        Map<JsonObject, Double> distance = new HashMap<>();
        // A null or blank text keeps every site, since every string contains "".
        String needle = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        for (JsonObject s : sites.values()) {
            JsonObject c = cities.get(str(s, "cityId"));
            // The search covers site name, city name, state name and short description, all
            // lowercased, so matching ignores case.
            String hay = (str(s, "siteName") + " " + str(c, "cityName") + " " + str(states.get(str(c, "stateId")), "stateName")
                    + " " + str(s, "shortDescription")).toLowerCase(Locale.ROOT);
            if (!hay.contains(needle)) continue;
            found.add(s);
            // Without a position every distance is 0 and the data-file order stays.
            distance.put(s, lat == null ? 0 : metres(lat, lng, s.get("latitude").getAsDouble(), s.get("longitude").getAsDouble()));
        }
        // The sort keeps data-file order for equal distances because List.sort is stable.
        if (lat != null) found.sort(Comparator.comparingDouble(distance::get));
        JsonArray list = new JsonArray();
        for (JsonObject s : found) list.add(siteJson(s, distance.get(s)));
        JsonObject o = new JsonObject();
        o.add("sites", list);
        return o;
    }

    /**
     * Finds the nearest open site whose circle holds the point: coming-soon sites are skipped, and
     * the distance must be within the site's radius in metres.
     */
    private JsonObject proximateSite(double lat, double lng) {
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonObject s : sites.values()) {
            if (s.get("comingSoon").getAsBoolean()) continue;
            double d = metres(lat, lng, s.get("latitude").getAsDouble(), s.get("longitude").getAsDouble());
            // Strict "<" means that of two sites at the same distance the first in data-file order
            // wins.
            if (d <= s.get("radius").getAsDouble() && d < bestDistance) {
                best = s;
                bestDistance = d;
            }
        }
        JsonObject o = new JsonObject();
        // With no site in range the reply is {"proximity":false} with no site field.
        o.addProperty("proximity", best != null);
        if (best != null) o.add("site", details(best));
        return o;
    }

    private JsonObject siteTourDetails(String id) {
        JsonObject s = sites.get(id);
        if (s == null) throw new ApiError(404, "Site not found.");
        JsonObject o = new JsonObject();
        o.add("details", details(s));
        return o;
    }

    private JsonObject sitePois(JsonObject req) {
        String id = str(req, "id");
        JsonObject s = id == null ? null : sites.get(id);
        if (s == null) throw new ApiError(404, "Site not found.");
        JsonArray list = new JsonArray();
        JsonArray pois = s.getAsJsonArray("pois");
        // Each POI gets its 0-based position, which poiJson turns into a 1-based id and order.
        for (int i = 0; i < pois.size(); i++) list.add(poiJson(s, pois.get(i).getAsJsonObject(), i));
        JsonObject o = new JsonObject();
        o.add("pois", list);
        return o;
    }

    private JsonObject aboutAudio(JsonObject s) {
        JsonObject a = new JsonObject();
        a.addProperty("id", "about-" + str(s, "id"));
        a.addProperty("title", "About " + str(s, "siteName"));
        // The file name "about-<id>.wav" is one of siteAudioNames, so the audio route serves it.
        a.addProperty("file", audioUrl("about-" + str(s, "id") + ".wav"));
        a.addProperty("description", str(s, "shortDescription"));
        return a;
    }

    private JsonObject siteJson(JsonObject s, double distance) {
        String id = str(s, "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("cityName", str(cities.get(str(s, "cityId")), "cityName"));
        o.addProperty("cityId", str(s, "cityId"));
        o.addProperty("siteName", str(s, "siteName"));
        o.addProperty("siteLatitude", s.get("latitude").getAsDouble());
        o.addProperty("siteLongitude", s.get("longitude").getAsDouble());
        o.addProperty("thumbnailImage", image("site-" + id));
        o.addProperty("shortDescription", str(s, "shortDescription"));
        o.addProperty("comingSoon", s.get("comingSoon").getAsBoolean());
        o.add("aboutAudio", aboutAudio(s));
        // Sent as a float of metres.
        o.addProperty("distanceFromCurrent", (float) distance);
        return o;
    }

    private JsonObject details(JsonObject s) {
        String id = str(s, "id");
        JsonObject city = cities.get(str(s, "cityId"));
        JsonObject state = states.get(str(city, "stateId"));
        // A site is free when productIdentifier is blank or absent; freeSite and fullAudio both
        // follow this.
        boolean free = empty(str(s, "productIdentifier"));
        JsonObject o = new JsonObject();
        JsonArray facilities = new JsonArray();
        int n = 0;
        for (JsonElement f : s.getAsJsonArray("facilities")) {
            JsonObject fo = new JsonObject();
            fo.addProperty("_id", id + "-facility-" + (++n));
            fo.addProperty("facilityName", f.getAsString());
            // Lowercased, with each run of non-letters turned into one "-", e.g. "Wheelchair
            // Access" gives image "facility-wheelchair-access".
            fo.addProperty("icon", image("facility-" + f.getAsString().toLowerCase(Locale.ROOT).replaceAll("[^a-z]+", "-")));
            facilities.add(fo);
        }
        o.add("facilities", facilities);
        JsonArray rules = new JsonArray();
        n = 0;
        for (JsonElement r : s.getAsJsonArray("rules")) {
            JsonObject ro = new JsonObject();
            ro.addProperty("_id", id + "-rule-" + (++n));
            ro.addProperty("icon", image("rule"));
            ro.addProperty("rule", r.getAsString());
            rules.add(ro);
        }
        o.add("rules", rules);
        o.addProperty("validity", s.get("validity").getAsInt());
        // The site radius, sent as a whole number of metres.
        o.addProperty("circumference", s.get("radius").getAsInt());
        o.addProperty("id", id);
        // The count of audio files, two plus one per POI, e.g. 5 for a site with 3 POIs.
        o.addProperty("audioDuration", siteAudioNames(s).size());
        JsonArray audioFiles = new JsonArray();
        audioFiles.add(aboutAudio(s));
        o.add("audio_files", audioFiles);
        JsonObject before = new JsonObject();
        before.addProperty("id", "before-" + id);
        before.addProperty("title", "Before you go");
        before.addProperty("description", "Timings and tips for " + str(s, "siteName") + ".");
        before.addProperty("file", audioUrl("before-" + id + ".wav"));
        o.add("beforeYouGoAudio", before);
        o.addProperty("bestTimeToGo", str(s, "bestTimeToGo"));
        o.addProperty("bestTimeToLeave", str(s, "bestTimeToLeave"));
        o.addProperty("cityId", str(s, "cityId"));
        // Tour length in whole metres: the sum of straight legs between consecutive POIs.
        o.addProperty("distance", Math.round(tourLength(s)));
        o.addProperty("freeSite", free);
        o.addProperty("freeTrialAudioDuration", s.get("freeTrialAudioDuration").getAsInt());
        o.addProperty("fullAudio", free);
        JsonArray knowMore = new JsonArray();
        n = 0;
        for (JsonElement k : s.getAsJsonArray("knowMore")) {
            JsonObject ko = new JsonObject();
            ko.addProperty("id", id + "-more-" + (++n));
            ko.addProperty("heading", str(k, "heading"));
            ko.addProperty("url", str(k, "url"));
            ko.addProperty("description", str(k, "description"));
            knowMore.add(ko);
        }
        o.add("knowMore", knowMore);
        o.addProperty("price", s.get("price").getAsFloat());
        o.addProperty("siteClosingTime", str(s, "siteClosingTime"));
        o.addProperty("siteOpeningTime", str(s, "siteOpeningTime"));
        o.addProperty("siteTourDuration", s.get("siteTourDuration").getAsFloat());
        o.addProperty("stateId", str(city, "stateId"));
        JsonObject about = new JsonObject();
        about.addProperty("id", id);
        about.addProperty("cityName", str(city, "cityName"));
        about.addProperty("siteName", str(s, "siteName"));
        about.addProperty("stateName", str(state, "stateName"));
        about.addProperty("siteLatitude", s.get("latitude").getAsDouble());
        about.addProperty("siteLongitude", s.get("longitude").getAsDouble());
        about.addProperty("thumbnailImage", image("site-" + id));
        about.addProperty("comingSoon", s.get("comingSoon").getAsBoolean());
        JsonArray cards = new JsonArray();
        for (int i = 1; i <= 2; i++) {
            JsonObject card = new JsonObject();
            card.addProperty("order", i);
            card.addProperty("file", image("site-" + id + "-card-" + i));
            card.addProperty("ShortDescription", str(s, "shortDescription"));
            card.addProperty("FullDescription", str(s, "fullDescription"));
            cards.add(card);
        }
        about.add("cardImages", cards);
        about.addProperty("stateViewScreenImage", image("site-" + id + "-state"));
        about.addProperty("shortDescription", str(s, "shortDescription"));
        about.addProperty("fullDescription", str(s, "fullDescription"));
        // The zip URL matches the zips route, which looks up the site by this id.
        about.addProperty("audioZipFilePath", baseUrl + "zips/" + id + ".zip");
        o.add("aboutSite", about);
        JsonObject purchase = new JsonObject();
        // Always false: the server records no purchases.
        purchase.addProperty("isPurchased", false);
        purchase.addProperty("price", s.get("price").getAsInt());
        // A free site sends "" rather than null.
        purchase.addProperty("productIdentifier", free ? "" : str(s, "productIdentifier"));
        o.add("inAppPurchase", purchase);
        return o;
    }

    private JsonObject poiJson(JsonObject s, JsonObject p, int index) {
        String siteId = str(s, "id");
        // POI ids are the site id and the 1-based position, e.g. the second POI of "s1" is "s1-2",
        // matching its name in siteAudioNames.
        String poiId = siteId + "-" + (index + 1);
        // Every generated tone is 16044 bytes (44 header bytes plus 8000 two-byte samples), so all
        // size fields are equal.
        int size = audio(poiId + ".wav").length;
        JsonObject o = new JsonObject();
        o.addProperty("proximity", false);
        o.addProperty("poiId", poiId);
        o.addProperty("POIName", str(p, "name"));
        o.addProperty("latitude", p.get("latitude").getAsDouble());
        o.addProperty("longitude", p.get("longitude").getAsDouble());
        o.addProperty("altitude", 0);
        o.addProperty("radius", p.get("radius").getAsInt());
        o.addProperty("siteId", siteId);
        o.addProperty("cityId", str(s, "cityId"));
        JsonArray cards = new JsonArray();
        JsonObject card = new JsonObject();
        card.addProperty("order", 1);
        card.addProperty("file", image("poi-" + poiId + "-card-1"));
        card.addProperty("ShortDescription", str(p, "name"));
        card.addProperty("FullDescription", str(p, "about"));
        cards.add(card);
        o.add("cardImages", cards);
        JsonArray main = new JsonArray();
        JsonObject a = new JsonObject();
        a.addProperty("_id", "audio-" + poiId);
        a.addProperty("__v", 0);
        a.addProperty("audio_type", "main");
        a.addProperty("cutAudioSize", size);
        // "00:01" matches the one-second tone audio generates.
        a.addProperty("cutDuration", "00:01");
        a.addProperty("displayName", str(p, "name"));
        a.addProperty("file", audioUrl(poiId + ".wav"));
        a.addProperty("fullAudioSize", size);
        a.addProperty("fullDuration", "00:01");
        a.addProperty("name", poiId + ".wav");
        a.addProperty("poiId", poiId);
        a.addProperty("privateFile", audioUrl(poiId + ".wav"));
        a.addProperty("duration", "00:01");
        a.addProperty("size", size);
        main.add(a);
        o.add("main_audio", main);
        o.addProperty("about", str(p, "about"));
        o.addProperty("poiMapImage", image("poi-" + poiId + "-map"));
        o.addProperty("verifiedUser", false);
        o.addProperty("poiOrder", index + 1);
        o.addProperty("totalSize", size);
        o.addProperty("autoPlayed", false);
        return o;
    }

    /** The base names of a site's audio files: its about and before-you-go audio, and one per POI. */
    private static List<String> siteAudioNames(JsonObject s) {
        // Both audioNames and siteZip use this list, so the zip holds exactly the files the audio
        // route serves for the site.
        String id = str(s, "id");
        List<String> names = new ArrayList<>();
        names.add("about-" + id + ".wav");
        names.add("before-" + id + ".wav");
        for (int i = 1; i <= s.getAsJsonArray("pois").size(); i++) names.add(id + "-" + i + ".wav");
        return names;
    }

    /** Walking length of the tour: the POIs joined in order, in metres. */
    private static double tourLength(JsonObject s) {
        double total = 0;
        JsonArray pois = s.getAsJsonArray("pois");
        // Legs start from index 1, so a site with no POIs or one POI has length 0.
        for (int i = 1; i < pois.size(); i++) {
            JsonObject a = pois.get(i - 1).getAsJsonObject();
            JsonObject b = pois.get(i).getAsJsonObject();
            total += metres(a.get("latitude").getAsDouble(), a.get("longitude").getAsDouble(),
                    b.get("latitude").getAsDouble(), b.get("longitude").getAsDouble());
        }
        return total;
    }

    /** Great-circle distance in metres. */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        // Haversine formula on a sphere.
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Uses the mean Earth radius in metres; one degree of latitude gives about 111195 m.
        return 2 * 6371008.8 * Math.asin(Math.sqrt(h));
    }

    // ---- files ----

    /** A plain PNG of one colour, chosen from the name. */
    private byte[] placeholderPng(String name) throws IOException {
        byte[] cached = files.get("images/" + name);
        // Cached per name, so repeat requests get the same bytes.
        if (cached != null) return cached;
        BufferedImage img = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
        // The hue comes from the low 8 bits of the name's hash, so the same name always gets the
        // same colour.
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        // Stored before returning, so the next request hits the cache.
        files.put("images/" + name, out.toByteArray());
        return out.toByteArray();
    }

    /** One second of a tone (8 kHz, 16-bit mono PCM WAV), its pitch chosen from the name. */
    private byte[] audio(String name) {
        byte[] cached = files.get("audio/" + name);
        if (cached != null) return cached;
        int rate = 8000;
        int samples = rate;
        // floorMod keeps negative hashes in range, so the pitch is between 220 and 659 Hz.
        double freq = 220 + Math.floorMod(name.hashCode(), 440);
        // Little-endian as WAV requires; 44 header bytes plus 2 bytes per sample.
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + samples * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own 8 bytes: 36 header bytes plus the data.
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        // The fmt chunk is 16 bytes: PCM format 1, one channel, 8000 Hz, byte rate 16000, block
        // align 2 and 16 bits per sample.
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        // Amplitude 8000 stays well within the 16-bit range of ±32767.
        for (int i = 0; i < samples; i++) b.putShort((short) (Math.sin(2 * Math.PI * freq * i / rate) * 8000));
        files.put("audio/" + name, b.array());
        return b.array();
    }

    /** The site's audio files in a flat AES zip, password as FileUtils.unzip uses it. */
    private byte[] siteZip(JsonObject s) throws IOException {
        String id = str(s, "id");
        byte[] cached = files.get("zips/" + id);
        if (cached != null) return cached;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The password is the prefix plus the site id; closing the stream, which
        // try-with-resources does before toByteArray below, writes the zip's central directory.
        try (ZipOutputStream zip = new ZipOutputStream(out, (ZIP_PASSWORD_PREFIX + id).toCharArray())) {
            for (String name : siteAudioNames(s)) {
                ZipParameters p = new ZipParameters();
                // Each entry is deflated and AES-256 encrypted under its bare file name, so it
                // unpacks into a flat folder.
                p.setCompressionMethod(CompressionMethod.DEFLATE);
                p.setEncryptFiles(true);
                p.setEncryptionMethod(EncryptionMethod.AES);
                p.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);
                p.setFileNameInZip(name);
                zip.putNextEntry(p);
                // Uses the same cached tones as the audio route, so zipped and streamed files are
                // identical.
                zip.write(audio(name));
                zip.closeEntry();
            }
        }
        // Cached by site id after the first build, since encrypting uses random salts and would
        // otherwise give new bytes each time.
        files.put("zips/" + id, out.toByteArray());
        return out.toByteArray();
    }
}
