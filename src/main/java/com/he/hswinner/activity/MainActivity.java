/*
 * Home page hosted by a parent HomeActivity, which it reaches through getParent() to switch tabs
 * and to receive the shared uiHandler. Each resume rebuilds the banner ViewPager and schedules
 * auto-scrolling. It then either handles a kick-out by disconnecting and disabling auto-login, or
 * refreshes the login header and reloads the quote list. stockList shows only favorite codes, or
 * four default codes when there are no favorites. loadFavorites rebuilds it from the application's
 * lists, and updateStockList merges incoming quotes and re-sorts.
 */
package com.he.hswinner.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.he.hswinner.R;
import com.he.hswinner.adapter.ViewListPagerAdapter;
import com.he.hswinner.model.IndicatorPoint;
import com.he.hswinner.socket.ResponseCallback;
import com.he.hswinner.socket.SocketManager;
import com.he.hswinner.until.MyApplication;
import com.he.hswinner.until.NetworkUtil;
import com.he.hswinner.until.SettingsStore;
import com.he.hswinner.view.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MainActivity extends Activity implements OnClickListener{
    
    /**
     * Static, so it outlives a single instance. bindViews replaces it on each onCreate, and it
     * carries the auto-scroll and auto-login retry posts.
     */
    static Handler uiHandler;
    private boolean active;
    MyApplication app;
    SettingsStore navigator;
    Typeface digitTypeface;
    private SharedPreferences preferences;
    Bitmap headBitmap;
    String savedPassword;
    String savedAccount;
    /**
     * Read from the "kick" intent extra in initData. When true, onResume shows the kick dialog
     * instead of refreshing the page.
     */
    boolean kicked;
    Dialog loadingDialog;
    CircleImageView headImage;
    private ImageView searchButton;
    TextView userText;
    
    private RelativeLayout viewPagerLayout;
    ViewPager viewPager;
    private View page1View;
    private View page2View;
    private View page3View;
    private int currentPage = -1;
    
    RadioGroup tabGroup;
    private ImageView marketImage;
    private ImageView technologyImage;
    private ImageView tradeImage;
    private ImageView seniorityImage;
    private TextView recommendText;
    private TextView moreText;
    
    private ListView listView;
    private MainListAdapter listAdapter;
    List<IndicatorPoint> stockList;
    /**
     * Loaded from per-session preferences in loadFavorites. When it is empty, defaultCodes decides
     * what the list shows.
     */
    Set favoriteCodes;
    private Comparator comparator;
    private Set defaultCodes;
    
    Runnable autoScrollRunnable;
    
    private int[] pageImages = { 
            R.drawable.img_viewpager1, R.drawable.img_viewpager2, R.drawable.img_viewpager3
    };
    
    /**
     * Passed to requestAssets when the application holds no shared image yet.
     */
    ResponseCallback connectionCallback;
    
    void showLoading(String message){
        if (loadingDialog==null){
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.dialog_loading);
            ImageView imageView = (ImageView) loadingDialog.findViewById(R.id.customFrameLoadImg);
            imageView.setImageDrawable(getResources().getDrawable(R.anim.loading_anim));
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        TextView textView = (TextView) loadingDialog.findViewById(R.id.customFrameMsg);
        textView.setText(message+"...");
        loadingDialog.show();
    }
    
    /**
     * Both filter passes walk the list from its end, so for size 3 they visit indices 2, 1 and 0,
     * and a removal never shifts an entry not yet checked. Entries that are null, have a null code
     * or fall outside the active code set are removed from the caller's list in place. A null or
     * empty list leaves stockList and the adapter untouched.
     */
    void updateStockList(List updateList){
        if(updateList!=null&&updateList.size()>0){

            // Keep only favorite codes, or the default codes when no favorites are set
            int size = updateList.size();
            if(favoriteCodes.size()>0){
                for(int i=0; i<size; i++){
                    if(updateList.get(size-1-i)!=null
                            &&((IndicatorPoint)updateList.get(size-1-i)).getText2()!=null
                            &&favoriteCodes.contains(((IndicatorPoint)updateList.get(size-1-i)).getText2())){
                    }else{
                        updateList.remove(size-1-i);
                    }
                }

            }else{
                for(int i=0; i<size; i++){
                    if(updateList.get(size-1-i)!=null
                            &&((IndicatorPoint)updateList.get(size-1-i)).getText2()!=null
                            &&defaultCodes.contains(((IndicatorPoint)updateList.get(size-1-i)).getText2())){
                    }else{
                        updateList.remove(size-1-i);
                    }
                }
            }
            // Replace entries with the same code, append the others
            Iterator item = updateList.iterator();
            while(item.hasNext()){
                IndicatorPoint indicatorPoint = (IndicatorPoint) item.next();
                boolean sameItem0 = false;
                int length = stockList.size();
                for(int j=0; j<length; j++){
                    if(((IndicatorPoint)stockList.get(j)).getText2().equals(indicatorPoint.getText2())){
                        stockList.set(j, indicatorPoint);
                        sameItem0 = true;
                    }
                }
                if(!sameItem0){
                    stockList.add(indicatorPoint);
                }
            }
            // Sorting after the merge restores the comparator's order wherever new entries were
            // appended.
            Collections.sort(stockList, comparator);
            listAdapter.notifyDataSetChanged();
        }
    }
    
    private void initData(){
        // Set false again in onDestroy after super.onDestroy, marking whether this instance is
        // alive.
        active = true;
        digitTypeface = Typeface.createFromAsset(getAssets(), "font/digit.ttf");
        preferences = getSharedPreferences("data", MODE_PRIVATE);
        
        stockList = new ArrayList();
        favoriteCodes = new HashSet();
        defaultCodes = new HashSet();
        // These four codes fill the list whenever the user has no favorites.
        defaultCodes.add("Ag15");
        defaultCodes.add("Cu");
        defaultCodes.add("Oil50");
        defaultCodes.add("Al");
        
        app = (MyApplication) getApplication();
        connectionCallback=new BitmapLoadCallback(this);
        
        comparator = new HomeNameComparator(this);
        kicked = getIntent().getBooleanExtra("kick", false);
        Log.e("MainActivity", "isKicked="+kicked);
    }
    
    private void bindViews(){
        uiHandler = new MainMessageHandler(this);
        
        headImage = (CircleImageView) findViewById(R.id.main_head);
        searchButton = (ImageView) findViewById(R.id.main_search);
        userText = (TextView) findViewById(R.id.main_user);
        
        viewPager = (ViewPager) findViewById(R.id.main_viewpager);
        viewPagerLayout = (RelativeLayout) findViewById(R.id.viewpager_layout);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The banner keeps a 1080:482 ratio at full screen width. A width of 1080 px gives 482 px,
        // and 720 px gives 720*482/1080 = 321 after integer division.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(metric.widthPixels, metric.widthPixels*482/1080);
        viewPagerLayout.setLayoutParams(lp1);
        
        tabGroup = (RadioGroup) findViewById(R.id.main_radiogroup);
        marketImage = (ImageView) findViewById(R.id.main_img_market);
        technologyImage = (ImageView) findViewById(R.id.main_img_technogy);
        tradeImage = (ImageView) findViewById(R.id.main_img_trade);
        seniorityImage = (ImageView) findViewById(R.id.main_img_seniority);
        
        recommendText = (TextView) findViewById(R.id.recommend_tv);
        moreText = (TextView) findViewById(R.id.main_more);
        
        listView = (ListView) findViewById(R.id.main_listview);
        LayoutInflater inflater=LayoutInflater.from(this);
        page1View = inflater.inflate(R.layout.viewpage1, null);
        page2View = inflater.inflate(R.layout.viewpage2, null);
        page3View = inflater.inflate(R.layout.viewpage3, null);
        
        viewPager.setCurrentItem(0);
        listAdapter=new MainListAdapter(this);
        listView.setAdapter(listAdapter);
    }
    
    /**
     * When logged in, the header shows the title text from the application's market data and the
     * head image. If no image is cached yet, assets are requested through connectionCallback. When
     * logged out, the header shows the login label and the saved credentials are reread.
     */
    final void updateLoginState() {
        if(SocketManager.getInstance().isLoggedIn()) {
            if(app.getMarketData()!=null&&app.getMarketData().getTitleText()!=null){
                userText.setText(app.getMarketData().getTitleText());
            }
            headImage.setVisibility(View.VISIBLE);
            if(app.getShareImage()!=null){
                headImage.setImageBitmap(app.getShareImage());
            }else{
                SocketManager.getInstance().requestAssets(connectionCallback);
            }
        } else {
            headImage.setVisibility(View.GONE);
            userText.setText("登录");
            savedAccount = preferences.getString("account", "");
            savedPassword = preferences.getString("password", "");
            // Auto-login with the saved credentials when enabled
            if (preferences.getBoolean("autoLogin", false) && NetworkUtil.isNetworkAvailable(this)
                    && savedAccount != null && savedAccount.length() > 0 
                    && savedPassword != null && savedPassword.length() > 0) {
                // A true return shows the loading dialog. A false return posts AutoLoginTask on
                // uiHandler one second later instead.
                if (SocketManager.getInstance().register(savedAccount, savedPassword, new AutoLoginCallback(this))) {
                    showLoading("登录中");
                } else {
                    uiHandler.postDelayed(new AutoLoginTask(this), 1000);
                }
            } else {
                // Without auto-login, the settings are loaded straight away through SettingsStore.
                navigator.loadAllSettings(this, app);
            }
        }
    }
    
    final void loadFavorites(){
        // Both the file name and the key carry the session id, so id 7 reads key "favorite7" from
        // file "favoriteSet7", and each session keeps its own favorites. This local variable hides
        // the preferences field.
        SharedPreferences preferences = getSharedPreferences("favoriteSet"+SocketManager.getInstance().getSessionId(), MODE_PRIVATE);
        favoriteCodes = preferences.getStringSet("favorite"+SocketManager.getInstance().getSessionId(), new HashSet());
        Log.e("读取自选股favorite"+SocketManager.getInstance().getSessionId(), favoriteCodes.size()+"");

        List stocks = new ArrayList();
        // The source is the application's lists at indices 0 and 2 combined. The reverse-index
        // pass below keeps only codes in the active set.
        List homeList = app.getListByIndex(0);
        stocks.addAll(homeList);
        homeList = app.getListByIndex(2);
        stocks.addAll(homeList);
        // Keep only favorite codes, or the default codes when no favorites are set
        int length = stocks.size();
        if(favoriteCodes.size()>0){
            // The heading tells the user which code set is filtering the list.
            recommendText.setText("我的自选");
            for(int i=0; i<length; i++){
                if(!favoriteCodes.contains(((IndicatorPoint)stocks.get(length-1-i)).getText2())){
                    stocks.remove(length-1-i);
                }
            }
        }else{
            recommendText.setText("每日推荐");
            for(int i=0; i<length; i++){
                if(stocks.get(length-1-i)!=null
                        &&((IndicatorPoint)stocks.get(length-1-i)).getText2()!=null
                        &&defaultCodes.contains(((IndicatorPoint)stocks.get(length-1-i)).getText2())){
                }else{
                    stocks.remove(length-1-i);
                }
            }
        }
        // Unlike updateStockList, this replaces the contents of stockList instead of merging into
        // them.
        stockList.clear();
        stockList.addAll(stocks);
        listAdapter.notifyDataSetChanged();
    }
    
    private void setListeners(){
        headImage.setOnClickListener(this);
        marketImage.setOnClickListener(this);
        technologyImage.setOnClickListener(this);
        tradeImage.setOnClickListener(this);
        seniorityImage.setOnClickListener(this);
        moreText.setOnClickListener(this);
        userText.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        moreText.setOnClickListener(this);
        
        listView.setOnItemClickListener(new HomeItemClickListener(this));
        viewPager.setOnPageChangeListener(new MainPageChangeListener(this));
        tabGroup.setOnCheckedChangeListener(new MainRadioCheckedListener(this));
    }
    
    private void setupViewPager(){
        final int pointCount = pageImages.length;
        // A new adapter is attached on every onResume, so the pager is rebuilt from the three
        // inflated pages each time the screen returns.
        List views=new ArrayList();
        views.add(page1View);
        views.add(page2View);
        views.add(page3View);
        viewPager.setAdapter(new ViewListPagerAdapter(views));
        scheduleAutoScroll();
    }
    
    private void scheduleAutoScroll(){
        // The task is kept in autoScrollRunnable so onPause can remove exactly this post. Its
        // first run comes 7000 ms after scheduling.
        autoScrollRunnable = new AutoScrollTask(this);
        uiHandler.postDelayed(autoScrollRunnable, 7000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the search screen started from onClick, and a successful return
        // switches the parent to tab 2.
        if (resultCode == RESULT_OK && requestCode==1)
            ((HomeActivity)getParent()).selectTab(2);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // A new Intent is built per click and is either broadcast or used to start an activity.
        // The image and "more" clicks only hand the parent a tab index: 1, 2 or 3.
        switch (v.getId()) {
            case R.id.main_head:
                intent.setAction("ACTION_OPEN");
                sendBroadcast(intent);
                break;
            case R.id.main_user:
                // The user label sends the same ACTION_OPEN broadcast as the head image when
                // logged in, and opens the login screen otherwise.
                if(SocketManager.getInstance().isLoggedIn()) {
                    intent.setAction("ACTION_OPEN");
                    sendBroadcast(intent);
                } else {
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.main_img_market:
                ((HomeActivity)getParent()).selectTab(1);
                break;
            case R.id.main_img_technogy:
                ((HomeActivity)getParent()).selectTab(2);
                break;
            case R.id.main_img_trade:
                ((HomeActivity)getParent()).selectTab(3);
                break;
            case R.id.main_search:
                intent.setClass(this, SearchActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.main_more:
                ((HomeActivity)getParent()).selectTab(1);
                break;
            default:
                break;     
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // navigator has to exist before onResume reaches updateLoginState, which calls
        // loadAllSettings on it.
        navigator=new SettingsStore();
        initData();
        bindViews();
        setListeners();
        Log.i("MainActivity", "======onCreate");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = false;
        Log.i("MainActivity", "======onDestroy");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Handles a kick that arrives while this activity is already running. Auto-login is
        // committed as false before the dialog, so a later updateLoginState will not log straight
        // back in.
        if(intent.getBooleanExtra("kick", false)){
            SocketManager.getInstance().disconnect();
            preferences.edit().putBoolean("autoLogin", false).commit();
            new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("您的账户已经在另一台设备上登录")
                .setPositiveButton("确定", new MainDialogReloadListener(this))
                .setNegativeButton("取消", new MainDialogRetryListener(this))
                .create().show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the pending auto-scroll and withdraws the handler from the parent while the page
        // is not visible.
        uiHandler.removeCallbacks(autoScrollRunnable);
        ((HomeActivity)getParent()).setCallbackHandler(null);
        Log.i("MainActivity", "======onPause");
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The banner is rebuilt before the kick check, so it is restored on either path.
        setupViewPager();
        preferences = getSharedPreferences("data", MODE_PRIVATE);
        if(kicked){
            SocketManager.getInstance().disconnect();
            // commit writes synchronously, so the disabled auto-login is stored before the dialog
            // appears.
            preferences.edit().putBoolean("autoLogin", false).commit();
            new AlertDialog.Builder(MainActivity.this)
                .setTitle("提示")
                .setMessage("您的账户已经在另一台设备上登录")
                .setPositiveButton("确定", new ApplyDialogListener(this))
                .setNegativeButton("取消", new ConfirmDialogListener(this))
                .create().show();
        }else{
            // In the normal path, the header refresh comes first, then the list reload, and the
            // handler is handed to the parent last.
            updateLoginState();
            loadFavorites();
            ((HomeActivity)getParent()).setCallbackHandler(uiHandler);
        }
        Log.e("MainActivity", "======onResume");
    }

}
