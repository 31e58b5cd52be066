/*
 * Polls the service's socket input stream in a loop, reads a 6-byte header per packet (4-byte
 * type, 2-byte signed body length) and branches on length and type. A length of -1 ends a
 * multi-packet response: it completes the service's current request, publishes the lists built so
 * far to the app and fires the request's callback. A positive length reads the body and then does
 * one of three things: applies a server push to the app's lists and balance and broadcasts an
 * intent, resends work after a re-login, or passes the body to the service's handleResponse. The
 * loop tunes service.delay between polls and shares its state with the service and the write
 * threads it starts.
 */
package com.he.hswinner.socket;

import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import com.he.hswinner.activity.HomeActivity;
import com.he.hswinner.model.SeriesStyle;
import com.he.hswinner.model.Ticket;
import com.he.hswinner.until.DateFormats;
import com.he.hswinner.until.ProductCodes;
import com.he.hswinner.until.ProductSpecs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Reads packets from the SocketService input stream and dispatches them.
 */
public class SocketReadThread extends Thread {
	/**
	 * Owning service. The stream, request queue, accumulated lists, buffers, app model and delay
	 * all live on it, so this thread keeps no protocol state of its own.
	 */
	final SocketService service;

	/**
	 * Only stores the service and does not start reading. The caller must call start().
	 */
	public SocketReadThread(SocketService service) {
		this.service = service;
	}

	/**
	 * Counts loop passes and is used only in the per-pass log line.
	 */
	public int counter = 0;

	/**
	 * Each pass either finds no data and lengthens the delay, or consumes exactly one packet
	 * (header plus body), then sleeps for service.delay unless it is 0. The loop exits only when
	 * service.running turns false.
	 */
	@Override
    public void run() {
        super.run();
        while (this.service.running) {
            counter++;
            Log.i("getInputStreamThread", "aa" + counter);
            try {
                // No stream yet, so nothing can be read. Poll again in 1 s.
                if (this.service.inputStream == null) {
                    this.service.delay = 1000;
                } else if (this.service.inputStream.available() < 6) {
                    // Fewer than 6 bytes means no full header is waiting. The wait grows by 10 ms
                    // per empty poll up to 200 ms, then drops to a 1 s idle poll. Example: after a
                    // packet sets delay 0, waits are 10, 20, … 200 ms, and the next empty poll
                    // sets 1000, which then stays.
                    if (this.service.delay < 200) {
                        this.service.delay += 10;
                    } else {
                        this.service.delay = 1000;
                    }
                } else {
                    // Stamps the time a header became available, on the service, where it is
                    // shared with the rest of the service.
                    this.service.lastTime = System.currentTimeMillis();
                    // Only the first 6 bytes are filled by the header read.
                    byte[] buffer = new byte[7];
                    // Header: 4-byte packet type followed by 2-byte body length
                    if (this.service.inputStream.read(buffer, 0, 6) != 6) {
                        // A header read returning other than 6 bytes drops what was read and waits
                        // 1 s before polling again.
                        this.service.delay = 1000;
                        Log.i("getInputStreamThread", "Invalid message format from Server! The ocunt of received bytes is smaller than 6.");
                    } else {
                        // Type comes from bytes 0–3 and length from bytes 4–5 as a signed short,
                        // so a body can be at most 32767 bytes. A negative length other than -1
                        // reaches the body branch, where allocating the array throws and the catch
                        // block sets a 1 s delay.
                        int type = this.service.byteReader.readIntChecked(buffer, 0, 4);
                        short length = this.service.byteReader.readShort(buffer, 4, 6);
                        Log.e("收到包头", Arrays.toString(buffer));
                        Log.e("读取到包头", "type=" + type + ";长度=" + length);
                        // A length of -1 marks the end of a multi-packet response
                        if (length == -1) {
                            // End markers are followed by a short 50 ms pause rather than an idle
                            // poll.
                            this.service.delay = 50;
                            Log.e("getInputStreamThread", type + "内容接收完毕");
                            // An end marker completes the queue only when its type equals the code
                            // of the request now in flight. Otherwise one of the branches below
                            // may still finish a request that was waiting on this list.
                            boolean matchesCurrent = this.service.currentRequest != null && this.service.currentRequest.code == type;
                            if (matchesCurrent) {
                                // The request is detached and the next queued one sent before any
                                // callback runs. From here the switch must use the saved pending,
                                // because currentRequest may already hold the newly sent request.
                                PendingRequest pending = this.service.currentRequest;
                                this.service.currentRequest = null;
                                this.service.sendNextWaiting();
                                switch (type) {
                                    // Avatar data arrives across earlier body packets into
                                    // imageBuffer as Base64 text. It is decoded here into bytes
                                    // for the callback.
                                    case SocketService.DOWNLOAD_AVATAR:
                                        // Clears activeCallback only if it still belongs to this
                                        // request, so a callback registered by the newly sent
                                        // request is kept.
                                        if (this.service.activeCallback != null && this.service.activeCallback == pending.callback) {
                                            this.service.activeCallback = null;
                                        }
                                        // Compares against pending rather than clearing blindly,
                                        // so a request that sendNextWaiting just made current is
                                        // left in place.
                                        if (this.service.currentRequest != null && this.service.currentRequest == pending) {
                                            this.service.currentRequest = null;
                                        }
                                        if (pending.callback != null) {
                                            pending.callback.onResponse(true, 0.0F, Base64.decode(this.service.imageBuffer.toString(), Base64.DEFAULT));
                                            // Handler messages with what 108 are removed after
                                            // each successful callback in this thread.
                                            this.service.handler.removeMessages(108);
                                        }
                                        // The buffer is closed whether or not the request had a
                                        // callback.
                                        this.service.imageBuffer.close();
                                        break;
                                    case SocketService.CODE_ORDERS:
                                        // The positions list filled by earlier body packets
                                        // becomes the app's list, and the request is finished as a
                                        // success.
                                        this.service.app.setPositions(this.service.positions);
                                        this.service.finishRequest(true, pending);
                                        break;
                                    case SocketService.CODE_CLOSED:
                                        // Closed orders are sorted with the service comparator
                                        // before publishing. The accumulated profit is formatted
                                        // for display and then reset to 0, so the next
                                        // closed-orders response starts its sum afresh.
                                        Collections.sort(this.service.closedOrders, this.service.sortComparator);
                                        this.service.app.setClosedOrders(this.service.closedOrders);
                                        this.service.app.setTotalProfit(this.service.priceFormat.format(this.service.profit));
                                        this.service.profit = 0.0F;
                                        this.service.finishRequest(true, pending);
                                        break;
                                    case SocketService.CODE_PENDINGORDER:
                                        // The pending-order list filled by earlier body packets is
                                        // published and the request is finished as a success.
                                        this.service.app.setRestingOrders(this.service.pendingOrders);
                                        this.service.finishRequest(true, pending);
                                        break;
                                    case SocketService.REQUEST_HISTORY:
                                    case SocketService.REQUEST_REALTIME:
                                        if (this.service.activeCallback != null && this.service.activeCallback == pending.callback) {
                                            this.service.activeCallback = null;
                                        }
                                        if (this.service.currentRequest != null && this.service.currentRequest == pending) {
                                            this.service.currentRequest = null;
                                        }
                                        if (pending.callback != null) {
                                            // History and realtime data are handed over as raw
                                            // bytes, unlike the avatar case, which Base64-decodes
                                            // the buffer first.
                                            pending.callback.onResponse(true, 0.0F, this.service.imageBuffer.toByteArray());
                                            this.service.handler.removeMessages(108);
                                        }
                                        this.service.imageBuffer.close();
                                        break;
                                }
                            } else if (type == SocketService.CODE_ORDERS && this.service.currentRequest != null) {
                                // A positions list ended while a different request (type 67 or
                                // CLOSE_DEAL) is in flight, meaning the list was fetched to verify
                                // that request. The loops read a snapshot of positions.
                                List<Ticket> positionsCopy = new LinkedList<Ticket>(this.service.positions) ;
                                // A type 67 request succeeds if a position named by its tradeCode
                                // now exists. The callback receives that position's price, and the
                                // loop stops at the first match.
                                if (this.service.currentRequest.code == 67) {
                                    boolean found = false;
                                    if (this.service.currentRequest.tradeCode != null) {
                                        for (Ticket ticket : positionsCopy) {
                                            if (ticket.getName() != null && ticket.getName().equals(this.service.currentRequest.tradeCode)) {
                                                found = true;
                                                if (this.service.activeCallback != null && this.service.activeCallback == this.service.currentRequest.callback) {
                                                    this.service.activeCallback = null;
                                                }
                                                // The callback is moved to finishedCallback and
                                                // currentRequest cleared before invoking it. A null
                                                // tradeCode or no matching position finishes the
                                                // request as a failure instead.
                                                this.service.finishedCallback = this.service.currentRequest.callback;
                                                this.service.currentRequest = null;
                                                if (this.service.finishedCallback != null) {
                                                    this.service.finishedCallback.onResponse(true, ticket.getPrice(), null);
                                                    this.service.handler.removeMessages(108);
                                                }
                                                break;
                                            }
                                        }
                                    }
                                    if (!found) {
                                        this.service.finishRequest(false, this.service.currentRequest);
                                    }
                                } else if (this.service.currentRequest.code == SocketService.CLOSE_DEAL) {
                                    // For CLOSE_DEAL the request's price field is compared with
                                    // the matching position's count. Equal counts report false to
                                    // the callback and stop. Any other outcome leaves stillOpen
                                    // true. Example: price 2 and a matching count of 2 gives
                                    // false; a count of 1, or no match, falls through to fetch the
                                    // closed list.
                                    boolean stillOpen = true;
                                    if (this.service.currentRequest.tradeCode != null) {
                                        for (Ticket ticket : positionsCopy) {
                                            if (ticket.getName() != null && ticket.getName().equals(this.service.currentRequest.tradeCode)) {
                                                if (ticket.getCount() == this.service.currentRequest.price) {
                                                    stillOpen = false;
                                                    this.service.finishedCallback = this.service.currentRequest.callback;
                                                    if (this.service.activeCallback != null && this.service.activeCallback == this.service.currentRequest.callback) {
                                                        this.service.activeCallback = null;
                                                    }
                                                    this.service.currentRequest = null;
                                                    if (this.service.finishedCallback != null) {
                                                        this.service.finishedCallback.onResponse(false, 0.0F, null);
                                                        this.service.handler.removeMessages(108);
                                                    }
                                                } else {
                                                    stillOpen = true;
                                                }
                                                break;
                                            }
                                        }
                                    }
                                    if (stillOpen) {
                                        this.service.app.setPositions(this.service.positions);
                                        // Request packet of 6 bytes with only the first byte set
                                        // to the closed-orders code and the rest zero.
                                        // currentRequest stays set, so the end marker of that list
                                        // is handled by the CLOSE_DEAL branch below.
                                        byte[] requestData = new byte[6];
                                        requestData[0] = SocketService.CODE_CLOSED;
                                        // The closed list is emptied before the request so the
                                        // reply rebuilds it instead of appending to old entries.
                                        this.service.closedOrders.clear();
                                        new SocketWriteThread(this.service, requestData).start();
                                    }
                                }
                            } else if (type == SocketService.CODE_CLOSED && this.service.currentRequest != null && this.service.currentRequest.code == SocketService.CLOSE_DEAL) {
                                // Final step of the CLOSE_DEAL verification chain. The refreshed
                                // closed list and profit total are published, then the request's
                                // callback reports success.
                                Collections.sort(this.service.closedOrders, this.service.sortComparator);
                                this.service.app.setClosedOrders(this.service.closedOrders);
                                this.service.app.setTotalProfit(this.service.priceFormat.format(this.service.profit));
                                this.service.profit = 0.0F;
                                this.service.finishedCallback = this.service.currentRequest.callback;
                                this.service.currentRequest = null;
                                if (this.service.activeCallback != null && this.service.activeCallback == this.service.finishedCallback) {
                                    this.service.activeCallback = null;
                                }
                                if (this.service.finishedCallback != null) {
                                    this.service.finishedCallback.onResponse(true, 0.0F, null);
                                    this.service.handler.removeMessages(108);
                                }
                            } else if (type == SocketService.CODE_PENDINGORDER && this.service.currentRequest != null) {
                                // A pending-order list ended while another request is in flight.
                                // The loop has no break, so if several orders share the tradeCode,
                                // the last one's price is used.
                                boolean check = false;
                                float price = 0.0F;
                                for (Ticket ticket : this.service.pendingOrders) {
                                    if (ticket.getName() != null && ticket.getName().equals(this.service.currentRequest.tradeCode)) {
                                        check = true;
                                        price = ticket.getPrice();
                                    }
                                }
                                // An add-order request succeeds when its id now appears in the
                                // list. A type 79 request succeeds when its id is gone. Any other
                                // request code yields false. Example: type 79 with the id still
                                // listed gives false plus that order's price; with it gone, true
                                // and 0.
                                boolean result = (this.service.currentRequest.code == SocketService.CODE_ADDORDER && check) || (this.service.currentRequest.code == 79 && !check);
                                this.service.finishedCallback = this.service.currentRequest.callback;
                                this.service.currentRequest = null;
                                if (this.service.activeCallback != null && this.service.activeCallback == this.service.finishedCallback) {
                                    this.service.activeCallback = null;
                                }
                                if (this.service.finishedCallback != null) {
                                    this.service.finishedCallback.onResponse(result, price, null);
                                    this.service.handler.removeMessages(108);
                                }
                            }
                        } else if (length != 0) {
                            // Reads until the body is full or read returns 0 or less. A short body
                            // is still processed with its tail left as zeros. Example: length 84
                            // read as 60 then 24 bytes ends with i = 84.
                            byte[] content = new byte[length];
                            int total = content.length;
                            int ba;
                            for (int i = 0; i < total; i += ba) {
                                ba = this.service.inputStream.read(content, i, total - i);
                                Log.i("getInputStreamThread", "本次接收到的数据大小" + ba);
                                if (ba <= 0) {
                                    Log.i("getInputStreamThread", "本次结束");
                                    break;
                                }
                            }
                            // Type 76 carries a 19-character time string. Resting orders flagged
                            // checked whose memo compares at or before it are removed. The
                            // comparison is lexicographic, so it orders by time only when both
                            // strings share the same fixed-width format.
                            if (type == 76) {
                                String endTime = this.service.byteReader.readString(content, 0, 19);
                                Log.e("收到挂单被移除推送", "截止时间" + endTime);
                                // Indexes come from a copy while removals hit the live list.
                                // Walking downward keeps index i1 pointing at the same order in
                                // both lists, because each removal only shifts entries already
                                // visited.
                                List<Ticket> orders = new ArrayList<Ticket>(this.service.app.getRestingOrders());
                                if (orders != null && orders.size() > 0) {
                                    for (int i1 = orders.size() - 1; i1 >= 0 ; i1 --){
                                        Ticket ticket = orders.get(i1);
                                        Log.e(ticket.getSpec() ,  endTime);
                                        if(ticket.isChecked() && ticket.getMemo().compareTo(endTime) <= 0){
                                            this.service.app.getRestingOrders().remove(i1);
                                            Log.e("Socket", "移除判断成功");
                                        }
                                    }
                                    // Sent only when there were resting orders to check, and it
                                    // carries the end time to receivers.
                                    Intent i1 = new Intent();
                                    i1.setAction("REMOVE_RESTING_ORDER");
                                    i1.putExtra("restingTime", endTime) ;
                                    this.service.sendBroadcast(i1);
                                }
                            }else if (type == 77) {
                                // Type 77 body: trade id in bytes 0–32 and fill price as a float
                                // at byte 33.
                                String deal_tradeId = this.service.byteReader.readString(content, 0, 33);
                                float deal_actionPrice = this.service.byteReader.readFloat(content, 33);
                                Log.e("收到挂单成交推送", "交易ID"+deal_tradeId + "；价格" + deal_actionPrice);

                                List<Ticket> orders = new ArrayList<Ticket>(this.service.app.getRestingOrders());
                                if (orders != null && orders.size() > 0) {
                                    for (int i1 = orders.size() - 1; i1 >= 0 ; i1 --){
                                        Ticket ticket = orders.get(i1);
                                        if(ticket.getName().equals(deal_tradeId)){
                                            // The filled order leaves the resting list and goes to
                                            // the front of positions, so positions lists newest
                                            // first. The loop stops at the first match.
                                            this.service.app.getRestingOrders().remove(ticket);
                                            ticket.setSaving(true);
                                            // The full count becomes the open quantity, and the
                                            // fill price replaces the order price. The spec is set
                                            // to the current time.
                                            ticket.setQuantity(ticket.getCount());
                                            ticket.setPrice(deal_actionPrice);
                                            ticket.setSpec(DateFormats.formatDateTime(new Date()));
                                            // Even stage values set taxed true and odd values
                                            // false. Example: stage 2 gives true, stage 3 gives
                                            // false.
                                            ticket.setTaxed(ticket.getStage() % 2 == 0);
                                            this.service.app.getPositions().add(0, ticket);

                                            // The commission is deducted only while the balance is
                                            // positive: count × contract size × price × commission
                                            // rate. Example: 2 × 100 × 1.5 × 0.001 deducts 0.3.
                                            double m = this.service.app.getBalance();
                                            if (m > 0.0D) {
                                                float f_price = ticket.getCount() * ProductSpecs.getContractSize(ticket.getProductType()) * ticket.getPrice();
                                                m -= ProductSpecs.getCommissionRate(ticket.getProductType()) * f_price ;
                                                this.service.app.setBalance(m);
                                            }

                                            break ;
                                        }
                                    }

                                    // Broadcast whenever the resting list was non-empty, even if
                                    // no order matched the id.
                                    Intent i = new Intent();
                                    i.setAction("RESTING_ORDER_DEALED");
                                    this.service.sendBroadcast(i);
                                }
                            } else if (type == 67 && content.length == 69) {
                                String deal_tradeId = this.service.byteReader.readString(content, 31, 33+31).trim();
                                Log.e("收到其他客户端开仓推送包体长度", content.length+"");

                                Ticket open_ticket = new Ticket(true);
                                // The raw product code is normalized before being stored, and its
                                // display name is derived from the normalized code.
                                open_ticket.setProductType(ProductCodes.normalizeCode(this.service.byteReader.readString(content, 4, 4+10).trim()));
                                open_ticket.setUnit(ProductCodes.toDisplayName(open_ticket.getProductType()));
                                open_ticket.setPrice(this.service.byteReader.readFloat(content, 14));
                                open_ticket.setCount(this.service.byteReader.readInt(content, 18));
                                open_ticket.setQuantity(open_ticket.getCount());
                                open_ticket.setTaxed(this.service.byteReader.readBoolean(content, 22));
                                open_ticket.setDiscount(this.service.byteReader.readFloat(content, 23));
                                open_ticket.setAmount(this.service.byteReader.readFloat(content, 27));
                                open_ticket.setStatus(this.service.byteReader.readInt(content, 64));
                                open_ticket.setSpec(DateFormats.formatDateTime(new Date()));
                                open_ticket.setName(deal_tradeId);

                                Log.e("收到其他客户端开仓推送", "交易ID"+deal_tradeId + "；价格" + open_ticket.getPrice());
                                Log.i("SocketService", "---交易id：" + open_ticket.getName());
                                Log.i("SocketService", "---code：" + open_ticket.getProductType());
                                Log.i("SocketService", "---进仓价：" + open_ticket.getPrice());
                                Log.i("SocketService", "---多空：" + open_ticket.isTaxed());
                                Log.i("SocketService", "---手数：" + open_ticket.getCount());
                                Log.i("SocketService", "---止盈：" + open_ticket.getDiscount());
                                Log.i("SocketService", "---止损：" + open_ticket.getAmount());
                                Log.i("SocketService", "---偏差：" + open_ticket.getStatus());

                                // A new position opened elsewhere is put first in the app's
                                // positions, and its commission is taken from a positive balance
                                // the same way as for filled orders.
                                this.service.app.getPositions().add(0, open_ticket);

                                double m = this.service.app.getBalance();
                                if (m > 0.0D) {
                                    float f_price = open_ticket.getCount() * ProductSpecs.getContractSize(open_ticket.getProductType()) * open_ticket.getPrice();
                                    m -= f_price * ProductSpecs.getCommissionRate(open_ticket.getProductType());
                                    this.service.app.setBalance(m);
                                }

                                Intent i = new Intent();
                                i.setAction("OPEN_BY_OTHERS");
                                this.service.sendBroadcast(i);
                            }else if (type == SocketService.CLOSE_DEAL && content.length == 84) {
                                String deal_tradeId = this.service.byteReader.readString(content, 47, 47+33).trim();
                                Log.e("收到其他客户端平仓推送包体长度", content.length+"");

                                List<Ticket> orders = this.service.app.getPositions();
                                int oldTotalHands = orders.size();
                                if (oldTotalHands > 0) {
                                    Intent i = new Intent();
                                    i.setAction("ORDER_CLOSE_BY_OTHERS");
                                    for(int _index = oldTotalHands -1; _index >= 0; _index--) {
                                        Ticket ticket = (Ticket)orders.get(_index);
                                        if (ticket.getName() != null && ticket.getName().equals(deal_tradeId)) {
                                            // The position takes the price at 38 as its rate and
                                            // the int at 42 as its quantity. buildRecord then
                                            // produces the closed-trade record or null. The
                                            // position is removed only if its count falls below 1,
                                            // so a partial close keeps it.
                                            float price = this.service.byteReader.readFloat(content, 38);
                                            ticket.setRate(price);
                                            ticket.setQuantity(this.service.byteReader.readInt(content, 38+4));
                                            SeriesStyle r = ticket.buildRecord(price);
                                            if (ticket.getCount() < 1) {
                                                this.service.app.getPositions().remove(ticket);
                                                // The trade id goes into the broadcast only when the
                                                // whole position was removed.
                                                i.putExtra("tradeId", deal_tradeId);
                                            }

                                            if (r != null) {
                                                this.service.app.getClosedTrades().add(0, r);
                                                double m = this.service.app.getBalance();
                                                if (m > 0.0D) {
                                                    // A positive balance gains the record's width and
                                                    // loses precision × contract size × max value ×
                                                    // commission rate for the record's label. Example:
                                                    // width 50, precision 1, size 100, max value 2, rate
                                                    // 0.001 gives +49.8.
                                                    m = m + r.getWidth() - r.getPrecision() * ProductSpecs
                                                            .getContractSize(r.getLabel()) * r.getMaxValue() * ProductSpecs
                                                            .getCommissionRate(r.getLabel());
                                                    this.service.app.setBalance(m);
                                                }
                                            }

                                            break;
                                        }
                                    }

                                    // The same body is parsed again into a separate ticket, whose
                                    // fields feed the log lines below.
                                    Ticket close_ticket = new Ticket(false);
                                    close_ticket.setProductType(ProductCodes.normalizeCode(this.service.byteReader.readString(content, 4, 4+10).trim()));
                                    close_ticket.setPrice(this.service.byteReader.readFloat(content, 34));
                                    close_ticket.setRate(this.service.byteReader.readFloat(content, 38));
                                    close_ticket.setCount(this.service.byteReader.readInt(content, 42));
                                    close_ticket.setTaxed(this.service.byteReader.readBoolean(content, 46));
                                    close_ticket.setStatus(this.service.byteReader.readInt(content, 80));
                                    close_ticket.setName(deal_tradeId);

                                    Log.e("收到其他客户端平仓推送", "交易ID"+deal_tradeId + "；价格" + close_ticket.getRate());
                                    Log.i("SocketService", "---交易id：" + close_ticket.getName());
                                    Log.i("SocketService", "---code：" + close_ticket.getProductType());
                                    Log.i("SocketService", "---进仓价：" + close_ticket.getPrice());
                                    Log.i("SocketService", "---当前价：" + close_ticket.getRate());
                                    Log.i("SocketService", "---多空：" + close_ticket.isTaxed());
                                    Log.i("SocketService", "---手数：" + close_ticket.getCount());
                                    Log.i("SocketService", "---偏差：" + close_ticket.getStatus());

                                    // Broadcast whenever positions were non-empty, with tradeId
                                    // present only for a full close.
                                    this.service.sendBroadcast(i);
                                }
                            } else if(type == SocketService.CODE_ADDORDER && content.length == 84) {
                                // An 84-byte add-order body is a resting-order push. Layout: id
                                // 0–32, product code 33–42, time memo 43–62, checked flag 63,
                                // count 64, price 68, discount 72, amount 76, stage 80. The memo
                                // and checked flag drive type 76 expiry, and the stage sets the
                                // taxed flag when the order fills.
                                String deal_tradeId = this.service.byteReader.readString(content, 0, 0+33).trim();
                                Log.e("收到其他客户端挂单推送包体长度", content.length+"");

                                Ticket open_ticket = new Ticket(false);
                                open_ticket.setName(deal_tradeId);
                                open_ticket.setProductType(ProductCodes.normalizeCode(this.service.byteReader.readString(content, 33, 33 + 10).trim()));
                                open_ticket.setUnit(ProductCodes.toDisplayName(open_ticket.getProductType()));
                                open_ticket.setMemo(this.service.byteReader.readString(content, 43, 43 + 20).trim());
                                open_ticket.setChecked(this.service.byteReader.readBoolean(content, 63));
                                open_ticket.setCount(this.service.byteReader.readInt(content, 64));
                                open_ticket.setPrice(this.service.byteReader.readFloat(content, 68));
                                open_ticket.setDiscount(this.service.byteReader.readFloat(content, 72));
                                open_ticket.setAmount(this.service.byteReader.readFloat(content, 76));
                                open_ticket.setStage(this.service.byteReader.readInt(content, 80));

                                Log.e("收到其他客户端挂单推送", "交易ID"+deal_tradeId + "；价格" + open_ticket.getPrice());
                                Log.i("SocketService", "---交易id：" + open_ticket.getName());
                                Log.i("SocketService", "---code：" + open_ticket.getProductType());
                                Log.i("SocketService", "---进仓价：" + open_ticket.getPrice());
                                Log.i("SocketService", "---自动删除订单：" + open_ticket.isChecked());
                                Log.i("SocketService", "---手数：" + open_ticket.getCount());
                                Log.i("SocketService", "---止盈：" + open_ticket.getDiscount());
                                Log.i("SocketService", "---止损：" + open_ticket.getAmount());
                                Log.i("SocketService", "---挂单时间：" + open_ticket.getMemo());
                                Log.i("SocketService", "---交易类型：" + open_ticket.getStage());

                                // Appended to the end of the resting list, unlike positions, which
                                // are inserted at the front.
                                this.service.app.getRestingOrders().add(open_ticket);

                                Intent i = new Intent();
                                i.setAction("RESTING_ORDER_PLACED_BY_OTHERS");
                                this.service.sendBroadcast(i);
                            } else if(type == 79 && content.length == 33) {
                                // A 33-byte type 79 body holds only a trade id.
                                String deal_tradeId = this.service.byteReader.readString(content, 0, 0+33).trim();
                                Log.e("收到其他客户端删除挂单推送包体长度", content.length+"");

                                Log.i("SocketService", "---交易id：" + deal_tradeId);

                                List<Ticket> orders = this.service.app.getRestingOrders();
                                int i = orders.size();
                                boolean deleted = false;
                                // Removes every resting order with that id, walking downward so
                                // removals do not skip entries. The broadcast goes out only if at
                                // least one order was removed.
                                for(int ii = i-1; ii >= 0; ii--) {
                                    Ticket ticket = (Ticket)orders.get(ii);
                                    if (ticket.getName() != null && ticket.getName().equals(deal_tradeId)){
                                        orders.remove(ticket);
                                        deleted = true;
                                    }
                                }
                                if(deleted){
                                    Intent intent = new Intent();
                                    intent.setAction("RESTING_ORDER_DELETE_BY_OTHERS");
                                    this.service.sendBroadcast(intent);
                                }
                            } else if (type == 80) {

                                String deal_tradeId = this.service.byteReader.readString(content, 0, 33).trim();
                                // Fields are read at fixed offsets (id 0..33, price 68, error code
                                // 84) with no length check. The fill is applied only when
                                // errorCode is 0.
                                float deal_actionPrice = this.service.byteReader.readFloat(content, 68);
                                int errorCode = this.service.byteReader.readInt(content, 84);
                                Log.e("收到挂单成交推送", "交易ID"+deal_tradeId + "；价格" + deal_actionPrice + "errorCode="+errorCode);

                                // Same move from resting orders to positions, including the
                                // commission, as the type 77 push, but with the fill price read
                                // from byte 68.
                                List<Ticket> orders = new ArrayList<>(this.service.app.getRestingOrders());
                                // A non-zero error code leaves the lists untouched and sends no
                                // broadcast.
                                if (orders != null && orders.size() > 0 && errorCode==0) {
                                    for (int i1 = orders.size() - 1; i1 >= 0 ; i1 --){
                                        Ticket ticket = orders.get(i1);
                                        if(ticket.getName().equals(deal_tradeId)){
                                            this.service.app.getRestingOrders().remove(ticket);
                                            ticket.setSaving(true);
                                            ticket.setQuantity(ticket.getCount());
                                            ticket.setPrice(deal_actionPrice);
                                            ticket.setSpec(DateFormats.formatDateTime(new Date()));
                                            ticket.setTaxed(ticket.getStage() % 2 == 0);
                                            this.service.app.getPositions().add(0, ticket);

                                            double m = this.service.app.getBalance();
                                            if (m > 0.0D) {
                                                float f_price = ticket.getCount() * ProductSpecs.getContractSize(ticket.getProductType()) * ticket.getPrice();
                                                m -= ProductSpecs.getCommissionRate(ticket.getProductType()) * f_price;
                                                this.service.app.setBalance(m);
                                            }

                                            break ;
                                        }
                                    }
                                    Intent i = new Intent();
                                    i.setAction("RESTING_ORDER_DEALED");
                                    this.service.sendBroadcast(i);
                                }
                            } else if (type == SocketService.CODE_LOGIN && this.service.currentRequest != null && this.service.currentRequest.code != SocketService.CODE_LOGIN) {
                                // Logged in again after a disconnect: resend the interrupted request
                                Log.e("断线后重新登录成功", "当前Request类型:" + this.service.currentRequest.code);
                                // Trade requests are not resent after a re-login. For 67 and
                                // CLOSE_DEAL, positions are cleared and refetched, and the end
                                // marker then resolves the request in the positions branch above.
                                // Add-order and 79 refetch pending orders instead. Any other
                                // request's original bytes are sent again.
                                byte[] requestData = new byte[6];
                                switch (this.service.currentRequest.code) {
                                    case 67:
                                    case SocketService.CLOSE_DEAL:
                                        requestData[0] = SocketService.CODE_ORDERS;
                                        this.service.positions.clear();
                                        new SocketWriteThread(this.service, requestData).start();
                                        break;
                                    case SocketService.CODE_ADDORDER:
                                    case 79:
                                        requestData[0] = SocketService.CODE_PENDINGORDER;
                                        this.service.pendingOrders.clear();
                                        new SocketWriteThread(this.service, requestData).start();
                                        break;
                                    default:
                                        new SocketWriteThread(this.service, this.service.currentRequest.data).start();
                                        break;
                                }
                            } else {
                                // These types arrive as several body packets and are finished only
                                // by their -1 end marker.
                                boolean isSpecial = type == SocketService.DOWNLOAD_AVATAR || type == SocketService.REQUEST_HISTORY || type == SocketService.REQUEST_REALTIME || type == SocketService.CODE_CLOSED || type == SocketService.CODE_ORDERS || type == SocketService.CODE_PENDINGORDER;
                                Log.e("type=" + type , "receivingCode=" + (this.service.currentRequest != null ? this.service.currentRequest.code : null));
                                // A body matches when its type equals the in-flight request's
                                // code. Handler messages whose what equals that type are then
                                // removed for single-packet types.
                                boolean matchesCurrent = this.service.currentRequest != null && type == this.service.currentRequest.code;
                                if (matchesCurrent && !isSpecial) {
                                    this.service.handler.removeMessages(type);
                                }
                                // Captured before clearing, so handleResponse still receives the
                                // request this body answers.
                                PendingRequest pending = this.service.currentRequest;
                                // CLOSE_DEAL stays in flight so the later positions or closed-list
                                // end packets can still find and finish it. Other matched
                                // single-packet requests release the queue here.
                                if (!isSpecial && matchesCurrent && type != SocketService.CLOSE_DEAL) {
                                    this.service.currentRequest = null;
                                    this.service.sendNextWaiting();
                                }
                                // List bodies are passed on even when they do not match the
                                // current request. That is how lists fetched for another request,
                                // such as the closed list sent for CLOSE_DEAL, accumulate.
                                if (matchesCurrent || type == SocketService.CODE_ORDERS || type == SocketService.CODE_CLOSED || type == SocketService.CODE_PENDINGORDER) {
                                    this.service.handleResponse(type, content, pending);
                                }
                            }
                            // More than 5 waiting bytes means another full header is buffered, so
                            // delay 0 skips the sleep and the next pass reads at once.
                            int leftBytes = this.service.inputStream.available();
                            Log.i("还有多少字符可用：", leftBytes+"");
                            if(leftBytes > 5 ){
                                this.service.delay = 0;
                            }
                        } else {
                            // A zero-length packet carries no body and gets the same 50 ms pause
                            // as an end marker.
                            this.service.delay = 50;
                            Log.e("getInputStreamThread", type + "内容接收完毕");
                            // Type 55 with no body sends the user to HomeActivity with TAG 0 and
                            // ISOPEN and kick set.
                            if (type == 55) {
                                // Kicked by the server: return to the home screen
                                Log.e("SocketService", "收到踢包");

                                Intent intent = new Intent();
                                intent.setClass(this.service, HomeActivity.class);
                                intent.putExtra("TAG", 0);
                                intent.putExtra("ISOPEN", true);
                                intent.putExtra("kick", true);
                                // The value is Intent.FLAG_ACTIVITY_NEW_TASK, which Android
                                // requires when starting an activity from a Service context.
                                intent.addFlags(268435456);
                                this.service.startActivity(intent);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure in a pass, whether I/O or parsing, is printed and followed by a 1 s
                // wait. The loop keeps running while service.running is true.
                e.printStackTrace();
                this.service.delay = 1000;
            }
            // A delay of 0 skips sleeping entirely.
            if (this.service.delay > 0) {
                try {
                    sleep(this.service.delay);
                } catch (InterruptedException e2) {
                    // An interrupt only ends the current sleep. It does not stop the loop, which
                    // ends only when service.running is false.
                    e2.printStackTrace();
                }
            }
        }
        // Marks on the service that this reader has finished.
        this.service.readerStarted = false;
    }
}
