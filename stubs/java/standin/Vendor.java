/*
 * Stand-in for the vendor's HTTP(S) APIs the app calls (ports 80 and 443, every vendor host name; routed by path):
 * account (sms/e-mail codes are written to this server's log), feedback, notices, news, banners, market ticks,
 * rates, token list/search/update/add, coin details, EOS status, push registration, statistics, app version,
 * backup/recovery, and the images those replies name. Request bodies the app encrypts (HttpClient.postEncrypted*)
 * are AES-128-CBC with key = IV = the DALDERA_AES_KEY setting, Base64 (hex also accepted); replies are plain JSON.
 * The Ripple data API path (/v2/transactions/) goes to RippleNem.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * Answers every vendor route from one synchronized handle, so the maps and the seed's token list
 * change under only one request at a time; paths under /v2/transactions/ go to the ripple field,
 * which must be set before such a request arrives. Routes that need no body are answered from the
 * seed and the query parameters. Any other path falls to post, which decrypts the body, treats an
 * empty body as an empty object, and returns null for unknown paths, which serve turns into 404.
 * Accounts follow a fixed order: sendMsg stores a six-digit code, checkIdentCode consumes it and
 * marks the account in checked, and register or resetLoginPwd consumes that mark. quickLogin
 * issues the token that user() later resolves from the token header, and replies wrap their
 * results as {code, body} with 200 meaning success.
 */
class Vendor implements StandInServer.Handler {
    final JsonObject seed;
    final Chains chains;
    final SecureRandom random = new SecureRandom();
    /** account → user record {account, password, uid, phone, email, nickName, headUrl}. */
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new LinkedHashMap<>(); // login token → account
    final Map<String, String> codes = new LinkedHashMap<>(); // account → last code sent
    final Map<String, String> checked = new LinkedHashMap<>(); // account → type of the last code checked
    final Map<String, byte[]> avatars = new LinkedHashMap<>();
    final Map<String, JsonObject> backups = new LinkedHashMap<>(); // account → {kind: data}
    final Map<String, JsonObject> push = new LinkedHashMap<>(); // phoneId → {address|coinType: remark}
    final JsonArray feedback = new JsonArray(), statistics = new JsonArray();
    RippleNem ripple;

    Vendor(JsonObject seed, Chains chains) {
        this.seed = seed;
        this.chains = chains;
        for (JsonElement u : seed.getAsJsonArray("users")) {
            JsonObject o = u.getAsJsonObject().deepCopy();
            users.put(o.get("account").getAsString(), o);
        }
    }

    static String aesKey() {
        String k = System.getenv("DALDERA_AES_KEY");
        return k == null ? "" : k;
    }

    static Cipher cipher(int mode) throws Exception {
        byte[] key = aesKey().getBytes(StandardCharsets.UTF_8);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return c;
    }

    /** The plain text of a body: JSON as it is, else AES-CBC decrypted from Base64 (or hex). */
    static String decrypt(String body) throws Exception {
        String t = body.trim();
        if (t.isEmpty() || t.startsWith("{") || t.startsWith("[")) return t;
        byte[] data = t.matches("(?i)[0-9a-f]+") && t.length() % 32 == 0 ? EthNode.bytes(t)
                : Base64.getMimeDecoder().decode(t);
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(data), StandardCharsets.UTF_8);
    }

    static String encrypt(String plain) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    static JsonObject ok(JsonElement body) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        if (body != null) o.add("body", body);
        return o;
    }

    static JsonObject fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("body", message);
        return o;
    }

    static StandInServer.Reply json(JsonElement e) {
        return StandInServer.Reply.json(e);
    }

    JsonObject user(StandInServer.Request r) {
        String t = r.header("token");
        String account = t == null ? null : tokens.get(t);
        return account == null ? null : users.get(account);
    }

    @Override
    public synchronized StandInServer.Reply handle(StandInServer.Request r, int port) throws Exception {
        if (r.path.startsWith("/v2/transactions/")) return ripple.handle(r, port);
        String p = r.path;
        if (p.startsWith("/market/tick")) return json(ticks(r.params.get("coin")));
        if (p.matches(".*\\.(png|jpg|jpeg|webp)$") || p.contains("/app-front-file/")) return image(p);
        if (p.equals("/appDownload")) return StandInServer.Reply.status(200, "stand-in: no download");
        JsonObject v = seed;
        switch (p) {
            case "/app/rate/list":
                return json(ok(v.get("rates")));
            case "/app/banner/getBanners":
                return json(ok(v.get("banners")));
            case "/app/api/news/thirdNewsList":
                return json(ok(page(v.getAsJsonArray("news"), r, "totalPage")));
            case "/app/api/notify/list":
                return json(ok(page(v.getAsJsonArray("notices"), r, "totalPage")));
            case "/app/android_version":
                return json(v.get("appVersion"));
            case "/app/eos/get": {
                JsonObject b = new JsonObject();
                b.addProperty("status", v.get("eosMapStatus").getAsString());
                return json(ok(b));
            }
            case "/tokenmanager/data/symbol/listAll": {
                JsonObject o = ok(null);
                o.add("data", v.get("coins"));
                return json(o);
            }
            case "/tokenmanager/data/token/listAll":
            case "/tokenmanager/data/token/listAllSearch": {
                JsonObject o = ok(null);
                o.add("data", tokens(r.params.get("contractaddress"), r.params.get("search"), -1));
                return json(o);
            }
            case "/app/token/listAll":
                return json(ok(tokens(r.params.get("contractaddress"), r.params.get("search"), -1)));
            case "/app/token/findEthTokenByTime":
                return json(ok(tokens(null, null, Long.parseLong(r.params.getOrDefault("time", "0")))));
            case "/app/token/getTokenUpdateList": {
                // The newer entries of the tokens the app holds, each compared with the time the app has.
                JsonArray out = new JsonArray();
                for (JsonElement e : JsonParser.parseString(r.params.getOrDefault("list", "[]")).getAsJsonArray()) {
                    JsonObject have = e.getAsJsonObject();
                    for (JsonElement t : tokens(have.get("contractAddress").getAsString(), null, -1)) {
                        long time = have.has("time") && !have.get("time").getAsString().isEmpty() ? have.get("time").getAsLong() : 0;
                        if (t.getAsJsonObject().get("updateTime").getAsLong() > time) out.add(t);
                    }
                }
                return json(ok(out));
            }
            case "/avatar":
                byte[] img = avatars.get(r.params.get("uid"));
                return img == null ? null : new StandInServer.Reply(200, "image/png", img);
            default:
                return post(r, p);
        }
    }

    /** The routes that take a (mostly encrypted) body. */
    StandInServer.Reply post(StandInServer.Request r, String p) throws Exception {
        if (p.equals("/app/user/uploadHeadPortrait")) return json(avatar(r));
        JsonObject in = r.body.length == 0 ? new JsonObject() : null;
        JsonElement parsed = in == null ? JsonParser.parseString(decrypt(r.text())) : in;
        if (in == null) StandInServer.log("body " + parsed);
        JsonObject b = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        switch (p) {
            case "/app/api/push/addPushDeal": {
                JsonObject reg = push.computeIfAbsent(str(b, "phoneId"), k -> new JsonObject());
                for (JsonElement e : b.getAsJsonArray("dataList")) {
                    JsonObject d = e.getAsJsonObject();
                    reg.addProperty(str(d, "address") + "|" + str(d, "type"), str(d, "remark"));
                }
                return json(ok(new com.google.gson.JsonPrimitive(reg.size())));
            }
            case "/app/api/push/delete": {
                JsonObject reg = push.get(str(b, "phoneId"));
                if (reg == null) return json(fail(404, "unknown phoneId"));
                if (!b.has("address")) push.remove(str(b, "phoneId"));
                else reg.remove(str(b, "address") + "|" + str(b, "coinType"));
                return json(ok(null));
            }
            case "/app/api/statistics/createStatistics":
                if (parsed.isJsonArray()) statistics.addAll(parsed.getAsJsonArray()); else statistics.add(parsed);
                return json(ok(new com.google.gson.JsonPrimitive(statistics.size())));
            case "/app/api/feedback/add":
                if (str(b, "info").isEmpty()) return json(fail(400, "empty feedback"));
                feedback.add(b);
                return json(ok(null));
            case "/app/token/addEthToken":
                return json(addToken(str(b, "contractAddress")));
            case "/app/common/register/sendMsg":
            case "/app/common/login/sendMsg": {
                String account = str(b, "account");
                boolean reset = p.contains("login");
                if (account.isEmpty()) return json(fail(400, "account is empty"));
                if (reset && !users.containsKey(account)) return json(fail(404, "account not registered"));
                if (!reset && users.containsKey(account)) return json(fail(409, "account already registered"));
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(account, code);
                StandInServer.log("SMS/e-mail code for " + account + ": " + code);
                return json(ok(null));
            }
            case "/app/common/checkIdentCode": {
                String account = str(b, "account");
                if (!str(b, "identCode").equals(codes.get(account))) return json(fail(400, "wrong code"));
                codes.remove(account);
                checked.put(account, str(b, "type"));
                return json(ok(null));
            }
            case "/app/user/register/phone":
            case "/app/user/register/email": {
                String account = p.endsWith("phone") ? str(b, "phone") : str(b, "email");
                if (users.containsKey(account)) return json(fail(409, "account already registered"));
                if (!checked.containsKey(account)) return json(fail(403, "code not checked"));
                if (str(b, "password").isEmpty()) return json(fail(400, "password is empty"));
                checked.remove(account);
                JsonObject u = new JsonObject();
                u.addProperty("account", account);
                u.addProperty("password", str(b, "password"));
                u.addProperty("uid", String.valueOf(100000 + users.size() + 1));
                u.addProperty(p.endsWith("phone") ? "phone" : "email", account);
                u.addProperty("nickName", account);
                u.addProperty("headUrl", "");
                users.put(account, u);
                return json(ok(null));
            }
            case "/app/user/resetLoginPwd": {
                String account = str(b, "account");
                JsonObject u = users.get(account);
                if (u == null) return json(fail(404, "account not registered"));
                if (!checked.containsKey(account)) return json(fail(403, "code not checked"));
                checked.remove(account);
                u.addProperty("password", str(b, "newPassword"));
                return json(ok(null));
            }
            case "/app/user/quickLogin": {
                JsonObject u = users.get(str(b, "account"));
                if (u == null || !str(b, "password").equals(str(u, "password"))) return json(fail(401, "wrong account or password"));
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, str(u, "account"));
                JsonObject body = new JsonObject();
                for (String k : new String[]{"account", "uid", "phone", "headUrl", "nickName", "email"}) body.addProperty(k, str(u, k));
                body.addProperty("token", token);
                return json(ok(body));
            }
            case "/app/user/editNickName": {
                JsonObject u = user(r);
                if (u == null) return json(fail(401, "not logged in"));
                u.addProperty("nickName", str(b, "nickName"));
                return json(ok(null));
            }
            case "/app/user/logout":
                return json(tokens.remove(String.valueOf(r.header("token"))) == null ? fail(401, "not logged in") : ok(null));
            case "/app/backup/upload":
            case "/app/backup/download": {
                // Backup: {"type": "token"|"address", "data": ...} stored per user; recovery returns what was stored.
                JsonObject u = user(r);
                if (u == null) return json(fail(1028, "login token refused")); // the app's "log in again" code
                JsonObject mine = backups.computeIfAbsent(str(u, "account"), k -> new JsonObject());
                String type = b.has("type") ? str(b, "type") : r.params.getOrDefault("type", "");
                if (p.endsWith("upload")) {
                    mine.add(type, b.get("data"));
                    return json(ok(null));
                }
                return json(mine.has(type) ? ok(mine.get(type)) : fail(404, "no backup of " + type));
            }
            default:
                return null;
        }
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    JsonObject avatar(StandInServer.Request r) {
        JsonObject u = user(r);
        if (u == null) return fail(401, "not logged in");
        // The part's bytes sit between the blank line after its headers and the closing boundary.
        byte[] b = r.body;
        String boundary = "--" + r.contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String latin = new String(b, StandardCharsets.ISO_8859_1);
        int start = latin.indexOf("\r\n\r\n", latin.indexOf("name=\"headUrl\"")) + 4;
        int end = latin.indexOf("\r\n" + boundary, start);
        avatars.put(str(u, "uid"), java.util.Arrays.copyOfRange(b, start, end));
        String url = "http://files.example/avatar?uid=" + str(u, "uid");
        u.addProperty("headUrl", url);
        return ok(new com.google.gson.JsonPrimitive(url));
    }

    JsonObject addToken(String contract) {
        contract = contract.toLowerCase();
        Chains.EthChain eth = chains.ethByName.get("eth");
        if (!contract.matches("0x[0-9a-f]{40}") || !eth.tokens.containsKey(contract)) return fail(404, "no such ERC20 contract");
        for (JsonElement t : seed.getAsJsonArray("tokens")) {
            JsonObject o = t.getAsJsonObject();
            if (str(o, "contractaddress").equalsIgnoreCase(contract)) {
                if ("1".equals(str(o, "status"))) return fail(409, "token already listed");
                o.addProperty("status", "1");
                o.addProperty("updateTime", System.currentTimeMillis());
                return ok(o);
            }
        }
        return fail(404, "no such ERC20 contract");
    }

    /** Listed tokens (status 1), filtered by contract, by a search in symbol/name, or by update time. */
    JsonArray tokens(String contract, String search, long after) {
        JsonArray out = new JsonArray();
        for (JsonElement t : seed.getAsJsonArray("tokens")) {
            JsonObject o = t.getAsJsonObject();
            if (!"1".equals(str(o, "status"))) continue;
            if (contract != null && !str(o, "contractaddress").equalsIgnoreCase(contract)) continue;
            String s = search == null ? null : search.toLowerCase(Locale.ROOT);
            if (s != null && !(str(o, "symbol").toLowerCase().contains(s) || str(o, "enname").toLowerCase().contains(s)
                    || str(o, "contractaddress").equalsIgnoreCase(s))) continue;
            if (after >= 0 && o.get("updateTime").getAsLong() <= after) continue;
            out.add(o);
        }
        return out;
    }

    /** {pageNo, pageSize, totalPage, data} of a list, pages counted from 1. */
    static JsonObject page(JsonArray all, StandInServer.Request r, String totalName) {
        int no = Integer.parseInt(r.params.getOrDefault("pageNo", "1")), size = Integer.parseInt(r.params.getOrDefault("pageSize", "10"));
        JsonArray data = new JsonArray();
        for (int i = (no - 1) * size; i >= 0 && i < all.size() && i < no * size; i++) data.add(all.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("pageNo", no);
        o.addProperty("pageSize", size);
        o.addProperty(totalName, Math.max(1, (all.size() + size - 1) / size));
        o.add("data", data);
        return o;
    }

    /** Market ticks: last, high, low, open, volume from the seed; close and the change in percent computed. */
    JsonObject ticks(String coin) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("ticks")) {
            JsonObject s = e.getAsJsonObject();
            if (coin != null && !str(s, "coin_type").equalsIgnoreCase(coin)) continue;
            JsonObject t = s.deepCopy();
            BigDecimal open = new BigDecimal(str(s, "open")), last = new BigDecimal(str(s, "last"));
            t.addProperty("close", str(s, "last"));
            t.addProperty("degree", last.subtract(open).multiply(BigDecimal.valueOf(100)).divide(open, 2, RoundingMode.HALF_UP).toPlainString());
            out.add(t);
        }
        JsonObject o = new JsonObject();
        o.addProperty("status_code", 0);
        o.add("result", out);
        return o;
    }

    /** A placeholder picture for an image URL: a solid colour taken from the path. */
    static StandInServer.Reply image(String path) throws Exception {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(path.hashCode() & 0xffffff));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new StandInServer.Reply(200, "image/png", out.toByteArray());
    }
}
