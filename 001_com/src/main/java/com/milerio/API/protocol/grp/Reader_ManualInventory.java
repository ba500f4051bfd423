/*
 * Builds a start or stop request for manual inventory, either as a single flag byte or, from a
 * ScanTagParameter, as the flag, the antenna bytes, a fixed 0x01 byte and up to four tagged
 * optional blocks. Each constructor sets isReturn to false.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.entityclass.ScanTagParameter;
import com.milerio.API.util.BytesUtil;

public class Reader_ManualInventory extends BaseMessage
{
	public Reader_ManualInventory()
	{
		// The no-argument form sends flag 0, the same body as Reader_ManualInventory(false).
		msgBody = new byte[1];
		msgBody[0] = 0;
		isReturn = false;
	}
	
	public Reader_ManualInventory(boolean isStart)
	{
		msgBody = new byte[1];
		msgBody[0] = (byte) (isStart ? 1 : 0);
		isReturn=false;
	}
	public Reader_ManualInventory(boolean mFlag,ScanTagParameter mScanTagParameter)
	{
		// Each optional block that is present costs its length plus one tag byte. When the antenna
		// encoding is four bytes, the six fixed bytes are exactly the flag, the antenna and the
		// 0x01 byte.
		int seleceParamLen=mScanTagParameter.selectTagParameter==null?0:mScanTagParameter.selectTagParameter.length+1;
		int readTidBuffLen=mScanTagParameter.tidParameter==null?0:mScanTagParameter.tidParameter.length+1;
		int userDataParameterLen=mScanTagParameter.userDataParameter==null?0:mScanTagParameter.userDataParameter.length+1;
		int reserveDataParameterLen=mScanTagParameter.reserveDataParameter==null?0:mScanTagParameter.reserveDataParameter.length+1;
		msgBody=new byte[6+seleceParamLen+readTidBuffLen+userDataParameterLen+reserveDataParameterLen];
		
		int p=0;
		//先给开始标志赋值
		byte flag = (byte) (mFlag ? 1 : 0);
		msgBody[0] = flag;
		p+=1;//前进1个字节
		//转换天线字节数组 并将赋值给MsgBody
		byte[] atennaBuffer=BytesUtil.getBytes(mScanTagParameter.antenna,1);
		System.arraycopy(atennaBuffer,0,msgBody,p,atennaBuffer.length);
		p+=atennaBuffer.length;
		msgBody[p]=0x01;
		p+=1;//前进1个字节
		// Blocks go in the fixed order select (0x01), TID (0x02), user data (0x03), reserve
		// (0x04), and each is skipped when null. With four antenna bytes and only a three-byte
		// TID, the body is ten bytes.
		if (mScanTagParameter.selectTagParameter!=null){
			msgBody[p]=0x01;
			p+=1;
			System.arraycopy(mScanTagParameter.selectTagParameter, 0, msgBody, p, mScanTagParameter.selectTagParameter.length);
			p+=mScanTagParameter.selectTagParameter.length;
		}
		if (mScanTagParameter.tidParameter!=null){
			//参数2 读取TID
			msgBody[p]=0x02;
			p+=1;
			//TID读取内容
			System.arraycopy(mScanTagParameter.tidParameter,0,msgBody,p,mScanTagParameter.tidParameter.length);
			p+=mScanTagParameter.tidParameter.length;
		}
		if (mScanTagParameter.userDataParameter!=null){
			//参数3 需要读取用户数据
			msgBody[p]=0x03;
			p+=1;
			System.arraycopy(mScanTagParameter.userDataParameter,0,msgBody,p,mScanTagParameter.userDataParameter.length);
			p+=mScanTagParameter.userDataParameter.length;
		}
		if (mScanTagParameter.reserveDataParameter!=null){
			//参数4 需要读取保留数据
			msgBody[p]=0x04;
			p+=1;
			//保留区读取
			System.arraycopy(mScanTagParameter.reserveDataParameter,0,msgBody,p,mScanTagParameter.reserveDataParameter.length);
		}
		isReturn=false;
	}
}
