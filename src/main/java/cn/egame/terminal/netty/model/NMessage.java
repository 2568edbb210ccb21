/*
 * Models a JSON message with a top-level code, type and client_id and a nested content object, and
 * converts it both ways. parse lets Gson fill the fields. It then URL-decodes the ext string as
 * UTF-8, parses the result into extMsg, and URL-decodes that object's comment once more. toStr
 * writes only event, room_id, role, status, timestamp and sign from content, so ext, extMsg and
 * token do not survive a round trip.
 */
package cn.egame.terminal.netty.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class NMessage implements Serializable {

	public int code;
	public int type;

	@SerializedName("client_id")
	public int clientId;

	@SerializedName("content")
	public NContentMsg data;

	public static class NContentMsg implements Serializable {

		public int event;
		/**
		 * Holds encoded JSON text rather than an object, and only parse reads it.
		 */
		@SerializedName("ext")
		private String ext;

		/* URL-decoded and parsed from ext */
		public NExtMsg extMsg;

		@SerializedName("room_id")
		public String roomId;
		public long timestamp;
		public String token;
		public String sign;

		public int status;

		public int role;

		public static class NExtMsg implements Serializable {
			public String id;
			public String name;
			public String comment;
			@SerializedName("email")
			public String email;
			@SerializedName("nickname")
			public String nickName;
			public int online;// 在线人数
			// 主播头像
			@SerializedName("head_url")
			public String headUrl;

		}

	}

	/**
	 * Only the ext step is inside the try. A failure there is printed and leaves extMsg null or
	 * comment still encoded. Malformed top-level JSON throws from Gson.
	 */
	public static NMessage parse(String jsonStr) {
		NMessage info = new Gson().fromJson(jsonStr, NMessage.class);
		if (info != null) {
			try {
				if (info.data != null && info.data.ext != null) {
					String strExt = URLDecoder.decode(info.data.ext, "UTF-8");
					info.data.extMsg = new Gson().fromJson(strExt,
							NContentMsg.NExtMsg.class);

					if (info.data.extMsg != null && info.data.extMsg.comment != null) {
						info.data.extMsg.comment = URLDecoder.decode(
								info.data.extMsg.comment, "utf-8");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return info;
	}

	/**
	 * Needs msg.data to be non-null, and returns null only on a JSONException.
	 */
	public static String toStr(NMessage msg) {
		try {
			JSONObject object = new JSONObject();
			object.put("code", msg.code);
			object.put("type", msg.type);
			object.put("client_id", msg.clientId);

			JSONObject content = new JSONObject();
			content.put("event", msg.data.event);
			content.put("room_id", msg.data.roomId);
			content.put("role", msg.data.role);
			content.put("status", msg.data.status);
			content.put("timestamp", msg.data.timestamp);
			content.put("sign", msg.data.sign);

			object.put("content", content);
			return object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
