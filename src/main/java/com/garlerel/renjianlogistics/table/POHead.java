package com.garlerel.renjianlogistics.table;

import com.garlerel.sortnetwork.db.BaseTable;

import java.io.Serializable;

/**
 * Order head row keyed by the int id, not by PONO or localNO.
 */
public class POHead extends BaseTable implements Serializable
{
	/**
	 * Keep this value fixed so that serialized copies can still be read back.
	 */
	private static final long serialVersionUID = -27805565736417690L;
	public String PONO,localNO,shipName,shipSchlName,status,remark,billNO,shipLine,
		shipSchlID,agentNO,adminId,voyage,customerId,senderNO,acceptNO,noteNO,
		goodsName,goodsNO,goodsType,packageType,dangerType,UNNO,IMDG;
	public int noteDelivery,goodsQuantity,isDanger,isFrozen;
	public double total,goodsWeight,goodsVolume;
	public String temp;
	public double wind;
	public double insurPrice;
	public int isPreCool,preNote;
	public String fromPort,toPort,clause,boxQty,tempUnit;
	public int payType,isInsurance,changeShip;
	public long arriveTime,arrivePortTime,loadTime,PODate;
	public int isPTIOK,id;
	public String shipPriceID;//运价ID
	public POHead(){
		PRIMARYKEY="(id)";
	}
	/**
	 * Prints every field, plus BaseTable's PRIMARYKEY, UNIQUE and CHECK, and super.toString(). The
	 * hash code therefore may appear twice.
	 */
	@Override
	public String toString() {
		return "POHead [id=" + id + ", localNO=" + localNO + ", PONO=" + PONO
				+ ", fromPort=" + fromPort + ", toPort=" + toPort
				+ ", arriveTime=" + arriveTime + ", arrivePortTime="
				+ arrivePortTime + ", loadTime=" + loadTime + ", changeShip="
				+ changeShip + ", noteDelivery=" + noteDelivery + ", preNote="
				+ preNote + ", senderNO=" + senderNO + ", acceptNO="
				+ acceptNO + ", noteNO=" + noteNO + ", agentNO=" + agentNO
				+ ", goodsNO=" + goodsNO + ", goodsName=" + goodsName
				+ ", goodsType=" + goodsType + ", goodsQuantity="
				+ goodsQuantity + ", goodsWeight=" + goodsWeight
				+ ", goodsVolume=" + goodsVolume + ", packageType="
				+ packageType + ", isDanger=" + isDanger + ", IMDG=" + IMDG
				+ ", dangerType=" + dangerType + ", UNNO=" + UNNO
				+ ", isFrozen=" + isFrozen + ", isPreCool=" + isPreCool
				+ ", isPTIOK=" + isPTIOK + ", tempUnit=" + tempUnit + ", temp="
				+ temp + ", wind=" + wind + ", isInsurance=" + isInsurance
				+ ", insurPrice=" + insurPrice + ", payType=" + payType
				+ ", clause=" + clause + ", remark=" + remark + ", status="
				+ status + ", PODate=" + PODate + ", total=" + total
				+ ", billNO=" + billNO + ", shipLine=" + shipLine
				+ ", shipName=" + shipName + ", shipSchlID=" + shipSchlID
				+ ", shipSchlName=" + shipSchlName + ", voyage=" + voyage
				+ ", boxQty=" + boxQty + ", customerId=" + customerId
				+ ", adminId=" + adminId + ", shipPriceID=" + shipPriceID
				+ ", PRIMARYKEY=" + PRIMARYKEY + ", UNIQUE=" + UNIQUE
				+ ", CHECK=" + CHECK + ", getClass()=" + getClass()
				+ ", hashCode()=" + hashCode() + ", toString()="
				+ super.toString() + "]";
	}
	
}
