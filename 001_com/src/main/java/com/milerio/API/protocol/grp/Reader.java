/*
 * Implements the IGate command set on top of BaseReader: each public operation builds one protocol
 * message object, passes it to send, and reads the reply from that same object once send returns
 * true. ParseBuffer splits incoming bytes into frames and decodes each into a notification for the
 * base class. Notifications delivered to MessageNotify are routed by
 * reader_OnMessageNotificationReceived, which tests the notification's type and raises the
 * matching public listener field; a few message types are answered back to the device. Commands
 * for the modules behind the controller travel wrapped in Reader_PassingMessages, addressed 0x01
 * or 0x02, and getReaderProtocolVer selects their inner format (CRP, LRP, RRP or GXP). The
 * reader1Enable and reader2Enable flags, updated by the work-reader calls, and isLrp8, set by
 * testLrp8, decide which modules getPowerList polls and how LRP power replies are read.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.CallBackEventHandle;
import com.milerio.API.CellTriggerIndReceivedHandle;
import com.milerio.API.GateRxdBuffDataReceivedHandle;
import com.milerio.API.IGate;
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
import com.milerio.API.core.IMessage;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.core.MessageNotificationReceivedHandle;
import com.milerio.API.entityclass.EasMatchParameter;
import com.milerio.API.entityclass.EasParameter;
import com.milerio.API.entityclass.EpcBasebandParam;
import com.milerio.API.entityclass.FrequencyArea;
import com.milerio.API.entityclass.FrequencyParameter;
import com.milerio.API.entityclass.GateInventoryModeParameter;
import com.milerio.API.entityclass.Gate_BufModeInfo;
import com.milerio.API.entityclass.Gate_CtrbUpdataAppPackage;
import com.milerio.API.entityclass.Gate_GpiTriggerParameter;
import com.milerio.API.entityclass.Gate_IpParameter;
import com.milerio.API.entityclass.Gate_PeopleCountConfigParameter;
import com.milerio.API.entityclass.Gate_PeopleCountQueryParameter;
import com.milerio.API.entityclass.Gate_ReaderClientParameter;
import com.milerio.API.entityclass.Gate_RxdBuffData;
import com.milerio.API.entityclass.Gate_TriggerFrameParameter;
import com.milerio.API.entityclass.IODirectionParameter;
import com.milerio.API.entityclass.InventoryParam;
import com.milerio.API.entityclass.InventoryPortsParameter;
import com.milerio.API.entityclass.RemoteServerParameter;
import com.milerio.API.entityclass.RxdTagData;
import com.milerio.API.entityclass.SWRParameter;
import com.milerio.API.protocol.crp.MsgCarrierWave;
import com.milerio.API.protocol.crp.MsgFrequencyBandConfig;
import com.milerio.API.protocol.crp.MsgFrequencyBandQuery;
import com.milerio.API.protocol.crp.MsgFrequencyConfig;
import com.milerio.API.protocol.crp.MsgFrequencyQuery;
import com.milerio.API.protocol.crp.MsgPowerConfig;
import com.milerio.API.protocol.crp.MsgPowerQuery;
import com.milerio.API.protocol.crp.MsgRxdTagData;
import com.milerio.API.protocol.crp.MsgSWRQuery;
import com.milerio.API.protocol.lrp.CustomizedSessionTargetInventory;
import com.milerio.API.protocol.lrp.IrPortReturnLossGet;
import com.milerio.API.protocol.lrp.ReadTag;
import com.milerio.API.protocol.rrp.MsgTagInventory;
import com.milerio.API.protocol.rrp.PowerInfo;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Reader extends BaseReader implements IGate
{
    /**
     * Callers assign these public listener fields directly. reader_OnMessageNotificationReceived
     * checks each one for null when a notification arrives, so an unset listener means that kind
     * of event is dropped. Replacing a field takes effect from the next notification on.
     */
    public TagDataReceivedHandle OnTagDataReceived;
    public GateRxdBuffDataReceivedHandle OnGateBuffTagDataReceived;
    public CallBackEventHandle OnCallBackEvent;
    public TriggerRxdDataStateHandle OnTriggerRxdDataState;
    public RxdIrTriggerStateHandle OnRxdIrTriggerState;
    public RxdInOutStateHandle OnRxdInOutState;
    public RxdGpiTriggerStateHandle OnRxdGpiTriggerState;
    public IrIndReceivedHandle OnIrIndReceived;
    public CellTriggerIndReceivedHandle OnCellTriggerIndReceived;


    @Override
    public boolean getIsConnected()
    {
        return super.getIsConnected();
    }

    /**
     * 获取子协议版本
     */
    private ProtocolVersion getSubProtocolVer()
    {
        return this.subprotocolver;
    }

    /**
     * 设置子协议版本
     *
     * @param value 子协议版本
     */
    private void setSubProtocolVer(ProtocolVersion value)
    {
        this.subprotocolver = value;
    }

    /**
     * Sequence number for link-confirm frames sent by gate_Ctrb_LinkConfirm. It is incremented
     * before use, so the first frame carries 1, the second 2, and so on.
     */
    private volatile int serialNumber = 0;

    /**
     * Starts as the first constant declared in ProtocolVersion. getPowerList, setPowerList,
     * SetRFCarrier, GetSWRParameter, getFrequency, setFrequency, getSwValue and testLrp8 all
     * switch on this value, so it must match the module type before those calls pick a wire
     * format.
     */
    private ProtocolVersion readerProtocolVer = ProtocolVersion.values()[0];

    /**
     * 获取读写器子协议版本
     */
    @Override
    public final ProtocolVersion getReaderProtocolVer()
    {
        return this.readerProtocolVer;
    }

    /**
     * 设置读写器子协议版本
     */
    @Override
    public final void setReaderProtocolVer(ProtocolVersion value)
    {
        this.readerProtocolVer = value;
    }

    /**
     * Enables address 0x01 in getPowerList and is preferred by testLrp8. It is true by default.
     * gate_SetWorkReader and gate_GetWorkReader overwrite it from byte 1 of the work-reader array.
     */
    private boolean reader1Enable = true;

    /**
     * 获取读写器1是否启用
     */
    @Override
    public final boolean getReader1Enable()
    {
        return this.reader1Enable;
    }

    /**
     * 设置读写器1是否启用
     */
    @Override
    public final void setReader1Enable(boolean value)
    {
        this.reader1Enable = value;
    }


    /**
     * Enables address 0x02 in getPowerList. It is false by default, so only module 1 is polled
     * until a work-reader call reports byte 2 as 1.
     */
    private boolean reader2Enable = false;

    /**
     * 获取读写器2是否启用
     */
    @Override
    public final boolean getReader2Enable()
    {
        return this.reader2Enable;
    }

    /**
     * 设置读写器2是否启用
     */
    @Override
    public final void setReader2Enable(boolean value)
    {
        this.reader2Enable = value;
    }


    private boolean is16Port = false;

    private boolean scanTag = false;

    private InventoryParam inventoryparam = new InventoryParam();

    private ProtocolVersion subprotocolver = ProtocolVersion.LRP;

    /**
     * Only this constructor installs the frame parser (ParseBuffer), the decoder (Decode) and the
     * notification router (MessageNotify) on the base class. The name-only and no-argument
     * constructors below do not assign them.
     */
    public Reader(String readerName, String portType, String conStr)
    {
        super(readerName, portType, conStr);
        {
            // ParseBuffer reads iprocess when bytes arrive, not when it is constructed. The order
            // of these three assignments therefore does not matter, as long as all of them are
            // made before data flows.
            OnBufferReceived = new ParseBuffer();
            iprocess = new Decode();
            OnMessageNotificationReceived = new MessageNotify();
        }
    }


    /**
     * Receives raw bytes from the base class; a buffer may hold several frames or none.
     * iprocess.parse cuts the buffer into a list of frames. Each frame is decoded on its own and,
     * when the decoder returns a notification, passed to iConn_OnMsgReceived. Exceptions are
     * printed and swallowed, so a decoding failure never propagates back into the transport that
     * delivered the bytes.
     */
    public class ParseBuffer implements BufferReceivedHandle
    {
        @Override
        public void bufferReceivedHandle(BaseReader reader, byte[] buff)
        {
            IMessageNotification messageNotification = null;

            try
            {
                List<byte[]> list = iprocess.parse(buff);

                for (byte[] buffer : list)
                {
                    // The inner try isolates frames: if one frame fails to decode, the loop moves
                    // on to the next. The outer try only catches a failure of parse itself, which
                    // drops the whole buffer.
                    try
                    {
                        messageNotification = iprocess.parseMessageNotification(buffer);

                        // A null from the decoder is skipped without raising any event.
                        if (messageNotification != null) iConn_OnMsgReceived(messageNotification);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    /**
     * Bridges the base class's notification callback to reader_OnMessageNotificationReceived. It
     * passes the originating reader along, so every event carries that reader's readerName.
     */
    public class MessageNotify implements MessageNotificationReceivedHandle
    {
        @Override
        public void messageNotificationReceivedHandle(BaseReader reader, IMessageNotification msg)
        {
            reader_OnMessageNotificationReceived(reader, msg);
        }
    }

    /**
     * 消息状态信息(通路、状态、警告、错误)
     *
     * @param reader
     * @param msg
     */
    private void reader_OnMessageNotificationReceived(BaseReader reader, IMessageNotification msg)
    {


        // Routing is first-match: each type test ends with return, so a notification is raised
        // through at most one listener. A type matching none of the tests produces nothing. The
        // order of the tests matters only where one of these classes extends another.
        if (msg instanceof Reader_TriggerRxdDataState)
        {
            Reader_TriggerRxdDataState m = (msg instanceof Reader_TriggerRxdDataState ? (Reader_TriggerRxdDataState) msg : null);

            if (OnTriggerRxdDataState != null)
            {
                OnTriggerRxdDataState.triggerRxdDataStateHandle(reader.readerName, m.getReceivedMessage().getTriggerState());
            }
            return;
        }

        if (msg instanceof Reader_RxdTagData)
        {
            Reader_RxdTagData m = (msg instanceof Reader_RxdTagData ? (Reader_RxdTagData) msg : null);

            if (OnTagDataReceived != null)
            {
                OnTagDataReceived.tagDataReceivedHandle(reader.readerName, m.getReceivedMessage().getTagData());
            }
            return;
        }

        if (msg instanceof Reader_RxdBufData)
        {
            Reader_RxdBufData m = (msg instanceof Reader_RxdBufData ? (Reader_RxdBufData) msg : null);
            // The buffered-data message is copied field by field into a fresh Gate_RxdBuffData, so
            // listeners receive the entity type rather than the protocol message.
            Gate_RxdBuffData tagData = new Gate_RxdBuffData();
            tagData.antenna = m.getReceivedMessage().getAntenna();
            tagData.ePC = m.getReceivedMessage().getEPC();
            tagData.rSSI = m.getReceivedMessage().getRSSI();
            tagData.chanel = m.getReceivedMessage().getChanel();
            tagData.pC = m.getReceivedMessage().getPC();
            tagData.inOutState = m.getReceivedMessage().getInOutState();
            tagData.tagNUM = m.getReceivedMessage().getTagNUM();

            if (OnGateBuffTagDataReceived != null)
            {
                OnGateBuffTagDataReceived.gateRxdBuffDataReceivedHandle(reader.readerName, tagData);
                // The received message is sent back to the device after the listener returns. This
                // happens only when a listener is assigned; with OnGateBuffTagDataReceived unset,
                // nothing is sent back.
                this.send(m);
            }
            return;
        }


        if (msg instanceof Reader_RxdTagData_SmartContainer)
        {
            Reader_RxdTagData_SmartContainer m = (msg instanceof Reader_RxdTagData_SmartContainer ? (Reader_RxdTagData_SmartContainer) msg : null);

            if (OnTagDataReceived != null)
            {
                OnTagDataReceived.tagDataReceivedHandle(reader.readerName, m.getReceivedMessage().getTagData());
            }
            return;
        }

        if (msg instanceof Reader_SwitchAngleEnd)
        {

            // This notification carries no payload for the listener; the callback receives the
            // reader name and null.
            if (OnCallBackEvent != null)
            {
                OnCallBackEvent.callBackReceivedHandle(reader.readerName, null);
            }
            return;
        }

        //GRP消息
        if (msg instanceof Reader_RxIrInd)
        {
            Reader_RxIrInd m = (Reader_RxIrInd) msg;

            if (OnIrIndReceived != null)
            {
                OnIrIndReceived.irIndReceivedHandle(reader.readerName, m.ReceivedMessage().antnum, m.ReceivedMessage().irPort);
            }
            return;
        }

        if (msg instanceof Reader_RxdGpiTriggerState)
        {
            Reader_RxdGpiTriggerState m = (msg instanceof Reader_RxdGpiTriggerState ? (Reader_RxdGpiTriggerState) msg : null);

            if (OnRxdGpiTriggerState != null)
            {
                OnRxdGpiTriggerState.rxdGpiTriggerStateHandle(reader.readerName, m.getReceivedMessage().getGpiState());
            }
            return;
        }

        if (msg instanceof Reader_RxdIrTriggerState)
        {
            Reader_RxdIrTriggerState m = (msg instanceof Reader_RxdIrTriggerState ? (Reader_RxdIrTriggerState) msg : null);

            if (OnRxdIrTriggerState != null)
            {
                OnRxdIrTriggerState.rxdIrTriggerStateHandle(reader.readerName, m.getReceivedMessage().getIrState());
            }
            return;
        }

        if (msg instanceof Reader_RxdInOutResult)
        {
            Reader_RxdInOutResult m = (msg instanceof Reader_RxdInOutResult ? (Reader_RxdInOutResult) msg : null);

            if (OnRxdInOutState != null)
            {
                OnRxdInOutState.rxdInOutStateHandle(reader.readerName, m.getReceivedMessage().getState());
            }
            return;
        }

        if (msg instanceof Reader_CellTriggerInd)
        {
            Reader_CellTriggerInd m = (Reader_CellTriggerInd) msg;

            // Only antenna numbers 0 to 31 raise OnCellTriggerIndReceived. For example, AntNum 32
            // or -1 is dropped and the method still returns here.
            if (m.getReceivedMessage().AntNum() >= 0 && m.getReceivedMessage().AntNum() < 32)
            {
                if (OnCellTriggerIndReceived != null)
                {
                    OnCellTriggerIndReceived.cellTriggerIndReceivedHandle(reader.readerName, m.getReceivedMessage().AntNum(), m.getReceivedMessage().PutInd(), m.getReceivedMessage().GetInd());
                }
            }
            return;
        }


        if (msg instanceof Reader_PassingMessages)
        {
            Reader_PassingMessages m = (msg instanceof Reader_PassingMessages ? (Reader_PassingMessages) msg : null);

            // Pass-through frames wrap a module's own message. Decode.parseSubMessageNotification
            // rebuilds the inner message from the frame bytes using the type value MType, and the
            // branches below turn each supported tag report into one RxdTagData for
            // OnTagDataReceived.
            IMessageNotification subMsg = Decode.parseSubMessageNotification(m.getReceivedMessage().getMessageFrame(), m.getReceivedMessage().getMType());
            if (subMsg instanceof MsgRxdTagData)
            {
                RxdTagData tagData = new RxdTagData();
                MsgRxdTagData subM = (subMsg instanceof MsgRxdTagData ? (MsgRxdTagData) subMsg : null);
                // The CRP and GXP tag reports copy the same five fields: antenna, EPC, RSSI, TID
                // and user data.
                tagData.setAntenna(subM.getReceivedMessage().getAntenna());
                tagData.setEPC(subM.getReceivedMessage().getEPC());
                tagData.setRSSI(subM.getReceivedMessage().getRSSI());
                tagData.setTID(subM.getReceivedMessage().getTID());
                tagData.setUserData(subM.getReceivedMessage().getUserData());
                if (OnTagDataReceived != null)
                {
                    OnTagDataReceived.tagDataReceivedHandle(reader.readerName, tagData);
                }
                return;
            }
            else if (subMsg instanceof com.milerio.API.protocol.gxp.MsgRxdTagData)
            {
                RxdTagData tagData = new RxdTagData();
                com.milerio.API.protocol.gxp.MsgRxdTagData subM = (subMsg instanceof com.milerio.API.protocol.gxp.MsgRxdTagData ? (com.milerio.API.protocol.gxp.MsgRxdTagData) subMsg : null);
                tagData.setAntenna(subM.getReceivedMessage().getAntenna());
                tagData.setEPC(subM.getReceivedMessage().getEPC());
                tagData.setRSSI(subM.getReceivedMessage().getRSSI());
                tagData.setTID(subM.getReceivedMessage().getTID());
                tagData.setUserData(subM.getReceivedMessage().getUserData());
                if (OnTagDataReceived != null)
                {
                    OnTagDataReceived.tagDataReceivedHandle(reader.readerName, tagData);
                }
                return;
            }
            else if (subMsg instanceof CustomizedSessionTargetInventory)
            {
                RxdTagData tagData = new RxdTagData();
                CustomizedSessionTargetInventory subM = (CustomizedSessionTargetInventory) subMsg;
                // This report's antenna is shifted up by one before reaching the listener, e.g. 0
                // becomes 1 and 3 becomes 4; the byte cast wraps, so 127 becomes -128. Only
                // antenna, EPC and RSSI are set here.
                tagData.setAntenna((byte) ((subM.getReceivedMessage().getAntenna() + 1)));
                tagData.setEPC(subM.getReceivedMessage().getEPC());
                tagData.setRSSI(subM.getReceivedMessage().getRSSI());
                if (OnTagDataReceived != null)
                {
                    OnTagDataReceived.tagDataReceivedHandle(reader.readerName, tagData);
                }
                return;
            }
            else if (subMsg instanceof MsgTagInventory)
            {
                // Inventory replies of 8 bytes or fewer are discarded before any field is read, so
                // a short frame raises no event while a 9-byte one is decoded.
                if (subMsg.getReceivedData().length <= 8) return;
                RxdTagData tagData = new RxdTagData();
                MsgTagInventory subM = (subMsg instanceof MsgTagInventory ? (MsgTagInventory) subMsg : null);
                tagData.setAntenna(subM.getReceivedMessage().getAntenna());
                tagData.setEPC(subM.getReceivedMessage().getEPC());
                tagData.setRSSI(subM.getReceivedMessage().getRSSI());
                tagData.setTID(subM.getReceivedMessage().getTID());
                if (OnTagDataReceived != null)
                {
                    OnTagDataReceived.tagDataReceivedHandle(reader.readerName, tagData);
                }
            }
            else if (subMsg instanceof ReadTag)
            {
            }
            return;
        }


        if (msg instanceof Reader_CtrbLinkConfirm)
        {
            // Only a link-confirm frame of exactly 10 bytes is answered. The answer is a new
            // Reader_CtrbLinkConfirm that echoes the received serial number, sent with its return
            // flag cleared. Frames of any other length are consumed without a reply.
            if (msg.getReceivedData().length == 10)
            {
                Reader_CtrbLinkConfirm m = (msg instanceof Reader_CtrbLinkConfirm ? (Reader_CtrbLinkConfirm) msg : null);

                Reader_CtrbLinkConfirm mReturn = new Reader_CtrbLinkConfirm(m.getReceivedMessage().getSerialNumber());
                mReturn.setIsReturn(false);
                this.send(mReturn);
            }
            return;
        }
    }


    @Override
    protected void finalize() throws Throwable
    {
    }

    @Override
    public void close() throws IOException
    {
        // close delegates to disconnect, so a Reader used in try-with-resources is disconnected at
        // the end of the block.
        disconnect();
    }

    /**
     * This constructor and the no-argument one below assign no buffer parser, decoder or
     * notification router; compare the three-argument constructor.
     */
    public Reader(String readerName)
    {
        super(readerName);
    }

    public Reader()
    {
        super();
    }

    /**
     * 连接上传
     *
     * @param isServer
     */
    @Override
    public boolean connect(boolean isServer)
    {
        // Passes the fixed value 2 as the base class's second connect argument.
        return super.connect(isServer, 2);
    }

    /**
     * 透传数据
     *
     * @param pVer     协议版本
     * @param address  读写器号（0xFF表示读写器集群）
     * @param subMsg   协议数据
     */
    @Override
    public final boolean gate_PassingMessages(ProtocolVersion pVer, byte address, IMessage subMsg)
    {
        // Returns only whether send succeeded. The module's status code is not checked here, so a
        // caller that needs it reads subMsg after the call.
        boolean r = true;

        Reader_PassingMessages msg = new Reader_PassingMessages(pVer, address, subMsg);
        if (!this.send(msg))
        {
            r = false;
        }
        // The module's reply is handed on to subMsg, whose getReceivedMessage the caller reads.
        else if (msg.getReceivedMessage() != null && msg.getReceivedMessage().getMessageFrame() != null)
        {
            msg.getReceivedMessage().getSubMessage();
        }

        return r;
    }

    @Override
    public String getGateName()
    {
        return null;
    }

    @Override
    public void setGateName(String value)
    {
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
    public final boolean gate_Ctrb_Restart()
    {
        // Like most setters in this class, the result is the outcome of send alone; no status
        // inside the reply is examined.
        boolean r = true;

        Reader_CtrbRestart msg = new Reader_CtrbRestart();
        if (!this.send(msg))
        {
            r = false;
        }

        return r;
    }

    /**
     * Sends the number as given. The Date overload below feeds it Date.getTime(), which is
     * milliseconds since the epoch.
     */
    public final boolean gate_Ctrb_SetUtcTime(long utc)
    {
        boolean isSuc = true;
        Reader_CtrbUtcTimeConfig msg = new Reader_CtrbUtcTimeConfig(utc);
        if (!this.send(msg))
        {
            isSuc = false;
        }
        return isSuc;
    }

    @Override
    public boolean gate_Ctrb_SetUtcTime(Date utc)
    {
        // A null Date throws NullPointerException from getTime before anything is sent.
        return gate_Ctrb_SetUtcTime(utc.getTime());
    }

    @Override
    public Date gate_Ctrb_GetUtcTime()
    {
        Date r = null;

        Reader_CtrbUtcTimeQuery msg = new Reader_CtrbUtcTimeQuery();
        // Returns null both when send fails and when no reply message is attached, so callers
        // cannot tell the two cases apart.
        if (this.send(msg) && msg.getReceivedMessage() != null)
        {
            r = msg.getReceivedMessage().dt;
        }

        return r;
    }

    @Override
    public final boolean gate_Ctrb_LinkConfirm()
    {
        boolean r = false;


        // The counter advances before the message is built, so a failed send still consumes a
        // number and the next call uses the following one.
        this.serialNumber++;

        Reader_CtrbLinkConfirm msg = new Reader_CtrbLinkConfirm(this.serialNumber);

        if (this.send(msg))
        {
            r = true;
        }

        return r;
    }

    @Override
    public final boolean gate_Ctrb_SetMac(byte[] mac)
    {
        boolean r = true;

        Reader_CtrbMacConfig msg = new Reader_CtrbMacConfig(mac);
        if (!this.send(msg))
        {
            r = false;
        }

        return r;
    }

    @Override
    public final byte[] gate_Ctrb_GetMac()
    {
        byte[] r = null;

        Reader_CtrbMacQuery msg = new Reader_CtrbMacQuery();

        if (this.send(msg))
        {
            r = msg.getReceivedMessage().getMAC();
        }

        return r;
    }

    @Override
    public final boolean gate_Ctrb_SetIP(Gate_IpParameter ipParam)
    {
        boolean r = true;

        Reader_CtrbIPConfig msg = new Reader_CtrbIPConfig(ipParam);
        if (!this.send(msg))
        {
            r = false;
        }

        return r;
    }

    @Override
    public final Gate_IpParameter gate_Ctrb_GetIP()
    {
        Gate_IpParameter r = null;

        Reader_CtrbIPQuery msg = new Reader_CtrbIPQuery();

        if (this.send(msg))
        {
            r = msg.getReceivedMessage().getIPParam();
        }

        return r;
    }

    @Override
    public final boolean gate_Ctrb_DefaultParam()
    {
        boolean r = true;

        Reader_CtrbDefaultParam msg = new Reader_CtrbDefaultParam();
        if (!this.send(msg))
        {
            r = false;
        }

        return r;
    }

    @Override
    public final boolean gate_Ctrb_SetModuleType(ProtocolVersion protocol)
    {
        boolean r = true;

        Reader_CtrbModuleTypeConfig msg = new Reader_CtrbModuleTypeConfig(protocol);
        if (!this.send(msg))
        {
            r = false;
        }

        return r;
    }

    @Override
    public final ProtocolVersion gate_Ctrb_GetModuleType()
    {
        // Starts at Unknown, so a failed send reports Unknown rather than null.
        ProtocolVersion r = ProtocolVersion.Unknown;

        Reader_CtrbModuleTypeQuery msg = new Reader_CtrbModuleTypeQuery();

        if (this.send(msg))
        {
            r = msg.getReceivedMessage().getProtocol();
        }

        return r;
    }

    @Override
    public final boolean gate_Ctrb_UpdataApp(Gate_CtrbUpdataAppPackage updataAppPackage)
    {
        boolean r = false;

        Reader_CtrbUpdataApp msg = new Reader_CtrbUpdataApp(updataAppPackage);

        if (this.send(msg))
        {
            r = true;
        }

        return r;
    }


    @Override
    public final boolean gate_SetEas(EasParameter param)
    {
        boolean r = true;

        Reader_EasConfig msg = new Reader_EasConfig(param);
        if (!this.send(msg))
        {
            r = false;
        }

        return r;
    }

    @Override
    public final String gate_CtrbVersionQuery()
    {
        String r = "";

        Reader_CtrbVersionQuery msg = new Reader_CtrbVersionQuery();
        // Stricter than the other queries: a version is returned only when the message's return
        // flag is set, its status is Success and a reply is present. Otherwise the empty string
        // comes back, not null.
        if (this.send(msg) && msg.isReturn && msg.statusCode == MsgStatusCode.Success && msg.getReceivedMessage() != null)
        {
            r = msg.getReceivedMessage().getVersion();
        }
        return r;
    }


    @Override
    public final EasParameter gate_GetEas()
    {
        EasParameter r = null;

        Reader_EasQuery msg = new Reader_EasQuery();
        // The return flag is set explicitly before sending; getEasParam is read from the reply
        // only when send succeeds.
        msg.setIsReturn(true);
        if (this.send(msg))
        {
            r = msg.getReceivedMessage().getEasParam();
        }

        return r;
    }

    @Override
    public final boolean gate_SetWorkReader(byte[] param)
    {
        boolean r = true;

        Reader_WorkReaderConfig msg = new Reader_WorkReaderConfig(param);
        // The cached enable flags change only after a successful send. Byte 1 controls module 1
        // and byte 2 controls module 2, and only the value 1 counts as enabled; e.g. {x, 1, 0}
        // enables module 1 alone. The array needs at least three elements, or the indexing throws.
        r = this.send(msg);
        if (r)
        {
            this.reader1Enable = param[1] == 1;
            this.reader2Enable = param[2] == 1;
        }

        return r;
    }


    @Override
    public final byte[] gate_GetWorkReader()
    {
        byte[] r = null;

        Reader_WorkReaderQuery msg = new Reader_WorkReaderQuery();
        if (this.send(msg))
        {
            // The query refreshes the same cached flags from the reply. After this call the flags
            // match what the device reports, and getPowerList polls those modules.
            r = msg.getReceivedMessage().getConfigParam();
            this.reader1Enable = (r[1] == 1);
            this.reader2Enable = (r[2] == 1);
        }

        return r;
    }


    @Override
    public final boolean gate_SetIrDelay(byte sec)
    {
        boolean r = true;

        Reader_IrDelayConfig msg = new Reader_IrDelayConfig(sec);
        if (!this.send(msg))
        {
            r = false;
        }

        return r;
    }


    @Override
    public final byte gate_GetIrDelay()
    {
        // Returns 0 when send fails, which cannot be told apart from a configured delay of 0.
        byte r = 0;

        Reader_IrDelayQuery msg = new Reader_IrDelayQuery();
        if (this.send(msg))
        {
            r = msg.getReceivedMessage().getTime();
        }

        return r;
    }


    @Override
    public final boolean gate_ManualInventory(boolean isStart)
    {
        boolean r = true;

        Reader_ManualInventory msg = new Reader_ManualInventory(isStart);
        if (!this.send(msg))
        {
            r = false;
        }

        return r;
    }

    @Override
    public final boolean gate_SetInventoryMode(GateInventoryModeParameter param)
    {
        boolean r = true;

        Reader_InventoryModeConfig msg = new Reader_InventoryModeConfig(param);
        if (!this.send(msg))
        {
            r = false;
        }

        return r;
    }

    @Override
    public final GateInventoryModeParameter gate_GetInventoryMode(byte address)
    {
        GateInventoryModeParameter r = null;

        // The query is addressed with the caller's byte, so the reply describes that address's
        // mode.
        Reader_InventoryModeQuery msg = new Reader_InventoryModeQuery(address);
        if (this.send(msg))
        {
            r = msg.getReceivedMessage().getGateInventoryModeParam();
        }

        return r;
    }


    @Override
    public final boolean gate_SetPeopleCount(Gate_PeopleCountConfigParameter param)
    {
        boolean r = true;

        Reader_PeopleCountConfig msg = new Reader_PeopleCountConfig(param);
        if (!this.send(msg))
        {
            r = false;
        }

        return r;
    }


    @Override
    public final Gate_PeopleCountQueryParameter gate_GetPeopleCount()
    {
        Gate_PeopleCountQueryParameter r = null;

        Reader_PeopleCountQuery msg = new Reader_PeopleCountQuery();
        if (this.send(msg))
        {
            r = msg.getReceivedMessage().getGate_PeopleCountParam();
        }

        return r;
    }


    @Override
    public final boolean gate_SetBufMode(Gate_BufModeInfo bufMode)
    {
        boolean r = true;

        Reader_BufModeConfig msg = new Reader_BufModeConfig(bufMode);
        if (!this.send(msg))
        {
            r = false;
        }

        return r;
    }

    @Override
    public final Gate_BufModeInfo gate_GetBufMode()
    {
        Reader_BufModeQuery msg = new Reader_BufModeQuery();

        Gate_BufModeInfo r = null;
        if (this.send(msg))
        {
            r = msg.getReceivedMessage().getBufMode();
        }
        return r;
    }


    @Override
    public final boolean gate_SetReaderClient(Gate_ReaderClientParameter param)
    {
        boolean r = true;

        Reader_ReaderClientConfig msg = new Reader_ReaderClientConfig(param);
        if (!this.send(msg))
        {
            r = false;
        }

        return r;
    }

    @Override
    public final Gate_ReaderClientParameter gate_GetReaderClient()
    {
        Gate_ReaderClientParameter r = null;

        Reader_ReaderClientQuery msg = new Reader_ReaderClientQuery();
        if (this.send(msg))
        {
            r = msg.getReceivedMessage().getGate_ReaderClientParam();
        }

        return r;
    }

    @Override
    public final boolean gate_SetGpo(byte port, byte level)
    {
        boolean r = true;

        Reader_GpoConfig msg = new Reader_GpoConfig(port, level);
        if (!this.send(msg))
        {
            r = false;
        }

        return r;
    }

    @Override
    public final HashMap<Byte, Byte> gate_GetGpi(byte port)
    {
        HashMap<Byte, Byte> r = null;

        Reader_GpiQuery msg = new Reader_GpiQuery(port);
        if (this.send(msg))
        {
            // The result map holds exactly one entry, keyed by the port echoed in the reply rather
            // than by the requested port. Null is returned when send fails.
            r = new HashMap<Byte, Byte>();
            r.put(msg.getReceivedMessage().getPort(), msg.getReceivedMessage().getLevel());
        }

        return r;
    }


    @Override
    public final boolean gate_SetGpiTrigger(Gate_GpiTriggerParameter param)
    {
        boolean r = true;

        Reader_GpiTriggerConfig msg = new Reader_GpiTriggerConfig(param);
        if (!this.send(msg))
        {
            r = false;
        }

        return r;
    }

    @Override
    public final Gate_GpiTriggerParameter gate_GetGpiTrigger(byte port)
    {
        Gate_GpiTriggerParameter r = null;

        // Trigger settings are queried per port; the reply's parameter object is returned as-is.
        Reader_GpiTriggerQuery msg = new Reader_GpiTriggerQuery(port);
        if (this.send(msg))
        {
            r = msg.getReceivedMessage().getGate_GpoTriggerParam();
        }

        return r;
    }


    @Override
    public final boolean gate_SetTriggerFrame(Gate_TriggerFrameParameter param)
    {
        boolean r = true;

        Reader_TriggerFrameConfig msg = new Reader_TriggerFrameConfig(param);
        if (!this.send(msg))
        {
            r = false;
        }

        return r;
    }

    @Override
    public final Gate_TriggerFrameParameter gate_GetTriggerFrame(byte protocol)
    {
        Gate_TriggerFrameParameter r = null;

        // Trigger frames are queried per protocol byte, mirroring the parameter passed to
        // gate_SetTriggerFrame.
        Reader_TriggerFrameQuery msg = new Reader_TriggerFrameQuery(protocol);
        if (this.send(msg))
        {
            r = msg.getReceivedMessage().getGate_TriggerFrameParam();
        }

        return r;
    }


    @Override
    public final boolean gate_SetTriggerInOut(IODirectionParameter[] param)
    {
        boolean r = true;

        Reader_TriggerInOutConfig msg = new Reader_TriggerInOutConfig(param);
        if (!this.send(msg))
        {
            r = false;
        }

        return r;
    }

    @Override
    public final IODirectionParameter[] gate_GetTriggerInOut()
    {
        IODirectionParameter[] r = null;

        Reader_TriggerInOutQuery msg = new Reader_TriggerInOutQuery();
        if (this.send(msg))
        {
            r = msg.getReceivedMessage().getIODirectionParam();
        }

        return r;
    }


    @Override
    public final boolean gate_SetEasMaskMatch(EasMatchParameter param)
    {
        boolean r = true;

        Reader_EasMaskMatchConfig msg = new Reader_EasMaskMatchConfig(param);
        if (!this.send(msg))
        {
            r = false;
        }

        return r;
    }

    @Override
    public final EasMatchParameter gate_GetEasMaskMatch(byte index)
    {
        EasMatchParameter r = null;

        // EAS mask entries are queried by index, one entry per call.
        Reader_EasMaskMatchQuery msg = new Reader_EasMaskMatchQuery(index);
        if (this.send(msg))
        {
            r = msg.getReceivedMessage().getEasMatchParam();
        }

        return r;
    }


    @Override
    public final boolean smartContainer_Inventory(short portNum, byte loopCount)
    {
        boolean r = true;

        // true selects starting inventory with the given port number and loop count. The same
        // message class with false stops it; see smartContainer_StopInventory.
        Reader_SmartContainerInventory msg = new Reader_SmartContainerInventory(true, portNum, loopCount);
        if (!this.send(msg))
        {
            r = false;
        }

        return r;
    }


    @Override
    public final boolean smartContainer_StopInventory()
    {
        boolean r = true;

        // Stopping reuses the inventory message with false, a port of 0 and a loop count of 0, and
        // clears the return flag before sending.
        Reader_SmartContainerInventory msg = new Reader_SmartContainerInventory(false, (short) 0, (byte) 0);
        msg.setIsReturn(false);
        if (!this.send(msg))
        {
            r = false;
        }

        return r;
    }


    @Override
    public final boolean smartContainer_SetInventoryPorts(InventoryPortsParameter param)
    {
        boolean r = true;

        // The parameter is unpacked into its time and ports fields, so a null param throws before
        // anything is sent.
        Reader_InventoryPortConfig msg = new Reader_InventoryPortConfig(param.time, param.ports);
        if (!this.send(msg))
        {
            r = false;
        }

        return r;
    }

    @Override
    public final InventoryPortsParameter smartContainer_GetInventoryPorts()
    {
        InventoryPortsParameter r = null;

        Reader_InventoryPortQuery msg = new Reader_InventoryPortQuery();
        if (this.send(msg))
        {
            // A new InventoryPortsParameter is filled from the reply's time and port list; null is
            // returned when send fails.
            r = new InventoryPortsParameter();
            r.time = msg.getReceivedMessage().getInventoryTime();
            r.ports = msg.getReceivedMessage().getInventoryPorts();
        }

        return r;
    }


    @Override
    public final boolean smartContainer_SetLEDGPO(byte addr, byte gpo, boolean isOpen)
    {
        boolean r = true;

        Reader_SetLEDGPO msg = new Reader_SetLEDGPO(addr, gpo, isOpen);
        if (this.send(msg))
        {
            // Success needs both a completed send and a reply config result other than 0x30; that
            // one value is treated as failure.
            r = msg.getReceivedMessage().getConfigResult() != (byte) 0x30;
        }
        else
        {
            r = false;
        }

        return r;
    }


    @Override
    public final boolean smartContainer_SetLightOrFlash(byte layer, byte port, byte status)
    {
        Reader_SetLightOrFlash msg = new Reader_SetLightOrFlash(layer, port, status);

        // These two LED calls return the send result directly and inspect no reply fields.
        return this.send(msg);
    }


    @Override
    public final boolean smartContainer_SetLedStatus(byte layer, int status)
    {
        Reader_SetLedStatus msg = new Reader_SetLedStatus(layer, status);

        return this.send(msg);
    }


    // <summary>
    // 获取功率列表（根据各子协议的不同而不同）
    // </summary>
    // <returns>功率列表</returns>
    @Override
    public final HashMap<Byte, HashMap<Byte, Byte>> getPowerList()
    {
        // Result map: the outer key is the module address (0x01 or 0x02), and the inner map goes
        // from antenna number to power. A module is absent when it is disabled, when send fails,
        // or when its sub-status is not Success. A protocol with no case here returns the empty
        // map.
        HashMap<Byte, HashMap<Byte, Byte>> r = new HashMap<Byte, HashMap<Byte, Byte>>();

        switch (this.getReaderProtocolVer())
        {
            // CRP and GXP return the module's own power map unchanged; LRP and RRP replies are
            // reshaped below.
            case CRP:

                if (this.reader1Enable)
                {
                    MsgPowerQuery subMsg = new MsgPowerQuery();
                    Reader_PassingMessages msg = new Reader_PassingMessages(this.readerProtocolVer, (byte) 0x01, subMsg);
                    msg.setIsReturn(true);
                    if (this.send(msg) && msg.getReceivedMessage().getSubMessage().getStatusCode() == MsgStatusCode.Success)
                    {
                        HashMap<Byte, Byte> subr = ((MsgPowerQuery) msg.getReceivedMessage().getSubMessage()).getReceivedMessage().getPowerList();
                        r.put((byte) 0x01, subr);
                    }
                }

                if (this.reader2Enable)
                {
                    MsgPowerQuery subMsg = new MsgPowerQuery();
                    Reader_PassingMessages msg = new Reader_PassingMessages(this.getReaderProtocolVer(), (byte) 0x02, subMsg);
                    if (this.send(msg) && msg.getReceivedMessage().getSubMessage().getStatusCode() == MsgStatusCode.Success)
                    {
                        HashMap<Byte, Byte> subr = ((MsgPowerQuery) msg.getReceivedMessage().getSubMessage()).getReceivedMessage().getPowerList();
                        r.put((byte) 0x02, subr);
                    }
                }

                break;
            case LRP:
                if (this.reader1Enable)
                {
                    // isLrp8, set by testLrp8, selects the 8-antenna query; otherwise the
                    // 4-antenna query is used. Both reshape the reply in the same way: a single
                    // value applies to every antenna, and several values are numbered from 1.
                    if (this.isLrp8)
                    {
                        com.milerio.API.protocol.lrp.PowerQuery8Ant subMsg = new com.milerio.API.protocol.lrp.PowerQuery8Ant();
                        Reader_PassingMessages msg = new Reader_PassingMessages(this.getReaderProtocolVer(), (byte) 0x01, subMsg);
                        if (this.send(msg) && msg.getReceivedMessage().getSubMessage().getStatusCode() == MsgStatusCode.Success)
                        {
                            HashMap<Byte, Byte> subr = new HashMap<Byte, Byte>();
                            int aCount = 0;
                            // A single-value reply is spread over antennas 1 to 8: a reply of [30]
                            // yields {1:30, 2:30, ..., 8:30}.
                            if (((com.milerio.API.protocol.lrp.PowerQuery8Ant) msg.getReceivedMessage().getSubMessage()).getReceivedMessage().getPower().length == 1)
                            {
                                aCount = 8;
                                for (int i = 1; i <= aCount; i++)
                                {
                                    subr.put((byte) i, ((com.milerio.API.protocol.lrp.PowerQuery8Ant) msg.getReceivedMessage().getSubMessage()).getReceivedMessage().getPower()[0]);
                                }
                            }
                            else
                            {
                                // Several values are numbered in order from 1: [30, 25, 20] yields
                                // {1:30, 2:25, 3:20}.
                                byte b = 1;
                                byte[] ps = ((com.milerio.API.protocol.lrp.PowerQuery8Ant) msg.getReceivedMessage().getSubMessage()).getReceivedMessage().getPower();
                                for (byte p : ps)
                                {
                                    subr.put(b, p);
                                    b++;
                                }
                            }
                            r.put((byte) 0x01, subr);
                        }
                    }
                    else
                    {
                        com.milerio.API.protocol.lrp.PowerQuery subMsg = new com.milerio.API.protocol.lrp.PowerQuery();
                        Reader_PassingMessages msg = new Reader_PassingMessages(this.getReaderProtocolVer(), (byte) 0x01, subMsg);
                        if (this.send(msg) && msg.getReceivedMessage().getSubMessage().getStatusCode() == MsgStatusCode.Success)
                        {
                            HashMap<Byte, Byte> subr = new HashMap<Byte, Byte>();
                            int aCount = 0;
                            if (((com.milerio.API.protocol.lrp.PowerQuery) msg.getReceivedMessage().getSubMessage()).getReceivedMessage().getPower().length == 1)
                            {
                                // Same as the 8-antenna case, except that a single value fills
                                // antennas 1 to 4 only.
                                aCount = 4;
                                for (int i = 1; i <= aCount; i++)
                                {
                                    subr.put((byte) i, ((com.milerio.API.protocol.lrp.PowerQuery) msg.getReceivedMessage().getSubMessage()).getReceivedMessage().getPower()[0]);
                                }
                            }
                            else
                            {
                                byte b = 1;
                                byte[] ps = ((com.milerio.API.protocol.lrp.PowerQuery) msg.getReceivedMessage().getSubMessage()).getReceivedMessage().getPower();
                                for (byte p : ps)
                                {
                                    subr.put(b, p);
                                    b++;
                                }
                            }
                            r.put((byte) 0x01, subr);
                        }
                    }
                }

                if (this.reader2Enable)
                {
                    // Module 2 repeats the same two query forms and reshaping, stored under
                    // address 0x02.
                    if (this.isLrp8)
                    {
                        com.milerio.API.protocol.lrp.PowerQuery8Ant subMsg = new com.milerio.API.protocol.lrp.PowerQuery8Ant();
                        Reader_PassingMessages msg = new Reader_PassingMessages(this.getReaderProtocolVer(), (byte) 0x02, subMsg);
                        if (this.send(msg) && msg.getReceivedMessage().getSubMessage().getStatusCode() == MsgStatusCode.Success)
                        {
                            HashMap<Byte, Byte> subr = new HashMap<Byte, Byte>();
                            int aCount = 0;
                            if (((com.milerio.API.protocol.lrp.PowerQuery8Ant) msg.getReceivedMessage().getSubMessage()).getReceivedMessage().getPower().length == 1)
                            {
                                aCount = 8;
                                for (int i = 1; i <= aCount; i++)
                                {
                                    subr.put((byte) i, ((com.milerio.API.protocol.lrp.PowerQuery8Ant) msg.getReceivedMessage().getSubMessage()).getReceivedMessage().getPower()[0]);
                                }
                            }
                            else
                            {
                                byte b = 1;
                                byte[] ps = ((com.milerio.API.protocol.lrp.PowerQuery8Ant) msg.getReceivedMessage().getSubMessage()).getReceivedMessage().getPower();
                                for (byte p : ps)
                                {
                                    subr.put(b, p);
                                    b++;
                                }
                            }
                            r.put((byte) 0x02, subr);
                        }
                    }
                    else
                    {
                        com.milerio.API.protocol.lrp.PowerQuery subMsg = new com.milerio.API.protocol.lrp.PowerQuery();
                        Reader_PassingMessages msg = new Reader_PassingMessages(this.getReaderProtocolVer(), (byte) 0x02, subMsg);
                        if (this.send(msg) && msg.getReceivedMessage().getSubMessage().getStatusCode() == MsgStatusCode.Success)
                        {
                            HashMap<Byte, Byte> subr = new HashMap<Byte, Byte>();
                            int aCount = 0;
                            if (((com.milerio.API.protocol.lrp.PowerQuery) msg.getReceivedMessage().getSubMessage()).getReceivedMessage().getPower().length == 1)
                            {
                                aCount = 4;
                                for (int i = 1; i <= aCount; i++) subr.put((byte) i, ((com.milerio.API.protocol.lrp.PowerQuery) msg.getReceivedMessage().getSubMessage()).getReceivedMessage().getPower()[0]);
                            }
                            else
                            {
                                byte b = 1;
                                byte[] ps = ((com.milerio.API.protocol.lrp.PowerQuery) msg.getReceivedMessage().getSubMessage()).getReceivedMessage().getPower();
                                for (byte p : ps)
                                {
                                    subr.put(b, p);
                                    b++;
                                }
                            }
                            r.put((byte) 0x02, subr);
                        }
                    }
                }


                break;
            case RRP:
                if (this.reader1Enable)
                {
                    com.milerio.API.protocol.rrp.MsgPowerQuery subMsg = new com.milerio.API.protocol.rrp.MsgPowerQuery();
                    Reader_PassingMessages msg = new Reader_PassingMessages(this.getReaderProtocolVer(), (byte) 0x01, subMsg);
                    if (this.send(msg) && msg.getReceivedMessage().getSubMessage().getStatusCode() == MsgStatusCode.Success)
                    {
                        HashMap<Byte, PowerInfo> rr = ((com.milerio.API.protocol.rrp.MsgPowerQuery) msg.getReceivedMessage().getSubMessage()).getReceivedMessage().getPowerList();
                        HashMap<Byte, Byte> subr = new HashMap<Byte, Byte>();
                        for (Byte b : rr.keySet())
                        {
                            // RRP reports a PowerInfo per antenna. Its ReadPower is divided by 100
                            // with integer division and narrowed to a byte, e.g. 3000 becomes 30
                            // and 3050 also becomes 30. setPowerList multiplies by 100 on the way
                            // back.
                            subr.put(b, (byte) (rr.get(b).ReadPower / 100));
                        }
                        r.put((byte) 0x01, subr);
                    }
                }

                if (this.reader2Enable)
                {
                    com.milerio.API.protocol.rrp.MsgPowerQuery subMsg = new com.milerio.API.protocol.rrp.MsgPowerQuery();
                    Reader_PassingMessages msg = new Reader_PassingMessages(this.getReaderProtocolVer(), (byte) 0x02, subMsg);
                    if (this.send(msg) && msg.getReceivedMessage().getSubMessage().getStatusCode() == MsgStatusCode.Success)
                    {
                        HashMap<Byte, PowerInfo> rr = ((com.milerio.API.protocol.rrp.MsgPowerQuery) msg.getReceivedMessage().getSubMessage()).getReceivedMessage().getPowerList();
                        HashMap<Byte, Byte> subr = new HashMap<Byte, Byte>();
                        for (Byte b : rr.keySet())
                        {
                            subr.put(b, (byte) (rr.get(b).ReadPower / 100));
                        }
                        r.put((byte) 0x02, subr);
                    }
                }

                break;
            case GXP:
                if (this.reader1Enable)
                {
                    com.milerio.API.protocol.gxp.MsgPowerQuery subMsg = new com.milerio.API.protocol.gxp.MsgPowerQuery();
                    Reader_PassingMessages msg = new Reader_PassingMessages(this.readerProtocolVer, (byte) 0x01, subMsg);
                    msg.setIsReturn(true);
                    if (this.send(msg) && msg.getReceivedMessage().getSubMessage().getStatusCode() == MsgStatusCode.Success)
                    {
                        HashMap<Byte, Byte> subr = ((com.milerio.API.protocol.gxp.MsgPowerQuery) msg.getReceivedMessage().getSubMessage()).getReceivedMessage().getPowerList();
                        r.put((byte) 0x01, subr);
                    }
                }

                if (this.reader2Enable)
                {
                    com.milerio.API.protocol.gxp.MsgPowerQuery subMsg = new com.milerio.API.protocol.gxp.MsgPowerQuery();
                    Reader_PassingMessages msg = new Reader_PassingMessages(this.getReaderProtocolVer(), (byte) 0x02, subMsg);
                    if (this.send(msg) && msg.getReceivedMessage().getSubMessage().getStatusCode() == MsgStatusCode.Success)
                    {
                        HashMap<Byte, Byte> subr = ((com.milerio.API.protocol.gxp.MsgPowerQuery) msg.getReceivedMessage().getSubMessage()).getReceivedMessage().getPowerList();
                        r.put((byte) 0x02, subr);
                    }
                }


                break;
        }

        return r;
    }

    // <summary>
    // 设置功率列表（根据各子协议的不同而不同）
    // </summary>
    // <param name="powerList">功率列表</param>
    // <returns>功率列表是否设置成功</returns>
    @Override
    public final boolean setPowerList(HashMap<Byte, HashMap<Byte, Byte>> powerList)
    {
        // Each outer key is used as the module address. A failed send or a non-Success sub-status
        // sets the result to false but does not stop the loop, so the remaining modules are still
        // written; true means every message succeeded. A protocol with no case returns true
        // without sending anything.
        boolean r = true;

        switch (this.getReaderProtocolVer())
        {
            case CRP:

                for (Byte b : powerList.keySet())
                {
                    // CRP passes each module's whole antenna-to-power map to MsgPowerConfig; the
                    // GXP case below does the same.
                    MsgPowerConfig subMsg = new MsgPowerConfig(powerList.get(b));
                    Reader_PassingMessages msg = new Reader_PassingMessages(ProtocolVersion.CRP, b, subMsg);
                    if (this.send(msg))
                    {
                        if (!(msg.getReceivedMessage().getSubMessage().getStatusCode() == MsgStatusCode.Success))
                            r = false;
                    }
                    else
                    {
                        r = false;
                    }
                }
                break;
            case LRP:
                for (Byte b : powerList.keySet())
                {
                    // LRP takes a positional array: antenna keys 1 to n are read in order into ps,
                    // where n is the inner map's size. The keys must be exactly 1 to n. For
                    // example, {1:30, 3:25} has size 2, so key 2 is looked up, get returns null,
                    // and unboxing that null throws NullPointerException.
                    byte[] ps = new byte[powerList.get(b).size()];
                    int p = 0;
                    for (byte bb = 1; bb <= ps.length; bb++)
                    {
                        ps[p++] = powerList.get(b).get(bb);
                    }
                    com.milerio.API.protocol.lrp.PowerConfig subMsg = new com.milerio.API.protocol.lrp.PowerConfig(ps);
                    Reader_PassingMessages msg = new Reader_PassingMessages(ProtocolVersion.LRP, b, subMsg);
                    if (this.send(msg))
                    {
                        if (!(msg.getReceivedMessage().getSubMessage().getStatusCode() == MsgStatusCode.Success))
                            r = false;
                    }
                    else
                    {
                        r = false;
                    }
                }


                break;
            case RRP:
                for (Byte b : powerList.keySet())
                {
                    for (Byte bb : powerList.get(b).keySet())
                    {
                        // RRP writes one antenna per message. The byte power is scaled by 100 (30
                        // becomes 3000), and the same scaled value is passed in both power
                        // arguments with both flags true. Byte input ranges from -128 to 127, so
                        // the product stays within a short.
                        com.milerio.API.protocol.rrp.MsgPowerConfig subMsg = new com.milerio.API.protocol.rrp.MsgPowerConfig(true, true, (byte) bb, (short) (powerList.get(b).get(bb) * 100), (short) (powerList.get(b).get(bb) * 100));
                        Reader_PassingMessages msg = new Reader_PassingMessages(ProtocolVersion.RRP, b, subMsg);
                        if (this.send(msg))
                        {
                            if (!(msg.getReceivedMessage().getSubMessage().getStatusCode() == MsgStatusCode.Success))
                                r = false;
                        }
                        else
                        {
                            r = false;
                        }
                    }
                }

                break;
            case GXP:
                for (Byte b : powerList.keySet())
                {
                    com.milerio.API.protocol.gxp.MsgPowerConfig subMsg = new com.milerio.API.protocol.gxp.MsgPowerConfig(powerList.get(b));
                    Reader_PassingMessages msg = new Reader_PassingMessages(ProtocolVersion.GXP, b, subMsg);
                    if (this.send(msg))
                    {
                        if (!(msg.getReceivedMessage().getSubMessage().getStatusCode() == MsgStatusCode.Success))
                            r = false;
                    }
                    else
                    {
                        r = false;
                    }
                }

                break;
        }

        return r;
    }

    /**
     * 标签入库操作
     */
    @Override
    public boolean TagAdd(byte[] epc, byte status)
    {
        boolean r = true;
        Reader_TagAdd tagAdd = new Reader_TagAdd(epc, status);
        if (this.send(tagAdd))
        {
            // For the tag-store operations, success needs the message's own status code to be
            // Success, not just a completed send.
            r = tagAdd.getStatusCode() == MsgStatusCode.Success;
        } else r = false;

        return r;
    }

    /**
     * 标签出库操作
     */
    @Override
    public boolean TagDelete(byte[] tag, byte flag)
    {
        boolean r = true;
        Reader_TagDelete tagdelete = new Reader_TagDelete(tag, flag);
        if (this.send(tagdelete))
        {
            r = tagdelete.getStatusCode() == MsgStatusCode.Success;
        } else r = false;

        return r;
    }

    /**
     * 更新标签
     */
    @Override
    public boolean TagUpdate(byte[] tag, byte flag, byte status)
    {
        boolean r = true;
        Reader_TagUpdate tagUpdate = new Reader_TagUpdate(tag, flag, status);
        if (this.send(tagUpdate))
        {
            r = tagUpdate.getStatusCode() == MsgStatusCode.Success;
        } else r = false;

        return r;
    }

    /**
     * 标签库清空
     */
    @Override
    public boolean TagClean()
    {
        boolean r = true;
        Reader_TagClean tagclean = new Reader_TagClean();
        if (this.send(tagclean))
        {
            r = tagclean.getStatusCode() == MsgStatusCode.Success;
        } else r = false;

        return r;
    }

    /**
     * 设定设备ID
     */
    @Override
    public boolean SetDeviceID(byte[] deviceid)
    {
        boolean r = true;
        Reader_SetDeviceID setdeviceId = new Reader_SetDeviceID(deviceid);
        if (!this.send(setdeviceId))
        {
            r = false;
        }

        return r;
    }

    /**
     * 获取设备ID
     */
    @Override
    public byte[] GetDeviceID()
    {
        // On success, the preallocated 6-byte array is replaced by the reply's array. A failed
        // send returns null rather than that array.
        byte[] deviceId = new byte[6];
        Reader_GetDeviceID getdeviceid = new Reader_GetDeviceID();
        if (this.send(getdeviceid))
        {
            deviceId = getdeviceid.getReceivedMessage().getDeviceID();
            return deviceId;
        }
        return null;
    }

    /**
     * 查询硬件版本
     */
    @Override
    public String GetHWversion()
    {
        boolean r = true;
        String Version = "";
        Reader_HWversionQuery hwVersionQuery = new Reader_HWversionQuery();
        if (this.send(hwVersionQuery))
        {
            Version = hwVersionQuery.getReceivedMessage().getVersion();
            // Unlike gate_CtrbVersionQuery, a failed send here returns null rather than the empty
            // string.
            return Version;
        }
        return null;
    }

    /**
     * 切换模式,天线号
     */
    @Override
    public boolean SwitchAngle(byte angle)
    {
        boolean r = true;

        Reader_SwitchAngle setswitchangle = new Reader_SwitchAngle(angle);
        if (!this.send(setswitchangle))
        {
            r = false;
        }
        return r;
    }


    /**
     * 设置出入口方向
     */
    @Override
    public boolean SetInOutDirection(byte angle)
    {
        boolean r = true;

        Reader_SetInOutDirection inOutDirection = new Reader_SetInOutDirection(angle);
        if (!this.send(inOutDirection))
        {
            r = false;
        }
        return r;
    }

    /**
     * 获取设定的出入口方向
     */
    @Override
    public byte GetInOutDirection()
    {
        byte Direction = 0;

        Reader_GetInOutDirection inOutDirection = new Reader_GetInOutDirection();
        if (this.send(inOutDirection))
        {
            // Returns 0 when send fails.
            Direction = inOutDirection.getReceivedMessage().getDirection();
        }
        return Direction;
    }

    /**
     * 设置LED是否闪烁
     */
    @Override
    public boolean SetLedFlash(byte addr, boolean flash)
    {
        boolean r = true;

        Reader_SetLEDFlash set_ledflash = new Reader_SetLEDFlash(addr, flash);
        if (!this.send(set_ledflash))
        {
            r = false;
        }
        return r;
    }


    /**
     * LED常亮-灯改为绿灯
     */
    @Override
    public boolean SetLightUP(byte addr, byte port)
    {

        boolean r = true;

        Reader_SetLightUP set_lightup = new Reader_SetLightUP(addr, port);
        if (!this.send(set_lightup))
        {
            r = false;
        }
        return r;
    }

    /**
     * LED开灯
     */
    @Override
    public boolean SetLedPorts(byte layer, byte[] ports)
    {

        boolean r = true;

        Reader_SetLedPorts set_flashLedPorts = new Reader_SetLedPorts(layer, ports);
        if (!this.send(set_flashLedPorts))
        {
            r = false;
        }
        return r;
    }

    /**
     * Selects between the 8-antenna and 4-antenna LRP power queries in getPowerList. It is true by
     * default, so the 8-antenna form is used until testLrp8 decides otherwise.
     */
    private boolean isLrp8 = true;

    @Override
    public final void testLrp8()
    {
        //LRP进行功率读取，获得完整天线数
        if (this.getReaderProtocolVer() == ProtocolVersion.LRP)
        {
            // Module 1 is queried when it is enabled, otherwise module 2 when that is enabled. If
            // neither is enabled, the default address 1 is still used.
            byte addr = 1;
            if (this.reader1Enable)
            {
                addr = 1;
            }
            else if (this.reader2Enable)
            {
                addr = 2;
            }

            com.milerio.API.protocol.lrp.PowerQuery8Ant subMsg = new com.milerio.API.protocol.lrp.PowerQuery8Ant();
            Reader_PassingMessages msg = new Reader_PassingMessages(this.getReaderProtocolVer(), addr, subMsg);
            if (this.send(msg) && msg.getReceivedMessage().getSubMessage().getStatusCode() == MsgStatusCode.Success)
            {
                int len = ((com.milerio.API.protocol.lrp.PowerQuery8Ant) msg.getReceivedMessage().getSubMessage()).getReceivedMessage().getPower().length;
                // A reply of 1 or 8 power values sets the flag and any other length clears it. A
                // failed send leaves the current value in place.
                isLrp8 = (len == 1 || len == 8);
            }
        }
    }

    @Override
    public void testSendBuffer(byte[] buffer)
    {
        // Writes the raw bytes through the base class's send without building a message object,
        // and discards any result.
        this.send(buffer);
    }

    @Override
    public boolean SetRFCarrier(byte readerNO, int ant, byte time)
    {
        boolean r = true;
        byte wakeUpTime = time;

        // CRP and GXP send a carrier-wave sub-message carrying antenna and time. LRP sends only a
        // work-antenna configuration, so time is not used there. Any other protocol sends nothing
        // and the method returns true.
        switch (this.getReaderProtocolVer())
        {
            case CRP:
                // ant is narrowed to a byte for CRP (257 becomes 1), whereas the GXP message
                // receives the full int.
                MsgCarrierWave subMsg = new MsgCarrierWave((byte) ant, wakeUpTime);
                Reader_PassingMessages msg = new Reader_PassingMessages(ProtocolVersion.CRP, readerNO, subMsg);
                if (this.send(msg))
                {
                    if (!(msg.getReceivedMessage().getSubMessage().getStatusCode() == MsgStatusCode.Success))
                        r = false;
                }
                else
                {
                    r = false;
                }
                break;
            case LRP:
                com.milerio.API.protocol.lrp.WorkAntennaConfig workAntennaConfig = new com.milerio.API.protocol.lrp.WorkAntennaConfig((byte) ant);
                Reader_PassingMessages passingWorkAntennaConfig = new Reader_PassingMessages(ProtocolVersion.LRP, readerNO, workAntennaConfig);
                if (this.send(passingWorkAntennaConfig))
                {
                    if (!(passingWorkAntennaConfig.getReceivedMessage().getSubMessage().getStatusCode() == MsgStatusCode.Success))
                        r = false;
                }
                else
                {
                    r = false;
                }
                break;

            case GXP:
                com.milerio.API.protocol.gxp.MsgCarrierWave subMsg_gxp = new com.milerio.API.protocol.gxp.MsgCarrierWave(ant, time);
                Reader_PassingMessages msg_gxp = new Reader_PassingMessages(ProtocolVersion.GXP, readerNO, subMsg_gxp);
                if (this.send(msg_gxp))
                {
                    if (!(msg_gxp.getReceivedMessage().getSubMessage().getStatusCode() == MsgStatusCode.Success))
                        r = false;
                }
                else
                {
                    r = false;
                }
                break;
        }
        return r;
    }

    @Override
    public SWRParameter GetSWRParameter(byte readerNO)
    {
        SWRParameter param = null;

        // Only CRP and GXP have SWR queries here; any other protocol returns null. The sub-status
        // is not checked, so a completed send with a non-Success reply still yields a parameter.
        switch (this.getReaderProtocolVer())
        {
            case CRP:
                MsgSWRQuery subMsg = new MsgSWRQuery();
                Reader_PassingMessages msg = new Reader_PassingMessages(ProtocolVersion.CRP, readerNO, subMsg);
                if (this.send(msg))
                {
                    param = new SWRParameter();
                    subMsg = (MsgSWRQuery) msg.getReceivedMessage().getSubMessage();
                    param.Backward = subMsg.getReceivedMessage().BackWord();
                    param.Forward = subMsg.getReceivedMessage().Forward();
                    return param;
                }
                break;
            case GXP:
                com.milerio.API.protocol.gxp.MsgSWRQuery subMsg_gxp = new com.milerio.API.protocol.gxp.MsgSWRQuery();
                Reader_PassingMessages msg_gxp = new Reader_PassingMessages(ProtocolVersion.GXP, readerNO, subMsg_gxp);
                if (this.send(msg_gxp))
                {
                    param = new SWRParameter();
                    subMsg_gxp = (com.milerio.API.protocol.gxp.MsgSWRQuery) msg_gxp.getReceivedMessage().getSubMessage();
                    param.Backward = subMsg_gxp.getReceivedMessage().BackWord();
                    param.Forward = subMsg_gxp.getReceivedMessage().Forward();
                    return param;
                }
                break;
        }
        return null;
    }

    @Override
    public FrequencyParameter getFrequency(byte readerNO)
    {
        // FCC is the fallback band. The band query runs first, and its result is written onto the
        // object returned by the frequency query, so the returned band is the queried one or FCC
        // if that query failed. If the second send fails, the method returns null whatever the
        // first step gave.
        FrequencyArea fa = FrequencyArea.FCC;
        FrequencyParameter r = null;

        switch (this.getReaderProtocolVer())
        {
            case CRP:
                MsgFrequencyBandQuery subMsg1 = new MsgFrequencyBandQuery();
                Reader_PassingMessages msg1 = new Reader_PassingMessages(ProtocolVersion.CRP, readerNO, subMsg1);
                if (this.send(msg1))
                {
                    subMsg1 = (MsgFrequencyBandQuery) msg1.getReceivedMessage().getSubMessage();
                    fa = subMsg1.getReceivedMessage().getFrequencyBand().frequencyBand;
                }
                MsgFrequencyQuery subMsg2 = new MsgFrequencyQuery();
                Reader_PassingMessages msg2 = new Reader_PassingMessages(ProtocolVersion.CRP, readerNO, subMsg2);
                if (this.send(msg2))
                {
                    subMsg2 = (MsgFrequencyQuery) msg2.getReceivedMessage().getSubMessage();
                    r = subMsg2.getReceivedMessage().getFrequencyParam();
                    r.frequencyBand = fa;
                }
                break;
            case GXP:
                com.milerio.API.protocol.gxp.MsgFrequencyBandQuery subMsg_g1 = new com.milerio.API.protocol.gxp.MsgFrequencyBandQuery();
                Reader_PassingMessages msg_g1 = new Reader_PassingMessages(ProtocolVersion.GXP, readerNO, subMsg_g1);
                if (this.send(msg_g1))
                {
                    subMsg_g1 = (com.milerio.API.protocol.gxp.MsgFrequencyBandQuery) msg_g1.getReceivedMessage().getSubMessage();
                    fa = subMsg_g1.getReceivedMessage().getFrequencyBand();
                }
                com.milerio.API.protocol.gxp.MsgFrequencyQuery subMsg_g2 = new com.milerio.API.protocol.gxp.MsgFrequencyQuery();
                Reader_PassingMessages msg_g2 = new Reader_PassingMessages(ProtocolVersion.GXP, readerNO, subMsg_g2);
                if (this.send(msg_g2))
                {
                    subMsg_g2 = (com.milerio.API.protocol.gxp.MsgFrequencyQuery) msg_g2.getReceivedMessage().getSubMessage();
                    r = subMsg_g2.getReceivedMessage().getFrequencyParam();
                    r.frequencyBand = fa;
                }
                break;
        }

        return r;
    }

    @Override
    public boolean setFrequency(byte readerNO, FrequencyParameter Parameter)
    {
        boolean r = false;

        switch (this.getReaderProtocolVer())
        {
            case CRP:
                // The band is configured first, with a timeout of 2000. The frequency
                // configuration is sent only if that send succeeded, and true needs a Success
                // status on the second reply; the band reply's status is not consulted.
                MsgFrequencyBandConfig subMsg1 = new MsgFrequencyBandConfig(Parameter);
                Reader_PassingMessages msg1 = new Reader_PassingMessages(ProtocolVersion.CRP, readerNO, subMsg1);
                msg1.setTimeout(2000);
                if (this.send(msg1))
                {
                    MsgFrequencyConfig subMsg2 = new MsgFrequencyConfig(Parameter);
                    Reader_PassingMessages msg2 = new Reader_PassingMessages(ProtocolVersion.CRP, readerNO, subMsg2);
                    if (this.send(msg2))
                    {
                        if (msg2.getReceivedMessage() != null)
                        {
                            subMsg2 = (MsgFrequencyConfig) msg2.getReceivedMessage().getSubMessage();
                            if (subMsg2.getStatusCode() == MsgStatusCode.Success)
                                r = true;
                        }
                    }
                }
                break;
            case GXP:
                // GXP's band message takes only the frequencyBand field, whereas the CRP one above
                // takes the whole parameter.
                com.milerio.API.protocol.gxp.MsgFrequencyBandConfig subMsg_g1 = new com.milerio.API.protocol.gxp.MsgFrequencyBandConfig(Parameter.frequencyBand);
                Reader_PassingMessages msg_g1 = new Reader_PassingMessages(ProtocolVersion.GXP, readerNO, subMsg_g1);
                msg_g1.setTimeout(2000);
                if (this.send(msg_g1))
                {
                    com.milerio.API.protocol.gxp.MsgFrequencyConfig subMsg_g2 = new com.milerio.API.protocol.gxp.MsgFrequencyConfig(Parameter);
                    Reader_PassingMessages msg_g2 = new Reader_PassingMessages(ProtocolVersion.GXP, readerNO, subMsg_g2);
                    if (this.send(msg_g2))
                    {
                        if (msg_g2.getReceivedMessage() != null)
                        {
                            subMsg_g2 = (com.milerio.API.protocol.gxp.MsgFrequencyConfig) msg_g2.getReceivedMessage().getSubMessage();
                            if (subMsg_g2.getStatusCode() == MsgStatusCode.Success)
                                r = true;
                        }
                    }
                }
                break;
        }
        return r;
    }

    @Override
    public boolean setEpcBasebandParameter(byte readerNO, HashMap<EpcBasebandParam, Byte> Parameter)
    {
        return false;
    }

    @Override
    public boolean setAlarmVolume(int volume)
    {
        boolean r = true;

        Reader_SetAlarmVolume setAlarmVolume = new Reader_SetAlarmVolume(volume);
        // The return flag is set before sending; the result is only the send outcome.
        setAlarmVolume.setIsReturn(true);
        if (!this.send(setAlarmVolume))
        {
            r = false;
        }
        return r;
    }

    /**
     * 获取驻波值
     */
    @Override
    public float getSwValue(byte readerNO)
    {
        // Derives a standing-wave ratio from return loss: s11 = 10^(−RL/20), then (1 + s11)/(1 −
        // s11). CRP and GXP work it out from forward and backward readings, and LRP from a
        // reported return loss. A protocol with no case, or a failed send, returns 0.0.
        switch (this.getReaderProtocolVer())
        {
            case CRP:
                MsgSWRQuery subMsg = new MsgSWRQuery();
                Reader_PassingMessages msg = new Reader_PassingMessages(ProtocolVersion.CRP, readerNO, subMsg);
                if (this.send(msg))
                {
                    SWRParameter param = new SWRParameter();
                    subMsg = (MsgSWRQuery) msg.getReceivedMessage().getSubMessage();
                    param.Backward = subMsg.getReceivedMessage().BackWord();
                    param.Forward = subMsg.getReceivedMessage().Forward();

                    int Forward, Backward;

                    // Readings arrive as signed bytes, and adding 256 to a negative one gives its
                    // unsigned value, e.g. -56 becomes 200.
                    if (param.Forward < 0)
                        Forward = 256 + param.Forward;
                    else
                        Forward = param.Forward;
                    if (param.Backward < 0)
                        Backward = 256 + param.Backward;
                    else
                        Backward = param.Backward;
                    // Example: Forward 202 and Backward 112 give 90 / 4.4 ≈ 20.45, truncated to an
                    // RL of 20. Then s11 = 10^(−1) = 0.1 and the result is 1.1 / 0.9 ≈ 1.22. A
                    // difference below 5 truncates RL to 0, which gives s11 of 1 and a zero
                    // denominator; float division then yields infinity.
                    int RL = (int) ((Forward - Backward) / 4.4);
                    double s11 = Math.pow(10, ((float) RL) / -20);
                    return (float) ((1 + s11) / (1 - s11));
                }
                break;
            case LRP:
                //与其它协议不同的查询驻波方式
                IrPortReturnLossGet subMsg1 = new IrPortReturnLossGet();
                Reader_PassingMessages msg1 = new Reader_PassingMessages(ProtocolVersion.LRP, readerNO, subMsg1);
                if (this.send(msg1))
                {
                    subMsg1 = (IrPortReturnLossGet) msg1.getReceivedMessage().getSubMessage();
                    // The LRP reply already holds a return loss in one byte, e.g. 20 gives s11 of
                    // 0.1 and a result of about 1.22. The byte is used signed, without the
                    // unsigned conversion the other branches apply.
                    byte b = subMsg1.getReceivedMessage().ReturnLoss();
                    double s11 = Math.pow(10, ((float) b) / -20);
                    return (float) ((1 + s11) / (1 - s11));
                }
                break;
            case GXP:
                com.milerio.API.protocol.gxp.MsgSWRQuery subMsg_g = new com.milerio.API.protocol.gxp.MsgSWRQuery();
                Reader_PassingMessages msg_g = new Reader_PassingMessages(ProtocolVersion.GXP, readerNO, subMsg_g);
                if (this.send(msg_g))
                {
                    SWRParameter param_g = new SWRParameter();
                    subMsg_g = (com.milerio.API.protocol.gxp.MsgSWRQuery) msg_g.getReceivedMessage().getSubMessage();
                    param_g.Backward = subMsg_g.getReceivedMessage().BackWord();
                    param_g.Forward = subMsg_g.getReceivedMessage().Forward();

                    // A zero in either reading returns -1 before any arithmetic.
                    if (param_g.Backward == 0 || param_g.Forward == 0)
                        return -1;

                    int Forward, Backward;

                    if (param_g.Forward < 0)
                        Forward = 256 + param_g.Forward;
                    else
                        Forward = param_g.Forward;
                    if (param_g.Backward < 0)
                        Backward = 256 + param_g.Backward;
                    else
                        Backward = param_g.Backward;
                    System.out.println("前向功率：" + Forward + ",后向功率：" + Backward);
                    // Example: Forward 200 and Backward 100 give z = 0.8 + 0.01183 × (100 −
                    // 253.846) ≈ −1.020, then s11 ≈ 0.0955 and a result of about 1.21.
                    double z = 0.8 + 0.01183 * (Backward - 1.26923 * Forward);
                    double s11 = Math.pow(10, z);
                    return (float) ((1 + s11) / (1 - s11));
                }
                break;
        }
        return (float) 0.0;

    }

    @Override
    public boolean SetMqttServerParameter(RemoteServerParameter serverParamter) {
        boolean r = true;

        CMD_MqttServerConfig msg = new CMD_MqttServerConfig(serverParamter);
        if (!this.send(msg))
        {
            r = false;
        }
        else
        {
            // Success requires the send to complete and the reply's ConfigResult to be 0; any
            // other value counts as failure.
            r = msg.ConfigResult() == 0;
        }
        return r;
    }

    @Override
    public void setConnectListener(BaseReader.IConnectListener listener)
    {
        // Forwards the listener to the base class unchanged.
        super.setConnectListener(listener);
    }
}
