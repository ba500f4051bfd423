/*
 * Builds the tag inventory request and parses its reply. The ScanTagParameter constructor turns an
 * antenna bitmask into the body. A single set bit gives that antenna's id; otherwise the body is
 * 0xFF, a count and the list of ids. Six fixed condition bytes follow in both cases. getTagDatas
 * reads the parameter length at offsets 10–11 and takes the parameter block from offset 12. It
 * splits the block into per-tag EPCs, block states, user data and antenna ids. Any length that
 * does not fit yields an empty list.
 */
package com.milerio.API.protocol.prp;

import com.milerio.API.MsgStatusCode;
import com.milerio.API.Util;
import com.milerio.API.entityclass.RxdTagData;
import com.milerio.API.entityclass.ScanTagParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * 盘点标签（934B）
 * @see IMessageNotification
 */
public class MsgTagInventory extends BaseMessage
{
    public MsgTagInventory()
    {

    }

    public MsgTagInventory(ScanTagParameter param)
    {
        int antenna = param.antenna; //bit位标示多个天线量 0101

        List<Integer> atennas = new ArrayList<>();
        // Each set bit becomes an antenna id; for example, mask 0b0101 gives ids 0 and 2.
        for (int i=0;i<32;i++)
        {
            int test = antenna & (1 << i);
            if (test > 0)
                atennas.add(i);
        }

        if (atennas.size()==1) {
            this.msgBody = new byte[7];
            int atennaIndex = atennas.get(0);

            this.msgBody[0] = (byte)atennaIndex;  //单个天线时为天线id，0xFF：多个天线
            this.msgBody[1] = (byte)0xC3;  //Condition：盘点Tag eBand - 934B
            this.msgBody[2] = (byte)0x04;  //ConditionValue
            this.msgBody[3] = (byte)0x00;  //StartGroupNumber 起始组号
            this.msgBody[4] = (byte)0x01;  //EndGroupNumber   结束组号
            this.msgBody[5] = (byte)0x02;  // NumberOfOneSearch:0 Read all Tag
            this.msgBody[6] = (byte)0x03;  //标签在两次盘点间的暂停次数，越大越快

        }else {

            // An empty mask also lands here, producing 0xFF, a count of 0 and the six condition
            // bytes.
            int antennaSum=atennas.size(); //byte 长度
            // The body is the marker, the count, n ids and six settings, that is n + 8 bytes; two
            // antennas give 10 bytes.
            this.msgBody = new byte[1 + antennaSum + 7];
            this.msgBody[0] = (byte) 0xFF;
            this.msgBody[1] = (byte)atennas.size();  //天线量依次天线id，帧格式写

            for (int i = 0; i < atennas.size(); i++) {
                int antennaIndex = atennas.get(i);
                this.msgBody[i+2]= (byte) antennaIndex;
            }
            this.msgBody[2+ antennaSum] = (byte) 0xC3;  //Condition：盘点Tag eBand - 934B
            this.msgBody[3+ antennaSum] = (byte) 0x04;  //ConditionValue
            this.msgBody[4+ antennaSum] = (byte) 0x00;  //StartGroupNumber
            this.msgBody[5+ antennaSum] = (byte) 0x01;  //EndGroupNumber
            this.msgBody[6+ antennaSum] = (byte) 0x02;  // NumberOfOneSearch:0 Read all Tag
            this.msgBody[7+ antennaSum] = (byte) 0x03;  //标签在两次盘点间的暂停次数

        }

    }


    /**
     * This overrides BaseMessage so that receiving data does not by itself report Success; the
     * caller must set the status.
     */
    public MsgStatusCode getStatusCode(){
        return this.statusCode;

    }

    public void setReceivedData(byte[] value)
    {
        this.rxData = value;
    }

    public void setStatusCode(MsgStatusCode value)
    {
        this.statusCode = value;
    }
    /// <summary>
    /// 标签数据集合
    /// </summary>
    /// <returns></returns>
    public List<RxdTagData> getTagDatas()
    {
        List<RxdTagData> datas = new ArrayList<RxdTagData>();

        if (this.rxData != null && this.rxData.length > 0)
        {

            String s = Util.convertByteArrayToHexString(rxData);
            System.out.println("收到："+s);
                // Offsets 10 and 11 hold the parameter length, so shorter replies cannot be
                // parsed.
                if (rxData.length < 12) {
                    return datas;
                }
                int p1; //paramLength

                p1 = (rxData[10]&0xff);
                int p2 = (rxData[11]&0xff)<<8;
                int paramLength=p1 + p2;
                // The block needs at least the antenna, mode and count bytes, and it must fit
                // after offset 12.
                if (paramLength < 3 || paramLength > rxData.length - 12) {
                    return datas;
                }






                byte[] paramBuff = new byte[paramLength];
                System.arraycopy(rxData,12, paramBuff, 0, paramBuff.length);
                int p = 0;
                byte antennaIndex = paramBuff[p];
                p++;
                byte mode = paramBuff[p];
                p++;
                // This is the number of user-data blocks per tag. Their address bytes follow and
                // are skipped.
                int userDataSum=paramBuff[p];
                p++;
                // Using >= guarantees that the tag-count byte exists after the address list.
                if (userDataSum < 0 || userDataSum >= paramBuff.length - p) {
                    return datas;
                }
                byte[] userDataAddress = new byte[userDataSum];
                p+=userDataSum;

                int tagSum = paramBuff[p];
                p++;
                // Each tag needs 8 EPC bytes, 1 block-state byte, 4 bytes per user block and 1
                // antenna byte. For example, 2 tags with 1 block need 28 bytes.
                long needed = 8L * tagSum + tagSum + 4L * userDataSum * tagSum + tagSum;
                if (tagSum < 0 || needed > paramBuff.length - p) {
                    return datas;
                }
                byte[] tagBuff = new byte[8 * tagSum];
                System.arraycopy(paramBuff, p, tagBuff, 0, tagBuff.length);
                p += tagBuff.length;

                // Block-state bytes are skipped over.
                byte[] blockState = new byte[tagSum]; //byte[] 数据块状态 目前盘点无用 待定
                p += tagSum;


                byte[] userData = new byte[4*userDataSum*tagSum];
                System.arraycopy(paramBuff, p, userData, 0, userData.length);
                p += userData.length;


                byte[] atennaBuff = new byte[tagSum]; //卡天线id
                System.arraycopy(paramBuff, p, atennaBuff, 0, atennaBuff.length);


                for (int i = 0; i < tagSum; i++) {
                    RxdTagData tagData = new RxdTagData();
                    byte[] epc = new byte[8];
                    System.arraycopy(tagBuff, i * 8, epc, 0, 8);


                    // Each tag takes a 4*blockCount-byte slice starting at i*4*blockCount. A short or
                    // missing slice is left zero-filled.
                    int stride = 4 * userDataSum;
                    byte[] auserData = new byte[stride];
                    int userLen = Math.max(0, Math.min(stride, userData.length - i * stride));
                    System.arraycopy(userData,i*stride, auserData, 0, userLen);

                    tagData.setUserData(auserData);
                    tagData.setEPC(epc);
                    tagData.setAntenna(atennaBuff[i]);
                    datas.add(tagData);
                }

        }

        return datas;
    }
    
}
