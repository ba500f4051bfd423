/*
 * Drives an LRP reader by turning each API call into a command message sent through
 * BaseReader.send, and most configuration calls judge success by a reply result code of 0x10. Scan
 * and inventory calls start a worker thread that expands a 16-bit antenna mask, switches the
 * module group for ports 9 to 16, selects the work antenna and sends an inventory or read command
 * that expects no direct reply. Tag records arrive later through MessageNotify, which hands them
 * to the dispatcher. The dispatcher numbers antennas from the current group, passes RxdTagData to
 * OnTagDataReceived and sets inventoryEnd, which the worker polls before moving on. The fields
 * group, inventoryEnd and isStop are shared between callers, the worker thread and the dispatcher.
 * Only the three-argument constructor installs the decoder and notification handler that this path
 * needs.
 */
package com.milerio.API.protocol.lrp;

import com.milerio.API.BaudRate;
import com.milerio.API.IPort;
import com.milerio.API.IReader;
import com.milerio.API.ProtocolVersion;
import com.milerio.API.TagDataReceivedHandle;
import com.milerio.API.core.AutoResetEvent;
import com.milerio.API.core.BaseReader;
import com.milerio.API.core.IMessage;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.core.MessageNotificationReceivedHandle;
import com.milerio.API.entityclass.EpcBasebandParam;
import com.milerio.API.entityclass.FrequencyArea;
import com.milerio.API.entityclass.FrequencyParameter;
import com.milerio.API.entityclass.GateInventoryModeParameter;
import com.milerio.API.entityclass.Gate_CtrbUpdataAppPackage;
import com.milerio.API.entityclass.Gate_GpiTriggerParameter;
import com.milerio.API.entityclass.Gate_WGParameter;
import com.milerio.API.entityclass.InventoryMode;
import com.milerio.API.entityclass.InventoryParam;
import com.milerio.API.entityclass.IpParameter;
import com.milerio.API.entityclass.KillTagParameter;
import com.milerio.API.entityclass.LockTagParameter;
import com.milerio.API.entityclass.MemoryBank;
import com.milerio.API.entityclass.RS485Parameter;
import com.milerio.API.entityclass.ReadTagParameter;
import com.milerio.API.entityclass.RfidCapabilityQueryResponse;
import com.milerio.API.entityclass.RxdTagData;
import com.milerio.API.entityclass.SWRParameter;
import com.milerio.API.entityclass.Scan6BTagParameter;
import com.milerio.API.entityclass.ScanTagParameter;
import com.milerio.API.entityclass.TagReportParameter;
import com.milerio.API.entityclass.WriteTagParameter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps no connection state of its own: the port, reader name and protocol version live in
 * BaseReader, and the accessors below read or write those inherited fields.
 */
public class Reader extends BaseReader implements IReader {

    /**
     * Public callback for decoded tag records and end-of-round markers; when it is null, records
     * are still decoded and inventoryEnd is still set, but nothing is delivered.
     */
    public TagDataReceivedHandle OnTagDataReceived;

    /**
     * Sets none of the decoder, notification handler or protocol version, so a reader built this
     * way does not route tag notifications into the dispatcher below.
     */
    public Reader() {
    }

    /**
     * Installs Decode as the frame processor and MessageNotify as the notification handler;
     * without both, scans send commands but their tag records never reach OnTagDataReceived or end
     * the worker's wait.
     */
    public Reader(String _readerName, String portType, String _conStr) {
        super(_readerName, portType, _conStr);
        iprocess = new Decode();
        OnMessageNotificationReceived = new MessageNotify();
        protocolVer = ProtocolVersion.LRP;
    }

    /**
     * Like the no-argument constructor, leaves the decoder, notification handler and protocol
     * version unset.
     */
    public Reader(String _readerName)
    {
        super(_readerName);
    }

    @Override
    public void close() throws IOException {
        // Routing close through disconnect lets the reader be used in try-with-resources, and
        // disconnect already swallows runtime failures.
        disconnect();
    }

    /**
     * Inner class, so it can call the private dispatcher of its enclosing Reader; it passes the
     * notifying reader through unchanged.
     */
    public class MessageNotify implements MessageNotificationReceivedHandle
    {
        @Override
        public void messageNotificationReceivedHandle(BaseReader reader, IMessageNotification msg)
        {
            reader_OnMessageNotificationReceived(reader, msg);
        }
    }
    // 传感器连接方法
    @Override
    public final boolean connect(boolean isServer) {
        try {
            // Any RuntimeException from the base connect is dropped, so callers learn the outcome
            // only from the connected flag returned below.
            super.connect(isServer, 1);
        } catch (RuntimeException ex) {
        }
        return super.getIsConnected();
    }
    // 传感器关闭方法
    @Override
    public final void disconnect() {
        try {
            // Failures are swallowed so close never throws a RuntimeException out of the base
            // disconnect.
            super.disconnect();
        } catch (RuntimeException ex) {
        }
    }

    /// 主动接收数据
    private void reader_OnMessageNotificationReceived(BaseReader reader, IMessageNotification msg)
    {
        // Each branch handles one kind of unsolicited reply produced while a worker thread is
        // scanning; messages of any other type are ignored here.
        if (msg instanceof com.milerio.API.protocol.lrp.CustomizedSessionTargetInventory)
        {
            RxdTagData tagData = new RxdTagData();
            CustomizedSessionTargetInventory m = (CustomizedSessionTargetInventory) msg;
            // A non-negative total count marks the end record of an inventory round; tag records
            // carry a negative count. The end record releases the waiting worker and is not passed
            // to the callback.
            if (m.getReceivedMessage().getTotalRead() >= 0) {
                inventoryEnd = true;
            } else {
                // Any set group other than 0 is treated as group 1 here, and -1 (no switch yet)
                // counts as group 0.
                int m_group = 0;
                if (group != -1) {
                    if (group == 0) {
                        m_group = 0;
                    } else {
                        m_group = 1;
                    }
                }
                // Reported antennas are 0-based within one 8-port module; adding 1 and 8 per group
                // gives a 1-based port across 16. For example, antenna 2 in group 1 gives 2 + 1 +
                // 8 = 11.
                tagData.setAntenna((byte) (m.getReceivedMessage().getAntenna() + 1 + 8 * m_group));
                // Records whose EPC is shorter than 2 bytes are dropped without reaching the
                // callback.
                if (m.getReceivedMessage().getEPC().length >= 2) {
                    tagData.setEPC(m.getReceivedMessage().getEPC());
                    tagData.setRSSI(m.getReceivedMessage().getRSSI());
                    if (OnTagDataReceived != null) {
                        OnTagDataReceived.tagDataReceivedHandle(reader.readerName, tagData);
                    }
                }
            }
        }
        else if (msg instanceof com.milerio.API.protocol.lrp.FastInventory)
        {
            com.milerio.API.protocol.lrp.FastInventory m = (com.milerio.API.protocol.lrp.FastInventory)msg;
            RxdTagData tagData = new RxdTagData();
            // A positive read time marks the closing record of a fast inventory; it is forwarded
            // with its end flag set, unlike the real-time end record above.
            if (m.getReceivedMessage().getReadTime()>0)
            {
                tagData.setEnd( true);
                inventoryEnd = true;
            }
            else
            {
                int m_group = 0;
                // Here the raw group value is the multiplier, so -1 is mapped to 0 first to keep
                // the antenna number from going below 1.
                if (group == -1)
                    m_group = 0;
                else
                    m_group = group;
                tagData.setAntenna((byte)(m.getReceivedMessage().getAntenna() + 1 + 8*m_group));
                tagData.setEPC(m.getReceivedMessage().getEPC());
                tagData.setRSSI(m.getReceivedMessage().getRSSI());
            }
            // Both tag records and the end record reach the callback, so the handler must check
            // the end flag before using the EPC.
            if (OnTagDataReceived != null)
                OnTagDataReceived.tagDataReceivedHandle(reader.readerName, tagData);
        }
        else if (msg instanceof com.milerio.API.protocol.lrp.ReadTag)
        {
            com.milerio.API.protocol.lrp.ReadTag rt = (com.milerio.API.protocol.lrp.ReadTag)msg;
            // Every read result ends the wait, since a read command yields one record rather than
            // a stream.
            inventoryEnd = true;
            if (OnTagDataReceived != null)
                OnTagDataReceived.tagDataReceivedHandle(reader.readerName, rt.getReceivedMessage().getTagData());
        }
        else if (msg instanceof com.milerio.API.protocol.lrp.Msg6BTagInventory)
        {
            RxdTagData tagData = new RxdTagData();
            com.milerio.API.protocol.lrp.Msg6BTagInventory m = (com.milerio.API.protocol.lrp.Msg6BTagInventory)msg;
            // As with the EPC inventory, a non-negative found count is the round's end record and
            // only releases the worker.
            if (m.getReceivedMessage().TagFound() >= 0)
            {
                inventoryEnd = true;
            }
            else
            {
                int m_group = 0;
                if (group == -1)
                    m_group = 0;
                else
                    m_group = group;
                tagData.setAntenna((byte)(m.getReceivedMessage().getAntenna() + 1 + 8*m_group));
                // The 6B TID is delivered in the EPC field, and TIDs shorter than 2 bytes are
                // dropped.
                if (m.getReceivedMessage().getTID().length >= 2)
                {
                    tagData.setEPC(m.getReceivedMessage().getTID());
                    if (OnTagDataReceived != null)
                        OnTagDataReceived.tagDataReceivedHandle(reader.readerName, tagData);
                }
            }
        }
    }

    /**
     * Per-read state created by send for each blocking ReadTag; only ev and msg are filled in
     * here.
     */
    public static class messageInfo
    {
        public AutoResetEvent ev = null;
        public ReadTag msg = null;
        public int tagCount = 0;
        public volatile int readCount = 0;
    }

    /**
     * lockEvent keeps blocking ReadTag calls one at a time, and lockinfo guards replacing info.
     */
    private Object lockEvent = new Object();
    private Object lockinfo = new Object();
    private messageInfo info;

    /// 发送指令
    @Override
    public boolean send(IMessage msg)
    {
        if (msg == null)
            return false;
        boolean isSuc = false;
        // Only ReadTag gets the extra wait; all other messages go straight to the base send.
        if (msg instanceof ReadTag)
        {
            com.milerio.API.protocol.lrp.ReadTag rt = (com.milerio.API.protocol.lrp.ReadTag)msg;
            isSuc = super.send(msg);
            // Non-returning reads, such as those sent by the scan workers, skip the wait and
            // return at once.
            if (isSuc && msg.getIsReturn())
            {
                synchronized (lockEvent)
                {
                    synchronized (lockinfo)
                    {
                        // A fresh info and event are made for every blocking ReadTag, so state
                        // from a previous read is not reused. The event starts set when the
                        // reply came with the send.
                        this.info = new messageInfo();
                        this.info.msg = rt;
                        this.info.ev = new AutoResetEvent(rt.getReceivedData() != null);
                    }
                    // The wait holds lockEvent but not lockinfo, so a second blocking read queues
                    // behind this one while info stays replaceable. The wait is bounded by the
                    // message's own timeout.
                    this.info.ev.waitone(msg.getTimeout());
                }
            }
            return isSuc;
        }
        return super.send(msg);
    }

    /**
     * Module group last switched to, or -1 before any switch. Only a successful SwitchModuleGroup
     * changes it to 0 or 1, and the dispatcher reads it to number antennas.
     */
    private byte group = -1;
    /**
     * Session, target, repeat count and inventory mode that the inventory workers read again on
     * every antenna step, so changes take effect on the next step.
     */
    private InventoryParam inventoryparam = new InventoryParam();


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
        protocolVer = value;
    }

    @Override
    public String getReaderName() {
        return this.readerName;
    }

    @Override
    public void setReaderName(String value) {
        readerName = value;
    }

    public final InventoryParam getinventoryParam() {
        return inventoryparam;
    }

    public final void setinventoryParam(InventoryParam value) {
        inventoryparam = value;
    }

    @Override
    public final byte getGroup() {
        // Reports the group this object last switched to, not a value queried from the reader;
        // GetModuleGroup asks the reader.
        return group;
    }

    public final void setGroup(byte value) {
    }

    @Override
    public final BaudRate getComParameter() {
        // Returns a fixed rate without querying the reader.
        return BaudRate.R115200;
    }

    @Override
    public final HashMap<Byte, Byte> getPowerList(int portSum) {
        // stop only sets isStop, so a running scan worker may still be sending while the power
        // queries below go out; the 50 ms pause gives it some time.
        boolean isSuc = stop();

        System.out.println("切换到空闲状态：" + isSuc);

        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        HashMap<Byte, Byte> result = new HashMap<Byte, Byte>();
        // Only 4, 8 and 16 ports are queried; any other count returns an empty map.
        if (portSum == 4 || portSum == 8 || portSum == 16) {
            isSuc = SwitchModuleGroup((byte) 0);

            System.out.println("切换查询模块0：" + isSuc);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            PowerQuery msg = new PowerQuery();
            if (send(msg)) {
                PowerQuery.ReceivedInfo receivedMessage = msg.getReceivedMessage();
                if (receivedMessage != null) {
                    byte[] power = receivedMessage.getPower();
                    // Keys are 1-based ports, so with portSum 4 the map holds keys 1 to 4 from
                    // power[0] to power[3]. The reply must hold at least min(portSum, 8) values.
                    for (int i = 0; i < 8; i++) {
                        if (i < portSum) {
                            result.put((byte) (i + 1), power[i]);
                        }
                    }
                }
            }
            // For 16 ports the second module is queried after switching to group 1, and its values
            // fill keys 9 to 16.
            if (portSum == 16) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                isSuc = SwitchModuleGroup((byte) 1);
                System.out.println("切换查询模块1：" + isSuc);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The same PowerQuery object is sent again; its received message is read only
                // after this send succeeds.
                if (send(msg)) {
                    PowerQuery.ReceivedInfo receivedMessage = msg.getReceivedMessage();
                    if (receivedMessage != null) {
                        byte[] power = receivedMessage.getPower();
                        for (int i = 8; i < 16; i++) {
                            result.put((byte) (i + 1), power[i - 8]);
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public boolean epcMatch(byte[] epc) {
        boolean isSuc = false;
        // The leading 0 is passed through as given, and success needs both a reply and the 0x10
        // result code used by the other configuration calls.
        EpcMatchConfig msg = new EpcMatchConfig((byte) 0, epc);
        if (send(msg)) {
            if (msg.getReceivedMessage() != null) {
                if (msg.getReceivedMessage().getConfigResult() == 0x10) {
                    isSuc = true;
                }
            }
        }
        return isSuc;
    }

    @Override
    public final boolean killTag(KillTagParameter param) {
        boolean isSuc = false;
        KillTag msg = new KillTag(param);
        if (send(msg)) {
            if (msg.getReceivedMessage() != null) {
                // As with the other tag operations, success requires a reply whose result equals
                // 0x10; a failed send or a null reply both give false.
                if (msg.getReceivedMessage().getKillResult() == 0x10) {
                    isSuc = true;
                }
            }
        }
        return isSuc;
    }

    @Override
    public final boolean lockTag(LockTagParameter param) {
        boolean isSuc = false;
        LockTag msg = new LockTag(param);
        if (send(msg)) {
            if (msg.getReceivedMessage() != null) {
                if (msg.getReceivedMessage().getLockResult() == 0x10) {
                    isSuc = true;
                }
            }
        }
        return isSuc;
    }

    /**
     * Set by the scan starters and by stop(), and read by the worker loops once per antenna step;
     * volatile so the worker sees stop() without locking.
     */
    private volatile boolean isStop = false;

    @Override
    public boolean scanEPC(int antenna, boolean isLoop) {
        // Returns as soon as the worker thread starts. True does not mean any tag was read. isLoop
        // false makes the worker stop after one round over the antennas.
        boolean isSuc = false;
        // With isLoop false, isStop is already true when the worker starts, so it leaves at its
        // first check.
        isStop = !isLoop;
        try {
            // Each call starts a new thread, and nothing stops an earlier worker, so two
            // overlapping scans share group, isStop and inventoryEnd.
            new Thread() {
                @Override
                public void run() {
                    scanEpc(antenna);
                }
            }.start();
            isSuc = true;
        } catch (Exception ex) {
            isSuc = false;
        }
        return isSuc;
    }

    /**
     * Walks the selected antennas in mask order, running one real-time inventory per antenna and
     * waiting for its end record before the next.
     */
    private void scanEpc(int antenna) {
        try {
            boolean is16port = false;
            ArrayList<Byte> ants = new ArrayList<Byte>();
            // Bits 0 to 7 select ports 1 to 8 on module group 0 and bits 8 to 15 select ports 9 to
            // 16 on group 1. For example, mask 0x0105 yields indices 0, 2 and 8.
            if ((antenna & 0x01) > 0)
                ants.add((byte) 0);
            if ((antenna & 0x02) > 0)
                ants.add((byte) 1);
            if ((antenna & 0x04) > 0)
                ants.add((byte) 2);
            if ((antenna & 0x08) > 0)
                ants.add((byte) 3);
            if ((antenna & 0x10) > 0)
                ants.add((byte) 4);
            if ((antenna & 0x20) > 0)
                ants.add((byte) 5);
            if ((antenna & 0x40) > 0)
                ants.add((byte) 6);
            if ((antenna & 0x80) > 0)
                ants.add((byte) 7);
            if ((antenna & 0x100) > 0) {
                is16port = true;
                ants.add((byte) 8);
            }
            if ((antenna & 0x200) > 0) {
                is16port = true;
                ants.add((byte) 9);
            }
            if ((antenna & 0x400) > 0) {
                is16port = true;
                ants.add((byte) 10);
            }
            if ((antenna & 0x800) > 0) {
                is16port = true;
                ants.add((byte) 11);
            }
            if ((antenna & 0x1000) > 0) {
                is16port = true;
                ants.add((byte) 12);
            }
            if ((antenna & 0x2000) > 0) {
                is16port = true;
                ants.add((byte) 13);
            }
            if ((antenna & 0x4000) > 0) {
                is16port = true;
                ants.add((byte) 14);
            }
            if ((antenna & 0x8000) > 0) {
                is16port = true;
                ants.add((byte) 15);
            }

            int index = 0;
            // With an empty mask, get(0) throws IndexOutOfBoundsException, which the outer catch
            // absorbs, so the thread ends without sending anything.
            byte ant = ants.get(index);
            // Resetting to -1 forces a group switch before the first antenna, whatever group was
            // used last.
            group = -1;
            while (true) {
                // A group switch is sent only when the next antenna lies on the other module,
                // followed by a 50 ms pause before the antenna is selected.
                if (ant >= 8) {
                    if (group != 1) {
                        SwitchModuleGroup((byte) 1);
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (group != 0) {
                        SwitchModuleGroup((byte) 0);
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // WorkAntennaConfig takes the index within the current module, so index 9 becomes
                // 1 on group 1.
                ant = (byte) (ant >= 8 ? ant - 8 : ant);
                WorkAntennaConfig wcMsg = new WorkAntennaConfig(ant);
                if (send(wcMsg)) {
                    // Clearing the flag before sending ensures that a fast end record cannot
                    // arrive before the reset and be lost, and that a stale end from the previous
                    // round is not taken as this one.
                    inventoryEnd = false;
                    byte session = (byte) getinventoryParam().sessionMode.getValue();
                    byte target = (byte) getinventoryParam().targetSide.getValue();
                    byte repeat = getinventoryParam().repeatTimes;
                    CustomizedSessionTargetInventory msg = new CustomizedSessionTargetInventory(session, target, repeat);
                    // The inventory is sent without waiting for a reply; results come through the
                    // dispatcher, and awaitInventoryEnd blocks until its end record sets the flag.
                    msg.setIsReturn(false);
                    send(msg);
                    awaitInventoryEnd();
                }
                // The index wraps with modulo, so a looping scan cycles through the antennas
                // indefinitely; with indices {0, 2, 8}, it goes 0, 2, 8, 0 and so on.
                index++;
                index %= ants.size();
                ant = ants.get(index);
                // isStop is checked after each antenna step, so a stop takes effect only once the
                // current inventory has ended.
                if (isStop)
                    break;
            }
        } catch (RuntimeException ex) {
        }
    }

    /**
     * Starts a TID read worker with the same start and stop rules as scanEPC.
     */
    @Override
    public boolean scanTID(int antenna, boolean isLoop, byte maxLenght) {
        boolean isSuc = false;
        isStop = !isLoop;
        try {
            new Thread() {
                @Override
                public void run() {
                    scanTid(antenna);
                }
            }.start();
            isSuc = true;
        } catch (RuntimeException ex) {
            isSuc = false;
        }
        return isSuc;
    }

    /**
     * Same antenna walk as scanEpc, but each step sends a TID read and pauses a fixed 100 ms
     * instead of waiting for inventoryEnd.
     */
    private void scanTid(int antenna) {
        boolean is16port = false;
        ArrayList<Byte> ants = new ArrayList<Byte>();
        if ((antenna & 0x01) > 0)
            ants.add((byte) 0);
        if ((antenna & 0x02) > 0)
            ants.add((byte) 1);
        if ((antenna & 0x04) > 0)
            ants.add((byte) 2);
        if ((antenna & 0x08) > 0)
            ants.add((byte) 3);
        if ((antenna & 0x10) > 0)
            ants.add((byte) 4);
        if ((antenna & 0x20) > 0)
            ants.add((byte) 5);
        if ((antenna & 0x40) > 0)
            ants.add((byte) 6);
        if ((antenna & 0x80) > 0)
            ants.add((byte) 7);
        if ((antenna & 0x100) > 0) {
            is16port = true;
            ants.add((byte) 8);
        }
        if ((antenna & 0x200) > 0) {
            is16port = true;
            ants.add((byte) 9);
        }
        if ((antenna & 0x400) > 0) {
            is16port = true;
            ants.add((byte) 10);
        }
        if ((antenna & 0x800) > 0) {
            is16port = true;
            ants.add((byte) 11);
        }
        if ((antenna & 0x1000) > 0) {
            is16port = true;
            ants.add((byte) 12);
        }
        if ((antenna & 0x2000) > 0) {
            is16port = true;
            ants.add((byte) 13);
        }
        if ((antenna & 0x4000) > 0) {
            is16port = true;
            ants.add((byte) 14);
        }
        if ((antenna & 0x8000) > 0) {
            is16port = true;
            ants.add((byte) 15);
        }

        int index = 0;
        // There is no try block here, so an empty mask lets IndexOutOfBoundsException escape and
        // end the worker thread.
        byte ant = ants.get(index);
        group = -1;
        while (true) {
            if (ant >= 8) {
                if (group != 1) {
                    SwitchModuleGroup((byte) 1);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (group != 0) {
                    SwitchModuleGroup((byte) 0);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            ant = (byte) (ant >= 8 ? ant - 8 : ant);
            WorkAntennaConfig wcMsg = new WorkAntennaConfig(ant);
            if (send(wcMsg)) {
                // Reads 6 words from the start of TID memory. rp.antenna takes the whole mask cast
                // to a byte, so only its low 8 bits are kept.
                ReadTagParameter rp = new ReadTagParameter();
                rp.memoryBank = MemoryBank.TIDMemory;
                rp.memoryBankPtr = 0;
                rp.memoryBankLen = 6;
                rp.antenna = (byte) antenna;
                com.milerio.API.protocol.lrp.ReadTag msg = new com.milerio.API.protocol.lrp.ReadTag(rp);
                // Sent as non-returning, so the ReadTag branch in send skips its wait and the
                // results come back through the dispatcher's ReadTag branch.
                msg.setIsReturn(false);
                send(msg);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            index++;
            index %= ants.size();
            ant = ants.get(index);
            if (isStop)
                break;
        }
    }

    /**
     * Word length for user-memory reads, stored by scanUserData before its worker starts and read
     * on every scanUser step.
     */
    private int dataMaxLength;
    /**
     * Cleared by a worker before each inventory and set by the dispatcher on an end record;
     * volatile so the polling loop sees the dispatcher's write.
     */
    private volatile boolean inventoryEnd;

    /**
     * Waits, polling every 10 ms, until the dispatcher sets inventoryEnd on the round's end record.
     * There is no timeout and isStop is not checked while waiting.
     */
    private void awaitInventoryEnd() {
        while (inventoryEnd == false) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean scanUserData(int antenna, boolean isLoop, byte maxLenght) {
        boolean isSuc = false;
        isStop = !isLoop;
        // Stored in a field instead of passed to the thread, so a later scanUserData call changes
        // the length used by a worker that is still running.
        dataMaxLength = maxLenght;
        try {
            new Thread() {
                @Override
                public void run() {
                    scanUser(antenna);
                }
            }.start();
            isSuc = true;
        } catch (RuntimeException ex) {
            isSuc = false;
        }
        return isSuc;
    }

    /**
     * Same walk as scanTid, reading user memory from word 0 for dataMaxLength words at each
     * antenna.
     */
    private void scanUser(int antenna) {
        boolean is16port = false;
        ArrayList<Byte> ants = new ArrayList<Byte>();
        if ((antenna & 0x01) > 0)
            ants.add((byte) 0);
        if ((antenna & 0x02) > 0)
            ants.add((byte) 1);
        if ((antenna & 0x04) > 0)
            ants.add((byte) 2);
        if ((antenna & 0x08) > 0)
            ants.add((byte) 3);
        if ((antenna & 0x10) > 0)
            ants.add((byte) 4);
        if ((antenna & 0x20) > 0)
            ants.add((byte) 5);
        if ((antenna & 0x40) > 0)
            ants.add((byte) 6);
        if ((antenna & 0x80) > 0)
            ants.add((byte) 7);
        if ((antenna & 0x100) > 0) {
            is16port = true;
            ants.add((byte) 8);
        }
        if ((antenna & 0x200) > 0) {
            is16port = true;
            ants.add((byte) 9);
        }
        if ((antenna & 0x400) > 0) {
            is16port = true;
            ants.add((byte) 10);
        }
        if ((antenna & 0x800) > 0) {
            is16port = true;
            ants.add((byte) 11);
        }
        if ((antenna & 0x1000) > 0) {
            is16port = true;
            ants.add((byte) 12);
        }
        if ((antenna & 0x2000) > 0) {
            is16port = true;
            ants.add((byte) 13);
        }
        if ((antenna & 0x4000) > 0) {
            is16port = true;
            ants.add((byte) 14);
        }
        if ((antenna & 0x8000) > 0) {
            is16port = true;
            ants.add((byte) 15);
        }

        int index = 0;
        byte ant = ants.get(index);
        group = -1;
        while (true) {
            if (ant >= 8) {
                if (group != 1) {
                    SwitchModuleGroup((byte) 1);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (group != 0) {
                    SwitchModuleGroup((byte) 0);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            ant = (byte) (ant >= 8 ? ant - 8 : ant);
            WorkAntennaConfig wcMsg = new WorkAntennaConfig(ant);
            if (send(wcMsg)) {
                ReadTagParameter rp = new ReadTagParameter();
                rp.memoryBank = MemoryBank.UserMemory;
                rp.memoryBankPtr = 0;
                // A negative maxLenght is passed through unchanged as a byte.
                rp.memoryBankLen = (byte) dataMaxLength;
                rp.antenna = (byte) antenna;
                com.milerio.API.protocol.lrp.ReadTag msg = new com.milerio.API.protocol.lrp.ReadTag(rp);
                msg.setIsReturn(false);
                send(msg);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            index++;
            index %= ants.size();
            ant = ants.get(index);
            if (isStop)
                break;
        }
    }

    @Override
    public final boolean setComParameter(BaudRate baudRate) {
        boolean isSuc = false;
        // Success again means a reply carrying the 0x10 result code; whether the port itself is
        // reopened at the new rate is left to the caller.
        ComBaudrateConfig msg = new ComBaudrateConfig(baudRate);
        if (send(msg)) {
            if (msg.getReceivedMessage() != null) {
                if (msg.getReceivedMessage().getConfigResult() == 0x10) {
                    isSuc = true;
                }
            }
        }
        return isSuc;
    }

    @Override
    public final boolean setEpcBasebandParameter(HashMap<EpcBasebandParam, Byte> paramList) {
        // Returns false without sending anything.
        return false;
    }

    @Override
    public final boolean setIpParameter(IpParameter ipParam) {
        boolean isSuc = false;
        // Sends the whole IpParameter in one message and succeeds only on the 0x10 result code.
        IPConfig msg = new IPConfig(ipParam);
        if (send(msg)) {
            if (msg.getReceivedMessage() != null) {
                if (msg.getReceivedMessage().getConfigResult() == 0x10) {
                    isSuc = true;
                }
            }
        }
        return isSuc;
    }

    @Override
    public final boolean setPowerList(HashMap<Byte, Byte> powerList) {

        boolean isSuc1 = false;
        boolean isSuc2 = false;
        // Only maps of exactly 4, 8 or 16 entries are accepted; any other size fails before
        // anything is sent.
        if (powerList.size() != 4 && powerList.size() != 8 && powerList.size() != 16)
            return false;

        // The first module is always selected first, because the first PowerConfig carries ports 1
        // to 8.
        SwitchModuleGroup((byte) 0);
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        byte[] ps = null;
        // A 16-entry map is split into two 8-byte frames; smaller maps send one frame of their own
        // size.
        if (powerList.size() == 16)
            ps = new byte[8];
        else
            ps = new byte[powerList.size()];

        // Keys are 1-based ports, so key 3 lands in ps[2]. With 4 or 8 entries, each key from 1 to
        // 8 must fall inside the array, and any slot without a key is sent as 0.
        for (byte key : powerList.keySet()) {
            if (key <= 8) {
                byte power = powerList.get(key);
                ps[key - 1] = power;
            }
        }

        PowerConfig msg = new PowerConfig(ps);
        if (send(msg))
            if (msg.getReceivedMessage() != null)
                if (msg.getReceivedMessage().getConfigResult() == 0x10)
                    isSuc1 = true;

        if (powerList.size() == 16) {
            SwitchModuleGroup((byte) 1);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ps = new byte[8];
            for (int i = 8; i < 16; i++) {
                // Every key from 9 to 16 must be present, because each looked-up value is unboxed
                // into a byte.
                byte p = powerList.get((byte) (i + 1));
                ps[i - 8] = p;
            }
            PowerConfig msg2 = new PowerConfig(ps);
            if (send(msg2))
                if (msg2.getReceivedMessage() != null)
                    if (msg2.getReceivedMessage().getConfigResult() == 0x10)
                        isSuc2 = true;
        } else {
            // Without a second module there is no second frame, so overall success rests on the
            // first frame alone.
            isSuc2 = true;
        }
        return isSuc1 && isSuc2;
    }

    @Override
    public final boolean stop() {
        // Only raises the flag the workers check between antenna steps; no command is sent, so it
        // always reports success.
        this.isStop = true;
        return true;
    }

    /**
     * Runs the inventory chosen by the shared InventoryParam: real-time mode walks antennas like
     * scanEpc, while fast mode sends one fast inventory per module and returns.
     */
    private void tagInventory(Object parameter) {
        ScanTagParameter sp = (ScanTagParameter) parameter;
        boolean is16port = false;
        ArrayList<Byte> ants = new ArrayList<Byte>();
        if ((sp.antenna & 0x01) > 0)
            ants.add((byte) 0);
        if ((sp.antenna & 0x02) > 0)
            ants.add((byte) 1);
        if ((sp.antenna & 0x04) > 0)
            ants.add((byte) 2);
        if ((sp.antenna & 0x08) > 0)
            ants.add((byte) 3);
        if ((sp.antenna & 0x10) > 0)
            ants.add((byte) 4);
        if ((sp.antenna & 0x20) > 0)
            ants.add((byte) 5);
        if ((sp.antenna & 0x40) > 0)
            ants.add((byte) 6);
        if ((sp.antenna & 0x80) > 0)
            ants.add((byte) 7);
        if ((sp.antenna & 0x100) > 0) {
            is16port = true;
            ants.add((byte) 8);
        }
        if ((sp.antenna & 0x200) > 0) {
            is16port = true;
            ants.add((byte) 9);
        }
        if ((sp.antenna & 0x400) > 0) {
            is16port = true;
            ants.add((byte) 10);
        }
        if ((sp.antenna & 0x800) > 0) {
            is16port = true;
            ants.add((byte) 11);
        }
        if ((sp.antenna & 0x1000) > 0) {
            is16port = true;
            ants.add((byte) 12);
        }
        if ((sp.antenna & 0x2000) > 0) {
            is16port = true;
            ants.add((byte) 13);
        }
        if ((sp.antenna & 0x4000) > 0) {
            is16port = true;
            ants.add((byte) 14);
        }
        if ((sp.antenna & 0x8000) > 0) {
            is16port = true;
            ants.add((byte) 15);
        }
        // Unlike the other workers, an empty mask ends the thread quietly before anything is sent.
        if (ants.size() <= 0)
        {
            return;
        }

        int index = 0;
        byte ant = ants.get(index);
        group = -1;
        while (true)
        {
            // The mode is read again on every pass, so changing inventoryParam while running
            // switches the branch on the next step.
            if (getinventoryParam().inventoryMode == InventoryMode.RealTimeInventoryMode)
            {

                if (ant >= 8)
                {
                    if (group != 1)
                    {
                        SwitchModuleGroup((byte) 1);
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                else
                {
                    if (group != 0)
                    {
                        SwitchModuleGroup((byte) 0);
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }


                ant = (byte) (ant >= 8 ? ant - 8 : ant);
                WorkAntennaConfig wcMsg = new WorkAntennaConfig(ant);
                if (send(wcMsg)) {
                    inventoryEnd = false;
                    byte session = (byte) getinventoryParam().sessionMode.getValue();
                    byte target = (byte) getinventoryParam().targetSide.getValue();
                    byte repeat = getinventoryParam().repeatTimes;
                    CustomizedSessionTargetInventory msg = new CustomizedSessionTargetInventory(session, target, repeat);
                    msg.setIsReturn(false);
                    send(msg);
                    awaitInventoryEnd();
                }

                index++;
                index %= ants.size();
                ant = ants.get(index);
            }
            else if (getinventoryParam().inventoryMode == InventoryMode.FastInventoryMode)
            {
                GateInventoryModeParameter param = new GateInventoryModeParameter();
                param.session = (byte) getinventoryParam().sessionMode.getValue();
                param.target = (byte) getinventoryParam().targetSide.getValue();
                param.repeat = getinventoryParam().repeatTimes;
                // The fast inventory takes the low 8 bits of the mask, covering ports 1 to 8.
                FastInventory msg = new FastInventory((byte) sp.antenna, param);
                msg.setIsReturn(false);
                // With 16 ports, each module that has selected bits gets its own fast inventory;
                // group 0 runs first and is waited on.
                if (is16port)
                {
                    if ((sp.antenna & 0x00ff) > 0)
                    {
                        SwitchModuleGroup((byte) 0);
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Cleared before the send for the same reason as in the real-time path, so
                        // the wait sees only this round's end record.
                        inventoryEnd = false;
                        if (send(msg)) {
                            awaitInventoryEnd();
                        }
                    }
                    if ((sp.antenna & 0xff00) > 0)
                    {
                        SwitchModuleGroup((byte) 1);
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // The high byte is shifted down to give group 1 its own 8-port mask; for
                        // example, 0x0300 becomes 0x03.
                        msg = new FastInventory((byte)(sp.antenna>>8), param);
                        msg.setIsReturn(false);
                        send(msg);
                    }
                }
                else
                {
                    send(msg);
                }
                // Fast mode returns after one pass whatever isLoop or isStop say, and neither the
                // group 1 send nor the 8-port send is waited on.
                return;
            }
            // In any mode other than the two handled above, the loop only checks isStop, so it
            // spins until stop() is called or isLoop was false.
            if (isStop)
                break;
        }
    }

    @Override
    public final boolean tagInventory(ScanTagParameter param) {
        boolean isSuc = false;
        // Same start-and-return rules as scanEPC. The loop runs in real-time mode until stop() is
        // called, or for one round when isLoop is false.
        isStop = !param.isLoop;
        try {
            new Thread() {
                @Override
                public void run() {
                    tagInventory((Object) param);
                }
            }.start();
            isSuc = true;
        } catch (RuntimeException ex) {
            isSuc = false;
        }
        return isSuc;
    }

    /**
     * Like scanEpc, but each step sends a 6B inventory and waits for its end record; an empty mask
     * throws out of the thread as in scanTid.
     */
    private void tagInventory6B(Object parameter) {
        ScanTagParameter sp = (ScanTagParameter) parameter;
        ArrayList<Byte> ants = new ArrayList<Byte>();
        if ((sp.antenna & 0x01) > 0)
            ants.add((byte) 0);
        if ((sp.antenna & 0x02) > 0)
            ants.add((byte) 1);
        if ((sp.antenna & 0x04) > 0)
            ants.add((byte) 2);
        if ((sp.antenna & 0x08) > 0)
            ants.add((byte) 3);
        if ((sp.antenna & 0x10) > 0)
            ants.add((byte) 4);
        if ((sp.antenna & 0x20) > 0)
            ants.add((byte) 5);
        if ((sp.antenna & 0x40) > 0)
            ants.add((byte) 6);
        if ((sp.antenna & 0x80) > 0)
            ants.add((byte) 7);
        if ((sp.antenna & 0x100) > 0)
            ants.add((byte) 8);
        if ((sp.antenna & 0x200) > 0)
            ants.add((byte) 9);
        if ((sp.antenna & 0x400) > 0)
            ants.add((byte) 10);
        if ((sp.antenna & 0x800) > 0)
            ants.add((byte) 11);
        if ((sp.antenna & 0x1000) > 0)
            ants.add((byte) 12);
        if ((sp.antenna & 0x2000) > 0)
            ants.add((byte) 13);
        if ((sp.antenna & 0x4000) > 0)
            ants.add((byte) 14);
        if ((sp.antenna & 0x8000) > 0)
            ants.add((byte) 15);

        int index = 0;
        byte ant = ants.get(index);
        group = -1;
        while (true) {
            if (ant >= 8) {
                if (group != 1) {
                    SwitchModuleGroup((byte) 1);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (group != 0) {
                    SwitchModuleGroup((byte) 0);
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            ant = (byte) (ant >= 8 ? ant - 8 : ant);
            WorkAntennaConfig wcMsg = new WorkAntennaConfig(ant);
            if (send(wcMsg)) {
                inventoryEnd = false;
                // The 6B inventory takes no parameters, so the session and target settings do not
                // apply here.
                Msg6BTagInventory msg = new Msg6BTagInventory();
                msg.setIsReturn(false);
                send(msg);
                awaitInventoryEnd();
            }
            index++;
            index %= ants.size();
            ant = ants.get(index);
            if (isStop)
                break;
        }
    }

    @Override
    public final boolean tagInventory6B(ScanTagParameter param) {
        boolean isSuc = false;
        // Same start and stop rules as the EPC inventory: isLoop false stops the worker at its
        // first check.
        isStop = !param.isLoop;
        try {
            new Thread() {
                @Override
                public void run() {
                    tagInventory6B((Object) param);
                }
            }.start();
            isSuc = true;
        } catch (RuntimeException ex) {
            isSuc = false;
        }
        return isSuc;
    }

    /**
     * Sends the same request as epcMatch(byte[]), and its result is computed the same way.
     */
    public final boolean epcMatch(byte[] epc, String errStr) {
        boolean isSuc = false;
        EpcMatchConfig msg = new EpcMatchConfig((byte) 0, epc);
        if (send(msg)) {
            if (msg.getReceivedMessage() != null) {
                if (msg.getReceivedMessage().getConfigResult() == 0x10) {
                    isSuc = true;
                }
            }
        }
        return isSuc;
    }

    @Override
    public final boolean writeTag(WriteTagParameter param) {
        boolean isSuc = false;
        WriteTagBlock msg = new WriteTagBlock(param);
        // The executing and executed hooks bracket the send, so both fire even when the write
        // fails; they are skipped only if send throws.
        msg.trigerOnExecuting(this);
        if (send(msg)) {
            if (msg.getReceivedMessage() != null) {
                if (msg.getReceivedMessage().getConfigResult() == 0x10) {
                    isSuc = true;
                }
            }
        }
        msg.trigerOnExecuted(this);
        return isSuc;
    }

    @Override
    public HashMap<EpcBasebandParam, Byte> getEpcBasebandParameter() {
        // Returns null without querying the reader.
        return null;
    }

    @Override
    public IpParameter getIpParameter() {
        IpParameter ipParam = null;
        IPQuery msg = new IPQuery();
        if (send(msg)) {
            // The reply is dereferenced without a null check, so a successful send with no decoded
            // reply throws a NullPointerException to the caller.
            ipParam = msg.getReceivedMessage().getIPParam();
        }
        return ipParam;
    }

    @Override
    public RfidCapabilityQueryResponse getRfidCapability() {
        RfidCapabilityQueryResponse retmsg = new RfidCapabilityQueryResponse();
        PowerQuery powerQuery = new PowerQuery();
        if (send(powerQuery)) {
            // Only a power list of length 1 or 8 is recognised, and both report 8 antennas; any
            // other length, or a failed send, returns null.
            int num = powerQuery.getReceivedMessage().getPower().length;
            if (num == 1 || num == 8) {
                retmsg.antennaCount = 8;
                return retmsg;
            }
        }
        return null;
    }

    @Override
    public boolean keepAlive(int msgSerialNumber) {
        // Sends nothing and always reports the link alive.
        return true;
    }

    @Override
    public final boolean resetReader() {
        boolean isSuc = false;
        ResetReader msg = new ResetReader();
        // Success only means the reset command was sent; no reply result is checked.
        if (send(msg)) {
            isSuc = true;
        }
        return isSuc;
    }

    @Override
    public final boolean setReaderAddress(byte address) {
        boolean isSuc = false;
        ReaderAddressConfig msg = new ReaderAddressConfig(address);
        if (send(msg)) {
            if (msg.getReceivedMessage() != null) {
                if (msg.getReceivedMessage().getConfigResult() == 0x10) {
                    isSuc = true;
                }
            }
        }
        return isSuc;
    }

    @Override
    public final HashMap<Byte, Byte> getGpiLevel() {

        // Returns null when the send fails, and an empty map when the reply or its levels are
        // missing. Keys are 0-based, so gpis[0] is stored under key 0.
        HashMap<Byte, Byte> gpi = null;
        GpiQuery msg = new GpiQuery();
        if (send(msg)) {
            gpi = new HashMap<Byte, Byte>();
            GpiQuery.ReceivedInfo receivedMessage = msg.getReceivedMessage();
            if (receivedMessage != null) {
                byte[] gpis = receivedMessage.getGpiLevels();
                if (gpis != null) {
                    for (byte i = 0; i < gpis.length; i++) {
                        gpi.put(i, gpis[i]);
                    }
                }
            }
        }
        return gpi;
    }

    @Override
    public final boolean setGpoLevel(HashMap<Byte, Byte> gpoLevel) {
        // Sends one GpoConfig per entry and keeps going after a failure. The result is true only
        // if every entry got 0x10, so an empty map returns true without sending anything.
        boolean isSuc = true;
        for (byte key : gpoLevel.keySet()) {
            GpoConfig msg = new GpoConfig(key, gpoLevel.get(key));
            boolean ok = false;
            if (send(msg)) {
                if (msg.getReceivedMessage() != null) {
                    if (msg.getReceivedMessage().getConfigResult() == 0x10) {
                        ok = true;
                    }
                }
            }
            isSuc = isSuc && ok;
        }
        return isSuc;
    }

    @Override
    public boolean SetGpiTrigger(Gate_GpiTriggerParameter param) {
        // Returns false without sending.
        return false;

    }

    @Override
    public final RxdTagData readTag(ReadTagParameter param) {
        RxdTagData td = null;
        // Blocks in send until the ReadTag wait ends, because a new ReadTag keeps its default
        // return flag. A failed send or missing reply gives null, and the hooks fire around it as
        // in writeTag.
        ReadTag msg = new ReadTag(param);
        msg.trigerOnExecuting(this);
        if (send(msg) && msg.getReceivedMessage() != null) {
            td = msg.getReceivedMessage().getTagData();
        }
        msg.trigerOnExecuted(this);
        return td;

    }

    @Override
    public final FrequencyParameter getFrequency() {
        FrequencyParameter param = new FrequencyParameter();
        FrequencyQuery msg = new FrequencyQuery();
        if (send(msg)) {
            // Band codes are 1 for FCC, 2 for ETSI, 3 for CN1 and 4 for custom; for any other code
            // the returned object keeps its defaults.
            switch (msg.getReceivedMessage().getFrequencyBand()) {
                case 0x01:
                    param.frequencyBand = FrequencyArea.FCC;
                    // FCC indices are shifted down by 7 into the API's numbering. For example, a
                    // reply range of 10 to 12 yields the list {3, 4, 5}; setFrequency adds the 7
                    // back.
                    byte si = (byte) (msg.getReceivedMessage().getStartFreqIndex() - 7);
                    byte ei = (byte) (msg.getReceivedMessage().getEndFreqIndex() - 7);
                    param.frequencyList = new byte[ei - si + 1];
                    int p = 0;
                    for (byte i = si; i <= ei; i++) {
                        param.frequencyList[p++] = i;
                    }
                    break;
                case 0x02:
                    param.frequencyBand = FrequencyArea.ETSI;
                    // ETSI indices pass through with no offset.
                    si = (byte) msg.getReceivedMessage().getStartFreqIndex();
                    ei = (byte) msg.getReceivedMessage().getEndFreqIndex();
                    param.frequencyList = new byte[ei - si + 1];
                    p = 0;
                    for (byte i = si; i <= ei; i++) {
                        param.frequencyList[p++] = i;
                    }
                    break;
                case 0x03:
                    param.frequencyBand = FrequencyArea.CN1;
                    // CN1 indices are shifted by 43, and setFrequency adds the same 43 back.
                    si = (byte) (msg.getReceivedMessage().getStartFreqIndex() - 43);
                    ei = (byte) (msg.getReceivedMessage().getEndFreqIndex() - 43);
                    param.frequencyList = new byte[ei - si + 1];
                    p = 0;
                    for (byte i = si; i <= ei; i++) {
                        param.frequencyList[p++] = i;
                    }
                    break;
                case 0x04:
                    param.frequencyBand = FrequencyArea.CUSTOM;
                    param.startFreq = msg.getReceivedMessage().getStartFreq();
                    // Masking with 0xff reads the spacing as unsigned, so a raw byte of -56
                    // becomes 200.
                    param.freqSpace = msg.getReceivedMessage().getFreqSpace() & 0xff;
                    param.freqNum = (byte) msg.getReceivedMessage().getFreqNum();
                    break;
            }
        }
        return param;
    }

    @Override
    public final boolean setFrequency(FrequencyParameter freqparam) {
        boolean isSuc = false;
        byte fs = 0;
        byte fe = 0;
        // Only the minimum and maximum of the list are sent, so a list like {3, 9} configures the
        // whole range 3 to 9.
        if (freqparam.frequencyList != null)
        {
            // start from the first entry so the minimum is not pinned to 0
            if (freqparam.frequencyList.length > 0) {
                fs = freqparam.frequencyList[0];
                fe = freqparam.frequencyList[0];
            }
            for (int i = 0; i < freqparam.frequencyList.length; i++) {
                if (freqparam.frequencyList[i] < fs)
                    fs = freqparam.frequencyList[i];
                if (freqparam.frequencyList[i] > fe)
                    fe = freqparam.frequencyList[i];
            }
        }

        byte f = 1;
        FrequencyConfig msg ;
        switch (freqparam.frequencyBand)
        {
            // FCC and CN1 add back the offsets that getFrequency removes; for example, FCC {3, 5}
            // is sent as 10 to 12.
            case FCC:
                f = 0x01;
                fs += 7;
                fe += 7;
                break;
            case ETSI:
                f = 0x02;
                break;
            case CN1:
                f = 0x03;
                fs += 43;
                fe += 43;
                break;
            // A custom band sends the start, spacing and count and returns straight away, ignoring
            // any frequency list.
            case CUSTOM:
                msg = new FrequencyConfig(freqparam.startFreq, (byte) freqparam.freqSpace, freqparam.freqNum);
                if (send(msg) && msg.getReceivedMessage() != null)
                    isSuc = msg.getReceivedMessage().getConfigResult() == 0x10;
                return isSuc;
        }
        // f starts at 1, so a band matching none of the cases is sent as code 1 with the list
        // range left unshifted.
        msg = new FrequencyConfig(f, fs, fe);
        if (send(msg))
            if (msg.getReceivedMessage() != null)
                if (msg.getReceivedMessage().getConfigResult() == 0x10)
                    isSuc = true;
        return isSuc;
    }

    @Override
    public final boolean firmwareUpgrade(Gate_CtrbUpdataAppPackage pkg) {
        // Returns false without sending.
        return false;

    }

    @Override
    public final boolean basebandUpgrade(Gate_CtrbUpdataAppPackage pkg) {
        // Returns false without sending.
        return false;

    }

    // GATE特有的指令
    public final RS485Parameter GetRS485Parameter(String errStr)
    {
        // Returns null without querying the reader.
        return null;
    }

    public final boolean SetRS485Parameter(RS485Parameter param) {
        boolean isSuc = false;
        // Only the address field of the parameter is sent, using the same message as
        // setReaderAddress.
        ReaderAddressConfig msg = new ReaderAddressConfig(param.address);
        if (send(msg)) {
            if (msg.getReceivedMessage() != null) {
                if (msg.getReceivedMessage().getConfigResult() == 0x10) {
                    isSuc = true;
                }
            }
        }
        return isSuc;
    }

    public final boolean SetWGParameter(Gate_WGParameter param) {
        // Returns false without sending.
        return false;
    }

    public final Gate_WGParameter GetWGParameter() {

        // Returns null without querying the reader.
        return null;
    }

    public final boolean SetTagReportParamter(short repeatTime, byte rssi) {
        // Returns false without sending.
        return false;

    }

    public final TagReportParameter GetTagReportParamter() {
        // Returns null without querying the reader.
        return null;

    }

    @Override
    public final boolean SwitchModuleGroup(byte group) {
        boolean isSuc = false;
        GroupConfig msg = new GroupConfig(group);
        // Marked as returning so that the send waits for the reader to answer before the caller
        // selects an antenna on the new module.
        msg.setIsReturn(true);
        if (send(msg)) {
            isSuc = true;
            // The cached group changes only after a successful send, so on failure the workers and
            // dispatcher keep the previous value and a later step tries the switch again.
            this.group = group;
        }
        return isSuc;
    }

    public final int GetModuleGroup() {
        // Returns -1 when the send fails or when reading the reply throws a RuntimeException; the
        // local variable shadows the cached group field and never updates it.
        int group = -1;
        try {
            GroupQuery msg = new GroupQuery();
            if (send(msg)) {
                group = msg.getReceivedMessage().getGroup();
            }
            return group;
        } catch (RuntimeException ex) {
        }
        return group;

    }

    @Override
    public final boolean FastTidConfig(boolean isopen) {
        boolean isSuc = false;
        // Success needs the 0x10 result code; the flag is passed straight into the message.
        FastTidSaveAndConfig msg = new FastTidSaveAndConfig(isopen);
        if (send(msg)) {
            if (msg.getReceivedMessage() != null) {
                if (msg.getReceivedMessage().getConfigResult() == 0x10) {
                    isSuc = true;
                }
            }
        }
        return isSuc;

    }

    @Override
    public final boolean FastTidQuery() {
        try {
            boolean isopen = false;
            FastTidQuery msg = new FastTidQuery();
            if (send(msg)) {
                if (msg.getReceivedMessage() != null) {
                    isopen = msg.getReceivedMessage().getIsOpen();
                }
            }
            // The reply is read again here without a null check; a missing reply throws a
            // NullPointerException, which the catch turns into false.
            return msg.getReceivedMessage().getIsOpen();
        } catch (RuntimeException ex) {
        }
        return false;
    }

    @Override
    public boolean AntDetectorSet(byte sensitive) {
        // Passes the sensitivity through unchanged and succeeds only on the 0x10 result code.
        com.milerio.API.protocol.lrp.AntDetectorSet msg = new com.milerio.API.protocol.lrp.AntDetectorSet(sensitive);
        boolean isSuc = false;
        if (send(msg)) {
            if (msg.getReceivedMessage() != null) {
                if (msg.getReceivedMessage().getConfigResult() == 0x10) {
                    isSuc = true;
                }
            }
        }
        return isSuc;

    }

    @Override
    public byte AntDetectorGet() {
        com.milerio.API.protocol.lrp.AntDetectorGet msg = new com.milerio.API.protocol.lrp.AntDetectorGet();
        if (send(msg)) {
            // Returns 0 when the send fails, so a failure looks the same as a sensitivity of 0.
            return msg.getReceivedMessage().getSensitive();
        }
        return 0;
    }

    @Override
    public boolean TempPowerSet(byte power) {
        // Same success rule as the other configuration calls: the send must succeed and the reply
        // must carry 0x10.
        com.milerio.API.protocol.lrp.TempPowerSet msg = new com.milerio.API.protocol.lrp.TempPowerSet(power);
        boolean isSuc = false;
        if (send(msg)) {
            if (msg.getReceivedMessage() != null) {
                if (msg.getReceivedMessage().getConfigResult() == 0x10) {
                    isSuc = true;
                }
            }
        }
        return isSuc;

    }

    @Override
    public boolean IdentifySet(byte[] identifer) {
        // The identifier bytes go out as given and success needs a 0x10 reply.
        com.milerio.API.protocol.lrp.IdentifySet msg = new IdentifySet(identifer);
        boolean isSuc = false;
        if (send(msg)) {
            if (msg.getReceivedMessage() != null) {
                if (msg.getReceivedMessage().getConfigResult() == 0x10) {
                    isSuc = true;
                }
            }
        }
        return isSuc;
    }

    @Override
    public byte[] IdentifyGet() {
        com.milerio.API.protocol.lrp.IdentifyGet msg = new com.milerio.API.protocol.lrp.IdentifyGet();
        if (send(msg)) {
            // Returns null on a failed send; a successful send with no reply throws when the reply
            // is read.
            return msg.getReceivedMessage().getIdentifier();
        }
        return null;
    }

    @Override
    public String FirmwareVersionQuery() {
        FirmwareVersionQuery msg = new FirmwareVersionQuery();
        if (send(msg)) {
            byte[] result = new byte[2];
            result[0] = msg.getReceivedMessage().getMajor();
            result[1] = msg.getReceivedMessage().getMinor();
            // Bytes are signed, so a major of 2 and minor of 5 give "2.5", while a raw 0x80 would
            // print as -128.
            return result[0] + "." + result[1];
        }
        return null;
    }

    @Override
    public byte IrPortReturnLossGet(int port)
    {
        // Ports are 1-based: ports 1 to 8 use group 0 and ports 9 to 16 use group 1, each followed
        // by a 50 ms pause.
        if (port > 8) {
            SwitchModuleGroup((byte) 1);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            SwitchModuleGroup((byte) 0);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Port 10, for example, becomes 2 on group 1 and is then selected as work antenna index 1.
        int ant = port > 8 ? (byte) (port - 8) : port;
        WorkAntennaConfig wcMsg = new WorkAntennaConfig((byte) (ant - 1));
        if (send(wcMsg)) {
            // The fixed argument is passed as is, and a failed send at either step returns 0.
            com.milerio.API.protocol.lrp.IrPortReturnLossGet msg = new com.milerio.API.protocol.lrp.IrPortReturnLossGet((byte) 33);
            if (send(msg)) {
                return msg.getReceivedMessage().ReturnLoss();
            }
        }
        return 0;

    }

    @Override
    public byte[] Read6BTag(Scan6BTagParameter parameter) {
        // dataParameter must hold at least two entries; they are passed as the second and third
        // arguments of the read.
        Read6BTag msg = new Read6BTag(parameter.tidParameter, parameter.dataParameter[0], parameter.dataParameter[1]);
        if (send(msg)) {
            return msg.getReceivedMessage().getData();
        }
        return null;
    }

    @Override
    public boolean Write6BTag(Scan6BTagParameter parameter) {

        // Success is read from a positive antenna id in the reply rather than from a result code.
        Write6BTag msg = new Write6BTag(parameter.tidParameter, parameter.dataParameter[0], parameter.dataParameter[1], parameter.writedata);
        boolean isSuc = false;
        if (send(msg)) {
            if (msg.getReceivedMessage() != null) {
                if (msg.getReceivedMessage().getAntId() > 0) {
                    isSuc = true;
                }
            }
        }
        return isSuc;

    }

    @Override
    public byte[] Lock6BTag(Scan6BTagParameter parameter) {
        // The result packs the reply's antenna id at index 0 and status at index 1, or is null
        // when the send fails.
        Lock6BTag msg = new Lock6BTag(parameter.tidParameter, parameter.dataParameter[0]);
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
        // Same two-byte result shape as Lock6BTag: antenna id first, then status.
        QueryLock6BTag msg = new QueryLock6BTag(parameter.tidParameter, parameter.dataParameter[0]);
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
        // Returns false without sending.
        return false;

    }

    @Override
    public SWRParameter GetSWRParameter() {
        // Returns null without querying the reader.
        return null;
    }

    @Override
    public boolean BuzzerControl(boolean ring, boolean loop) {
        // Returns false without sending.
        return false;

    }

    @Override
    public void setInventoryParam(InventoryParam param) {
        // Writes the same field as setinventoryParam, so the two setters are interchangeable and
        // running workers see the new value on their next step.
        inventoryparam = param;
    }

    @Override
    public boolean startScanBarcode() {
        // Returns false; no barcode command is sent.
        return false;

    }

    @Override
    public boolean stopScanBarcode() {
        // Returns false; no barcode command is sent.
        return false;
    }
    @Override
    public void setConnectListener(IConnectListener listener){
        // Passes the listener to BaseReader unchanged.
        super.setConnectListener(listener);
    }


}
