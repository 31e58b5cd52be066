/*
 * Android service that keeps one TCP connection to a server on port 4100, sends binary request
 * packets and turns the replies into app state and callbacks. A request enters through
 * sendRequest, sendCode or queueRequest. Only one request at a time is held in currentRequest, and
 * later ones wait in waitingRequests. sendPacket writes the packet on a new thread and posts a
 * delayed handler message that is removed once a reply completes the request. handleResponse
 * dispatches each reply by code: it decodes fixed-width records into the order lists, appends to
 * imageBuffer, or calls finishRequest, which clears activeCallback and currentRequest before
 * notifying the caller.
 */
package com.he.hswinner.socket;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.he.hswinner.model.AppConfig;
import com.he.hswinner.model.Contact;
import com.he.hswinner.model.DrawOptions;
import com.he.hswinner.model.SeriesStyle;
import com.he.hswinner.model.Ticket;
import com.he.hswinner.until.ByteUtil;
import com.he.hswinner.until.MyApplication;
import com.he.hswinner.until.ProductCodes;
import com.he.hswinner.until.ProductSpecs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.Socket;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class SocketService extends Service {
	/**
	 * Static, so the host picked by the last connect attempt carries over; connect passes it
	 * through AppConfig.toggleDomain before each new socket.
	 */
	private static String serverHost = AppConfig.toggleServerDomain();
	private static final int SERVER_PORT = 4100;
	Socket socket;
	InputStream inputStream;
	/**
	 * connectTimeout delays message 121 posted in onCreate; delay starts at 2000 and is set to 50
	 * by every sendPacket call.
	 */
	long connectTimeout = 10000, delay = 2000;
	private SocketBinder binder;
	ByteUtil byteReader;
	/**
	 * readerStarted lets connect start the read thread only once; requestPending, set by
	 * queueRequest, makes sendRequest refuse every request until an upload group ends or fails.
	 */
	volatile boolean running, readerStarted, requestPending;
	/**
	 * positions is filled newest-first by parseOrders and pendingOrders in reply order; sendPacket
	 * clears each list before its request goes out.
	 */
	List<Ticket> positions, pendingOrders;
	/**
	 * closedOrders holds SeriesStyle rows; waitingRequests is a FIFO of PendingRequest drained
	 * from the head by sendNextWaiting.
	 */
	List closedOrders, waitingRequests;
	PendingRequest currentRequest;
	/**
	 * finishedCallback holds the callback while it runs, so activeCallback can be cleared first
	 * and a new request can be taken from inside the callback.
	 */
	ResponseCallback activeCallback = null, finishedCallback = null;
	/**
	 * Collects reply bytes for avatar download, realtime and history data; sendRequest replaces it
	 * with a fresh stream before each of those requests.
	 */
	ByteArrayOutputStream imageBuffer = null;
	/**
	 * Running sum of the per-order results from parseClosedOrders; set back to 0 when a
	 * closed-order request is sent.
	 */
	float profit = 0;
	/**
	 * pendingLoginBytes is saved when a login is sent and copied here only after a successful
	 * login reply, so reconnect never resends a login the server refused.
	 */
	byte[] loginBytes;
	private byte[] pendingLoginBytes;
	/**
	 * Count the slices of a multi-packet upload: queueRequest sets expectedPackets, and each true
	 * UPLOAD_AVATAR reply raises receivedPackets.
	 */
	private volatile int expectedPackets, receivedPackets;
	private volatile boolean multiPacket;
	MyApplication app;
	DecimalFormat priceFormat = new DecimalFormat("0.00");
	/**
	 * Request and reply codes: handleResponse switches on them, and sendPacket uses them to choose
	 * the delay of the pending message.
	 */
	final static int
	// 登录
	CODE_LOGIN = 1,
	// 上传头像
	UPLOAD_AVATAR = 48,
	// 下载头像
	DOWNLOAD_AVATAR = 49,
	// 平仓
	CLOSE_DEAL = 68,
	// 持仓单
	CODE_ORDERS = 71,
	// 平仓单
	CODE_CLOSED = 72,
	// 挂单
	CODE_ADDORDER = 73,
	// 挂单记录
	CODE_PENDINGORDER = 74,
	// 历史数据
	REQUEST_HISTORY = 75,
	// 实时数据
	REQUEST_REALTIME = 78,
	// 更改止盈止损
	CODE_SETSTOP = 82;

	/**
	 * Clears activeCallback and currentRequest only if they still belong to this request, so a
	 * late or duplicate reply leaves a newer request alone. The callback gets (success, 0, null),
	 * and every pending message 108 is removed. Nothing is taken from the wait queue here.
	 */
	void finishRequest(boolean success, PendingRequest request) {
		// A failed (timed-out) avatar slice ends the upload, so later requests are taken again.
		if (request.code == UPLOAD_AVATAR) {
			requestPending = false;
		}
		if (activeCallback != null && activeCallback == request.callback) {
			activeCallback = null;
		}
		if (currentRequest != null && currentRequest == request) {
			currentRequest = null;
		}
		if (request.callback != null) {
			request.callback.onResponse(success, 0, null);
			handler.removeMessages(108);
		}
	}

	/**
	 * Receives the delayed 108 messages from sendPacket, 121 from onCreate and CLOSE_DEAL from
	 * handleResponse.
	 */
	Handler handler = new SocketHandler(this);

	/**
	 * After closing the socket, a logged-in session resends the saved login bytes and returns, so
	 * the current request is left in place. Without a login the current request is failed through
	 * finishRequest.
	 */
	final void reconnect() {
		try {
			socket.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (this.loginBytes != null) {
			Log.e("主动断开socket", "重发登录请求");
			SocketWriteThread thread = new SocketWriteThread(this, loginBytes);
			thread.start();
			return;
		}
		if (this.currentRequest != null
				&& currentRequest.callback != null) {
			finishRequest(false, currentRequest);
		}
	}

	/**
	 * Returns the open socket if there is one. Otherwise it makes a new one, closes the old stream
	 * (a null stream throws and is caught), and starts the read thread only the first time. Any
	 * connect failure returns null.
	 */
	public Socket connect() {
		if (socket != null && !socket.isClosed()) {
			return socket;
		} else {
			try {
				serverHost = AppConfig.toggleDomain(serverHost);
				socket = new Socket(serverHost, SERVER_PORT);
				Log.e("新建Socket", "新建Socket");
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This inner connect() returns the socket just created, because it is open and not
				// closed.
				inputStream = connect().getInputStream();
				if (!readerStarted) {
					Log.e("getInputStreamThread", "新建接收线程");
					SocketReadThread thread = new SocketReadThread(this);
					thread.start();
					readerStarted = true;
				}
				return socket;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	}

	/**
	 * Builds a 6-byte packet: the code in bytes 0–3 and a short 0 in bytes 4–5. With no callback,
	 * sendRequest still takes it while another callback holds activeCallback.
	 */
	public void sendCode(int code) {
		byte[] request = new byte[6];
		byteReader.writeInt(request, 0, 4, code);
		byte[] requestResult = byteReader.writeShortInclusive(request, 4, 5,
				(short) 0);
		PendingRequest cache = new PendingRequest(code, requestResult, null);
		sendRequest(cache);
	}

	/**
	 * Starts a write thread, then posts message 108 with the code in arg1. The delay depends on
	 * the code: 5 s for positions and pending orders, 15 s for closed orders, 25 s for avatars and
	 * 10 s for market data. Clearing a list here makes its parser fill it only with the new reply.
	 */
	public void sendPacket(int code, byte[] data) {
		Log.e("socket", "准备开启线程发送请求包" + code);
		SocketWriteThread thread = new SocketWriteThread(this, data);
		thread.start();
		Message msg = handler.obtainMessage(108);
		msg.arg1 = code;
		if (code == CODE_ORDERS) {
			positions.clear();
			handler.sendMessageDelayed(msg, 5000); // 5秒
		} else if (code == CODE_CLOSED) {
			closedOrders.clear();
			profit = 0;
			handler.sendMessageDelayed(msg, 15000); // 15秒
		} else if (code == CODE_PENDINGORDER) {
			pendingOrders.clear();
			handler.sendMessageDelayed(msg, 5000); // 5秒
		} else if (code == DOWNLOAD_AVATAR || code == UPLOAD_AVATAR) {
			handler.sendMessageDelayed(msg, 25000);
		} else if (code == REQUEST_HISTORY || code == REQUEST_REALTIME) {
			handler.sendMessageDelayed(msg, 10000); // 10秒
		}  else {
			// For every other code, the message's what becomes the code itself and the packet is
			// attached, with a 3.6 s delay. removeMessages(108) therefore does not remove these
			// messages.
			msg.what = code;
			msg.obj = data;
			handler.sendMessageDelayed(msg, 3600);
		}
		delay = 50;
	}

	/**
	 * Most cases read a success flag from byte 0 and hand it to finishRequest. The order-list and
	 * market-data cases only store data and notify no one.
	 */
	public void handleResponse(int code, byte[] data, PendingRequest req) {
		switch (code) {
		case 0:// 注册
			boolean yes0 = byteReader.readBoolean(data, 0);
			Log.e("注册返回值", yes0+"");
			finishRequest(yes0, req);
			break;
		case CODE_LOGIN:// 登录
			handleLogin(data, req);
			break;
		case 38:// 提交反馈
			boolean yes4 = byteReader.readBoolean(data, 0);
			Log.e("提交反馈返回值", yes4+"");
			finishRequest(yes4, req);
			break;
		case 39:// 获取账户信息
			parseUserInfo(data);
			break;
		case 40:// 修改昵称
			boolean yes5 = byteReader.readBoolean(data, 0);
			Log.e("修改昵称返回值", yes5+"");
			finishRequest(yes5, req);
			break;
		case 42:// 修改密码
			boolean yes6 = byteReader.readBoolean(data, 0);
			Log.e("修改密码返回值", yes6+"");
			finishRequest(yes6, req);
			break;
		case 41:// 忘记密码
			boolean yes31 = byteReader.readBoolean(data, 0);
			Log.e("忘记密码返回值", yes31+"");
			finishRequest(yes31, req);
			break;
		case 45:// 获取验证码
			boolean yes42 = byteReader.readBoolean(data, 0);
			Log.e("获取验证码返回值", yes42+"");
			finishRequest(yes42, req);
			break;
		case 46:// 获取开始支付
			boolean yes7 = byteReader.readBoolean(data, 0);
			Log.e("获取开始支付返回值", yes7+"");
			finishRequest(yes7, req);
			break;
		case 47:// 获取支付结果
			boolean yes8 = byteReader.readBoolean(data, 0);
			Log.e("获取支付结果返回值", yes8+"");
			finishRequest(yes8, req);
			break;
		// Each true reply counts one slice. The upload completes only in multi-packet mode, with
		// an empty wait queue and matching counts. For example, a head slice plus two more gives
		// expectedPackets 3, and the third true reply then returns the bytes of imageBuffer. A
		// false reply drops the whole queue and fails activeCallback.
		case UPLOAD_AVATAR:// 上传头像
			boolean yes9 = byteReader.readBoolean(data, 0);
			Log.e("上传头像返回值", yes9+"");
			if (yes9) {
				receivedPackets++;
				if (multiPacket && waitingRequests.size() == 0
						&& receivedPackets == expectedPackets) {
					Log.e("上传头像", "上传头像成功");
					requestPending = false;
					if (activeCallback != null && activeCallback == req.callback) {
						activeCallback = null;
					}
					if (currentRequest != null && currentRequest == req) {
						currentRequest = null;
					}
					if (req.callback != null) {
						req.callback.onResponse(true, 0,
								imageBuffer.toByteArray());
						handler.removeMessages(108);
						try {
							imageBuffer.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			} else {
				requestPending = false;
				currentRequest = null;
				waitingRequests.clear();
				if (activeCallback != null) {
					finishedCallback = activeCallback;
					activeCallback = null;
					finishedCallback.onResponse(false, 0, null);
					handler.removeMessages(108);
				}
			}
			break;
		case 51:// 更新资金和胜率
			boolean yes10 = byteReader.readBoolean(data, 0);
			Log.e("更新资金和胜率返回值", yes10+"");
			finishRequest(yes10, req);
			break;
		// The last two bytes of each packet give how many leading bytes are payload. For example,
		// 1024 bytes ending in 1000 appends bytes 0–999 to imageBuffer. Packets shorter than 2
		// bytes, or with a length below 0 or above the packet size, are skipped.
		case DOWNLOAD_AVATAR:// 接收头像
			Log.e("接收到头像包长度", data.length+"");
			if (data.length < 2) {
				break;
			}
			short packetLength = byteReader.readShort(data, data.length - 2, data.length);
			if (packetLength < 0 || packetLength > data.length) {
				Log.e("头像包长度无效", packetLength + "");
				break;
			}
			imageBuffer.write(data, 0, packetLength);
			break;
		case 54:// 日期范围
			parseDateRange(data);
			break;
		// Reply layout: error int at 0–3, message text at 4–128, price float at 128. Success means
		// error 0, and the price is passed on as the callback's number.
		case 67:// 开仓单返回包
			Log.e("接收到开仓单返回包长度", data.length+"");
			int errorCode0 = byteReader.readInt(data, 0);
			Log.e("errorCode", errorCode0+"");
			String message1 = byteReader.readString(data, 4, 128);
			Log.e("message", message1);
			float price0 = byteReader.readFloat(data, 128);
			boolean yes1 = errorCode0 == 0;
			Log.e("接收到开仓单返回值", yes1+"价格"+price0);
			if (activeCallback != null) {
				finishedCallback = activeCallback;
				activeCallback = null;
				if (currentRequest != null && currentRequest == req) {
					currentRequest = null;
				}
				finishedCallback.onResponse(yes1, price0, null);
				handler.removeMessages(108);
			}
			break;
		// On success, the next waiting request is sent before the callback runs. Error 9, while a
		// request and callback are active, posts CLOSE_DEAL to the handler instead of failing. Any
		// other failure fails the request and then sends the next waiting one if currentRequest
		// was cleared.
		case CLOSE_DEAL:// 平仓返回包
			Log.e("接收到平仓返回包长度", data.length+"");
			int errorCode1 = byteReader.readInt(data, 0);
			Log.e("errorCode", errorCode1+"");
			String message2 = byteReader.readString(data, 4, 128);
			Log.e("message", message2);
			float price1 = byteReader.readFloat(data, 128);
			boolean yes2 = errorCode1 == 0;

			Log.e("接收到平仓返回值", yes2 + "价格" + price1);
			if (yes2 && activeCallback != null) {
				finishedCallback = activeCallback;
				activeCallback = null;
				if (currentRequest != null && currentRequest == req) {
					currentRequest = null;
				}
				sendNextWaiting();
				finishedCallback.onResponse(yes2, price1, null);
				handler.removeMessages(108);
			} else {
				if (activeCallback != null && currentRequest != null && errorCode1 == 9) {
					handler.sendEmptyMessage(CLOSE_DEAL);
				} else {
					if (activeCallback != null) {
						finishRequest(false, req);
						if (currentRequest == null) {
							sendNextWaiting();
						}
					}
				}
			}
			break;
		// A true reply carries an int at 1 and text at 5–25. The text goes to the stored market
		// data if there is any, and the int replaces the account id only when it is positive.
		case 69:// 开始试用
			Log.e("接收到开始试用回复包", data.length+"");
			boolean yes13 = byteReader.readBoolean(data, 0);
			Log.e("开始试用返回值", yes13+"");
			if (yes13) {
				int trialAccountId = byteReader.readInt(data, 1);
				String trialEndTime = byteReader.readString(data, 5, 25).trim();
				DrawOptions marketData = app.getMarketData();
				if (marketData != null) {
					marketData.setHintText(trialEndTime);
				}
				if (trialAccountId > 0) {
					app.setAccountId(trialAccountId);
				}
			}
			finishRequest(yes13, req);
			break;
		case CODE_ADDORDER:// 挂单返回包
			Log.e("接收到挂单返回包长度", data.length+"");
			int errorCode2 = byteReader.readInt(data, 0);
			Log.e("errorCode", errorCode2+"");
			String message10 = byteReader.readString(data, 4, 128);
			Log.e("message", message10);
			float price11 = byteReader.readFloat(data, 128);
			boolean yes110 = errorCode2 == 0;
			Log.e("接收到挂单返回值", yes110+"价格"+price11);
			if (activeCallback != null) {
				finishedCallback = activeCallback;
				activeCallback = null;
				if (currentRequest != null && currentRequest == req) {
					currentRequest = null;
				}
				finishedCallback.onResponse(yes110, price11, null);
				handler.removeMessages(108);
			}
			break;
		// Same header as the order replies, but the message runs to byte 512 and there is no
		// price; only error 0 counts as success.
		case CODE_SETSTOP:
			Log.e("接收到更改止盈止损返回包长度", data.length+"");
			int errorCode10 = byteReader.readInt(data, 0);
			Log.e("errorCode", errorCode10+"");
			String message11 = byteReader.readString(data, 4, 512).trim();
			Log.e("message", message11);
			boolean yes12 = errorCode10 == 0;
			Log.e("更改止盈止损", yes12+""+message11);
			finishRequest(yes12,req);
			break;
		case CODE_ORDERS:// 持仓单
			parseOrders(data);
			break;
		case CODE_CLOSED:// 平仓单
			parseClosedOrders(data);
			break;
		case CODE_PENDINGORDER:// 挂单记录
			parsePendingOrders(data);
			break;
		case 79:// 删除挂单返回包
			boolean yes11 = byteReader.readBoolean(data, 0);
			Log.e("删除挂单返回值", yes11+"");
			finishRequest(yes11, req);
			break;
		// Market-data packets are appended whole to the buffer that sendRequest reset before the
		// request.
		case REQUEST_REALTIME://请求实时数据
			Log.e("接收实时数据包长度", data.length+"");
			imageBuffer.write(data, 0, data.length);
			break;
		case REQUEST_HISTORY://请求历史数据
			Log.e("接收历史数据包长度", data.length+"");
			imageBuffer.write(data, 0, data.length);
			break;
		// Hands the raw reply to the request's own callback, always as success; it does not go
		// through finishRequest, so requestPending is not touched.
		case 81:// 初始化数据
			if (activeCallback != null && activeCallback == req.callback) {
				activeCallback = null;
			}
			if (currentRequest != null && currentRequest == req) {
				currentRequest = null;
			}
			if (req.callback != null) {
				Log.e("getInitData", "onCallback调用");
				req.callback.onResponse(true, 0, data);
				handler.removeMessages(108);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Takes the request only while activeCallback is null; otherwise the call does nothing. A
	 * head-of-group call sets the counts to 1 expected and 0 received, and any other call raises
	 * the expected count. The request is sent at once only when nothing is queued or in flight;
	 * otherwise it joins the queue.
	 */
	public void queueRequest(int code, byte[] data, boolean headOfGroup,
			boolean multiPacket, ResponseCallback callback) {
		PendingRequest request = new PendingRequest(code, data, callback);
		if (activeCallback == null) {
			// 上传头像时用
			if (multiPacket) {
				activeCallback = callback;
			}
			if (headOfGroup) {
				expectedPackets = 1;
				receivedPackets = 0;
			} else {
				expectedPackets++;
			}
			requestPending = true;
			this.multiPacket = multiPacket;
			if (waitingRequests.size() <= 0 && currentRequest == null) {
				currentRequest = request;
				sendPacket(currentRequest.code, currentRequest.data);
			} else {
				waitingRequests.add(request);
			}
		}
	}

	/**
	 * Decodes 80-byte records; spare trailing bytes are ignored, so 170 bytes give 2 orders. Each
	 * one is inserted at index 0, so the list ends up in reverse reply order. Layout: id 0–33,
	 * product code 33–43, price 43, direction flag 47, lots 48–52, two floats at 52 and 56, time
	 * 60–80.
	 */
	public void parseOrders(byte[] data) {
		int orderCount = data.length / 80;

		for (int i = 0; i < orderCount; i++) {
			int start = i * 80;
			Ticket t = new Ticket(true);
			t.setName(byteReader.readString(data, start + 0, start + 33).trim()); // 交易id 33
			String code = byteReader.readString(data, start + 33, start + 43)
					.trim(); // 品种代码
			t.setProductType(ProductCodes.normalizeCode(code)); // 区别品种
			t.setUnit(ProductCodes.toDisplayName(t.getProductType()));
			t.setPrice(byteReader.readFloat(data, start + 43)); // 进仓价 4
			t.setTaxed(byteReader.readBoolean(data, start + 47)); // 多空 1
			t.setCount(byteReader.readIntChecked(data, start + 48, start + 52)); // 手数 4
			t.setQuantity(t.getCount());
			t.setDiscount(byteReader.readFloat(data, start + 52)); // 止盈 4
			t.setAmount(byteReader.readFloat(data, start + 56)); // 止损 4
			t.setSpec(byteReader.readString(data, start + 60, start + 80).trim()); // 开仓时间 20
			Log.i("SocketService", "---交易id：" + t.getName());
			Log.i("SocketService", "---code：" + t.getProductType());
			Log.i("SocketService", "---进仓价：" + t.getPrice());
			Log.i("SocketService", "---多空：" + t.isTaxed());
			Log.i("SocketService", "---手数：" + t.getCount());
			Log.i("SocketService", "---止盈：" + t.getDiscount());
			Log.i("SocketService", "---止损：" + t.getAmount());
			Log.i("SocketService", "---开仓时间：" + t.getSpec());
			positions.add(0, t);
		}
	}

	/**
	 * A true flag at byte 0 is followed by fixed offsets up to byte 722, decoded into a
	 * DrawOptions that is stored on the app. Its lineStyle value is also given to SocketManager as
	 * the user id. A false flag fails the request and keeps the previous loginBytes.
	 */
	public void handleLogin(byte[] bytes, PendingRequest req) {
		boolean isLoggedIn = byteReader.readBoolean(bytes, 0);
		if (isLoggedIn) {
			loginBytes = pendingLoginBytes;
			DrawOptions drawStyle = new DrawOptions();
			drawStyle.setNeedRefresh(true);
			drawStyle.setLineStyle(byteReader.readInt(bytes, 1)); // accountId 4
			drawStyle.setLabelVisible(byteReader.readBoolean(bytes, 5)); // 是否激活 1
			drawStyle.setColorName(byteReader.readString(bytes, 6, 43).trim()); // 推荐码 37
			drawStyle.setPeriodShort(byteReader.readInt(bytes, 43)); // 付费激活推荐人数 4
			drawStyle.setPeriodLong(byteReader.readInt(bytes, 47)); // 激活码人数 4
			drawStyle.setPeriodSignal(byteReader.readInt(bytes, 51)); // 总推荐人数 4
			drawStyle.setUpperLimit(byteReader.readDouble(bytes, 55, 63)); // 资金 8
			drawStyle.setLowerLimit(byteReader.readDouble(bytes, 63, 71)); // 胜率 8
			drawStyle.setStepSize(byteReader.readIntChecked(bytes, 71, 75)); // 重置次数 4
			drawStyle.setTitleText(byteReader.readString(bytes, 75, 112).trim()); // 昵称 37
			drawStyle.setSubtitleText(byteReader.readString(bytes, 112, 367)
					.trim());// 支付宝账号 255
			drawStyle.setFooterText(byteReader.readString(bytes, 367, 622)
					.trim());// 扩展名 255
			drawStyle.setLineWidth(byteReader.readInt(bytes, 622)); // Vip类型 4
			drawStyle.setLabelText(byteReader.readString(bytes, 626, 658).trim()); // 到期时间 32
			drawStyle.setTooltipText(byteReader.readString(bytes, 658, 690).trim()); // 服务器时间 32
			drawStyle.setHintText(byteReader.readString(bytes, 690, 722).trim());// 试用到期时间 32
			Log.i("SocketService", "---登录结果：" + isLoggedIn);
			Log.i("SocketService", "---accountId：" + drawStyle.getLineStyle());
			Log.i("SocketService", "---是否激活：" + drawStyle.isLabelVisible());
			Log.i("SocketService", "---推荐码：" + drawStyle.getColorName());
			Log.i("SocketService", "---付费激活推荐人数：" + drawStyle.getPeriodShort());
			Log.i("SocketService", "---激活码人数：" + drawStyle.getPeriodShort());
			Log.i("SocketService", "---总推荐人数：" + drawStyle.getPeriodSignal());
			Log.i("SocketService", "---资金：" + drawStyle.getUpperLimit());
			Log.i("SocketService", "---胜率：" + drawStyle.getLowerLimit());
			Log.i("SocketService", "---重置次数：" + drawStyle.getStepSize());
			Log.i("SocketService", "---昵称：" + drawStyle.getTitleText());
			Log.i("SocketService", "---支付宝账号：" + drawStyle.getSubtitleText());
			Log.i("SocketService", "---扩展名：" + drawStyle.getFooterText());
			Log.i("SocketService", "---Vip类型：" + drawStyle.getLineWidth());
			Log.i("SocketService", "---到期时间：" + drawStyle.getLabelText());
			Log.i("SocketService", "---服务器时间：" + drawStyle.getTooltipText());
			Log.i("SocketService", "---试用到期时间：" + drawStyle.getHintText().trim());
			app.setMarketData(drawStyle);
			SocketManager.getInstance().setUserId(drawStyle.getLineStyle());
			finishRequest(true, req);
		} else {
			finishRequest(false, req);
		}
	}

	/**
	 * Returns false when requestPending is set, or when another callback holds activeCallback and
	 * this request has its own callback. Otherwise the request claims activeCallback (if free) and
	 * is sent at once if nothing is in flight, or queued. Login bytes are kept for reconnect, and
	 * the data buffer is reset for avatar and market-data downloads.
	 */
	public boolean sendRequest(PendingRequest req) {
		Log.e("sendRequest", "传递请求"+req.code);
		boolean flag = false;
		if (!requestPending) {
			if (activeCallback == null) {
				activeCallback = req.callback;
				if (currentRequest == null) {
					currentRequest = req;
					// 保存登录请求包
					if (req.code == CODE_LOGIN) {
						pendingLoginBytes = req.data;
					}
					// 接收头像、历史和实时数据时重置流
					else if (req.code == DOWNLOAD_AVATAR || req.code == REQUEST_REALTIME || req.code==REQUEST_HISTORY) {
						imageBuffer = new ByteArrayOutputStream();
					}
					sendPacket(req.code, req.data);
				} else {
					waitingRequests.add(req);
					Log.e("sendRequest", "请求加入等待队列");
				}
				flag = true;
			}else{
				if (req.callback == null) {
					if (currentRequest == null) {
						currentRequest = req;
						sendPacket(req.code, req.data);
					} else {
						waitingRequests.add(req);
						Log.e("sendRequest", "请求加入等待队列");
					}
					flag = true;
				}
			}
		}
		return flag;
	}

	/**
	 * Takes the oldest queued request and sends it as it is; activeCallback, pendingLoginBytes and
	 * imageBuffer are left unchanged.
	 */
	public void sendNextWaiting() {
		Log.e("sendWaitingRequest", "被调用");
		if (waitingRequests.size() > 0) {
			currentRequest = (PendingRequest) waitingRequests.get(0);
			waitingRequests.remove(0);
			Log.e("准备发送等待数据包", "发送等待数据包"+currentRequest.code);
			sendPacket(currentRequest.code, currentRequest.data);
		}
	}

	/**
	 * Decodes 84-byte records and appends them in reply order. Layout: id 0–33, code 33–43, time
	 * 43–63, flag 63, lots 64–68, price 68, two floats at 72 and 76, type int at 80.
	 */
	public void parsePendingOrders(byte[] data) {
		Log.e("socketService解析挂单记录", data.length+"");
		int packetCount = data.length / 84;
		for (int i = 0; i < packetCount; i++) {
			int start = i * 84;
			Ticket t = new Ticket(false);
			t.setName(byteReader.readString(data, start + 0, start + 33).trim());
			String code = byteReader.readString(data, start + 33, start + 43)
					.trim(); // 品种代码
			t.setProductType(ProductCodes.normalizeCode(code));
			t.setUnit(ProductCodes.toDisplayName(t.getProductType()));
			t.setMemo(byteReader.readString(data, start + 43, start + 63).trim()); // 挂单时间
			t.setChecked(byteReader.readBoolean(data, start + 63));
			t.setCount(byteReader.readIntChecked(data, start + 64, start + 68)); // 手数
			t.setPrice(byteReader.readFloat(data, start + 68)); // 进仓价
			t.setDiscount(byteReader.readFloat(data, start + 72)); // 止盈
			t.setAmount(byteReader.readFloat(data, start + 76)); // 止损
			t.setStage(byteReader.readInt(data, start + 80)); // 交易类型
			Log.i("SocketService", "---交易id：" + t.getName());
			Log.i("SocketService", "---code：" + t.getProductType());
			Log.i("SocketService", "---进仓价：" + t.getPrice());
			Log.i("SocketService", "---自动删除订单：" + t.isChecked());
			Log.i("SocketService", "---手数：" + t.getCount());
			Log.i("SocketService", "---止盈：" + t.getDiscount());
			Log.i("SocketService", "---止损：" + t.getAmount());
			Log.i("SocketService", "---挂单时间：" + t.getMemo());
			Log.i("SocketService", "---交易类型：" + t.getStage());
			pendingOrders.add(t);
		}
	}

	/**
	 * Creates the lists and the reader that every other method uses, so no request can be handled
	 * before this runs; then posts message 121 after connectTimeout (10 s).
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		running = true;
		binder = new SocketBinder(this);
		byteReader = new ByteUtil();
		positions = new LinkedList();
		pendingOrders = new ArrayList();
		closedOrders = new LinkedList();
		waitingRequests = new LinkedList();
		app = (MyApplication) this.getApplication();
		Log.e("service", "onCreate");
		imageBuffer = new ByteArrayOutputStream();
		sortComparator=new QuoteComparator(this);
		handler.sendEmptyMessageDelayed(121, connectTimeout);
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.e("service", "onBind");
		return binder;

	}

	@Override
	public void onRebind(Intent intent) {
		Log.e("service", "onRebind");
		super.onRebind(intent);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.e("service", "onUnbind");
		return super.onUnbind(intent);
	}

	/**
	 * Removes every pending handler message so that no delayed message runs after the service is
	 * gone. A null socket or stream throws and is caught.
	 */
	@Override
	public void onDestroy() {
		Log.e("service", "onDestroy");
		running = false;
		handler.removeCallbacksAndMessages(null);
		try {
			socket.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Clears app state, the queue, the current request and all three order lists, then closes the
	 * socket. loginBytes and requestPending are kept.
	 */
	public void reset() {
		app.reset();
		activeCallback = null;
		waitingRequests.clear();
		currentRequest = null;
		positions.clear();
		pendingOrders.clear();
		closedOrders.clear();
		try {
			socket.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fixed offsets up to byte 629 are copied untrimmed into a Contact, which is stored through
	 * app.setTradeListener.
	 */
	public void parseUserInfo(byte[] data) {
		Contact contact = new Contact();
		contact.setName(byteReader.readString(data, 0, 20));
		contact.setPhone(byteReader.readString(data, 20, 22));
		contact.setAddress(byteReader.readString(data,22,277));
		contact.setEmail(byteReader.readString(data,  277, 288));
		contact.setCompany(byteReader.readString(data,288,308));
		contact.setNote(byteReader.readString(data,308,629));
		Log.e("SocketService", "---姓名：" + contact.getName());
		Log.e("SocketService", "---性别：" + contact.getPhone());
		Log.e("SocketService", "---所在地：" + contact.getAddress());
		Log.e("SocketService", "---生日：" + contact.getEmail());
		Log.e("SocketService", "---联系方式：" + contact.getCompany());
		Log.e("SocketService", "---邮箱：" + contact.getNote());
		app.setTradeListener(contact);
	}

	/**
	 * Decodes 96-byte records and keeps only those with a nonzero price at offset 47, newest
	 * first. The result is (close − open) × lots × contract size, made negative when the direction
	 * flag is false, and it is added to profit.
	 */
	public void parseClosedOrders(byte[] data) {
		int packetCount = data.length / 96;
		for (int i = 0; i < packetCount; i++) {
			int start = i * 96;
			SeriesStyle data2 = new SeriesStyle();
			float price = byteReader.readFloat(data, start + 47); // 平仓价
			if (price != 0) {
				data2.setMaxValue(byteReader.readFloat(data, start + 47)); // 平仓价
				data2.setName(byteReader.readString(data, start + 0, start
						+ 33).trim()); // 交易id
				String code = byteReader.readString(data, start + 33,
						start + 43).trim(); // 品种代码
				data2.setLabel(ProductCodes.normalizeCode(code)); // 区别品种
				data2.setTitle(ProductCodes.toDisplayName(data2.getLabel()));
				data2.setMinValue(byteReader.readFloat(data, start + 43)); // 进仓价 4
				data2.setEnabled(byteReader.readBoolean(data, start + 51)); // 多空 1
				data2.setPrecision(byteReader.readIntChecked(data, start + 52,
						start + 56)); // 手数 4
				data2.setSymbol(byteReader.readString(data, start + 56,
						start + 76).trim()); // 开仓时间 20
				data2.setUnit(byteReader.readString(data, start + 76,
						start + 96).trim()); // 平仓时间 20
				// 原油按整数分计算利润: prices are read to thousandths, then cut to whole hundredths
				if (data2.getLabel().equals("MOIL")
						|| data2.getLabel().equals("OIL")) {
					// Example: open 60.123 and close 60.456 give 6045 − 6012 = 33. With 2 lots
					// that is 66; with a contract size of 10 it is 660, stored as 6.6, or −6.6 for
					// a false flag.
					int priceGap = (Math.round(data2.getMaxValue() * 1000) / 10 - Math.round(data2
							.getMinValue() * 1000) / 10)
							* data2.getPrecision();
					int sum = ProductSpecs.getContractSize(data2.getLabel())
							* priceGap;
					data2.setWidth((data2.isEnabled() ? 1 : -1) * sum / 100.0f);
				} else {
					float priceGap = (data2.getMaxValue() - data2.getMinValue())
							* data2.getPrecision();
					float sum = ProductSpecs.getContractSize(data2.getLabel())
							* priceGap;
					data2.setWidth((data2.isEnabled() ? 1 : -1) * sum);
				}
				profit += data2.getWidth();
				Log.i("SocketService", "---交易id：" + data2.getName());
				Log.i("SocketService", "---code：" + data2.getLabel());
				Log.i("SocketService", "---进仓价：" + data2.getMinValue());
				Log.i("SocketService", "---平仓价：" + price);
				Log.i("SocketService", "---多空：" + data2.isEnabled());
				Log.i("SocketService", "---手数：" + data2.getPrecision());
				Log.i("SocketService", "---开仓时间：" + data2.getUnit());
				Log.i("SocketService", "---平仓时间：" + data2.getTitle());
				Log.i("SocketService", "---利润：" + data2.getWidth());
				closedOrders.add(0, data2);
			}
		}
	}

	/**
	 * Reads two 11-byte date strings and only logs them; nothing is stored.
	 */
	public void parseDateRange(byte[] data) {
		String beginDate = byteReader.readString(data, 0, 11);
		String endDate = byteReader.readString(data, 11, 22);
		Log.i("SocketService", "---起始日期：" + beginDate);
		Log.i("SocketService", "---结束日期：" + endDate);
	}
	
	 /**
	  * Set in onCreate to a QuoteComparator built with this service.
	  */
	 Comparator sortComparator;
	 long lastTime;

}
