/*
 * Port table row keyed by portID, with a name and a pingying text field.
 */
package com.garlerel.renjianlogistics.table;

import com.garlerel.sortnetwork.db.BaseTable;

public class PortInfo extends BaseTable
{
	public String portID,portName,pingying;

	public PortInfo(){
		PRIMARYKEY="(portID)";
	}
}
