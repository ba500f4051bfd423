/*
 * Implements the reader interface for GXP-protocol devices on top of the connection, decoding and
 * sending supplied by BaseReader. Nearly every command method follows one pattern: it builds a Msg
 * object, passes it to send, and then reads the reply; a config result of 0 means success, and a
 * failed send yields false, an empty or default object, or null. Incoming notifications reach the
 * private handler through MessageNotify. The handler echoes keep-alives back, turns tag reports
 * into RxdTagData for OnTagDataReceived, and passes GPI trigger start and stop states to
 * OnRxdGpiTriggerState. readTag shares the stInventory slot with that handler, so that one tag
 * report is captured and returned to the caller instead of being sent to the listener.
 */
package com.milerio.API.protocol.gxp;

import com.milerio.API.BaudRate;
import com.milerio.API.IPort;
import com.milerio.API.IReader;
import com.milerio.API.ProtocolVersion;
import com.milerio.API.RxdGpiTriggerStateHandle;
import com.milerio.API.TagDataReceivedHandle;
import com.milerio.API.core.AutoResetEvent;
import com.milerio.API.core.BaseReader;
import com.milerio.API.core.IMessage;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.core.MessageNotificationReceivedHandle;
import com.milerio.API.entityclass.EpcBasebandParam;
import com.milerio.API.entityclass.FrequencyArea;
import com.milerio.API.entityclass.FrequencyParameter;
import com.milerio.API.entityclass.Gate_CtrbUpdataAppPackage;
import com.milerio.API.entityclass.Gate_GpiTriggerParameter;
import com.milerio.API.entityclass.Gate_WGParameter;
import com.milerio.API.entityclass.InventoryParam;
import com.milerio.API.entityclass.RS485Parameter;
import com.milerio.API.entityclass.ReadTagParameter;
import com.milerio.API.entityclass.RfidCapabilityQueryResponse;
import com.milerio.API.entityclass.RxdTagData;
import com.milerio.API.entityclass.SWRParameter;
import com.milerio.API.entityclass.Scan6BTagParameter;
import com.milerio.API.entityclass.ScanTagParameter;
import com.milerio.API.entityclass.TagReportParameter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * GXP协议读写器类
*/
public class Reader extends BaseReader implements IReader
{
    /**
     * Listener for tag reports that the message handler decodes. It stays null until set, and
     * while it is null, decoded tags are dropped.
     */
    public TagDataReceivedHandle OnTagDataReceived;
    /**
     * Listener for GPI trigger start and stop notifications. Both kinds go to this one callback
     * with the reported GPI state.
     */
    public RxdGpiTriggerStateHandle OnRxdGpiTriggerState;

    /**
     * Mailbox used to pass one tag from the notification handler to a blocked readTag call. The
     * handler stores the tag here and then signals ev.
     */
    private static class SingleTagInventoryInfo
    {
        /**
         * Event that readTag waits on. The handler only delivers a tag while this is non-null, so
         * readTag sets it to null once it has taken its tag.
         */
        public AutoResetEvent ev = null;
        /**
         * First tag captured by the handler for the waiting readTag. It stays null until the
         * handler sets it.
         */
        public RxdTagData tagData = null;
    }

    /**
     * Non-null only while readTag is running. While it is set, EPC tag reports are kept from
     * OnTagDataReceived and offered to readTag instead.
     */
    private SingleTagInventoryInfo stInventory;
    /**
     * Lock held for the whole of readTag, so that only one call at a time owns stInventory. The
     * notification handler reads the field without taking this lock.
     */
    private Object lockStInventory = new Object();
    private boolean is16Port = false;
    /**
     * Inventory parameters stored by setinventoryParam and setInventoryParam. Both setters replace
     * this same field, and the getter returns the stored reference itself.
     */
    private InventoryParam inventoryparam = new InventoryParam();

    /**
     * Does not set the GXP decoder, the message handler or the protocol version. Of the
     * constructors here, only the three-argument one installs those.
     */
    public Reader()
    {
    }

    /**
     * Reader类接口
     * */
    public Reader(String readerName, String portType, String conStr)
    {
        // After BaseReader has stored the name and the connection settings, the constructor
        // installs the GXP Decode as the frame processor. It also registers MessageNotify so that
        // decoded notifications reach reader_OnMessageNotificationReceived, and it marks the
        // protocol as GXP.
        super(readerName, portType, conStr);
        iprocess = new Decode();
        OnMessageNotificationReceived = new MessageNotify();
        protocolVer = ProtocolVersion.GXP;
    }

    /**
     * Like the no-argument constructor, this leaves the decoder and notification handler unset.
     * Only the three-argument constructor wires them up.
     */
    public Reader(String readerName)
    {
        super(readerName);
    }

    /**
     * Adapter that BaseReader calls for each decoded notification. It forwards the reader and the
     * message to the private handler of the enclosing instance.
     */
    public class MessageNotify implements MessageNotificationReceivedHandle
    {
        public void messageNotificationReceivedHandle(BaseReader reader, IMessageNotification msg)
        {
            reader_OnMessageNotificationReceived(reader, msg);
        }
    }

    /**
     * Value returned by getGroup. setGroup leaves it unchanged, so within this class it keeps its
     * initial 0.
     */
    private byte group = 0;

    /**
     * 读写器消息通知处理
     * @param reader 发起通知该事件的读写器对象
     * @param msg 读写器消息通知对象
     * */
    private void reader_OnMessageNotificationReceived(BaseReader reader, IMessageNotification msg)
    {
        // Dispatches on the concrete notification type. Keep-alives are answered, EPC and 6B tag
        // reports become RxdTagData, and GPI trigger start and stop report the GPI state. Any
        // other notification type is ignored.
        if (msg instanceof MsgRxdKeepAlive)
        {
            MsgRxdKeepAlive m = (msg instanceof MsgRxdKeepAlive ? (MsgRxdKeepAlive)msg : null);
            // Echoes the received keep-alive back to the reader. It calls super.send directly,
            // which skips this class's null check.
            super.send(m);
        }
        else if (msg instanceof MsgRxdTagData)
        {
            // The fields are copied one by one inside the try block. If a getter throws, the stack
            // trace is printed and the partly filled tagData is still delivered below.
            RxdTagData tagData = new RxdTagData();
            MsgRxdTagData m = (msg instanceof MsgRxdTagData ? (MsgRxdTagData)msg : null);

            {
                try
                {
                    tagData.setAntenna(m.getReceivedMessage().getAntenna());
                    tagData.setEPC(m.getReceivedMessage().getEPC());
                    tagData.setRSSI(m.getReceivedMessage().getRSSI());
                    tagData.setTID(m.getReceivedMessage().getTID());
                    tagData.setUserData(m.getReceivedMessage().getUserData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reads the shared field once into a local variable. If readTag clears stInventory at
            // the same moment, this handler keeps working on a stable reference instead of failing
            // between the null check and its use.
            SingleTagInventoryInfo st = stInventory;
            // While a readTag call is active, the tag goes to it and not to the listener. Once
            // readTag has cleared ev, later tags in that window are neither stored nor forwarded.
            if (st != null)
            {
                AutoResetEvent ev = st.ev;
                if (ev != null)
                {
                    // The tag is stored before set() is called. This way, the readTag thread woken
                    // by the event sees the data already in place.
                    st.tagData = tagData;
                    ev.set();
                }
            }
            else
            {
                // notify tag data has arrived
                if (OnTagDataReceived != null)
                    OnTagDataReceived.tagDataReceivedHandle(reader.readerName, tagData);
            }
        }
        else if(msg instanceof MsgRxd6BTagData){
            // 6B tag reports carry no EPC, so only antenna, RSSI, TID and user data are copied.
            // Unlike EPC reports, they always go to the listener and never to readTag.
            RxdTagData tagData = new RxdTagData();
            MsgRxd6BTagData m = (msg instanceof MsgRxd6BTagData ? (MsgRxd6BTagData)msg : null);

            tagData.setAntenna(m.getReceivedMessage().getAntenna());
            tagData.setRSSI(m.getReceivedMessage().getRSSI());
            tagData.setTID(m.getReceivedMessage().getTID());
            tagData.setUserData(m.getReceivedMessage().getUserData());

            if(OnTagDataReceived != null){
                OnTagDataReceived.tagDataReceivedHandle(reader.readerName,tagData);
            }

        }
        else if (msg instanceof MsgGpiTriggerStart)
        {
            // Start and stop triggers use the same listener callback. The two cases differ only in
            // the message type that supplies the GPI state.
            MsgGpiTriggerStart m = (MsgGpiTriggerStart)msg;
            if (OnRxdGpiTriggerState != null)
            {
                OnRxdGpiTriggerState.rxdGpiTriggerStateHandle(reader.readerName, m.getReceivedMessage().getGpiState());
            }
        }
        else if (msg instanceof MsgGpiTriggerStop)
        {
            MsgGpiTriggerStop m = (msg instanceof MsgGpiTriggerStop ? (MsgGpiTriggerStop)msg : null);
            if (OnRxdGpiTriggerState != null)
            {
                OnRxdGpiTriggerState.rxdGpiTriggerStateHandle(reader.readerName, m.getReceivedMessage().getGpiState());
            }
        }
    }


    /**
     * Reader类接口方法
     *
     * 连接上读写器
     * @param isServer 是否以服务端方式连接
     * @return 连接成功，返回true
     */
    public final boolean connect(boolean isServer)
    {
        // Runtime exceptions from the base connect are printed and not rethrown. The result then
        // comes from getIsConnected, so a failed connect shows up as false.
        try {
            super.connect(isServer, 1);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }
        return super.getIsConnected();
    }


    /**
     * Reader类接口方法
     *
     * 断开与读写器的连接
     */
    public final void disconnect()
    {
        // Runtime exceptions raised while disconnecting are swallowed, so callers such as close
        // never see them.
        try
        {
            super.disconnect();
        }
        catch (RuntimeException r)
        {

        }
    }

    /**
     * Rejects a null message before it reaches BaseReader. Every command method in this class
     * sends through this override.
     */
    public boolean send(IMessage msg)
    {
        if (msg == null)
            return false;
        return super.send(msg);
    }

    /**
     * The port, connection state and the accessors that follow simply delegate to BaseReader or to
     * its inherited fields, to satisfy IReader.
     */
    public IPort getCommPort() { return super.getCommPort(); };
    public void setCommPort(IPort value) {super.setCommPort(value);};
    public boolean getIsConnected() { return super.getIsConnected(); };

    /**
     * Reader类接口属性
     *
     * 获取或设置协议版本
     */
    public ProtocolVersion getProtocolVer() {return protocolVer; };
    /**
     * Only changes the stored protocol version. The decoder chosen in the constructor stays the
     * same.
     */
    public void setProtocolVer(ProtocolVersion value)
    {
        protocolVer = value;
    }


    /**
     * Reader类接口属性
     *
     * 获取读写器名字
     */
    public String getReaderName() { return readerName; };
    /**
     * Renames the reader locally. The new name is what the notification handler passes to the
     * listeners afterwards.
     */
    public void setReaderName(String value)
    {
        readerName = value;
    }

    /**
     * Reader类接口属性
     *
     * 获取或设置盘点参数
     */
    public final InventoryParam getinventoryParam(){
        return inventoryparam;
    }

    public final void setinventoryParam(InventoryParam value){
        inventoryparam = value;
    }

    public final byte getGroup(){
        return group;
    }
    public final void setGroup(byte value){}


    /**
     * Reader类接口方法
     *
     * 获取读写器通信波特率参数
     *
     * @return 波特率枚举列表
     */
    public final BaudRate getComParameter()
    {
        // R115200 is the value returned when the query cannot be sent. Otherwise the baud rate
        // comes from the reply.
        BaudRate recv = BaudRate.R115200;
        MsgComParamQuery msg = new MsgComParamQuery();
        if (send(msg))
        {
            recv = msg.getReceivedMessage().getBaudRate();
        }
        return recv;
    }

    /**
     * Reader类接口方法
     *
     * 获取读写器天线功率列表
     * @param portSum 获取功率的天线个数，默认传入1
     * @return 读写器的天线功率连接列表：天线号-天线功率
     */
    public final HashMap<Byte, Byte> getPowerList( int portSum)
    {
        // Returns an empty map if the query cannot be sent. Otherwise it returns the
        // antenna-to-power map built from the reply.
        HashMap<Byte, Byte> recv = new HashMap<Byte, Byte>();
        MsgPowerQuery msg = new MsgPowerQuery();
        if (send(msg))
            recv = msg.getReceivedMessage().getPowerList();
        return recv;
    }

    /**
     * Reader类接口方法
     *
     * 设置读写器天线功率
     * @param powerList 天线功率列表：天线号-天线功率
     * @return 配置成功，返回true
     */
    public final boolean setPowerList(HashMap<Byte, Byte> powerList )
    {
        // Success here only needs a non-null reply. Unlike most setters, no result code is
        // checked.
        boolean isSuc = false;
        MsgPowerConfig msg = new MsgPowerConfig(powerList);
        if (send(msg))
        {
            if (msg.getReceivedMessage() != null)
                isSuc = true;
        }
        return isSuc;
    }

    /**
     * Reader类接口方法
     *
     * 灭活标签
     * @param param 摧毁指定标签参数类
     * @return 配置成功，返回true
     */
    public final boolean killTag(com.milerio.API.entityclass.KillTagParameter param)
    {
        // Copies the public entity into the protocol-package KillTagParameter of the same simple
        // name, which MsgKillTag encodes. A kill result of 0 counts as success.
        boolean isSuc = false;
        KillTagParameter kp = new KillTagParameter();
        kp.Antenna = param.antenna;
        kp.KillPassword = param.killPassword;
        kp.SelectTagParameter = param.selectTagParameter;
        MsgKillTag msg = new MsgKillTag(kp);
        if (send(msg))
        {
            if ((msg.getReceivedMessage() != null))
            {
                if (msg.getReceivedMessage().getKillResult() == 0)
                    isSuc = true;
            }
        }
        return isSuc;
    }

    /**
     * Reader类接口方法
     *
     * 锁定标签
     * @param param 锁定标签的参数实体类
     * @return 锁定成功，返回true
     */
    public final boolean lockTag(com.milerio.API.entityclass.LockTagParameter param)
    {
        // The antenna is narrowed to a byte for the protocol structure. A write result of 0x00
        // from the reply means that the lock was applied.
        boolean isSuc = false;
        LockTagParameter lp = new LockTagParameter();
        lp.Antenna = (byte)param.antenna;
        lp.lockMemory = param.lockMemory;
        lp.lockType = param.lockType;
        lp.SelectTagParameter = param.selectTagParameter;
        lp.AccessPassword = param.accessPassword;
        MsgLockTag msg = new MsgLockTag(lp);
        if (send(msg))
        {
            if ((msg.getReceivedMessage() != null))
            {
                if (msg.getReceivedMessage().getWriteResult() == 0x00)
                    isSuc = true;
            }
        }
        return isSuc;
    }

    /**
     * Reader类接口方法
     *
     * EPC扫码
     * @param antenna 扫描EPC时设置的扫码天线号
     * @param isLoop 是否循环扫码
     * @return true:启动扫码成功
     */
    public final boolean scanEPC(int antenna, boolean isLoop)
    {
        // An inventory that has neither TID nor user-data parameters. A config result of 0 only
        // means that the reader accepted the start; tags then arrive through the notification
        // handler.
        boolean isSuc = false;
        ScanTagParameter param = new ScanTagParameter();
        param.antenna = (byte)antenna;
        param.isLoop = isLoop;
        MsgTagInventory msg = new MsgTagInventory(param);
        if (send(msg))
        {
            if ((msg.getReceivedMessage() != null))
            {
                if (msg.getReceivedMessage().getConfigResult() == 0)
                    isSuc = true;
            }
        }
        return isSuc;
    }

    /**
     * Reader类接口方法
     *
     * 扫描TID码
     * @param antenna    扫描TID时设置的扫码天线号
     * @param isLoop      是否循环扫码
     * @param maxLenght TID的最大长度
     * @return 返回true,启动扫码成功
     */
    public final boolean scanTID(int antenna, boolean isLoop, byte maxLenght)
    {
        boolean isSuc = false;
        ScanTagParameter param = new ScanTagParameter();
        param.antenna = (byte)antenna;
        param.isLoop = isLoop;
        // TID request block of two bytes, with the length in the second byte. For example,
        // maxLenght 6 gives {0, 6}. readTag builds the same layout for TID reads.
        param.tidParameter = new byte[] { 0, maxLenght };
        MsgTagInventory msg = new MsgTagInventory(param);
        if (send(msg))
        {
            if ((msg.getReceivedMessage() != null))
            {
                if (msg.getReceivedMessage().getConfigResult() == 0)
                    isSuc = true;
            }
        }
        return isSuc;
    }
    public boolean scanUserData(int antenna, boolean isLoop, byte maxLenght){
        return false;
    }

    /**
     * Reader类接口方法
     *
     * 配置通信波特率
     * @param baudRate 通信波特率枚举列表
     * @return 配置成功，返回true
     */
    public final boolean setComParameter(BaudRate baudRate)
    {
        // A config result of 0 from the reply means that the reader accepted the new baud rate.
        boolean isSuc = false;
        MsgComParamConfig msg = new MsgComParamConfig(baudRate);
        if (send(msg))
        {
            if ((msg.getReceivedMessage() != null))
            {
                if (msg.getReceivedMessage().getConfigResult() == 0)
                    isSuc = true;
            }
        }
        return isSuc;
    }

    /**
     * Reader类接口方法
     *
     * 设置EPC基带参数
     * @param paramList EPC基础基带参数列表：参数号-参数值
     * @return 配置成功，返回true
     */
    public final boolean setEpcBasebandParameter(HashMap<EpcBasebandParam, Byte> paramList)
    {
        boolean isSuc = false;
        // Entries are copied into a new map, so the message carries its own map and not the
        // caller's instance.
        HashMap<EpcBasebandParam, Byte> pList = new HashMap<EpcBasebandParam, Byte>();

        for (EpcBasebandParam p : paramList.keySet())
        {
            pList.put(p, paramList.get(p));
        }


        MsgEpcBasebandParameterConfig msg = new MsgEpcBasebandParameterConfig(pList);
        // Marks the message with setIsReturn(true) before sending; the success check then reads
        // the reply's config result.
        msg.setIsReturn(true);
        if (send(msg))
        {
            if ((msg.getReceivedMessage() != null))
            {
                if (msg.getReceivedMessage().getConfigResult() == 0)
                    isSuc = true;
            }
        }
        return isSuc;
    }

    /**
     * Reader类接口方法
     *
     * 配置读写器IP参数
     * @param ipParam IP参数实体类
     * @return 配置成功，返回true
     */
    public final boolean setIpParameter(com.milerio.API.entityclass.IpParameter ipParam)
    {
        boolean isSuc = false;
        IpParameter p = new IpParameter();
        p.IP = ipParam.iP;
        p.Subnet = ipParam.subnet;
        p.Gateway = ipParam.gateway;
        MsgIpParamConfig msg;
        // The message constructor may reject the IP, subnet or gateway values with
        // IllegalArgumentException. In that case the method returns false without sending
        // anything.
        try
        {
            msg = new MsgIpParamConfig(p);
        }
        catch (IllegalArgumentException e)
        {
            return false;
        }
        if (send(msg))
        {
            if ((msg.getReceivedMessage() != null))
            {
                if (msg.getReceivedMessage().getConfigResult() == 0)
                    isSuc = true;
            }
        }
        return isSuc;
    }

    /**
     * Reader类接口方法
     *
     * 停止盘点
     * @return 停止成功，返回true
     */
    public final boolean stop()
    {
        boolean isSuc = false;
        MsgStop msg = new MsgStop();
        // Sets isReturn on the stop message directly and counts a reply config result of 0 as
        // stopped.
        msg.isReturn = true;
        if (send(msg))
        {
            if ((msg.getReceivedMessage() != null))
            {
                if (msg.getReceivedMessage().getConfigResult() == 0)
                    isSuc = true;
            }
        }
        return isSuc;
    }

    /**
     * Reader类接口方法
     *
     * 标签盘点（先停止当前盘点）
     * @param param 扫描标签参数实体类
     * @return 启动成功返回true
     */
    public final boolean tagInventory(ScanTagParameter param)
    {
        boolean isSuc = false;
        // Clears the decoder's receive buffer and sends a stop before starting. The stop's outcome
        // is not checked; only the reply to the new inventory decides the result.
        iprocess.clearDataBuff();
        // Copies each field of the caller's parameters into a new object, which becomes the one
        // passed to MsgTagInventory.
        ScanTagParameter sp = new ScanTagParameter();
        sp.antenna = param.antenna;
        sp.isLoop = param.isLoop;
        sp.tidParameter = param.tidParameter;
        sp.userDataParameter = param.userDataParameter;
        sp.selectTagParameter = param.selectTagParameter;
        sp.reserveDataParameter = param.reserveDataParameter;

        MsgStop msgstop = new MsgStop();
        send(msgstop);

        MsgTagInventory msg = new MsgTagInventory(sp);
        if (send(msg))
        {
            if ((msg.getReceivedMessage() != null))
            {
                if (msg.getReceivedMessage().getConfigResult() == 0)
                    isSuc = true;
            }
        }
        return isSuc;
    }

    //6B标签扫描
    public final boolean tagInventory6B(ScanTagParameter param){

        // Unlike tagInventory, this sends no stop first, does not clear the decode buffer and does
        // not copy reserveDataParameter.
        boolean isSuc = false;
        ScanTagParameter sp = new ScanTagParameter();
        sp.antenna = param.antenna;
        sp.isLoop = param.isLoop;
        sp.tidParameter = param.tidParameter;
        sp.userDataParameter = param.userDataParameter;
        sp.selectTagParameter = param.selectTagParameter;

        Msg6BTagInventory msg = new Msg6BTagInventory(sp);
        if (send(msg))
        {
            if ((msg.getReceivedMessage() != null))
            {
                if (msg.getReceivedMessage().getConfigResult() == 0)
                    isSuc = true;
            }
        }
        return isSuc;

    }


    /**
     * Reader类接口方法
     *
     * 设置盘点匹配标签
     * @param epc EPC标签码
     * @return 始终返回true
     */
    public final boolean epcMatch(byte[] epc)
    {
        return true;
    }

    /**
     * Reader类接口方法
     *
     * 标签写入
     * @param param 标签写入参数类
     * @return 写入成功返回true
     */
    public final boolean writeTag(com.milerio.API.entityclass.WriteTagParameter param)
    {
        // Maps the public write parameters, including the block-write settings, onto the protocol
        // structure. A write result of 0 from the reply means success.
        boolean isSuc = false;
        WriteTagParameter sp = new WriteTagParameter();
        sp.Antenna = param.antenna;
        sp.memoryBank = param.memoryBank;
        sp.MemoryBankPtr = param.memoryBankPtr;
        sp.WriteData = param.writeData;
        sp.SelectTagParameter = param.selectTagParameter;
        sp.AccessPassword = param.accessPassword;
        sp.BlockWriteParameter = param.blockWriteParameter;
        MsgWriteTag msg = new MsgWriteTag(sp);
        if (send(msg))
        {
            if ((msg.getReceivedMessage() != null))
            {
                if (msg.getReceivedMessage().getWriteResult() == 0)
                    isSuc = true;
            }
        }
        return isSuc;
    }

    /**
     * Reader类接口方法
     *
     * 查询EPC基带参数
     * @return EPC基带参数实体列表
     *
     */
    public final HashMap<EpcBasebandParam, Byte> getEpcBasebandParameter()
    {
        // Returns an empty map when the query cannot be sent. Otherwise it returns a copy of the
        // parameter map from the reply.
        HashMap<EpcBasebandParam, Byte> pList = new HashMap<EpcBasebandParam, Byte>();
        MsgEpcBasebandParameterQuery msg = new MsgEpcBasebandParameterQuery();
        if (send(msg))
        {
            HashMap<EpcBasebandParam, Byte> paramList = msg.getReceivedMessage().getParamList();
            for (EpcBasebandParam p : paramList.keySet())
            {
                pList.put(p, paramList.get(p));
            }
        }
        return pList;
    }

    /**
     * Reader类接口方法
     *
     * 查询读写器IP参数
     * @return IP参数实体类
     */
    public final com.milerio.API.entityclass.IpParameter getIpParameter()
    {
        // Returns a new IpParameter with default fields when the query fails. Otherwise it copies
        // the IP, subnet and gateway from the reply.
        com.milerio.API.entityclass.IpParameter param = new com.milerio.API.entityclass.IpParameter();
        MsgIpParamQuery msg = new MsgIpParamQuery();
        if (send(msg))
        {
            com.milerio.API.entityclass.IpParameter p = msg.getReceivedMessage().getIpParam();
            param.iP = p.iP;
            param.subnet = p.subnet;
            param.gateway = p.gateway;
        }
        return param;
    }

    /**
     * Reader类接口方法
     *
     * 获取读写器功率、频率等能力参数
     * @return 读写器参数能力实体类，包括天线数量、最大发射功率、最小发射功率、频率列表（频点号）、支持的协议列表（RFID协议号）
     *
     */
    public final RfidCapabilityQueryResponse getRfidCapability()
    {
        // On success it copies antenna count, frequency list, power limits and protocol list from
        // the reply. On failure the object keeps its defaults.
        RfidCapabilityQueryResponse recv = new RfidCapabilityQueryResponse();
        MsgRfidCapabilityQuery msg = new MsgRfidCapabilityQuery();
        if (send(msg))
        {
            recv.antennaCount = msg.getReceivedMessage().getAntennaCount();
            recv.freqList = msg.getReceivedMessage().getFreqList();
            recv.maxPower = msg.getReceivedMessage().getMaxPower();
            recv.minPower = msg.getReceivedMessage().getMinPower();
            recv.rfidProtocolList = msg.getReceivedMessage().getRfidProtocolList();
        }
        return recv;
    }

    /**
     * Reader类接口方法
     *
     * 保活
     * @param msgSerialNumber 消息序号
     * @return 返回的消息序号与发送的一致时返回true
     */
    public final boolean keepAlive(int msgSerialNumber)
    {
        // recv stays 0 when sending fails. For example, serial 7 echoed back as 7 returns true,
        // while a failed send compares 7 with 0 and returns false.
        int recv = 0;
        MsgKeepAlive msg = new MsgKeepAlive(msgSerialNumber);
        if (send(msg))
        {
            recv = msg.getReceivedMessage().getMsgSerialNumber();
        }
        return msgSerialNumber == recv;
    }

    /**
     * Reader类接口方法
     *
     * 读写器复位
     * @return 复位成功返回true
     */

    public final boolean resetReader()
    {
        // Success means only that send returned true. The reply content is not examined.
        boolean isSuc = false;
        MsgReaderReset msg = new MsgReaderReset();
        if (send(msg))
        {
            isSuc = true;
        }
        return isSuc;
    }

    /**
     * Reader类接口方法
     *
     * 设置读写器地址
     * @param address 读写器地址
     * @return 当前无该功能，返回false
     */
    public  final boolean setReaderAddress(byte address){
        return false;
    }



    /**
     * Reader类接口方法
     *
     * 查询读写器GPI状态
     * @return GPI编号：电平值
     */
    public final HashMap<Byte, Byte> getGpiLevel()
    {
        // Translates the protocol port enum into keys 1 to 4, with High mapped to 1 and any other
        // level to 0. Ports outside Port1 to Port4 are left out. For example, Port2 at High and
        // Port3 at Low give {2:1, 3:0}.
        HashMap<Byte, Byte> recv = new HashMap<Byte, Byte>();
        MsgGpiQuery msg = new MsgGpiQuery();
        if (send(msg))
        {
            ArrayList<GpioParameter> r = msg.getReceivedMessage().getGpiParams();
            for (GpioParameter gp : r)
            {
                switch (gp.Port)
                {
                    case Port1:
                        recv.put((byte)1, (gp.Level == GpioParameter.GpioLevel.High ? (byte)1 : (byte)0));
                        break;
                    case Port2:
                        recv.put((byte)2, (gp.Level == GpioParameter.GpioLevel.High ? (byte)1 : (byte)0));
                        break;
                    case Port3:
                        recv.put((byte)3, (gp.Level == GpioParameter.GpioLevel.High ? (byte)1 : (byte)0));
                        break;
                    case Port4:
                        recv.put((byte)4, (gp.Level == GpioParameter.GpioLevel.High ? (byte)1 : (byte)0));
                        break;
                    default:
                        break;
                }
            }
        }
        return recv;
    }

    /**
     * Reader类接口方法
     *
     * 设置GPO输出
     * @param gpoLevel GPIO编号：电平值
     * @return 设置成功，返回true
     */
    public final boolean setGpoLevel(HashMap<Byte, Byte> gpoLevel)
    {
        // The map of GPO number to level goes to the message unchanged. A config result of 0 means
        // the outputs were set.
        boolean isSuc = false;
        MsgGpoConfig msg = new MsgGpoConfig(gpoLevel);
        if (send(msg))
        {
            if ((msg.getReceivedMessage() != null))
            {
                if (msg.getReceivedMessage().getConfigResult() == 0)
                    isSuc = true;
            }
        }
        return isSuc;
    }

    /**
     * Reader类接口方法
     *
     * 设置GPI触发
     * @param param GPI触发参数类
     * @return 设置成功，返回true
     */
    public final boolean SetGpiTrigger(Gate_GpiTriggerParameter param)
    {
        // Converts the public port, start and stop codes into protocol enums through forValue, and
        // uses delay as the stop time.
        boolean isSuc = false;
        GpiTrigerParameter gpiparam = new GpiTrigerParameter();
        gpiparam.Port = GpiTrigerParameter.GpiPort.forValue(param.port);
        gpiparam.StartCondition = GpiTrigerParameter.TriggerStartCondition.forValue(param.start);
        gpiparam.StopCondition = GpiTrigerParameter.TriggerStopCondition.forValue(param.stop);
        gpiparam.StopTime = param.delay;

        MsgGpiTriggerConfig msg = new MsgGpiTriggerConfig(gpiparam);
        if (send(msg))
        {
            if ((msg.getReceivedMessage() != null))
            {
                if (msg.getReceivedMessage().getConfigResult() == 0)
                    isSuc = true;
            }
        }
        return isSuc;
    }

    /**
     * Reader类接口方法
     *
     * 读取标签
     * @param param 读取标签参数类
     * @return 标签参数实体类
     */
    public final RxdTagData readTag(ReadTagParameter param)
    {
        // Reads one tag synchronously by running a single, non-looping inventory and capturing the
        // first tag report the handler delivers. If nothing arrives, the method returns null.
        RxdTagData td = null;

        ScanTagParameter sp = new ScanTagParameter();
        sp.antenna = param.antenna;
        sp.isLoop = false;
        sp.selectTagParameter = param.selectTagParameter;

        // TID reads ask for memoryBankLen in the second byte. User reads send a 16-bit pointer in
        // big-endian order followed by the length. For example, pointer 0x0102 and length 4 give
        // {0x01, 0x02, 0x04}. Any other bank adds no read parameters.
        switch (param.memoryBank)
        {
            case TIDMemory:
                sp.tidParameter = new byte[2];
                sp.tidParameter[1] = param.memoryBankLen;
                break;
            case UserMemory:
                sp.userDataParameter = new byte[3];
                sp.userDataParameter[0] = (byte)(param.memoryBankPtr >> 8);
                sp.userDataParameter[1] = (byte)(param.memoryBankPtr & 0xff);
                sp.userDataParameter[2] = param.memoryBankLen;
                break;
            default:
                break;
        }

        MsgTagInventory msg = new MsgTagInventory(sp);

        // The mailbox and its event are installed before the inventory is sent. This way a tag
        // report that arrives quickly is already routed to this call and not to OnTagDataReceived.
        synchronized (lockStInventory)
        {
            stInventory = new SingleTagInventoryInfo();
            stInventory.ev = new AutoResetEvent();
            if (send(msg))
            {
                // waitone(1000) returns true once the handler has stored a tag and set the event;
                // tagData is read only in that case.
                if (stInventory.ev.waitone(1000))
                {
                    td = stInventory.tagData;

                    // Clearing ev makes the handler drop further reports. stInventory stays set
                    // during the 200 ms pause, so stray reports from this inventory do not reach
                    // the listener.
                    stInventory.ev = null;

                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    stInventory = null;
                }
            }
            // Covers a failed send or a timed-out wait. The mailbox is torn down so that later tag
            // reports go to the listener again.
            if (stInventory != null)
            {
                stInventory.ev = null;
                stInventory = null;
            }
        }
        return td;
    }

    /**
     * Reader类接口方法
     *
     * 获取频率信息
     * @return 频率参数实体类
     */
    public final FrequencyParameter getFrequency()
    {
        // FCC is used as the band when the band query cannot be sent. If the frequency query
        // fails, the method returns null.
        FrequencyArea fa = FrequencyArea.FCC;

        MsgFrequencyBandQuery msg1 = new MsgFrequencyBandQuery();
        if(send(msg1)){
            fa = msg1.getReceivedMessage().getFrequencyBand();
        }
        FrequencyParameter recv = null;
        MsgFrequencyQuery msg = new MsgFrequencyQuery();
        if (send(msg))
        {
            recv = msg.getReceivedMessage().getFrequencyParam();
            // The frequency reply carries no band, so the band from the first query is written
            // into the returned object.
            recv.frequencyBand = fa;
        }
        return recv;
    }

    /**
     * Reader类接口方法
     *
     * 设置频率
     * @param freqParam 频率参数实体类
     * @return 设置成功，返回true
     */
    public final boolean setFrequency(FrequencyParameter freqParam)
    {
        boolean isSuc = false;

        // Configures the band first, with a timeout of 2000. The frequency config is sent only if
        // that send succeeds, and only the frequency reply's result code decides success.
        MsgFrequencyBandConfig msg1 = new MsgFrequencyBandConfig(freqParam.frequencyBand);
        msg1.setTimeout(2000);
        if(send(msg1)){

            MsgFrequencyConfig msg = new MsgFrequencyConfig(freqParam);
            if (send(msg))
            {
                if ((msg.getReceivedMessage() != null))
                {
                    if (msg.getReceivedMessage().getConfigResult() == 0)
                        isSuc = true;
                }
            }
        }

        return isSuc;
    }

    /**
     * Reader类接口方法
     *
     * 固件升级
     * @param pkg 程序升级包参数实体类
     * @return 升级成功，返回true
     */
    public final boolean firmwareUpgrade(Gate_CtrbUpdataAppPackage pkg)
    {
        // A config result of 0 in the reply means that the reader accepted the firmware package.
        boolean isSuc = false;
        MsgFirmwareUpgrade msg = new MsgFirmwareUpgrade(pkg);
        if (send(msg))
        {
            if ((msg.getReceivedMessage() != null))
            {
                if (msg.getReceivedMessage().getConfigResult() == 0)
                    isSuc = true;
            }
        }
        return isSuc;
    }

    /**
     * Reader类接口方法
     *
     * 基带升级
     * @param pkg 程序升级包参数实体类
     * @return 升级成功，返回true
     */
    public final boolean basebandUpgrade(Gate_CtrbUpdataAppPackage pkg)
    {
        boolean isSuc = false;
        MsgBasebandUpgrade msg = new MsgBasebandUpgrade(pkg);
        // Before sending, the baseband message gets a timeout of 1000 and is marked with
        // setIsReturn(true). Success needs a reply with config result 0.
        msg.setTimeout(1000);
        msg.setIsReturn(true);
        if (send(msg))
        {
            if ((msg.getReceivedMessage()  != null))
            {
                if (msg.getReceivedMessage().getConfigResult() == 0)
                    isSuc = true;
            }
        }
        return isSuc;
    }


    /**
     * Reader类接口方法
     * @return RS485设置参数实体类
     */
    public final RS485Parameter getRS485Parameter()
    {
        // Returns null when the query cannot be sent. Otherwise it returns the RS485 parameters
        // taken from the reply.
        RS485Parameter recv = null;
        MsgRS485ParamQuery msg = new MsgRS485ParamQuery();
        if (send(msg))
        {
            recv = msg.getReceivedMessage().getRS485Param();
        }
        return recv;
    }

    /**
     * Reader类接口方法
     * @param param RS485设置参数实体类
     * @return 设置成功，返回true
     */
    public final boolean SetRS485Parameter(RS485Parameter param)
    {
        // A config result of 0 from the reply means that the RS485 settings were applied.
        boolean isSuc = false;

        MsgRS485ParamConfig msg = new MsgRS485ParamConfig(param);
        if (send(msg))
        {
            if ((msg.getReceivedMessage()  != null))
            {
                if (msg.getReceivedMessage().getConfigResult() == 0)
                    isSuc = true;
            }
        }
        return isSuc;
    }
    /**
     * Reader类接口方法
     * @param param 韦根参数实体类
     * @return 设置成功，返回true
     */
    public final boolean SetWGParameter(Gate_WGParameter param)
    {
        boolean isSuc = false;

        // Converts each public enum to the protocol enum through its numeric value (getValue and
        // then forValue), so both enums must share the same codes.
        WGParameter sparam = new WGParameter();
        sparam.isenable = WGParameter.WGEnable.forValue(param.isenable.getValue());
        sparam.format = WGParameter.WGConnFormat.forValue(param.format.getValue());
        sparam.transcontent = WGParameter.TransContent.forValue(param.transcontent.getValue());

        MsgWGParamConfig msg = new MsgWGParamConfig(sparam);
        if (send(msg))
        {
            if ((msg.getReceivedMessage()  != null))
            {
                if (msg.getReceivedMessage().getConfigResult() == 0)
                    isSuc = true;
            }
        }
        return isSuc;
    }


    /**
     * Reader类接口方法
     * @return 韦根参数实体类
     */
    public final Gate_WGParameter getWGParameter()
    {
        // Does the reverse of SetWGParameter's mapping. If the query cannot be sent, the returned
        // object keeps its default fields.
        Gate_WGParameter param = new Gate_WGParameter();
        MsgWGParamQuery msg = new MsgWGParamQuery();
        if (send(msg))
        {
            WGParameter sparam = msg.getReceivedMessage().getwgparam();

            param.isenable = Gate_WGParameter.WGEnable.forValue(sparam.isenable.getValue());
            param.format = Gate_WGParameter.WGConnFormat.forValue(sparam.format.getValue());
            param.transcontent = Gate_WGParameter.TransContent.forValue(sparam.transcontent.getValue());
        }
        return param;
    }

    /**
     * Reader类接口方法
     * @param repeatTime 标签上报前的重复次数
     * @param rssi 标签数据上报的RSSI信号值
     * @return 设置成功，返回true
     */
    public final boolean SetTagReportParamter(short repeatTime, byte rssi)
    {
        boolean isSuc = false;

        // Sends the repeat count and the RSSI value together in one config message. A reply config
        // result of 0 means success.
        MsgTagReportParamConfig msg = new MsgTagReportParamConfig(repeatTime, rssi);
        if (send(msg))
        {
            if ((msg.getReceivedMessage()  != null))
            {
                if (msg.getReceivedMessage().getConfigResult() == 0)
                    isSuc = true;
            }
        }
        return isSuc;
    }


    /**
     * Reader类接口方法
     * @return 标签上报实体类
     */
    public final TagReportParameter GetTagReportParamter()
    {
        // Copies the repeat time and RSSI from the reply. If the query fails, the fields keep
        // their defaults.
        TagReportParameter param = new TagReportParameter();
        MsgTagReportParamQuery msg = new MsgTagReportParamQuery();
        if (send(msg))
        {
            param.repeatTime = msg.getReceivedMessage().getrepeatTime();
            param.rssi = msg.getReceivedMessage().getrssi();
        }
        return param;
    }

    /**
     * Reader类接口方法
     * @param group 模块切换到天线组号
     * @return 当前无该功能，返回false
     */
    @Override
    public final boolean SwitchModuleGroup(byte group) { return false; }
    /**
     * Reader类接口方法
     * @param errStr 当前无该功能,错误信息输出
     * @return 当前无该功能，返回-1
     */
    public final int GetModuleGroup(String errStr) { return -1; }

    /**
     * Reader类接口方法
     * @param isopen 当前无该功能
     * @return 当前无该功能，返回false
     */
    @Override
    public final boolean FastTidConfig(boolean isopen) { return false; }
    /**
     * Reader类接口方法
     * @return 当前无该功能，返回false
     */
    @Override
    public final boolean FastTidQuery() { return false; }

    /**
     * Reader类接口方法
     *
     * 天线检测设置
     * @param sensitive 当前无该功能
     * @return 当前无该功能，返回false
     */
    @Override
    public boolean AntDetectorSet(byte sensitive) {
        return false;
    }

    /**
     * Reader类接口方法
     *
     * 天线检测
     * @return 当前无该功能
     */
    @Override
    public byte AntDetectorGet() {
        return 0;
    }

    /**
     * Reader类接口方法
     *
     * 温度与功率设置
     * @param power 当前无该功能
     * @return 当前无该功能
     */
    @Override
    public boolean TempPowerSet(byte power) {
        return false;
    }

    /**
     * Reader类接口方法
     *
     * 标签用户区标识内容设置
     * @param identifer 当前无该功能
     * @return 当前无该功能
     */
    @Override
    public boolean IdentifySet(byte[] identifer) {
        return false;
    }

    /**
     * Reader类接口方法
     *
     * 标签用户区标识内容获取
     * @return 当前无该功能
     */
    @Override
    public byte[] IdentifyGet() {
        return new byte[0];
    }

    /**
     * Reader类接口方法
     *
     * 查询固件版本
     * @return 固件版本，发送失败返回null
     */
    @Override
    public String FirmwareVersionQuery() {

        // Returns the version string from the reply, or null when the query cannot be sent.
        MsgFirmwareVersionQuery msg = new MsgFirmwareVersionQuery();
        if (send(msg))
        {
            return msg.getReceivedMessage().getVersion();
        }
        return null;
    }


    /**
     * Reader类接口方法
     * @param port 天线号
     * @return 当前无该功能，返回0
     */
    @Override
    public byte IrPortReturnLossGet(int port) {
        return 0;
    }


    /**
     * Reader类接口方法
     *
     * 读6B标签
     * @param parameter 读写6B标签参数实体类
     * @return 当前无该功能
     */

    @Override
    public byte[] Read6BTag(Scan6BTagParameter parameter) {
        return null;
    }



    /**
     * Reader类接口方法
     *
     * 写6B标签
     * @param parameter 读写6B标签参数
     * @return 设置成功，返回true
     */
    @Override
    public boolean Write6BTag(Scan6BTagParameter parameter) {

        // Takes the first two entries of dataParameter as the message's two data arguments, so
        // that array needs at least two elements. An antenna ID above 0 in the reply counts as
        // written.
        MsgWrite6BTag msg = new MsgWrite6BTag(parameter.tidParameter,
                parameter.dataParameter[0], parameter.dataParameter[1], parameter.writedata);
        if (send(msg))
        {
            return msg.getReceivedMessage().getAntId() > 0;
        }
        return false;
    }

    /**
     * Reader类接口方法
     *
     * 锁定6B标签
     * @param parameter 读写6B标签参数实体类
     * @return 天线号与状态，发送失败返回null
     */
    @Override
    public byte[] Lock6BTag(Scan6BTagParameter parameter) {

        MsgLock6BTag msg = new MsgLock6BTag(parameter.tidParameter, parameter.dataParameter[0]);
        if(send(msg)){
            // Packs the reply into two bytes: the antenna ID, then the lock status.
            byte[] result = new byte[2];
            result[0] = msg.getReceivedMessage().getAntId();
            result[1] = msg.getReceivedMessage().getStatus();
            return result;
        }
        return null;
    }

    /**
     * Reader类接口方法
     *
     * 查询6B标签锁定状态
     * @param parameter 读写6B标签参数实体类
     * @return 天线号与状态，发送失败返回null
     */
    @Override
    public byte[] QueryLock6BTag(Scan6BTagParameter parameter) {

        MsgQueryLock6BTag msg = new MsgQueryLock6BTag(parameter.tidParameter, parameter.dataParameter[0]);
        if(send(msg)){

            // Same layout as Lock6BTag: antenna ID first, lock status second. Null means the query
            // could not be sent.
            byte[] result = new byte[2];
            result[0] = msg.getReceivedMessage().getAntId();
            result[1] = msg.getReceivedMessage().getStatus();
            return result;
        }
        return null;
    }


    /**
     * Reader类接口方法
     *
     * 设置载波
     * @param ant 天线号
     * @param freq 频点
     * @return 设置成功返回true
     */
    @Override
    public boolean SetRFCarrier(int ant, byte freq) {
        // Sends the antenna and frequency-point pair. A reply result of 0 means the carrier
        // setting was accepted.
        MsgCarrierWave msg = new MsgCarrierWave(ant, freq);
        if(send(msg)){
            return msg.getReceivedMessage().getResult() == 0;
        }
        return false;
    }


    /**
     * Reader类接口方法
     *
     * 获取天线驻波
     * @return 驻波参数，发送失败返回null
     */
    @Override
    public SWRParameter GetSWRParameter() {

        MsgSWRQuery msg = new MsgSWRQuery();
        if(send(msg)){
            // Builds an SWRParameter only when the query is sent, filling the forward and backward
            // readings from the reply. Otherwise it returns null.
            SWRParameter param = new SWRParameter();
            param.Backward = msg.getReceivedMessage().BackWord();
            param.Forward = msg.getReceivedMessage().Forward();

            return param;
        }
        return null;
    }

    /**
     * Reader类接口方法
     *
     * 蜂鸣器控制
     * @param ring 是否响
     * @param loop 是否循环
     * @return 发送成功，返回true
     */
    @Override
    public boolean BuzzerControl(boolean ring, boolean loop){

        // The result reflects only whether the buzzer command was sent. No reply is inspected.
        MsgBuzzer buzzer = new MsgBuzzer(ring, loop);
        if(send(buzzer)){
            return true;
        }
        return false;
    }

    /**
     * Reader类接口方法
     * @param value the inventoryParam to set
     */
    @Override
    public void setInventoryParam(InventoryParam value) {
        // Writes the same field as setinventoryParam, so a value set through either setter is
        // visible through getinventoryParam.
        inventoryparam = value;
    }

    /**
     * Reader类接口方法
     *
     * 开启二维扫描
     * @return 当前无该功能
     */
    @Override
    public boolean startScanBarcode(){
        return false;
    }

    /**
     * Reader类接口方法
     *
     * 停止扫描
     * @return 当前无该功能
     */
    @Override
    public boolean stopScanBarcode(){
        return false;
    }

    /**
     * @param listener the listener to set
     */
    @Override
    public void setConnectListener(BaseReader.IConnectListener listener) {
        // Passes the listener on to BaseReader, which keeps it.
        super.setConnectListener(listener);
    }

    /**
     *  Reader类接口方法
     *  当前无操作
     * */
    @Override
    public void close() throws IOException {
        // Makes the reader usable with try-with-resources by delegating to disconnect, which
        // swallows runtime exceptions.
        disconnect();
    }
}
