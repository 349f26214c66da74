/*
 * Opens TCP connections to a device's IP on port 11012, either held in an instance field through
 * createSocket, isConnect, getSocket and closeSocket, or opened once per call in the static Client
 * method. Client sends one query string built from the device's project id and a millisecond time
 * range. It then reads newline-delimited JSON replies until a reply carries an "end" key or the
 * stream ends, printing each line and turning its "tm" pair into a Calendar.
 */
package org.renvimex.reports.startup.tcp;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.renvimex.reports.startup.dialogs.ProjectData;

public class TCPClient {

    //TCP сокет
    private Socket socket = null;

    /**
     * Overwrites the field without closing a socket it already held. On a connected socket it
     * returns early; on a connect exception or an unconnected socket it falls through to leave the
     * field null.
     */
    public void createSocket(ProjectData.settingsDevice device) {
        try {
            socket = new Socket(device.ip, 11012);
            if (socket.isClosed() || !socket.isConnected()) socket.close();
            else return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        socket = null;
    }

    public void closeSocket() {
        try {
            if (socket != null) socket.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        socket = null;
    }

    /**
     * True only for a non-null socket that has not been closed locally and has connected.
     */
    public boolean isConnect() {
        if (socket == null || socket.isClosed() || !socket.isConnected()) return false;
        return true;
    }

    public Socket getSocket() {
        return socket;
    }

    // Просто делаем запрос
    public static void Client(ProjectData.settingsDevice device, long start, long end) {
        // A null device returns silently with no network activity.
        if (device == null) return;
        try {
            Socket socket = new Socket(device.ip, 11012);
            try {
                String ret;
                if (socket.isConnected()) {
                    BufferedReader inFromTServer = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    BufferedWriter outToTServer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
                    String temp = "t=31&pieced=1";
                    temp += "&prj=" + device.projectID;
                    // id Тэга
                    temp += "&limit=10&tags=1|1,2";
                    // Milliseconds are sent as whole seconds, a dot, then the remainder, so start
                    // = 1234567 becomes "&start=1234.567".
                    temp += "&start=" + String.valueOf(start / 1000) + "." + String.valueOf(start % 1000);
                    temp += "&end=" + String.valueOf(end / 1000) + "." + String.valueOf(end % 1000);
                    // No line terminator is appended; the flush pushes the buffered query out
                    // before reading begins.
                    outToTServer.write(temp);
                    outToTServer.flush();

                    ret = "";
                    // Exits when readLine returns null, since the continue sends control back to
                    // the null check, or when a reply holds an "end" key.
                    while (true) {
                        if (ret == null) break;
                        ret = inFromTServer.readLine();
                        if (ret == null) continue;
                        System.out.println(ret);
                        HashMap map = new HashMap();
                        Gson gson = new Gson();
                        // An untyped map makes Gson deliver JSON numbers as Double and arrays as
                        // ArrayList, which the casts below depend on.
                        map = gson.fromJson(ret, map.getClass());
                        Calendar tms = null;
                        if (map.get("end") != null) break;
                        Object tmtm = map.get("tm");
                        if (tmtm != null && tmtm.getClass().equals(ArrayList.class)) {
                            ArrayList tm = (ArrayList) tmtm;
                            if (tm.size() >= 2) {
                                // A "tm" element that is not a Double throws here, and the catch
                                // skips only that reply.
                                try {
                                    Double s = (Double) tm.get(0);
                                    Double ms = (Double) tm.get(1);
                                    // tm[0] counts seconds and tm[1] is divided by 1000, so tm =
                                    // [12, 345000] gives 12 * 1000 + 345 = 12345 ms.
                                    long tms2 = s.longValue() * 1000 + ms.longValue() / 1000;
                                    tms = Calendar.getInstance();
                                    tms.setTimeInMillis(tms2);
                                    for (Map.Entry pair : (Set<Map.Entry>) map.entrySet()) {
                                        String idSt = (String) pair.getKey();
                                        if (idSt.equals("tm")) continue;
                                        Object value = pair.getValue();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after the inner catch, so the socket is closed even when reading fails; errors
            // while opening it are swallowed by the empty outer catch.
            socket.close();
        } catch (Exception e) {
        }
    }

}
