/*
 * Decodes a pass-through result notification into a Gate_InOutStateParameter. The reply holds
 * three 32-bit values, for antenna information and the added in and out counts, followed by a
 * control-state byte.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.Gate_InOutStateParameter;
import com.milerio.API.util.BytesUtil;

public class Reader_RxdInOutResult extends BaseMessageNotification {

    /**
     * 接收出入结果构造函数
     */
    public Reader_RxdInOutResult() {

    }

    @Override
    public final ReceivedInfo getReceivedMessage() {
        byte[] data = Decode.getRxMessageData(this.rxData);
        if (data == null) return null;
        return new ReceivedInfo(data);
    }

    public static class ReceivedInfo extends com.milerio.API.core.ReceivedInfo {

        public ReceivedInfo(byte[] msgdata) {
            super(msgdata);
        }

        /**
         * 获取出入结果
         *
         * @return 出入结果
         */
        public final Gate_InOutStateParameter getState() {
            Gate_InOutStateParameter Ret = null;
            // Needs 13 bytes, with the counters at offsets 0, 4 and 8 and the state at 12; shorter
            // data gives null. These reads call BytesUtil.getInt without an explicit ByteOrder,
            // unlike the people-count query, which passes BIG_ENDIAN.
            if (this.buff.length >= 13) {
                Ret = new Gate_InOutStateParameter();
                Ret.inter = BytesUtil.getInt(BytesUtil.readBytes(buff, 0, 4));//此次通行经过的天线信息
                Ret.in = BytesUtil.getInt(BytesUtil.readBytes(buff, 4, 4));//此次通行增加的进入人数
                Ret.out = BytesUtil.getInt(BytesUtil.readBytes(buff, 8, 4));//此次通行增加的出去人数
                Ret.state = buff[12];//通行控制状态。0未控制，1允许通行，2不允许通行

            }
            return Ret;
        }
    }
}
