/*
 * Holds process-wide trading session state in the Application object: order, position and history
 * lists, market data that also carries the balance and trial dates, a token, a share image and
 * extras. onCreate publishes the instance through getInstance and creates every list, so the list
 * setters and updatePosition work only after it has run. Replacing a list copies the new items
 * into the existing list, so references already handed out by the getters stay valid. reset clears
 * session values but leaves the buy, sell and index-2 lists, pendingList and the extras alone.
 */
package com.he.hswinner.until;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.he.hswinner.model.Contact;
import com.he.hswinner.model.DrawOptions;
import com.he.hswinner.model.IndicatorPoint;
import com.he.hswinner.socket.SocketManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyApplication extends Application {
    public static MyApplication instance = null;
    private int tabIndex = 0;
    private List holdingList = null;
    private List orderList = null;
    private List historyList = null;
    private List buyOrders;
    private List sellOrders;
    private List positions;
    private List pendingList;
    public static Context context = null;
    private DrawOptions marketData;
    private Contact tradeListener;
    private String token;
    private Bitmap shareImage;
    public boolean ready = true;
    private double totalProfit;
    private String sumProfit;
    private String accountId;
    private Map extras = new HashMap();

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * The balance (funds) is kept in the market data's upper limit. Without market data this does
     * nothing, and getBalance returns 0.
     */
    public void setBalance(double value) {
        if (marketData != null) {
            marketData.setUpperLimit(value);
        }
    }

    public void updatePosition(String productCode, double openPrice,
            double currentPrice, float remainings, float contracts,
            String openTime) {
        // Every entry in positions whose text2 equals productCode is updated in place, and a new
        // entry is appended only when none matched. A null productCode changes nothing.
        boolean has = false;
        if (productCode != null) {
            for (Object obj : positions) {
                IndicatorPoint p = (IndicatorPoint) obj;
                if (p.getText2().equals(productCode)) {
                    has = true;
                    p.setValue41(currentPrice);
                    p.setWeight1(contracts);
                    p.setWeight2(remainings);
                    p.setIndex2(2);
                    p.setText3(openTime);
                    p.setValue22(openPrice);
                    // For MOIL and OIL both prices are cut to whole hundredths before subtracting:
                    // a current price of 52.678 and an open price of 51.234 give 5267 - 5123 =
                    // 144, so value20 is 1.44. Other products use the plain double difference.
                    if (productCode.equals("MOIL")
                            || productCode.equals("OIL")) {
                        p.setValue20(((int) (currentPrice * 100) - (int) (openPrice * 100)) / 100.0);
                    } else {
                        p.setValue20(currentPrice - openPrice);
                    }
                    // The ratio is value20 as a percent of openPrice, truncated to two decimals:
                    // 1.44 * 10000 / 51.234 is about 281.06, cut to 281, giving 2.81. At an
                    // openPrice of 0.5 or less the ratio is not set, so an existing entry keeps
                    // its old ratio.
                    if (openPrice > 0.5) {
                        p.setRatio((int) (p.getValue20() * 10000 / openPrice) / 100.0F);
                    }
                }
            }

            if (!has) {// 新增此交易品种的持仓记录
                IndicatorPoint p = new IndicatorPoint();
                p.setText2(productCode);
                // Only new entries get a display name from the code; updates leave the name as it
                // was.
                p.setText1(ProductCodes.toDisplayName(productCode));
                p.setValue41(currentPrice);
                p.setWeight1(contracts);
                p.setWeight2(remainings);
                p.setText3(openTime);
                p.setIndex2(2);
                p.setValue22(openPrice);
                if (productCode.equals("MOIL") || productCode.equals("OIL")) {
                    p.setValue20(((int) (currentPrice * 100) - (int) (openPrice * 100)) / 100.0);
                } else {
                    p.setValue20(currentPrice - openPrice);
                }
                if (openPrice > 0.5) {
                    p.setRatio((int) (p.getValue20() * 10000 / openPrice) / 100.0F);
                }
                positions.add(p);
            }
        }
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTradeListener(Contact c) {
        this.tradeListener = c;
    }

    public String getToken() {
        return this.token;
    }

    public Bitmap getShareImage() {
        return this.shareImage;
    }

    public void setShareImage(Bitmap bmp) {
        this.shareImage = bmp;
    }

    /**
     * Setter and getter names pair up across fields: setClosedOrders fills the holdingList read
     * here, setPositions fills the orderList read by getPositions, and setRestingOrders fills the
     * historyList read by getRestingOrders. The positions field is a separate list, reached
     * through getListByIndex(2) and updatePosition.
     */
    public List getClosedTrades() {
        return holdingList;
    }

    public List getListByIndex(int index) {
        // Index 0 gives the buy orders, 1 the sell orders and 2 the positions field; any other
        // index gives null.
        if (index == 0) {
            return buyOrders;
        } else if (index == 1) {
            return sellOrders;
        } else if (index == 2) {
            return positions;
        }
        return null;
    }

    public List getPositions() {
        return orderList;
    }

    public List getRestingOrders() {
        return historyList;
    }

    public void setMarketData(DrawOptions value) {
        marketData = value;
    }

    public DrawOptions getMarketData() {
        return marketData;
    }

    public double getBalance() {
        if (marketData != null) {
            return marketData.getUpperLimit();
        } else {
            return 0;
        }
    }

    public void setStockList(int index, List list) {
        // A null or empty list is ignored, so an empty update keeps the previous contents; an
        // index outside 0 to 2 is ignored too.
        if (list == null || list.size() <= 0) {
            return;
        }
        if (index == 0) {
            // Clearing and refilling under the list's own lock keeps readers that lock the same
            // list from seeing it half filled.
            synchronized (buyOrders) {
                buyOrders.clear();
                buyOrders.addAll(list);
            }
        } else if (index == 1) {
            synchronized (sellOrders) {
                sellOrders.clear();
                sellOrders.addAll(list);
            }
        } else if (index == 2) {
            synchronized (positions) {
                positions.clear();
                positions.addAll(list);
            }
        }
    }

    public void setExtras(Map list) {
        // The old map is emptied before it is replaced, so a map obtained earlier from getExtras
        // becomes empty. Passing null leaves extras null, and the next call then skips the clear.
        if (extras != null) {
            extras.clear();
        }
        extras = list;
    }

    public Map getExtras() {
        return extras;
    }

    /**
     * Unlike setClosedOrders, an empty list is accepted here and clears the orders.
     */
    public void setPositions(List list) {
        if (list == null) {
            return;
        }
        synchronized (orderList) {
            orderList.clear();
            orderList.addAll(list);
        }
    }

    public void setClosedOrders(List holdingList) {
        // Null or empty input is ignored, and the previous closed trades stay.
        if (holdingList == null || holdingList.size() <= 0) {
            return;
        }
        synchronized (this.holdingList) {
            this.holdingList.clear();
            this.holdingList.addAll(holdingList);
        }
    }

    public void setRestingOrders(List list) {
        // Only null is ignored; an empty list clears the resting orders.
        if (list == null) {
            return;
        }
        synchronized (historyList) {
            historyList.clear();
            historyList.addAll(list);
        }
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int index) {
        this.tabIndex = index;
    }

    public void reset() {
        tabIndex = 0;
        marketData = null;
        totalProfit = 0;
        sumProfit = null;
        accountId = null;
        // These lists are cleared rather than replaced, so references obtained from the getters
        // stay valid.
        orderList.clear();
        historyList.clear();
        holdingList.clear();
        this.token = null;
        tradeListener = null;
        shareImage = null;
    }

    public double getTotalProfit() {
        return totalProfit;
    }

    /**
     * The formatted sum of the closed trades' profit ("0.00"), as shown in the side menu.
     */
    public void setTotalProfit(String sumProfit) {
        this.sumProfit = sumProfit;
    }

    public String getSumProfit() {
        return sumProfit;
    }

    public void setAccountId(int accountId) {
        // The id is stored as its decimal string; for example, 1024 becomes "1024".
        this.accountId = String.valueOf(accountId);
    }

    /**
     * Days from the server time to the trial end, both taken from the login reply; each time is cut
     * to whole days since the epoch before subtracting. 0 when either is missing or unparsable.
     */
    public int getTrialDays() {
        int day = 0;
        if (marketData != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date endDate = sdf.parse(marketData.getHintText());
                Date currentDate = sdf.parse(marketData.getTooltipText());
                // Dividing each epoch time by 86 400 000 truncates it to a UTC day number, so
                // 23:00 on one UTC day and 01:00 on the next count as one day apart.
                day = (int) (endDate.getTime() / (1000 * 60 * 60 * 24)
                        - currentDate.getTime() / (1000 * 60 * 60 * 24));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return day;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This must be set before anything reads getInstance; DisplayUtil captures it once, when
        // that class loads.
        instance = this;
        context = this;
        holdingList = new ArrayList();
        orderList = new ArrayList();
        historyList = new ArrayList();
        buyOrders = new ArrayList();
        sellOrders = new ArrayList();
        positions = new ArrayList();
        pendingList = new ArrayList();
        // SocketManager receives the application context only after the lists exist.
        SocketManager.getInstance().setContext(context);
    }

}
