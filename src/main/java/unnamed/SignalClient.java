/*
 * Runs the signalling exchange for an RTC session over a WebSocketClient2, acting as that socket's
 * listener. connect opens the socket; onConnected then sends a join message, and onMessage hands
 * offers and ICE candidates addressed to this client to the SignalCallback, whose side replies
 * through sendAnswer and sendIceCandidate. Every outgoing message carries a uid built from the app
 * id and three session ids, and incoming messages with another uid are dropped. The socket field
 * is the shared state: sends are skipped while it is null, and it is cleared on close, failure or
 * disconnect so that connect can open a new one.
 */
package unnamed;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

import com.draletro.core.datareport.appreport.ReportCode;

/**
 * rtc信令处理类
 */
public class SignalClient implements WebSocketClient2.WebSocketListener {

    private static final String TAG = "VRTCSignalClient";

    /**
     * Non-null only from connect until the next onClosed, onFailure or disconnect; every send
     * checks it first, so sending while it is null silently does nothing.
     */
    private WebSocketClient2 socket;
    private SignalCallback signalCallback;

    public SignalClient(SignalCallback signalCallback) {
        this.signalCallback = signalCallback;
    }

    /**
     * Turns the checked JSONException from put into an unchecked RuntimeException so message
     * building needs no try blocks.
     */
    private static void safePut(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Joins the app id and the a, v and c session ids with underscores; for example app id "app"
     * with session ids 1, 2 and 3 gives "app_1_2_3". It is rebuilt on each call, so it follows the
     * current session info.
     */
    private String buildLocalUid() {
        return AppConfig.getInstance().getConfig().appId + "_" + AppConfig.getInstance().getSessionInfo().getASessionId() + "_" + AppConfig.getInstance().getSessionInfo().getVSessionId() + "_" + AppConfig.getInstance().getSessionInfo().getCSessionId();
    }

    @Override
    public void onConnected() {
        Logger2.info(TAG, "RTCWebSocket connected");
        AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_RTC_WSS_CONNECT_SUCCESS, "RTC wss onConnected..");

        JSONObject joinJSON = new JSONObject();
        safePut(joinJSON, "uid", buildLocalUid());
        // The join field carries the serialized empty object "{}" as a string, not as a nested
        // object.
        safePut(joinJSON, "join", new JSONObject().toString());
        safePut(joinJSON, "aSessionId", AppConfig.getInstance().getSessionInfo().getASessionId());
        safePut(joinJSON, "vSessionId", AppConfig.getInstance().getSessionInfo().getVSessionId());
        safePut(joinJSON, "cSessionId", AppConfig.getInstance().getSessionInfo().getCSessionId());
        safePut(joinJSON, "token", "");
        safePut(joinJSON, "disableEncryption", BuildUtils.isEncryptionDisabled());
        Logger2.debug(TAG, "join： " + joinJSON.toString());

        if (null != socket) {
            socket.send(joinJSON.toString());
        }
    }

    @Override
    public void onMessage(String s) {
        Logger2.info(TAG, "VRTCSignalClient onMessage: " + s);

        if (null == socket) {
            Logger2.info(TAG, "VRTCSignalClient onMessage, RTC WSS may be disconnected. this is invalid");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(s);
            String uid = jsonObject.optString("uid");
            // Only messages whose uid equals the local uid, ignoring case, go on; a different or
            // missing uid drops the message.
            if (!buildLocalUid().equalsIgnoreCase(uid)) {
                return;
            }

            // Only one kind is handled per message, checked in the order offer, candidate, event;
            // a message holding both offer and candidate is treated as an offer.
            if (jsonObject.has("offer")) {
                JSONObject offerJson = jsonObject.optJSONObject("offer");
                String peer = jsonObject.optString("peer");
                String type = offerJson.optString("type");
                // getString throws JSONException when sdp is missing; the catch below logs it, so
                // no callback fires for that offer.
                String description = offerJson.getString("sdp");
                AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_RTC_WSS_SDP_EXCHANGE, "PeerConnection receive offer SDP");
                signalCallback.onRemoteOffer(peer, description, type);
            } else if (jsonObject.has("candidate")) {
                JSONObject iceCandidate = jsonObject.optJSONObject("candidate");
                String peer = jsonObject.optString("peer");
                String id = iceCandidate.optString("sdpMid");
                String candidate = iceCandidate.optString("candidate");
                // optInt falls back to 0 when sdpMLineIndex is absent or not numeric.
                int label = iceCandidate.optInt("sdpMLineIndex");
                AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_RTC_WSS_SDP_EXCHANGE, "PeerConnection receive IceCandidate");
                signalCallback.onRemoteIceCandidate(peer, id, label, candidate);
            } else if (jsonObject.has("event")) {
                // Event messages are only logged and trigger no callback.
                Logger2.debug(TAG, "onMessage Event： " + jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClosed() {
        Logger2.info(TAG, "onClose..");
        // The callback runs before the field is cleared, so during it socket still refers to the
        // closed socket.
        signalCallback.onSignalClosed();
        socket = null;
    }

    @Override
    public void onFailure(String message) {
        AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_RTC_WSS_CONNECT_FAIL, "RTC wss connect fail, errorMsg: " + message);
        // The failure text goes only into the report; the callback receives an empty message.
        signalCallback.onError("");
        socket = null;
    }

    /**
     * Sends an object of the form {candidate:{sdpMLineIndex, sdpMid, candidate}, uid, peer,
     * token}, the same shape onMessage reads for incoming candidates.
     */
    public void sendIceCandidate(String peer, String id, int label, String candidate) {
        JSONObject candidateObject = new JSONObject();
        safePut(candidateObject, "sdpMLineIndex", label);
        safePut(candidateObject, "sdpMid", id);
        safePut(candidateObject, "candidate", candidate);

        JSONObject candidateWrapper = new JSONObject();
        safePut(candidateWrapper, "candidate", candidateObject);
        safePut(candidateWrapper, "uid", buildLocalUid());
        safePut(candidateWrapper, "peer", peer);
        safePut(candidateWrapper, "token", "");

        String requestData = candidateWrapper.toString();
        Logger2.debug(TAG, "sendLocalIceCandidate: " + requestData);
        if (null != socket) {
            socket.send(requestData);
        }
    }

    /**
     * Sends an object of the form {answer:{sdp, type}, uid, peer, token}, the counterpart of the
     * offer shape parsed in onMessage.
     */
    public void sendAnswer(String peer, String sdp, String type) {
        JSONObject object = new JSONObject();
        JSONObject answerSdp = new JSONObject();
        safePut(answerSdp, "sdp", sdp);
        safePut(answerSdp, "type", type);
        safePut(object, "answer", answerSdp);
        safePut(object, "uid", buildLocalUid());
        safePut(object, "peer", peer);
        safePut(object, "token", "");

        final String requestData = object.toString();
        Logger2.debug(TAG, "sendAnswerSdp: " + requestData);
        if (null != socket) {
            socket.send(requestData);
        }
    }

    /**
     * The start report is posted before the null check, so it is sent even for a null url; a call
     * while a socket already exists creates nothing new.
     */
    public void connect(URI url) {
        Logger2.info(TAG, "webrtc wss start connect, url->" + url);
        AppReportManager.getInstance().postReportWithMessage(ReportCode.CODE_RTC_WSS_CONNECT_START, "URL-> " + url);
        if (null != url) {
            if (null == socket) {
                socket = new WebSocketClient2(url);
                socket.setListener(this);
                socket.connect();
            }
        } else {
            signalCallback.onError("url is null");
        }
    }

    /**
     * Clears the listener before closing, then drops the socket; unlike onClosed and onFailure,
     * this path does not notify signalCallback.
     */
    public void disconnect() {
        Logger2.info(TAG, "disconnectFromRoom");
        if (null != socket) {
            socket.setListener(null);
            socket.close();
            socket = null;
        }
    }
}
