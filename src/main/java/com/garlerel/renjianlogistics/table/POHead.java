/*
 * Order head row keyed by its int id. It holds the booking's ports, schedule, goods,
 * dangerous-goods, refrigeration, insurance and payment details. It is Serializable, so one head
 * can be passed whole through an Intent or a stream, and toString dumps most of its fields for
 * logging.
 */
package com.garlerel.renjianlogistics.table;

import com.garlerel.sortnetwork.db.BaseTable;

import java.io.Serializable;

public class POHead extends BaseTable implements Serializable
{
	/**
	 * This must stay fixed for heads serialized earlier to read back.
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
	public long ETD,ETA;//开船、到港时间
	public int startTransTool=-1,endTransTool=-1;//发货、收货运输：MyUtils.HANGCI_TYPE_LIST_STR的下标，-1未选
	public String paymentObj,lipeiPhone,lineID,flowpath;//付款方、理赔电话
	public String temperatureType,pluginType,coolRemark,guarantee,guaranteeLocal;//冷藏：温度类型、插电、备注、保函（服务器/本地路径）
	public int plugin;//允许带电源插 0/1
	public String dangerExplain,dangerousDesFileLocal,dangerDeclara,dangerousDeclarationFileLocal,dangerRemark;//危险品说明书、申报单（服务器/本地路径）、备注
	/**
	 * The key is id, not PONO or localNO, so two heads can share an order number.
	 */
	public POHead(){
		PRIMARYKEY="(id)";
	}
	@Override
	public String toString() {
		// Fields declared after shipPriceID are not printed: ETD, ETA, the transport tools, and
		// the payment, refrigeration and dangerous-goods fields and paths. A new field appears
		// here only if it is added by hand. The trailing entries print the inherited key settings,
		// the class, the hash code and the inherited toString.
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
