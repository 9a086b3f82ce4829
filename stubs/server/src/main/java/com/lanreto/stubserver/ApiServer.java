/*
 * Stand-in for the app's API server, which can't be had: a small working replacement of every
 * /che_mall/ endpoint the app calls (SMS login, seller verification, catalogue, home, car sources,
 * shops, follows, offers, uploads), on the JDK's own HTTP server, bound to 127.0.0.1 only.
 * Run alone: java -cp <gson.jar>:<classes> com.lanreto.stubserver.ApiServer [port]   (default 8080)
 */
package com.lanreto.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanreto.stubserver.Store.Banner;
import com.lanreto.stubserver.Store.Brand;
import com.lanreto.stubserver.Store.Car;
import com.lanreto.stubserver.Store.Care;
import com.lanreto.stubserver.Store.City;
import com.lanreto.stubserver.Store.FloorRequest;
import com.lanreto.stubserver.Store.Model;
import com.lanreto.stubserver.Store.Province;
import com.lanreto.stubserver.Store.Saler;
import com.lanreto.stubserver.Store.Series;
import com.lanreto.stubserver.Store.User;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {
    private static final int PAGE_SIZE = 10;
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Last code sent to each phone, by any server in this JVM (the phone the SMS would reach). */
    private static final Map<String, String> LAST_CODES = new ConcurrentHashMap<>();
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Comparator<Car> CHEAPEST = Comparator.comparingDouble(c -> Double.parseDouble(c.nowPrice));
    private static final Comparator<Car> MOST_VIEWED = Comparator.comparingInt((Car c) -> Integer.parseInt(c.views)).reversed();

    private final HttpServer http;
    private final Store store;
    /** Codes sent and not used yet, by phone. */
    private final Map<String, String> codes = new HashMap<>();

    /** A refused request: answered with this code and message (shown to the user by the app). */
    private static final class Refused extends RuntimeException {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private ApiServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port) with the state of data.json. */
    public static ApiServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ApiServer server = new ApiServer(http, Store.load());
            http.createContext("/", server::handle);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Car mall API stand-in listening on " + server.baseUrl());
    }

    // ---- accessors for tests ----

    /** The last SMS code sent to the phone, or null. */
    public static String lastCode(String phone) {
        return LAST_CODES.get(phone);
    }

    /** Floor-price requests kept so far: name, phone, brandId, modelId. */
    public synchronized List<Map<String, Object>> floorPriceRequests() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (FloorRequest f : store.floorRequests) out.add(m("name", f.name, "phone", f.phone, "brandId", f.brandId, "modelId", f.modelId));
        return out;
    }

    /** Offers (car sources) of the seller whose user has this phone, both on sale and off shelf, with isOnsale. */
    public synchronized List<Map<String, Object>> offersOf(String phone) {
        List<Map<String, Object>> out = new ArrayList<>();
        Saler s = store.salerOfUser(store.userByPhone(phone));
        if (s == null) return out;
        for (Car c : store.cars.values()) {
            if (!c.salerId.equals(s.id)) continue;
            Map<String, Object> o = offer(c);
            o.put("isOnsale", c.onsale);
            out.add(o);
        }
        return out;
    }

    /** The seller record (tbMallSaler shape) of the user with this phone, or null. */
    public synchronized Map<String, Object> sellerOf(String phone) {
        return saler(store.salerOfUser(store.userByPhone(phone)));
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/che_mall/files/")) {
                byte[] bytes = store.files.get(path.substring("/che_mall/files/".length()));
                if (bytes == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, contentType(path), bytes);
                return;
            }
            if (path.equals("/che_mall/app/rule") || path.equals("/che_mall/app/secret")) {
                send(ex, 200, "text/html; charset=utf-8", htmlPage(path.endsWith("rule")).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!path.startsWith("/che_mall/")) {
                answer(ex, 404, 404, "接口不存在", null);
                return;
            }
            String api = path.substring("/che_mall/".length());
            byte[] body = ex.getRequestBody().readAllBytes();
            Object[] reply;
            try {
                synchronized (this) {
                    reply = api.equals("app/upLoadPic") ? upload(ex, body) : route(api, ex, form(ex, body));
                }
            } catch (Refused r) {
                reply = new Object[]{r.code, r.getMessage(), null};
            }
            if (reply == null) answer(ex, 404, 404, "接口不存在", null);
            else answer(ex, 200, (Integer) reply[0], (String) reply[1], reply[2]);
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer(ex, 500, 500, "服务器错误", null);
        } finally {
            ex.close();
        }
    }

    private static void answer(HttpExchange ex, int status, int code, String message, Object data) throws IOException {
        String json = GSON.toJson(m("code", code, "message", message, "data", data));
        send(ex, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "bmp": return "image/bmp";
            default: return "application/octet-stream";
        }
    }

    /** Query and form-url-encoded body fields. */
    private static Map<String, String> form(HttpExchange ex, byte[] body) {
        Map<String, String> f = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        List<String> raw = new ArrayList<>();
        if (query != null) raw.add(query);
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) raw.add(new String(body, StandardCharsets.UTF_8));
        for (String s : raw) {
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                f.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8).trim());
            }
        }
        return f;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], kv[i + 1]);
        return out;
    }

    private static Object[] ok(String message, Object data) {
        return new Object[]{200, message, data};
    }

    private static Refused refuse(String message) {
        return new Refused(400, message);
    }

    private static String need(Map<String, String> f, String key, String message) {
        String v = f.get(key);
        if (v == null || v.isEmpty()) throw refuse(message);
        return v;
    }

    private static String opt(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v;
    }

    private static int pageNo(Map<String, String> f) {
        try {
            return Math.max(1, Integer.parseInt(opt(f, "page")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = (page - 1) * PAGE_SIZE;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    /** The user named by X-TOKEN and X-USERID, or null. */
    private User caller(HttpExchange ex) {
        String token = ex.getRequestHeaders().getFirst("X-TOKEN");
        String userId = ex.getRequestHeaders().getFirst("X-USERID");
        if (token == null || token.isEmpty()) return null;
        for (User u : store.users.values()) {
            if (token.equals(u.token)) return u.id.equals(userId) ? u : null;
        }
        return null;
    }

    private void checkCode(String phone, String code) {
        if (code == null || code.isEmpty()) throw refuse("请输入短信验证码");
        if (!code.equals(codes.get(phone))) throw refuse("验证码错误或已失效");
        codes.remove(phone);
    }

    private static double price(String text, String message) {
        try {
            double v = Double.parseDouble(text);
            if (v > 0 && v < 100000) return v;
        } catch (NumberFormatException ignored) {
        }
        throw refuse(message);
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    // ---- endpoints ----

    private Object[] route(String api, HttpExchange ex, Map<String, String> f) {
        User me = caller(ex);
        if (api.startsWith("wx_user/") && me == null) throw new Refused(401, "登录已过期");
        switch (api) {
            case "app/sendMsg":
            case "wx/sendMsg": {
                String phone = need(f, "phone", "请输入手机号码");
                if (!phone.matches("1\\d{10}")) throw refuse("手机号码格式不正确");
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                codes.put(phone, code);
                LAST_CODES.put(phone, code);
                System.out.println("SMS " + phone + ": " + code);
                return ok("验证码已发送", null);
            }
            case "app/doLogin": {
                String phone = need(f, "phone", "请输入手机号码");
                checkCode(phone, f.get("code"));
                User u = store.userByPhone(phone);
                if (u == null) u = store.newUser(phone);
                u.token = UUID.randomUUID().toString().replace("-", "");
                return ok("登录成功", m("token", u.token, "nickName", u.nickName, "userid", u.id,
                        "tbMallSaler", saler(store.salerOfUser(u))));
            }
            case "wx_user/getUserCenter":
                return ok("获取成功", m("userid", me.id, "phone", me.phone, "nickName", me.nickName,
                        "tbMallSaler", saler(store.salerOfUser(me))));
            case "wx_user/IDCardRecognizeForMini": return idCard(me, f);
            case "wx_user/perfectInformation": return perfect(me, f);
            case "wx/index": return home(f);
            case "wx/getMallIndexBanner": {
                String city = Store.cityKey(opt(f, "cityName"));
                List<Object> list = new ArrayList<>();
                for (Banner b : store.banners) {
                    if (b.city == null || b.city.isEmpty() || Store.cityKey(b.city).equals(city)) {
                        list.add(m("id", b.id, "pic", b.pic, "title", b.title, "carId", b.carId == null ? "" : b.carId));
                    }
                }
                return ok("获取成功", m("banners", list));
            }
            case "wx/selectProvince": {
                List<Object> list = new ArrayList<>();
                for (Province p : store.provinces) list.add(m("id", p.id, "catalogname", p.name));
                return ok("获取成功", m("provinces", list));
            }
            case "wx/selectCitys": {
                String provId = need(f, "provId", "请选择省份");
                for (Province p : store.provinces) {
                    if (!p.id.equals(provId)) continue;
                    List<Object> list = new ArrayList<>();
                    for (City c : p.citys) list.add(m("id", c.id, "name", c.name));
                    return ok("获取成功", m("citys", list));
                }
                throw refuse("省份不存在");
            }
            case "wx/selCarBrandIndex": {
                Map<String, List<Object>> tree = new TreeMap<>();
                List<Object> hot = new ArrayList<>();
                for (Brand b : store.brands.values()) {
                    tree.computeIfAbsent(b.letter, k -> new ArrayList<>())
                            .add(m("catalogid", b.id, "catalogname", b.name, "photo", baseUrl() + b.photo));
                    if (b.hot) hot.add(m("id", b.id, "brandName", b.name, "picUrl", baseUrl() + b.photo));
                }
                return ok("获取成功", m("data", m("brandTreeInfo", tree), "brandCheck", hot));
            }
            case "wx/selectSerials": {
                String brandId = need(f, "brandId", "请选择品牌");
                if (!store.brands.containsKey(brandId)) throw refuse("品牌不存在");
                Map<String, List<Object>> tree = new LinkedHashMap<>();
                for (Series s : store.series.values()) {
                    if (!s.brandId.equals(brandId)) continue;
                    tree.computeIfAbsent(s.group, k -> new ArrayList<>())
                            .add(m("catalogid", s.id, "catalogname", s.name, "onsale", s.onsale, "wayname", s.group));
                }
                return ok("获取成功", m("data", m("seriesTreeInfo", tree)));
            }
            case "wx/selectModels": {
                String serialId = need(f, "serialId", "请选择车系");
                if (!store.series.containsKey(serialId)) throw refuse("车系不存在");
                Map<String, List<Object>> tree = new TreeMap<>();
                for (Model md : store.models.values()) {
                    if (!md.serialId.equals(serialId)) continue;
                    tree.computeIfAbsent(md.year, k -> new ArrayList<>())
                            .add(m("mid", md.id, "model", md.name, "year", md.year));
                }
                return ok("获取成功", m("data", m("carInfoList", tree)));
            }
            case "wx/searchSeries": {
                String name = opt(f, "name").toLowerCase();
                List<Object> found = new ArrayList<>();
                for (Series s : store.series.values()) {
                    Brand b = store.brands.get(s.brandId);
                    if (name.isEmpty() || "3".equals(s.onsale)) continue;
                    if (!s.name.toLowerCase().contains(name) && !b.name.toLowerCase().contains(name)) continue;
                    found.add(m("id", s.id, "catalogname", s.name, "photo", s.pic));
                }
                return ok("获取成功", page(found, pageNo(f)));
            }
            case "wx/carMallList": return salerList(f);
            case "wx/carMallDetail": return detail(f);
            case "wx/saveFloorPriceInfo": {
                String name = need(f, "name", "请填写姓名");
                String phone = need(f, "phone", "请填写手机号");
                String modelId = need(f, "modelId", "请选择车型");
                Model md = store.models.get(modelId);
                if (md == null) throw refuse("车型不存在");
                checkCode(phone, f.get("smsCode"));
                FloorRequest r = new FloorRequest();
                r.name = name;
                r.phone = phone;
                r.modelId = modelId;
                r.brandId = store.series.get(md.serialId).brandId;
                r.time = System.currentTimeMillis();
                store.floorRequests.add(r);
                return ok("提交成功，销售将尽快与您联系", null);
            }
            case "wx/shopView": return shop(me, f);
            case "wx_user/careAdd": {
                String salerId = need(f, "salerId", "店铺不存在");
                if (!store.salers.containsKey(salerId)) throw refuse("店铺不存在");
                String ad = opt(f, "ad");
                if ("1".equals(ad)) {
                    if (!store.follows(me, salerId)) {
                        Care c = new Care();
                        c.userId = me.id;
                        c.salerId = salerId;
                        store.cares.add(c);
                    }
                    return ok("关注成功", null);
                }
                if ("0".equals(ad)) {
                    store.cares.removeIf(c -> c.userId.equals(me.id) && c.salerId.equals(salerId));
                    return ok("已取消关注", null);
                }
                throw refuse("参数错误");
            }
            case "wx_user/myCareShops": {
                List<Care> mine = new ArrayList<>();
                for (Care c : store.cares) if (c.userId.equals(me.id)) mine.add(c);
                Collections.reverse(mine);
                List<Object> list = new ArrayList<>();
                for (Care c : page(mine, pageNo(f))) {
                    Saler s = store.salers.get(c.salerId);
                    list.add(m("salerId", s.id, "name", s.name, "pic", s.pic, "comName", s.comName));
                }
                return ok("获取成功", m("tbMallCares", list));
            }
            case "wx_user/generateCarSource": return generate(me, f);
            case "wx_user/carSourceList": {
                String type = opt(f, "type");
                if (!type.equals("0") && !type.equals("1")) throw refuse("参数错误");
                Saler s = store.salerOfUser(me);
                List<Car> mine = new ArrayList<>();
                if (s != null) {
                    for (Car c : store.cars.values()) {
                        if (c.salerId.equals(s.id) && c.onsale.equals(type.equals("0") ? "1" : "0")) mine.add(c);
                    }
                }
                Collections.reverse(mine);
                List<Object> list = new ArrayList<>();
                for (Car c : page(mine, pageNo(f))) list.add(offer(c));
                return ok("获取成功", m("carSourceList", list));
            }
            case "wx_user/changeCarSource": {
                Car c = store.cars.get(need(f, "id", "车源不存在"));
                if (c == null) throw refuse("车源不存在");
                Saler s = store.salerOfUser(me);
                if (s == null || !s.id.equals(c.salerId)) throw refuse("无权操作该车源");
                if ("1".equals(opt(f, "isDelete"))) {
                    store.cars.remove(c.id);
                    return ok("删除成功", null);
                }
                String nowPrice = opt(f, "nowPrice");
                String onsale = opt(f, "isOnsale");
                if (!nowPrice.isEmpty()) {
                    c.nowPrice = money(price(nowPrice, "请输入正确的价格"));
                    if (onsale.isEmpty()) return ok("改价成功", null);
                }
                if (onsale.equals("0") || onsale.equals("1")) {
                    c.onsale = onsale;
                    return ok(onsale.equals("1") ? "已上架" : "已下架", null);
                }
                throw refuse("参数错误");
            }
            default:
                return null;
        }
    }

    private Object[] idCard(User me, Map<String, String> f) {
        String name = need(f, "real_name", "请输入姓名");
        String idCard = need(f, "id_card_num", "请输入身份证号").toUpperCase();
        if (!idCard.matches("\\d{17}[\\dX]")) throw refuse("身份证号格式不正确");
        String phone = need(f, "phone", "请输入手机号码");
        String code = need(f, "code", "请输入短信验证码");
        String front = opt(f, "idCard_front");
        String back = opt(f, "idCard_back");
        if (!store.hasFile(front)) throw refuse("请上传身份证正面照片");
        if (!store.hasFile(back)) throw refuse("请上传身份证反面照片");
        checkCode(phone, code);
        Saler s = store.salerOfUser(me);
        if (s == null) {
            s = new Saler();
            s.id = store.newId();
            s.userId = me.id;
            s.isCheck = "1";
            store.salers.put(s.id, s);
        }
        s.name = name;
        s.idCard = idCard;
        s.phone = phone;
        s.idCardFront = front;
        s.idCardBack = back;
        return ok("实名认证已通过，请完善门店信息", null);
    }

    private Object[] perfect(User me, Map<String, String> f) {
        Saler s = store.salerOfUser(me);
        if (s == null) throw refuse("请先完成实名认证");
        String provId = need(f, "provid", "请选择门店城市");
        City city = store.city(need(f, "cityid", "请选择门店城市"));
        if (city == null || !city.province.id.equals(provId)) throw refuse("请选择门店城市");
        String comName = need(f, "comName", "请输入门店名称");
        need(f, "comAddress", "请输入门店地址");
        if (!store.hasFile(f.get("wxCode"))) throw refuse("请上传微信二维码");
        if (!store.hasFile(f.get("pic"))) throw refuse("请上传销售头像");
        s.cityid = city.id;
        s.comName = comName;
        s.wxCode = f.get("wxCode");
        s.pic = f.get("pic");
        s.isCheck = "2";
        return ok("认证成功", null);
    }

    private Object[] home(Map<String, String> f) {
        String city = need(f, "cityName", "请选择城市");
        List<Car> cars = store.onSale(city, null, null);
        List<Car> hot = new ArrayList<>(cars);
        hot.sort(MOST_VIEWED);
        List<Car> energy = new ArrayList<>();
        for (Car c : hot) if ("1".equals(store.seriesOf(c).energy)) energy.add(c);
        List<Car> lowPay = new ArrayList<>(cars);
        lowPay.sort(CHEAPEST);
        List<Car> lowRate = new ArrayList<>(cars);
        lowRate.sort(Comparator.comparingDouble(c -> Double.parseDouble(c.rate)));
        List<Saler> sellers = new ArrayList<>();
        for (Saler s : store.salers.values()) {
            if ("2".equals(s.isCheck) && Store.cityKey(store.city(s.cityid).name).equals(Store.cityKey(city))) sellers.add(s);
        }
        sellers.sort(Comparator.comparingInt((Saler s) -> store.asks(s)).reversed());
        List<Object> cubes = new ArrayList<>();
        for (Saler s : sellers.subList(0, Math.min(PAGE_SIZE, sellers.size()))) {
            cubes.add(m("head_pic", s.pic, "nick_name", s.name, "content", "近3日" + store.asks(s) + "人询价",
                    "ctitle", s.phone, "link", s.id));
        }
        return ok("获取成功", m("hotSaleList", homeCars(hot), "newEnergyList", homeCars(energy),
                "lowFirstPayList", homeCars(lowPay), "lowRateList", homeCars(lowRate), "cubes", cubes));
    }

    private List<Object> homeCars(List<Car> cars) {
        List<Object> out = new ArrayList<>();
        for (Car c : cars.subList(0, Math.min(PAGE_SIZE, cars.size()))) {
            out.add(m("id", c.id, "serialPic", store.seriesOf(c).pic, "catalogname", title(c),
                    "nowPrice", c.nowPrice, "guidePrice", store.model(c).guidePrice));
        }
        return out;
    }

    private Object[] salerList(Map<String, String> f) {
        Series s = store.series.get(need(f, "seriesId", "请选择车系"));
        if (s == null) throw refuse("车系不存在");
        List<Car> cars = store.onSale(opt(f, "city"), s.id, null);
        cars.sort(CHEAPEST);
        Map<String, List<Object>> bySaler = new LinkedHashMap<>();
        for (Car c : cars) {
            Saler sa = store.salers.get(c.salerId);
            bySaler.computeIfAbsent(sa.id, k -> new ArrayList<>()).add(m("saler_id", sa.id, "pic", sa.pic,
                    "source_belong", sa.name, "dealer_name", sa.comName, "phone", sa.phone));
        }
        List<Object> rows = new ArrayList<>();
        Map<String, String> counts = new LinkedHashMap<>();
        for (String salerId : page(new ArrayList<>(bySaler.keySet()), pageNo(f))) {
            rows.add(m("result", bySaler.get(salerId)));
            counts.put(salerId, String.valueOf(store.asks(store.salers.get(salerId))));
        }
        return ok("获取成功", m("data", m("serial_name", s.name, "photo", s.pic, "carzdj", guideRange(s),
                "carSourceVOList", rows, "countMap", counts)));
    }

    private Object[] detail(Map<String, String> f) {
        Car c = store.cars.get(need(f, "id", "车源不存在"));
        if (c == null || !"1".equals(c.onsale)) throw refuse("车源不存在或已下架");
        c.views = String.valueOf(Integer.parseInt(c.views) + 1);
        Model md = store.model(c);
        Series s = store.seriesOf(c);
        Brand b = store.brandOf(c);
        Saler sa = store.salers.get(c.salerId);
        City city = store.city(c.cityid);
        double now = Double.parseDouble(c.nowPrice);
        List<Object> funcs = new ArrayList<>();
        double[][] plans = {{0.3, 36}, {0.5, 24}, {0.2, 60}};
        for (double[] p : plans) {
            funcs.add(m("firstpay", money(now * p[0]) + "万", "rate", c.rate, "timelimit", String.valueOf((int) p[1]),
                    "endPay", String.valueOf(Math.round(now * (1 - p[0]) * 10000))));
        }
        List<Object> params = new ArrayList<>();
        String[] kv = {"品牌", b.name, "车系", s.name, "车型", md.name, "年款", md.year + "款",
                "厂商指导价", md.guidePrice + "万", "经销商报价", c.nowPrice + "万",
                "能源类型", "1".equals(s.energy) ? "新能源" : "燃油", "车源所在地", city.province.name + " " + city.name,
                "经销商", sa.comName, "报价说明", c.content};
        for (int i = 0; i < kv.length; i += 2) params.add(m("name", kv[i], "value", kv[i + 1]));
        Map<String, Object> vo = m("id", c.id, "brandId", b.id, "brandName", b.name, "modelId", md.id,
                "catalogname", title(c), "serialPic", s.pic, "nowPrice", c.nowPrice, "guidePrice", md.guidePrice,
                "phone", sa.phone, "wxCode", sa.wxCode);
        return ok("获取成功", m("carSourceVO", vo, "tbMallFuncs", funcs, "params", params));
    }

    private Object[] shop(User me, Map<String, String> f) {
        Saler sa = store.salers.get(need(f, "salerId", "店铺不存在"));
        if (sa == null || !"2".equals(sa.isCheck)) throw refuse("店铺不存在");
        String seriesId = opt(f, "seriesId");
        if ("1".equals(opt(f, "type")) || !seriesId.isEmpty()) {
            List<Object> list = new ArrayList<>();
            List<Car> ofSeries = store.onSale(null, seriesId, sa.id);
            ofSeries.sort(CHEAPEST);
            for (Car c : page(ofSeries, pageNo(f))) {
                list.add(m("id", c.id, "serial_pic", store.seriesOf(c).pic, "catalogname", title(c),
                        "now_price", c.nowPrice, "guide_price", store.model(c).guidePrice));
            }
            return ok("获取成功", m("tbMallSaler", saler(sa), "count", store.asks(sa), "seriesInfo", list,
                    "followFlag", store.follows(me, sa.id)));
        }
        List<Car> cars = store.onSale(null, null, sa.id);
        List<Car> hot = new ArrayList<>(cars);
        hot.sort(MOST_VIEWED);
        List<Object> hotSale = new ArrayList<>();
        for (Car c : hot.subList(0, Math.min(4, hot.size()))) {
            hotSale.add(m("id", c.id, "serialPic", store.seriesOf(c).pic, "catlogname", title(c),
                    "nowPrice", c.nowPrice, "guidePrice", store.model(c).guidePrice));
        }
        Map<String, List<Car>> bySeries = new LinkedHashMap<>();
        for (Car c : cars) bySeries.computeIfAbsent(store.seriesOf(c).id, k -> new ArrayList<>()).add(c);
        List<Object> series = new ArrayList<>();
        for (String id : page(new ArrayList<>(bySeries.keySet()), pageNo(f))) {
            double gMin = Double.MAX_VALUE, gMax = 0, pMin = Double.MAX_VALUE, pMax = 0;
            for (Car c : bySeries.get(id)) {
                double g = Double.parseDouble(store.model(c).guidePrice), p = Double.parseDouble(c.nowPrice);
                gMin = Math.min(gMin, g); gMax = Math.max(gMax, g); pMin = Math.min(pMin, p); pMax = Math.max(pMax, p);
            }
            Series s = store.series.get(id);
            series.add(m("serialId", s.id, "serialName", s.name, "serialPic", s.pic,
                    "guidePriceArea", Arrays.asList(money(gMin), money(gMax)), "priceArea", Arrays.asList(money(pMin), money(pMax))));
        }
        return ok("获取成功", m("tbMallSaler", saler(sa), "count", store.asks(sa), "hotSale", hotSale,
                "seriesInfo", series, "followFlag", store.follows(me, sa.id)));
    }

    private Object[] generate(User me, Map<String, String> f) {
        Saler sa = store.salerOfUser(me);
        if (sa == null || !"2".equals(sa.isCheck)) throw refuse("请先完成销售认证");
        Model md = store.models.get(need(f, "catalogId", "请选择车型"));
        if (md == null) throw refuse("车型不存在");
        String serialId = opt(f, "serialId");
        if (!serialId.isEmpty() && !serialId.equals(md.serialId)) throw refuse("车型与车系不符");
        String cityId = need(f, "cityid", "请选择城市");
        City city = store.city(cityId);
        if (city == null || !city.province.id.equals(opt(f, "provid"))) throw refuse("请选择城市");
        double now = price(need(f, "nowPrice", "请输入报价"), "请输入正确的价格");
        String id = opt(f, "id");
        Car c;
        if (id.isEmpty()) {
            c = new Car();
            c.id = store.newId();
            c.salerId = sa.id;
            store.cars.put(c.id, c);
        } else {
            c = store.cars.get(id);
            if (c == null) throw refuse("车源不存在");
            if (!c.salerId.equals(sa.id)) throw refuse("无权修改该车源");
        }
        c.modelId = md.id;
        c.cityid = cityId;
        c.nowPrice = money(now);
        c.content = opt(f, "content");
        return ok(id.isEmpty() ? "发布成功" : "修改成功", null);
    }

    // ---- shapes ----

    /** Series + model name, as cards and the detail page show it. */
    private String title(Car c) {
        return store.seriesOf(c).name + " " + store.model(c).name;
    }

    private String guideRange(Series s) {
        double min = Double.MAX_VALUE, max = 0;
        for (Model md : store.models.values()) {
            if (!md.serialId.equals(s.id)) continue;
            double g = Double.parseDouble(md.guidePrice);
            min = Math.min(min, g);
            max = Math.max(max, g);
        }
        if (max == 0) return "";
        return min == max ? money(min) : money(min) + "-" + money(max);
    }

    private Map<String, Object> offer(Car c) {
        Model md = store.model(c);
        Series s = store.seriesOf(c);
        Brand b = store.brandOf(c);
        City city = store.city(c.cityid);
        return m("id", c.id, "serialPic", s.pic, "guidePrice", md.guidePrice, "nowPrice", c.nowPrice,
                "brandId", b.id, "brandName", b.name, "modelId", md.id, "catalogname", md.name,
                "serialId", s.id, "serialName", s.name, "provId", city.province.id,
                "prov", city.province.name, "cityId", c.cityid, "city", city.name, "content", c.content);
    }

    /** SalerInfo / TbMallSaler. */
    private static Map<String, Object> saler(Saler s) {
        if (s == null) return null;
        return m("id", s.id, "name", s.name, "idCard", s.idCard, "phone", s.phone, "idCardFront", s.idCardFront,
                "idCardBack", s.idCardBack, "isCheck", s.isCheck, "pic", s.pic, "comName", s.comName,
                "wxCode", s.wxCode, "cityid", s.cityid);
    }

    // ---- multipart upload ----

    private Object[] upload(HttpExchange ex, byte[] body) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type == null ? "" : type);
        if (!bm.find()) throw refuse("请选择要上传的图片");
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern fileName = Pattern.compile("filename=\"([^\"]*)\"");
        List<String> paths = new ArrayList<>();
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, blank, start);
            if (headEnd > 0 && headEnd < next) {
                Matcher fm = fileName.matcher(new String(body, start, headEnd - start, StandardCharsets.UTF_8));
                if (fm.find()) {
                    String name = UUID.randomUUID().toString().replace("-", "") + extension(fm.group(1));
                    store.files.put(name, Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2)));
                    paths.add("/che_mall/files/" + name);
                }
            }
            at = next;
        }
        if (paths.isEmpty()) throw refuse("请选择要上传的图片");
        return ok("上传成功", m("paths", paths));
    }

    private static String extension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        String ext = dot < 0 ? "" : fileName.substring(dot).toLowerCase();
        return ext.matches("\\.[a-z0-9]{1,5}") ? ext : "";
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- pages ----

    private static String htmlPage(boolean rule) {
        String title = rule ? "平台规则" : "隐私政策";
        String body = rule
                ? "<p>一、销售须完成实名认证并完善门店信息后方可发布报价。</p>"
                + "<p>二、报价须真实有效，车型、价格与门店实际一致；下架或删除的报价不再向用户展示。</p>"
                + "<p>三、用户申请底价后，平台将信息转交对应车型的销售，销售应在24小时内联系用户。</p>"
                : "<p>我们收集您的手机号码用于登录与底价通知；销售认证时收集的姓名、身份证号及照片仅用于身份核验。</p>"
                + "<p>您上传的门店二维码和头像会在店铺页面公开展示。</p>"
                + "<p>我们不会向第三方出售您的个人信息。如需注销账号，请通过设置页的帮助电话联系我们。</p>";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>";
    }
}
