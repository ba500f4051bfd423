/*
 * Implements a reader for the CRP protocol on top of BaseReader, in two directions. On the receive
 * side, ParseBuffer splits each raw buffer into frames with the Decode instance and passes each
 * recognised notification to iConn_OnMsgReceived. Notifications that reach MessageNotify are
 * dispatched by type: keep-alives are answered, and tag reports go either to a pending readTag
 * call or to OnTagDataReceived. On the send side, most public methods build one protocol message,
 * send it, and treat a result byte of 0x00 in the reply as success. readTag shares stInventory
 * with the notification dispatcher, and lockStInventory lets only one readTag run at a time.
 */
package com.milerio.API.protocol.crp;

import com.milerio.API.BaudRate;
import com.milerio.API.BrokenNetworkHandle;
import com.milerio.API.IPort;
import com.milerio.API.IReader;
import com.milerio.API.ProtocolVersion;
import com.milerio.API.TagDataReceivedHandle;
import com.milerio.API.core.AutoResetEvent;
import com.milerio.API.core.BaseReader;
import com.milerio.API.core.BufferReceivedHandle;
import com.milerio.API.core.ErrInfo;
import com.milerio.API.core.IMessage;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.core.MessageNotificationReceivedHandle;
import com.milerio.API.entityclass.EpcBasebandParam;
import com.milerio.API.entityclass.FrequencyArea;
import com.milerio.API.entityclass.FrequencyParameter;
import com.milerio.API.entityclass.Gate_CtrbUpdataAppPackage;
import com.milerio.API.entityclass.Gate_GpiTriggerParameter;
import com.milerio.API.entityclass.InventoryParam;
import com.milerio.API.entityclass.IpParameter;
import com.milerio.API.entityclass.KillTagParameter;
import com.milerio.API.entityclass.LockTagParameter;
import com.milerio.API.entityclass.RS485Parameter;
import com.milerio.API.entityclass.ReadTagParameter;
import com.milerio.API.entityclass.RfidCapabilityQueryResponse;
import com.milerio.API.entityclass.RxdTagData;
import com.milerio.API.entityclass.SWRParameter;
import com.milerio.API.entityclass.Scan6BTagParameter;
import com.milerio.API.entityclass.ScanTagParameter;
import com.milerio.API.entityclass.WriteTagParameter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Most operations copy the caller's parameter object into a fresh one before building the message.
 * These are shallow copies, so arrays and selection parameters are still shared with the caller.
 */
public class Reader extends BaseReader implements IReader {


    /**
     * Holds the single-tag read that is in progress; it is non-null only while readTag holds
     * lockStInventory. The dispatcher reads it without taking that lock, so it copies the field
     * into a local before use.
     */
    private SingleTagInventoryInfo stInventory;
    /**
     * Serialises readTag calls, so at most one SingleTagInventoryInfo is ever pending and a tag
     * report cannot be handed to the wrong caller.
     */
    private Object lockStInventory = new Object();

    /**
     * 读取标签数据
     */
    public TagDataReceivedHandle OnTagDataReceived;

    public BrokenNetworkHandle OnBrokenNetwork;

    /**
     * 构造函数
     */
    public Reader() {

    }

    /**
     * This is the only constructor here that assigns the decoder, the notification handler and
     * protocolVer. The other two leave them to BaseReader.
     */
    public Reader(String readerName, String portType, String conStr) {
        super(readerName, portType, conStr);
        iprocess = new Decode();

        OnMessageNotificationReceived = new MessageNotify();
        this.protocolVer = ProtocolVersion.CRP;
    }

    public Reader(String readerName) {
        super(readerName);
    }

    /**
     * Handles raw bytes from the port. One buffer may hold several protocol frames, so they are
     * split first and then decoded one by one.
     */
    public class ParseBuffer implements BufferReceivedHandle {

        @Override
        public void bufferReceivedHandle(BaseReader reader,
                                         byte[] buff) {

            // Declared once and overwritten for every frame. A frame that decodes to null is
            // skipped, so a stale value is never forwarded.
            IMessageNotification messageNotification = null;

            // An exception while handling one frame is reported and the remaining frames of this
            // buffer are still processed.
            try {
                // If splitting the buffer throws, the outer catch drops the whole buffer. A
                // failure while decoding or dispatching one frame only skips that frame.
                List<byte[]> list = iprocess.parse(buff);
                for (byte[] buffer : list) {
                    try {
                        messageNotification = iprocess.parseMessageNotification(buffer);

                        // A null result means the frame is not an unsolicited notification, for
                        // example a reply to a sent command, so nothing is dispatched for it.
                        if (messageNotification != null) {
                            iConn_OnMsgReceived(messageNotification);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * A non-static inner class, so it is bound to its Reader and can reach the private dispatcher
     * and the stInventory state.
     */
    public class MessageNotify implements MessageNotificationReceivedHandle {
        @Override
        public void messageNotificationReceivedHandle(BaseReader reader,
                                                      IMessageNotification msg) {
            reader_OnMessageNotificationReceived(reader, msg);
        }
    }

    /**
     * Dispatches on the runtime type of the notification. Only keep-alive, EPC tag reports and 6B
     * tag reports are handled; every other type is ignored.
     */
    private void reader_OnMessageNotificationReceived(BaseReader reader, IMessageNotification msg) {

        if (msg instanceof MsgRxdKeepAlive) {
            MsgRxdKeepAlive m = (MsgRxdKeepAlive) ((msg instanceof MsgRxdKeepAlive) ? msg
                    : null);
            // Echoes the received serial number back to the reader. It goes straight through
            // BaseReader's send with isReturn false, unlike stop and writeTag, which set it to
            // true.
            MsgKeepAlive mKeepAlive = new MsgKeepAlive(m.getReceivedMessage().getMsgSerialNumber());
            mKeepAlive.setIsReturn(false);
            super.send(mKeepAlive);

        } else if (msg instanceof MsgRxdTagData) {
            // Copies antenna, EPC, RSSI, TID and user data into a fresh RxdTagData, so handlers
            // never receive the decoded message object itself.
            RxdTagData tagData = new RxdTagData();
            MsgRxdTagData m = (MsgRxdTagData) ((msg instanceof MsgRxdTagData) ? msg
                    : null);

            tagData.setAntenna(m.getReceivedMessage().getAntenna());
            tagData.setEPC(m.getReceivedMessage().getEPC());
            tagData.setRSSI(m.getReceivedMessage().getRSSI());
            tagData.setTID(m.getReceivedMessage().getTID());
            tagData.setUserData(m.getReceivedMessage().getUserData());

            // A pending readTag takes the report; otherwise, with no handler set, it is dropped.
            SingleTagInventoryInfo st = stInventory;
            // st is a snapshot of the field: readTag may set stInventory to null at any moment
            // after its wait ends, and the snapshot keeps this block from dereferencing null.
            if (st != null) {
                AutoResetEvent ev = st.ev;
                // ev is null while readTag is in its 200 ms pause after taking the first report.
                // Reports arriving then are dropped, and they are not passed to OnTagDataReceived
                // either, because st is non-null.
                if (ev != null) {
                    // The tag data is stored before the event is signalled, so the waiting readTag
                    // finds it filled in once waitone returns true.
                    st.tagData = tagData;
                    ev.set();
                }
            } else if (OnTagDataReceived != null) {
                OnTagDataReceived.tagDataReceivedHandle(reader.readerName, tagData);
            }

        } else if (msg instanceof MsgRxd6BTagData) {
            // A 6B report carries no EPC, and it always goes to OnTagDataReceived (when set)
            // because stInventory is not consulted on this path.
            RxdTagData tagData = new RxdTagData();
            MsgRxd6BTagData m = (MsgRxd6BTagData) ((msg instanceof MsgRxd6BTagData) ? msg
                    : null);

            tagData.setAntenna(m.getReceivedMessage().getAntenna());
            tagData.setRSSI(m.getReceivedMessage().getRSSI());
            tagData.setTID(m.getReceivedMessage().getTID());
            tagData.setUserData(m.getReceivedMessage().getUserData());

            if (OnTagDataReceived != null) {
                OnTagDataReceived.tagDataReceivedHandle(reader.readerName, tagData);
            }
        }
    }

    /**
     * Shared between readTag and the dispatcher. The dispatcher fills tagData and signals ev;
     * readTag waits on ev and then reads tagData.
     */
    private static class SingleTagInventoryInfo {
        public AutoResetEvent ev = null;
        public RxdTagData tagData = null;
    }

    @Override
    public final boolean connect(boolean isServer) {
        try {
            // Any RuntimeException from the base connect is swallowed, so failure is seen only
            // through the getIsConnected result returned below.
            super.connect(isServer, 1);
        } catch (RuntimeException e) {
        }

        return super.getIsConnected();
    }

    private void reader_OnApiException(String senderName, ErrInfo e) {
        if (e.getErrCode().equals("FFF22") && OnBrokenNetwork != null) {
        }
    }

    /**
     * 断开读写器与计算机的连接
     */
    @Override
    public void disconnect() {

        try {
            // RuntimeException is swallowed, so disconnecting an already closed or never opened
            // connection does not throw to the caller.
            super.disconnect();
        } catch (RuntimeException e) {
        }
    }

    /**
     * 发送数据到读写器，并等待消息返回
     *
     * @param msg 要发送的消息
     */
    @Override
    public boolean send(IMessage msg) {
        // A null message is rejected here with false and never reaches BaseReader. Every command
        // method below checks this boolean before reading a reply.
        if (msg == null)
            return false;

        return super.send(msg);
    }

    @Override
    protected void finalize() throws Throwable {
    }


    @Override
    public byte getGroup() {
        return 0;
    }

    @Override
    public IPort getCommPort() {
        return super.getCommPort();
    }

    @Override
    public void setCommPort(IPort value) {
        super.setCommPort(value);

    }

    @Override
    public boolean getIsConnected() {
        return super.getIsConnected();
    }

    @Override
    public ProtocolVersion getProtocolVer() {
        return this.protocolVer;
    }

    @Override
    public void setProtocolVer(ProtocolVersion value) {
        this.protocolVer = value;
    }


    @Override
    public String getReaderName() {
        return this.readerName;
    }

    @Override
    public void setReaderName(String value) {
        this.readerName = value;
    }

    @Override
    public final BaudRate getComParameter() {
        // If the query fails, the caller gets R115200 rather than an error, so a failed query
        // cannot be told apart from a reader set to that rate.
        BaudRate recv = BaudRate.R115200;
        MsgComParamQuery msg = new MsgComParamQuery();
        if (send(msg)) {
            recv = msg.getReceivedMessage().getBaudRate();
        }
        return recv;
    }

    @Override
    public final HashMap<Byte, Byte> getPowerList(int portSum) {
        // Returns an empty map when the query send fails, and the map from the reply when it
        // succeeds.
        HashMap<Byte, Byte> recv = new HashMap<Byte, Byte>();
        MsgPowerQuery msg = new MsgPowerQuery();
        if (send(msg)) {
            recv = msg.getReceivedMessage().getPowerList();
        }
        return recv;
    }

    @Override
    public final boolean setPowerList(HashMap<Byte, Byte> powerList) {
        boolean isSuc = false;

        // The caller's map is handed to the message as is, not copied here. Success needs both a
        // non-null reply and a config result of 0x00.
        MsgPowerConfig msg = new MsgPowerConfig(powerList);
        if (send(msg)) {
            if (msg.getReceivedMessage() != null &&
                    msg.getReceivedMessage().getConfigResult() == (byte) 0x00) {
                isSuc = true;
            }

        }
        return isSuc;
    }

    @Override
    public final boolean killTag(KillTagParameter param) {
        boolean isSuc = false;

        // Only antenna, kill password and selection are copied into the fresh parameter; any other
        // field stays at its default.
        KillTagParameter kp = new KillTagParameter();
        kp.antenna = param.antenna;
        kp.killPassword = param.killPassword;
        kp.selectTagParameter = param.selectTagParameter;

        MsgKillTag msg = new MsgKillTag(kp);
        if (send(msg)) {
            if (msg.getReceivedMessage() != null &&
                    msg.getReceivedMessage().getKillResult() == (byte) 0x00) {
                isSuc = true;
            }

        }
        return isSuc;
    }

    @Override
    public final boolean lockTag(LockTagParameter param) {
        boolean isSuc = false;

        // Copies the five fields the lock needs. Success needs a reply whose lock result byte is
        // 0x00.
        LockTagParameter lp = new LockTagParameter();
        lp.antenna = param.antenna;
        lp.lockMemory = param.lockMemory;
        lp.lockType = param.lockType;
        lp.selectTagParameter = param.selectTagParameter;
        lp.accessPassword = param.accessPassword;

        MsgLockTag msg = new MsgLockTag(lp);
        if (send(msg)) {
            if (msg.getReceivedMessage() != null &&
                    msg.getReceivedMessage().getLockResult() == (byte) 0x00) {
                isSuc = true;
            }

        }
        return isSuc;
    }

    @Override
    public final boolean scanEPC(int antenna, boolean isLoop) {
        boolean isSuc = false;
        // Two steps: the antenna is configured first, and the inventory is sent only if that send
        // succeeds. The antenna config's own result byte is not read. For example, scanEPC(1,
        // true) sends antenna config 1, then a looping inventory on antenna 1 with no TID or
        // user-data request. Tags then arrive as notifications.
        MsgAntennaConfig msga = new MsgAntennaConfig((byte)antenna);
        if (send(msga)) {
            ScanTagParameter param = new ScanTagParameter();
            param.antenna = (byte) antenna;
            param.isLoop = isLoop;
            MsgTagInventory msg = new MsgTagInventory(param);

            if (send(msg)) {
                if (msg.getReceivedMessage() != null &&
                        msg.getReceivedMessage().getConfigResult() == (byte) 0x00) {
                    isSuc = true;
                }
            }
        }
        return isSuc;
    }

    @Override
    public final boolean scanTID(int antenna, boolean isLoop, byte maxLenght) {
        boolean isSuc = false;

        MsgAntennaConfig msga = new MsgAntennaConfig((byte)antenna);
        if (send(msga)) {
        ScanTagParameter param = new ScanTagParameter();

        param.antenna = (byte) antenna;
        param.isLoop = isLoop;
        // The TID request is two bytes: 0x00 followed by the length. For example, maxLenght 6
        // gives {0x00, 0x06}. This is the same layout readTag builds for TIDMemory.
        param.tidParameter = new byte[]{0x00, maxLenght};

        MsgTagInventory msg = new MsgTagInventory(param);

        if (send(msg)) {
            if (msg.getReceivedMessage() != null &&
                    msg.getReceivedMessage().getConfigResult() == (byte) 0x00) {
                isSuc = true;
            }
        }
    }

        return isSuc;
    }

    @Override
    public boolean scanUserData(int antenna, boolean isLoop, byte maxLenght) {
        return false;
    }

    @Override
    public final boolean setComParameter(BaudRate baudRate) {
        boolean isSuc = false;

        MsgComParamConfig msg = new MsgComParamConfig(baudRate);
        if (send(msg)) {
            if (msg.getReceivedMessage() != null &&
                    msg.getReceivedMessage().getConfigResult() == (byte) 0x00) {
                isSuc = true;
            }

        }
        return isSuc;
    }

    @Override
    public final boolean setEpcBasebandParameter(HashMap<EpcBasebandParam, Byte> paramList) {
        boolean isSuc = false;

        // Entries are copied into a new map, so a caller changing its map after the call does not
        // alter the message being built.
        HashMap<EpcBasebandParam, Byte> pList = new HashMap<>();

        for (EpcBasebandParam p : paramList.keySet()) {
            pList.put(p, paramList.get(p));
        }

        MsgEpcBasebandParameterConfig msg = new MsgEpcBasebandParameterConfig(pList);
        // The reply is required here, so the result byte below can be read.
        msg.setIsReturn(true);
        if (send(msg)) {
            if (msg.getReceivedMessage() != null &&
                    msg.getReceivedMessage().getConfigResult() == (byte) 0x00) {
                isSuc = true;
            }
        }

        return isSuc;
    }

    @Override
    public final boolean setIpParameter(IpParameter ipParam) {
        boolean isSuc = false;
        // Only address, subnet and gateway are copied into the message parameter.
        IpParameter p = new IpParameter();
        p.iP = ipParam.iP;
        p.subnet = ipParam.subnet;
        p.gateway = ipParam.gateway;
        MsgIpParamConfig msg = new MsgIpParamConfig(p);

        if (send(msg)) {
            if (msg.getReceivedMessage() != null &&
                    msg.getReceivedMessage().getConfigResult() == (byte) 0x00) {
                isSuc = true;
            }
        }

        return isSuc;
    }

    @Override
    public final boolean stop() {
        boolean isSuc = false;
        MsgStop msg = new MsgStop();
        // A reply is requested so the stop can be confirmed by its config result byte.
        msg.isReturn = true;
        if (send(msg)) {
            if (msg.getReceivedMessage() != null &&
                    msg.getReceivedMessage().getConfigResult() == (byte) 0x00) {
                isSuc = true;
            }

        }
        return isSuc;
    }

    @Override
    public final boolean tagInventory(ScanTagParameter param) {
        boolean isSuc = false;
        // Five fields are copied; the arrays and selection object are still shared with the
        // caller. Tag reports from the inventory come later through the notification path, not
        // through this return value.
        ScanTagParameter sp = new ScanTagParameter();
        sp.antenna = param.antenna;
        sp.isLoop = param.isLoop;
        sp.tidParameter = param.tidParameter;
        sp.userDataParameter = param.userDataParameter;
        sp.selectTagParameter = param.selectTagParameter;

        MsgTagInventory msg = new MsgTagInventory(sp);
        if (send(msg)) {
            if (msg.getReceivedMessage() != null &&
                    msg.getReceivedMessage().getConfigResult() == (byte) 0x00) {
                isSuc = true;
            }

        }
        return isSuc;
    }

    @Override
    public final boolean tagInventory6B(ScanTagParameter param) {
        boolean isSuc = false;
        ScanTagParameter sp = new ScanTagParameter();
        sp.antenna = param.antenna;
        sp.isLoop = param.isLoop;
        sp.tidParameter = param.tidParameter;
        sp.userDataParameter = param.userDataParameter;
        sp.selectTagParameter = param.selectTagParameter;

        // Same copy as tagInventory, but sent as the 6B inventory message.
        Msg6BTagInventory msg = new Msg6BTagInventory(sp);
        if (send(msg)) {
            if (msg.getReceivedMessage() != null &&
                    msg.getReceivedMessage().getConfigResult() == (byte) 0x00) {
                isSuc = true;
            }

        }
        return isSuc;
    }

    @Override
    public boolean epcMatch(byte[] epc) {
        return true;
    }

    @Override
    public final RxdTagData readTag(ReadTagParameter param) {
        RxdTagData td = null;
        ScanTagParameter sp = new ScanTagParameter();
        sp.antenna = param.antenna;
        // Forced to a single inventory so that one reply answers the read, whatever the caller
        // set.
        sp.isLoop = false;
        sp.selectTagParameter = param.selectTagParameter;
        // TID reads send {0x00, length}. User-memory reads send the pointer big-endian followed by
        // the length: pointer 0x0102 with length 4 gives {0x01, 0x02, 0x04}. Only the low 16 bits
        // of the pointer are sent. Any other bank sets neither array, which gives a plain EPC
        // inventory.
        switch (param.memoryBank) {
            case TIDMemory: {
                sp.tidParameter = new byte[2];
                sp.tidParameter[1] = param.memoryBankLen;
                break;
            }

            case UserMemory: {
                sp.userDataParameter = new byte[3];
                sp.userDataParameter[0] = (byte) (param.memoryBankPtr >>> 8);
                sp.userDataParameter[1] = (byte) (param.memoryBankPtr & 0xFF);
                sp.userDataParameter[2] = param.memoryBankLen;
                break;
            }

            default:
                break;
        }

        MsgTagInventory msg = new MsgTagInventory(sp);
        // The pending state is installed before sending, so a report that arrives before send
        // returns is still caught.
        synchronized (lockStInventory) {
            stInventory = new SingleTagInventoryInfo();
            stInventory.ev = new AutoResetEvent();

            if (send(msg)) {
                // Waits with a bound of 1000 for the first tag report. On a timeout or a failed
                // send, td stays null and the cleanup below runs.
                if (stInventory.ev.waitone(1000)) {
                    td = stInventory.tagData;
                    // Clearing ev first makes the dispatcher drop further reports. The 200 ms
                    // sleep keeps stInventory non-null for that long, so late reports from this
                    // inventory do not leak into OnTagDataReceived.
                    stInventory.ev = null;
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    stInventory = null;
                }

            }
            // Cleanup for the timeout and send-failure paths; on the success path stInventory is
            // already null here.
            if (stInventory != null) {
                stInventory.ev = null;
                stInventory = null;
            }
        }

        return td;
    }

    @Override
    public final boolean writeTag(WriteTagParameter param) {

        boolean isSuc = false;

        // Seven fields are copied, including block-write settings and the access password. Success
        // needs a write result of 0x00.
        WriteTagParameter sp = new WriteTagParameter();

        sp.antenna = param.antenna;
        sp.memoryBank = param.memoryBank;
        sp.memoryBankPtr = param.memoryBankPtr;
        sp.writeData = param.writeData;
        sp.selectTagParameter = param.selectTagParameter;
        sp.accessPassword = param.accessPassword;
        sp.blockWriteParameter = param.blockWriteParameter;

        MsgWriteTag msg = new MsgWriteTag(sp);
        msg.isReturn = true;
        if (send(msg)) {
            if (msg.getReceivedMessage() != null &&
                    msg.getReceivedMessage().getWriteResult() == (byte) 0x00) {
                isSuc = true;
            }
        }
        return isSuc;
    }


    @Override
    public final HashMap<EpcBasebandParam, Byte> getEpcBasebandParameter() {
        // Returns an empty map when the send fails. Otherwise it returns a copy of the reply's
        // parameter map.
        HashMap<EpcBasebandParam, Byte> pList = new HashMap<>();
        MsgEpcBasebandParameterQuery msg = new MsgEpcBasebandParameterQuery();
        if (send(msg)) {
            HashMap<EpcBasebandParam, Byte> paramList = msg.getReceivedMessage().getParamList();
            for (EpcBasebandParam p : paramList.keySet()) {
                pList.put(p, paramList.get(p));
            }
        }
        return pList;
    }

    @Override
    public final IpParameter getIpParameter() {
        // The result is never null. On failure it is a fresh IpParameter with default fields.
        IpParameter param = new IpParameter();


        MsgIpParamQuery msg = new MsgIpParamQuery();
        if (send(msg)) {
            IpParameter p = msg.getReceivedMessage().getIpParam();
            param.iP = p.iP;
            param.subnet = p.subnet;
            param.gateway = p.gateway;
        }
        return param;
    }

    @Override
    public final RfidCapabilityQueryResponse getRfidCapability() {
        // Never returns null. When the query fails, the caller gets an object with default fields.
        RfidCapabilityQueryResponse recv = new RfidCapabilityQueryResponse();
        MsgRfidCapabilityQuery msg = new MsgRfidCapabilityQuery();
        if (send(msg)) {
            recv.antennaCount = msg.getReceivedMessage().getAntennaCount();
            recv.freqList = msg.getReceivedMessage().getFreqList();
            recv.maxPower = msg.getReceivedMessage().getMaxPower();
            recv.minPower = msg.getReceivedMessage().getMinPower();
            recv.rfidProtocolList = msg.getReceivedMessage().getRfidProtocolList();
        }
        return recv;
    }

    @Override
    public final boolean keepAlive(int msgSerialNumber) {
        int recv = 0;
        // Success means the reply echoes the same serial number: sending 5 and getting 5 back
        // returns true, while any other echo returns false.
        MsgKeepAlive msg = new MsgKeepAlive(msgSerialNumber);
        if (send(msg)) {
            if (msg.getReceivedMessage() != null)
                recv = msg.getReceivedMessage().getMsgSerialNumber();
        }

        return (msgSerialNumber == recv);
    }

    @Override
    public final boolean resetReader() {
        boolean isSuc = false;
        MsgReaderReset msg = new MsgReaderReset();
        // Success here depends only on the send; no result byte from the reply is checked.
        if (send(msg)) {
            isSuc = true;
        }
        return isSuc;
    }

    @Override
    public final boolean setReaderAddress(byte address) {
        return false;
    }

    @Override
    public final HashMap<Byte, Byte> getGpiLevel() {
        // Ports 1 to 4 become keys 1 to 4, and each value is 1 for High and 0 for any other level.
        // For example, Port2 at High gives {2=1}. Other ports are skipped, and a port reported
        // twice keeps its later value.
        HashMap<Byte, Byte> recv = new HashMap<Byte, Byte>();
        MsgGpiQuery msg = new MsgGpiQuery();
        if (send(msg)) {
            ArrayList<GpioParameter> r = msg.getReceivedMessage().getGpiParams();
            for (GpioParameter gp : r) {
                switch (gp.port) {

                    case Port1: {
                        recv.put((byte) 1, (byte) ((gp.level == GpioParameter.GpioLevel.High) ? 1 : 0));
                        break;
                    }

                    case Port2: {
                        recv.put((byte) 2, (byte) ((gp.level == GpioParameter.GpioLevel.High) ? 1 : 0));
                        break;
                    }

                    case Port3: {
                        recv.put((byte) 3, (byte) ((gp.level == GpioParameter.GpioLevel.High) ? 1 : 0));
                        break;
                    }

                    case Port4: {
                        recv.put((byte) 4, (byte) ((gp.level == GpioParameter.GpioLevel.High) ? 1 : 0));
                        break;
                    }
                    default:
                        break;
                }
            }
        }
        return recv;
    }

    @Override
    public final boolean setGpoLevel(HashMap<Byte, Byte> gpoLevel) {
        boolean isSuc = false;

        // The caller's map is passed directly to the message. Success needs a config result of
        // 0x00.
        MsgGpoConfig msg = new MsgGpoConfig(gpoLevel);
        if (send(msg)) {
            if (msg.getReceivedMessage() != null &&
                    msg.getReceivedMessage().getConfigResult() == (byte) 0x00) {
                isSuc = true;
            }
        }

        return isSuc;
    }

    @Override
    public boolean SetGpiTrigger(Gate_GpiTriggerParameter param) {
        return false;
    }

    @Override
    public final FrequencyParameter getFrequency() {
        // Two queries. The band is read first: a CUSTOM band returns that result at once, and a
        // failed band query returns null. Otherwise the frequency parameters are queried and their
        // band is overwritten with the one from the first query. If that second send fails, the
        // band-only result is returned.
        FrequencyParameter recv = null;

        MsgFrequencyBandQuery msg1 = new MsgFrequencyBandQuery();
        if (send(msg1)) {
            recv = msg1.getReceivedMessage().getFrequencyBand();
            if (recv.frequencyBand == FrequencyArea.CUSTOM) {
                return recv;
            }
        }
        if (recv == null) {
            return recv;
        }
        FrequencyArea freqBand = recv.frequencyBand;
        MsgFrequencyQuery msg = new MsgFrequencyQuery();
        if (send(msg)) {
            recv = msg.getReceivedMessage().getFrequencyParam();
            recv.frequencyBand = freqBand;
        }
        return recv;
    }

    @Override
    public final boolean setFrequency(FrequencyParameter freqParam) {
        boolean isSuc = false;

        // The band is set first, but its result byte is not read. The frequency config is sent
        // only for non-CUSTOM bands, and isSuc comes only from that second reply's result byte.
        MsgFrequencyBandConfig msg1 = new MsgFrequencyBandConfig(freqParam);
        if (send(msg1)) {
            if (freqParam.frequencyBand != FrequencyArea.CUSTOM) {
                MsgFrequencyConfig msg = new MsgFrequencyConfig(freqParam);

                if (send(msg)) {
                    if (msg.getReceivedMessage() != null &&
                            msg.getReceivedMessage().getConfigResult() == (byte) 0x00) {
                        isSuc = true;
                    }
                }
            }

        }

        return isSuc;
    }

    @Override
    public final boolean firmwareUpgrade(Gate_CtrbUpdataAppPackage updatePackage) {
        boolean isSuc = false;
        // The whole update package goes out as one message; success is a config result of 0x00.
        MsgFirmwareUpgrade msg = new MsgFirmwareUpgrade(updatePackage);

        if (send(msg)) {
            if (msg.getReceivedMessage() != null &&
                    msg.getReceivedMessage().getConfigResult() == (byte) 0x00) {
                isSuc = true;
            }
        }

        return isSuc;
    }

    @Override
    public final boolean basebandUpgrade(Gate_CtrbUpdataAppPackage updatePackage) {
        boolean isSuc = false;
        // Same pattern as the firmware upgrade, but with the baseband message.
        MsgBasebandUpgrade msg = new MsgBasebandUpgrade(updatePackage);

        if (send(msg)) {
            if (msg.getReceivedMessage() != null &&
                    msg.getReceivedMessage().getConfigResult() == (byte) 0x00) {
                isSuc = true;
            }
        }

        return isSuc;
    }

    public final RS485Parameter getRS485Parameter() {
        // Returns null when the send fails; otherwise it returns the parameter object taken from
        // the reply.
        RS485Parameter recv = null;

        MsgRS485ParamQuery msg = new MsgRS485ParamQuery();
        if (send(msg)) {
            recv = msg.getReceivedMessage().getRS485Param();
        }
        return recv;
    }

    public final boolean setRS485Parameter(RS485Parameter param) {
        boolean isSuc = false;

        // The caller's parameter is passed to the message without copying; success needs a config
        // result of 0x00.
        MsgRS485ParamConfig msg = new MsgRS485ParamConfig(param);
        if (send(msg)) {
            if (msg.getReceivedMessage() != null &&
                    msg.getReceivedMessage().getConfigResult() == (byte) 0x00) {
                isSuc = true;
            }

        }

        return isSuc;
    }

    @Override
    public final boolean SwitchModuleGroup(byte group) {
        return true;
    }

    @Override
    public final boolean FastTidConfig(boolean isopen) {
        return false;
    }

    @Override
    public final boolean FastTidQuery() {
        return false;
    }

    @Override
    public boolean AntDetectorSet(byte sensitive) {
        return false;
    }


    @Override
    public byte AntDetectorGet() {
        return 0;
    }

    @Override
    public boolean TempPowerSet(byte power) {
        return false;
    }

    @Override
    public boolean IdentifySet(byte[] identifer) {
        return false;
    }

    @Override
    public byte[] IdentifyGet() {
        return new byte[0];
    }

    @Override
    public String FirmwareVersionQuery() {
        // Returns the version string from the reply, or null when the send fails.
        MsgFirmwareVersionQuery msg = new MsgFirmwareVersionQuery();
        if (send(msg)) {
            return msg.getReceivedMessage().getVersion();
        }

        return null;
    }

    @Override
    public byte IrPortReturnLossGet(int port) {
        return 0;
    }

    @Override
    public byte[] Read6BTag(Scan6BTagParameter parameter) {
        return null;
    }

    @Override
    public boolean Write6BTag(Scan6BTagParameter parameter) {

        // Needs dataParameter to have at least two elements, or indexing throws before anything is
        // sent. Success is an antenna id above zero; the byte is signed, so values 0x80 to 0xFF
        // count as failure.
        MsgWrite6BTag msg = new MsgWrite6BTag(parameter.tidParameter, parameter.dataParameter[0], parameter.dataParameter[1], parameter.writedata);
        if (send(msg)) {
            return msg.getReceivedMessage().getAntId() > 0;
        }
        return false;
    }

    @Override
    public byte[] Lock6BTag(Scan6BTagParameter parameter) {
        // Returns {antId, status} from the reply, or null if the send fails. dataParameter must
        // have at least one element.
        MsgLock6BTag msg = new MsgLock6BTag(parameter.tidParameter, parameter.dataParameter[0]);
        if (send(msg)) {
            byte[] result = new byte[2];
            result[0] = msg.getReceivedMessage().getAntId();
            result[1] = msg.getReceivedMessage().getStatus();
            return result;
        }
        return null;
    }

    @Override
    public byte[] QueryLock6BTag(Scan6BTagParameter parameter) {
        // Same shape as Lock6BTag: a two-byte {antId, status} result, or null when the send fails.
        MsgQueryLock6BTag msg = new MsgQueryLock6BTag(parameter.tidParameter, parameter.dataParameter[0]);
        if (send(msg)) {
            byte[] result = new byte[2];
            result[0] = msg.getReceivedMessage().getAntId();
            result[1] = msg.getReceivedMessage().getStatus();
            return result;
        }
        return null;
    }


    @Override
    public boolean SetRFCarrier(int ant, byte freq) {
        // The antenna number is cast to a byte. The call returns true only when a reply exists and
        // its result is 0.
        MsgCarrierWave msg = new MsgCarrierWave((byte) ant, freq);
        if (send(msg)) {
            if (msg.getReceivedMessage() != null)
                return msg.getReceivedMessage().getResult() == 0;
        }

        return false;
    }

    @Override
    public SWRParameter GetSWRParameter() {
        // Returns null when the send fails; otherwise the backward and forward readings from the
        // reply are copied into a new SWRParameter.
        MsgSWRQuery msg = new MsgSWRQuery();
        if (send(msg)) {
            SWRParameter param = new SWRParameter();
            param.Backward = msg.getReceivedMessage().BackWord();
            param.Forward = msg.getReceivedMessage().Forward();
            return param;
        }
        return null;
    }

    @Override
    public boolean BuzzerControl(boolean ring, boolean loop) {
        return false;
    }

    @Override
    public void setInventoryParam(InventoryParam param) {

    }

    @Override
    public boolean startScanBarcode() {
        return false;
    }

    @Override
    public boolean stopScanBarcode() {
        return false;
    }

    @Override
    public void close() throws IOException {
        // close only calls disconnect, so it never throws RuntimeException from the base
        // disconnect either.
        this.disconnect();
    }

    @Override
    public void setConnectListener(IConnectListener listener) {
        super.setConnectListener(listener);
    }
}
