package com.garlerel.renjianlogistics.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules behind the lock code, the port search, local row ids and the daily update check. */
@RunWith(RobolectricTestRunner.class)
public class ProjectUtilTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void lockCodeIsStoredAsItsMd5Hex() {
		assertEquals("81dc9bdb52d04dc20036dbd8313ed055", ProjectUtil.getMd5Code("1234"));
	}

	@Test
	public void portNamesGiveTheFullPinyinAndInitialsThePortSearchReads() {
		// JcxxDataListenner stores upper(full) + " " + upper(initials) in PortInfo.pingying
		assertEquals("lianyungang", ProjectUtil.converterToSpell("连云港"));
		assertEquals("lyg", ProjectUtil.converterToFirstSpell("连云港"));
		assertEquals("tianjin2", ProjectUtil.converterToSpell("天津2"));
		assertEquals("NB-2", ProjectUtil.converterToFirstSpell("宁波-2").toUpperCase());
	}

	@Test
	public void localRowIdsAreNegativeAndNeverRepeatPerKey() {
		assertEquals(-1, ProjectUtil.getNegativeID(context, BaseConfig.ShopCarID));
		assertEquals(-2, ProjectUtil.getNegativeID(context, BaseConfig.ShopCarID));
		assertEquals(-1, ProjectUtil.getNegativeID(context, BaseConfig.POheadID));
	}

	@Test
	public void updateIsCheckedOncePerDay() {
		assertTrue(ProjectUtil.isUpdateEveryDay(context, BaseConfig.UPDATE_APK_TIME));
		assertFalse(ProjectUtil.isUpdateEveryDay(context, BaseConfig.UPDATE_APK_TIME));
	}
}
