/*
 * Stand-in for the app's API server, which can't be had: the server's kept state (catalogue,
 * regions, users, sellers, car sources, follows, floor-price requests, uploaded files), held in
 * memory and loaded at start from the small data file stubs/server/data.json.
 */
package com.lanreto.stubserver;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/** In-memory state of the stand-in server; the server's handlers lock the owning ApiServer. */
final class Store {
    static final long THREE_DAYS = 3L * 24 * 3600 * 1000;

    static class Brand { String id, name, letter, photo; boolean hot; }
    static class Series { String id, brandId, group, name, energy, onsale, pic; }
    static class Model { String id, serialId, year, name, guidePrice; }
    static class City { String id, name; transient Province province; }
    static class Province { String id, name; List<City> citys = new ArrayList<>(); }
    static class User { String id, phone, nickName, token; }
    static class Saler {
        String id, userId, name, phone, idCard, idCardFront, idCardBack, isCheck, pic, comName, wxCode, cityid;
        int asks;
    }
    static class Car { String id, salerId, modelId, nowPrice, rate = "0.035", views = "0", onsale = "1", content = "", cityid; }
    static class Banner { String id, pic, title, city, carId; }
    static class Care { String userId, salerId; }
    static class FloorRequest { String name, phone, brandId, modelId; long time; }

    /** The shape of data.json. */
    static class Data {
        List<Brand> brands = new ArrayList<>();
        List<Series> series = new ArrayList<>();
        List<Model> models = new ArrayList<>();
        List<Province> provinces = new ArrayList<>();
        List<Saler> salers = new ArrayList<>();
        List<Car> cars = new ArrayList<>();
        List<Banner> banners = new ArrayList<>();
    }

    final Map<String, Brand> brands = new LinkedHashMap<>();
    final Map<String, Series> series = new LinkedHashMap<>();
    final Map<String, Model> models = new LinkedHashMap<>();
    final List<Province> provinces;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Saler> salers = new LinkedHashMap<>();
    final Map<String, Car> cars = new LinkedHashMap<>();
    final List<Banner> banners;
    final List<Care> cares = new ArrayList<>();
    final List<FloorRequest> floorRequests = new ArrayList<>();
    /** Uploaded (and seeded) files by stored name; read by the file handler without the lock. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private int nextId = 1;

    Store(Data d) {
        for (Brand b : d.brands) brands.put(b.id, b);
        for (Series s : d.series) series.put(s.id, s);
        for (Model m : d.models) models.put(m.id, m);
        provinces = d.provinces;
        for (Province p : provinces) for (City c : p.citys) c.province = p;
        banners = d.banners;
        for (Saler s : d.salers) {
            User u = newUser(s.phone);
            u.nickName = s.name;
            s.userId = u.id;
            salers.put(s.id, s);
        }
        for (Car c : d.cars) {
            if (c.cityid == null) c.cityid = salers.get(c.salerId).cityid;
            cars.put(c.id, c);
        }
        for (Brand b : brands.values()) seedImage(b.photo);
        for (Series s : series.values()) seedImage(s.pic);
        for (Saler s : salers.values()) { seedImage(s.pic); seedImage(s.wxCode); }
        for (Banner b : banners) seedImage(b.pic);
    }

    /** Data file: /data.json on the class path (the build puts it there for tests), else stubs/server/data.json. */
    static Store load() {
        try {
            InputStream in = ApiServer.class.getResourceAsStream("/data.json");
            if (in == null) in = new FileInputStream(new File("stubs/server/data.json"));
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new Store(new Gson().fromJson(r, Data.class));
            }
        } catch (IOException e) {
            throw new IllegalStateException("data.json not found", e);
        }
    }

    String newId() {
        return String.valueOf(nextId++ + 1000);
    }

    User newUser(String phone) {
        User u = new User();
        u.id = newId();
        u.phone = phone;
        u.nickName = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        users.put(u.id, u);
        return u;
    }

    User userByPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    Saler salerOfUser(User u) {
        if (u == null) return null;
        for (Saler s : salers.values()) if (u.id.equals(s.userId)) return s;
        return null;
    }

    /** The city (with its province) of a city id, or null. */
    City city(String cityId) {
        for (Province p : provinces) for (City c : p.citys) if (c.id.equals(cityId)) return c;
        return null;
    }

    Model model(Car c) { return models.get(c.modelId); }
    Series seriesOf(Car c) { return series.get(model(c).serialId); }
    Brand brandOf(Car c) { return brands.get(seriesOf(c).brandId); }

    /** "广州市" and "广州" name the same city. */
    static String cityKey(String name) {
        String n = name == null ? "" : name.trim();
        return n.endsWith("市") ? n.substring(0, n.length() - 1) : n;
    }

    /** On-sale cars, in id order, optionally of one city (by name) and one series. */
    List<Car> onSale(String cityName, String seriesId, String salerId) {
        List<Car> out = new ArrayList<>();
        for (Car c : cars.values()) {
            if (!"1".equals(c.onsale)) continue;
            if (cityName != null && !cityKey(cityName).isEmpty() && !cityKey(city(c.cityid).name).equals(cityKey(cityName))) continue;
            if (seriesId != null && !seriesOf(c).id.equals(seriesId)) continue;
            if (salerId != null && !c.salerId.equals(salerId)) continue;
            out.add(c);
        }
        return out;
    }

    /** Price asks a seller had in the last three days: the seeded ones plus floor-price requests for models it offers. */
    int asks(Saler s) {
        int n = s.asks;
        long since = System.currentTimeMillis() - THREE_DAYS;
        for (FloorRequest f : floorRequests) {
            if (f.time < since) continue;
            for (Car c : cars.values()) {
                if (c.salerId.equals(s.id) && c.modelId.equals(f.modelId)) { n++; break; }
            }
        }
        return n;
    }

    boolean follows(User u, String salerId) {
        if (u == null) return false;
        for (Care c : cares) if (c.userId.equals(u.id) && c.salerId.equals(salerId)) return true;
        return false;
    }

    /** A stored file named by a path such as "/che_mall/files/x.png" (or a full URL ending so). */
    boolean hasFile(String path) {
        if (path == null) return false;
        int i = path.indexOf("/che_mall/files/");
        return i >= 0 && files.containsKey(path.substring(i + "/che_mall/files/".length()));
    }

    /** Seeded pictures are drawn at start (a light disc on a colour taken from the name), so every data path loads. */
    private void seedImage(String path) {
        if (path == null || !path.startsWith("/che_mall/files/")) return;
        String name = path.substring("/che_mall/files/".length());
        if (files.containsKey(name)) return;
        int w = 160, h = 120, hash = name.hashCode();
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < w; x++) {
                boolean disc = (x - 80) * (x - 80) + (y - 60) * (y - 60) < 40 * 40;
                for (int ch = 0; ch < 3; ch++) raw[i++] = (byte) (disc ? 0xf4 : 0x60 + ((hash >> (8 * ch)) & 0x7f));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        files.put(name, out.toByteArray());
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
