/*
 * Runs one trade-server connection on a worker thread. login or restart stores the state and
 * starts a thread whose run calls the inherited connect and then checkSession. sendPacket encodes
 * and compresses each request and wraps it in an auth header. readPacket reverses those steps
 * according to the header flags and passes each body to the TradeSession. A 120-second timeout is
 * re-armed on every packet received; if it fires, TimeoutTask calls onAllServersFailed, which
 * shuts the link down and sends relay codes. The connected flag is written by the connection
 * callbacks and read through synchronized accessors.
 */
package com.brilaria.cache;

import android.util.Log;

import com.obtavia.trade.BaseTradePanel;
import com.net.BaseConnection;
import com.solsavan.protocol.StockAuthHeader;
import com.solsavan.protocol.StockStruct;
import com.util.DataUtils;
import com.util.TradeSettings;
import com.view.ActivityRelay;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Timer;

public final class ConnectManager extends BaseConnection implements Runnable {
    /**
     * Kept from login so that checkSession and sendPacket can log in again without the caller
     * passing credentials back.
     */
    private String account = "";
    HeartbeatTask heartbeatTask;
    Timer heartbeatTimer;
    /**
     * Parallel to ports and indexed by the inherited serverIndex. run passes both arrays to
     * connect and onDisconnect indexes them, so setServers must run before login or restart.
     */
    private String[] hosts;
    /**
     * Incremented by onConnectAgain and reset to 0 by login and restart; onDisconnect compares it
     * with 30.
     */
    private int retryCount = 0;
    TradeSession session;
    /**
     * Set by restart and cleared by login.
     */
    public boolean restarted = false;
    /**
     * A fresh Timer is created each time because a cancelled java.util.Timer cannot schedule tasks
     * again.
     */
    private Timer timeoutTimer;
    private Thread worker;
    private String[] ports;
    private String password = "";
    private boolean forceReconnect = false;
    /**
     * Written by the base-class callbacks and read by checkSession on the worker thread, so it is
     * only accessed through synchronized methods.
     */
    private boolean connected = false;

    public ConnectManager(TradeSession tradeSession) {
        this.session = tradeSession;
    }

    private synchronized void setConnected(boolean connected) {
        this.connected = connected;
    }

    // Logs in again when there is no session or it is older than three minutes; otherwise requests trade data.
    private void checkSession() {
        String loginId = TradeSession.getLoginInfo().getLoginId();
        boolean loginNotSent = true;
        long elapsedTime = this.session.getElapsedTime();
        // A login goes out only while connected, and only if the session is at least 180000 ms
        // old, or the login id is "" or "0" and the login info reports not logged in. Example: id
        // "0", elapsed 5000, not logged in, connected: the first group is true through the id, the
        // second through not logged in, so a login is sent.
        if (("".equals(loginId) || "0".equals(loginId) || elapsedTime >= 180000) && isConnected() && (!TradeSession.getLoginInfo().isLoggedIn() || elapsedTime >= 180000)) {
            this.session.login(this.account, this.password);
            loginNotSent = false;
            Log.d("JTradeConnect", "onRequest201()");
        }
        // Runs only when no login was sent above. With no connection neither request goes out, but
        // the watchdog is still started.
        if (loginNotSent && isConnected()) {
            BaseTradePanel.setMode(20400);
            this.session.requestTradeData(null);
            Log.d("JTradeConnect", "onRequest204()");
        }
        this.session.startWatchdog();
    }

    private synchronized boolean isConnected() {
        return this.connected;
    }

    /**
     * Replaces any pending timeout with a new 120000 ms one. run arms it before connecting and
     * readPacket re-arms it on every packet, so the failure path is taken only after two minutes
     * with no packet.
     */
    private synchronized void resetTimeout() {
        if (this.timeoutTimer != null) {
            this.timeoutTimer.cancel();
            this.timeoutTimer = null;
        }
        this.timeoutTimer = new Timer();
        this.timeoutTimer.schedule(new TimeoutTask(this), 120000);
    }

    private synchronized void cancelTimeout() {
        if (this.timeoutTimer != null) {
            this.timeoutTimer.cancel();
            this.timeoutTimer = null;
        }
    }

    @Override
    public final void onAllServersFailed() {
        cancelTimeout();
        System.out.println("所有交易服务器都没连上处理：");
        ActivityRelay.sendCode(87);
        TradeSettings.verbose = false;
        TradeSettings.autoLogin = false;
        stopHeartbeat();
        close();
        ActivityRelay.sendCode(64);
        if (!this.session.reconnecting) {
            this.session.reconnecting = true;
            ActivityRelay.sendCode(34848);
        }
    }

    @Override
    public final void onMessage(String message, int code) {
        ActivityRelay.sendText(message, code);
    }

    /**
     * Clears closed and the retry count before starting a new worker thread that executes run.
     */
    public final void login(String account, String password) {
        this.retryCount = 0;
        this.restarted = false;
        this.closed = false;
        this.account = account;
        this.password = password;
        this.worker = new Thread(this);
        this.worker.start();
    }

    public final void sendPacket(byte[] data, short requestType) {
        // Any request other than login (201) after the session timeout triggers a new login instead.
        if (requestType != 201 && this.session.getElapsedTime() >= 240000) {
            this.session.login(this.account, this.password);
            Log.e("JTradeConnect", new StringBuilder("已经过了超时时间却请求其他数据[").append(requestType).append("]").toString());
            return;
        }
        // The plain length is taken before encoding so the header can carry both sizes; the
        // receiving side passes unzippedLength to decompressBytes.
        int length = data.length;
        // Encodes first, then compresses. readPacket undoes this in reverse order: it
        // decompresses, then decodes.
        data = DataUtils.compressBytes(DataUtils.encodeTradeBytes(data));
        StockStruct stockStruct = new StockStruct();
        stockStruct.authHead = new StockAuthHeader();
        stockStruct.data = data;
        stockStruct.authHead.dataLength = data.length;
        stockStruct.authHead.unzippedLength = length;
        stockStruct.authHead.requestType = requestType;
        // These flags match the cases readPacket handles: encryptFlag 3 selects decoding and
        // compressFlag 1 selects decompression.
        stockStruct.authHead.encryptFlag = 3;
        stockStruct.authHead.compressFlag = 1;
        stockStruct.authHead.packetId = TradeSession.getLoginInfo().nextSequence();
        String sessionId = TradeSession.getLoginInfo().getSessionId();
        // A blank session id is sent as 0. A non-blank id must be numeric, or parseInt throws
        // NumberFormatException to the caller.
        stockStruct.authHead.sessionId = "".equals(sessionId.trim()) ? 0 : Integer.parseInt(sessionId);
        write(stockStruct);
    }

    @Override
    public final boolean readPacket(DataInputStream dataInputStream) {
        boolean more = false;
        // The timeout is re-armed at the start of every packet, before the header is read.
        cancelTimeout();
        resetTimeout();
        StockAuthHeader stockAuthHeader = new StockAuthHeader();
        try {
            stockAuthHeader.readFrom(dataInputStream);
            int dataLength = stockAuthHeader.dataLength;
            // Counted as soon as the header is read, even if the body read fails afterwards.
            this.receivedPackets++;
            byte[] body = readBody(dataInputStream, dataLength);
            // Decompression comes before decoding, the reverse of sendPacket. Flag values without
            // a case leave the body as it was read.
            switch (stockAuthHeader.compressFlag) {
                case 1:
                    body = DataUtils.decompressBytes(body, stockAuthHeader.unzippedLength);
                    break;
                default:
                    break;
            }
            switch (stockAuthHeader.encryptFlag) {
                case 1:
                case 3:
                    body = DataUtils.decodeTradeBytes(body);
                    break;
                default:
                    break;
            }
            // Records the length on the wire, not the decompressed size.
            this.lastDataLength = dataLength;
            this.session.onMessage(stockAuthHeader.requestType, body);
        } catch (IOException e) {
            // On either error the timeout is cancelled, so no TimeoutTask fires for this link, and
            // false is returned.
            System.out.println("交易解析IO错误：" + e.toString());
            cancelTimeout();
            return more;
        } catch (Exception e2) {
            System.out.println("交易解析其他错误：" + e2.toString());
            cancelTimeout();
            return more;
        }
        // If close has set closed, by the time the message is handled, false is returned.
        if (!this.closed) {
            more = true;
        }
        return more;
    }

    /**
     * Reads exactly length bytes through a buffer of at most 8192 bytes, so a large length does
     * not allocate its full size up front. A read of 0 simply loops. Example: length 20000 asks
     * for 8192, 8192 and then 3616 bytes when each read fills the buffer; length 0 returns an
     * empty array without reading.
     */
    private static byte[] readBody(DataInputStream dataInputStream, int length) throws IOException {
        // A negative length from a bad header becomes an IOException before any buffer is sized
        // from it, so readPacket's IO branch handles it.
        if (length < 0) {
            throw new IOException("invalid data length: " + length);
        }
        int chunk = Math.min(length, 8192);
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk);
        byte[] buf = new byte[chunk];
        int total = 0;
        while (total < length) {
            int read = dataInputStream.read(buf, 0, Math.min(buf.length, length - total));
            // An early end of stream is an error, so a cut-off body is never handed on as a message.
            if (read == -1) {
                throw new EOFException("body ended after " + total + " of " + length + " bytes");
            } else if (read > 0) {
                out.write(buf, 0, read);
                total += read;
            }
        }
        return out.toByteArray();
    }

    /**
     * Replaces the server list with a single host and port and points the inherited serverIndex at
     * that entry.
     */
    public final void setServers(String host, String port) {
        this.serverIndex = 0;
        this.hosts = new String[]{host};
        this.ports = new String[]{port};
    }

    @Override
    public final String[] getServerList() {
        return null;
    }

    @Override
    public final void onRetry() {
        Log.d("JTradeConnect", "onAgain()");
        checkSession();
    }

    @Override
    public final void close() {
        this.closed = true;
        cancelTimeout();
        stopHeartbeat();
        if (this.socketConnection != null) {
            this.socketConnection.stop();
            this.socketConnection.destroy();
            this.socketConnection = null;
            Log.d("JTradeConnect", "closeConnect()");
        }
    }

    @Override
    public final void onConnecting() {
        Log.d("JTradeConnect", "onConnecting()");
        this.session.disconnect();
        ActivityRelay.sendCode(100000);
    }

    @Override
    public final void onConnected() {
        Log.d("JTradeConnect", "onConnected()");
        setConnected(true);
    }

    @Override
    public final void onConnectFailed() {
        Log.d("JTradeConnect", "onConnectFailed()");
        ActivityRelay.sendCode(100001);
        setConnected(false);
    }

    @Override
    public final void onDisconnect() {
        Log.d("JTradeConnect", "onDisconnect()");
        this.session.disconnect();
        setConnected(false);
        // Gives up after 30 retries against the configured server.
        if (TradeSettings.tradeHost.equals(this.hosts[this.serverIndex]) && TradeSettings.tradeHostPort.equals(this.ports[this.serverIndex]) && this.retryCount >= 30) {
            close();
            ActivityRelay.sendCode(64);
        }
    }

    @Override
    public final void onConnectAgain() {
        // The counter goes up before logging. It feeds the 30-retry limit in onDisconnect, and a
        // 250 ms pause follows each attempt.
        Log.d("JTradeConnect", "onConnectAgain() " + ++this.retryCount);
        setConnected(false);
        try {
            Thread.sleep(250);
        } catch (InterruptedException e) {
        }
    }

    @Override
    public final void onStopConnecting() {
        Log.d("JTradeConnect", "onStopConnecting()");
        ActivityRelay.sendText("由于网络原因，交易服务器连接不上，请设置网络。", 100002);
        setConnected(false);
    }

    public final void restart() {
        ActivityRelay.sendCode(86);
        // Unlike login, this sets restarted and forceReconnect. retryCount returns to 0 so the
        // 30-retry limit starts over.
        this.retryCount = 0;
        this.restarted = true;
        this.forceReconnect = true;
        this.closed = false;
        this.worker = new Thread(this);
        this.worker.start();
    }

    /**
     * Does nothing when no heartbeat timer is set, so close and onAllServersFailed can call it
     * unconditionally.
     */
    public final void stopHeartbeat() {
        if (this.heartbeatTimer != null) {
            this.heartbeatTimer.cancel();
            this.heartbeatTimer = null;
            this.heartbeatTask = null;
        }
    }

    @Override
    public final void run() {
        TradeSettings.lastConnection = 2;
        resetTimeout();
        connect(this.hosts, this.ports, this.serverIndex, false, false);
        checkSession();
    }
}
