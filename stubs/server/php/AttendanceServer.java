// Stand-in for the app's PHP server (the endpoints under Common_Variables.base_URL), which can't be
// had: a small HTTP server on 127.0.0.1 that answers the eight endpoints from data.json beside it
// and keeps the attendance that it is sent for as long as it runs.
package php;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttendanceServer {
    private static final String[] ROW_FIELDS = {"st_staff_name", "st_course_name", "str_batch", "st_section",
            "st_hour", "st_date", "st_stud_rollno", "st_stud_status"};

    private final JsonObject data;
    private final Clock clock;
    /** Who uploaded each class's hour on each date, keyed by course/batch/section/hour/date. */
    private final Map<String, String> uploadedBy = new HashMap<>();
    private final List<JsonObject> stored = new ArrayList<>();
    private HttpServer server;

    public AttendanceServer(Clock clock) {
        this.clock = clock;
        try (InputStream in = AttendanceServer.class.getResourceAsStream("data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts listening on 127.0.0.1 (port 0 takes a free one) and returns the app's base URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/E-Attendance/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/E-Attendance/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The attendance rows stored so far, as they were posted. */
    public List<JsonObject> storedRows() {
        return stored;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        JsonArray reply = "POST".equals(exchange.getRequestMethod()) ? answer(endpoint, form(exchange.getRequestBody())) : null;
        byte[] body = reply == null ? new byte[0] : reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private JsonArray answer(String endpoint, Map<String, String> p) {
        switch (endpoint) {
            case "check_login.php": return checkLogin(p.get("username"), p.get("password"));
            case "check_date.php": return checkDate();
            case "check_graduate.php": return checkGraduate(p.get("graduate"));
            case "check_course.php": return checkCourse(p.get("course"));
            case "check_batch.php": return checkBatch(p.get("course"), p.get("batch"));
            case "check_time.php": return checkTime(key(p.get("course"), p.get("batch"), p.get("section"), p.get("hour"), p.get("date")));
            case "get_dno.php": return getDno(p.get("course") + "/" + p.get("batch") + "/" + p.get("section"));
            case "insert_attendance.php": return insertAttendance(p.get("json_data"));
            default: return null;
        }
    }

    private JsonArray checkLogin(String username, String password) {
        for (JsonElement staff : data.getAsJsonArray("staff")) {
            JsonObject s = staff.getAsJsonObject();
            if (s.get("u_name").getAsString().equals(username) && s.get("password").getAsString().equals(password)) {
                return reply(obj("msg", "Sucess_login", "staff_name", s.get("name").getAsString(), "u_name", username));
            }
        }
        return reply(obj("msg", "Error_login"));
    }

    private JsonArray checkDate() {
        String date = LocalDate.now(clock).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        JsonElement holiday = data.getAsJsonObject("holidays").get(date);
        return holiday == null ? reply(obj("msg", "Sucess_date", "date", date))
                : reply(obj("msg", "Error_date", "date", date, "Reason", holiday.getAsString()));
    }

    private JsonArray checkGraduate(String graduate) {
        JsonArray reply = new JsonArray();
        JsonArray courses = data.getAsJsonObject("courses").getAsJsonArray(graduate);
        if (courses != null) {
            for (JsonElement course : courses) {
                reply.add(obj("graduate", course.getAsString()));
            }
        }
        return reply;
    }

    private JsonArray checkCourse(String course) {
        JsonObject batches = data.getAsJsonObject("batches").getAsJsonObject(course);
        if (batches == null || batches.size() == 0) {
            return reply(obj("msg", "Error_course"));
        }
        JsonArray reply = new JsonArray();
        for (String year : batches.keySet()) {
            reply.add(obj("msg", "Sucess_course", "Year", year));
        }
        return reply;
    }

    private JsonArray checkBatch(String course, String batch) {
        JsonObject batches = data.getAsJsonObject("batches").getAsJsonObject(course);
        JsonArray sections = data.getAsJsonObject("sections").getAsJsonArray(course);
        if (batches == null || !batches.has(batch) || sections == null) {
            return reply(obj("msg", "Error_section", "sem", ""));
        }
        JsonArray reply = new JsonArray();
        for (JsonElement section : sections) {
            reply.add(obj("msg", "Sucess_section", "sem", batches.get(batch).getAsString(), "section", section.getAsString()));
        }
        return reply;
    }

    private JsonArray checkTime(String key) {
        String staff = uploadedBy.get(key);
        return staff == null ? reply(obj("hour_check", "Sucess")) : reply(obj("hour_check", "False", "entry_staff", staff));
    }

    private JsonArray getDno(String classKey) {
        JsonArray reply = new JsonArray();
        JsonObject cls = data.getAsJsonObject("classes").getAsJsonObject(classKey);
        if (cls != null) {
            for (Map.Entry<String, JsonElement> student : cls.getAsJsonObject("students").entrySet()) {
                reply.add(obj("Student_name", student.getValue().getAsString(), "reg_no", student.getKey(),
                        "start_roll_no", cls.get("start_roll_no").getAsString()));
            }
        }
        return reply;
    }

    /** Stores a class's rows for one hour; every row must name the same class, hour and date. */
    private JsonArray insertAttendance(String json) {
        List<JsonObject> rows = new ArrayList<>();
        String key = null;
        try {
            for (JsonElement row : JsonParser.parseString(json).getAsJsonArray()) {
                JsonObject r = row.getAsJsonObject();
                for (String field : ROW_FIELDS) {
                    if (!r.has(field) || r.get(field).getAsString().isEmpty()) {
                        return reply(obj("check_insert", "Error_inserted"));
                    }
                }
                String rowKey = key(r.get("st_course_name").getAsString(), r.get("str_batch").getAsString(),
                        r.get("st_section").getAsString(), r.get("st_hour").getAsString(), r.get("st_date").getAsString());
                if (key != null && !key.equals(rowKey)) {
                    return reply(obj("check_insert", "Error_inserted"));
                }
                key = rowKey;
                rows.add(r);
            }
        } catch (RuntimeException e) {
            return reply(obj("check_insert", "Error_inserted"));
        }
        if (key == null) {
            return reply(obj("check_insert", "Error_inserted"));
        }
        if (uploadedBy.containsKey(key)) {
            return reply(obj("check_insert", "already_inserted"));
        }
        uploadedBy.put(key, rows.get(0).get("st_staff_name").getAsString());
        stored.addAll(rows);
        return reply(obj("check_insert", "Sucess_inserted"));
    }

    private static String key(String course, String batch, String section, String hour, String date) {
        return course + "/" + batch + "/" + section + "/" + hour + "/" + date;
    }

    private static JsonObject obj(String... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }

    private static JsonArray reply(JsonObject object) {
        JsonArray reply = new JsonArray();
        reply.add(object);
        return reply;
    }
}
