package app.core;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Checks off the main thread whether a TCP connection to the configured address opens, and hands
 * the answer to the callback on the main thread. The address is the system properties
 * connectivity.host and connectivity.port, by default where the storage stand-in is served.
 */
public class ConnectivityCheck {

    public interface Callback {
        void onResult(boolean connected);
    }

    public ConnectivityCheck(Callback callback) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        String host = System.getProperty("connectivity.host", "localhost");
        int port = Integer.getInteger("connectivity.port", 9199);
        new Thread(() -> {
            boolean connected;
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(host, port), 1500);
                connected = true;
            } catch (IOException e) {
                connected = false;
            }
            boolean result = connected;
            mainThread.post(() -> callback.onResult(result));
        }).start();
    }
}
