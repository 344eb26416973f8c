/*
 * Static helpers shared across the app: local storage folders, option labels and codes for order
 * forms, price and date formatting, checks for empty or "null" strings, building local SQLite
 * tables, a one-time replacement of the database file, a background merge into the shop-car table,
 * and queuing the order-submit or fee request. The SharedPreferences file BaseConfig.spfName links
 * the database steps: updateFourToFive clears isCreateDB so that a later createDB call builds the
 * tables again, and createDB sets the flag only after every table is created.
 * submitOrderOrGetFeeData takes the order body from the static OrderDetailAdapter.list, so that
 * list must be filled before it is called.
 */
package com.garlerel.renjianlogistics.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.garlerel.renjianlogistics.activity.topspeedfight.model.DotModel;
import com.garlerel.renjianlogistics.adapter.OrderDetailAdapter;
import com.garlerel.renjianlogistics.net.UploadPODataListenner;
import com.garlerel.renjianlogistics.table.BaseData;
import com.garlerel.renjianlogistics.table.Contact;
import com.garlerel.renjianlogistics.table.Goods;
import com.garlerel.renjianlogistics.table.POBody;
import com.garlerel.renjianlogistics.table.POHead;
import com.garlerel.renjianlogistics.table.PortInfo;
import com.garlerel.renjianlogistics.table.ShipLine;
import com.garlerel.renjianlogistics.table.ShipPrice;
import com.garlerel.renjianlogistics.table.ShopCar;
import com.garlerel.renjianlogistics.table.Temp_ShipLine;
import com.garlerel.renjianlogistics.table.Temp_ShipPrice;
import com.garlerel.renjianlogistics.table.YMessage;
import com.garlerel.sortnetwork.android4task.HttpTask;
import com.garlerel.sortnetwork.android4task.UiHandler;
import com.garlerel.sortnetwork.base.SortNetWork;
import com.garlerel.sortnetwork.db.BaseTable;
import com.garlerel.sortnetwork.db.SQLiteHelper;
import com.garlerel.sortnetwork.task.TaskFactory;
import com.garlerel.sortnetwork.util.JSONHelper;
import com.garlerel.sortnetwork.util.SortNetWork4Util;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class MyUtils {
    public static final String PROJECTPATH2 = "/data/data/com.garlerel.renjianlogistics/";
    /**
     * Read once, when the class loads, from the external storage directory. The image, download
     * and temp folders below are built on this base.
     */
    public static final String PROJECTPATH = Environment.getExternalStorageDirectory().toString()
            + File.separator + "renjianlogistics" + File.separator;
    public static final String PROJECTIMAGEPATH = PROJECTPATH + "Image" + File.separator;
    public static final String PROJECTDOWNLOADPATH = PROJECTPATH + "Download" + File.separator;
    public static final String PROJECTTEMPPATH = PROJECTPATH + "Temp" + File.separator;
  
    // ［航次類型］ flag值：0：普通 ，1：雙拖，2：短板車，3：自卸車
    public static final String[] HANGCI_TYPE_LIST_STR = new String[] { "普通", "双拖", "短板车",
            "自卸车" };
    
    // ［付款類型］
	public static final String[] PAY_TYPE_LIST_STR = new String[] { "预付", "到付" };
    /**
     * Two pairs of pay codes coexist: PAYTYPE_YF0/PAYTYPE_DF uses 0 and 2, while
     * PAYTYPE_DF1/PAYTYPE_YF both use 1. Code that compares a stored pay value must use the pair
     * that matches the source of that value.
     */
    public static final int PAYTYPE_YF0 = 0;			//预付:0
    public static final int PAYTYPE_DF = 2;            //到付:2
    public static final int PAYTYPE_DF1 = 1;            //到付:1
    public static final int PAYTYPE_YF = 1;            //预付:1
	
	// ［是否返回單據類型］ flag：0：否，1：是
	public static final String[] QIANSHOU_TYPE_LIST_STR = new String[] { "无需返单", "需返单" };
	public static final int QIANSHOU_TYPE_NOT = 0;
    public static final int QIANSHOU_TYPE_YES = 1;
    
    // ［送貨類型］ flag：1：委托拖车,0:自行拖车
    public static final String[] SONGHUO_TYPE_LIST_STR = new String[] { "自行拖车", "委托拖车" };
    public static final int SONGHUO_TYPE_ZIJI = 0;
    public static final int SONGHUO_TYPE_WEITUO = 1;
    
    // ［收貨類型］ flag：1：上门提货,0:客户自送
    public static final String[] SHOUHUO_TYPE_LIST_STR = new String[] { "客户自送", "上门提货" };
    public static final int SHOUHUO_TYPE_KEHUZISONG = 0;
    public static final int SHOUHUO_TYPE_SHANGMENTIHUO = 1;
    
	// ［冷藏］
    public static final String[] COLD_STOREAGE_TYPE_LIST_STR = new String[] { "请选择", "零上", "零下" };

	// ［是否插电］flag：1.全程插电,2.起运港插电，3.目的港插电
    public static final String[] PLUG_TYPE_LIST_STR = new String[] { "请选择", "全程插电", "起运港插电",
            "目的港插电" };
	
	// ［溫度單位］0：华氏度，1：摄氏度
    public static final String HUASHIDU = "0";
    public static final String SHESHIDU = "1";
    
    // ［保价金额］
    public static final int PRECIOUS_INSURE_PRICE = 4;
    

    /**
     * Math.round returns a long, and the difference is zero only for whole numbers, so 3.0 gives
     * "3" and 3.5 gives "3.5". NaN, and values beyond the long range, fail the test and keep the
     * double form.
     */
    public static String doubleTrans(double d) {
        if (Math.round(d) - d == 0) {
            return String.valueOf((long) d);
        }
        return String.valueOf(d);
    }

    /**
     * Produces text such as "{a:1,b:2,}" with a trailing comma, or "{}" when the set is null or
     * empty.
     */
    public static void printNetParams(Set<Map.Entry<String, String>> sets) {
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        if (sets != null) {
            for (Map.Entry<String, String> set : sets) {
                sb.append(new StringBuilder().append(set.getKey()).append(":")
                        .append(set.getValue()).append(",").toString());
            }
        }
        sb.append("}");
        Log.d("NetUtil", sb.toString());
    }

	
	/**
	 * 1.提交订单
	 * 2.请求运费
	 * 都是这个提交参数
	 * */
	public static void submitOrderOrGetFeeData(Context context, int requestFlag, UiHandler mHandler, POHead poHead) {
		HttpTask task = null;
    	try {
        	// requestFlag picks which task the factory builds. The cast here and the listener cast
        	// below must both hold, or the catch at the end swallows the ClassCastException.
        	TaskFactory taskFactory = TaskFactory.getInstance(context);
        	task =  (HttpTask) taskFactory.produceNetTask(requestFlag, mHandler);
        	
        	UploadPODataListenner listenner =  (UploadPODataListenner) task.getStateChangeListenner();
        	listenner.setContext(context);
        	
        	
        	// 添加参数
        	final String userID = context.getSharedPreferences(BaseConfig.spfName, 0)
        	        .getString(BaseConfig.userID, ""); // 当前用户id
			// Falls back to an empty string when no user is stored, and the request still goes
			// out.
			task.addParam("userID",userID);
        	task.addParam("deviceID", SortNetWork4Util.getPhoneID(context));
        	task.addParam("userGUID", context.getSharedPreferences(BaseConfig.spfName, 0)
        	        .getString(BaseConfig.userGUID, ""));
        	
        	 // The POHead is serialized to JSON and then its id, ETD and ETA keys are stripped, so
        	 // the server receives only the remaining fields.
        	 JSONObject headJson = new JSONObject(JSONHelper.toJSONString(poHead));
        	 headJson.remove("id");
        	 headJson.remove("ETD");
        	 headJson.remove("ETA");
        	task.addParam("POHead", headJson.toString());
     		// The body comes from the adapter's static list, not from a parameter, so it carries
     		// whatever rows the adapter currently holds.
     		task.addParam("POBody",  JSONHelper.toJSONString(OrderDetailAdapter.list));
     		
     		task.setSingleTaskFlag(false);
        	printNetParams(task.getParams());
			// Params are logged once before and once after queueing.
			SortNetWork.addNetTask(task);
			
			printNetParams(task.getParams());
		} catch (Exception e) {
			// JSON, cast and task errors end up here and are only printed. If one is thrown before
			// addNetTask, the task is never queued.
			e.printStackTrace();
		}
	}
	
	/**
	 * Treats null, "" and the literal text "null" alike, returning "" for all three.
	 */
	public static String getText(String str){
		return TextUtils.isEmpty(str) || "null".equals(str) ? "" :str;
	}
	
	public static boolean isTextEmpty(String str){
		return TextUtils.isEmpty(str) || "null".equals(str);
	}

	/**
	 * Runs on a new thread and returns at once. The handler gets message 0 after an insert or
	 * update. When shopCar is null, nothing is written and no message is sent.
	 */
	public static void updateShopCar(final Handler handler, final Context context, final ShopCar shopCar, final SQLiteHelper helper){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				//更新操作
				//更新规则-->lineID,endTime（ETA）,shipSchlID相同，并且，还有shipPriceID，fromport，toport，boxtype相同;
				String sqlStr = "select * from shopCar order by shipPriceID,shipSchlID";
				// Loads every cart row and scans it in memory, rather than querying for a single
				// match.
				ArrayList<ShopCar>  list = BaseTable.queryLocalDataBase(context, helper, ShopCar.class, sqlStr);
				if(shopCar != null){
					//无可更新的对象；
					if(list == null || list.isEmpty()){
						shopCar.insertLocalDataBase(context, helper);
						handler.sendEmptyMessage(0);
					}else{
						ShopCar itemCar = null;
						for (int i = 0; i < list.size(); i++) {
							ShopCar item = list.get(i);
							// These fields are read through shopCar's own equals, so if any of
							// them is null a NullPointerException is thrown on the worker thread.
							if(shopCar.shipPriceID.equals(item.shipPriceID)
									&& shopCar.fromPort.equals(item.fromPort)
									&& shopCar.toPort.equals(item.toPort)
									&& shopCar.endTime == item.endTime
									&& shopCar.boxType.equals(item.boxType)
									&& shopCar.price == item.price
									&& shopCar.transType.equals(item.transType)
									&& shopCar.addPrice == item.addPrice
									){
								
								// lineID and shipSchlID match when both are equal, or when both
								// are empty. For example, "" against null counts as a match, but
								// "A" against null does not.
								boolean bLine= false;
								boolean bSchl= false;
								if(!TextUtils.isEmpty(shopCar.lineID)){
									if(shopCar.lineID.equals(item.lineID))
										bLine= true;
								}else{
									if(TextUtils.isEmpty(item.lineID))
										bLine= true;
								}
								
								if(!TextUtils.isEmpty(shopCar.shipSchlID)){
									if(shopCar.shipSchlID.equals(item.shipSchlID))
										bSchl= true;
								}else{
									if(TextUtils.isEmpty(item.shipSchlID))
										bSchl= true;
								}
								
								if(bLine && bSchl){
									itemCar = item;
									// The first match absorbs the new quantity: an existing 2 plus
									// an incoming 3 is stored as 5. The break ensures that only
									// one row changes.
									itemCar.quantity += shopCar.quantity;
									break;
								}
							}
						}
						if(itemCar != null){
							itemCar.updateLocalDataBase(context, helper);
						}else{
							shopCar.insertLocalDataBase(context, helper);
						}
						handler.sendEmptyMessage(0);
						
					} 
				}
			}
		}).start();
	}


    /**
     * 创建数据库
     * 
     * @param contetxt
     * @param isRebuild
     *            是否重建
     */
    @SuppressLint("NewApi")
    public static void createDB(Context contetxt, boolean isRebuild) {
        // Returns early only when no rebuild is asked for and the flag is already set. Passing
        // isRebuild true always runs createTable again.
        if (!isRebuild
                && contetxt.getSharedPreferences(BaseConfig.spfName, 0).getBoolean(BaseConfig.isCreateDB, false)) {
            return;
        }
        try {

            Class<? extends BaseTable> classModel = BaseData.class;
            SQLiteHelper helper = SQLiteHelper
                    .getInstance(contetxt, BaseConfig.DBNAME, BaseConfig.DBVERSON);
            // BaseData is created first, then the order, port, cart, goods, line, contact, price,
            // temp and message tables, all through one helper.
            BaseTable.createTable(contetxt, classModel, helper);
			BaseTable.createTable(contetxt, POHead.class, helper);
			BaseTable.createTable(contetxt, POBody.class, helper);
			BaseTable.createTable(contetxt, PortInfo.class, helper);
			BaseTable.createTable(contetxt, ShopCar.class, helper);
			BaseTable.createTable(contetxt, Goods.class, helper);
			
			BaseTable.createTable(contetxt, ShipLine.class, helper);
			BaseTable.createTable(contetxt, Contact.class, helper);
			BaseTable.createTable(contetxt, ShipPrice.class, helper);
			BaseTable.createTable(contetxt, Temp_ShipPrice.class, helper);
			BaseTable.createTable(contetxt, Temp_ShipLine.class, helper);
			BaseTable.createTable(contetxt, YMessage.class, helper);
			
			// Reached only if every createTable call succeeds. After an exception the flag stays
			// false, so the next call tries again.
			contetxt.getSharedPreferences(BaseConfig.spfName, 0).edit()
			.putBoolean(BaseConfig.isCreateDB, true).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isMobileNo(String str) {
        // The whole string must match: 11 digits, a leading 1, then 3 to 9. A null argument
        // throws.
        String regex = "[1][3-9]\\d{9}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * 更新4.0到5.0
     * 
     * @param mContext
     * @param dataBaseName
     */
    public static void updateFourToFive(Context mContext, String dataBaseName) {
        // Runs at most once per install, guarded by the isFourToFive flag.
        if (!mContext.getSharedPreferences(BaseConfig.spfName, 0).getBoolean(
                BaseConfig.isFourToFive, false)) {
            // Any existing file named dataBaseName is deleted before ProjectUtil.copyDataBase is
            // called for BaseConfig.DBNAME.
            File outFile = mContext.getDatabasePath(dataBaseName);

            if (outFile.exists()) {
                outFile.delete();
            }
            ProjectUtil.copyDataBase(mContext, BaseConfig.DBNAME);
            SharedPreferences.Editor edit = mContext.getSharedPreferences(BaseConfig.spfName, 0).edit();
            edit.putBoolean(BaseConfig.isFourToFive, true).apply();
            // Resetting isCreateDB makes the next createDB call create the tables in the replaced
            // database.
            edit.putBoolean(BaseConfig.isCreateDB, false).apply();
        }
    }

    /**
     * Only the base folder switches to the internal path when storage is not mounted. The three
     * subfolders are always built from PROJECTPATH.
     */
    public static void createAllProjectPath() {
        if (isSdcardExisting()) {
            createPath(PROJECTPATH);
        } else {
            createPath(PROJECTPATH2);
        }
        createPath(PROJECTIMAGEPATH);
        createPath(PROJECTDOWNLOADPATH);
        createPath(PROJECTTEMPPATH);
    }

    /**
     * Only MEDIA_MOUNTED counts, so read-only or removed storage returns false.
     */
    public static boolean isSdcardExisting() {
        final String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    public static void createPath(String path) {
        final File pathFile = new File(path);
        if (!pathFile.exists()) {
            // Also creates any missing parent folders. The boolean result is ignored, so a failure
            // goes unreported.
            pathFile.mkdirs();
        }
    }
    
    /**
     * 格式化金额（10进制）
     */
    public static String formatPrice(double price){
        // The cast assumes the default locale's NumberFormat is a DecimalFormat. The decimal
        // separator also follows that locale.
        final NumberFormat instance = NumberFormat.getInstance();
        final DecimalFormat moneyFormat = (DecimalFormat) instance;
        moneyFormat.applyPattern("####.00");
        // Handled apart because "####.00" has no required integer digit and would render 0 as
        // ".00". For the same reason, 0.5 becomes "¥.50", while 1234.567 becomes "¥1234.57" under
        // the default half-even rounding.
        if (price ==0) {
            return "¥0.00";
        }else{
            return "¥" + moneyFormat.format(price);
        }
    }
    
    public static String formatPrice2(double price){
        final NumberFormat instance = NumberFormat.getInstance();
        final DecimalFormat moneyFormat = (DecimalFormat) instance;
        moneyFormat.applyPattern("####.00");
        // Same format as formatPrice without the currency sign: 0 gives "0.00" and 12.3 gives
        // "12.30".
        if (price ==0) {
            return "0.00";
        }else{
            return moneyFormat.format(price);
        }
    }
    
    public static String getAddress(DotModel item) {
        // The parts are joined with no separator, and any part that is null or "null" is dropped.
        return new StringBuilder().append(getText(item.province))
                .append(getText(item.city_name))
                .append(getText(item.district))
                .append(getText(item.address)).toString();
    }
    
    public static String formatLongDate(long time){
        // Formats in the device's default time zone, so the same millisecond value can fall on
        // different dates in different zones.
        return sdf.format(new Date(time));
    }
    
    public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    
    public static List<String> getPortList(){
		// A new mutable list is built on each call, so callers may sort or edit it without
		// affecting other callers. The entries are kept exactly as written, including any trailing
		// spaces.
		List<String> data = new ArrayList<String>();
		data.add("董家口-黄岛-福州");
		data.add("福州-董家口-黄岛");
		data.add("京唐-天津-海口");
		data.add("赣榆-连云港-泉州");
		data.add("黄岛-日照-泉州 ");
		data.add("黄岛-日照-海口");
		data.add("海口-京唐-天津");
		data.add("海口-营口-锦州");
		data.add("海口-黄岛-日照");
		data.add("黄埔老港-上海");
		data.add("黄埔老港-太仓");
		data.add("海口-泉州-上海");
		data.add("海口-温州-太仓");
		data.add("海口-宁波");
		data.add("宁波-福州-海口");
		data.add("南沙-日照-黄岛");
		data.add("南沙-泉州-营口");
		data.add("南沙-天津");
		data.add("南沙-温州");
		data.add("日照-黄岛-南沙 ");
		data.add("泉州-黄岛-日照");
		data.add("泉州-赣榆-连云港");
		data.add("钦州-上海");
		data.add("泉州-天津");
		data.add("上海-黄埔老港 ");
		data.add("上海-泉州-钦州");
		data.add("上海-泉州-海口");
		data.add("上海-天津");
		data.add("上海-营口");
		data.add("天津-南沙");
		data.add("天津-泉州");
		data.add("天津-上海   ");
		data.add("太仓-黄埔老港");
		data.add("太仓-泉州-海口");
		data.add("太仓-营口");
		data.add("营口-锦州-珠海-海口");
		data.add("营口-泉州-南沙");
		data.add("营口-上海");
		data.add("营口-太仓");
		data.add("温州-泉州-南沙");
		data.add("乍浦-珠海");
		data.add("珠海-乍浦");
		return data;
    }
}
