/*
 * Fetches logged tag records from a device's r.fcgi endpoint and passes each record to
 * main.data.addSeriesRow. The constructor turns the view's tag list into a request tag string and
 * per-column lookup tables. It then probes the device with read(0), retrying over HTTPS if plain
 * HTTP does not answer with status 200. Later read calls with a positive limit post the same
 * request and parse the line-delimited JSON reply. Each accepted record moves startMs or endMs so
 * the next call continues where the last one stopped, while lastRecordTime drops records already
 * delivered.
 */
package org.renvimex.reports.startup.tcp;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.HttpClientUtils;
import org.apache.http.conn.ssl.NoopHostnameVerifier;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.TrustSelfSignedStrategy;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.ssl.SSLContextBuilder;
import org.renvimex.reports.main.mainTopComponent;
import org.renvimex.reports.startup.dialogs.ProjectData;

@SuppressWarnings("deprecation")
public class HTTPClient {

    /**
     * Direction of reading: a positive value reads backwards from endMs using limitEnd, and zero
     * reads forwards from startMs using limit.
     */
    private long reverse = 0;
    /**
     * Time window in epoch milliseconds; read narrows it after each accepted record and sends it
     * to the device as whole seconds.
     */
    private long startMs;
    private long endMs;
    private mainTopComponent main;
    private ProjectData.settingsDevice device;
    private String tags;
    private boolean connected = false;
    private int stringCount = 0;
    private int seriesCount = 0;
    private int stringIndex = 0;
    private int seriesIndex = 0;
    /**
     * Maps a tag id to its position in stringsColumns or seriesColumns, with isString telling
     * which of the two arrays that position indexes.
     */
    private Map<String, Integer> columnIndex = new HashMap<>();
    private Map<String, Boolean> isString = new HashMap<>();
    private boolean useHttps = false;
    /**
     * Timestamp of the last record handed on, used to drop repeats because the moved window edge
     * is rounded to a whole second.
     */
    private long lastRecordTime = 0;
    /**
     * Estimated number of records in the window, left at 0 for script datalogs or when the
     * division by refreshLog fails; readRecordNo counts records actually delivered.
     */
    public long recordNo = 0;
    public long readRecordNo = 0;
    public String stringsColumns[] = null;
    public String seriesColumns[] = null;
    public String seriesFormats[] = null;
    public Integer seriesTypes[] = null;

    /**
     * Builds the column layout in three passes over view.tags and then probes the device;
     * exceptions are printed rather than thrown, so callers learn the outcome from isConnect.
     */
    public HTTPClient(mainTopComponent main, ProjectData.settingsDevice device, ProjectData.settingsDatalog datalog, ProjectData.settingsDatalogView view, long startMs, long endMs, long reverse) {
        this.main = main;
        this.device = device;
        this.reverse = reverse;
        this.startMs = startMs;
        this.endMs = endMs;
        try {
            // Each view tag is either a bare id or id;type, where type 1 marks a string column;
            // the request string lists only the ids, comma separated.
            tags = "";
            for (String tag : view.tags) {
                if (tag == null || tag.isEmpty()) {
                    continue;
                }
                String strs[] = tag.split(";");
                if (!tags.isEmpty()) {
                    tags += ",";
                }
                if (strs != null && strs.length > 1) {
                    tags += strs[0];
                } else {
                    tags += tag;
                }
            }
            // Example: datalog id 7 with view tags a;1 and b;2 gives 7|a,b.
            tags = datalog.id + "|" + tags;
            // This pass only counts columns, so the arrays below can be sized before indices are
            // assigned.
            for (String tag : view.tags) {
                if (tag == null || tag.isEmpty()) {
                    continue;
                }
                String strs[] = tag.split(";");
                if (strs != null && strs.length > 1) {
                    if (strs[1].equals("1")) {
                        stringCount++;
                    } else {
                        seriesCount++;
                    }
                } else {
                    seriesCount++;
                }
            }
            stringsColumns = new String[stringCount];
            seriesColumns = new String[seriesCount];
            seriesFormats = new String[seriesCount];
            seriesTypes = new Integer[seriesCount];
            for (String tag : view.tags) {
                if (tag == null || tag.isEmpty()) {
                    continue;
                }
                boolean isStringTag = false;
                String strs[] = tag.split(";");
                String tagId = tag;
                if (strs != null && strs.length > 1) {
                    tagId = strs[0];
                    if (strs[1].equals("1")) {
                        isStringTag = true;
                    } else {
                        // A type part that is not a number leaves this series type null.
                        try {
                            seriesTypes[seriesIndex] = Integer.valueOf(strs[1]);
                        } catch (Exception e) {
                        }
                    }
                } else {
                    seriesTypes[seriesIndex] = 0;
                }
                // Column names and formats come from the datalog tag with the same id; indices
                // follow view order and advance only when a matching datalog tag is found.
                if (isStringTag) {
                    for (ProjectData.settingsDatalogTag dTag : datalog.tags) {
                        if (dTag.id.equals(tagId)) {
                            stringsColumns[stringIndex] = dTag.name;
                            columnIndex.put(tagId, stringIndex);
                            isString.put(tagId, true);
                            stringIndex++;
                            break;
                        }
                    }
                } else {
                    for (ProjectData.settingsDatalogTag dTag : datalog.tags) {
                        if (dTag.id.equals(tagId)) {
                            seriesColumns[seriesIndex] = dTag.name;
                            seriesFormats[seriesIndex] = dTag.format;
                            columnIndex.put(tagId, seriesIndex);
                            isString.put(tagId, false);
                            seriesIndex++;
                            break;
                        }
                    }
                }
            }
            try {
                if (!datalog.scriptDatalog) {
                    // Example: a 3600000 ms window with refreshLog 1000 gives 3600 expected
                    // records; a zero refreshLog throws ArithmeticException, which is ignored.
                    recordNo = (endMs - startMs) / datalog.refreshLog;
                }
            } catch (Exception e) {
            }

            // A zero limit only checks for status 200 and sets connected; once HTTP fails,
            // useHttps stays set for every later read.
            read(0l);
            if (connected == false) {
                useHttps = true;
                read(0l);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isConnect() {
        return connected;
    }

    /**
     * Posts one request and returns the row count of the last table in the reply, which also
     * counts rows skipped as repeats or out of range; a limit of 0 only probes, and errors are
     * swallowed, so a failed request returns 0.
     */
    public final long read(Long limit) {
        long readCount = 0;
        Calendar calendar;
        HttpClient client = null;
        try {
            String url;
            if (useHttps) {
                url = "https://" + device.ip + ":" + device.portHttps.toString() + "/r.fcgi";
                SSLContext sslContext = SSLContextBuilder.create().loadTrustMaterial(new TrustSelfSignedStrategy()).build();
                NoopHostnameVerifier hostNameVerify = new NoopHostnameVerifier();
                SSLConnectionSocketFactory csf = new SSLConnectionSocketFactory(sslContext, hostNameVerify);
                client = HttpClients.custom().setSSLSocketFactory(csf).build();
            } else {
                url = "http://" + device.ip + ":" + device.portHttp.toString() + "/r.fcgi";
                client = HttpClientBuilder.create().build();
            }
            HttpPost postRequest = new HttpPost(url);
            postRequest.setHeader("User-Agent", "User-Agent");
            List< NameValuePair> nameValuePairs = new ArrayList<>(1);

            nameValuePairs.add(new BasicNameValuePair("t", "31"));
            nameValuePairs.add(new BasicNameValuePair("prj", device.projectID));

            // Backward reads send the limit as limitEnd and forward reads as limit; start and end
            // go out as whole seconds, truncating the milliseconds.
            if (reverse > 0) {
                nameValuePairs.add(new BasicNameValuePair("limitEnd", limit.toString()));
            } else {
                nameValuePairs.add(new BasicNameValuePair("limit", limit.toString()));
            }

            nameValuePairs.add(new BasicNameValuePair("tags", tags));
            nameValuePairs.add(new BasicNameValuePair("start", String.valueOf(startMs / 1000)));
            nameValuePairs.add(new BasicNameValuePair("end", String.valueOf(endMs / 1000)));

            postRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = client.execute(postRequest);
            // The probe looks only at the status code and never reads the body.
            if (limit <= 0) {
                connected = response.getStatusLine().getStatusCode() == 200;
            } else {
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String buffer;
                try {
                    // Each reply line is parsed as its own JSON object whose d member maps table
                    // names to objects holding a d list of rows; a line that fails to parse or
                    // lacks these members is skipped.
                    while ((buffer = reader.readLine()) != null) {
                        try {
                            String tag;
                            Map<String, Object> responseData = new HashMap();
                            Gson gson = new Gson();
                            Map<String, Object> data = gson.fromJson(buffer, responseData.getClass());
                            Map<String, Object> dMap = (Map<String, Object>) data.get("d");
                            Set<String> keys = dMap.keySet();
                            for (String table : keys) {
                                Map<String, Object> tableMap = (Map<String, Object>) dMap.get(table);
                                Object rows[] = ((List<Object>) tableMap.get("d")).toArray();
                                calendar = Calendar.getInstance();
                                for (Object rowO : rows) {
                                    try {
                                        Map<String, Object> rowMap = (Map<String, Object>) rowO;
                                        Set<String> rowKeys = rowMap.keySet();
                                        // Gson decodes JSON numbers inside an untyped map as
                                        // Double, so tm and series values arrive as Double.
                                        List<Double> time = (List<Double>) rowMap.get("tm");
                                        if (time.size() < 2) {
                                            continue;
                                        }
                                        // time is [seconds, microseconds]
                                        Double sec = time.get(0);
                                        Double us = time.get(1);

                                        // Example: tm [12, 345678] gives 12000 + 345 = 12345 ms;
                                        // fractions below a millisecond are dropped.
                                        long recordMs = 1000 * sec.longValue() + us.longValue() / 1000;
                                        // stop at the first record outside the requested range
                                        if (reverse > 0) {
                                            if (recordMs <= startMs) {
                                                // This break leaves only the current table's rows;
                                                // later tables in the same reply are still
                                                // processed.
                                                break;
                                            }
                                        } else {
                                            if (recordMs >= endMs) {
                                                break;
                                            }
                                        }
                                        // Forward reads skip records not newer than the last
                                        // delivered one; backward reads skip records not older
                                        // than it, once any record has been delivered.
                                        if (reverse == 0) {
                                            if (recordMs <= lastRecordTime) {
                                                continue;
                                            }
                                        } else {
                                            if (reverse < 0 || (lastRecordTime != 0 && recordMs >= lastRecordTime)) {
                                                continue;
                                            }
                                        }
                                        calendar.setTimeInMillis(recordMs);
                                        // Fresh arrays per row, so tag columns missing from this
                                        // row stay null.
                                        Double series[] = new Double[seriesCount];
                                        String strings[] = new String[stringCount];
                                        // Each key other than tm is a tag id whose value goes into
                                        // the slot recorded for it in columnIndex.
                                        for (String key : rowKeys) {
                                            tag = key;
                                            if (tag.equals("tm")) {
                                                continue;
                                            }
                                            if (isString.get(tag) != null && isString.get(tag) == true) {
                                                strings[columnIndex.get(tag)] = (String) rowMap.get(tag);
                                            } else {
                                                series[columnIndex.get(tag)] = (Double) rowMap.get(tag);
                                            }
                                        }
                                        main.data.addSeriesRow(calendar.getTime(), series, strings);
                                        lastRecordTime = recordMs;
                                        readRecordNo++;
                                        if (reverse > 0) {
                                            // Example: recordMs 12345 sets endMs to 13000 for a
                                            // backward read or startMs to 12000 for a forward one,
                                            // so the next window, in whole seconds, still covers
                                            // the current second and lastRecordTime filters its
                                            // repeats.
                                            endMs = (recordMs / 1000) * 1000 + 1000;
                                        } else {
                                            startMs = (recordMs / 1000) * 1000;
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                // This is overwritten for each table, so when a reply has several
                                // tables only the last one's row count is returned.
                                readCount = rows.length;
                            }
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                }
                reader.close();
            }
        } catch (Exception e) {
        } finally {
            // Closes the client whether or not the request succeeded; the reader is closed only on
            // the path where reading completes.
            HttpClientUtils.closeQuietly(client);
        }
        return readCount;
    }

}
