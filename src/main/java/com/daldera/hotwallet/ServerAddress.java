/*
 * Immutable pair of host and port with no checks on either; toString gives, for example,
 * ServerAddress{host='h', port=80}.
 */
package com.daldera.hotwallet;

public final class ServerAddress {
    private final String host;
    private final int port;

    public ServerAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    @Override
    public String toString() {
        return "ServerAddress{" +
                "host='" + host + '\'' +
                ", port=" + port +
                '}';
    }
}
