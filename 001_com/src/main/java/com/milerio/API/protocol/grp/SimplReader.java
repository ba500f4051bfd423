/*
 * Drives a reader over a connection handled by the base class. The three-argument constructor
 * installs three handlers: ParseBuffer splits received bytes into frames, Decode turns each frame
 * into a notification, and MessageNotify routes notifications into
 * reader_OnMessageNotificationReceived. That dispatcher checks the notification's type, copies its
 * payload where needed and calls the matching public handler field, skipping any that is null; a
 * few notification types also cause a message to be sent back. Outgoing commands (power query,
 * manual inventory start and stop, firmware version query) are built as message objects and passed
 * to send, and their reply fields are then read from the same object. Many other interface methods
 * return false, null, 0 or an empty array without sending anything.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.BaudRate;
import com.milerio.API.CallBackEventHandle;
import com.milerio.API.CellTriggerIndReceivedHandle;
import com.milerio.API.GateRxdBuffDataReceivedHandle;
import com.milerio.API.IPort;
import com.milerio.API.IReader;
import com.milerio.API.IrIndReceivedHandle;
import com.milerio.API.MsgStatusCode;
import com.milerio.API.ProtocolVersion;
import com.milerio.API.RxdGpiTriggerStateHandle;
import com.milerio.API.RxdInOutStateHandle;
import com.milerio.API.RxdIrTriggerStateHandle;
import com.milerio.API.TagDataReceivedHandle;
import com.milerio.API.TriggerRxdDataStateHandle;
import com.milerio.API.core.BaseReader;
import com.milerio.API.core.BufferReceivedHandle;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.core.MessageNotificationReceivedHandle;
import com.milerio.API.entityclass.EpcBasebandParam;
import com.milerio.API.entityclass.FrequencyParameter;
import com.milerio.API.entityclass.Gate_CtrbUpdataAppPackage;
import com.milerio.API.entityclass.Gate_GpiTriggerParameter;
import com.milerio.API.entityclass.Gate_RxdBuffData;
import com.milerio.API.entityclass.InventoryParam;
import com.milerio.API.entityclass.IpParameter;
import com.milerio.API.entityclass.KillTagParameter;
import com.milerio.API.entityclass.LockTagParameter;
import com.milerio.API.entityclass.ReadTagParameter;
import com.milerio.API.entityclass.RfidCapabilityQueryResponse;
import com.milerio.API.entityclass.RxdTagData;
import com.milerio.API.entityclass.SWRParameter;
import com.milerio.API.entityclass.Scan6BTagParameter;
import com.milerio.API.entityclass.ScanTagParameter;
import com.milerio.API.entityclass.WriteTagParameter;
import com.milerio.API.protocol.crp.MsgRxdTagData;
import com.milerio.API.protocol.lrp.CustomizedSessionTargetInventory;
import com.milerio.API.protocol.lrp.ReadTag;
import com.milerio.API.protocol.rrp.MsgTagInventory;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * The public handler fields below are read each time a notification is dispatched, so assigning or
 * clearing one affects the next notification, and a null field means that notification is dropped.
 */
public class SimplReader extends BaseReader implements IReader
{
    //region variable
    /**
     * 标签数据内容被接收
     */
    public TagDataReceivedHandle OnTagDataReceived;
    /**
     * 标签数据内容被接收
     */
    public GateRxdBuffDataReceivedHandle OnGateBuffTagDataReceived;
    /**
     * 回调事件发送
     */
    public CallBackEventHandle OnCallBackEvent;

    /**
     * 触发盘点状态事件被接收
     */
    public TriggerRxdDataStateHandle OnTriggerRxdDataState;
    /**
     * 嵌入式红外触发状态被接收
     */
    public RxdIrTriggerStateHandle OnRxdIrTriggerState;
    /**
     * GPIO上升沿下降沿触发状态被接收
     */
    public RxdInOutStateHandle OnRxdInOutState;

    /**
     * GPI状态变化值被接收
     */
    public RxdGpiTriggerStateHandle OnRxdGpiTriggerState;

    /**
     * 红外触发信号变化值被接收
     */
    public IrIndReceivedHandle OnIrIndReceived;


    /**
     * 发送组合PUT/GET信号被成功触发
     */
    public CellTriggerIndReceivedHandle OnCellTriggerIndReceived;

    /**
     * 消息编号
     */
    private volatile int serialNumber = 0;
    private ProtocolVersion readerProtocolVer = ProtocolVersion.values()[0];
    private boolean reader1Enable = true;
    private boolean reader2Enable = false;
    private boolean isLrp8 = true;
    private boolean is16Port = false;
    private boolean scanTag = false;
    private InventoryParam inventoryparam = new InventoryParam();
    private ProtocolVersion subprotocolver = ProtocolVersion.LRP;
    private ProtocolVersion getSubProtocolVer(){return subprotocolver;}
    private void setSubProtocolVer(ProtocolVersion value){subprotocolver = value;}
    //endregion

    @Override
    public boolean getIsConnected() {
        return super.getIsConnected();
    }
    //region constructor
    public SimplReader()
    {
    }

    /**
     * Only passes the name to the base class; none of the ParseBuffer, Decode or MessageNotify
     * handlers that the three-argument constructor installs are set here, so this class's own
     * decoding and dispatch are not wired in.
     */
    public SimplReader(String readerName)
    {
        super(readerName);
    }

    public SimplReader(String readerName, String portType, String conStr)
    {
        super(readerName, portType, conStr);
        // ParseBuffer calls iprocess, so both have to be in place before data arrives;
        // MessageNotify ties dispatch back to this instance's handler fields.
        OnBufferReceived=new ParseBuffer();
        iprocess= new Decode();
        OnMessageNotificationReceived=new MessageNotify();
    }

    /// <summary>
    /// 接---消息通知事件处理句柄
    /// </summary>
    private void reader_OnMessageNotificationReceived(BaseReader reader, IMessageNotification msg)
    {
        // Branches are tested in order and each one returns, so a notification is handled only by
        // the first type it matches; because the tests use instanceof, a subclass of an earlier
        // type would be caught by that earlier branch.
        if (msg instanceof Reader_TriggerRxdDataState)
        {
            // The ternary always takes the cast branch because the enclosing check already proved
            // the type, so m is not null here; later branches repeat the same pattern.
            Reader_TriggerRxdDataState m = msg instanceof Reader_TriggerRxdDataState ? (Reader_TriggerRxdDataState)msg : null;
            if (OnTriggerRxdDataState != null)
                OnTriggerRxdDataState.triggerRxdDataStateHandle(reader.readerName, m.getReceivedMessage().getTriggerState());
            return;
        }

        if (msg instanceof Reader_RxdTagData)
        {
            Reader_RxdTagData m = msg instanceof Reader_RxdTagData ? (Reader_RxdTagData)msg : null;
            if (OnTagDataReceived != null)
                OnTagDataReceived.tagDataReceivedHandle(reader.readerName, m.getReceivedMessage().getTagData());
            return;
        }

        if (msg instanceof Reader_RxdBufData)
        {
            Reader_RxdBufData m = msg instanceof Reader_RxdBufData ? (Reader_RxdBufData)msg : null;
            // Buffered gate data is copied field by field into a new Gate_RxdBuffData, calling
            // getReceivedMessage once for each field.
            Gate_RxdBuffData tagData = new Gate_RxdBuffData();
            tagData.antenna =  m.getReceivedMessage().getAntenna();
            tagData.ePC = m.getReceivedMessage().getEPC();
            tagData.rSSI = m.getReceivedMessage().getRSSI();
            tagData.chanel = m.getReceivedMessage().getChanel();
            tagData.pC = m.getReceivedMessage().getPC();
            tagData.inOutState = m.getReceivedMessage().getInOutState();
            tagData.tagNUM = m.getReceivedMessage().getTagNUM();
            if (OnGateBuffTagDataReceived != null)
            {
                OnGateBuffTagDataReceived.gateRxdBuffDataReceivedHandle(reader.readerName, tagData);
                // The received message object is passed back to send after the handler returns,
                // and only when a handler is registered; with no handler the data is discarded and
                // nothing is sent.
                this.send(m);
            }
            return;
        }

        if (msg instanceof Reader_RxdTagData_SmartContainer)
        {
            Reader_RxdTagData_SmartContainer m = msg instanceof Reader_RxdTagData_SmartContainer ? (Reader_RxdTagData_SmartContainer)msg : null;
            if (OnTagDataReceived != null)
                OnTagDataReceived.tagDataReceivedHandle(reader.readerName, m.getReceivedMessage().getTagData());
            return;
        }

        if (msg instanceof Reader_SwitchAngleEnd)
        {
            // The end-of-switch notification carries no payload, so the callback always gets null
            // as its data argument.
            if (OnCallBackEvent != null)
                OnCallBackEvent.callBackReceivedHandle(reader.readerName, null);
            return;
        }

        if (msg instanceof Reader_RxIrInd)
        {
            // Plain cast; ReceivedMessage() is called twice, once for antnum and once for irPort.
            Reader_RxIrInd m = (Reader_RxIrInd)msg;
            if (OnIrIndReceived!=null)
            {
                OnIrIndReceived.irIndReceivedHandle(reader.readerName, m.ReceivedMessage().antnum, m.ReceivedMessage().irPort);
            }
            return;
        }

        if (msg instanceof Reader_RxdGpiTriggerState)
        {
            Reader_RxdGpiTriggerState m = msg instanceof Reader_RxdGpiTriggerState ? (Reader_RxdGpiTriggerState)msg : null;
            if (OnRxdGpiTriggerState != null)
                OnRxdGpiTriggerState.rxdGpiTriggerStateHandle(reader.readerName, m.getReceivedMessage().getGpiState());
            return;
        }

        if (msg instanceof Reader_RxdIrTriggerState)
        {
            Reader_RxdIrTriggerState m = msg instanceof Reader_RxdIrTriggerState ? (Reader_RxdIrTriggerState)msg : null;
            if (OnRxdIrTriggerState != null)
                OnRxdIrTriggerState.rxdIrTriggerStateHandle(reader.readerName, m.getReceivedMessage().getIrState());
            return;
        }

        if (msg instanceof Reader_RxdInOutResult)
        {
            Reader_RxdInOutResult m = msg instanceof Reader_RxdInOutResult ? (Reader_RxdInOutResult)msg : null;
            if (OnRxdInOutState != null)
                OnRxdInOutState.rxdInOutStateHandle(reader.readerName, m.getReceivedMessage().getState());
            return;
        }

        if (msg instanceof Reader_CellTriggerInd)
        {
            Reader_CellTriggerInd m = (Reader_CellTriggerInd)msg;
            {
                // Only antenna numbers 0 through 31 reach the handler; a value of 32, or a
                // negative one, is dropped without any callback.
                if (m.getReceivedMessage().AntNum() >= 0 && m.getReceivedMessage().AntNum() < 32)
                {
                    if (OnCellTriggerIndReceived != null)
                        OnCellTriggerIndReceived.cellTriggerIndReceivedHandle(reader.readerName, m.getReceivedMessage().AntNum(), m.getReceivedMessage().PutInd(), m.getReceivedMessage().GetInd());
                }
            }
            return;
        }


        if (msg instanceof Reader_PassingMessages)
        {
            Reader_PassingMessages m = null;
            m = msg instanceof Reader_PassingMessages ? (Reader_PassingMessages)msg : null;
            // A passing message wraps a frame of another protocol, which is decoded again from its
            // frame bytes and message type; if the result matches none of the branches below,
            // including when it is null, the method just returns.
            IMessageNotification subMsg = Decode.parseSubMessageNotification(m.getReceivedMessage().getMessageFrame(), m.getReceivedMessage().getMType());
            if (subMsg instanceof MsgRxdTagData)
            {
                // Both MsgRxdTagData forms, from the crp and gxp packages, map antenna, EPC, RSSI,
                // TID and user data one to one into RxdTagData.
                RxdTagData tagData = new RxdTagData();
                MsgRxdTagData subM = subMsg instanceof MsgRxdTagData ? (MsgRxdTagData)subMsg : null;
                tagData.setAntenna(subM.getReceivedMessage().getAntenna());
                tagData.setEPC(subM.getReceivedMessage().getEPC());
                tagData.setRSSI(subM.getReceivedMessage().getRSSI());
                tagData.setTID(subM.getReceivedMessage().getTID());
                tagData.setUserData(subM.getReceivedMessage().getUserData());
                if (OnTagDataReceived != null)
                    OnTagDataReceived.tagDataReceivedHandle(reader.readerName,tagData);
                return;
            }
            else if (subMsg instanceof com.milerio.API.protocol.gxp.MsgRxdTagData)//GXP
            {
                RxdTagData tagData = new RxdTagData();
                com.milerio.API.protocol.gxp.MsgRxdTagData subM = subMsg instanceof com.milerio.API.protocol.gxp.MsgRxdTagData ? (com.milerio.API.protocol.gxp.MsgRxdTagData)subMsg : null;
                tagData.setAntenna(subM.getReceivedMessage().getAntenna());
                tagData.setEPC(subM.getReceivedMessage().getEPC());
                tagData.setRSSI(subM.getReceivedMessage().getRSSI());
                tagData.setTID(subM.getReceivedMessage().getTID());
                tagData.setUserData(subM.getReceivedMessage().getUserData());
                if (OnTagDataReceived != null)
                    OnTagDataReceived.tagDataReceivedHandle(reader.readerName,tagData);
                return;
            }else if (subMsg instanceof  CustomizedSessionTargetInventory)
            {
                // This form supplies no TID or user data, so those fields keep their RxdTagData
                // defaults.
                RxdTagData tagData = new RxdTagData();
                CustomizedSessionTargetInventory subM = (CustomizedSessionTargetInventory)(subMsg);
                // The antenna number is raised by one before being narrowed to byte, so a reported
                // 0 reaches the handler as 1; the other tag sources pass their antenna through
                // unchanged.
                tagData.setAntenna((byte) (subM.getReceivedMessage().getAntenna()+1));
                tagData.setEPC(subM.getReceivedMessage().getEPC());
                tagData.setRSSI(subM.getReceivedMessage().getRSSI());
                if (OnTagDataReceived != null)
                    OnTagDataReceived.tagDataReceivedHandle(reader.readerName,tagData);
                return;
            }else if(subMsg instanceof MsgTagInventory)
            {
                // Received data of 8 bytes or fewer is ignored before any field is read, so such
                // short frames raise no callback.
                if(subMsg.getReceivedData().length<=8) return;
                RxdTagData tagData = new RxdTagData();
                MsgTagInventory subM = subMsg instanceof MsgTagInventory ? (MsgTagInventory)subMsg : null;
                tagData.setAntenna(subM.getReceivedMessage().getAntenna());
                tagData.setEPC(subM.getReceivedMessage().getEPC());
                tagData.setRSSI(subM.getReceivedMessage().getRSSI());
                tagData.setTID(subM.getReceivedMessage().getTID());
                if (OnTagDataReceived != null)
                    OnTagDataReceived.tagDataReceivedHandle(reader.readerName,tagData);
            }
            else if (subMsg instanceof ReadTag)
            {

            }
            return;
        }

        if (msg instanceof Reader_CtrbLinkConfirm)
        {
            // Only a link confirm whose received data is exactly 10 bytes gets a reply; any other
            // length is ignored.
            if (msg.getReceivedData().length == 10)
            {
                Reader_CtrbLinkConfirm m = msg instanceof Reader_CtrbLinkConfirm ? (Reader_CtrbLinkConfirm)msg : null;
                // The reply reuses the serial number from the received message, and its return
                // flag is cleared before it is sent.
                Reader_CtrbLinkConfirm mReturn = new Reader_CtrbLinkConfirm(m.getReceivedMessage().getSerialNumber());
                mReturn.setIsReturn(false);
                send(mReturn);
            }
            return;
        }

    }

    /**
     * Ignores the value; the dispatcher keeps using the base readerName set by the constructor.
     */
    @Override
    public void setReaderName(String value)
    {
    }

    @Override
    public IPort getCommPort()
    {
        return null;
    }

    @Override
    public void setCommPort(IPort value)
    {
    }

    @Override
    public void close() throws IOException
    {
        disconnect();
    }

    /**
     * Empty and does not call super.finalize, so garbage collection of an unclosed reader does not
     * disconnect it.
     */
    @Override
    protected void finalize() throws Throwable
    {
    }

    /**
     * Returns null rather than the base readerName field that the dispatcher passes to handlers.
     */
    @Override
    public String getReaderName()
    {
        return null;
    }


    @Override
    public ProtocolVersion getProtocolVer()
    {
        return null;
    }

    @Override
    public void setProtocolVer(ProtocolVersion value)
    {
    }


    @Override
    public boolean connect(boolean isServer)
    {
        // Forwards isServer to the base connect together with a fixed second argument of 2.
        return super.connect(isServer,2);
    }

    @Override
    public void setConnectListener(IConnectListener listener)
    {
        super.setConnectListener(listener);
    }

    /**
     * Returns false without sending any reset command.
     */
    @Override
    public boolean resetReader()
    {
        return false;
    }

    @Override
    public IpParameter getIpParameter()
    {
        return null;
    }

    @Override
    public boolean setIpParameter(IpParameter ipParam)
    {
        return false;
    }

    @Override
    public BaudRate getComParameter()
    {
        return null;
    }

    @Override
    public boolean setComParameter(BaudRate baudRate)
    {
        return false;
    }

    @Override
    public boolean setReaderAddress(byte address)
    {
        return false;
    }


    /**
     * Sends a PowerQuery and maps port numbers 1 to portNum onto power[1] to power[portNum],
     * skipping power[0]. For example, portNum 4 fills keys 1, 2, 3 and 4 from indices 1 through 4.
     * portNum must be less than power.length, otherwise the loop throws
     * ArrayIndexOutOfBoundsException, because the check only screens out an empty array; a portNum
     * of 0 or less yields an empty map.
     */
    @Override
    public HashMap<Byte, Byte> getPowerList(int portNum)
    {
        PowerQuery powerQuery = new PowerQuery();
        // The map stays empty when send fails, the status is not Success, there is no decoded
        // reply, or the power array is null or empty.
        HashMap<Byte,Byte> res = new HashMap<Byte, Byte>();
        // The return flag is set before sending and tested again afterwards, together with the
        // status code.
        powerQuery.setIsReturn(true);

        if(send(powerQuery))
            if(powerQuery.isReturn && powerQuery.statusCode ==MsgStatusCode.Success) {
                if (powerQuery.getReceivedMessage() != null) {
                    byte[] power = powerQuery.getReceivedMessage().getPower();

                    if (power != null && power.length > 0) {
                        for (int i = 0; i < portNum; i++)
                            res.put((byte) (i + 1), power[i + 1]);
                    }
                }
            }
        return res;
    }

    @Override
    public boolean setPowerList(HashMap<Byte, Byte> powerList)
    {
        return false;
    }

    @Override
    public FrequencyParameter getFrequency()
    {
        return null;
    }

    @Override
    public boolean setFrequency(FrequencyParameter freqParam)
    {
        return false;
    }

    @Override
    public boolean keepAlive(int msgSerialNumber)
    {
        return false;
    }


    @Override
    public RfidCapabilityQueryResponse getRfidCapability()
    {
        return null;
    }



    @Override
    public boolean scanEPC(int antenna, boolean isLoop)
    {
        return false;
    }


    @Override
    public boolean scanTID(int antenna, boolean isLoop, byte maxLenght)
    {
        return false;
    }

    @Override
    public boolean scanUserData(int antenna, boolean isLoop, byte maxLenght)
    {
        return false;
    }

    /**
     * Starts an inventory with a ManualInventory message flagged true and the given parameters;
     * the result only reports whether send succeeded, and no tag data is returned by this call,
     * since tag reports arrive through the notification dispatch above.
     */
    @Override
    public boolean tagInventory(ScanTagParameter param)
    {
        boolean isSuc = true;
        Reader_ManualInventory msg = new Reader_ManualInventory(true, param);
        if (!this.send(msg))
        {
            isSuc = false;
        }
        return isSuc;
    }

    @Override
    public boolean tagInventory6B(ScanTagParameter param)
    {
        return false;
    }

    @Override
    public boolean writeTag(WriteTagParameter param)
    {
        return false;
    }

    @Override
    public boolean epcMatch(byte[] epc)
    {
        return false;
    }

    @Override
    public boolean lockTag(LockTagParameter param)
    {
        return false;
    }

    @Override
    public boolean killTag(KillTagParameter param)
    {
        return false;
    }



    @Override
    public boolean setEpcBasebandParameter(HashMap<EpcBasebandParam, Byte> paramList)
    {
        return false;
    }

    @Override
    public HashMap<EpcBasebandParam, Byte> getEpcBasebandParameter()
    {
        return null;
    }

    /**
     * Sends the same ManualInventory message with the flag false and no parameters to end an
     * inventory; like tagInventory, it reports only whether send succeeded.
     */
    @Override
    public boolean stop()
    {
        boolean isSuc = true;
        Reader_ManualInventory msg = new Reader_ManualInventory(false);
        if (!this.send(msg))
        {
            isSuc = false;
        }
        return isSuc;
    }

    @Override
    public HashMap<Byte, Byte> getGpiLevel()
    {
        return null;
    }



    @Override
    public boolean setGpoLevel(HashMap<Byte, Byte> gpoLevel)
    {
        return false;
    }


    @Override
    public boolean SetGpiTrigger(Gate_GpiTriggerParameter param)
    {
        return false;
    }

    @Override
    public RxdTagData readTag(ReadTagParameter param)
    {
        return null;
    }


    @Override
    public boolean firmwareUpgrade(Gate_CtrbUpdataAppPackage updatePackage)
    {
        return false;
    }

    @Override
    public boolean basebandUpgrade(Gate_CtrbUpdataAppPackage updatePackage)
    {
        return false;
    }

    @Override
    public boolean SwitchModuleGroup(byte group)
    {
        return false;
    }

    @Override
    public byte getGroup()
    {
        return 0;
    }

    @Override
    public boolean FastTidConfig(boolean isopen)
    {
        return false;
    }

    @Override
    public boolean FastTidQuery()
    {
        return false;
    }

    @Override
    public boolean AntDetectorSet(byte sensitive)
    {
        return false;
    }

    @Override
    public byte AntDetectorGet()
    {
        return 0;
    }

    @Override
    public boolean TempPowerSet(byte power)
    {
        return false;
    }

    @Override
    public boolean IdentifySet(byte[] identifer)
    {
        return false;
    }

    @Override
    public byte[] IdentifyGet()
    {
        return new byte[0];
    }



    /**
     * Returns an empty string when send fails, no reply is flagged, the status is not Success or
     * the reply cannot be decoded; otherwise it returns the version text from the reply.
     */
    @Override
    public String FirmwareVersionQuery()
    {
        String v = "";

        Reader_CtrbVersionQuery msg = new Reader_CtrbVersionQuery();
        if(this.send(msg) == true)
        {
            if(msg.isReturn == true &&msg.statusCode == MsgStatusCode.Success)
                if(msg.getReceivedMessage()!=null)
                {
                    v=msg.getReceivedMessage().getVersion();
                }
        }


        return v;
    }


    @Override
    public byte IrPortReturnLossGet(int port)
    {
        return 0;
    }

    @Override
    public byte[] Read6BTag(Scan6BTagParameter parameter)
    {
        return new byte[0];
    }


    @Override
    public boolean Write6BTag(Scan6BTagParameter parameter)
    {
        return false;
    }

    @Override
    public byte[] Lock6BTag(Scan6BTagParameter parameter)
    {
        return new byte[0];
    }

    @Override
    public byte[] QueryLock6BTag(Scan6BTagParameter parameter)
    {
        return new byte[0];
    }

    @Override
    public boolean SetRFCarrier(int ant, byte freq)
    {
        return false;
    }

    @Override
    public SWRParameter GetSWRParameter() {
        return null;
    }

    @Override
    public boolean BuzzerControl(boolean ring, boolean loop)
    {
        return false;
    }

    /**
     * Ignores the value, so the inventoryparam field keeps the default object built at
     * construction.
     */
    @Override
    public void setInventoryParam(InventoryParam value)
    {
    }



    @Override
    public boolean startScanBarcode()
    {
        return false;
    }


    @Override
    public boolean stopScanBarcode()
    {
        return false;
    }
    //endregion

    //region class implement
    public class ParseBuffer implements BufferReceivedHandle
    {
        /**
         * Runs for each received byte buffer: iprocess splits it into whole frames, each frame is
         * decoded into a notification, and each non-null notification goes to the base class's
         * iConn_OnMsgReceived.
         */
        @Override
        public void bufferReceivedHandle(BaseReader reader, byte[] buff)
        {
            // Declared outside the loop and overwritten for each frame; only the current frame's
            // value is used.
            IMessageNotification messageNotification=null;
            // An exception while splitting the buffer ends work on it. An exception in one frame
            // is printed and the remaining frames are still decoded; nothing reaches the caller.
            try{
                List<byte[]> list=iprocess.parse(buff);
                for(byte[] buffer : list){
                    try{
                        messageNotification=iprocess.parseMessageNotification(buffer);
                        // Frames that decode to null are skipped without any callback.
                        if (messageNotification!=null){
                            iConn_OnMsgReceived(messageNotification);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adapter installed as the base class's notification handler; it forwards each notification,
     * along with the reader reference it receives, to this reader's private dispatcher.
     */
    public class MessageNotify implements  MessageNotificationReceivedHandle
    {
        @Override
        public void messageNotificationReceivedHandle(BaseReader reader, IMessageNotification msg)
        {
            reader_OnMessageNotificationReceived(reader,msg);
        }
    }


    //endregion
}
