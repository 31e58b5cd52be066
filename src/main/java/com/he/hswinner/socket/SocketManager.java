/*
 * Singleton client that encodes requests as binary frames and passes them to the bound
 * SocketService. Each frame holds the request code as an int in bytes 0–3, the body length (frame
 * length minus 6) in bytes 4–5 and the body from byte 6. Except for avatar chunks, every frame
 * goes through sendRequest, which sends at once when bound and otherwise starts a bind and parks
 * the request for SocketServiceConnection. queryTrend and queryKLine block their caller until a
 * callback fills results. setContext has to come before any bind, start or unbind.
 */
package com.he.hswinner.socket;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Base64;
import android.util.Log;

import com.he.hswinner.model.AppConfig;
import com.he.hswinner.model.Ticket;
import com.he.hswinner.until.ByteUtil;
import com.he.hswinner.until.ProductCodes;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class SocketManager {
	/**
	 * Set by setSessionId and cleared by disconnect; placeOrder, submitFeedback and requestCancel
	 * send nothing while it is null.
	 */
	private volatile String sessionId;
	/**
	 * 0 means no user: the chunk, price-range, trade-record, quote, order, assets and statement
	 * senders send nothing while it is 0.
	 */
	private volatile int userId;
	/**
	 * True from setSessionId until disconnect; the reconnect paths in SocketHandler and
	 * SocketWriteThread resend login only while it is true.
	 */
	private volatile boolean loggedIn;
	private ServiceConnection connection = new SocketServiceConnection(this);
	/**
	 * Null until SocketServiceConnection sets it and again after disconnect; sendRequest either
	 * sends or binds depending on it.
	 */
	SocketService service;
	List results;
	private ResponseCallback callback = null;
	private static SocketManager instance;
	ByteUtil codec = new ByteUtil();
	/**
	 * True from the first unbound request until onServiceConnected; meanwhile later requests are
	 * neither sent nor kept, and sendRequest returns false for them.
	 */
	boolean connecting;
	private Context context;
	/**
	 * The request held while binding; onServiceConnected sends it.
	 */
	PendingRequest pendingRequest;
	private byte[] avatarData;

	/**
	 * Created on the first call; all callers share this one manager and its state.
	 */
	public static SocketManager getInstance() {
		if (instance == null) {
			instance = new SocketManager();
		}
		return instance;
	}

	/**
	 * Builds one 7941-byte chunk frame: user id at 6–9, chunk text in a 7928-byte field at
	 * 10–7937, its length as a short at 7938 and the start flag at 7940, giving a body length of
	 * 7935. The end flag goes only to queueRequest. This path never binds, so nothing is sent
	 * unless the service is already bound.
	 */
	private void sendChunk(String url, short length, boolean start,
			boolean end, ResponseCallback callback) {
		if (userId != 0) {
			if (service != null) {
				byte[] buffer = new byte[7941];
				int offset;
				offset = 6;
				codec.writeInt(buffer, offset, offset += 4, userId);
				codec.writeString(buffer, offset, offset += 7928, url);
				codec.writeShort(buffer, offset, offset += 2, length);
				codec.writeBoolean(buffer, offset, start);
				offset += 1;
				codec.writeInt(buffer, 0, 4, SocketService.UPLOAD_AVATAR);
				byte[] data = codec.writeShort(buffer, 4, 6,
						(short) (offset - 6));
				service.queueRequest(SocketService.UPLOAD_AVATAR, data, start, end, callback);
			}
		}
	}

	private boolean sendPacket(int code, byte[] data, ResponseCallback callback) {
		return sendRequest(code, data, callback, "", 0);
	}

	private boolean sendPacketWithTag(int code, byte[] data,
			ResponseCallback callback, String tag) {
		return sendRequest(code, data, callback, tag, 0);
	}

	/**
	 * Returns true when the service accepted the request or a bind was just started, and false
	 * while a bind is already under way.
	 */
	private boolean sendRequest(int code, byte[] data,
			ResponseCallback callback, String tag, int count) {
		PendingRequest tmprequest = new PendingRequest(code, data, callback,
				tag, count);
		boolean shouldBind = true;
		boolean success = false;
		if (service == null) {
			// The first request while unbound is kept and sent once the service connects
			if (!connecting) {
				shouldBind = true;
				connecting = true;
				pendingRequest = tmprequest;
				Log.e("mService=null", "bindService");
			} else {
				shouldBind = false;
			}
		} else {
			shouldBind = false;
			success = service.sendRequest(tmprequest);
		}
		if (shouldBind) {
			bindSocketService();
			success = true;
		}
		return success;
	}

	/**
	 * 39-byte frame: market at 6–7, code in 8–18 and time text in 19–38, giving a body length of
	 * 33. If sending fails, the wait is skipped and the empty list is returned.
	 */
	public List queryTrend(short market, String code, String t) {
		byte[] buffer = new byte[39];
		codec.writeShort(buffer, 6, 8, market);
		codec.writeString(buffer, 8, 19, code);
		codec.writeString(buffer, 19, 39, t);
		codec.writeInt(buffer, 0, 4, SocketService.REQUEST_REALTIME);
		codec.writeShort(buffer, 4, 6, (short) (buffer.length - 6));
		final Thread thread = Thread.currentThread();
		results = new ArrayList();
		// Blocks until the callback has filled the results and marked itself answered; the reply
		// can come before the wait starts.
		TrendCallback callback = new TrendCallback(this, code, thread);
		if (sendPacket(SocketService.REQUEST_REALTIME, buffer, callback)) {
			synchronized (thread) {
				try {
					while (!callback.answered)
						thread.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return results;
	}

	/**
	 * The frame is a fixed 8192 bytes although the fields end at byte 45, so the body length sent
	 * is 8186. market is handed to HistoryCallback as its type, which selects how the remark is
	 * filled.
	 */
	public List queryKLine(short type, short market, String code, int frequency,
			String t) {
		byte[] buffer = new byte[8192];
		codec.writeShort(buffer, 6, 8, type);
		codec.writeShort(buffer, 8, 10, market);
		codec.writeString(buffer, 10, 21, code);
		codec.writeInt(buffer, 21, 25, frequency);
		codec.writeString(buffer, 25, 45, t);
		codec.writeInt(buffer, 0, 4, SocketService.REQUEST_HISTORY);
		codec.writeShort(buffer, 4, 6, (short) (buffer.length - 6));
		final Thread thread = Thread.currentThread();
		results = new ArrayList();
		HistoryCallback callback = new HistoryCallback(this, code, market, thread);
		if (sendPacket(SocketService.REQUEST_HISTORY, buffer, callback)) {
			synchronized (thread) {
				try {
					while (!callback.answered)
						thread.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return results;
	}

	/**
	 * Code 51: user id, two doubles and an int end at offset 30, giving a body length of 24.
	 */
	public void sendPriceRange(double priceStep, double priceRange, int tk,
			ResponseCallback callback) {
		if (userId != 0) {
			byte buffer[] = new byte[30];
			int offset = 6;
			codec.writeInt(buffer, offset, offset += 4, userId);

			codec.writeDouble(buffer, offset, offset += 8, priceStep);
			codec.writeDouble(buffer, offset, offset += 8, priceRange);
			codec.writeInt(buffer, offset, offset += 4, tk);
			codec.writeInt(buffer, 0, 4, 51);
			sendPacket(51, codec.writeShort(buffer, 4, 6, (short) (offset - 6)),
					callback);
		}
	}

	public void notifyService(int offset) {
		if (service != null) {
			service.sendCode(offset);
		}
	}

	public void setContext(Context requestContext) {
		this.context = requestContext;
	}

	/**
	 * Six-byte header-only frame: code 69 with a zero body length.
	 */
	public void requestAccountInfo(ResponseCallback callback) {
		byte[] buffer = new byte[6];
		codec.writeInt(buffer, 0, 4, 69);
		sendPacket(69, codec.writeShortInclusive(buffer, 4, 5, (short) 0),
				callback);
	}

	/**
	 * setSessionId marks the manager logged in before the service starts.
	 */
	public void startWithSession(String session) {
		setSessionId(session);
		startSocketService();
	}

	/**
	 * Body of 69 bytes: user id, 10-byte remark, weight, month, time flag at 28, bonus, incentive,
	 * 33-byte note at 37, area id at 70 and the fast-print flag at 74; the note is also the tag.
	 */
	public void uploadTradeRecord(String remark, float weight, int month,
			boolean time, float bonus, float incentive, String note, int areaId,
			ResponseCallback callback) {
		if (userId != 0) {
			byte[] buffer = new byte[75];
			int offset = 6;
			codec.writeInt(buffer, offset, offset += 4, userId);
			codec.writeString(buffer, offset, offset += 10, remark);
			// writeFloat takes the value before the offset and cannot move the local offset, hence
			// the separate += 4.
			codec.writeFloat(buffer, weight, offset);
			offset += 4;
			codec.writeInt(buffer, offset, offset += 4, month);
			codec.writeBoolean(buffer, offset, time);
			offset += 1;
			codec.writeFloat(buffer, bonus, offset);
			offset += 4;
			codec.writeFloat(buffer, incentive, offset);
			offset += 4;
			codec.writeString(buffer, offset, offset += 33, note);
			codec.writeInt(buffer, offset, offset += 4, areaId);
			codec.writeBoolean(buffer, offset, AppConfig.useFastPrint);
			offset += 1;
			codec.writeInt(buffer, 0, 4, 67);
			sendPacketWithTag(67,
					codec.writeShort(buffer, 4, 6, (short) (offset - 6)),
					callback, note);
		}
	}

	/**
	 * User id, a 37-byte text field and an empty 255-byte field end at 302, giving a body length
	 * of 296.
	 */
	public void requestQuote(String text, ResponseCallback callback) {
		if (userId != 0) {
			byte[] buffer = new byte[302];
			int offset = 6;
			codec.writeInt(buffer, offset, offset += 4, userId);
			codec.writeString(buffer, offset, offset += 37, text);
			codec.writeString(buffer, offset, offset += 255, "");
			codec.writeInt(buffer, 0, 4, 40);
			sendPacket(40,
					codec.writeShort(buffer, 4, 6, (short) (offset - 6)),
					callback);
		}
	}

	/**
	 * Code 0 with a 1064-byte body: username, password and a constant string in 255-byte fields, a
	 * 37-byte optional field at 771, a 7-byte tag at 808, then the username again at 815.
	 */
	public void login(String username, String password,
			String extra, String tag, ResponseCallback callback) {
		byte[] buffer = new byte[1070];
		int offset = 6;
		codec.writeString(buffer, offset, offset += 255, username);
		codec.writeString(buffer, offset, offset += 255, password);
		codec.writeString(buffer, offset, offset += 255, "www.app-host.example");
		// The optional field is left zeroed when it is empty
		if (extra != null && !extra.equals("")) {
			codec.writeString(buffer, offset, offset + 37, extra);
		}
		// Advanced even when the field was skipped, so later fields keep their fixed positions.
		offset += 37;
		codec.writeString(buffer, offset, offset += 7, tag);
		codec.writeString(buffer, offset, offset += 255, username);
		codec.writeInt(buffer, 0, 4, 0);
		sendPacket(0,
				codec.writeShort(buffer, 4, 6, (short) (offset - 6)), callback);
	}

	/**
	 * Sent as CODE_ADDORDER without a user check. The 84-byte body holds nickname (33 bytes),
	 * address (10), birthday (20), a sex flag at 69, then type, weight, height, level and dPoint
	 * ending at 90. The nickname is the tag.
	 */
	public void uploadProfile(String address, boolean isMale, String birthday,
			int type, float weight, float height, float vipLevel,
			String nickname, int dPoint, ResponseCallback callback) {
		byte[] buffer = new byte[90];
		int offset = 6;
		codec.writeString(buffer, offset, offset += 33, nickname);
		codec.writeString(buffer, offset, offset += 10, address);
		codec.writeString(buffer, offset, offset += 20, birthday);
		codec.writeBoolean(buffer, offset, isMale);
		offset += 1;
		codec.writeInt(buffer, offset, offset += 4, type);
		codec.writeFloat(buffer, weight, offset);
		offset += 4;
		codec.writeFloat(buffer, height, offset);
		offset += 4;
		codec.writeFloat(buffer, vipLevel, offset);
		offset += 4;
		codec.writeInt(buffer, offset, offset += 4, dPoint);
		codec.writeInt(buffer, 0, 4, SocketService.CODE_ADDORDER);
		sendPacketWithTag(SocketService.CODE_ADDORDER,
				codec.writeShort(buffer, 4, 6, (short) (offset - 6)), callback,
				nickname);
	}

	public boolean requestByCode(int code, ResponseCallback callback) {
		byte buffer[] = new byte[6];
		codec.writeInt(buffer, 0, 4, code);
		return sendPacket(code,
				codec.writeShortInclusive(buffer, 4, 5, (short) 0), callback);
	}

	/**
	 * Needs a session and otherwise returns false without sending. The 41-byte body holds the
	 * ticket name (33 bytes), quantity at 39 and price at 43.
	 */
	public boolean placeOrder(Ticket ticket, float quantity, float price,
			ResponseCallback callback) {
		boolean result = false;
		if (sessionId != null) {
			byte buffer[] = new byte[47];
			int offset = 6;
			codec.writeString(buffer, offset, offset += 33, ticket.getName());
			codec.writeFloat(buffer, quantity, offset);
			offset += 4;
			codec.writeFloat(buffer, price, offset);
			offset += 4;
			codec.writeInt(buffer, 0, 4, SocketService.CODE_SETSTOP);
			result = sendPacket(SocketService.CODE_SETSTOP,
					codec.writeShort(buffer, 4, 6, (short) (offset - 6)),
					callback);
		}
		return result;
	}

	/**
	 * Sends only for a set user, a non-null ticket and isSaving() true, and returns false
	 * otherwise. The 84-byte body holds user id, product code (10 bytes), spec (20), price at 40,
	 * rate at 44, quantity at 48, tax flag at 52, name at 53 and status at 86. This is the only
	 * sender that passes a count.
	 */
	public boolean submitOrder(final Ticket info, final ResponseCallback callback) {
		boolean result = false;
		if (userId != 0 && info != null) {
			if (info.isSaving()) {
				byte buffer[] = new byte[90];
				int offset = 6;
				codec.writeInt(buffer, offset, offset += 4, userId);
				codec.writeString(buffer, offset, offset += 10,
						ProductCodes.toLegacyCode(info.getProductType()));
				codec.writeString(buffer, offset, offset += 20, info.getSpec());
				Log.e("下单时间", info.getSpec());
				codec.writeFloat(buffer, info.getPrice(), offset);
				offset += 4;
				float r = info.getRate();
				codec.writeFloat(buffer, r, offset);
				offset += 4;
				Log.e("发送平仓请求", r + "");
				codec.writeInt(buffer, offset, offset += 4, info.getQuantity());
				codec.writeBoolean(buffer, offset, info.isTaxed());
				offset += 1;
				codec.writeString(buffer, offset, offset += 33, info.getName());
				codec.writeInt(buffer, offset, offset += 4, info.getStatus());
				codec.writeInt(buffer, 0, 4, SocketService.CLOSE_DEAL);
				result = sendRequest(SocketService.CLOSE_DEAL,
						codec.writeShort(buffer, 4, 6, (short) (offset - 6)),
						callback, info.getName(), info.getCount());
			}
		}
		return result;
	}

	/**
	 * Sent as CODE_LOGIN: username and password in 255-byte fields, then the short 2 at 516,
	 * giving a body length of 512.
	 */
	public boolean register(String username, String password,
			ResponseCallback callback) {
		byte buffer[] = new byte[518];
		int offset = 6;
		codec.writeString(buffer, offset, offset += 255, username);
		codec.writeString(buffer, offset, offset += 255, password);
		codec.writeShort(buffer, offset, (short) 2);
		offset += 2;
		codec.writeInt(buffer, 0, 4, SocketService.CODE_LOGIN);
		return sendPacket(SocketService.CODE_LOGIN,
				codec.writeShort(buffer, 4, 6, (short) (offset - 6)), callback);
	}

	/**
	 * The binder arrives later through SocketServiceConnection.onServiceConnected, not in this
	 * call; BIND_AUTO_CREATE creates the service when it is not running.
	 */
	public void bindSocketService() {
		Intent serviceIntent = new Intent(context, SocketService.class);
		context.bindService(serviceIntent, connection,
				Context.BIND_AUTO_CREATE);
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void requestAssets(ResponseCallback callback) {
		if (userId != 0) {
			byte buffer[] = new byte[10];
			int offset = 6;
			codec.writeInt(buffer, offset, offset += 4, userId);
			codec.writeInt(buffer, 0, 4, SocketService.DOWNLOAD_AVATAR);
			sendPacket(SocketService.DOWNLOAD_AVATAR,
					codec.writeShort(buffer, 4, 6, (short) (offset - 6)),
					callback);
		}
	}

	/**
	 * Any call, even with null, marks the manager logged in; only disconnect clears that.
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
		loggedIn = true;
	}

	public void requestAnnouncement(String oil, ResponseCallback callback) {
		byte buffer[] = new byte[261];
		int offset = 6;
		codec.writeString(buffer, offset, offset += 255, oil);
		codec.writeInt(buffer, 0, 4, 41);
		sendPacket(41,
				codec.writeShort(buffer, 4, 6, (short) (offset - 6)), callback);
	}

	/**
	 * User id plus two 255-byte time strings, giving a body length of 514.
	 */
	public void requestStatement(String beginTime, String endTime,
			ResponseCallback callback) {
		if (userId != 0) {
			byte buffer[] = new byte[520];
			int offset = 6;
			codec.writeInt(buffer, offset, offset += 4, userId);
			codec.writeString(buffer, offset, offset += 255, beginTime);
			codec.writeString(buffer, offset, offset += 255, endTime);
			codec.writeInt(buffer, 0, 4, 42);
			sendPacket(42,
					codec.writeShort(buffer, 4, 6, (short) (offset - 6)),
					callback);
		}
	}

	public void startSocketService() {
		Intent startIntent = new Intent(context, SocketService.class);
		context.startService(startIntent);
	}

	/**
	 * Code 79 with a 33-byte phone field and a body of 33; on timeout, SocketHandler gives this
	 * code the reconnect path and the 15 s deadline.
	 */
	public boolean requestVerify(String mobilePhone, ResponseCallback callback) {
		byte buffer[] = new byte[39];
		int offset = 6;
		codec.writeString(buffer, offset, offset += 33, mobilePhone);
		codec.writeInt(buffer, 0, 4, 79);
		return sendPacketWithTag(79,
				codec.writeShort(buffer, 4, 6, (short) (offset - 6)), callback,
				mobilePhone);
	}

	/**
	 * The service is reset and unbound only when bound; during a bind in progress, connecting and
	 * pendingRequest keep their values.
	 */
	public void disconnect() {
		sessionId = null;
		userId = 0;
		loggedIn = false;
		callback = null;
		if (service != null) {
			service.reset();
			context.unbindService(connection);
			connecting = false;
			service = null;
		}
	}

	public void requestSettings(String mobilePhone, ResponseCallback callback) {
		byte buffer[] = new byte[327];
		int offset = 6;
		codec.writeString(buffer, offset, offset += 321, mobilePhone);
		codec.writeInt(buffer, 0, 4, 45);
		sendPacket(45,
				codec.writeShort(buffer, 4, 6, (short) (offset - 6)), callback);
	}

	public String getSessionId() {
		return sessionId;
	}

	/**
	 * Feedback (code 38, answered with a bool): 6 + 4 user id + 1024 text = 1034 bytes, body 1028.
	 */
	public void sendFeedback(String content, ResponseCallback callback) {
		byte buffer[] = new byte[1034];
		int offset = 6;
		// Written without the zero check that the other user-id senders make.
		codec.writeInt(buffer, offset, offset += 4, userId);
		codec.writeString(buffer, offset, offset += 1024, content);
		codec.writeInt(buffer, 0, 4, 38);
		sendPacket(38,
				codec.writeShort(buffer, 4, 6, (short) (offset - 6)), callback);
	}

	/**
	 * Needs a session; the session id fills the 255-byte field, followed by 32 bytes of feedback,
	 * giving a body length of 287.
	 */
	public void submitFeedback(String feedback, ResponseCallback callback) {
		if (sessionId != null) {
			byte buffer[] = new byte[293];
			int offset = 6;
			codec.writeString(buffer, offset, offset += 255, sessionId);
			codec.writeString(buffer, offset, offset += 32, feedback);
			codec.writeInt(buffer, 0, 4, 46);
			sendPacket(46,
					codec.writeShort(buffer, 4, 6, (short) (offset - 6)),
					callback);
		}
	}

	/**
	 * Needs a session: a 32-byte order id and a true flag at 38, giving a body length of 33.
	 */
	public void requestCancel(String orderId, ResponseCallback callback) {
		if (sessionId != null) {
			byte buffer[] = new byte[39];
			int offset = 6;
			codec.writeString(buffer, offset, offset += 32, orderId);
			codec.writeBoolean(buffer, offset, true);
			offset += 1;
			codec.writeInt(buffer, 0, 4, 47);
			sendPacket(47,
					codec.writeShort(buffer, 4, 6, (short) (offset - 6)),
					callback);
		}
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	/**
	 * Does nothing when the file does not exist; any exception while reading or sending is only
	 * printed, so in that case the callback is never called.
	 */
	public void uploadAvatar(String fileName, final ResponseCallback callback) {
		File file = new File(fileName);
		boolean exists = file.exists();
		try {
			if (exists) {
				FileInputStream fis = new FileInputStream(file);
				byte[] buffer = new byte[fis.available()];
				Log.e("读到" + fis.read(buffer), "长度" + buffer.length);
				fis.close();
				avatarData = buffer;
				String fileData = Base64
						.encodeToString(buffer, Base64.DEFAULT);
				byte[] bytes = fileData.getBytes();
				// Equals the text field size in sendChunk's frame.
				short chunkSize = 7928;
				int totalChunks;
				// Rounded-up chunk count: 20000 Base64 bytes give chunks of 7928, 7928 and 4144,
				// three in all.
				if (bytes.length % chunkSize == 0) {
					totalChunks = bytes.length / chunkSize;
				} else {
					totalChunks = bytes.length / chunkSize + 1;
				}
				String content;
				int offset = 0;
				short size;
				boolean start, end;
				// Only the last chunk carries the callback
				ResponseCallback mCallback = new ImageUploadCallback(this,
						callback, avatarData);
				for (int i = 0; i < totalChunks; i++) {
					size = chunkSize;
					if (i == totalChunks - 1) {
						if (bytes.length % chunkSize > 0) {
							size = (short) (bytes.length % chunkSize);
						}
					}
					content = new String(bytes, offset, size);
					start = i == 0;
					end = i == totalChunks - 1;
					offset += chunkSize;
					Log.e("SocketManager", "发送头像数据包第" + i + "包");
					sendChunk(content, size, start, end,
							i == totalChunks - 1 ? mCallback : null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
