/*
 * Stand-in for the app's REST server (the api/*.php scripts and avatar/upload.php that
 * DatabaseAPI calls), which is not here. It keeps accounts, connections, calls, notes and avatar
 * files in memory and answers as the app expects: POST form fields in, a JSON array out. It also
 * serves the uploaded avatars at avatar/c/<file> and avatar/p/<file>. Nothing is mailed or pushed:
 * reset.php prints the new password instead of mailing it.
 */
package com.qualeno.kalker;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StubServer {
    private static final int PATIENT = 1;
    private static final int CAREGIVER = 2;

    private static class Account {
        int id;
        int type;
        String name, email, password, phone, birth, description, avatar, tokenConnection, deviceToken;
        int activeCaregiver;
    }

    private static class CallRecord {
        int id, needId, patientId, caregiverId;
        String date;
        boolean answered;
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;

    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    /** "caregiverId:patientId", in the order of connecting. */
    private final Set<String> connections = new LinkedHashSet<>();
    private final List<CallRecord> calls = new ArrayList<>();
    private final Map<String, String> notes = new HashMap<>();
    /** "c/<file>" or "p/<file>" to the uploaded bytes. */
    private final Map<String, byte[]> avatars = new HashMap<>();
    /** Each request as "METHOD path" and its form fields, for a run to see what the app sent. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /** Listens on 127.0.0.1; port 0 takes a free one. */
    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String deviceToken(int id) {
        return accounts.get(id).deviceToken;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = null;
        String type = "application/json";
        try {
            if (exchange.getRequestMethod().equals("GET") && path.startsWith("avatar/")) {
                requests.add("GET " + path);
                synchronized (this) {
                    body = avatars.get(path.substring("avatar/".length()));
                }
                type = "image/jpeg";
            } else if (path.equals("avatar/upload.php")) {
                requests.add("POST " + path);
                String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                body = upload(multipart(readAll(exchange.getRequestBody()), contentType)).getBytes(StandardCharsets.UTF_8);
            } else {
                String fields = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                requests.add("POST " + path + " " + fields);
                String answer = call(path, form(fields));
                body = answer == null ? null : answer.getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /**
     * Answers one api/*.php request with its form fields; null for an unknown path.
     */
    public synchronized String call(String path, Map<String, String> f) {
        switch (path) {
            case "api/login.php": return login(f);
            case "api/register.php": return register(f);
            case "api/refreshToken.php": return setDeviceToken(number(f, "id"), f.get("token"));
            case "api/logout.php": return setDeviceToken(number(f, "id"), null);
            case "api/edit.php": return edit(f);
            case "api/reset.php": return reset(f.get("email"));
            case "api/listCaregiver.php": return listCaregiver(f);
            case "api/listPatient.php": return json(listItems(number(f, "idCaregiver"), false));
            case "api/patient.php": return patient(number(f, "idPatient"));
            case "api/sendCall.php": return sendCall(f);
            case "api/activeCalls.php": return activeCalls(number(f, "idCaregiver"), number(f, "idLast"));
            case "api/replyCall.php": return replyCall(number(f, "id"), number(f, "idCaregiver"));
            case "api/story.php": return story(number(f, "idPatient"));
            case "api/note.php": return note(f);
            case "api/connect.php": return connect(number(f, "idCaregiver"), f.get("tokenConnection"));
            case "api/delete.php": return disconnect(number(f, "idCaregiver"), number(f, "idPatient"));
            default: return null;
        }
    }

    private String login(Map<String, String> f) {
        Account account = byEmail(f.get("email"));
        if (account == null || !account.password.equals(f.get("password")))
            return idAnswer(0);
        account.deviceToken = f.get("token");
        return json(Collections.singletonList(person(account)));
    }

    private String register(Map<String, String> f) {
        if (byEmail(f.get("email")) != null)
            return idAnswer(0);
        Account account = new Account();
        account.id = accounts.size() + 1;
        account.type = number(f, "type");
        account.name = f.get("name");
        account.email = f.get("email");
        account.password = f.get("password");
        account.phone = f.get("phone");
        account.avatar = f.get("avatar");
        account.deviceToken = f.get("token");
        if (account.type == PATIENT) {
            account.birth = f.get("birth");
            account.description = f.get("description");
            account.tokenConnection = newConnectionCode();
        }
        accounts.put(account.id, account);
        return json(Collections.singletonList(person(account)));
    }

    private String setDeviceToken(int id, String token) {
        accounts.get(id).deviceToken = token;
        return idAnswer(id);
    }

    /**
     * Fields the app leaves out (no new password, a caregiver's birth and description) keep their
     * values.
     */
    private String edit(Map<String, String> f) {
        Account account = accounts.get(number(f, "id"));
        Account owner = byEmail(f.get("email"));
        if (owner != null && owner != account)
            return idAnswer(0);
        account.name = f.get("name");
        account.email = f.get("email");
        account.phone = f.get("phone");
        if (f.containsKey("password")) account.password = f.get("password");
        if (f.containsKey("birth")) account.birth = f.get("birth");
        if (f.containsKey("description")) account.description = f.get("description");
        return idAnswer(account.id);
    }

    private String reset(String email) {
        Account account = byEmail(email);
        if (account == null)
            return idAnswer(0);
        account.password = randomText(8);
        System.out.println("reset.php: new password for " + email + ": " + account.password);
        return idAnswer(account.id);
    }

    private String upload(Map<String, Object> parts) {
        Account account = accounts.get(Integer.parseInt((String) parts.get("id")));
        String file = (String) parts.get("avatar.filename");
        String path = (account.type == CAREGIVER ? "c/" : "p/") + file;
        avatars.put(path, (byte[]) parts.get("avatar"));
        account.avatar = file;
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("path", path);
        return json(Collections.singletonList(answer));
    }

    /**
     * parameter 1 lists the patient's caregivers, 2 makes one active, 3 gives the active one.
     */
    private String listCaregiver(Map<String, String> f) {
        Account patient = accounts.get(number(f, "idPatient"));
        switch (number(f, "parameter")) {
            case 1:
                return json(listItems(patient.id, true));
            case 2:
                patient.activeCaregiver = number(f, "activeCaregiver");
                return idAnswer(patient.activeCaregiver);
            default:
                Account active = accounts.get(patient.activeCaregiver);
                return json(active == null ? new ArrayList<>() : Collections.singletonList(listItem(active)));
        }
    }

    private String patient(int id) {
        Account account = accounts.get(id);
        return json(account == null ? new ArrayList<>() : Collections.singletonList(person(account)));
    }

    private String sendCall(Map<String, String> f) {
        CallRecord call = new CallRecord();
        call.needId = number(f, "idCall");
        call.patientId = number(f, "idPatient");
        call.caregiverId = number(f, "idCaregiver");
        if (!connections.contains(call.caregiverId + ":" + call.patientId))
            return idAnswer(0);
        call.id = calls.size() + 1;
        call.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        calls.add(call);
        return idAnswer(call.id);
    }

    /**
     * The caregiver's unanswered calls after idLast, oldest first.
     */
    private String activeCalls(int caregiverId, int idLast) {
        List<Map<String, Object>> answer = new ArrayList<>();
        for (CallRecord call : calls) {
            if (call.caregiverId != caregiverId || call.answered || call.id <= idLast)
                continue;
            Account patient = accounts.get(call.patientId);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", call.id);
            item.put("idCall", call.needId);
            item.put("idPatient", call.patientId);
            item.put("avatar", patient.avatar);
            item.put("name", patient.name);
            item.put("phone", patient.phone);
            item.put("date", call.date);
            answer.add(item);
        }
        return json(answer);
    }

    /**
     * Answers by a number of minutes (parameter 1) and by phone (parameter 2) alike: the call
     * is no longer active.
     */
    private String replyCall(int callId, int caregiverId) {
        for (CallRecord call : calls) {
            if (call.id == callId && call.caregiverId == caregiverId) {
                call.answered = true;
                return idAnswer(callId);
            }
        }
        return idAnswer(0);
    }

    /**
     * Every call of the patient, newest first.
     */
    private String story(int patientId) {
        List<Map<String, Object>> answer = new ArrayList<>();
        for (CallRecord call : calls) {
            if (call.patientId != patientId)
                continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("idCall", call.needId);
            item.put("date", call.date);
            answer.add(0, item);
        }
        return json(answer);
    }

    /**
     * parameter 1 reads the caregiver's note about the patient (empty at first), 2 saves it.
     */
    private String note(Map<String, String> f) {
        String key = number(f, "idCaregiver") + ":" + number(f, "idPatient");
        if (number(f, "parameter") == 2) {
            notes.put(key, f.get("note"));
            return idAnswer(1);
        }
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("idCaregiver", number(f, "idCaregiver"));
        item.put("idPatient", number(f, "idPatient"));
        item.put("note", notes.containsKey(key) ? notes.get(key) : "");
        return json(Collections.singletonList(item));
    }

    /**
     * id 0: no patient has this code; 1: already connected; 2: connected now.
     */
    private String connect(int caregiverId, String code) {
        for (Account patient : accounts.values()) {
            if (patient.type != PATIENT || !patient.tokenConnection.equals(code))
                continue;
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("id", connections.add(caregiverId + ":" + patient.id) ? 2 : 1);
            answer.put("name", patient.name);
            return json(Collections.singletonList(answer));
        }
        return idAnswer(0);
    }

    private String disconnect(int caregiverId, int patientId) {
        connections.remove(caregiverId + ":" + patientId);
        Account patient = accounts.get(patientId);
        if (patient.activeCaregiver == caregiverId)
            patient.activeCaregiver = 0;
        return idAnswer(1);
    }

    /**
     * The patient's caregivers (ofPatient) or the caregiver's patients, as list items.
     */
    private List<Map<String, Object>> listItems(int id, boolean ofPatient) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (String connection : connections) {
            String[] ids = connection.split(":");
            if (Integer.parseInt(ids[ofPatient ? 1 : 0]) == id)
                items.add(listItem(accounts.get(Integer.parseInt(ids[ofPatient ? 0 : 1]))));
        }
        return items;
    }

    private Map<String, Object> listItem(Account account) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", account.id);
        item.put("name", account.name);
        item.put("avatar", account.avatar);
        item.put("phone", account.phone);
        return item;
    }

    /**
     * A caregiver's JSON must not hold the word activeCaregiver: the app reads a patient by it.
     */
    private Map<String, Object> person(Account account) {
        Map<String, Object> person = listItem(account);
        person.put("email", account.email);
        if (account.type == PATIENT) {
            person.put("birth", account.birth);
            person.put("description", account.description);
            person.put("tokenConnection", account.tokenConnection);
            person.put("activeCaregiver", account.activeCaregiver);
        }
        return person;
    }

    private Account byEmail(String email) {
        for (Account account : accounts.values()) {
            if (account.email.equalsIgnoreCase(email))
                return account;
        }
        return null;
    }

    private String newConnectionCode() {
        while (true) {
            String code = randomText(6);
            boolean used = false;
            for (Account account : accounts.values())
                used |= code.equals(account.tokenConnection);
            if (!used)
                return code;
        }
    }

    private String randomText(int length) {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < length; i++)
            text.append(letters.charAt(random.nextInt(letters.length())));
        return text.toString();
    }

    private String idAnswer(int id) {
        return json(Collections.singletonList(Collections.singletonMap("id", id)));
    }

    private String json(Object value) {
        return gson.toJson(value);
    }

    private static int number(Map<String, String> f, String name) {
        String value = f.get(name);
        return value == null ? 0 : Integer.parseInt(value);
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }

    /**
     * multipart/form-data: text parts as strings, file parts as bytes with their name under
     * "<part>.filename".
     */
    private static Map<String, Object> multipart(byte[] body, String contentType) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length());
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, Object> parts = new HashMap<>();
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0)
                continue;
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, part.length() - 2);
            String name = attribute(headers, "name");
            String filename = attribute(headers, "filename");
            if (filename == null) {
                parts.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                parts.put(name + ".filename", filename);
            }
        }
        return parts;
    }

    private static String attribute(String headers, String name) {
        int start = headers.indexOf(" " + name + "=\"");
        if (start < 0)
            return null;
        start += name.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
