/*
 * Hosts the quote screen as one custom View that hands drawing, keys and touches to a list,
 * minute, chart or tick page object, chosen by session.currentMode masked with 0xFF00 while
 * JMarketView.mode is 2. Switching pages mostly follows one path: push the session cache update,
 * set currentMode, create or reload the page object, start a session request, then post
 * invalidateTask through scheduleRedraw. Menu entries come from three arrays built per mode in
 * matching order, and runCommand carries out the chosen command number. State is shared through
 * the session, static fields of JMarketView and TradeSettings, and this class's own statics, so
 * the order of page changes matters.
 */
package com.view.market;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.util.DataUtils;
import com.util.DateTime;
import com.util.FloatRect;
import com.util.LoadingDialog;
import com.util.TextStyle;
import com.util.TradeSettings;
import com.obtavia.trade.JDialog;
import com.obtavia.trade.JTradeActivity;
import com.obtavia.trade.JTradeLogin;
import com.logging.Logger;
import com.garsanex.core.ColumnCatalog;
import com.garsanex.core.QuoteApp;
import com.garsanex.core.QuoteProcess;
import com.market.protocol.SMenu;
import com.brilaria.cache.PriceData;
import com.view.ActivityRelay;
import com.view.JMain;
import com.view.ViewConfig;
import com.view.android.xinhuadazong.R;
import com.view.system.JProductAbout;
import com.view.system.JQuoteChildSetUp;
import com.view.system.JQuoteGoUp;
import com.view.system.JQuoteGprs;
import com.view.system.JQuoteSystemState;

import java.util.ArrayList;

/**
 * The DialogInterface click handler is empty and the View.OnTouchListener handler returns false,
 * so input really arrives through onKeyDown, onTouchEvent and the listener objects made for each
 * dialog.
 */
public class JViewQuote extends View
  implements DialogInterface.OnClickListener, View.OnTouchListener
{
  /**
   * Board index from the last board menu choice. goBack reopens this board after tick mode when
   * the saved mode is 34816.
   */
  private static int lastTaxiIndex;
  /**
   * Vertical distance in pixels that isFling needs. The test is strict, so a move of exactly 80
   * does not count.
   */
  private static int swipeThreshold = 80;
  /**
   * Masked mode that was current when command 36608 entered tick mode. It stays -1 until then, and
   * goBack reads it to pick the page to return to.
   */
  private static int lastMode = -1;
  /**
   * Masked mode saved by enterNews and put back by restoreMode. Because it is static, it outlives
   * any one instance of this view.
   */
  private static int savedMode = -1;
  public static String lastText = "";
  /**
   * Set back to 1 each time showCodeDialog opens. It is public and static, so listener classes
   * outside this body can reach it.
   */
  public static int blockIndex = 1;
  /**
   * The three key tables of the code dialog. They are looked up again each time showCodeDialog
   * inflates a fresh layout.
   */
  TableLayout digitPad; 
  TableLayout letterPad;
  TableLayout exchangePad;
  EditText codeEdit;
  private LayoutInflater inflater;
  private Button btn1;
  private Button btn2;
  private Button btn3;
  private Button btn4;
  private Button btn5;
  private Button btn6;
  private Button btn7;
  private Button btn8;
  private Button btn9;
  private Button btn0;
  private Button btn000;
  private Button btnDot;
  private Button btnDelete;
  private Button btnT;
  private Button btnU;
  private Button btnV;
  private Button btnW;
  private Button btnX;
  private Button btnY;
  private Button btnZ;
  private Button numberBtn;
  private Button cancelBtn;
  private Button deleteBtn;
  private LinearLayout codeDialogView;
  /**
   * Name and code lists read from string array resources on every showCodeDialog call. The block
   * adapter starts on shanghaiNames.
   */
  String[] shanghaiNames;
  String[] dalianNames;
  String[] zhengzhouNames;
  String[] shCodes;
  String[] dlCodes;
  String[] zzCodes;
  String[] zjCodes;
  BlockAdapter blockAdapter;
  private Button btnCancel;
  private Button btnSh;
  private Button btnDl;
  private Button btnZz;
  private Button btnZj;
  private Button btnLetters;
  private Button btn00;
  private Button btnA;
  private Button btnB;
  private Button btnC;
  private Button btnD;
  private Button btnE;
  private Button btnF;
  private Button btnG;
  private Button btnH;
  private Button btnI;
  private Button btnJ;
  private Button btnK;
  private Button btnL;
  private Button btnM;
  private Button btnN;
  private Button btnO;
  private Button btnP;
  private Button btnQ;
  private Button btnR;
  private Button btnS; 
  /**
   * Horizontal list in the code dialog. It gets blockAdapter and a BlockClickListener each time
   * the dialog is built.
   */
  public HorizontialListView blockList;
  /**
   * Both stay 0 until bindSession first fills them from ViewConfig's screen size. viewWidth then
   * feeds rowHeight.
   */
  private int viewHeight;
  private int viewWidth;
  /**
   * Every mode dispatch in this view reads this session's currentMode. The constructor takes it
   * from JMarketView.instance in mode 2, and bindSession replaces it.
   */
  public QuoteProcess session = null;

  /**
   * Page objects are made lazily or on a page switch and then reused through reload().
   * enterTaxiList is the one place that sets chartView back to null.
   */
  public ListQuoteView listView = null;

  public ChartQuoteView chartView = null;

  public MinuteQuoteView minuteView = null;

  private TickQuoteView tickView = null;

  /**
   * Text style picked from the configured font size. Its height and size are copied into
   * ViewConfig, and bindSession later reads that text size for rowHeight.
   */
  private TextStyle fontHolder = null;
  public Context context = null;
  private short shortFlag = 0;
  private int intFlag = 0;
  /**
   * Drawing area from the top left corner, sized in the constructor to the screen minus the fixed
   * bars.
   */
  public FloatRect viewRect = null;
  public Paint paint = null;
  private Canvas drawCanvas = null;
  private GestureDetector gestureDetector = null; 
  
  /**
   * Board position taken from the last board menu entry, which is the entry number minus 3.
   */
  private int selectedIndex = 0;
  /**
   * Set by bindSession as viewWidth / (textSize * 5) with integer division.
   */
  private int rowHeight = 0;
  /**
   * Board names in boardMenus order, assigned by bindSession after the saved lists are settled.
   */
  public String[] blockNames = null;
  private String[] allBlockNames = null;
  String[] exchangeNames = null; 
  /**
   * Board order map. It is the identity when rebuilt, or the saved sort order when the cached
   * layout is reused.
   */
  private int[] indexMap = null;
  /**
   * Board indexes that match the five listed names. When rebuilt they follow boardMenus order.
   */
  int[] exchangeIndexes = null;
  /**
   * Period last passed to enterChart.
   */
  private int pendingPeriod = 0; 
  /**
   * Contract code of the product that command 400 prepares for trading.
   */
  private String selectedCode = null;
  
  /**
   * bindSession sends refreshHandler an empty message 0. scheduleRedraw posts invalidateTask to
   * mainHandler, which belongs to the thread that built this view.
   */
  private Handler refreshHandler = new RefreshHandler(this);
  private Handler mainHandler = new Handler();
  private Runnable invalidateTask = new InvalidateTask(this);

  /**
   * One listener is shared by every key of the code dialog.
   */
  private ClickListener clickListener = new ClickListener(this);
  /**
   * Sets up paint and font and the drawing area. In JMarketView.mode 2 it also builds the page
   * object for the session's masked mode before the first redraw. Any other mode leaves all four
   * pages null.
   */
  public JViewQuote(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    setFocusable(true);
    QuoteApp settings = TradeSettings.quoteApp;
    this.paint = new Paint();
    this.paint.setAntiAlias(true);
    this.paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
    try
    {
      // fontSize 0, 1, 2 and 3 map to 18, 12, 14 and 26. An exception while reading the setting
      // falls back to 26.
      if (settings.display.fontSize == 0)
      {
        this.fontHolder = new TextStyle(this.paint.getTypeface(), 18);
      }
      else if (settings.display.fontSize == 1)
      {
        this.fontHolder = new TextStyle(this.paint.getTypeface(), 12);
      }
      else if (settings.display.fontSize == 2)
      {
        this.fontHolder = new TextStyle(this.paint.getTypeface(), 14);
      }
      else if (settings.display.fontSize == 3)
      {
        this.fontHolder = new TextStyle(this.paint.getTypeface(), 26);
      }
    }
    catch (Exception localException)
    {
      this.fontHolder = new TextStyle(this.paint.getTypeface(), 26);
    }
    // The style is applied to the paint first, and only then are its metrics published to
    // ViewConfig.
    TextStyle.apply(this.fontHolder, this.paint);
    ViewConfig.textHeight = this.fontHolder.getTextHeight();
    ViewConfig.textSize = this.fontHolder.getTextSize();
    this.context = paramContext;
    // Height is the screen height less the title, bottom and footer bars. For example, 800 - 50 -
    // 60 - 40 leaves 650.
    this.viewRect = new FloatRect(0.0F, 0.0F, ViewConfig.screenWidth, ViewConfig.screenHeight - ViewConfig.titleHeight - ViewConfig.bottomHeight - ViewConfig.footerHeight);
    if (JMarketView.mode == 2)
    {
      // session is still null at this point of construction, so in mode 2 it always comes from
      // JMarketView.instance.
      if (this.session == null)
        this.session = JMarketView.instance.quoteSession;
      // Masking with 0xFF00 keeps only the high byte. So 34817 (0x8801) still matches case 34816
      // (0x8800), and every mode switch in this class relies on that.
      switch (this.session.currentMode & 0xFF00)
      {
      default:
        break;
      case 34816:
      case 28672:
		this.listView = new ListQuoteView(this.session,this);
        break;
      case 33792:
		this.minuteView = new MinuteQuoteView(this.session,this);
        ActivityRelay.sendCode(89);
        break;
      case 35072:
        this.chartView = new ChartQuoteView(this.session,this);
        this.chartView.reload();

        // For the chart page, the cache module is activated at its selected index and then
        // released right after the chart is reloaded.
        this.session.cacheModule.activate(
          this.session.cacheModule.selectedIndex, true);
        this.session.cacheModule.release();
        ActivityRelay.sendCode(89);
        break;
      case 36608:
        // The tick module restarts at its current position.
        this.session.tickModule.reset();
        this.session.tickModule.setPosition(this.session.tickModule
          .getPosition());

        // The tick page is built only after the tick module has been reset and placed back at its
        // position.
        this.tickView = new TickQuoteView(this.session,this);
      }
      // Runs for every mode-2 case, including an unlisted mode where no page object was made.
      scheduleRedraw();
    }
    else
    {
      this.minuteView = null;
      this.chartView = null;
      this.tickView = null;
      this.listView = null;
    }
  }

  /**
   * Opens the board at boardMenus[boardIndex] in mode 34816. The cache is pushed before the mode and
   * symbol type change. Code 86 is sent only when onQuoteTaxis succeeds.
   */
  private void intoTaxis(int boardIndex, boolean fromFirstPage) {
    System.out.println("----JViewQuote.intoTaxis(int,boolean)----");

    // The cache update is pushed while currentMode still holds the mode being left.
    this.session.pushCacheUpdate();
    // Only the cache module is turned off here. chartView stays set, unlike in enterTaxiList.
    if (this.chartView != null)
      this.session.cacheModule.enabled = false;
    JMarketView.mode = 2;
    this.session.currentMode = 34816;

    // The block id comes from the board's menu entry. currentStock is cleared so no stock from the
    // previous page stays selected.
    this.session.currentBlockId = this.session.boardMenus[boardIndex].subMenuId;
    this.session.currentStock = null;

    // The menu passes true and starts at page 0. refreshTaxi and goBack pass false and keep the
    // current page.
    if (fromFirstPage)
      this.session.taxisModule.pageIndex = 0;

    if (this.listView == null)
      this.listView =new ListQuoteView(this.session,this);
    else
    {
      this.listView.reload();
    }
    // Code 86 goes out only when onQuoteTaxis reports true. Otherwise nothing more is sent.
    if (this.session.onQuoteTaxis(boardIndex))
      ActivityRelay.sendCode(86);
  }

  /**
   * Opens the own-selection list in mode 28672. With no saved codes it reports the empty state
   * instead and leaves currentMode as it was.
   */
  private void enterTaxiList(boolean fromFirstPage) {
    this.session.pushCacheUpdate();
    // An empty stockCodes list shows the message and sends code 87.
    if (this.session.stockCodes.size() == 0) {
      ActivityRelay.setText("当前没有自选！");
      ActivityRelay.sendCode(87);
      scheduleRedraw();
      // Falls back to home only when JMarketView.mode is already 1.
      if (JMarketView.mode == 1)
        enterHome();
    }
    else {
      // Leaving the chart disables its cache and drops chartView, so a later chart entry builds a
      // new one.
      if (this.chartView != null) {
        this.session.cacheModule.enabled = false;
        this.chartView = null;
      }
      JMarketView.mode = 2;
      this.session.currentMode = 28672;
      if (this.listView == null) {
        this.listView =new  ListQuoteView(this.session,this);
      }
      else
      {
        this.listView.reload();
      }
      // Starting from the first page clears both pageIndex and the stored pages before the view
      // mode is set.
      if (fromFirstPage) {
        this.session.taxisModule.pageIndex = 0;
        this.session.taxisModule.resetPages();
      }
      if (this.session.taxisModule != null)
      {
        this.session.taxisModule.setViewMode(8888);
      }
      // resetToHome runs last, after the mode, the list view and the paging are set.
      this.session.resetToHome();
    }
  }

  // Only a vertical movement beyond the threshold counts.
  public static boolean isFling(MotionEvent from, MotionEvent to)
  {
    // Only vertical distance is compared, in either direction. From y 300 to y 210 is 90 and
    // counts, while to y 250 is 50 and does not.
    return (from.getY() - to.getY() > swipeThreshold) || (to.getY() - from.getY() > swipeThreshold);
  }
  /**
   * The period is kept in pendingPeriod. Code 87 is sent only when openKLine fails.
   */
  private void enterChart(int period) {
    // Code 86 is sent before any work, so a failed openKLine ends with 86 followed by 87.
    ActivityRelay.sendCode(86);
    this.pendingPeriod = period;
    this.session.pushCacheUpdate();
    this.session.currentMode = 35072;
    // The chart page is reused across entries and reloaded after currentMode is set to 35072.
    if (this.chartView == null) {
      this.chartView =new  ChartQuoteView(this.session,this);
    }
    this.chartView.reload();
    if (this.session.openKLine(period))
      return;
    ActivityRelay.sendCode(87);
  }

  /**
   * Opens the minute page. Split view is closed before code 86 and the trend data request, and
   * codes 6 and 89 follow the request in that order.
   */
  private void enterMinuteMode() {
    this.session.pushCacheUpdate();
    this.session.openTrend();
    if (this.minuteView == null) {
      this.minuteView =new MinuteQuoteView(this.session,this);
    }
    else {
      this.minuteView.reload();
    }
    if (JMarketView.instance.splitScreen)
      JMarketView.instance.exitSplit();
    ActivityRelay.sendCode(86);
    this.session.requestTrendData();

    ActivityRelay.sendCode(6);

    ActivityRelay.sendCode(89);
  }

  /**
   * Saves the masked mode in both newsModule.returnMode and savedMode before opening the news
   * title activity, which lets restoreMode bring the page back. It returns true on every path.
   */
  private boolean enterNews() {
    this.session.pushCacheUpdate();
    this.session.newsModule.returnMode = (this.session.currentMode & 0xFF00);
    savedMode = this.session.currentMode & 0xFF00;
    JMarketView.instance.openActivity(JQuoteNewsTitle.class);
    this.session.requestNews();
    return true;
  }
  /**
   * With no mode match this opens the minute view. In 33792 it opens chart 10 only when the minute
   * view shows no cursor. In 35072 it acts as Back unless the chart shows a cursor.
   */
  private void handleConfirm() {
    ActivityRelay.sendCode(86);
    switch (this.session.currentMode & 0xFF00)
    {
    default:
      enterMinuteMode();
      return;
    case 33792:
      if (!this.minuteView.hasCursor())
      {
        enterChart(10);
      }
      else
        ActivityRelay.sendCode(87);
      break;
    case 35072:
      if (!this.chartView.hasCursor())
        dispatchKey(KeyEvent.KEYCODE_BACK);
      else
        ActivityRelay.sendCode(87);
      break;
    }
  }

  private void showBlockMenu() {
    // The item order matches boardMenus, so the chosen position is a board index.
    String[] names = new String[this.session.boardMenus.length];
    for (int i = 0; i < names.length; i++) {
      names[i] = this.session.boardMenus[i].menuName;
    }
    AlertDialog blockDialog = new AlertDialog.Builder(this.context).setTitle("板块菜单")
      .setItems(names, new BlockMenuListener(this))
      .create();
    // setButton2 puts the back entry on the dialog's second button. Its listener and the item
    // listener both receive this view.
    blockDialog.setButton2("返回", new BlockMenuBackListener(this));
    blockDialog.show();
  }

  /**
   * Items 0 to 2 are fixed entries, and items from 3 on are boards. Item 5 opens boardMenus[2]. The
   * board index is kept in lastTaxiIndex so goBack can return to it.
   */
  public final void onMenuSelected(int entry)
  {
    // The home screen is hidden before any entry, fixed or board.
    JMarketView.instance.hideHome();
    if (entry < 3) {
      switch (entry) {
      default:
        break;
      case 0:
        enterTaxiList(true);
        break;
      case 1:
        enterNews();
        break;
      case 2:
        JMarketView.instance.openActivity(JQuoteChildSetUp.class);
      }
    }
    else {
      this.selectedIndex = (entry - 3);
      int boardIndex = this.selectedIndex;
      lastTaxiIndex = boardIndex;
      intoTaxis(boardIndex, true);
    }
  }
  /**
   * Builds the token entry dialog from a layout. The inflated content view is handed to the
   * confirm listener together with this view, and the button text is chosen by the caller.
   */
  public final void showTokenDialog(Context paramContext, String buttonText) {
    View dialogView = LayoutInflater.from(paramContext).inflate(R.layout.layout_text_entry_dialog, null);
    new AlertDialog.Builder(paramContext).
      setIcon(null).
      setTitle("交易令牌设置").
      setView(dialogView).
      setPositiveButton(buttonText, new TokenConfirmListener(this,dialogView)).
      setNegativeButton("返回", new TokenDialogBackListener(this)).
      create().show();
  }
  /**
   * Rebuilds the board names, the exchange subset and the chart indicator lists from
   * session.boardMenus, and saves them to the settings. If boardMenus is null, nothing is set and
   * the loading dialog is not dismissed here.
   */
  public final void bindSession(QuoteProcess quoteSession, boolean toHome) {
    // Counts how many of the five listed names occur, which sizes the exchange arrays below.
    int exchangeCount = 0;
    this.session = quoteSession;
    SMenu[] menus = this.session.boardMenus;
    if (menus != null) {
      String[] names = new String[menus.length];
      // indexMap is allocated here, but it is replaced below if the cached layout is reused.
      this.indexMap = new int[menus.length];
      ArrayList<String> exchangeNameList = new ArrayList<String>();
      ArrayList<Integer> exchangeIndexList = new ArrayList<Integer>();
      Log.e("JViewQuote", "JMainMenuCanvas()板块信息，进入主界面或横竖屏切换时调用。");
      for (int i = 0; i < names.length; i++) {
        names[i] = menus[i].menuName;
        Log.e("ccc" + names[i], names[i]);
      }
      // Saved block lists must be loaded before the reuse test below reads them.
      TradeSettings.quoteApp.blockLists.load();
      // The cached column layout is reused only while the user is the saved one and its length still equals
      // the current menu count. Any change in the number of boards forces the rebuild below.
      if ((TradeSettings.quoteApp.blockLists.allLoadNames != null) && 
        (TradeSettings.sameUser) && (TradeSettings.quoteApp.blockLists.allLoadNames.length == names.length) && 
        (TradeSettings.quoteApp.blockLists.focusNames != null)) {
        this.allBlockNames = TradeSettings.quoteApp.blockLists.allLoadNames;
        this.exchangeNames = TradeSettings.quoteApp.blockLists.focusNames;
        this.indexMap = TradeSettings.quoteApp.blockLists.allLoadSorts;
        this.exchangeIndexes = TradeSettings.quoteApp.blockLists.focusSorts;
      }
      else {
        // The rebuild makes indexMap the identity order and collects each of the five listed names
        // with its index. Only the first name is trimmed before it is compared. For example, names
        // [A, 上海期货, B, 中金所] give exchangeNames [上海期货, 中金所] and exchangeIndexes [1, 3].
        for (int j = 0; j < names.length; j++)
        {
          this.indexMap[j] = j;
          if (names[j].trim().equals("渤海商品"))
          {
            exchangeCount++;
            exchangeNameList.add(names[j]);
            exchangeIndexList.add(Integer.valueOf(j));
          }
          else if (names[j].equals("上海期货"))
          {
            exchangeCount++;
            exchangeNameList.add(names[j]);
            exchangeIndexList.add(Integer.valueOf(j));
          }
          else if (names[j].equals("郑州期货"))
          {
            exchangeCount++;
            exchangeNameList.add(names[j]);
            exchangeIndexList.add(Integer.valueOf(j));
          }
          else if (names[j].equals("大连期货"))
          {
            exchangeCount++;
            exchangeNameList.add(names[j]);
            exchangeIndexList.add(Integer.valueOf(j));
          }
          else if (names[j].equals("中金所"))
          {
            exchangeCount++;
            exchangeNameList.add(names[j]);
            exchangeIndexList.add(Integer.valueOf(j));
          }
        }

        // Both arrays are sized to the count, so a menu without any listed name gives empty
        // arrays, not null.
        this.exchangeNames = new String[exchangeCount];
        this.exchangeIndexes = new int[exchangeCount];
        for (int j = 0; j < exchangeCount; j++)
        {
          this.exchangeNames[j] = exchangeNameList.get(j);
          this.exchangeIndexes[j] = exchangeIndexList.get(j).intValue();
        }

        this.allBlockNames = names;
        // The rebuilt lists are saved so a later call can reuse them while the board count and
        // user stay the same.
        TradeSettings.quoteApp.blockLists.focusCount = exchangeCount;
        TradeSettings.quoteApp.blockLists.allLoadNames = this.allBlockNames;
        TradeSettings.quoteApp.blockLists.focusNames = this.exchangeNames;
        TradeSettings.quoteApp.blockLists.allLoadSorts = this.indexMap;
        TradeSettings.quoteApp.blockLists.focusSorts = this.exchangeIndexes;
        TradeSettings.quoteApp.blockLists.save();
      }
      // Indicator lists are reused only when names and sub ids exist and allLoadCount is not 0.
      // Otherwise the defaults are written and saved.
      TradeSettings.quoteApp.indicators.load();
      if ((TradeSettings.quoteApp.indicators.allLoadNames != null) && (TradeSettings.quoteApp.indicators.focusSorts != null) && (TradeSettings.quoteApp.indicators.allLoadCount != 0))
      {
        ChartQuoteView.allIndicatorIds = TradeSettings.quoteApp.indicators.allLoadSorts;
        ChartQuoteView.subIndicatorIds = TradeSettings.quoteApp.indicators.focusSorts;
      }
      else {
        // Defaults are 21 ids from 440 to 460 for all indicators, with the first five as sub
        // indicators named VOL, MACD, KDJ, DMA and RSI. The full name list comes from the Norm
        // string array.
        ChartQuoteView.allIndicatorIds = new int[] { 440, 441, 442, 443, 444, 445, 446, 447, 448, 449, 450, 451, 452, 453, 454, 455, 
          456, 457, 458, 459, 460 };
        ChartQuoteView.subIndicatorIds = new int[] { 440, 441, 442, 443, 444 };
        String[] subNames = { "VOL", "MACD", "KDJ", "DMA", "RSI" };
        TradeSettings.quoteApp.indicators.allLoadNames = getResources().getStringArray(R.array.Norm);
        TradeSettings.quoteApp.indicators.focusNames = subNames;
        TradeSettings.quoteApp.indicators.allLoadSorts = ChartQuoteView.allIndicatorIds;
        TradeSettings.quoteApp.indicators.focusSorts = ChartQuoteView.subIndicatorIds;
        TradeSettings.quoteApp.indicators.save();
      }
      this.blockNames = names;
      // Screen size is taken only on the first call. Later calls keep the earlier values.
      if (this.viewHeight == 0) {
        this.viewHeight = ViewConfig.screenHeight;
        this.viewWidth = ViewConfig.screenWidth;
      }
      // For example, a width of 480 and text size 16 give 480 / 80 = 6.
      this.rowHeight = (this.viewWidth / (ViewConfig.textSize * 5));
      // Message 0 is queued with zero delay instead of being handled inline.
      this.refreshHandler.sendEmptyMessageDelayed(0, 0L);
      // toHome sets home mode and makes the first sub indicator current, which is VOL's id 440
      // when the defaults were just written.
      if (toHome) {
        JMarketView.mode = 1;
        ColumnCatalog.currentSubIndicator = ChartQuoteView.subIndicatorIds[0];
      }
      // The loading dialog is dismissed only on this path, after boardMenus has been processed.
      LoadingDialog.dismiss();
    }
  }
  /**
   * Maps the five quote buttons to slots 0 to 4, and an unknown id keeps slot 0. It then runs the
   * command at that slot for the current page. Only the five page modes run anything, and the
   * result is always false. For example, in 28672 quotebutton3 gives slot 2 and command 33792, the
   * minute page, while in 33792 that slot gives 35072, the chart.
   */
  public final boolean onQuoteButton(Context paramContext, int buttonId) {
    int slot = 0;
    switch (buttonId) {
    case R.id.quotebutton1:
      slot = 0;
      break;
    case R.id.quotebutton2:
      slot = 1;
      break;
    case R.id.quotebutton3:
      slot = 2;
      break;
    case R.id.quotebutton4:
      slot = 3;
      break;
    case R.id.quotebutton5:
      slot = 4;
    }

    switch (this.session.currentMode & 0xFF00) {
    case 34816:
    case 28672:
    case 33792:
    case 35072:
    case 36608:
      int[] commands = null;
      // Every table holds the same commands in slots 0, 1, 3 and 4. Only 33792 differs, at slot 2.
      switch (this.session.currentMode & 0xFF00) {
      default:
        break;
      case 28672:
        commands = new int[] { 499, 28672, 33792, 400, 414 };
        break;
      case 33792:
        commands = new int[] { 499, 28672, 35072, 400, 414 };
        break;
      case 34816:
        commands = new int[] { 499, 28672, 33792, 400, 414 };
        break;
      case 35072:
        commands = new int[] { 499, 28672, 33792, 400, 414 };
        break;
      case 36608:
        commands = new int[] { 499, 28672, 33792, 400, 414 };
      }

      int command = 0;
      if (commands != null) {
        // The slot picks the command for the pressed button.
        command = commands[slot];
      }

      runCommand(paramContext, command);
    }

    return false;
  }

  /**
   * Returns option-menu command numbers for the masked mode. The list modes test the list view's
   * own session mode to choose the longer own-selection list. Any other mode, home 36864 included,
   * gets the eight system entries.
   */
  public final int[] getMenuCommands()
  {
    int[] commands = null;
    switch (this.session.currentMode & 0xFF00) {
    default:
      break;
    case 33792:
      commands = new int[] { 408, 500, 401, 36608, 415 };
      break;
    case 28672:
    case 34816:
      if ((this.listView.session.currentMode & 0xFF00) == 28672)
        commands = new int[] { 408, 500, 402, 410, 36608, 415, 412, 411 };
      else {
        commands = new int[] { 408, 500, 401, 36608, 415, 412 };
      }
      break;
    case 35072:
      commands = ChartQuoteView.menuCommands();
      break;
    case 36608:
      commands = new int[] { 408, 500, 401, 415 };
    }

    if (commands == null) {
      commands = new int[] { 416, 417, 418, 419, 420, 421, 422, 407 };
    }
    return commands;
  }

  /**
   * Back calls goBack first. Then, if there is a session, the key goes to the page for the masked
   * mode, and keys or modes not listed do nothing.
   */
  public final void dispatchKey(int keyCode)
  {
    if (KeyEvent.KEYCODE_BACK == keyCode)
      goBack();
    if (this.session != null)
      switch (keyCode)
      {
      default:
        break;
      // Right pages forward in the lists and moves the minute view's cursor right, but selects the
      // previous indicator in the chart. Left does the reverse.
      case KeyEvent.KEYCODE_DPAD_RIGHT:
        switch (this.session.currentMode & 0xFF00)
        {
        case 28672:
        case 34816:
          this.listView.pageDown();
          break;
        case 33792:
          this.minuteView.moveCursorRight();
          break;
        case 35072:
          this.chartView.prevIndicator();
          break;
        // Tick mode moves the position by one screen of rows. For example, position 40 with 20
        // rows becomes 60 on Right and 20 on Left.
        case 36608:
          this.session.tickModule.setPosition(this.session.tickModule.getPosition() + ViewConfig.rows);
        }
        break;
      case KeyEvent.KEYCODE_DPAD_LEFT:
        switch (this.session.currentMode & 0xFF00)
        {
        case 28672:
        case 34816:
          this.listView.pageUp();
          break;
        case 33792:
          this.minuteView.moveCursorLeft();
          break;
        case 35072:
          this.chartView.nextIndicator();
          break;
        case 36608:
          this.session.tickModule.setPosition(this.session.tickModule.getPosition() - ViewConfig.rows);
        }
        break;
      case KeyEvent.KEYCODE_DPAD_UP:
        switch (this.session.currentMode & 0xFF00)
        {
        case 28672:
          this.listView.moveUp();
          break;
        case 34816:
          this.listView.moveUp();
          // When moving up past the loaded rows sets movedAbove, history is requested only
          // while pageIndex is not negative. Otherwise code 87 is sent.
          if (this.listView.movedAbove) {
            if (this.session.taxisModule.pageIndex >= 0)
              this.session.requestBoardPage();
            else
              ActivityRelay.sendCode(87);
          }
          break;
        case 35072:
          // Up zooms the chart in and Down zooms it out. Up in 34816 may also ask for more board
          // rows.
          this.chartView.zoomIn();
        }
        break;
      case KeyEvent.KEYCODE_DPAD_DOWN:
        switch (this.session.currentMode & 0xFF00)
        {
        case 28672:
        case 34816:
          this.listView.moveDown();
          break;
        case 35072:
          this.chartView.zoomOut();
        }
        break;
      // Both branches call handleConfirm, whatever the masked mode.
      case KeyEvent.KEYCODE_DPAD_CENTER:
        ActivityRelay.sendCode(86);
        switch (this.session.currentMode & 0xFF00)
        {
        case 28672:
        case 34816:
          handleConfirm();
          break;
        default:
          handleConfirm();
        }
      }
  }

  /**
   * Runs one menu or button command number. Cases that break reach the scheduleRedraw at the end.
   * Command 408 redraws itself and returns, and 420 returns without a redraw when tokens are off.
   * Unknown numbers only redraw.
   */
  public final void runCommand(Context paramContext, int command)
  {
    switch (command)
    {
    default:
      break;
    // Trade entry, checked in this order: a product exists, a trade host and port are set, and the
    // token matches the issued trade token (checked only when one exists). Then the trade code must
    // be non-empty and the risk notice must be accepted. Only after initTrade does it choose
    // between login and the trade screen.
    case 400:
    {
      JMarketView.instance.prepareContent();
      this.session.pushCacheUpdate();
      // A null quote means no product is selected. Then nothing is shown and the command only
      // redraws.
      PriceData product = this.session.buildCurrentQuote();
      if (product != null)
      {
        JMarketView.instance.tradeSession.updateStockData(product);
        this.selectedCode = product.contractCode;
        if (this.session.tradeServerHosts != null && this.session.tradeServerPorts != null)
        {
          // The token check comes before the code check, so a product without a code still gets
          // the token message first.
          if (!TradeSettings.tradeToken.equals("") && !TradeSettings.quoteApp.tokenStore.token.equals(TradeSettings.tradeToken))
          {
            // Leaves without opening trade while the token differs from the issued trade token.
            ActivityRelay.setText("交易令牌不一致,请设置交易令牌！");
            break;
          }
          if (this.selectedCode.length() <= 0)
          {
            ActivityRelay.setText(product.name + "不能进行交易!");
            break;
          }
          // lastTradeCode is set before the risk check, so it is kept even when the notice stops
          // the flow.
          this.session.lastTradeCode = this.selectedCode;
          // The risk notice blocks trading until riskConfirmed is set. This applies only while
          // skipRiskNotice is 0.
          if (TradeSettings.skipRiskNotice == 0 && !TradeSettings.riskConfirmed)
          {
            JMarketView.instance.launchActivity(JDialog.class, "风险提示:", TradeSettings.getRiskDisclosure(), 0);
            break;
          }
          // initTrade runs only after every check has passed, and before the login state is read.
          this.session.initTrade();
          if (!JMarketView.instance.tradeSession.loggedIn)
          {
            JMarketView.instance.launchActivity(JTradeLogin.class, "", "", 0);
            break;
          }
          // The trade screen is launched with -1, while login and the risk notice pass 0.
          JMarketView.instance.launchActivity(JTradeActivity.class, "", "", -1);
          break;
        }
        // Reached when the trade host list or the port list is null.
        ActivityRelay.setText("未配置交易服务器！");
      }
      break;
    }
    case 419:
      // Opens the help page through an ACTION_VIEW intent, handled by whatever app takes that
      // link.
      JMarketView.instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://wap.quote.example/Android.html")));
      break;
    case 407:
    	JMarketView.instance.exitApp(paramContext);
      break;
    case 416:
    	JMarketView.instance.openActivity(JQuoteGoUp.class);
      break;
    case 417:
    	JMarketView.instance.openActivity(JQuoteGprs.class);
      break;
    case 412:
      this.session.pushCacheUpdate();
      // The session's list kind goes to the title setup activity after the cache push.
      JMarketView.instance.openActivity(JQuoteTaxisTitleSetUp.class, this.session.getListKind());
      break;
    case 404:
    {
      // The indicator names are the ones bindSession loaded or saved as allLoadNames.
      AlertDialog indicatorDialog = new AlertDialog.Builder(this.context).setTitle("技术指标")
        .setItems(TradeSettings.quoteApp.indicators.allLoadNames, new IndicatorMenuListener(this))
        .create();
      indicatorDialog.setButton2("返回", new IndicatorMenuBackListener(this));
      indicatorDialog.show();
      break;
    }
    case 405:
    	JMarketView.instance.openActivity(JQuoteKLineAverage.class);
      break;
    case 403:
    	JMarketView.instance.openActivity(JQuoteKlineNorm.class);
      break;
    case 402:
    	JMarketView.instance.openActivity(JQuoteSelTaxiSetup.class);
      break;
    // Command 28672 goes through onMenuSelected(0), so it also hides home and opens the
    // own-selection list from page one.
    case 28672:
      onMenuSelected(0);
      break;
    case 33792:
      ActivityRelay.sendCode(86);
      enterMinuteMode();
      break;
    case 35072:
      ActivityRelay.sendCode(86);
      enterChart(ColumnCatalog.chartPeriod);
      break;
    // lastMode records where goBack returns to. Coming from a list, currentStock is cleared, and
    // the tick module is reset before requestTickData. currentMode becomes 36608 only after that
    // request.
    case 36608:
      ActivityRelay.sendCode(86);
      lastMode = this.session.currentMode & 0xFF00;
      this.session.pushCacheUpdate();
      if (((this.session.currentMode & 0xFF00) == 34816) || ((this.session.currentMode & 0xFF00) == 28672))
      {
        this.session.currentStock = null;
      }
      if (this.session.tickModule != null) {
        this.session.tickModule.reset();
      }
      boolean tickRequested = this.session.requestTickData();
      this.session.currentMode = 36608;
      if (this.tickView == null) {
        this.tickView =  new TickQuoteView(this.session,this);
      }
      else {
        this.tickView.reload();
      }
      // Code 86 is sent a second time only when the tick request went out.
      if (tickRequested) {
        ActivityRelay.sendCode(86);
      }
      break;
    case 414:
      goBack();
      break;
    case 410:
      this.session.moveFavoriteUp();

      break;
    case 411:
      this.session.moveFavoriteDown();

      break;
    case 415:
    {
      // In split screen both panels are hidden before the news activity opens.
      if (JMarketView.instance.splitScreen)
      {
        JMarketView.instance.topPanel.setVisibility(View.GONE);
        JMarketView.instance.bottomPanel.setVisibility(View.GONE);
      }
      enterNews();
      break;
    }
    case 401:
      this.session.addFavorite();
      break;
    case 499:
      JMarketView.instance.prepareContent();
      showBlockMenu();
      break;
    case 500:
      showCodeDialog();
      break;

    case 418:
    	JMarketView.instance.openActivity(JQuoteSystemState.class);
      break;

    case 421:
      // An empty extraText shows the no-notice message instead of the dialog.
      if (!this.session.extraText.equals(""))
      {
    	  JMarketView.instance.showMessageDialog(paramContext, this.session.extraText);
      }
      else
      {
        ActivityRelay.setText("暂时没有产品通告！");
      }
      break;
    case 422:
    	JMarketView.instance.openActivity(JProductAbout.class);
      break;
    // Token management. The positive button reads 申请令牌 when there is no issued trade token, otherwise 保存.
    // Nothing happens unless tokenEnabled is set.
    case 420:

      // The button text is chosen before the enabled check, and showTokenDialog receives it.
      String buttonText = "保存";
      if (TradeSettings.tradeToken.equals(""))
      {
        buttonText = "申请令牌";
      }
      if (!TradeSettings.tokenEnabled)
      {
        ActivityRelay.setText("您尚未开通此功能，请向您开户的期货公司咨询！");
        return;
      }
      // Cases in order: no issued trade token shows the guide dialog. An empty stored token asks for it. A
      // token equal to the issued one needs nothing. Any other token is cleared and saved before
      // asking again.
      if (TradeSettings.tradeToken.trim().equals("")) {
        // In this guide dialog the negative button (确定) carries the apply listener and the
        // positive button (返回) carries the back listener.
        LoadingDialog.dismiss();
        new AlertDialog.Builder(paramContext).setIcon(null).setTitle("交易令牌说明").setMessage(TradeSettings.getUsageGuide(JMain.instance.getString(R.string.app_name))).setNegativeButton("确定", new TokenApplyListener(this, paramContext, buttonText)).setPositiveButton("返回", new TokenBackListener(this)).show();
      }
      else
      {
        if (TradeSettings.quoteApp.tokenStore.token.equals("")) {
          ActivityRelay.setText("您已申请过交易令牌，请输入您的令牌号");
          showTokenDialog(paramContext, buttonText);
        }
        else if (TradeSettings.quoteApp.tokenStore.token.equals(TradeSettings.tradeToken)) {
          ActivityRelay.setText("您已申请过交易令牌，不需要再申请");
        }
        else {
          TradeSettings.quoteApp.tokenStore.token = "";
          TradeSettings.quoteApp.tokenStore.save();
          ActivityRelay.setText("您已申请过交易令牌，请输入您的令牌号");
          showTokenDialog(paramContext, buttonText);
        }
      }
      break;
    case 408:
      ActivityRelay.sendCode(86);
      // Code 86 is sent first. The masked mode then decides between a board reload check and a
      // full refurbish request.
      switch (this.session.currentMode & 0xFF00) {
      default:
        scheduleRedraw();
        return;
      case 34816:
        // In 34816 this only signals code 87 when the reload sent nothing. The other listed modes
        // refresh the page.
        if (this.session.taxisModule.reloadSentNothing()) {
          ActivityRelay.sendCode(87);
        }
        scheduleRedraw();
        return;
      case 28672:
      case 33792:
      case 35072:
      case 36608:
        this.session.requestRefurbish(true);
        scheduleRedraw();
        return;
      }
    }
    // Shared ending for every case that breaks out of the switch.
    scheduleRedraw();
  }

  /**
   * Returns drawables in the same order and count as getMenuCommands for each case built here. The
   * chart case comes from ChartQuoteView, and the fallback matches the eight system commands.
   */
  public final int[] getMenuIcons()
  {
    int[] icons = null;
    switch (this.session.currentMode & 0xFF00) {
    default:
      break;
    case 33792:
      icons = new int[] { R.drawable.icon_menu_refresh, R.drawable.icon_menu_search, 
        R.drawable.icon_menu_add_sel, R.drawable.icon_menu_price, 
        R.drawable.icon_menu_news };
      break;
    case 28672:
    case 34816:
      if ((this.listView.session.currentMode & 0xFF00) == 28672)
        icons = new int[] { R.drawable.icon_menu_refresh, R.drawable.icon_menu_search, 
          R.drawable.icon_menu_delete_sel, R.drawable.icon_menu_up, 
          R.drawable.icon_menu_price, 
          R.drawable.icon_menu_news, 
          R.drawable.icon_menu_rise, 
          R.drawable.icon_menu_down };
      else {
        icons = new int[] { R.drawable.icon_menu_refresh, R.drawable.icon_menu_search, 
          R.drawable.icon_menu_add_sel, 
          R.drawable.icon_menu_price, 
          R.drawable.icon_menu_news, 
          R.drawable.icon_menu_rise };
      }
      break;
    case 35072:
      icons = ChartQuoteView.menuIcons();
      break;
    case 36608:
      icons = new int[] { R.drawable.icon_menu_refresh, R.drawable.icon_menu_search, 
        R.drawable.icon_menu_add_sel, 
        R.drawable.icon_menu_news };
    }
    if (icons == null) {
      icons = new int[] { R.drawable.icon_menu_update, R.drawable.icon_menu_flow, 
        R.drawable.icon_menu_system, 
        R.drawable.icon_menu_help, 
        R.drawable.icon_menu_token, 
        R.drawable.icon_menu_announce, 
        R.drawable.icon_menu_about, 
        R.drawable.icon_menu_exit };
    }
    return icons;
  }

  /**
   * Labels follow the same positions as getMenuCommands and getMenuIcons for the cases built here,
   * with the eight system labels as the fallback.
   */
  public final String[] getMenuLabels()
  {
    String[] labels = null;
    switch (this.session.currentMode & 0xFF00) {
    default:
      break;
    case 33792:
      labels = new String[] { "刷新行情", 
        "商品搜索", 
        "添加自选", 
        "成交明细", 
        "资讯" };
      break;
    case 35072:
      labels = ChartQuoteView.menuLabels();
      break;
    case 36608:
      labels = new String[] { "刷新行情", 
        "商品搜索", 
        "添加自选", 
        "资讯" };
      break;
    case 28672:
    case 34816:
      if ((this.listView.session.currentMode & 0xFF00) == 28672)
        labels = new String[] { "刷新行情", 
          "商品搜索", 
          "删除自选", "上移自选", 
          "成交明细", 
          "资讯", 
          "抬头设置", "下移自选" };
      else
        labels = new String[] { "刷新行情", 
          "商品搜索", 
          "添加自选", 
          "成交明细", 
          "资讯", 
          "抬头设置" };
      break;
    }
    if (labels == null) {
      labels = new String[] { "软件升级", 
        "流量统计", 
        "系统状态", 
        "帮助说明", 
        "令牌管理", 
        "产品通告", 
        "关于", 
        "退出系统" };
    }
    return labels;
  }
  /**
   * Brings back the page saved by enterNews. It makes the host view current in ActivityRelay
   * again, clears the error code and shows savedMode, which is still -1 if enterNews never ran.
   */
  public final void restoreMode() {
    ActivityRelay.current = JMarketView.instance;
    JMarketView.mode = 2;
    this.session.currentMode = savedMode;
    TradeSettings.lastErrorCode = 0;
    JMarketView.instance.hideHome();
    JMarketView.instance.showPage(this.session.currentMode);
  }
 
  /**
   * The first back key-down is consumed here and never reaches onKeyDown. Repeats and the key-up
   * go through the normal View path.
   */
  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
    {
      if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0))
      {
        return true;
      }
      return super.dispatchKeyEvent(event);
    }
    return super.dispatchKeyEvent(event);
  }

  /**
   * Home sets currentMode 36864 and JMarketView.mode 1. 36864 matches no page case, so drawing,
   * keys and touches leave the pages alone and the menus fall back to the system entries.
   */
  public final void enterHome() {
    JMarketView.instance.setTitle(getResources().getString(R.string.app_name));
    TradeSettings.lastErrorCode = 0;
    this.session.currentMode = 36864;
    JMarketView.mode = 1;
    JMarketView.instance.refreshHomeList(); 
    showMode();
  }
  /**
   * Shows the host page for the current unmasked mode.
   */
  public final void showMode() {
	  JMarketView.instance.showPage(this.session.currentMode);
  }
  /**
   * Posts invalidateTask to mainHandler, so the redraw runs on the loop of the thread that built
   * this view.
   */
  public final void scheduleRedraw() {
    this.mainHandler.post(this.invalidateTask);
  }
  /**
   * Steps back one level by masked mode and returns true on every path after a redraw. Lists go
   * home and reset paging, minute and chart return through refreshTaxi, tick returns to lastMode,
   * and any other mode goes home.
   */
  public final boolean goBack() {
    LoadingDialog.dismiss();
    switch (this.session.currentMode & 0xFF00) {
    case 28672:
    case 34816:
      this.session.pushCacheUpdate();
      enterHome();
      // After home is entered, the update push is requested with null and all paging state is
      // cleared.
      this.session.requestUpdatePush(null);
      this.session.taxisModule.resetPages();
      this.session.taxisModule.pageIndex = 0;
      // pageOffset is cleared along with the page so the next list starts at the top.
      this.session.taxisModule.pageOffset = 0;
      break;
    case 33792:
    case 35072:
      if (this.session.trendModule != null) {
        this.session.trendModule.cancelTimer();
      }
      refreshTaxi();
      // Leaving the chart disables the cache module but keeps chartView for reuse.
      if (this.chartView != null)
        this.session.cacheModule.enabled = false;
      break;
    case 36608:
      switch (lastMode) {
      case 28672:
        onMenuSelected(0);
        break;
      case 33792:
        enterMinuteMode();
        break;
      case 35072:
        enterChart(ColumnCatalog.chartPeriod);
        break;
      case 34816:
        intoTaxis(lastTaxiIndex, false);
      }
      // The host page is switched to lastMode after the earlier page has been reopened.
      JMarketView.instance.showPage(lastMode);
      break;
    default:
      enterHome();
    }
    scheduleRedraw();
    return true;
  }
  /**
   * Returns only the result of the trend window request. Every other path returns false.
   * taxisModule.pageType 0 reopens the own-selection list, and 1 reopens the board list. Any other
   * value just refreshes the existing list.
   */
  public final boolean refreshTaxi() {
    boolean requested = false;
    System.out.println("----JViewQuote.reFleshTaxi()----");
    // pageType 0 is assigned again unchanged before reopening the own-selection list.
    if (this.session.taxisModule.pageType == 0)
    {
      this.session.taxisModule.pageType = 0;
      enterTaxiList(false);
    }
    else if (this.session.taxisModule.pageType == 1) {
      if (this.session.taxisModule.blockMode)
      {
        this.session.pushCacheUpdate();
        this.session.currentMode = 34816;
        if (this.listView == null) {
          this.listView =new ListQuoteView(this.session,this);
        }

        this.listView.reload();
        // The window starts at pageIndex * pageRows and is requestRows rows long. For example,
        // pageIndex 2 with pageRows 20 starts at row 40.
        requested = this.session.requestSymbolReport(this.session.currentMarket, 
          this.session.currentBlockId, (byte)this.session.taxisModule.sortType, 
          this.session.taxisModule.sortOrder, 
          this.session.taxisModule.pageIndex * ViewConfig.pageRows, 
          ViewConfig.requestRows);
      }
      else
      {
        // When the board list is not a ranking, the board is reopened by session.selectedIndex without
        // resetting its page.
        intoTaxis(this.session.selectedIndex, false);
      }
    } else {
      // Any other pageType forces mode 34816 and refreshes the existing list instead of reloading
      // it.
      this.session.currentMode = 34816;
      this.session.pushCacheUpdate();
      if (this.listView == null) {
        this.listView =new ListQuoteView(this.session,this);
      }

      this.listView.refresh();
    }
    return requested;
  }
  /**
   * Builds the code search dialog from scratch on each call: a fresh layout, the resource lists,
   * an adapter on the Shanghai names, and one shared click listener on every key.
   */
  public final void showCodeDialog() {
    this.inflater = LayoutInflater.from(this.context);
    this.codeDialogView = ((LinearLayout)
      this.inflater.inflate(R.layout.layout_enter_code_dialog, null));
    View localView = this.codeDialogView;
    blockIndex = 1;

    this.shanghaiNames = getResources().getStringArray(R.array.shanghai);
    this.dalianNames = getResources().getStringArray(R.array.dalian);
    this.zhengzhouNames = getResources().getStringArray(R.array.zhengzhou);
    this.shCodes = getResources().getStringArray(R.array.sh);
    this.dlCodes = getResources().getStringArray(R.array.dl);
    this.zzCodes = getResources().getStringArray(R.array.zz);
    this.zjCodes = getResources().getStringArray(R.array.zj);
    this.blockAdapter = new BlockAdapter(this, this.context, this.shanghaiNames);
    this.blockList = ((HorizontialListView)localView.findViewById(R.id.listblock));
    this.blockList.bindAdapter(this.blockAdapter);
    this.blockList.setOnItemClickListener(new BlockClickListener(this));
    this.codeEdit = ((EditText)localView.findViewById(R.id.username_edit));
    // TYPE_NULL gives the field no input class, so the system keyboard does not edit it and text
    // arrives through the dialog keys.
    this.codeEdit.setInputType(InputType.TYPE_NULL);

    this.digitPad = ((TableLayout)localView.findViewById(R.id.TableLayout01));
    this.letterPad = ((TableLayout)localView.findViewById(R.id.TableLayout02));
    this.exchangePad = ((TableLayout)localView.findViewById(R.id.TableLayout03));
    this.btn0 = ((Button)localView.findViewById(R.id.Btn0));
    this.btn1 = ((Button)localView.findViewById(R.id.Btn1));
    this.btn2 = ((Button)localView.findViewById(R.id.Btn2));
    this.btn3 = ((Button)localView.findViewById(R.id.Btn3));
    this.btn4 = ((Button)localView.findViewById(R.id.Btn4));
    this.btn5 = ((Button)localView.findViewById(R.id.Btn5));
    this.btn6 = ((Button)localView.findViewById(R.id.Btn6));
    this.btn7 = ((Button)localView.findViewById(R.id.Btn7));
    this.btn8 = ((Button)localView.findViewById(R.id.Btn8));
    this.btn9 = ((Button)localView.findViewById(R.id.Btn9));
    this.btn000 = ((Button)localView.findViewById(R.id.Btn04));
    this.btnDot = ((Button)localView.findViewById(R.id.Btndian));
    this.btnCancel = ((Button)localView.findViewById(R.id.Btncancel));
    this.btnDelete = ((Button)localView.findViewById(R.id.Btndel));
    this.btnSh = ((Button)localView.findViewById(R.id.Btnsh));
    this.btnDl = ((Button)localView.findViewById(R.id.Btndl));
    this.btnZz = ((Button)localView.findViewById(R.id.Btnzz));
    this.btnZj = ((Button)localView.findViewById(R.id.Btnzj));
    this.btnLetters = ((Button)localView.findViewById(R.id.Btnzimu));
    this.btnLetters.setOnClickListener(this.clickListener);
    this.btn00 = ((Button)localView.findViewById(R.id.Btn03));
    this.btnSh.setOnClickListener(this.clickListener);
    this.btnDl.setOnClickListener(this.clickListener);
    this.btnZz.setOnClickListener(this.clickListener);
    this.btnZj.setOnClickListener(this.clickListener);
    this.btn0.setOnClickListener(this.clickListener);
    this.btn1.setOnClickListener(this.clickListener);
    this.btn2.setOnClickListener(this.clickListener);
    this.btn3.setOnClickListener(this.clickListener);
    this.btn4.setOnClickListener(this.clickListener);
    this.btn5.setOnClickListener(this.clickListener);
    this.btn6.setOnClickListener(this.clickListener);
    this.btn7.setOnClickListener(this.clickListener);
    this.btn8.setOnClickListener(this.clickListener);
    this.btn9.setOnClickListener(this.clickListener);
    this.btn000.setOnClickListener(this.clickListener);
    this.btn00.setOnClickListener(this.clickListener);
    this.btnCancel.setOnClickListener(this.clickListener);
    this.btnDot.setOnClickListener(this.clickListener);
    this.btnDelete.setOnClickListener(this.clickListener);

    this.btnA = ((Button)localView.findViewById(R.id.ABtn));
    this.btnB = ((Button)localView.findViewById(R.id.BBtn));
    this.btnC = ((Button)localView.findViewById(R.id.CBtn));
    this.btnD = ((Button)localView.findViewById(R.id.DBtn));
    this.btnE = ((Button)localView.findViewById(R.id.EBtn));
    this.btnF = ((Button)localView.findViewById(R.id.FBtn));
    this.btnG = ((Button)localView.findViewById(R.id.GBtn));
    this.btnH = ((Button)localView.findViewById(R.id.HBtn));
    this.btnI = ((Button)localView.findViewById(R.id.IBtn));
    this.btnJ = ((Button)localView.findViewById(R.id.JBtn));
    this.btnK = ((Button)localView.findViewById(R.id.KBtn));
    this.btnL = ((Button)localView.findViewById(R.id.LBtn));
    this.btnM = ((Button)localView.findViewById(R.id.MBtn));
    this.btnN = ((Button)localView.findViewById(R.id.NBtn));
    this.btnO = ((Button)localView.findViewById(R.id.OBtn));
    this.btnP = ((Button)localView.findViewById(R.id.PBtn));
    this.btnQ = ((Button)localView.findViewById(R.id.QBtn));
    this.btnR = ((Button)localView.findViewById(R.id.RBtn));
    this.btnS = ((Button)localView.findViewById(R.id.SBtn));
    this.btnT = ((Button)localView.findViewById(R.id.TBtn));
    this.btnU = ((Button)localView.findViewById(R.id.UBtn));
    this.btnV = ((Button)localView.findViewById(R.id.VBtn));
    this.btnW = ((Button)localView.findViewById(R.id.WBtn));
    this.btnX = ((Button)localView.findViewById(R.id.XBtn));
    this.btnY = ((Button)localView.findViewById(R.id.YBtn));
    this.btnZ = ((Button)localView.findViewById(R.id.ZBtn));
    this.deleteBtn = ((Button)localView.findViewById(R.id.deleteBtn));
    this.cancelBtn = ((Button)localView.findViewById(R.id.cancelBtn));
    this.numberBtn = ((Button)localView.findViewById(R.id.numberBtn));
    this.numberBtn.setOnClickListener(this.clickListener);
    this.btnA.setOnClickListener(this.clickListener);
    this.btnB.setOnClickListener(this.clickListener);
    this.btnC.setOnClickListener(this.clickListener);
    this.btnD.setOnClickListener(this.clickListener);
    this.btnE.setOnClickListener(this.clickListener);
    this.btnF.setOnClickListener(this.clickListener);
    this.btnG.setOnClickListener(this.clickListener);
    this.btnH.setOnClickListener(this.clickListener);
    this.btnI.setOnClickListener(this.clickListener);
    this.btnJ.setOnClickListener(this.clickListener);
    this.btnK.setOnClickListener(this.clickListener);
    this.btnL.setOnClickListener(this.clickListener);
    this.btnM.setOnClickListener(this.clickListener);
    this.btnN.setOnClickListener(this.clickListener);
    this.btnO.setOnClickListener(this.clickListener);
    this.btnP.setOnClickListener(this.clickListener);
    this.btnQ.setOnClickListener(this.clickListener);
    this.btnR.setOnClickListener(this.clickListener);
    this.btnS.setOnClickListener(this.clickListener);
    this.btnT.setOnClickListener(this.clickListener);
    this.btnU.setOnClickListener(this.clickListener);
    this.btnV.setOnClickListener(this.clickListener);
    this.btnW.setOnClickListener(this.clickListener);
    this.btnX.setOnClickListener(this.clickListener);
    this.btnY.setOnClickListener(this.clickListener);
    this.btnZ.setOnClickListener(this.clickListener);
    this.deleteBtn.setOnClickListener(this.clickListener);
    this.cancelBtn.setOnClickListener(this.clickListener);

    // The dialog is shown only after every key is wired. Both the query and back listeners receive
    // this view.
    new AlertDialog.Builder(this.context).setTitle("代码查询").setIcon(null).
      setView(this.codeDialogView).setPositiveButton("查询", new CodeQueryListener(this)).
      setNegativeButton("返回", new CodeBackListener(this)).create().show();
  }

  /**
   * Empty. Dialog clicks are handled by the separate listener objects given to each builder.
   */
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
  }

  /**
   * Keeps the canvas in drawCanvas and draws the page for the masked mode only while
   * JMarketView.mode is 2. List, minute and chart pages are created on demand. Tick mode also
   * rewrites the activity title. An exception from any part is printed and that frame is dropped.
   */
  @Override
  protected void onDraw(Canvas paramCanvas)
  {
    this.drawCanvas = paramCanvas;
    try {
      super.onDraw(this.drawCanvas);

      switch (JMarketView.mode) {
      case 1:
        break;
      case 2:
    	  Canvas canvas = this.drawCanvas;
          Paint drawPaint = this.paint;

          switch (this.session.currentMode & 0xFF00) {
          case 28672:
          case 34816:
            if (this.listView == null)
              this.listView = new ListQuoteView(this.session,this);
            this.listView.draw(canvas, drawPaint);
            break;
          case 33792:
            if (this.minuteView == null)
              this.minuteView = new MinuteQuoteView(this.session,this);
            this.minuteView.draw(canvas, drawPaint);
            break;
          case 35072:
            if (this.chartView == null) {
              this.chartView =  new ChartQuoteView(this.session,this);
              this.chartView.reload();
            }
            this.chartView.draw(canvas, drawPaint);
            break;
          case 36608:
          {
        	  TickQuoteView tickPage = this.tickView;

              try
              {
                // The title is the compact code, followed by hour/minute from the tick module
                // date when that module exists. Without a current stock, the title keeps its
                // previous text.
                if (tickPage.session.currentStock != null){           	
               
                  // The title is rebuilt from empty: the trimmed symbol code, two spaces, then
                  // hour and minute of the tick module's lastTime with a slash between them.
                  tickPage.titleBuilder.delete(0, tickPage.titleBuilder.length());
                  tickPage.titleBuilder.append(DataUtils.bytesToTrimmedString(
                    tickPage.session.currentStock.symbolCode));
                 
                  if (tickPage.session.tickModule == null)
                  {
                    JMarketView.instance.setTitle(tickPage.titleBuilder);
                    // This break leaves the mode switch, skipping the grid draw when there is no
                    // tick module.
                    break;
                  }
                  tickPage.titleBuilder.append("  ");
                  DateTime tickTime = new DateTime();
                  tickTime.setTime(tickPage.session.tickModule.lastTime);
                  tickPage.titleBuilder.append(
                    DataUtils.padTwoDigits(tickTime.hour));
                  tickPage.titleBuilder.append("/");
                  tickPage.titleBuilder.append(
                    DataUtils.padTwoDigits(tickTime.minute));
                }

                JMarketView.instance.setTitle(tickPage.titleBuilder);
                // Draws the tick module's current view only when one exists.
                if (tickPage.session.tickModule.getGrid() != null) {
                  tickPage.session.tickModule.getGrid().draw(canvas, drawPaint);
                }
                break;
              }
              catch (Exception localException)
              {
                // Errors while drawing the tick page are logged and the frame is skipped.
                Logger.error(
                  "XXXXXXXXXX :自定义错误处理,异常处理逻辑@@@@@@ ", localException);
                break;
              }
          }
          default:
            break;
        }
        break;
      default:
        break;

      }
      }
    catch (Exception localException) {
      localException.printStackTrace();
    }
  }

  /**
   * Keys reach dispatchKey only in mode 2, and super runs for every key either way.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (JMarketView.mode) {
    case 2:
      dispatchKey(keyCode);
      break;
    default:
    	break;
    }
    return super.onKeyDown(keyCode, event);
  }
  /**
   * Key-up has no own handling and goes straight to the View default.
   */
  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    return super.onKeyUp(keyCode, event);
  }

  /**
   * Returning false leaves every touch to the normal View path and onTouchEvent.
   */
  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    return false;
  }
  /**
   * Coordinates are truncated to int, and the down, move and up events go to the page for the
   * masked mode. Tick mode has no touch handling. A redraw is scheduled for every event, in any
   * mode.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int x = (int) event.getX();
    int y = (int) event.getY();
    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
      if (JMarketView.mode == 2) {
        switch (this.session.currentMode & 0xFF00) {
        case 28672:
        case 34816:
          this.listView.onTouchDown(x, y);
          break;
        case 33792:
          this.minuteView.onTouchDown(x, y);
          break;
        case 35072:
          this.chartView.onTouchDown(x, y);
          break;
        }
      }
      break;
    case MotionEvent.ACTION_MOVE:
      if (JMarketView.mode == 2) {
        switch (this.session.currentMode & 0xFF00) {
        case 28672:
        case 34816:
          this.listView.onTouchMove(x, y);
          break;
        case 33792:
          this.minuteView.onTouchMove(x, y);
          break;
        case 35072:
          this.chartView.onTouchMove(x, y);
        }
      }
      break;
    case MotionEvent.ACTION_UP:
      switch (JMarketView.mode) {
      case 2:
        switch (this.session.currentMode & 0xFF00) {
        case 28672:
        case 34816:
          this.listView.onTouchUp(x, y);
          break;
        case 33792:
          this.minuteView.onTouchUp(x, y);
          break;
        case 35072:
          this.chartView.onTouchUp(x, y);
          break;
        }
        break;
      default:
        break;
      }
      break;
    default:
      break;
    }
    scheduleRedraw();
    return super.onTouchEvent(event);
  }
}
