/*
 * Stand-in for Fetch2's Request: a URL to download into a file, with headers.
 */
package com.tonyodev.fetch2;

import java.util.LinkedHashMap;
import java.util.Map;

public class Request {
    private final String url;
    private final String file;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private Priority priority = Priority.NORMAL;
    private NetworkType networkType = NetworkType.ALL;
    private int groupId;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
    }

    /**
     * The id hashes url and file joined, so url "ab" with file "c" shares an id with url "a" and
     * file "bc", whereas Fetch2 combines the two separate hashes.
     */
    public int getId() {
        return (url + file).hashCode();
    }

    public String getUrl() { return url; }
    public String getFile() { return file; }
    public Map<String, String> getHeaders() { return headers; }
    public Priority getPriority() { return priority; }
    public NetworkType getNetworkType() { return networkType; }
    public int getGroup() { return groupId; }

    public void addHeader(String key, String value) { headers.put(key, value); }
    public void setPriority(Priority priority) { this.priority = priority; }
    public void setNetworkType(NetworkType networkType) { this.networkType = networkType; }
    public void setGroupId(int groupId) { this.groupId = groupId; }
}
