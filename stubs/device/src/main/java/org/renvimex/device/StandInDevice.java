/*
 * Stands in for a logging device (the kind the program reads): it serves its datalog definitions
 * over FTP (Apache FtpServer) and HTTP, and its logged history on the TCP history port, all built
 * from one CSV file of timestamped rows. For runs by hand and for the program's tests; it listens
 * on 127.0.0.1 only.
 *
 * Options: --ftp-port (2121), --http-port (80), --tcp-port (11012), --type (myPRO), --serial
 * (none: no free_sd_space.json), --csv (the shipped boiler.csv). A port of 0 takes a free one.
 */
package org.renvimex.device;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;

public final class StandInDevice {

    /** CSV time column, read in the local time zone. */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final InetAddress host = InetAddress.getLoopbackAddress();
    private final String[] names;      // tag names: CSV columns after the time column
    private final boolean[] text;      // true for a column that holds text
    private final List<Long> times = new ArrayList<>();     // epoch ms of each row
    private final List<String[]> rows = new ArrayList<>();  // the row's values, by column
    private final String projectId;
    private Path home;
    private FtpServer ftp;
    private Listener ftpListener;
    private HttpServer http;
    private ServerSocket history;

    private StandInDevice(List<String> csv, String projectId) {
        this.projectId = projectId;
        String[] head = csv.get(0).split(",", -1);
        names = new String[head.length - 1];
        System.arraycopy(head, 1, names, 0, names.length);
        text = new boolean[names.length];
        for (String line : csv.subList(1, csv.size())) {
            if (line.trim().isEmpty()) {
                continue;
            }
            String[] cells = line.split(",", -1);
            String[] values = new String[names.length];
            for (int i = 0; i < names.length; i++) {
                values[i] = i + 1 < cells.length ? cells[i + 1].trim() : "";
                if (!values[i].isEmpty() && !isNumber(values[i])) {
                    text[i] = true;
                }
            }
            long t = LocalDateTime.parse(cells[0].trim(), TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            int at = times.size();
            while (at > 0 && times.get(at - 1) > t) {
                at--;
            }
            times.add(at, t);
            rows.add(at, values);
        }
    }

    public static void main(String[] args) throws Exception {
        StandInDevice device = start(args);
        Runtime.getRuntime().addShutdownHook(new Thread(device::stop));
        System.out.println("Stand-in device " + device.projectId + ": FTP " + device.getFtpPort() + ", HTTP "
                + (device.http == null ? "off" : device.getHttpPort()) + ", history " + device.history.getLocalPort()
                + " on " + device.host.getHostAddress() + " (Ctrl+C ends it)");
    }

    /** Starts the FTP, HTTP and history servers as the options say. */
    public static StandInDevice start(String... args) throws Exception {
        Map<String, String> opt = new HashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (!args[i].startsWith("--")) {
                throw new IllegalArgumentException("not an option: " + args[i]);
            }
            opt.put(args[i].substring(2), args[i + 1]);
        }
        String type = opt.getOrDefault("type", "myPRO");
        String password = password(type);
        List<String> csv = new ArrayList<>();
        String csvName = opt.get("csv");
        try (InputStream in = csvName == null ? StandInDevice.class.getResourceAsStream("boiler.csv") : new FileInputStream(csvName);
                BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null;) {
                csv.add(line);
            }
        }
        String base = new File(csvName == null ? "boiler.csv" : csvName).getName();
        StandInDevice device = new StandInDevice(csv, base.replaceFirst("\\.[^.]*$", ""));

        // the files the program fetches over FTP
        device.home = Files.createTempDirectory("stand-in-device");
        byte[] datalogs = device.datalogsJson().getBytes(StandardCharsets.UTF_8);
        Files.write(device.home.resolve("datalogs.json"), datalogs);
        String serial = opt.get("serial");
        if (serial != null && (type.equalsIgnoreCase("myBOX") || type.equalsIgnoreCase("myPRO"))) {
            // the device keeps its serial XORed with this constant
            Files.write(device.home.resolve("free_sd_space.json"),
                    ("{\"sn\":" + (Long.parseLong(serial) ^ 123456789L) + "}").getBytes(StandardCharsets.UTF_8));
        }

        FtpServerFactory server = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress(device.host.getHostAddress());
        listener.setPort(Integer.parseInt(opt.getOrDefault("ftp-port", "2121")));
        device.ftpListener = listener.createListener();
        server.addListener("default", device.ftpListener);
        PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
        users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
        UserManager userManager = users.createUserManager();
        BaseUser user = new BaseUser();
        user.setName("renvimex");
        user.setPassword(password);
        user.setHomeDirectory(device.home.toString());
        userManager.save(user);
        server.setUserManager(userManager);
        device.ftp = server.createServer();
        device.ftp.start();

        int httpPort = Integer.parseInt(opt.getOrDefault("http-port", "80"));
        try {
            device.http = HttpServer.create(new InetSocketAddress(device.host, httpPort), 0);
            device.http.createContext("/data/every/datalogs.json", exchange -> {
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, datalogs.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(datalogs);
                }
            });
            device.http.start();
        } catch (IOException ex) {
            // port 80 needs rights the user may lack; FTP and history still serve
            device.http = null;
            System.err.println("HTTP port " + httpPort + " not opened: " + ex);
        }

        device.history = new ServerSocket(Integer.parseInt(opt.getOrDefault("tcp-port", "11012")), 50, device.host);
        Thread accept = new Thread(() -> {
            while (!device.history.isClosed()) {
                try {
                    Socket client = device.history.accept();
                    new Thread(() -> device.answer(client), "stand-in history request").start();
                } catch (IOException ex) {
                    // closed by stop()
                }
            }
        }, "stand-in history port");
        accept.start();
        return device;
    }

    public int getFtpPort() {
        return ftpListener.getPort();
    }

    public int getHttpPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        ftp.stop();
        if (http != null) {
            http.stop(0);
        }
        try {
            history.close();
        } catch (IOException ex) {
        }
        for (File f : home.toFile().listFiles()) {
            f.delete();
        }
        home.toFile().delete();
    }

    private static String password(String type) {
        switch (type.toLowerCase()) {
            case "mypro":
            case "myhome":
                return "<FTP_PASSWORD_1>";
            case "mybox":
                return "<FTP_PASSWORD_2>";
            case "mymobile":
                return "<FTP_PASSWORD_3>";
            default:
                throw new IllegalArgumentException("unknown --type " + type);
        }
    }

    private static boolean isNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    /** One datalog (id 1, named after the CSV) with a tag per column, and a view of its numeric tags. */
    private String datalogsJson() {
        JsonArray tags = new JsonArray();
        JsonArray viewIds = new JsonArray();
        JsonArray viewTags = new JsonArray();
        for (int i = 0; i < names.length; i++) {
            String id = String.valueOf(i + 1);
            JsonObject tag = new JsonObject();
            tag.addProperty("id", id);
            tag.addProperty("name", names[i]);
            tag.addProperty("tag", names[i]);
            tag.addProperty("alias", names[i]);
            tag.addProperty("format", text[i] ? "" : "#.##");
            tag.addProperty("description", names[i]);
            tag.addProperty("type", text[i] ? 1 : 0);
            tag.addProperty("subType", 0);
            tags.add(tag);
            if (!text[i]) {
                viewIds.add(id);
                JsonObject dlgTag = new JsonObject();
                dlgTag.addProperty("id", i + 1);
                viewTags.add(dlgTag);
            }
        }
        JsonObject datalog = new JsonObject();
        datalog.addProperty("id", 1);
        datalog.addProperty("name", projectId);
        // the logging period: the spacing of the first two rows
        datalog.addProperty("refreshLog", times.size() > 1 ? times.get(1) - times.get(0) : 1000);
        datalog.addProperty("scriptDatalog", false);
        datalog.add("tags", tags);
        JsonObject view = new JsonObject();
        view.addProperty("name", "Values");
        view.addProperty("desc", "numeric tags");
        view.addProperty("datalog", projectId);
        view.add("datalogTags", viewIds);
        view.add("dlgTags", viewTags);
        JsonObject json = new JsonObject();
        json.addProperty("projectID", projectId);
        JsonArray datalogs = new JsonArray();
        datalogs.add(datalog);
        json.add("datalogs", datalogs);
        JsonArray views = new JsonArray();
        views.add(view);
        json.add("datalogViews", views);
        return json.toString();
    }

    /**
     * Answers one history request (sent without a line end): the rows with start &lt;= time &lt;= end,
     * the first (limit) or last (limitEnd) N of them, one JSON object a line, then {"end":1}.
     */
    private void answer(Socket socket) {
        try (Socket client = socket) {
            ByteArrayOutputStream request = new ByteArrayOutputStream();
            InputStream in = client.getInputStream();
            byte[] buf = new byte[1024];
            client.setSoTimeout(10000);
            int n = in.read(buf);
            client.setSoTimeout(200);
            try {
                while (n > 0) {
                    request.write(buf, 0, n);
                    n = in.read(buf);
                }
            } catch (SocketTimeoutException ex) {
                // the whole request has come
            }
            Map<String, String> p = new HashMap<>();
            for (String pair : request.toString("UTF-8").trim().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    p.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
            long start = millis(p.get("start"));
            long end = millis(p.get("end"));
            String tags = p.get("tags");
            String[] ids = tags.substring(tags.indexOf('|') + 1).split(",");
            int from = 0;
            while (from < times.size() && times.get(from) < start) {
                from++;
            }
            int to = from;
            while (to < times.size() && times.get(to) <= end) {
                to++;
            }
            if (p.containsKey("limit")) {
                to = Math.min(to, from + Integer.parseInt(p.get("limit")));
            } else if (p.containsKey("limitEnd")) {
                from = Math.max(from, to - Integer.parseInt(p.get("limitEnd")));
            }
            Writer out = new BufferedWriter(new OutputStreamWriter(client.getOutputStream(), StandardCharsets.UTF_8));
            for (int r = from; r < to; r++) {
                long t = times.get(r);
                JsonObject row = new JsonObject();
                JsonArray tm = new JsonArray();
                tm.add(t / 1000);
                tm.add(t % 1000 * 1000);
                row.add("tm", tm);
                for (String id : ids) {
                    int col = Integer.parseInt(id.trim()) - 1;
                    if (col < 0 || col >= names.length || rows.get(r)[col].isEmpty()) {
                        continue;
                    }
                    if (text[col]) {
                        row.addProperty(id.trim(), rows.get(r)[col]);
                    } else {
                        row.addProperty(id.trim(), Double.valueOf(rows.get(r)[col]));
                    }
                }
                out.write(row.toString());
                out.write('\n');
            }
            out.write("{\"end\":1}\n");
            out.flush();
        } catch (Exception ex) {
            System.err.println("history request failed: " + ex);
        }
    }

    /** "sec.ms" as the program sends it; the ms part is not zero-padded ("5.7" is 5007 ms). */
    private static long millis(String secDotMs) {
        int dot = secDotMs.indexOf('.');
        if (dot < 0) {
            return Long.parseLong(secDotMs) * 1000;
        }
        String ms = secDotMs.substring(dot + 1);
        return Long.parseLong(secDotMs.substring(0, dot)) * 1000 + (ms.isEmpty() ? 0 : Long.parseLong(ms));
    }
}
