/*
 * Turns a finished HTTP exchange into text: a 2xx status gives null, and any other status gives
 * the URL and status code followed by each line of the error body. close() disconnects the wrapped
 * connection.
 */
package app.net;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import logging.Logger;

public final class ErrorBodyReader implements Closeable {
    public final HttpURLConnection connection;

    public ErrorBodyReader(HttpURLConnection connection) {
        this.connection = connection;
    }

    /**
     * Returns null for a 2xx response, otherwise a message that contains the error body.
     */
    public final String readErrorBody() {
        HttpURLConnection con = connection;
        try {
            // Integer division keeps only the status class: 204 / 100 is 2 and returns null, while
            // 404 / 100 is 4 and goes on. If reading the status throws, the method still goes on,
            // and the next getResponseCode call may throw into the outer catch.
            if (con.getResponseCode() / 100 == 2) {
                return null;
            }
        } catch (IOException ignored) {
        }
        try {
            StringBuilder append = new StringBuilder().append("Unable to fetch ").append(con.getURL()).append(". Failed with ")
                    .append(con.getResponseCode()).append("\n");
            // A response without an error body gives only the message.
            if (con.getErrorStream() == null) {
                return append.toString();
            }
            BufferedReader br = new BufferedReader(new InputStreamReader(con.getErrorStream()));
            StringBuilder sb = new StringBuilder();
            try {
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                    sb.append('\n');
                }
                try {
                    br.close();
                } catch (Exception ignored) {
                    
                }
                return append
                        .append(sb.toString())
                        .toString();
            } finally {
                try {
                    br.close();
                } catch (Exception ignored) {
                    
                }
            }
        } catch (IOException e) {
            // Any I/O failure, including a status that cannot be read, returns only the exception
            // message.
            Logger.log("get error failed ", e);
            return e.getMessage();
        }
    }


    @Override
    public final void close() {
        connection.disconnect();
    }
}
