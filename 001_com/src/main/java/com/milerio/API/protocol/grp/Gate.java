/*
 * Gate is a gate access-control device built on BaseReader, and close() only disconnects it. A
 * private handler checks each incoming notification by its concrete type. For buffered tag data,
 * it copies the reported fields into a Gate_RxdBuffData, runs the message's
 * Gate_RxdBufData_OnExecuting hook with this device, and sends the message out. Pass-through
 * messages are decoded again into a sub-message, which is turned into an RxdTagData by type. A
 * link confirmation of exactly ten received bytes is answered with a confirmation that repeats its
 * serial number.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.core.BaseReader;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.entityclass.Gate_RxdBuffData;
import com.milerio.API.entityclass.RxdTagData;
import com.milerio.API.protocol.crp.MsgRxdTagData;
import com.milerio.API.protocol.lrp.CustomizedSessionTargetInventory;
import com.milerio.API.protocol.rrp.MsgTagInventory;

import java.io.IOException;

/**
 * 门禁设备
 */
public class Gate  extends BaseReader
{
	public Gate()
	{
		super();
	}

	/**
	 * Both constructors defer to BaseReader; this form passes the reader name through.
	 */
	public Gate(String readerName)
	{
		super(readerName);
	}

	/**
	 * Closing only calls disconnect(); no other state is released here.
	 */
	@Override
	public void close() throws IOException
	{
		disconnect();
	}
	
    /**
     * This empty override replaces any inherited finalizer, so none of BaseReader's finalization
     * runs for a Gate.
     */
    @Override
    protected void finalize() throws Throwable 
    {}
	
	/**
	 * The branches are tested in order and only the first match runs, so a type that is also an
	 * instance of an earlier-tested type takes the earlier branch.
	 */
	private void Reader_OnMessageNotificationReceived(BaseReader reader, IMessageNotification msg)
	{
		IMessageNotification parsed;
		if (msg instanceof Gate_TriggerRxdDataState)
		{
			Gate_TriggerRxdDataState m;
			{
				// The ternary repeats the instanceof test of the enclosing if, so this cast cannot
				// fail and m is not null here.
				m = (Gate_TriggerRxdDataState) ((msg instanceof Gate_TriggerRxdDataState) ? msg : null);
			}

		} else if (msg instanceof Gate_RxdTagData)
		{
			Gate_RxdTagData m;
			{
				m = (Gate_RxdTagData) ((msg instanceof Gate_RxdTagData) ? msg : null);
			}

		} else if (msg instanceof Gate_RxdBufData)
		{
			Gate_RxdBufData m;
			{
				m = (Gate_RxdBufData) ((msg instanceof Gate_RxdBufData) ? msg : null);
			}

			// Antenna, EPC, RSSI, channel, PC, time, in/out state and tag count are copied from
			// the received record.
			Gate_RxdBuffData tagData = new Gate_RxdBuffData();
			tagData.antenna = m.getReceivedMessage().getAntenna(); // 天线
			tagData.ePC = m.getReceivedMessage().getEPC(); // EPC
			tagData.rSSI = m.getReceivedMessage().getRSSI(); // RSSI
			tagData.chanel = m.getReceivedMessage().getChanel(); // 频道
			tagData.pC = m.getReceivedMessage().getPC(); // PC
			tagData.time = m.getReceivedMessage().getTime(); // 时间
			tagData.inOutState = m.getReceivedMessage().getInOutState();
			tagData.tagNUM = m.getReceivedMessage().getTagNUM();

			// The message's own hook runs with this device before send(m), so whatever the hook
			// prepares is in place when the message goes out.
			m.Gate_RxdBufData_OnExecuting(this);
			send(m);

		} else if (msg instanceof Gate_RxdGpiTriggerState)
		{
			Gate_RxdGpiTriggerState m;
			{
				m = (Gate_RxdGpiTriggerState) ((msg instanceof Gate_RxdGpiTriggerState) ? msg : null);
			}

		} else if (msg instanceof Gate_RxdIrTriggerState)
		{
			Gate_RxdIrTriggerState m;
			{
				m = (Gate_RxdIrTriggerState) ((msg instanceof Gate_RxdIrTriggerState) ? msg : null);
			}

		} else if (msg instanceof Gate_RxdInOutResult)
		{
			Gate_RxdInOutResult m;
			{
				m = (Gate_RxdInOutResult) ((msg instanceof Gate_RxdInOutResult) ? msg : null);
			}

		} else if (msg instanceof Reader_PassingMessages)
		{
			Reader_PassingMessages m;
			{
				m = (Reader_PassingMessages) ((msg instanceof Reader_PassingMessages) ? msg : null);
			}

			// The pass-through frame and its message type are decoded into a nested notification.
			// The instanceof checks below pick the tag record it carries, and a result that
			// matches none of them leads to nothing further.
			parsed = Decode.parseSubMessageNotification(m
					.getReceivedMessage().getMessageFrame(), m
					.getReceivedMessage().getMType());

			if (parsed instanceof MsgRxdTagData)
			{
				RxdTagData tagData = new RxdTagData();

				{
					{
						MsgRxdTagData subM = (MsgRxdTagData) ((parsed instanceof MsgRxdTagData) ? parsed: null);
						tagData.setAntenna(subM.getReceivedMessage().getAntenna());// 天线
						tagData.setEPC(subM.getReceivedMessage().getEPC());// EPC
						tagData.setRSSI(subM.getReceivedMessage().getRSSI());// 信号值
						tagData.setTID(subM.getReceivedMessage().getTID());// TID
						tagData.setUserData(subM.getReceivedMessage().getUserData());// 用戶數據
					}
				}
			}

			if (parsed instanceof CustomizedSessionTargetInventory)
			{// 自定義盤存結果
				RxdTagData tagData = new RxdTagData();
				{
					{
						CustomizedSessionTargetInventory subM = (CustomizedSessionTargetInventory) parsed;
						// The antenna number from a customised session inventory is raised by one,
						// e.g. a reported 0 is stored as 1. The other two sources keep the value
						// as received.
						tagData.setAntenna((byte) (subM.getReceivedMessage().getAntenna() + 1));// 天线
						tagData.setEPC(subM.getReceivedMessage().getEPC());// EPC
						tagData.setRSSI(subM.getReceivedMessage().getRSSI());// 信号值
					}
				}
			}

			if (parsed instanceof MsgTagInventory)
			{// 連續盤存盤存結果
				// Inventory replies of eight bytes or fewer end the handler before any tag record
				// is built, e.g. a 6-byte reply returns here.
				if (parsed.getReceivedData().length <= 8)
				{
					return;
				}
				RxdTagData tagData = new RxdTagData();

				{
					{
						MsgTagInventory subM = (MsgTagInventory) ((parsed instanceof MsgTagInventory) ? parsed : null);
						tagData.setAntenna(subM.getReceivedMessage().getAntenna());// 天线
						tagData.setEPC(subM.getReceivedMessage().getEPC());// EPC
						tagData.setRSSI(subM.getReceivedMessage().getRSSI());// 信号值
						tagData.setTID(subM.getReceivedMessage().getTID());// TID
					}
				}
			}

		} else if (msg instanceof Reader_CtrbLinkConfirm)
		{// 建立連接链路確認(Control)
			// Only a link confirmation whose received data is exactly ten bytes gets a reply; any
			// other length sends nothing.
			if (msg.getReceivedData().length == 10)
			{
				Reader_CtrbLinkConfirm m;
				{
					m = (Reader_CtrbLinkConfirm) ((msg instanceof Reader_CtrbLinkConfirm) ? msg : null);
				}

				// The reply carries the same serial number as the request and is marked as not a
				// return message before it is sent.
				Reader_CtrbLinkConfirm mReturn = new Reader_CtrbLinkConfirm(
						m.getReceivedMessage().getSerialNumber());
				mReturn.setIsReturn(false);
				send(mReturn);
			}
		}
	}
}
