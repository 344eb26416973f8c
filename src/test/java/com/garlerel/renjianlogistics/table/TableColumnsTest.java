package com.garlerel.renjianlogistics.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.garlerel.renjianlogistics.net.YunJiaDataListenner;
import com.garlerel.sortnetwork.db.BaseTable;
import com.garlerel.sortnetwork.db.SQLiteHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The columns the screens' own SQL reads exist once the tables are created from the row classes. */
@RunWith(RobolectricTestRunner.class)
public class TableColumnsTest {
	private final Context context = RuntimeEnvironment.getApplication();
	// the app's own database: YunJiaDataListenner opens it by BaseConfig.DBNAME
	private final SQLiteHelper db = SQLiteHelper.getInstance(context, "wuliu.db", 1);

	@After
	public void close() {
		SQLiteHelper.releaseDBHelper();
	}

	@Test
	public void orderScreensQueriesReadTheAddedColumns() throws Exception {
		assertTrue(BaseTable.createTable(context, POHead.class, db));
		assertTrue(BaseTable.createTable(context, POBody.class, db));
		assertTrue(BaseTable.createTable(context, Contact.class, db));
		assertTrue(BaseTable.createTable(context, Goods.class, db));

		POHead head = new POHead();
		head.id = -1;
		head.ETD = 1700000000000L;
		head.ETA = 1700600000000L;
		head.dangerDeclara = "/saas/report/declaration.pdf";
		head.insertLocalDataBase(context, db);
		POBody body = new POBody();
		body.pid = -1;
		body.shipPriceID = "SP1";
		body.insertLocalDataBase(context, db);
		Contact contact = new Contact();
		contact.contactNO = "C1";
		contact.contactType = 1;
		contact.company = "Harbour Freight";
		contact.insertLocalDataBase(context, db);
		Goods goods = new Goods();
		goods.goodsID = "G1";
		goods.precious = "1";
		goods.insertLocalDataBase(context, db);

		// Act_OrderManager reloads a draft by id; transport not chosen yet reads as -1
		POHead draft = BaseTable.queryLocalDataBase(context, db, POHead.class,
				"select * from POHead where id=" + -1).get(0);
		assertEquals(1700600000000L, draft.ETA);
		assertEquals(1700000000000L, draft.ETD);
		assertEquals("/saas/report/declaration.pdf", draft.dangerDeclara);
		assertEquals(-1, draft.startTransTool);
		// Act_OrderManager writes the detail flags back
		ContentValues cv = new ContentValues();
		cv.put("isSoc", 1);
		cv.put("isOW", 1);
		assertEquals(1, db.update("POBody", cv, "pid=? and shipPriceID=?", new String[] { "-1", "SP1" }));
		assertEquals(1, BaseTable.queryLocalDataBase(context, db, POBody.class,
				"select * from pobody where pid='-1'").get(0).isOW);
		// Act_orderdetail_Address: column 4 is the company
		Cursor c = db.queryTheCursor("select contactNO,contactName,contactTel,detailAdd,company from contact where "
				+ "(contactNO='C1' and contactType = 1)");
		assertTrue(c.moveToFirst());
		assertEquals("Harbour Freight", c.getString(4));
		c.close();
		// Act_OrderManager
		ArrayList<Goods> g = BaseTable.queryLocalDataBase(context, db, Goods.class,
				"select goodsID,goodsName,goodsType,precious from goods where goodsID='G1'");
		assertEquals(1, Integer.parseInt(g.get(0).precious));
	}

	@Test
	public void seaRailPricesAreStoredForTheSeaRailList() throws Exception {
		assertTrue(BaseTable.createTable(context, ShipPrice.class, db));
		String reply = "{\"resultCode\":0,\"resultMessage\":\"\",\"shipPriceList\":["
				+ "{\"shipPriceID\":\"R1\",\"fromPort\":\"营口\",\"toPort\":\"成都\",\"boxType\":\"20GP\",\"priceType\":1}]}";
		YunJiaDataListenner railway = new YunJiaDataListenner(8, null);
		railway.setContext(context);
		railway.setSeaRailway(1);
		railway.onFinished(1, reply);
		YunJiaDataListenner sea = new YunJiaDataListenner(8, null);
		sea.setContext(context);
		sea.onFinished(1, reply.replace("R1", "S1"));

		// Act_HaiTieMain lists only the sea-rail prices
		ArrayList<ShipPrice> list = BaseTable.queryLocalDataBase(context, db, ShipPrice.class,
				"select distinct a.shipPriceID,a.fromPort,a.toPort,a.memo,a.priceType from shipPrice a "
						+ "where a.isSeaRailway=1 order by a.priceType desc limit 10 offset 0");
		assertEquals(1, list.size());
		assertEquals("R1", list.get(0).shipPriceID);
	}
}
