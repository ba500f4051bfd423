/*
 * Implements the RRP reader interface on top of BaseReader. Each public operation builds one or
 * more protocol message objects, passes them to send, and turns the parsed reply into the API's
 * entity types. Most tag operations run a fixed sequence: they first send an antenna configuration
 * message, then the operation itself, and report success only when both sends succeed and, where
 * the reply carries a result flag, that flag is true. Tag reports reach callers through the
 * OnTagDataReceived callback, either right after a single inventory or from the notification
 * handler that the three-argument constructor installs. Conversions between caller values and wire
 * values happen here: power scaled by 100, frequency indexes mapped per band, GPIO numbers offset
 * by 4. Operations the class does not carry out return fixed false, null, zero or empty values
 * without sending anything.
 */
package com.milerio.API.protocol.rrp;

import com.milerio.API.BaudRate;
import com.milerio.API.BrokenNetworkHandle;
import com.milerio.API.IPort;
import com.milerio.API.IReader;
import com.milerio.API.ProtocolVersion;
import com.milerio.API.TagDataReceivedHandle;
import com.milerio.API.core.AutoResetEvent;
import com.milerio.API.core.BaseReader;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.core.MessageNotificationReceivedHandle;
import com.milerio.API.entityclass.EpcBasebandParam;
import com.milerio.API.entityclass.FrequencyArea;
import com.milerio.API.entityclass.FrequencyParameter;
import com.milerio.API.entityclass.Gate_CtrbUpdataAppPackage;
import com.milerio.API.entityclass.Gate_GpiTriggerParameter;
import com.milerio.API.entityclass.Gate_WGParameter;
import com.milerio.API.entityclass.InventoryParam;
import com.milerio.API.entityclass.IpParameter;
import com.milerio.API.entityclass.MemoryBank;
import com.milerio.API.entityclass.RS485Parameter;
import com.milerio.API.entityclass.ReadTagParameter;
import com.milerio.API.entityclass.RfidCapabilityQueryResponse;
import com.milerio.API.entityclass.RxdTagData;
import com.milerio.API.entityclass.SWRParameter;
import com.milerio.API.entityclass.Scan6BTagParameter;
import com.milerio.API.entityclass.ScanTagParameter;
import com.milerio.API.entityclass.TagReportParameter;

import java.io.IOException;
import java.util.HashMap;

/// <summary>
    /// 超高频读写器实体类，提供读写器所具有的基本操作。
    /// </summary>
    public class Reader extends BaseReader implements IReader
    {

        /**
         * Receives every tag report, both from single inventories and from inventory
         * notifications; while it is null, decoded tags are dropped.
         */
        public TagDataReceivedHandle OnTagDataReceived;
        public BrokenNetworkHandle OnBrokenNetwork;
        private SingleTagInventoryInfo stInventory;
        private Object lockStInventory = new Object();

        /**
         * Holds a wait event and a tag record as a pair, to be guarded by lockStInventory.
         */
        private static class SingleTagInventoryInfo {
            public AutoResetEvent ev = null;
            public RxdTagData tagData = null;
        }
         
        /**
         * Sets up nothing beyond BaseReader's defaults.
         */
        public Reader() {
        }

        /** 
         读写器实体类构造函数。
        *@param readerName 读写器名称。
        *@param portType 端口类型。
        *@param conStr 连接字符串。
        */
        public Reader(String readerName, String portType, String conStr) {
            super(readerName, portType, conStr);
            // Only this constructor installs the RRP decoder and the notification handler and sets
            // the protocol to RRP. The one-argument constructor leaves these as BaseReader sets
            // them.
            iprocess = new Decode();
            OnMessageNotificationReceived = new MessageNotify();
            protocolVer = ProtocolVersion.RRP;
        }

        /**
         * Unlike the three-argument constructor, installs no decoder or notification handler and
         * leaves the protocol version as BaseReader sets it.
         */
        public Reader(String readerName){
            super(readerName);
        }

        /**
         * Adapter passed to BaseReader as OnMessageNotificationReceived; it forwards each
         * notification to the private handler below, so inventory reports reach OnTagDataReceived.
         */
        public class MessageNotify implements MessageNotificationReceivedHandle {
            @Override
            public void messageNotificationReceivedHandle(BaseReader reader, IMessageNotification msg) {
                reader_OnMessageNotificationReceived(reader,msg);
            }
        };



        /**
         * Converts MsgTagInventory notifications into RxdTagData, copying antenna, EPC, RSSI and
         * TID from the parsed message, and raises OnTagDataReceived with the reader's name. Any
         * other notification type is ignored.
         */
        private void reader_OnMessageNotificationReceived(BaseReader reader, IMessageNotification msg)
        {//实时盘点事件

            if (msg instanceof MsgTagInventory)
            {
                // Frames with 8 or fewer received bytes are discarded before any field is read, so
                // the parsed message is only consulted for longer frames.
                if(msg.getReceivedData().length<=8)        //过滤过短的数据
                    return;
                RxdTagData tagData = new RxdTagData();


                MsgTagInventory m=(msg instanceof MsgTagInventory)?(MsgTagInventory)msg:null;
                tagData.setAntenna(m.getReceivedMessage().getAntenna());
                tagData.setEPC(m.getReceivedMessage().getEPC());
                tagData.setRSSI(m.getReceivedMessage().getRSSI());
                tagData.setTID(m.getReceivedMessage().getTID());

                if (OnTagDataReceived!=null) OnTagDataReceived.tagDataReceivedHandle(reader.readerName, tagData);
            }
        }

        /**
         * 连接。
         *
         * @param isServer  是否是服务端
         * @return 连接成功或失败。
         */
        @Override
        public final boolean connect(boolean isServer) {
            // Any RuntimeException from the base connect is swallowed, so the caller learns the
            // outcome only from the returned connection state.
            try{super.connect(isServer,1);}catch (RuntimeException ex){}
            return super.getIsConnected();
        }

        /** 
         断开与读写设备的连接。
        *@return 无返回值 
        */
        @Override
        public final void disconnect() {
            try
            {
                // Runtime exceptions during disconnect are caught and discarded, so this call
                // returns normally even if the port fails to close.
                super.disconnect();
            }
            catch (RuntimeException ex)
            {
            }
        }


        /**
         * Holds the inventory parameters; both setinventoryParam and setInventoryParam replace
         * this reference, and getinventoryParam returns it.
         */
        private InventoryParam inventoryparam=new InventoryParam();
        /// 通讯端口操作实例

        @Override
        public IPort getCommPort()
        {
            return super.getCommPort();
        }
        @Override
        public void setCommPort(IPort value) {
            super.setCommPort(value);
        }


        /// 与读写器链接的状态。
        @Override
        public boolean getIsConnected(){
            return super.getIsConnected();
        }


        /// 协议版本号。
        @Override
        public ProtocolVersion getProtocolVer(){
            return protocolVer;
        }

        @Override
        public void setProtocolVer(ProtocolVersion value) {
            protocolVer = value;
        }

        @Override
        public String getReaderName() {
            return readerName;
        }

        @Override
        public void setReaderName(String value) {
            readerName = value;
        }

        public final InventoryParam getinventoryParam() {
            return inventoryparam;
        }
         public final void setinventoryParam(InventoryParam value)
        {
            inventoryparam = value;
        }

        @Override
        public byte getGroup() {
            // Always reports group 0 without asking the device.
            return 0x00;
        }

        private void setGroup(byte value)
        {}

        @Override
        public final BaudRate getComParameter()
        {
            // Returns a fixed 115200 baud value rather than querying the reader.
            return BaudRate.R115200;
        }


        /**
         * Queries all port powers in one message and returns the read power of each port divided
         * by 100, with integer truncation; a stored value of 3050 comes back as 30. An empty map
         * means the query failed.
         */
        @Override
        public final HashMap<Byte,Byte> getPowerList(int portSum)
        {
            HashMap<Byte,Byte> recv = new HashMap<Byte,Byte>();
            MsgPowerQuery msg = new MsgPowerQuery();
            if (send(msg))
            {
                HashMap<Byte, PowerInfo> r = msg.getReceivedMessage().getPowerList();
                for (byte b : r.keySet())
                {
                    // The quotient is cast to byte, so only quotients up to 127 come back
                    // unchanged.
                    recv.put(b,(byte)(r.get(b).ReadPower / 100));
                }
            }
            return recv;
        }

        /**
         * Sends one configuration message per map entry, using the same scaled value for read and
         * write power: an entry of 30 is sent as 3000. It keeps going after a failure and returns
         * false if any single send failed.
         */
        @Override
        public final boolean setPowerList(HashMap<Byte,Byte> powerList)
        {
            boolean isSuc = true;
            for (byte b : powerList.keySet())
            {
                MsgPowerConfig msg = new MsgPowerConfig(true, true, b, (short)(powerList.get(b) * 100), (short)(powerList.get(b) * 100));
                if (!send(msg))
                {
                    isSuc = false;
                }
            }

            return isSuc;
        }

        @Override
        public boolean epcMatch(byte[] epc) {
            return true;
        }

        /**
         * Selects the antenna first, then sends the kill with a filter built from
         * selectTagParameter. The kill is attempted only if the antenna message succeeds.
         */
        @Override
        public final boolean killTag(com.milerio.API.entityclass.KillTagParameter param)
        {
            boolean isSuc = false;

            KillTagParameter kp = new KillTagParameter();
            MsgAntennaConfig msga = new MsgAntennaConfig((short)(param.antenna & 0xff), false);
            if (send(msga))
            {

                kp.KillPassword = param.killPassword;
                kp.TagFilterParame = new TagFilterParameter();
                // selectTagParameter layout: byte 0 is the memory bank, bytes 1 and 2 are a
                // big-endian pointer, byte 3 is the length and the rest is filter data. For {1,
                // 0x00, 0x20, 96, ...} the pointer is 32. The array must hold at least four bytes,
                // or the filter array size below is negative.
                kp.TagFilterParame.MB = MemoryBank.forValue(param.selectTagParameter[0]);
                kp.TagFilterParame.ptr = (short)(((param.selectTagParameter[1] & 0xff) << 8) + (param.selectTagParameter[2] & 0xff));
                kp.TagFilterParame.setLength(param.selectTagParameter[3]);
                kp.TagFilterParame.filterData = new byte[param.selectTagParameter.length - 4];
                System.arraycopy(param.selectTagParameter, 4, kp.TagFilterParame.filterData, 0, kp.TagFilterParame.filterData.length);

                MsgKillTag msg = new MsgKillTag(kp);
                // Success needs both a completed send and a true result flag in the reader's
                // reply.
                isSuc = send(msg) && msg.getReceivedMessage().getResult();
            }
            return isSuc;

        }

        /**
         * Follows the same antenna-then-operation order and filter layout as killTag, passing the
         * access password, target memory and lock type through unchanged.
         */
        @Override
        public final boolean lockTag(com.milerio.API.entityclass.LockTagParameter baseParam)
        {
            com.milerio.API.entityclass.LockTagParameter param = baseParam;

            boolean isSuc = false;
            MsgAntennaConfig msga = new MsgAntennaConfig((short)(param.antenna & 0xff), false);
            if (send(msga))
            {
                TagFilterParameter tf = new TagFilterParameter();
                tf.MB = MemoryBank.forValue(param.selectTagParameter[0]);
                tf.ptr = (short)(((param.selectTagParameter[1] & 0xff) << 8) + (param.selectTagParameter[2] & 0xff));
                tf.setLength(param.selectTagParameter[3]);
                tf.filterData = new byte[param.selectTagParameter.length - 4];
                System.arraycopy(param.selectTagParameter, 4, tf.filterData, 0, tf.filterData.length);

                LockTagParameter lp = new LockTagParameter();
                lp.AccessPassword = param.accessPassword;
                lp.lockMemory = param.lockMemory;
                lp.lockType = param.lockType;
                lp.TagFilterParame = tf;

                MsgLockTag msg = new MsgLockTag(lp);
                isSuc = send(msg) && msg.getReceivedMessage().getResult();
            }
            return isSuc;

        }

        /**
         * Inventories EPCs on one antenna. Looping mode only starts inventory on the reader.
         * Single mode waits for one reply and raises OnTagDataReceived from it directly.
         */
        @Override
        public final boolean scanEPC(int antenna, boolean isLoop)
        {
            boolean isSuc = false;

            // Sets the reader to EPC-only inventory before the antenna and inventory messages. Its
            // send result is ignored, so a failure here does not stop the scan.
            MsgEpcTidInventoryConfig msgc = new MsgEpcTidInventoryConfig(false, false);
            send(msgc);


            // The antenna number is cast to byte before widening to short, so values above 127
            // become negative: 200 becomes -56.
            MsgAntennaConfig msga = new MsgAntennaConfig((short)(byte)antenna, false);
            if (send(msga))
            {
                if (isLoop)
                {
                    // In looping mode success only means the start message was accepted; tags
                    // arrive later as MsgTagInventory notifications handled by
                    // reader_OnMessageNotificationReceived.
                    MsgTagInventory msg = new MsgTagInventory((short)0);
                    isSuc = send(msg);
                }
                else
                {
                    MsgTagInventory_Single msg = new MsgTagInventory_Single();
                    isSuc = send(msg);
                    // OnTagDataReceived is checked both here and in the next line, so a callback
                    // cleared in between is not called.
                    if (isSuc && OnTagDataReceived != null && msg.getReceivedMessage() != null)
                    {
                        RxdTagData tagData = new RxdTagData();
                        tagData.setAntenna(msg.getReceivedMessage().getAntenna());
                        tagData.setEPC(msg.getReceivedMessage().getEPC());
                        tagData.setTID(msg.getReceivedMessage().getTID());
                        tagData.setRSSI(msg.getReceivedMessage().getRSSI());

                        if (OnTagDataReceived!=null) OnTagDataReceived.tagDataReceivedHandle(readerName, tagData);
                    }
                }
            }
            return isSuc;
        }

        /**
         * Same flow as scanEPC, but TID reading is turned on first, and in single mode the TID is
         * cut to maxLength words.
         */
        @Override
        public final boolean scanTID(int antenna, boolean isLoop, byte maxLength)
        {
            boolean isSuc = false;

            MsgEpcTidInventoryConfig msgc = new MsgEpcTidInventoryConfig(true, false);
            send(msgc);

            MsgAntennaConfig msga = new MsgAntennaConfig((short)(byte)antenna, false);
            if (send(msga))
            {
                if (isLoop)
                {
                    MsgTagInventory msg = new MsgTagInventory((short)0);
                    isSuc = send(msg);
                }
                else
                {
                    MsgTagInventory_Single msg = new MsgTagInventory_Single();
                    isSuc = send(msg);
                    if (isSuc && OnTagDataReceived != null && msg.getReceivedMessage() != null)
                    {
                        RxdTagData tagData = new RxdTagData();
                        tagData.setAntenna(msg.getReceivedMessage().getAntenna());
                        tagData.setEPC(msg.getReceivedMessage().getEPC());;
                        tagData.setTID(msg.getReceivedMessage().getTID());
                        // maxLength counts 2-byte words: with maxLength 6, a 16-byte TID is cut to
                        // its first 12 bytes, and a TID of 12 bytes or fewer is kept whole.
                        if (tagData.getTID().length > maxLength * 2)
                        {
                            byte[] tid = new byte[maxLength * 2];
                            System.arraycopy(tagData.getTID(), 0, tid, 0, tid.length);
                            tagData.setTID(tid);
                        }
                        tagData.setRSSI(msg.getReceivedMessage().getRSSI());

                        if (OnTagDataReceived!=null) OnTagDataReceived.tagDataReceivedHandle(readerName, tagData);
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
        public boolean tagInventory(ScanTagParameter param) {
            return false;
        }

        @Override
        public final boolean tagInventory6B(ScanTagParameter param) {
            return false;
        }



        /**
         * Sends one baud-rate message; the result reflects only whether the send completed.
         */
        @Override
        public final boolean setComParameter(BaudRate baudRate)
        {
            boolean isSuc = true;
            MsgComParamConfig msg = new MsgComParamConfig(baudRate);
            if (!send(msg))
            {
                isSuc = false;
            }

            return isSuc;
        }

        /**
         * Sets the baseband rate, then reads the current Gen2 parameters, changes session, Q and
         * target, and writes them back. Settings not in the map are kept as the reader had them.
         * It returns true only when all three messages succeed.
         */
        @Override
        public final boolean setEpcBasebandParameter(HashMap<EpcBasebandParam, Byte> paramList)
        {
            boolean isSuc = false;

            // The map should hold BasebandRate, Session, Q and Flag; a missing key yields null
            // from get.
            MsgRfParamConfig msg1 = new MsgRfParamConfig(paramList.get(EpcBasebandParam.BasebandRate), false);
            if (send(msg1))
            {
                MsgGen2ParamQuery msg = new MsgGen2ParamQuery();
                if (send(msg))
                {
                    Gen2Param p = msg.getReceivedMessage().getGen2Param();
                    p.Query_Session = paramList.get(EpcBasebandParam.Session);
                    p.StartQ = paramList.get(EpcBasebandParam.Q);
                    p.Query_Target = paramList.get(EpcBasebandParam.Flag);
                    // Target values of 2 or more are replaced by 0, so only 0 and 1 are sent as
                    // given.
                    if (p.Query_Target >= 2)
                    {
                        p.Query_Target = 0;
                    }

                    MsgGen2ParamConfig msg2 = new MsgGen2ParamConfig(p);
                    if(send(msg2))
                    isSuc = true;
                }
            }

            return isSuc;
        }

        @Override
        public final boolean setIpParameter(IpParameter ipParam)
        {
            // Copies only address, subnet mask and gateway into a fresh IpParameter. Success needs
            // both the send and a true result in the reply.
            boolean isSuc = true;

            IpParameter p = new IpParameter();
            p.iP = ipParam.iP;
            p.subnet = ipParam.subnet;
            p.gateway = ipParam.gateway;

            MsgIpParamConfig msg = new MsgIpParamConfig(p);
            if (!send(msg) || !msg.getReceivedMessage().getResult())
            {
                isSuc = false;
            }

            return isSuc;
        }

        /**
         * Sends a stop message and reports only whether the send completed; errStr is not written.
         */
        public final boolean Stop(String errStr)
        {
            boolean isSuc = true;

            MsgStop msg = new MsgStop();
            if (!send(msg))
            {
                isSuc = false;
            }

            return isSuc;
        }

        /**
         * Runs the same antenna and inventory sequence as scanEPC, but turns TID reading on only
         * when tidParameter is present and its second byte is positive.
         */
        public final boolean TagInventory(ScanTagParameter param, String errStr)
        {
            ScanTagParameter sp = new ScanTagParameter();
            sp.antenna = param.antenna;
            sp.isLoop = param.isLoop;
            sp.tidParameter = param.tidParameter;
            sp.userDataParameter = param.userDataParameter;
            sp.selectTagParameter = param.selectTagParameter;

            boolean isReadTid = false;
            // A null tidParameter means EPC-only inventory; a non-null array must hold at least
            // two bytes.
            if (sp.tidParameter != null && sp.tidParameter[1] > 0)
            {
                isReadTid = true;
            }
            MsgEpcTidInventoryConfig msgc = new MsgEpcTidInventoryConfig(isReadTid, false);
            send(msgc);


            boolean isSuc = false;

            MsgAntennaConfig msga = new MsgAntennaConfig((short)(byte)param.antenna, false);
            if (send(msga))
            {
                if (param.isLoop)
                {
                    MsgTagInventory msg = new MsgTagInventory((short)0);
                    isSuc = send(msg);
                }
                else
                {
                    MsgTagInventory_Single msg = new MsgTagInventory_Single();
                    isSuc = send(msg);

                    if (isSuc && OnTagDataReceived != null && msg.getReceivedMessage() != null)
                    {
                        RxdTagData tagData = new RxdTagData();
                        tagData.setAntenna(msg.getReceivedMessage().getAntenna());
                        tagData.setEPC(msg.getReceivedMessage().getEPC());
                        tagData.setTID(msg.getReceivedMessage().getTID());
                        tagData.setRSSI(msg.getReceivedMessage().getRSSI());

                        if (OnTagDataReceived!=null) OnTagDataReceived.tagDataReceivedHandle(readerName, tagData);
                    }
                }
            }

            return isSuc;

        }

        public final boolean EpcMatch(byte[] epc, String errStr)
        {
            return true;
        }

        /**
         * Selects the antenna, builds the tag filter with the same selectTagParameter layout as
         * killTag, then writes. Success needs a true result flag from the reader.
         */
        @Override
        public final boolean writeTag(com.milerio.API.entityclass.WriteTagParameter param)
        {
            boolean isSuc = false;

            MsgAntennaConfig msga = new MsgAntennaConfig((short)(byte)param.antenna, false);
            if (send(msga))
            {
                TagFilterParameter tf = new TagFilterParameter();
                tf.MB = MemoryBank.forValue(param.selectTagParameter[0]);
                tf.ptr = (short)(((param.selectTagParameter[1] & 0xff) << 8) + (param.selectTagParameter[2] & 0xff));
                tf.setLength(param.selectTagParameter[3]);
                tf.filterData = new byte[param.selectTagParameter.length - 4];
                System.arraycopy(param.selectTagParameter, 4, tf.filterData, 0, tf.filterData.length);

                WriteTagParameter wp = new WriteTagParameter();
                wp.AccessPassword = param.accessPassword;
                wp.memoryBank = param.memoryBank;
                wp.MemoryBankPtr = param.memoryBankPtr;
                // For EPC memory the pointer is moved 2 further before sending, so a caller
                // pointer of 0 goes out as 2. Other banks keep the pointer as given.
                if (wp.memoryBank == MemoryBank.EPCMemory)
                {
                    wp.MemoryBankPtr += 2;
                }
                wp.WriteData = param.writeData;
                wp.TagFilterParame = tf;

                MsgWriteTag msg = new MsgWriteTag(wp);
                isSuc = send(msg) && msg.getReceivedMessage().getResult();
            }
            return isSuc;
        }

        /**
         * Returns null if the RF query fails. If only the Gen2 query fails, the map holds just
         * BasebandRate. Otherwise it holds all four keys that setEpcBasebandParameter reads.
         */
        @Override
        public final HashMap<EpcBasebandParam,Byte> getEpcBasebandParameter()
        {
            HashMap<EpcBasebandParam,Byte> recv = null;

            MsgRfParamQuery msg1 = new MsgRfParamQuery();
            if (send(msg1))
            {
                recv = new HashMap<>();
                recv.put(EpcBasebandParam.BasebandRate, msg1.getReceivedMessage().getRFParam());

                MsgGen2ParamQuery msg = new MsgGen2ParamQuery();
                if (send(msg))
                {
                    recv.put(EpcBasebandParam.Session, msg.getReceivedMessage().getGen2Param().Query_Session);
                    recv.put(EpcBasebandParam.Q, msg.getReceivedMessage().getGen2Param().StartQ);
                    recv.put(EpcBasebandParam.Flag, msg.getReceivedMessage().getGen2Param().Query_Target);
                }
            }

            return recv;
        }

        @Override
        public boolean stop() {
            return false;
        }

        @Override
        public final IpParameter getIpParameter()
        {
            return null;
        }

        @Override
        public final RfidCapabilityQueryResponse getRfidCapability()
        {
            return null;
        }

        @Override
        public final boolean keepAlive(int msgSerialNumber)
        {
            return true;
        }

        /**
         * Sends a reset message; the result reflects only whether the send completed.
         */
        @Override
        public final boolean resetReader()
        {
            boolean isSuc = true;
            MsgReaderReset msg = new MsgReaderReset();
            if (!send(msg))
            {
                isSuc = false;
            }

            return isSuc;
        }

        @Override
        public final boolean setReaderAddress(byte address)
        {
            return false;
        }

        @Override
        public final HashMap<Byte,Byte> getGpiLevel()
        {
            HashMap<Byte,Byte> recv = null;

            MsgGpioQuery msg = new MsgGpioQuery(new byte[] { 5, 6, 7, 8 });
            if (send(msg))
            {
                HashMap<Byte,Boolean> r = msg.getReceivedMessage().getGpioInfo();
                if (r == null)
                    return null;
                recv = new HashMap<>();
                for (byte b : r.keySet())
                {
                    if (b > 4)
                    {
                        recv.put((byte)(b - 4),(byte)(r.get(b) ? 1 : 0));
                    }
                }
            }
            return recv;
        }

        /**
         * Any level other than exactly 1 is sent as false. All outputs go out in a single message,
         * so the keys are passed through without renumbering.
         */
        @Override
        public final boolean setGpoLevel(HashMap<Byte,Byte> gpoLevel)
        {
            boolean isSuc = true;
            HashMap<Byte,Boolean> gpios = new HashMap<>();
            for (byte b : gpoLevel.keySet())
            {
                gpios.put(b,gpoLevel.get(b) == 1);
            }
            MsgGpioConfig msg = new MsgGpioConfig(gpios);
            if (!send(msg))
            {
                isSuc = false;
            }

            return isSuc;
        }

        @Override
        public boolean SetGpiTrigger(Gate_GpiTriggerParameter param) {
            return false;
        }

        /**
         * Reads the requested bank and stores the reply data in the matching RxdTagData field:
         * EPC, TID or user data. Any other bank yields an object with no fields set. It returns
         * null when the send fails.
         */
        @Override
        public final RxdTagData readTag(ReadTagParameter param)
        {
            RxdTagData td = null;
            MsgReadTag msg = new MsgReadTag(param);
            if (send(msg))
            {
                td = new RxdTagData();
                switch (param.memoryBank)
                {
                    case EPCMemory:
                        td.setEPC(msg.getReceivedMessage().getData());

                        break;
                    case TIDMemory:
                        td.setTID(msg.getReceivedMessage().getData()); ;
                        break;
                    case UserMemory:
                        td.setUserData(msg.getReceivedMessage().getData()); ;
                        break;
                    default:
                        break;
                }
            }
            return td;
        }

        @Override
        public boolean firmwareUpgrade(Gate_CtrbUpdataAppPackage pkg) {
            return false;
        }

        @Override
        public boolean basebandUpgrade(Gate_CtrbUpdataAppPackage pkg) {
            return false;
        }

        /**
         * Reads the frequency band, then the channel list, and converts each channel to an index
         * for that band. It returns null if either query fails. isAutoSet is always false here.
         */
        @Override
        public final FrequencyParameter getFrequency()
        {
            FrequencyParameter param = null;

            MsgFreqAreaQuery msg1 = new MsgFreqAreaQuery();
            if (send(msg1))
            {
                MsgFreqQuery msg = new MsgFreqQuery();
                if (send(msg))
                {
                    param = new FrequencyParameter();
                    param.isAutoSet = false;
                    param.frequencyBand = msg1.getReceivedMessage().getFreqArea();
                    int[] lst = msg.getReceivedMessage().getFreqList();
                    // With an empty or null channel list, frequencyList is left as the new
                    // FrequencyParameter holds it.
                    if (lst != null && lst.length > 0)
                    {
                        param.frequencyList = new byte[lst.length];
                        //接收频率点转存为Index
                        for (int i = 0; i < lst.length; i++)
                        {
                            param.frequencyList[i] = getFreqIndex(lst[i], param.frequencyBand);
                        }
                    }
                }
            }

            return param;

        }


        /**
         * Inverse of the mapping in setFrequency: subtract the band's base value and divide by its
         * step, with integer truncation. For CN1, 921625 gives (921625 - 920625) / 250 = 4.
         * Unknown bands give 0, and the byte cast keeps only indexes 0 to 127 unchanged.
         */
        private byte getFreqIndex(int f, FrequencyArea fa)
        {
            byte index=0;
            switch (fa)
            {
                //中国一代
                case CN1:
                    index = (byte)((f - 920625) / 250);
                    break;
                //中国二代
                case CN2:
                    index = (byte)((f - 840625) / 250);
                    break;
                //ETSI
                case ETSI:
                    index = (byte)((f - 866300) / 600);
                    break;
                //FCC
                case FCC:
                    index = (byte)((f - 902750) / 500);
                    break;
                //韩国
                case KR:
                    index = (byte)((f - 917100) / 200);
                    break;
                //日本
                case JP:
                    index = (byte)((f - 952200) / 200);
                    break;
                default:
                    break;
            }
            return index;
        }

        /**
         * Sets the band first, because the indexes are interpreted per band, then converts the
         * indexes to channel values and sends them. It returns false if the band message fails,
         * and otherwise reports only the second send.
         */
        @Override
        public final boolean setFrequency(FrequencyParameter freqParam)
        {
            //先设置频段
            MsgFreqAreaConfig msg1 = new MsgFreqAreaConfig(freqParam.frequencyBand, true);
            if (send(msg1))
            {
                //再设置频率点数组
                int[] freqs = new int[freqParam.frequencyList.length];
                //Index转存为频率点
                for (int i = 0; i < freqParam.frequencyList.length; i++)
                {
                    // Each entry is base plus index times step for the band: FCC index 3 gives
                    // 902750 + 3 * 500 = 904250. A band without a case leaves the entry at 0.
                    switch (freqParam.frequencyBand)
                    {
                        case CN1:
                            // frequencyList entries are signed bytes, so an index above 127 wraps
                            // negative and lands below the band's base value.
                            freqs[i] = 920625 + freqParam.frequencyList[i] * 250;
                            break;
                        case CN2:
                            freqs[i] = 840625 + freqParam.frequencyList[i] * 250;
                            break;
                        case ETSI:
                            freqs[i] = 866300 + freqParam.frequencyList[i] * 600;
                            break;
                        case FCC:
                            freqs[i] = 902750 + freqParam.frequencyList[i] * 500;
                            break;
                        case KR:
                            freqs[i] = 917100 + freqParam.frequencyList[i] * 200;
                            break;
                        case JP:
                            freqs[i] = 952200 + freqParam.frequencyList[i] * 200;
                            break;
                        default:
                            break;
                    }

                }
                //发送
                MsgFreqConfig msg = new MsgFreqConfig(freqs);
                boolean isSuc = true;
                if (!send(msg))
                {
                    isSuc = false;
                }

                return isSuc;

            }

            return false;
        }

       /**
        * These methods and those below them, except close, setConnectListener and
        * setInventoryParam, return fixed values without contacting the reader.
        */
       public final boolean FirmwareUpgrade(Gate_CtrbUpdataAppPackage pkg) {return  false;}
       public final boolean BasebandUpgrade(Gate_CtrbUpdataAppPackage pkg){return  false;}

       public final RS485Parameter GetRS485Parameter(){return  null;}
       public final boolean SetRS485Parameter(RS485Parameter param){return  false;}

       public final boolean SetWGParameter(Gate_WGParameter param){
          
           return false;
       }
       public final Gate_WGParameter GetWGParameter(){return  null;}

       public final boolean SetTagReportParamter(short repeatTime,byte rssi){return  false;}
       public final TagReportParameter GetTagReportParamter(){return  null;}

        @Override
       public final boolean SwitchModuleGroup(byte group){return false;}

       public final int GetModuleGroup(){return -1;}

        @Override
       public final boolean FastTidConfig(boolean isopen){return false;}

        @Override
        public final boolean FastTidQuery(){return false;}

        @Override
        public boolean AntDetectorSet(byte sensitive) { return false; }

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
            return "";
        }

        @Override
        public byte IrPortReturnLossGet(int port) {
            return 0;
        }
        @Override
        public byte[] Read6BTag(Scan6BTagParameter parameter){
            return  new byte[0];
        }

        @Override
        public boolean Write6BTag(Scan6BTagParameter parameter){
            return  false;
        }

        @Override
        public byte[] Lock6BTag(Scan6BTagParameter parameter) {
            return new byte[0];
        }

        @Override
        public byte[] QueryLock6BTag(Scan6BTagParameter parameter) {
            return new byte[0];
        }

        @Override
        public boolean SetRFCarrier(int ant, byte freq) {
            return false;
        }

        @Override
        public SWRParameter GetSWRParameter() {
            return null;
        }

        @Override
        public boolean BuzzerControl(boolean ring, boolean loop) {
            return false;
        }

        /**
         * Replaces the same field as setinventoryParam; nothing is sent to the reader.
         */
        @Override
        public void setInventoryParam(InventoryParam param) {
            inventoryparam=param;
        }

        @Override
        public boolean startScanBarcode() {
            return false;
        }

        @Override
        public boolean stopScanBarcode() {
            return false;
        }

        /**
         * Ends the connection through disconnect, which catches runtime failures itself.
         */
        @Override
        public void close() throws IOException {
            disconnect();
    }

        /**
         * Passes the listener to BaseReader unchanged.
         */
        @Override
    public void setConnectListener(IConnectListener listener) {
        super.setConnectListener(listener);
    }

}
