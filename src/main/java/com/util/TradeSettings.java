package com.util;

import android.content.Context;

import com.garsanex.core.QuoteApp;

/**
 * 交易设置类，用于存储交易相关的配置信息和状态
 * 包含服务器连接、用户认证、交易参数等静态配置
 */
public final class TradeSettings {
    // 交易服务器地址
    public static String tradeHost;
    
    // 登录用户与保存的用户相同
    public static boolean sameUser = false;
    
    // 报价开关
    public static boolean quoteOpen = false;
    
    /**
     * Private, with no accessor in this class.
     */
    private static boolean initialized = false;

    // 状态相关
    public static String statusText = "";       // 状态描述信息
    /**
     * These texts start empty rather than null, so they can be shown or compared without a null
     * check.
     */
    public static String messageText = "";      // 消息提示信息
    public static String errorText = "";        // 错误描述信息
    public static boolean riskConfirmed = false; // risk notice accepted in this session
    public static boolean tokenEnabled = false;  // 是否开通交易令牌
    
    // 平台配置
    public static String platform = "android";
    
    // 连接相关参数
    public static int timeoutSeconds = 30;    // 超时时间
    /**
     * Starts at zero; 1 once a quote login connection runs, 2 once a trade connection runs.
     */
    public static int lastConnection = 0;     // 最近运行的连接
    public static String quoteAddress;        // 行情服务器地址
    /**
     * tradeHostPort, primaryAddress, quoteAddress and tradeToken start null, unlike the texts above, so readers
     * must check for null.
     */
    public static String tradeHostPort;       // 交易服务器端口
    public static String primaryAddress;      // 主要连接地址
    
    public static int skipRiskNotice; // 不再提示风险揭示
    /**
     * Both K-line arrays are public and hold three entries each, so any index into them must stay
     * within 0 to 2.
     */
    public static int[] klineLimits = new int[]{5, 8, 13}; // K线默认上限
    public static int[] klineRemoves = new int[]{3, 5, 8}; // K线默认移除数
    /**
     * The host list, its name list and the server name list start null and have no length until assigned, so check for null
     * before indexing.
     */
    public static String[] hostList = null;    // 主机列表
    public static String[] hostListNames = null; // hostList 的服务器名称
    public static String[] serverNames = null; // 服务器名称列表
    
    // 服务器配置 
    public static String serverPort = "8005"; // 所选服务器端口
    /**
     * Ports are kept as strings and must be parsed before use as numbers.
     */
    public static String quotePort = "8500";  // 行情端口
    
    // 连接相关配置
    public static boolean secureEnabled = true;  // 是否启用安全连接
    public static String serverIp = "10.0.0.172"; // 服务器IP地址
    public static boolean loggedIn = false;     // 是否已登录
    public static boolean isDemo = false;       // 是否为演示账号
    public static boolean autoLogin = false;    // 是否启用自动登录
    public static boolean keepAliveEnabled = true; // trade keep-alive (req 200) every 60 s after login
    
    // 连接参数
    private static boolean paused = false;      // 是否暂停连接
    public static boolean verbose = false;      // 是否输出详细日志
    private static int connectMode = 1;         // 连接模式
    
    // 用户信息
    public static String loginAddress = "";          // 登录服务器地址
    public static String tradeToken;            // 交易令牌
    public static int loginCount = 0;           // 登录次数计数器
    
    // 会话管理
    private static boolean dirty = false;                     // 标记是否有未保存的更改
    /**
     * Starts at -1 before any error code is stored.
     */
    public static int lastErrorCode = -1;           // 最近一次错误码
    private static boolean active = true;             // 服务是否活跃
    public static String hostListPort;          // hostList 的端口
    public static boolean showServerSelect = false; // 是否显示服务器选择
    public static boolean tradeMode = false;      // 行情处于交易报价模式(154)
    public static boolean tradeLoggedIn = false;  // 交易已登录
    public static boolean connected = false;      // 行情已登录连接
    public static String upgradeAddress;          // 认证返回的升级地址
    public static String minVersion;
    
    /**
     * Stays null until initQuoteApp runs, so earlier use throws a NullPointerException.
     */
    public static QuoteApp quoteApp = null;

    /**
     * 获取风险揭示内容
     * @return 包含风险揭示内容的字符串
     */
    public static String getRiskDisclosure() {
        // The whole text is rebuilt on every call, and callers get a plain string to display.
        return new StringBuffer()
            .append(" 尊敬的客户：\n")
            .append("    手机现货交易是指用户通过无线互联网络，用手机等无线终端进行行情浏览，自行下达现货交易指令、获取成交结果及其他相关资讯的一种服务方式。投资者可通过手机阅览行情、资讯或交易，或从网站下载安装手机软件，运行软件上网连接服务器，阅览行情、资讯或交易。本着对客户负责的态度，在此郑重提醒投资者，利用手机进行现货交易委托方式存在包括但不限于以下风险：\n")
            .append("    （1）数据传输。投资者使用手机上网交易时，技术流程为通过中国移动、中国联通、中国电信的网关进入公网即俗称的移动互联网，再连接至我司服务器。由于移动互联网数据传输等原因，交易指令可能会出现中断、停顿、延迟、数据错误等情况；手机现货交易系统在收发交易数据时，采用了专门的数据加密手段，来保护客户数据安全。投资者充分了解和认识这种加密方式从事手机现货交易存在的安全性方面风险，并能够承担由此产生的所有损失；\n")
            .append("    （2）手机遗失、密码遗失。因手机丢失或使用不当，导致手机内的交易、资讯、密码等信息可能被他人获知的风险；投资者应妥善保管好密码，密码泄露或投资者身份可能被仿冒，如出现此类情况，投资者应自行承担相应责任；\n")
            .append("    （3）移动网络。由于移动互联网上存在黑客恶意攻击的可能性，互联网服务器可能会出现故障及其他不可预测的因素，以及由于传输速度的原因，手机行情信息及其他现货信息可能会出现错误或延迟；\n")
            .append("    （5）信息风险。G 网或互联网上发布的各种现货信息，包括但不限于分析、预测性资料，可能出现错误或被恶意误导；\n")
            .append("    （6）系统攻击。由于手机本身设备及软件系统可能会受到非法攻击或病毒感染，影响行情信息和交易委托；\n")
            .append("    （7）软件适配。手机配置、性能或软件系统与所提供的交易系统不相匹配，无法进行交易；\n")
            .append("    （8）操作风险。投资者不具备一定的网上委托、手机操作经验，可能因操作不当造成委托失败或委托失误；\n")
            .append("    （9）不可抗力风险。其他非我司原因造成不能正常发送或接收通讯网络数据，导致交易或查询失败；\n")
            .append("    （10）政策变化。由于相关政策变化，手机交易规则、手机软件发生变化导致的风险。\n")
            .append("    （11）身份仿冒。现货商或投资者的身份可能会被仿冒导致交易风险。\n")
            .append("    （12）渤商所监管委员会认定的其它风险。\n")
            .append("  请您认真阅读以上风险揭示书，学会自我保护，希望您：\n")
            .append("    （1）及时检查账户交易情况和资金股份变动情况，发现问题及时与我司联系妥善处理；\n")
            .append("    （2）掌握适当的手机操作经验和手机安全防范知识，如交易登录时不使用记住账号功能、不随意借与他人使用等等，一旦发现手机使用异常或话费异常，尽快联系手机供应商或移动运营商进行检查；\n")
            .append("    （3）您所使用的手机现货交易软件必须是从指定网址下载；\n")
            .append("    如果您申请或已申请使用我司提供手机现货交易系统，我们将认为您已经完全了解并承受手机现货交易的风险，并能够承担由此带来的损失。现货手机交易过程中，因系统运行、升级、改造、维护等原因，导致不能正常使用，请及时转换使用电话委托、网上委托等其他委托方式。如遇到任何问题和疑问，请致我司客服热线垂询。\n")
            .toString();
    }

     /**
     * 获取使用说明
     * @return 包含使用说明的字符串
     */
    public static String getUsageGuide(String app) {
        // The app name goes into items 1, 4, 6 and 8. A null name appears as the text "null"
        // through string concatenation.
        return new StringBuffer()
            .append(" 使用说明：\n")
            .append("    1、在"+ app +"手机软件开通手机令牌，将加强客户的账号保护和交易安全。\n")
                .append("    2、一个资金账号同时只能在一个手机上开通并使用手机令牌，不能在多台手机上同时使用。\n")
                .append("    3、手机令牌推荐以您的手机号码进行申请\n")
                .append("    4、如您已申请开通手机令牌，更换手机时，需在新手机安装的"+ app +"软件中重新开通手机令牌。\n")
                .append("    5、申请成功后，重新登录交易便生效；若需取消该保护，需致电您的期货公司办理注销业务。\n")
                .append("     6、申请成功后，"+ app +"手机令牌将作为重要的身份验证信息，请妥善保管自己的手机，不要轻易让别人翻看自己的手机。\n")
                .append("    7、申请手机令牌后，交易登录时如报错“令牌验证失败”，说明令牌已失效，需重新申请手机令牌。\n")
                .append("     8、在"+ app +"手机软件中使用手机令牌，系统将自动读取令牌中的字符串，客户无需输入。")
            .toString();
    }

    /**
     * Each call replaces the shared settings holder with a new one built from this context, and the
     * previous instance is dropped.
     */
    public static void initQuoteApp(Context context) {
        TradeSettings.quoteApp = new QuoteApp(context);
    }
}
