package com.milerio.api;

import java.io.IOException;

/**
 * Client for the HSM command interface: builds the length-prefixed commands,
 * sends them over a socket and parses the replies.
 */

public class HsmApi {
	/**
	 * These defaults stay in force whenever a constructor does not set the field. Both ip/port
	 * constructors without a timeout argument keep the 60-second timeout.
	 */
	private String ip = "10.2.41.167";
	private int port = 8008;   //Host default port	
	/**
	 * Passed to SocketIO.connectHSM on every call. Only the config-file constructor and the
	 * three-argument constructor change it.
	 */
	private int timeout = 60; //sec. every Input timeout
	public String confPath = "";
	
	/** 
	 * Creates a new Object ,include read IP/PORT,TIMEOUT data from config file
	 * @param confPath config file path
	 * @exception IOException if an error occurred in reading from the file
	 */
	public HsmApi(String confPath) throws IOException { 
		// An empty path looks up the file by bare name, relative to the working directory. Any
		// other path gets "/TassHsmAPI.conf" appended.
		if(confPath.length()!=0)
			confPath = confPath + "/TassHsmAPI.conf";
		else
			confPath = "TassHsmAPI.conf";
		
		GetConf conf = new GetConf(confPath);   
		ip  = conf.getValue("HsmIP");
		// Integer.parseInt throws NumberFormatException (unchecked) when HsmPort or timeout is not
		// a decimal number. Construction then fails even though only IOException is declared.
		port  = Integer.parseInt(conf.getValue("HsmPort"));
		timeout  = Integer.parseInt(conf.getValue("timeout"));
	}
	
	/** 
	 * Creates a new Object ,Set paramater to Config
	 * @param ip host IP
	 * @param port host port
	 * @param headlen head length
	 * @param headStr head string
	 */
	public HsmApi(String ip,int port,int headlen,String headStr) {
		this.ip = ip;
		this.port = port;
		
		// HEAD_LEN and HEAD_8 are static fields of Config, so these settings are shared by every
		// HsmApi in the process, not just this instance. A headlen outside 0..32 leaves HEAD_LEN
		// unchanged.
		if(headlen>=0 && headlen<=32)
			Config.HEAD_LEN = headlen;
		
		// The head string is stored only when it is at least headlen characters long. A shorter
		// string leaves the previous Config.HEAD_8 in place.
		if(headStr.length()>=headlen)
			Config.HEAD_8 = headStr;
	}
	
	/** 
	 * Creates a new Object ,include read IP/PORT from parameter
	 * @param ip host IP
	 * @param port host port
	 * @param timeout time of waiting output
	 */
	public HsmApi(String ip,int port,int timeout) {
		this.ip = ip;
		this.port = port;
		this.timeout = timeout;
		
	}

	/** 
	 * Creates a new Object ,include read IP/PORT from parameter
	 * @param ip host IP
	 * @param port host port
	 */
	public HsmApi(String ip,int port) {
		this.ip = ip;
		this.port = port;
	}
	
	/** 
	 * private function,fill zeroes to the leftest of the new String
	 * @param len  String length
	 * @param value String value
	 */
	private String int2String(int len,int value)
	{
		String result = String.valueOf(value);
		
		// Pads on the left with '0' up to len characters and never truncates. int2String(3, 5)
		// gives "005", but int2String(3, 1234) gives "1234", one character wider than the field. A
		// negative value keeps its sign inside the padding, so int2String(3, -5) gives "0-5".
		while(result.length()<len){
			result = "0" + result;
		}
		
		return result;		
	}
	

	/** 
	 * 设备信息获取
	 * @param DevMessType 选取/查询哪项内容1,2,3
	 * @return safResult 0:正确,返回设备信息
	 * @exception java.io.IOException 
	 */
	public SAFResult SAF_GetDeviceNum(int DevMessType) throws Exception		
	{
		//1. Check the input data
		try
		{	
			// Every validation failure returns result code 15 with a text message. Code 99 is used
			// below for network failures, and any other code comes straight from the device reply.
			// DevMessType goes out as a single digit.
			if (DevMessType < 1 || DevMessType > 3){
				return new SAFResult(15,("DevMessType = " + DevMessType + " error!").getBytes(),null);
			}
		}
		catch (Exception e)
		{
			// Anything thrown during validation becomes code 15 with an empty message, for example
			// a null array being turned into a String. Every method repeats this pattern.
			return new SAFResult(15,"".getBytes(),null);
		}
		
		//2. Assemble the command,only the data part
		int offset = 0; //conside 2 byte header
		byte[] outBytes = null;
		
		// Every command is built in a fixed 8192-byte buffer. If the fields run past it,
		// System.arraycopy throws ArrayIndexOutOfBoundsException. That happens outside the
		// validation try block, so the exception reaches the caller instead of becoming code 15.
		byte[] cmdBytes = new byte [8192];
		byte[] tmpArr = null;
		
		// Bytes 0 and 1 are reserved for the length prefix, which is written once the body is
		// complete. From here on, offset is the total length including the prefix.
		offset += 2;
		//Command header
		tmpArr = "Y0".getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//DevMessType
		tmpArr = String.valueOf(DevMessType).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		// Length prefix: bytes 0 and 1 hold the body length (offset minus the two prefix bytes) as
		// a big-endian 16-bit value. For "Y0" plus "1", offset is 5 and the body is 3, so the
		// bytes are 0x00 and 0x03. The 8192-byte buffer caps the body at 8190, so the high byte is
		// at most 31 and never wraps.
		cmdBytes[0] = (new Integer((offset-2)/256)).byteValue();
		cmdBytes[1] = (new Integer((offset-2)%256)).byteValue();
		
		//3.Send the command
		SocketIO  sock = new SocketIO();
		try
		{								
			sock.connectHSM(ip,port,timeout);
			// offset is the number of valid bytes in cmdBytes, prefix included. The rest of the
			// 8192-byte buffer is left unused.
			outBytes = sock.BytesHsmCmd(cmdBytes,offset);				
		}		
		catch (Exception e){
			// Any connect or exchange failure collapses into code 99, and the original exception
			// is discarded.
			return new SAFResult(99,"network error!".getBytes(),null);
		}
		finally{
			sock.allClose();			
		}
		
		//4.from output data gets the data and return error  
		offset = 2 ; //冒掉2字节报头 (2byte)
		
		// Reply layout: two header bytes, then a two-character decimal result code, then the
		// payload. new Integer(String) throws NumberFormatException if those two bytes are not
		// digits, and that exception escapes to the caller because it is raised outside any try
		// block.
		int errorCode = new Integer(new String(outBytes,offset,2));
		
		// A nonzero device code is returned unchanged with an empty message. Callers therefore see
		// device codes in the same field as this class's own 15 and 99.
		if(errorCode != 0){
			return new SAFResult(errorCode,"".getBytes(),null);
		}
		
		offset += 2;
		// This reply carries a two-digit payload length, where most commands here use four digits.
		// For example, "07" is followed by seven bytes.
		int len = Integer.parseInt(new String(outBytes,offset,2));		
		offset += 2;
		byte[] outputArr = new byte[len];
		System.arraycopy(outBytes, offset, outputArr,  0, len);

		return new SAFResult(0,outputArr,null);
	}
	
	/** 
	 * 生成SM1或SM4对称密钥
	 * @param GenMode 1：随机模式，直接产生随机密钥； 2：分量生成，需要提供密钥分量个数和每个分量值
	 * @param Index AK存储索引  范围：1-896
	 * @param CompNum 密钥分量个数：N  范围【2-9】，随机模式下为0
	 * @param ... 对于生成分量Key，需要组密钥分量（HEX格式），范围：N个32HEX（16字节）字符的密钥分量值
	 *         对于随机生成Key，无值
	 * @return safResult 0:正确 ; 1:错误信息
	 * @exception java.io.IOException 
	 */
	public SAFResult SAF_GenKey_SM1AndSM4(int GenMode,int Index,int CompNum, byte[] Comp1,byte[] Comp2,byte[] Comp3,
		byte comp4[] ,byte comp5[] ,byte comp6[]  ,byte comp7[] ,byte comp8[] ,byte comp9[] ) throws Exception
	{
		//1. Check the input data
		try
		{
			// GenMode 1 (random) requires CompNum 0. GenMode 2 requires 2..9 components, each
			// exactly 32 uppercase hex characters; lowercase fails the pattern.
			if (GenMode < 1 || GenMode > 2)
			{
				return new SAFResult(15,
						("GenMode = " + GenMode + " error!").getBytes(),null);
			}
			if (Index < 1 || Index > 896)
			{
				return new SAFResult(15,
						("Index = " + Index + " error!").getBytes(),null);
			}			
			if (GenMode == 2){
				if (CompNum < 2 || CompNum > 9)
				{
					return new SAFResult(15,
							("CompNum = " + CompNum + " error!").getBytes(),null);
				}
				// CompNum > 0 always holds inside this branch because of the 2..9 check above, so
				// only components up to CompNum are tested. A null component within that range
				// throws in new String and ends up as code 15.
				if (CompNum > 0 && !(new String(Comp1).matches("[0-9A-F]{32}")))
				{
					return new SAFResult(15,
							("Comp1 = " + new String(Comp1) + " error!").getBytes(),null);
				}
				if (CompNum > 1 && !(new String(Comp2).matches("[0-9A-F]{32}")))
				{
					return new SAFResult(15,
							("Comp2 = " + new String(Comp2) + " error!").getBytes(),null);
				}
				if (CompNum > 2 && !(new String(Comp3).matches("[0-9A-F]{32}")))
				{
					return new SAFResult(15,
							("Comp3 = " + new String(Comp3) + " error!").getBytes(),null);
				}
				if (CompNum > 3 && !(new String(comp4).matches("[0-9A-F]{32}")))
				{
					return new SAFResult(15,
							("Comp4 = " + new String(comp4) + " error!").getBytes(),null);
				}
				if (CompNum > 4 && !(new String(comp5).matches("[0-9A-F]{32}")))
				{
					return new SAFResult(15,
							("Comp5 = " + new String(comp5) + " error!").getBytes(),null);
				}
				if (CompNum > 5 && !(new String(comp6).matches("[0-9A-F]{32}")))
				{
					return new SAFResult(15,
							("Comp6 = " + new String(comp6) + " error!").getBytes(),null);
				}
				if (CompNum > 6 && !(new String(comp7).matches("[0-9A-F]{32}")))
				{
					return new SAFResult(15,
							("Comp7 = " + new String(comp7) + " error!").getBytes(),null);
				}
				if (CompNum > 7 && !(new String(comp8).matches("[0-9A-F]{32}")))
				{
					return new SAFResult(15,
							("Comp8 = " + new String(comp8) + " error!").getBytes(),null);
				}
				if (CompNum > 8 && !(new String(comp9).matches("[0-9A-F]{32}")))
				{
					return new SAFResult(15,
							("Comp9 = " + new String(comp9) + " error!").getBytes(),null);
				}
			}else if (CompNum != 0) {
				return new SAFResult(15,
						("CompNum = " + CompNum + " error!").getBytes(),null);
			}
		}
		catch (Exception e)
		{
			return new SAFResult(15,"".getBytes(),null);
		}
		
		//2. Assemble the command,only the data part
		int offset = 0; //conside 2 byte header
		byte[] outBytes = null;
		
		byte[] cmdBytes = new byte [8192];
		byte[] tmpArr = null;
		
		//报头
		offset += 2;
		tmpArr = "Y2".getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		//密钥生成模式
		tmpArr = String.valueOf(GenMode).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;		
		//密钥索引值
		tmpArr = ("K" + int2String(3, Index)).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;		
		
		// A component is appended for every non-null argument, regardless of CompNum and of the
		// checks above. Arguments beyond CompNum must therefore be null, or the count sent will
		// not match the data that follows it.
		if (GenMode == 2){			
			//密钥分量的组数
			tmpArr = String.valueOf(CompNum).getBytes();
			System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
			offset += tmpArr.length;
			if (Comp1 != null){
				//密钥分量1
				System.arraycopy(Comp1, 0, cmdBytes, offset, Comp1.length);
				offset += Comp1.length;
			}
			if (Comp2 != null) {
				//密钥分量2
				System.arraycopy(Comp2, 0, cmdBytes, offset, Comp2.length);
				offset += Comp2.length;
			}
			if (Comp3 != null) {
				//密钥分量3
				System.arraycopy(Comp3, 0, cmdBytes, offset, Comp3.length);
				offset += Comp3.length;
			}
			if (comp4 != null) {
				//密钥分量4
				System.arraycopy(comp4, 0, cmdBytes, offset, comp4.length);
				offset += comp4.length;
			}
			if (comp5 != null) {
				//密钥分量5
				System.arraycopy(comp5, 0, cmdBytes, offset, comp5.length);
				offset += comp5.length;
			}
			if (comp6 != null) {
				//密钥分量6
				System.arraycopy(comp6, 0, cmdBytes, offset, comp6.length);
				offset += comp6.length;
			}
			if (comp7 != null) {
				//密钥分量7
				System.arraycopy(comp7, 0, cmdBytes, offset, comp7.length);
				offset += comp7.length;
			}
			if (comp8 != null) {
				//密钥分量8
				System.arraycopy(comp8, 0, cmdBytes, offset, comp8.length);
				offset += comp8.length;
			}
			if (comp9 != null) {
				//密钥分量9
				System.arraycopy(comp9, 0, cmdBytes, offset, comp9.length);
				offset += comp9.length;
			}
		}
		
		cmdBytes[0] = (new Integer((offset-2)/256)).byteValue();
		cmdBytes[1] = (new Integer((offset-2)%256)).byteValue();
		
		//3.Send the command
		SocketIO  sock = new SocketIO();
		try
		{								
			sock.connectHSM(ip,port,timeout);
			outBytes = sock.BytesHsmCmd(cmdBytes,offset);				
		}		
		catch (Exception e){
			return new SAFResult(99,"network error!".getBytes(),null);
		}
		finally{
			sock.allClose();			
		}
		
		//4.from output data gets the data and return error  
		offset = 2; //冒掉2字节报头 (2byte)
		
		int errorCode = new Integer(new String(outBytes,offset,2));
		
		if(errorCode != 0){
			return new SAFResult(errorCode,"".getBytes(),null);
		}
		
		offset += 2;
		// Success carries no payload; anything after the result code is ignored.
		return new SAFResult(0,"".getBytes(),null);
	}
	
	
	/** 
	 * 分散SM1或SM4对称密钥
	 * @param Mode 分散计算的方式 1：输出公钥加密密文；2：输出私钥加密密文； 3：保存到密码设备
	 * @param AlgMode 分散算法选择  1：SM1 对称算法 2：SM4 对称算法
	 * @param DivKeyIndex 加密密钥的索引 范围：1-896
	 * @param DivNum 分散因子个数 范围：1-3
	 * @param DivData 分散因子的数值, 每个分段十六进制字符串格式 范围：每个分散因子32个字符的16进制字符串
	 * @param ProtectKeyIndex 保护分散密钥的密钥索引值 范围：1-896
	 * @param ProtectPubKey 输出公钥加密密文的方式下使用的公钥
	 * @param SaveIndex 保存分散密钥的索引值 范围：1-896
	 * @return safResult 0:正确 ; 1:错误信息
	 * @exception java.io.IOException 
	 */
	public SAFResult SAF_Div_SM1AndSM4(int Mode,int AlgMode,int DivKeyIndex,int DivNum,byte[] DivData,
			int ProtectKeyIndex,byte[] ProtectPubKey,int SaveIndex) throws Exception		
	{
		//1. Check the input data
		try
		{
			if (Mode < 1 || Mode > 3)
			{
				return new SAFResult(15,
						("Mode = " + Mode + " error!").getBytes(),null);
			}
			if (AlgMode < 1 || AlgMode > 2)
			{
				return new SAFResult(15,
						("AlgMode = " + AlgMode + " error!").getBytes(),null);
			}
			if (DivKeyIndex < 1 || DivKeyIndex > 896)
			{
				return new SAFResult(15,
						("DivKeyIndex = " + DivKeyIndex + " error!").getBytes(),null);
			}	
			if (DivNum < 1 || DivNum > 3)
			{
				return new SAFResult(15,
						("DivNum = " + DivNum + " error!").getBytes(),null);
			}			
			// DivData is hex text, 32 characters per factor, so DivNum 2 needs exactly 64
			// characters. A null DivData throws and becomes code 15.
			if (!(new String(DivData).matches("[0-9A-F]+")) || DivData.length != DivNum * 32)
			{
				return new SAFResult(15,
						("DivData = " + (new String(DivData)) + " error!").getBytes(),null);
			}			
			// Each mode checks only its own extra argument: mode 1 the 64-byte public key, mode 2
			// the protecting index, mode 3 the save index. Short-circuiting means the other
			// arguments are never read, so they may be null or 0.
			if (Mode == 2 && (ProtectKeyIndex < 1 || ProtectKeyIndex > 896))
			{
				return new SAFResult(15,
						("ProtectKeyIndex = " + ProtectKeyIndex + " error!").getBytes(),null);
			}
			if (Mode == 1 && ProtectPubKey.length != 64)
			{
				return new SAFResult(15,
						("ProtectPubKey error!").getBytes(),null);
			}
			if (Mode == 3 && (SaveIndex < 1 || SaveIndex > 896))
			{
				return new SAFResult(15,
						("SaveIndex = " + SaveIndex + " error!").getBytes(),null);
			}
		}
		catch (Exception e)
		{
			return new SAFResult(15,"".getBytes(),null);
		}
		
		//2. Assemble the command,only the data part
		int offset = 0; //conside 2 byte header
		byte[] outBytes = null;
		
		byte[] cmdBytes = new byte [8192];
		byte[] tmpArr = null;
		
		//报头
		offset += 2;
		tmpArr = "Y4".getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//模式
		tmpArr = String.valueOf(Mode).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//算法
		tmpArr = String.valueOf(AlgMode).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//分散密钥索引值 格式：TLV
		tmpArr = ("K" + int2String(3, DivKeyIndex)).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;

		//分散因子的个数
		tmpArr = String.valueOf(DivNum).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//分散因子
		System.arraycopy(DivData, 0, cmdBytes, offset, DivData.length);
		offset += DivData.length;
		
		//保护密钥索引值 格式：TLV 仅在模式2下传输
		if(Mode == 2)
		{
			tmpArr = ("K" + int2String(3, ProtectKeyIndex)).getBytes();
			System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
			offset += tmpArr.length;
		}
		
		//输出公钥加密输出时需要指定的公钥
		if(Mode == 1)
		{
			System.arraycopy(ProtectPubKey, 0, cmdBytes, offset, ProtectPubKey.length);
			offset += ProtectPubKey.length;
		}
		
		//保存分散密钥索引值 格式：TLV 仅在模式3下传输
		if(Mode == 3)
		{
			tmpArr = ("K" + int2String(3, SaveIndex)).getBytes();
			System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
			offset += tmpArr.length;
		}
		
		cmdBytes[0] = (new Integer((offset-2)/256)).byteValue();
		cmdBytes[1] = (new Integer((offset-2)%256)).byteValue();
		
		//3.Send the command
		SocketIO  sock = new SocketIO();
		try
		{								
			sock.connectHSM(ip,port,timeout);
			outBytes = sock.BytesHsmCmd(cmdBytes,offset);				
		}		
		catch (Exception e){
			return new SAFResult(99,"network error!".getBytes(),null);
		}
		finally{
			sock.allClose();			
		}
		
		//4.from output data gets the data and return error  
		offset = 2; //冒掉2字节报头 (2byte)
		
		int errorCode = new Integer(new String(outBytes,offset,2));
		
		if(errorCode != 0){
			return new SAFResult(errorCode,"".getBytes(),null);
		}
		
		offset += 2;

		byte[] outputArr = null;
		
		// Modes 1 and 2 return everything after the result code as raw bytes. Mode 3 returns an
		// empty payload.
		if(Mode == 1 || Mode == 2)
		{
			outputArr = new byte[outBytes.length-4];			
			System.arraycopy(outBytes, offset, outputArr,  0, outBytes.length-4);
		}
		else{
			outputArr = "".getBytes();
		}
		
		return new SAFResult(0,outputArr,null);
	}

	
	/** 
	 * 使用LMK加密密钥转加密为使用SM2公钥加密
	 * @param EncIndex LMK加密密钥索引值  格式：TLV
	 * @param SM2Index SM2公钥的索引 范围：0-100
	 * @param SM2PubKey 加密SM1或SM4密钥的SM2公钥(64Byte) 范围：只有索引为0时，此参数必须传递
	 * @return safResult 0:正确 ; 1:错误信息
	 * @exception java.io.IOException 
	 */
	public SAFResult SAF_TransKey_LMK2SM2(int EncIndex,int SM2Index,byte[] SM2PubKey) throws Exception	
	{
		//1. Check the input data
		try
		{
			if (EncIndex < 1 || EncIndex > 896)
			{
				return new SAFResult(15,
						("EncIndex = " + EncIndex + " error!").getBytes(),null);
			}
			// Index 0 means the caller supplies a 64-byte public key. For 1..100, SM2PubKey is
			// never read and may be null.
			if (SM2Index < 0 || SM2Index > 100)
			{
				return new SAFResult(15,
						("SM2Index = " + SM2Index + " error!").getBytes(),null);
			}			
			if (SM2Index == 0 && SM2PubKey.length != 64)
			{
				return new SAFResult(15,
						("SM2PubKey error!").getBytes(),null);
			}		
		}
		catch (Exception e)
		{
			return new SAFResult(15,"".getBytes(),null);
		}
		
		//2. Assemble the command,only the data part
		int offset = 0; //conside 2 byte header
		byte[] outBytes = null;
		
		byte[] cmdBytes = new byte [8192];
		byte[] tmpArr = null;
		
		//报头
		offset += 2;
		tmpArr = "YA".getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//LMK加密密钥索引
		tmpArr = ("K" + int2String(3, EncIndex)).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;

		//SM2公钥索引
		tmpArr = (int2String(3, SM2Index)).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;

		
		//SM2公钥：SM2公钥运算数据  范围：64 字节
		if (SM2Index == 0)
		{
			System.arraycopy(SM2PubKey, 0, cmdBytes, offset, SM2PubKey.length);
			offset += SM2PubKey.length;
		}
		
		cmdBytes[0] = (new Integer((offset-2)/256)).byteValue();
		cmdBytes[1] = (new Integer((offset-2)%256)).byteValue();
		
		//3.Send the command
		SocketIO  sock = new SocketIO();
		try
		{								
			sock.connectHSM(ip,port,timeout);
			outBytes = sock.BytesHsmCmd(cmdBytes,offset);				
		}		
		catch (Exception e){
			return new SAFResult(99,"network error!".getBytes(),null);
		}
		finally{
			sock.allClose();			
		}
		
		//4.from output data gets the data and return error  
		offset = 2; //冒掉2字节报头 (2byte)
		
		int errorCode = new Integer(new String(outBytes,offset,2));
		
		if(errorCode != 0){
			return new SAFResult(errorCode,"".getBytes(),null);
		}
		
		offset += 2;
		
		// The payload starts with a four-digit decimal length, such as "0096" followed by 96
		// bytes. Bytes after that are ignored.
		int len = Integer.parseInt(new String(outBytes,offset,4)); //SM2加密数据的长度
		
		byte[] outputArr = new byte[len];
		
		offset += 4; //len内容
		//此参数为SM2加密数据的内容，DATA[0..N-1]
		System.arraycopy(outBytes, offset, outputArr,  0, len);
		// The bytes pass through UtilStr.bytes2hex before returning, whereas SAF_SM2PriKeyDecrypt
		// returns its payload raw.
		return new SAFResult(0,UtilStr.bytes2hex(outputArr).getBytes(),null);
	}
	
	
	/** 
	 * SM2私钥解密：SM2私钥解密，转加密为基于LMK密文
	 * @param SM2Index 解密SM2密钥索引  范围：1-100
	 * @param KeyLen 加密SM1密钥的数据长度 范围：KeyCipher 数据长度
	 * @param KeyCipher 加密SM1密钥的数据 范围：KeyLen长度的数据，其数值必须是符合SM2公钥加密数据结构的密文
	 * @param SaveIndex AK的存储索引 范围：1-896
	 * @return safResult 0:正确 ; 1:错误信息
	 * @exception java.io.IOException 
	 */
	public SAFResult SAF_TransKey_SM22LMK(int SM2Index,int KeyLen,byte[] KeyCipher,int SaveIndex) throws Exception		
	{
		//1. Check the input data
		try
		{
			if (SM2Index < 1 || SM2Index > 100)
			{
				return new SAFResult(15,
						("SM2Index = " + SM2Index + " error!").getBytes(),null);
			}
			// KeyLen must be positive and equal to KeyCipher.length. It goes out as four digits,
			// and a cipher too long for the 8192-byte buffer throws before the field could widen.
			if (KeyLen <= 0)
			{
				return new SAFResult(15,
						("KeyLen = " + KeyLen + " error!").getBytes(),null);
			}			
			if (KeyCipher.length != KeyLen)
			{
				return new SAFResult(15,
						("KeyCipher = " + (new String(KeyCipher)) + " error!").getBytes(),null);
			}
			if (SaveIndex < 1 || SaveIndex > 896)
			{
				return new SAFResult(15,
						("SaveIndex = " + SaveIndex + " error!").getBytes(),null);
			}
		}
		catch (Exception e)
		{
			return new SAFResult(15,"".getBytes(),null);
		}
		
		//2. Assemble the command,only the data part
		int offset = 0; //conside 2 byte header
		byte[] outBytes = null;
		
		byte[] cmdBytes = new byte [8192];
		byte[] tmpArr = null;
		
		//报头
		offset += 2;
		tmpArr = "YC".getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//SM2密钥索引
		tmpArr = int2String(3, SM2Index).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;

		//密钥数据长度
		tmpArr = int2String(4, KeyLen).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//加密密钥的基于SM2公钥加密密文数据
		System.arraycopy(KeyCipher, 0, cmdBytes, offset, KeyCipher.length);
		offset += KeyCipher.length;
		
		//保存生成AK索引值
		tmpArr = ("K" + int2String(3, SaveIndex)).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		cmdBytes[0] = (new Integer((offset-2)/256)).byteValue();
		cmdBytes[1] = (new Integer((offset-2)%256)).byteValue();
		
		//3.Send the command
		SocketIO  sock = new SocketIO();
		try
		{								
			sock.connectHSM(ip,port,timeout);
			outBytes = sock.BytesHsmCmd(cmdBytes,offset);				
		}		
		catch (Exception e){
			return new SAFResult(99,"network error!".getBytes(),null);
		}
		finally{
			sock.allClose();			
		}
		
		//4.from output data gets the data and return error  
		offset = 2; //冒掉2字节报头 (2byte)
		
		int errorCode = new Integer(new String(outBytes,offset,2));
		
		if(errorCode != 0){
			return new SAFResult(errorCode,"".getBytes(),null);
		}
		
		offset += 2;

		return new SAFResult(0,"".getBytes(),null);
	}
			
	
	/** 
	 * SM2公钥加密：SM2公钥加密
	 * @param SM2KeyIndex SM2加密密钥索引  范围：0、1-100
	 * @param SM2PubKey SM2公钥运算数据的公钥  范围：64 字节的公钥数据，可以使用索引获取公钥数据（调用命令码“Y8”），SM2KeyIndex不为0值时，此数据可以不传输
	 * @param DataLen 需运算的数据长度
	 * @param Data 加密原文数据 与DataLen 一致
	 * @return safResult 0:正确 ; 1:错误信息
	 * @exception java.io.IOException 
	 */
	public SAFResult SAF_SM2PubKeyEncrypt(int SM2KeyIndex,byte[] SM2PubKey,int DataLen,byte[] Data) throws Exception		
	{
		//1. Check the input data
		try
		{
			if (SM2KeyIndex < 0 || SM2KeyIndex > 100)
			{
				return new SAFResult(15,
						("SM2KeyIndex = " + SM2KeyIndex + " error!").getBytes(),null);
			}
			if (SM2KeyIndex == 0 && SM2PubKey.length != 64)
			{
				return new SAFResult(15,
						("SM2PubKey error!").getBytes(),null);
			}			
			// DataLen is only compared with 0 and with Data.length. A negative value always fails
			// the length comparison, because array lengths are never negative.
			if (DataLen == 0)
			{
				return new SAFResult(15,
						("DataLen = " + DataLen + " error!").getBytes(),null);
			}
			if (Data.length != DataLen)
			{
				return new SAFResult(15,
						("Data = " + (new String(Data)) + " error!").getBytes(),null);
			}
		}
		catch (Exception e)
		{
			return new SAFResult(15,"".getBytes(),null);
		}
		
		//2. Assemble the command,only the data part
		int offset = 0; //conside 2 byte header
		byte[] outBytes = null;
		
		byte[] cmdBytes = new byte [8192];
		byte[] tmpArr = null;
		
		//报头
		offset += 2;
		tmpArr = "YI".getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//SM2公钥索引
		tmpArr = int2String(3, SM2KeyIndex).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;

		//SM2公钥
		if (SM2KeyIndex == 0)
		{
			System.arraycopy(SM2PubKey, 0, cmdBytes, offset, SM2PubKey.length);
			offset += SM2PubKey.length;
		}
		
		//加密原文数据的长度
		tmpArr = int2String(4, DataLen).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;

		//加密原文数据
		System.arraycopy(Data, 0, cmdBytes, offset, Data.length);
		offset += Data.length;
		
		cmdBytes[0] = (new Integer((offset-2)/256)).byteValue();
		cmdBytes[1] = (new Integer((offset-2)%256)).byteValue();
		
		//3.Send the command
		SocketIO  sock = new SocketIO();
		try
		{								
			sock.connectHSM(ip,port,timeout);
			outBytes = sock.BytesHsmCmd(cmdBytes,offset);				
		}		
		catch (Exception e){
			return new SAFResult(99,"network error!".getBytes(),null);
		}
		finally{
			sock.allClose();			
		}
		
		//4.from output data gets the data and return error  
		offset = 2; //冒掉2字节报头 (2byte)
		
		int errorCode = new Integer(new String(outBytes,offset,2));
		
		if(errorCode != 0){
			return new SAFResult(errorCode,"".getBytes(),null);
		}
		
		offset += 2;
		
		int len = Integer.parseInt(new String(outBytes,offset,4)); //SM2加密数据的长度
		
		byte[] outputArr = new byte[len];
		
		offset += 4; //len内容
		//此参数为SM2加密数据的内容，DATA[0..N-1]
		System.arraycopy(outBytes, offset, outputArr,  0, len);
		return new SAFResult(0,UtilStr.bytes2hex(outputArr).getBytes(),null);
	}

	
	/** 
	 * SM2私钥解密
	 * @param SM2KeyIndex 解密SM2密钥索引  范围：1-100
	 * @param CipherLen 需解密的SM2密文的数据长度
	 * @param Cipher SM2密文数据  范围：对应长度的SM2 加密密文
	 * @return safResult 0:正确 ; 1:错误信息
	 * @exception java.io.IOException 
	 */
	public SAFResult SAF_SM2PriKeyDecrypt(int SM2KeyIndex,int CipherLen,byte[] Cipher) throws Exception		
	{
		//1. Check the input data
		try
		{
			if (SM2KeyIndex < 1 || SM2KeyIndex > 100)
			{
				return new SAFResult(15,
						("SM2KeyIndex = " + SM2KeyIndex + " error!").getBytes(),null);
			}
			if (CipherLen == 0)
			{
				return new SAFResult(15,
						("CipherLen = " + CipherLen + " error!").getBytes(),null);
			}
			if (Cipher.length != CipherLen)
			{
				return new SAFResult(15,
						("Cipher = " + (new String(Cipher)) + " error!").getBytes(),null);
			}
		}
		catch (Exception e)
		{
			return new SAFResult(15,"".getBytes(),null);
		}
		
		//2. Assemble the command,only the data part
		int offset = 0; //conside 2 byte header
		byte[] outBytes = null;
		
		byte[] cmdBytes = new byte [8192];
		byte[] tmpArr = null;
		
		//报头
		offset += 2;
		tmpArr = "YK".getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//SM2密钥索引值
		tmpArr = int2String(3, SM2KeyIndex).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;

		//SM2密文数据的长度
		tmpArr = int2String(4, CipherLen).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//SM2密文数据
		System.arraycopy(Cipher, 0, cmdBytes, offset, Cipher.length);
		offset += Cipher.length;
				
		cmdBytes[0] = (new Integer((offset-2)/256)).byteValue();
		cmdBytes[1] = (new Integer((offset-2)%256)).byteValue();
		
		//3.Send the command
		SocketIO  sock = new SocketIO();
		try
		{								
			sock.connectHSM(ip,port,timeout);
			outBytes = sock.BytesHsmCmd(cmdBytes,offset);				
		}		
		catch (Exception e){
			return new SAFResult(99,"network error!".getBytes(),null);
		}
		finally{
			sock.allClose();			
		}
		
		//4.from output data gets the data and return error  
		offset = 2; //冒掉2字节报头 (2byte)
		
		int errorCode = new Integer(new String(outBytes,offset,2));
		
		if(errorCode != 0){
			return new SAFResult(errorCode,"".getBytes(),null);
		}
		
		offset += 2;
		
		int len = Integer.parseInt(new String(outBytes,offset,4)); //解密数据的长度
		
		byte[] outputArr = new byte[len];
		
		offset += 4; //len内容
		// The decrypted payload is returned as raw bytes, not through bytes2hex.
		System.arraycopy(outBytes, offset, outputArr,  0, len);
		return new SAFResult(0,outputArr,null);
	}

	
	/** 
	 * SM1/SM4加解密：SM1/SM4加解密
	 * @param Alg 使用的运算方法  1：SM1 对称算法；2：SM4 对称算法
	 * @param Index AK或LK数据的索引  范围：0-896
	 * @param KeyCipher LK数据  仅当Index为0时有效，长度必须是32个字符的十六进制字符串，此时此密钥为LMK加密后密文
	 * @param ProIndex LK保护密钥索引 仅当Index为0时有效 范围：1-128
	 * @param DivNum 分散因子个数 范围：0-3
	 * @param DivData 分散因子的数值，每个分段都为十六进制格式。例如，三个分散因子，则输入：分散因子一＋分散因子二＋分散因子三
	 * @param Flag 1：加密；2：解密
	 * @param Mode 明文或密文数据分组运算模式。 1：ECB加密模式；2：CBC加密模式；3：CFB加密模式；4：OFB加密模式
	 * @param IV 运算使用的初始向量IV，仅在除Mode等于1之外的其他分组模式时有效。 格式：Hex字符串，32个字符
	 * @param PadMode 填充方式。1：不填充；2：PKCS#7填充；3：PKCS#5填充
	 * @param DataLen 明文或密文数据的长度
	 * @param Data 明文或密文数据 如果是分组运算模式下的分组尾数据，必须是经过填充后的数据
	 * @return safResult 0:正确 ; 1:错误信息
	 * @exception java.io.IOException 
	 */
	public SAFResult SAF_SM1_SM4_EncAndDec(int Alg,int Index,byte[] KeyCipher,int ProIndex,
			int DivNum,byte[] DivData,int Flag,int Mode,byte[] IV,int PadMode,int DataLen,byte[] Data) throws Exception		
	{
		//1. Check the input data
		try
		{
			if (Alg < 1 || Alg > 2)
			{
				return new SAFResult(15,
						("Alg = " + Alg + " error!").getBytes(),null);
			}
			if (Index < 0 || Index > 896)
			{
				return new SAFResult(15,
						("Index = " + Index + " error!").getBytes(),null);
			}			
			// Index 0 selects an external key, which requires KeyCipher (32 uppercase hex
			// characters) and ProIndex 1..128. With a stored index, both are ignored and may be
			// null or 0.
			if (Index == 0) {
				if (!(new String(KeyCipher).matches("[0-9A-F]{32}")))
				{
					return new SAFResult(15,
							("KeyCipher = " + (new String(KeyCipher)) + " error!").getBytes(),null);
				}
				if (ProIndex < 1 || ProIndex > 128)
				{
					return new SAFResult(15,
							("ProIndex = " + ProIndex + " error!").getBytes(),null);
				}
			}
			if (DivNum < 0 || DivNum > 3)
			{
				return new SAFResult(15,
						("DivNum = " + DivNum + " error!").getBytes(),null);
			}			
			// DivData is checked and sent only when DivNum is nonzero. With DivNum 0, it may be
			// null.
			if (DivNum != 0 && (!(new String(DivData).matches("[0-9A-F]+")) || DivData.length != DivNum * 32))
			{
				return new SAFResult(15,
						("DivData = " + (new String(DivData)) + " error!").getBytes(),null);
			}			
			if (Flag < 1 || Flag > 2)
			{
				return new SAFResult(15,
						("Flag = " + Flag + " error!").getBytes(),null);
			}			
			if (Mode < 1 || Mode > 4)
			{
				return new SAFResult(15,
						("Mode = " + Mode + " error!").getBytes(),null);
			}			
			// Every mode except 1 needs a 32-character uppercase hex IV. In mode 1, IV is neither
			// checked nor sent, so it may be null.
			if (Mode != 1 && !(new String(IV).matches("[0-9A-F]{32}")))
			{
				return new SAFResult(15,
						("IV = " + (new String(IV)) + " error!").getBytes(),null);
			}			
			if (PadMode < 1 || PadMode > 3)
			{
				return new SAFResult(15,
						("PadMode = " + PadMode + " error!").getBytes(),null);
			}			
			if (DataLen == 0)
			{
				return new SAFResult(15,
						("DataLen = " + DataLen + " error!").getBytes(),null);
			}
			if (Data.length != DataLen)
			{
				return new SAFResult(15,
						("Data = " + (new String(Data)) + " error!").getBytes(),null);
			}
		}
		catch (Exception e)
		{
			return new SAFResult(15,"".getBytes(),null);
		}
		
		//2. Assemble the command,only the data part
		int offset = 0; //conside 2 byte header
		byte[] outBytes = null;
		
		byte[] cmdBytes = new byte [8192];
		byte[] tmpArr = null;
		
		//报头
		offset += 2;
		tmpArr = "YM".getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;

		//密钥算法
		tmpArr = String.valueOf(Alg).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;

		// The key field takes one of two forms: "K" plus a three-digit index, or "S" plus the
		// 32-character key cipher followed by the "K" protecting index.
		if(Index != 0){
			tmpArr = ("K" + int2String(3, Index)).getBytes();
			System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
			offset += tmpArr.length;
		}
		else{
			//LMK加密SM1或SM4的数据
			tmpArr = ("S" + new String(KeyCipher)).getBytes();
			System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
			offset += tmpArr.length;
			
			//LK保护密钥索引 
			tmpArr = ("K" + int2String(3, ProIndex)).getBytes();
			System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
			offset += tmpArr.length;
		}

		//分散因子个数
		tmpArr = String.valueOf(DivNum).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;

		//分散因子的数值 ------Hex格式
		if(DivNum != 0)
		{
			System.arraycopy(DivData, 0, cmdBytes, offset, DivData.length);
			offset += DivData.length;
		}
		
		//算法标识符  1：加密 2：解密
		tmpArr = String.valueOf(Flag).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//算法运算模式
		tmpArr = String.valueOf(Mode).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//初始向量IV：格式：Hex字符串
		if (Mode != 1)
		{
			System.arraycopy(IV, 0, cmdBytes, offset, IV.length);
			offset += IV.length;
		}
		
		//填充方式：
		tmpArr = String.valueOf(PadMode).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//加密原文数据的长度
		tmpArr = int2String(4, DataLen).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;

		//加密原文数据
		System.arraycopy(Data, 0, cmdBytes, offset, Data.length);
		offset += Data.length;

		cmdBytes[0] = (new Integer((offset-2)/256)).byteValue();
		cmdBytes[1] = (new Integer((offset-2)%256)).byteValue();
		
		//3.Send the command
		SocketIO  sock = new SocketIO();
		try
		{								
			sock.connectHSM(ip,port,timeout);
			outBytes = sock.BytesHsmCmd(cmdBytes,offset);				
		}		
		catch (Exception e){
			return new SAFResult(99,"network error!".getBytes(),null);
		}
		finally{
			sock.allClose();			
		}
		
		//4.from output data gets the data and return error  
		offset = 2; //冒掉2字节报头 (2byte)
		
		int errorCode = new Integer(new String(outBytes,offset,2));
		
		if(errorCode != 0){
			return new SAFResult(errorCode,"".getBytes(),null);
		}
		
		offset += 2;
		
		int len = Integer.parseInt(new String(outBytes,offset,4)); //结果数据的长度
		
		byte[] outputArr = new byte[len];
		
		offset += 4; //len内容
		System.arraycopy(outBytes, offset, outputArr,  0, len);
		
		// The result goes through bytes2hex, so EncNormal and DecNormal work with hex text rather
		// than bytes.
		return new SAFResult(0,UtilStr.bytes2hex(outputArr).getBytes(),null);
	}
	
	
	/** 
	 * 密钥分量合成：合成SM1或SM4密钥
	 * @param Alg 加解密所使用的对称算法：1：SM1 2：SM4
	 * @param SaveIndex 密钥保存的索引：1-896
	 * @param CompNum 密钥分量个数：N  范围【2-9】
	 * @param Comp1-N 密钥分量的数值 范围：N个32个字符（16字节）的16进制字符串
	 * @return safResult 0:正确 ; 1:错误信息
	 * @exception java.io.IOException 
	 */
	public SAFResult SAF_ComposeKey(int Alg,int SaveIndex, int CompNum,byte[] Comp1,byte[] Comp2, byte[] Comp3,
		byte[] comp4,byte[] comp5,byte[] comp6,byte[] comp7,byte[] comp8,byte[] comp9) throws Exception
	{
		//1. Check the input data
		try
		{
			if (Alg < 1 || Alg > 2)
			{
				return new SAFResult(15,
						("Alg = " + Alg + " error!").getBytes(),null);
			}
			if (SaveIndex < 1 || SaveIndex > 896)
			{
				return new SAFResult(15,
						("SaveIndex = " + SaveIndex + " error!").getBytes(),null);
			}			
			// Same component rules as GenMode 2 of SAF_GenKey_SM1AndSM4. Arguments beyond CompNum
			// must be null, because every non-null component is appended below.
			if (CompNum < 2 || CompNum > 9)
			{
				return new SAFResult(15,
						("CompNum = " + CompNum + " error!").getBytes(),null);
			}
			if (CompNum > 0 && !(new String(Comp1).matches("[0-9A-F]{32}")))
			{
				return new SAFResult(15,
						("Comp1 = " + (new String(Comp1)) + " error!").getBytes(),null);
			}
			if (CompNum > 1 && !(new String(Comp2).matches("[0-9A-F]{32}")))
			{
				return new SAFResult(15,
						("Comp2 = " + (new String(Comp2)) + " error!").getBytes(),null);
			}
			if (CompNum > 2 && !(new String(Comp3).matches("[0-9A-F]{32}")))
			{
				return new SAFResult(15,
						("Comp3 = " + (new String(Comp3)) + " error!").getBytes(),null);
			}
			if (CompNum > 3 && !(new String(comp4).matches("[0-9A-F]{32}")))
			{
				return new SAFResult(15,
						("Comp4 = " + (new String(comp4)) + " error!").getBytes(),null);
			}
			if (CompNum > 4 && !(new String(comp5).matches("[0-9A-F]{32}")))
			{
				return new SAFResult(15,
						("Comp5 = " + (new String(comp5)) + " error!").getBytes(),null);
			}
			if (CompNum > 5 && !(new String(comp6).matches("[0-9A-F]{32}")))
			{
				return new SAFResult(15,
						("Comp6 = " + (new String(comp6)) + " error!").getBytes(),null);
			}
			if (CompNum > 6 && !(new String(comp7).matches("[0-9A-F]{32}")))
			{
				return new SAFResult(15,
						("Comp7 = " + (new String(comp7)) + " error!").getBytes(),null);
			}
			if (CompNum > 7 && !(new String(comp8).matches("[0-9A-F]{32}")))
			{
				return new SAFResult(15,
						("Comp8 = " + (new String(comp8)) + " error!").getBytes(),null);
			}
			if (CompNum > 8 && !(new String(comp9).matches("[0-9A-F]{32}")))
			{
				return new SAFResult(15,
						("Comp9 = " + (new String(comp9)) + " error!").getBytes(),null);
			}
		}
		catch (Exception e)
		{
			return new SAFResult(15,"".getBytes(),null);
		}
		
		//2. Assemble the command,only the data part
		int offset = 0; //conside 2 byte header
		byte[] outBytes = null;
		
		byte[] cmdBytes = new byte [8192];
		byte[] tmpArr = null;
		
		//报头
		offset += 2;
		tmpArr = "YN".getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//算法类型
		tmpArr = String.valueOf(Alg).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//生成AK保存索引值--K格式
		tmpArr = ("K" + int2String(3, SaveIndex)).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;

		//密钥分量个数
		tmpArr = String.valueOf(CompNum).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//密钥分量值
		if (Comp1 != null){
			System.arraycopy(Comp1, 0, cmdBytes, offset, Comp1.length);
			offset += Comp1.length;
		}
		if (Comp2 != null) {
			System.arraycopy(Comp2, 0, cmdBytes, offset, Comp2.length);
			offset += Comp2.length;
		}
		if (Comp3 != null) {
			System.arraycopy(Comp3, 0, cmdBytes, offset, Comp3.length);
			offset += Comp3.length;
		}
		if (comp4 != null) {
			System.arraycopy(comp4, 0, cmdBytes, offset, comp4.length);
			offset += comp4.length;
		}
		if (comp5 != null) {
			System.arraycopy(comp5, 0, cmdBytes, offset, comp5.length);
			offset += comp5.length;
		}
		if (comp6 != null) {
			System.arraycopy(comp6, 0, cmdBytes, offset, comp6.length);
			offset += comp6.length;
		}
		if (comp7 != null) {
			System.arraycopy(comp7, 0, cmdBytes, offset, comp7.length);
			offset += comp7.length;
		}
		if (comp8 != null) {
			System.arraycopy(comp8, 0, cmdBytes, offset, comp8.length);
			offset += comp8.length;
		}
		if (comp9 != null) {
			System.arraycopy(comp9, 0, cmdBytes, offset, comp9.length);
			offset += comp9.length;
		}
		
		cmdBytes[0] = (new Integer((offset-2)/256)).byteValue();
		cmdBytes[1] = (new Integer((offset-2)%256)).byteValue();
		
		//3.Send the command
		SocketIO  sock = new SocketIO();
		try
		{								
			sock.connectHSM(ip,port,timeout);
			outBytes = sock.BytesHsmCmd(cmdBytes,offset);				
		}		
		catch (Exception e){
			return new SAFResult(99,"network error!".getBytes(),null);
		}
		finally{
			sock.allClose();			
		}
		
		//4.from output data gets the data and return error  
		offset = 2; //冒掉2字节报头 (2byte)
		
		int errorCode = new Integer(new String(outBytes,offset,2));
		
		if(errorCode != 0){
			return new SAFResult(errorCode,"".getBytes(),null);
		}
		
		offset += 2;

		return new SAFResult(0,"".getBytes(),null);
	}

	
	/** 
	 * SM2私钥运算：SM2私钥运算
	 * @param SM2Index SM2密钥索引  范围：1-100
	 * @param DataLen 需运算的数据长度 范围：32字节
	 * @param Data SM2数据运算的原文数据 范围：32 字节
	 * @return safResult 0:正确 ; 1:错误信息
	 * @exception java.io.IOException 
	 */
	public SAFResult SAF_SM2PriKeySign(int SM2Index,int DataLen,byte[] Data) throws Exception		
	{
		//1. Check the input data
		try
		{
			if (SM2Index < 1 || SM2Index > 100)
			{
				return new SAFResult(15,
						("SM2Index = " + SM2Index + " error!").getBytes(),null);
			}
			// Exactly 32 bytes are accepted; SAF_SM2Sign passes the SM3 digest here.
			if (DataLen != 32)
			{
				return new SAFResult(15,
						("DataLen = " + DataLen + " error!").getBytes(),null);
			}			
			if (Data.length != DataLen)
			{
				return new SAFResult(15,
						("Data = " + (new String(Data)) + " error!").getBytes(),null);
			}
		}
		catch (Exception e)
		{
			return new SAFResult(15,"".getBytes(),null);
		}
		
		//2. Assemble the command,only the data part
		int offset = 0; //conside 2 byte header
		byte[] outBytes = null;
		
		byte[] cmdBytes = new byte [8192];
		byte[] tmpArr = null;
		
		//报头
		offset += 2;
		tmpArr = "YO".getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//SM2密钥索引
		tmpArr = int2String(3, SM2Index).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//数据长度
		tmpArr = int2String(4, DataLen).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//数据内容
		System.arraycopy(Data, 0, cmdBytes, offset, Data.length);
		offset += Data.length;
		
		cmdBytes[0] = (new Integer((offset-2)/256)).byteValue();
		cmdBytes[1] = (new Integer((offset-2)%256)).byteValue();
		
		//3.Send the command
		SocketIO  sock = new SocketIO();
		try
		{								
			sock.connectHSM(ip,port,timeout);
			outBytes = sock.BytesHsmCmd(cmdBytes,offset);				
		}		
		catch (Exception e){
			return new SAFResult(99,"network error!".getBytes(),null);
		}
		finally{
			sock.allClose();			
		}
		
		//4.from output data gets the data and return error  
		offset = 2; //冒掉2字节报头 (2byte)
		
		int errorCode = new Integer(new String(outBytes,offset,2));
		
		if(errorCode != 0){
			return new SAFResult(errorCode,"".getBytes(),null);
		}
		
		offset += 2;

		//返回内容为SM2运算数据的结果，不带报文头部长度
		byte[] outputArr = new byte[outBytes.length-4];
		System.arraycopy(outBytes, offset, outputArr,  0, outBytes.length-4);
		
		return new SAFResult(0,UtilStr.bytes2hex(outputArr).getBytes(),null);
	}
	
	
	/** 
	 * SM2公钥运算：SM2公钥运算
	 * @param SM2Index SM2密钥索引  范围：0、1-100
	 * @param SM2PubKey SM2公钥运算数据的公钥  范围：64 字节的公钥数据，可以使用索引获取公钥数据（调用命令码“Y8”），SM2Index不为0值时，此数据可以不传输
	 * @param Sign SM2签名数据 范围：64byte
	 * @param DataLen 需运算的数据长度 范围：32
	 * @param Data SM2数据运算的原文数据 范围：32 byte
	 * @return safResult 0:正确 ; 1:错误信息
	 * @exception java.io.IOException 
	 */
	public SAFResult SAF_SM2PubKeyVerify(int SM2Index,byte[] SM2PubKey,byte[] Sign,int DataLen,byte[] Data) throws Exception		
	{
		//1. Check the input data
		try
		{
			if (SM2Index < 0 || SM2Index > 100)
			{
				return new SAFResult(15,
						("SM2Index = " + SM2Index + " error!").getBytes(),null);
			}
			if (SM2Index == 0 && SM2PubKey.length != 64)
			{
				return new SAFResult(15,
						("SM2PubKey error!").getBytes(),null);
			}			
			// Sign must be 64 bytes whichever way the key is chosen.
			if (Sign.length != 64)
			{
				return new SAFResult(15,
						("Sign error!").getBytes(),null);
			}		
			if (DataLen != 32)
			{
				return new SAFResult(15,
						("DataLen = " + DataLen + " error!").getBytes(),null);
			}			
			if (Data.length != DataLen)
			{
				return new SAFResult(15,
						("Data = " + (new String(Data)) + " error!").getBytes(),null);
			}
		}
		catch (Exception e)
		{
			return new SAFResult(15,"".getBytes(),null);
		}
		
		//2. Assemble the command,only the data part
		int offset = 0; //conside 2 byte header
		byte[] outBytes = null;
		
		byte[] cmdBytes = new byte [8192];
		byte[] tmpArr = null;
		
		//报头
		offset += 2;
		tmpArr = "YP".getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//SM2公钥索引
		tmpArr = int2String(3, SM2Index).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//SM2公钥
		if(SM2Index == 0){
			System.arraycopy(SM2PubKey, 0, cmdBytes, offset, SM2PubKey.length);
			offset += SM2PubKey.length;
		}
		
		//SM2签名数据 内容：64 字节 
		System.arraycopy(Sign, 0, cmdBytes, offset, Sign.length);
		offset += Sign.length;
		
		//数据长度
		tmpArr = int2String(4, DataLen).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//数据内容
		System.arraycopy(Data, 0, cmdBytes, offset, Data.length);
		offset += Data.length;
		

		cmdBytes[0] = (new Integer((offset-2)/256)).byteValue();
		cmdBytes[1] = (new Integer((offset-2)%256)).byteValue();
		
		//3.Send the command
		SocketIO  sock = new SocketIO();
		try
		{								
			sock.connectHSM(ip,port,timeout);
			outBytes = sock.BytesHsmCmd(cmdBytes,offset);				
		}		
		catch (Exception e){
			return new SAFResult(99,"network error!".getBytes(),null);
		}
		finally{
			sock.allClose();			
		}
		
		//4.from output data gets the data and return error  
		offset = 2; //冒掉2字节报头 (2byte)
		
		int errorCode = new Integer(new String(outBytes,offset,2));
		
		if(errorCode != 0){
			return new SAFResult(errorCode,"".getBytes(),null);
		}
		
		offset += 2;
		
		// The outcome is reported only through the result code. Success is 0 with no payload.
		return new SAFResult(0,"".getBytes(),null);
	}

	
	/** 
	 * 哈希杂凑运算：SM3杂凑算法
	 * @param Alg 哈希杂凑算法的标识：1：SM3
	 * @param IDLen 用户ID的数据长度  需要预处理时必须＞0
	 * @param ID 用户ID，Hex格式
	 * @param SM2PubKey SM2公钥数据 范围：64byte
	 * @param DataLen 数据原文的长度
	 * @param Data 数据原文
	 * @return safResult 0:正确 ; 1:错误信息
	 * @exception java.io.IOException 
	 */
	public SAFResult SAF_SM3_HASH(int Alg,int IDLen,byte[] ID,byte[] SM2PubKey,int DataLen,byte[] Data) throws Exception	
	{
		//1. Check the input data
		try
		{
			if (Alg != 1)
			{
				return new SAFResult(15,
						("Alg = " + Alg + " error!").getBytes(),null);
			}
			if (IDLen < 0)
			{
				return new SAFResult(15,
						("IDLen = " + IDLen + " error!").getBytes(),null);
			}			
			// With IDLen nonzero, ID must be IDLen uppercase hex characters and SM2PubKey must be
			// 64 bytes. With IDLen 0, both are ignored and may be null, which SAF_SM2Sign and
			// SAF_SM2Verify rely on.
			if (IDLen != 0) {
				if (!(new String(ID).matches("[0-9A-F]+")) || ID.length != IDLen)
				{
					return new SAFResult(15,
							("ID = " + (new String(ID)) + " error!").getBytes(),null);
				}			
				if(SM2PubKey.length != 64)
				{
					return new SAFResult(15,
							("SM2PubKey error!").getBytes(),null);
				}
			}
			if (DataLen == 0)
			{
				return new SAFResult(15,
						("DataLen = " + DataLen + " error!").getBytes(),null);
			}
			if (Data.length != DataLen)
			{
				return new SAFResult(15,
						("Data = " + (new String(Data)) + " error!").getBytes(),null);
			}
		}
		catch (Exception e)
		{
			return new SAFResult(15,"".getBytes(),null);
		}
		
		//2. Assemble the command,only the data part
		int offset = 0; //conside 2 byte header
		byte[] outBytes = null;
		
		byte[] cmdBytes = new byte [8192];
		byte[] tmpArr = null;
		
		//报头
		offset += 2;
		tmpArr = "YQ".getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//预处理模式
		tmpArr = "0".getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//算法标识
		tmpArr = String.valueOf(Alg).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//用户ID 数据长度
		tmpArr = int2String(4, IDLen).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		if(IDLen != 0){			
			//用户ID数据
			System.arraycopy(ID, 0, cmdBytes, offset, ID.length);
			offset += ID.length;
			
			//SM2公钥数据
			System.arraycopy(SM2PubKey, 0, cmdBytes, offset, SM2PubKey.length);
			offset += SM2PubKey.length;
		}
		
		//数据原文的长度
		tmpArr = int2String(4, DataLen).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;

		//数据原文
		System.arraycopy(Data, 0, cmdBytes, offset, Data.length);
		offset += Data.length;
		
		//已经计算的哈希数据长度，单包时为0
		tmpArr = "0000".getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		
		cmdBytes[0] = (new Integer((offset-2)/256)).byteValue();
		cmdBytes[1] = (new Integer((offset-2)%256)).byteValue();
		
		//3.Send the command
		SocketIO  sock = new SocketIO();
		try
		{								
			sock.connectHSM(ip,port,timeout);
			outBytes = sock.BytesHsmCmd(cmdBytes,offset);				
		}		
		catch (Exception e){
			return new SAFResult(99,"network error!".getBytes(),null);
		}
		finally{
			sock.allClose();			
		}
		
		//4.from output data gets the data and return error  
		offset = 2; //冒掉2字节报头 (2byte)
		
		int errorCode = new Integer(new String(outBytes,offset,2));
		
		if(errorCode != 0){
			return new SAFResult(errorCode,"".getBytes(),null);
		}
		
		offset += 2;
		// A four-digit length, then the digest bytes.
		int len = Integer.parseInt(new String(outBytes,offset,4)); //哈希结果的长度
		offset += 4;
		byte[] outputArr = new byte[len];
		System.arraycopy(outBytes, offset, outputArr,  0, len);
		
		return new SAFResult(0,UtilStr.bytes2hex(outputArr).getBytes(),null);
	}
	
	
	/** 
	 *  分步哈希杂凑运算：SM3杂凑算法
	 *  <p>初始化模式(=1)：用户ID长度+用户ID+SM2公钥</p>
	 *  <p>HASH计算模式(=2)：明文长度+明文+已经计算的哈希长度+已经计算的哈希数据</p>
	 *  <p>获取HASH结果模式(=3)：已经计算的哈希长度+已经计算的哈希数据</p>
	 * @param Alg 哈希杂凑算法的标识：1：SM3
	 * @param mode 1：初始化；2：哈希计算；3：获取哈希结果
	 * @param IDLen 用户ID的数据长度
	 * @param ID 用户ID，Hex格式  获取哈希结果时此数据无效
	 * @param SM2PubKey SM2公钥数据
	 * @param DataLen 数据原文的长度
	 * @param Data 数据原文
	 * @param procDataLen 已经计算的哈希数据长度
	 * @param procData 已经计算的哈希数据
	 * @return safResult 0:正确 ; 1:错误信息
	 * @exception java.io.IOException 
	 */
	public SAFResult SAF_SM3_HASH_Step(int Alg,int mode,int IDLen,byte[] ID,byte[] SM2PubKey,int DataLen,
			byte[] Data,int procDataLen,byte[] procData) throws Exception	
	{
		//1. Check the input data
		try
		{
			// mode is not validated, and neither are DataLen and procDataLen. A mode other than 1,
			// 2 or 3 sends only the mode and algorithm digits.
			if (Alg != 1)
			{
				return new SAFResult(15,
						("Alg = " + Alg + " error!").getBytes(),null);
			}
			
			if (IDLen < 0)
			{
				return new SAFResult(15,
						("IDLen = " + IDLen + " error!").getBytes(),null);
			}			
			if (IDLen != 0) {
				if (!(new String(ID).matches("[0-9A-F]+")) || ID.length != IDLen)
				{
					return new SAFResult(15,
							("ID = " + (new String(ID)) + " error!").getBytes(),null);
				}			
				if(SM2PubKey.length != 64)
				{
					return new SAFResult(15,
							("SM2PubKey error!").getBytes(),null);
				}
			}
		}
		catch (Exception e)
		{
			return new SAFResult(15,"".getBytes(),null);
		}
		
		//2. Assemble the command,only the data part
		int offset = 0; //conside 2 byte header
		byte[] outBytes = null;
		
		byte[] cmdBytes = new byte [8192];
		byte[] tmpArr = null;
		
		//报头
		offset += 2;
		tmpArr = "YQ".getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//预处理模式
		tmpArr = String.valueOf(mode).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//算法标识
		tmpArr = String.valueOf(Alg).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		// Mode 1 sends the optional ID and key, plus zero-length data and state. Its reply payload
		// is the state that mode 2 takes as procData.
		if(mode == 1){
			//用户ID 数据长度
			tmpArr = int2String(4, IDLen).getBytes();
			System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
			offset += tmpArr.length;
			
			if(IDLen != 0){			
				//用户ID数据
				System.arraycopy(ID, 0, cmdBytes, offset, ID.length);
				offset += ID.length;
				
				//SM2公钥数据
				System.arraycopy(SM2PubKey, 0, cmdBytes, offset, SM2PubKey.length);
				offset += SM2PubKey.length;
			}
			//数据原文的长度为0
			tmpArr = "0000".getBytes();
			System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
			offset += tmpArr.length;
			//已经计算的哈希数据长度为0
			tmpArr = "0000".getBytes();
			System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
			offset += tmpArr.length;
		}
		
		if(mode == 2){
			//用户ID数据长度为0
			tmpArr = "0000".getBytes();
			System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
			offset += tmpArr.length;
			//数据原文的长度
			tmpArr = int2String(4, DataLen).getBytes();
			System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
			offset += tmpArr.length;
			//数据原文
			System.arraycopy(Data, 0, cmdBytes, offset,DataLen);
			offset += DataLen;
			//已经计算的哈希数据长度
			tmpArr = int2String(4,procDataLen).getBytes();
			System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
			offset += tmpArr.length;
			//已经计算的哈希数据
			System.arraycopy(procData, 0, cmdBytes, offset,procDataLen);
			offset += procDataLen;
		}
		
		if(mode == 3){
			//用户ID数据长度为0
			tmpArr = "0000".getBytes();
			System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
			offset += tmpArr.length;
			//数据原文的长度为0
			tmpArr = "0000".getBytes();
			System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
			offset += tmpArr.length;
			//已经计算的哈希数据长度
			tmpArr = int2String(4,procDataLen).getBytes();
			System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
			offset += tmpArr.length;
			//已经计算的哈希数据
			System.arraycopy(procData, 0, cmdBytes, offset,procDataLen);
			offset += procDataLen;
		}
		
		cmdBytes[0] = (new Integer((offset-2)/256)).byteValue();
		cmdBytes[1] = (new Integer((offset-2)%256)).byteValue();
		
		//3.Send the command
		SocketIO  sock = new SocketIO();
		try
		{								
			sock.connectHSM(ip,port,timeout);
			outBytes = sock.BytesHsmCmd(cmdBytes,offset);				
		}		
		catch (Exception e){
			return new SAFResult(99,"network error!".getBytes(),null);
		}
		finally{
			sock.allClose();			
		}
		
		//4.from output data gets the data and return error  
		offset = 2; //冒掉2字节报头 (2byte)
		
		int errorCode = new Integer(new String(outBytes,offset,2));
		
		if(errorCode != 0){
			return new SAFResult(errorCode,"".getBytes(),null);
		}
		
		offset += 2;
		int len = Integer.parseInt(new String(outBytes,offset,4)); //哈希数据的长度
		offset += 4;
		byte[] outputArr = new byte[len];
		System.arraycopy(outBytes, offset, outputArr,  0, len);
		
		// Modes 1 and 2 return the raw state so it can be passed straight back as procData. Only
		// mode 3, the final digest, goes through bytes2hex.
		if(mode != 3)
			return new SAFResult(0,outputArr,null);
		else
			return new SAFResult(0,UtilStr.bytes2hex(outputArr).getBytes(),null);			
	}

	/**
	 * 自动分步哈希杂凑运算：数据较长时按固定分包长度分步计算。SM3杂凑算法
	 * @param Alg Alg 哈希杂凑算法的标识：1：SM3
	 * @param IDLen 用户ID的数据长度
	 * @param ID 用户ID，Hex格式
	 * @param SM2PubKey SM2公钥数据
	 * @param DataLen 需要分组操作的数据总长度
	 * @param Data 需要分组操作的数据内容
	 * @return safResult 0:正确 ; 1:错误信息
	 * @exception java.io.IOException
	 */

	public SAFResult SAF_SM3_HASH_Ex(int Alg,int IDLen,byte[] ID,byte[] SM2PubKey,int DataLen,byte[] Data) throws Exception
	{
		//1. Check the input data
		try
		{
			if (Alg != 1)
			{
				return new SAFResult(15,
						("Alg = " + Alg + " error!").getBytes(),null);
			}
			if (IDLen < 0)
			{
				return new SAFResult(15,
						("IDLen = " + IDLen + " error!").getBytes(),null);
			}
			if (IDLen != 0) {
				if (!(new String(ID).matches("[0-9A-F]+")) || ID.length != IDLen)
				{
					return new SAFResult(15,
							("ID = " + (new String(ID)) + " error!").getBytes(),null);
				}
				if(SM2PubKey.length != 64)
				{
					return new SAFResult(15,
							("SM2PubKey error!").getBytes(),null);
				}
			}
			if (DataLen == 0)
			{
				return new SAFResult(15,
						("DataLen = " + DataLen + " error!").getBytes(),null);
			}
			if (Data.length != DataLen)
			{
				return new SAFResult(15,
						("Data = " + (new String(Data)) + " error!").getBytes(),null);
			}
		}
		catch (Exception e)
		{
			return new SAFResult(15,"".getBytes(),null);
		}

		SAFResult saf = null;
		byte[] data = new byte [8192];
		// Each 7500-byte chunk has to share the 8192-byte command buffer with the fixed fields and
		// the carried hash state. Raising this value leaves less room for procData.
		int solidPagLen = 7500;
		// Inputs of up to one chunk go out as a single mode-0 command through SAF_SM3_HASH.
		if(DataLen<=solidPagLen){
			saf=SAF_SM3_HASH(Alg,IDLen,ID,SM2PubKey,DataLen,Data);
			return saf;
		}

		// remain counts the passes, including a final partial one. DataLen 16000 gives 16000/7500
		// = 2, plus 1 = 3 passes, and the last one carries mod = 1000 bytes. When DataLen is an
		// exact multiple, such as 15000, the last pass carries 0 bytes.
		int remain = DataLen/solidPagLen;
		remain += 1;
		int mod = DataLen%solidPagLen;

		// Step 1 sends the ID and public key once. After that, each call passes the previous
		// reply's data back as procData, so saf must always hold the latest successful result
		// before the next step is issued.
		saf=SAF_SM3_HASH_Step(Alg,1,IDLen,ID,SM2PubKey,0,null,0,null);
		if(saf.getResultCode()!=0)
			return saf;
		int i=0;
		while(i<remain){
			if(i<remain-1){//整包
				// Chunks are staged in the reused 8192-byte data array. Step copies only the
				// declared length, so leftover bytes from an earlier, longer chunk are never sent.
				System.arraycopy(Data,solidPagLen*i,data,0,solidPagLen);
				saf=SAF_SM3_HASH_Step(Alg,2,IDLen,ID,SM2PubKey,solidPagLen,data,saf.getData().length,saf.getData());
				if(saf.getResultCode()!=0)
					return saf;
				i++;
			}else{//最后的余数部分
				System.arraycopy(Data,solidPagLen*i,data,0,mod);
				saf=SAF_SM3_HASH_Step(Alg,2,IDLen,ID,SM2PubKey,mod,data,saf.getData().length,saf.getData());
				if(saf.getResultCode()!=0)
					return saf;
				i++;
			}
		}

		// The final step returns the digest as hex text, the same form SAF_SM3_HASH returns.
		saf=SAF_SM3_HASH_Step(Alg,3,IDLen,ID,SM2PubKey,0,null,saf.getData().length,saf.getData());

		return saf;
	}
	
	/** 
	 * 密钥导入：导入SM1或SM4对称密钥
	 * @param Alg 加解密所使用的对称算法：1：SM1 2：SM4
	 * @param ProtectKeyIndex 保护密钥索引值 范围：1-896
	 * @param KeyCipher LMK对密钥加密后的密文 内容：32HEX
	 * @param SaveIndex 密钥存储索引值 范围：1-128
	 * @return safResult 0:正确 ; 1:错误信息
	 * @exception java.io.IOException 
	 */
	public SAFResult SAF_ImportKey_SM1AndSM4(int Alg,int ProtectKeyIndex,byte[] KeyCipher,int SaveIndex) throws Exception	
	{
		//1. Check the input data
		try
		{
			if (Alg < 1 || Alg > 2)
			{
				return new SAFResult(15,
						("Alg = " + Alg + " error!").getBytes(),null);
			}
			if (ProtectKeyIndex < 1 || ProtectKeyIndex > 896)
			{
				return new SAFResult(15,
						("ProtectKeyIndex = " + ProtectKeyIndex + " error!").getBytes(),null);
			}			
			if (!(new String(KeyCipher).matches("[0-9A-F]{32}")))
			{
				return new SAFResult(15,
						("KeyCipher = " + (new String(KeyCipher)) + " error!").getBytes(),null);
			}
			// The save index here is limited to 1..128, while the protecting index allows up to
			// 896.
			if (SaveIndex < 1 || SaveIndex > 128)
			{
				return new SAFResult(15,
						("SaveIndex = " + SaveIndex + " error!").getBytes(),null);
			}
		}
		catch (Exception e)
		{
			return new SAFResult(15,"".getBytes(),null);
		}
		
		//2. Assemble the command,only the data part
		int offset = 0; //conside 2 byte header
		byte[] outBytes = null;
		
		byte[] cmdBytes = new byte [8192];
		byte[] tmpArr = null;
		
		//报头
		offset += 2;
		tmpArr = "YE".getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//算法类型
		tmpArr = String.valueOf(Alg).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//保护密钥索引值
		tmpArr = ("K" + int2String(3, ProtectKeyIndex)).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;

		//LMK对密钥加密后的密文
		System.arraycopy(KeyCipher, 0, cmdBytes, offset, KeyCipher.length);
		offset += KeyCipher.length;
		
		//密钥存储索引值
		tmpArr = ("K" + int2String(3, SaveIndex)).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;

		cmdBytes[0] = (new Integer((offset-2)/256)).byteValue();
		cmdBytes[1] = (new Integer((offset-2)%256)).byteValue();
		
		//3.Send the command
		SocketIO  sock = new SocketIO();
		try
		{								
			sock.connectHSM(ip,port,timeout);
			outBytes = sock.BytesHsmCmd(cmdBytes,offset);				
		}		
		catch (Exception e){
			return new SAFResult(99,"network error!".getBytes(),null);
		}
		finally{
			sock.allClose();			
		}
		
		//4.from output data gets the data and return error  
		offset = 2; //冒掉2字节报头 (2byte)
		
		int errorCode = new Integer(new String(outBytes,offset,2));
		
		if(errorCode != 0){
			return new SAFResult(errorCode,"".getBytes(),null);
		}
		
		offset += 2;

		return new SAFResult(0,"".getBytes(),null);
	}

	/** 
	 * 密钥导出：导出SM1或SM4对称密钥
	 * @param Alg 加解密所使用的对称算法：1：SM1 2：SM4
	 * @param ProtectKeyIndex 保护密钥索引值 范围：1-896
	 * @param KeyIndex 要导出的密钥索引值 范围：1-128
	 * @return safResult 0:正确 ; 1:错误信息
	 * @exception java.io.IOException 
	 */
	public SAFResult SAF_ExportKey_SM1AndSM4(int Alg,int ProtectKeyIndex,int KeyIndex) throws Exception		
	{
		//1. Check the input data
		try
		{
			if (Alg < 1 || Alg > 2)
			{
				return new SAFResult(15,
						("Alg = " + Alg + " error!").getBytes(),null);
			}
			
			if (ProtectKeyIndex < 1 || ProtectKeyIndex > 896)
			{
				return new SAFResult(15,
						("ProtectKeyIndex = " + ProtectKeyIndex + " error!").getBytes(),null);
			}
			
			if (KeyIndex < 1 || KeyIndex > 128)
			{
				return new SAFResult(15,
						("KeyIndex = " + KeyIndex + " error!").getBytes(),null);
			}
		}
		catch (Exception e)
		{
			return new SAFResult(15,"".getBytes(),null);
		}
		
		//2. Assemble the command,only the data part
		int offset = 0; //conside 2 byte header
		byte[] outBytes = null;
		
		byte[] cmdBytes = new byte [8192];
		byte[] tmpArr = null;
		
		//报头
		offset += 2;
		tmpArr = "YG".getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//算法类型
		tmpArr = String.valueOf(Alg).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//保护密钥索引值
		tmpArr = ("K" + int2String(3, ProtectKeyIndex)).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;

		//导出密钥索引值
		tmpArr = ("K" + int2String(3, KeyIndex)).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		cmdBytes[0] = (new Integer((offset-2)/256)).byteValue();
		cmdBytes[1] = (new Integer((offset-2)%256)).byteValue();
		
		//3.Send the command
		SocketIO  sock = new SocketIO();
		try
		{								
			sock.connectHSM(ip,port,timeout);
			outBytes = sock.BytesHsmCmd(cmdBytes,offset);				
		}		
		catch (Exception e){
			return new SAFResult(99,"network error!".getBytes(),null);
		}
		finally{
			sock.allClose();			
		}
		
		//4.from output data gets the data and return error  
		offset = 2; //冒掉2字节报头 (2byte)
		
		int errorCode = new Integer(new String(outBytes,offset,2));
		
		if(errorCode != 0){
			return new SAFResult(errorCode,"".getBytes(),null);
		}
		
		offset += 2;
		//密文数据
		byte[] outputArr = new byte[outBytes.length-4];			
		System.arraycopy(outBytes, offset, outputArr,  0, outBytes.length-4);
		return new SAFResult(0,outputArr,null);
	}

	
	/** 
	 * 不带填充的SM1算法加解密：指定SM1密钥索引和IV进行加解密
	 * @param mode 1：加密；2：解密
	 * @param KeyIndex 算法使用密钥的索引 范围：1-896
	 * @param divNum 分散因子的个数
	 * @param divData 分散因子的数值
	 * @param IV 运算初始向量，32个字符的十六进制字符串
	 * @param Data 明文或密文数据，十六进制字符串
	 * @return 结果数据（加密时为十六进制字符串）；出错时为"-1"
	 * @exception java.io.IOException 
	 */
	public byte[] SAF_SM1CFB(int mode,int KeyIndex,int divNum,byte[] divData,byte[] IV,byte[] Data) throws Exception	
	{
		//1. Check the input data
		try
		{
			// Every failure returns the bytes of "-1", including network errors and nonzero device
			// codes, so the device's own code is not reported.
			if (mode != 1 && mode != 2)
			{
				return "-1".getBytes();
			}
			if (KeyIndex < 1 || KeyIndex > 896)
			{
				return "-1".getBytes();
			}	
			if (!(new String(IV).matches("[0-9A-F]+")) || IV.length != 32)
			{
				return "-1".getBytes();
			}
			// Data is hex text and must be non-empty. divNum and divData are not checked; divData
			// is appended whole whenever divNum is nonzero.
			if (Data.length <= 0)
			{
				return "-1".getBytes();
			}
		}
		catch (Exception e)
		{
			return "-1".getBytes();
		}
		
		//2. Assemble the command,only the data part
		int offset = 0; //conside 2 byte header
		byte[] outBytes = null;
		
		byte[] cmdBytes = new byte [8192];
		byte[] tmpArr = null;
		
		//报头
		offset += 2;
		tmpArr = "YM".getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//算法标识 1：SM1
		tmpArr = "1".getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;

		//密钥索引值
		tmpArr = ("K" + int2String(3, KeyIndex)).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;

		//分散因子个数
		tmpArr = String.valueOf(divNum).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//分散因子的数值
		if(divNum != 0)
		{
			System.arraycopy(divData, 0, cmdBytes, offset, divData.length);
			offset += divData.length;
		}
		
		//算法标识符  1：加密 2：解密
		tmpArr = String.valueOf(mode).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//算法运算模式 3
		tmpArr = "3".getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//初始向量IV：格式：Hex字符串
		System.arraycopy(IV, 0, cmdBytes, offset, IV.length);
		offset += IV.length;
		
		//填充方式：1不填充
		tmpArr = "1".getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//原文数据的长度（字节）
		tmpArr = int2String(4, Data.length/2).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;

		//原文数据：由Hex字符串转换成字节
		tmpArr = UtilStr.hex2bytes(new String(Data));
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		cmdBytes[0] = (new Integer((offset-2)/256)).byteValue();
		cmdBytes[1] = (new Integer((offset-2)%256)).byteValue();
		
		//3.Send the command
		SocketIO  sock = new SocketIO();
		try
		{								
			sock.connectHSM(ip,port,timeout);
			outBytes = sock.BytesHsmCmd(cmdBytes,offset);				
		}		
		catch (Exception e){
			return "-1".getBytes();
		}
		finally{
			sock.allClose();			
		}
		
		//4.from output data gets the data and return error  
		offset = 2; //冒掉2字节报头 (2byte)
		
		int errorCode = new Integer(new String(outBytes,offset,2));
		
		if(errorCode != 0){
			return "-1".getBytes();
		}
		
		offset += 2;
		
		int len = Integer.parseInt(new String(outBytes,offset,4)); //结果数据的长度
		
		byte[] outputArr = new byte[len];
		
		offset += 4; //len内容
		System.arraycopy(outBytes, offset, outputArr,  0, len);
		
		// Encryption returns hex text; decryption returns raw bytes.
		if(mode == 1)
			return UtilStr.bytes2hex(outputArr).getBytes();
		else 
			return outputArr;
	}
	
	/** 
	 * 使用LMK加密密钥转加密为使用公钥加密(拓展)
	 * @param Alg 分散算法选择 1:SM1 2:SM4
	 * @param KeyIndex1 进行分散的密钥索引值 格式：TLV
	 * @param DivNum1 分散因子个数 范围：1-3
	 * @param DivData1 分散因子的数值
	 * @param KeyIndex2 使用分散1生成的密钥加密的密钥索引值 格式：TLV
	 * @param DivLen2 分散因子2的长度
	 * @param DivData2 分散因子2的数值
	 * @param startPos 分散因子的数值的起始位置(Byte)
	 * @param KekIndex  LMK密钥加密用公钥索引 格式：TLV
	 * @param PubKey 需要转加密到HOST的加密密钥SM2公钥(64Byte)
	 * @return safResult 0:正确 ; 1:错误信息
	 * @exception java.io.IOException 
	 */
	public SAFResult SAF_DivKeyEx(int Alg,int KeyIndex1,int DivNum1,byte[] DivData1,int KeyIndex2,int DivLen2,byte[] DivData2,int startPos,int KekIndex, byte[] PubKey) throws Exception		
	{
		//1. Check the input data
		try
		{
			if (Alg < 1 || Alg > 2)
			{
				return new SAFResult(15,
						("Alg = " + Alg + " error!").getBytes(),null);
			}
			if (KeyIndex1 < 1 || KeyIndex1 > 896)
			{
				return new SAFResult(15,
						("KeyIndex1 = " + KeyIndex1 + " error!").getBytes(),null);
			}			
			if (DivNum1 < 1 || DivNum1 > 3)
			{
				return new SAFResult(15,
						("DivNum1 = " + DivNum1 + " error!").getBytes(),null);
			}			
			if (!(new String(DivData1).matches("[0-9A-F]+")) || DivData1.length != DivNum1 * 32)
			{
				return new SAFResult(15,
						("DivData1 = " + (new String(DivData1)) + " error!").getBytes(),null);
			}
			if (KeyIndex2 < 1 || KeyIndex2 > 896)
			{
				return new SAFResult(15,
						("KeyIndex2 = " + KeyIndex2 + " error!").getBytes(),null);
			}			
			// DivLen2 counts bytes (0..16), and DivData2 is their hex text at two characters per
			// byte, so DivLen2 8 needs 16 characters. DivLen2 and startPos both go out as two
			// digits.
			if (DivLen2 < 0 ||  DivLen2 > 16)
			{
				return new SAFResult(15,
						("DivLen2 = " + DivLen2 + " error!").getBytes(),null);
			}						
			if (!(new String(DivData2).matches("[0-9A-F]+")) || DivData2.length != DivLen2 * 2)
			{
				return new SAFResult(15,
						("DivData2 = " + (new String(DivData2)) + " error!").getBytes(),null);
			}
			if(startPos < 0 ||  startPos >16){
				return new SAFResult(15,
						("startPos = " + startPos + " error!").getBytes(),null);
			}
			// KekIndex 0 means the caller supplies a 64-byte public key, appended after "K000".
			// For any other index, PubKey is not read.
			if(KekIndex < 0 ||  KekIndex > 896){
				return new SAFResult(15,
						("KekIndex = " + KekIndex + " error!").getBytes(),null);
			}
			if(KekIndex == 0 &&  PubKey.length != 64){
				return new SAFResult(15,
						("PubKey error!").getBytes(),null);
			}
		}
		catch (Exception e)
		{
			return new SAFResult(15,"".getBytes(),null);
		}
		
		//2. Assemble the command,only the data part
		int offset = 0; //conside 2 byte header
		byte[] outBytes = null;
		
		byte[] cmdBytes = new byte [8192];
		byte[] tmpArr = null;
		
		//报头
		offset += 2;
		tmpArr = "YH".getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//算法
		tmpArr = String.valueOf(Alg).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//密钥1 格式：TLV
		tmpArr = ("K" + int2String(3, KeyIndex1)).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;

		//分散因子的个数
		tmpArr = String.valueOf(DivNum1).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//分散因子
		System.arraycopy(DivData1, 0, cmdBytes, offset, DivData1.length);
		offset += DivData1.length;
		
		//密钥2  格式：TLV
		tmpArr = ("K" + int2String(3, KeyIndex2)).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;

		//分散因子2的长度
		tmpArr = int2String(2, DivLen2).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//分散因子2的数值
		System.arraycopy(DivData2, 0, cmdBytes, offset, DivData2.length);
		offset += DivData2.length;
		
		//起始位置
		tmpArr = int2String(2, startPos).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//密钥2转加密时需要指定的密钥加密公钥 	格式：TLV
		tmpArr = ("K"+ int2String(3, KekIndex)).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//密钥2转加密时需要指定的公钥  仅在加密公钥索引==0时有效
		if(KekIndex == 0){
			System.arraycopy(PubKey, 0, cmdBytes, offset, PubKey.length);
			offset += PubKey.length;
		}
		
		cmdBytes[0] = (new Integer((offset-2)/256)).byteValue();
		cmdBytes[1] = (new Integer((offset-2)%256)).byteValue();
		
		//3.Send the command
		SocketIO  sock = new SocketIO();
		try
		{								
			sock.connectHSM(ip,port,timeout);
			outBytes = sock.BytesHsmCmd(cmdBytes,offset);				
		}		
		catch (Exception e){
			return new SAFResult(99,"network error!".getBytes(),null);
		}
		finally{
			sock.allClose();			
		}
		
		//4.from output data gets the data and return error  
		offset = 2; //冒掉2字节报头 (2byte)
		
		int errorCode = new Integer(new String(outBytes,offset,2));
		
		if(errorCode != 0){
			return new SAFResult(errorCode,"".getBytes(),null);
		}
		
		offset += 2;
		byte[] outputArr = new byte[outBytes.length-4];			
		System.arraycopy(outBytes, offset, outputArr,  0, outBytes.length-4);
		return new SAFResult(0,outputArr,null);
	}
	
	/**
     * 获取公钥：导出密钥对的SM2公钥。
     * 
     * @param Index
     *            密钥对索引(1--100)。
     * @param code
     *            1位类别代码。
     * @return 输出变量 <li> : if retCode = 0, then out (hex). </li>
     */
	public SAFResult SAF_ExportSM2PubKey(final int Index, final int code) throws Exception
    {
		//1. Check the input data
		try
		{
			if (Index < 1 || Index > 100)
			{
				return new SAFResult(15,
						("Index = " + Index + " error!").getBytes(),null);
			}
		}
		catch (Exception e)
		{
			return new SAFResult(15,"".getBytes(),null);
		}
		
		//2. Assemble the command,only the data part
		int offset = 0; //conside 2 byte header
		byte[] outBytes = null;
		
		byte[] cmdBytes = new byte [8192];
		byte[] tmpArr = null;
		
		//报头
		offset += 2;
		tmpArr = "Y8".getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//公钥的索引值
		tmpArr = (int2String(3, Index)).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;

		//类别代码
		tmpArr = (int2String(1, code)).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		cmdBytes[0] = (new Integer((offset-2)/256)).byteValue();
		cmdBytes[1] = (new Integer((offset-2)%256)).byteValue();
		
		//3.Send the command
		SocketIO  sock = new SocketIO();
		try
		{								
			sock.connectHSM(ip,port,timeout);
			outBytes = sock.BytesHsmCmd(cmdBytes,offset);				
		}		
		catch (Exception e){
			return new SAFResult(99,"network error!".getBytes(),null);
		}
		finally{
			sock.allClose();			
		}
		
		//4.from output data gets the data and return error  
		offset = 2; //冒掉2字节报头 (2byte)
		
		int errorCode = new Integer(new String(outBytes,offset,2));
		
		if(errorCode != 0){
			return new SAFResult(errorCode,"".getBytes(),null);
		}
		
		offset += 2;
		//密钥对中的公钥数据
		byte[] devInfo = new byte[outBytes.length-4];
		System.arraycopy(outBytes, offset, devInfo,  0, outBytes.length-4);
		
		// The whole payload is returned through bytes2hex.
		return new SAFResult(0,UtilStr.bytes2hex(devInfo).getBytes(),null);   
    }

	/**
	 * 生成SM2密钥对
	 * @param Index 密钥对索引，范围：1--100。
	 * @return 0:正确; 1:错误信息
	 */
	public SAFResult SAF_GenSM2KeyPair(final int Index) throws Exception
	{
		//1. Check the input data
		try
		{
			if (Index < 1 || Index > 100)
			{
				return new SAFResult(15,
						("Index = " + Index + " error!").getBytes(),null);
			}
		}
		catch (Exception e)
		{
			return new SAFResult(15,"".getBytes(),null);
		}
		
		//2. Assemble the command,only the data part
		int offset = 0; //conside 2 byte header
		byte[] outBytes = null;
		
		byte[] cmdBytes = new byte [8192];
		byte[] tmpArr = null;

		//报头
		offset += 2;
		tmpArr = "Y6".getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//公钥的索引值
		tmpArr = (int2String(3, Index)).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		cmdBytes[0] = (new Integer((offset-2)/256)).byteValue();
		cmdBytes[1] = (new Integer((offset-2)%256)).byteValue();
		
		//3.Send the command
		SocketIO  sock = new SocketIO();
		try
		{								
			sock.connectHSM(ip,port,timeout);
			outBytes = sock.BytesHsmCmd(cmdBytes,offset);				
		}		
		catch (Exception e){
			return new SAFResult(99,"network error!".getBytes(),null);
		}
		finally{
			sock.allClose();			
		}
		
		//4.from output data gets the data and return error  
		offset = 2; //冒掉2字节报头 (2byte)
		
		int errorCode = new Integer(new String(outBytes,offset,2));
		
		if(errorCode != 0){
			return new SAFResult(errorCode,"".getBytes(),null);
		}
		
		offset += 2;
		//返回数据
		byte[] devInfo = new byte[outBytes.length-4];
		System.arraycopy(outBytes, offset, devInfo,  0, outBytes.length-4);

		// The key-pair reply payload is returned through bytes2hex.
		return new SAFResult(0,UtilStr.bytes2hex(devInfo).getBytes(),null);
	}
	
	
	/**
	 * 密钥IC卡备份：将SM1或SM4密钥备份到IC卡
	 * @param keyType 密钥类型 1:SM1 2:SM4
	 * @param pin IC卡的PIN码（8位数字）
	 * @param startKeyIndex 密钥的起始索引值 格式：TLV
	 * @param endKeyIndex 密钥的终止索引值 格式：TLV
	 * @return 0:正确; 1:错误信息
	 */
	public SAFResult SAF_BackupKeyToIC(int keyType,int pin,int startKeyIndex,int endKeyIndex) throws Exception
	{
		//1. Check the input data
		try
		{
			if (keyType != 1 && keyType != 2)
			{
				return new SAFResult(15,
						("keyType = " + keyType + " error!").getBytes(),null);
			}
			// Start and end are range-checked separately (both 1..896), and their order is
			// not compared.
			if (startKeyIndex < 1 || startKeyIndex > 896)
			{
				return new SAFResult(15,
						("Index = " + startKeyIndex + " error!").getBytes(),null);
			}
			if (endKeyIndex < 1 || endKeyIndex > 896)
			{
				return new SAFResult(15,
						("Index = " + endKeyIndex + " error!").getBytes(),null);
			}
		}
		catch (Exception e)
		{
			return new SAFResult(15,"".getBytes(),null);
		}
		
		//2. Assemble the command,only the data part
		int offset = 0; //conside 2 byte header
		byte[] outBytes = null;
		
		byte[] cmdBytes = new byte [8192];
		byte[] tmpArr = null;
		
		//报头
		offset += 2;
		tmpArr = "Z2".getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//密钥类型
		tmpArr = (int2String(1, keyType)).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;

		//PIN码
		tmpArr = (int2String(8, pin)).getBytes();
		// pin is not validated. It goes out as eight digits, so 1234 becomes "00001234".
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//密钥的起始索引值
		tmpArr = ("K" + int2String(3, startKeyIndex)).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//密钥的结束索引值
		tmpArr = ("K" + int2String(3, endKeyIndex)).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		cmdBytes[0] = (new Integer((offset-2)/256)).byteValue();
		cmdBytes[1] = (new Integer((offset-2)%256)).byteValue();
		
		//3.Send the command
		SocketIO  sock = new SocketIO();
		try
		{								
			sock.connectHSM(ip,port,timeout);
			outBytes = sock.BytesHsmCmd(cmdBytes,offset);				
		}		
		catch (Exception e){
			return new SAFResult(99,"network error!".getBytes(),null);
		}
		finally{
			sock.allClose();			
		}
		
		//4.from output data gets the data and return error  
		offset = 2; //冒掉2字节报头 (2byte)
		
		int errorCode = new Integer(new String(outBytes,offset,2));
		
		if(errorCode != 0){
			return new SAFResult(errorCode,"".getBytes(),null);
		}

		// Only the result code matters; any payload is ignored.
		return new SAFResult(0,"".getBytes(),null);
	}
	
	/**
	 * 密钥IC卡恢复：将IC内的密钥恢复到密钥机
	 * @param keyType 密钥类型 1:SM1 2:SM4
	 * @param pin IC卡的PIN码（8位数字）
	 * @return 0:正确; 1:错误信息
	 */
	public SAFResult SAF_RestoreKeyFromIC(int keyType,int pin) throws Exception
	{
		//1. Check the input data
		try
		{
			if (keyType != 1 && keyType != 2)
			{
				return new SAFResult(15,
						("keyType = " + keyType + " error!").getBytes(),null);
			}
		}
		catch (Exception e)
		{
			return new SAFResult(15,"".getBytes(),null);
		}
		
		//2. Assemble the command,only the data part
		int offset = 0; //conside 2 byte header
		byte[] outBytes = null;
		
		byte[] cmdBytes = new byte [8192];
		byte[] tmpArr = null;
		
		//报头
		offset += 2;
		tmpArr = "Z3".getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//密钥类型
		tmpArr = (int2String(1, keyType)).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;

		//PIN码
		tmpArr = (int2String(8, pin)).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;

		cmdBytes[0] = (new Integer((offset-2)/256)).byteValue();
		cmdBytes[1] = (new Integer((offset-2)%256)).byteValue();
		
		//3.Send the command
		SocketIO  sock = new SocketIO();
		try
		{								
			sock.connectHSM(ip,port,timeout);
			outBytes = sock.BytesHsmCmd(cmdBytes,offset);				
		}		
		catch (Exception e){
			return new SAFResult(99,"network error!".getBytes(),null);
		}
		finally{
			sock.allClose();			
		}
		
		//4.from output data gets the data and return error  
		offset = 2; //冒掉2字节报头 (2byte)
		
		int errorCode = new Integer(new String(outBytes,offset,2));
		
		if(errorCode != 0){
			return new SAFResult(errorCode,"".getBytes(),null);
		}
		
		return new SAFResult(0,"".getBytes(),null);
	}

	/**
	 * 设备自检：设备自检
	 * @return 0:正确; 1:错误信息
	 */
	public SAFResult SAF_DeviceSelfCheck() throws Exception
	{
		//Assemble the command,only the data part
		int offset = 0; //conside 2 byte header
		byte[] outBytes = null;
		
		byte[] cmdBytes = new byte [8192];
		byte[] tmpArr = null;
		
		//报头
		offset += 2;
		// This is the same "NC" command as SAF_TestDevice, but this method reports only the result
		// code.
		tmpArr = "NC".getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		cmdBytes[0] = (new Integer((offset-2)/256)).byteValue();
		cmdBytes[1] = (new Integer((offset-2)%256)).byteValue();
		
		//3.Send the command
		SocketIO  sock = new SocketIO();
		try
		{								
			sock.connectHSM(ip,port,timeout);
			outBytes = sock.BytesHsmCmd(cmdBytes,offset);				
		}		
		catch (Exception e){
			return new SAFResult(99,"network error!".getBytes(),null);
		}
		finally{
			sock.allClose();			
		}
		
		//4.from output data gets the data and return error  
		offset = 2; //冒掉2字节报头 (2byte)
		
		int errorCode = new Integer(new String(outBytes,offset,2));
		
		if(errorCode != 0){
			return new SAFResult(errorCode,"".getBytes(),null);
		}
		
		return new SAFResult(0,"".getBytes(),null);
	}
	
	
	/**
     * 密钥导出：导出SM2密钥对。
     * 
     * @param proKeyIndex
     *            保护密钥的索引(1--128)。
     * @param outKeyIndex
     *            密钥对索引(1--100)。
     *            
     * @return 输出变量 <li> : if retCode = 0, then out. </li>
     */
    public SAFResult SAF_ExportSM2PubKeyPair(final int proKeyIndex,final int outKeyIndex)throws Exception 
    {
    	//1. Check the input data
		try
		{
			// Both indexes are checked in one condition, so the message does not say which one was
			// out of range.
			if (proKeyIndex < 1 || proKeyIndex > 128 || outKeyIndex < 1 || outKeyIndex > 100)
			{
				return new SAFResult(15,
						("Index error!").getBytes(),null);
			}
		}
		catch (Exception e)
		{
			return new SAFResult(15,"".getBytes(),null);
		}
		
		//2. Assemble the command,only the data part
		int offset = 0; //conside 2 byte header
		byte[] outBytes = null;
		
		byte[] cmdBytes = new byte [8192];
		byte[] tmpArr = null;
		
		//报头
		offset += 2;
		tmpArr = "YR".getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//保护密钥索引值
		tmpArr = ("K" + int2String(3,proKeyIndex )).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//加密方式，固定为1
		int Mode = 1;
		tmpArr = String.valueOf(Mode).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//密钥对索引
		tmpArr = (int2String(3,outKeyIndex)).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		cmdBytes[0] = (new Integer((offset-2)/256)).byteValue();
		cmdBytes[1] = (new Integer((offset-2)%256)).byteValue();
		
		//3.Send the command
		SocketIO  sock = new SocketIO();
		try
		{								
			sock.connectHSM(ip,port,timeout);
			outBytes = sock.BytesHsmCmd(cmdBytes,offset);				
		}		
		catch (Exception e){
			return new SAFResult(99,"network error!".getBytes(),null);
		}
		finally{
			sock.allClose();			
		}
		
		//4.from output data gets the data and return error  
		offset = 2; //冒掉2字节报头 (2byte)
		
		int errorCode = new Integer(new String(outBytes,offset,2));
		
		if(errorCode != 0){
			return new SAFResult(errorCode,"".getBytes(),null);
		}
		
		offset += 2;
		
		byte[] outputArr = new byte[outBytes.length-4];			
		System.arraycopy(outBytes, offset, outputArr,  0, outBytes.length-4);
		return new SAFResult(0,outputArr,null);
    }
    
    /**
     * 密钥导入：导入SM2密钥对。
     * 
     * @param proKeyIndex
     *            保护密钥的索引(1--128)。
     * @param inKeyIndex
     *            密钥对索引(1--100)。
     * @param sm2KeyCipher
     *            SM2密钥对密文。
     * 
     * @return 输出变量 <li> : if retCode = 0, then out. </li>
     */
    public SAFResult SAF_ImportSM2PubKeyPair(final int proKeyIndex,final int inKeyIndex, final byte[] sm2KeyCipher)throws Exception 
    {
    	//1. Check the input data
		try
		{
			if (proKeyIndex < 1 || proKeyIndex > 128 ||inKeyIndex < 1 || inKeyIndex > 100)
			{
				return new SAFResult(15,
						("Index error!").getBytes(),null);
			}
		}
		catch (Exception e)
		{
			return new SAFResult(15,"".getBytes(),null);
		}
		
		//2. Assemble the command,only the data part
		int offset = 0; //conside 2 byte header
		byte[] outBytes = null;
		
		byte[] cmdBytes = new byte [8192];
		byte[] tmpArr = null;
		
		//报头
		offset += 2;
		tmpArr = "YL".getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//保护密钥索引值
		tmpArr = ("K" + int2String(3,proKeyIndex )).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//加密方式，固定为1
		int Mode = 1;
		tmpArr = String.valueOf(Mode).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//密钥对索引
		tmpArr = (int2String(3,inKeyIndex)).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//SM2密钥对密文
		System.arraycopy(sm2KeyCipher, 0, cmdBytes, offset, sm2KeyCipher.length);
		offset += sm2KeyCipher.length;
		
		cmdBytes[0] = (new Integer((offset-2)/256)).byteValue();
		cmdBytes[1] = (new Integer((offset-2)%256)).byteValue();
		
		//3.Send the command
		SocketIO  sock = new SocketIO();
		try
		{								
			sock.connectHSM(ip,port,timeout);
			outBytes = sock.BytesHsmCmd(cmdBytes,offset);				
		}		
		catch (Exception e){
			return new SAFResult(99,"network error!".getBytes(),null);
		}
		finally{
			sock.allClose();			
		}
		
		//4.from output data gets the data and return error  
		offset = 2; //冒掉2字节报头 (2byte)
		
		int errorCode = new Integer(new String(outBytes,offset,2));
		
		if(errorCode != 0){
			return new SAFResult(errorCode,"".getBytes(),null);
		}
		
		offset += 2;
		
		byte[] outputArr = new byte[outBytes.length-4];			
		System.arraycopy(outBytes, offset, outputArr,  0, outBytes.length-4);
		return new SAFResult(0,outputArr,null);
    }
    
    /**
     * 生成随机数。
     * 
     * @param randLen
     *            随机数的长度
     * 
     * @return 输出变量 <li> : if retCode = 0, then out. </li>
     * out 生成的随机数
     */
    public SAFResult SAF_GenRandom(int randLen)throws Exception 
    {
    	//1. Check the input data
		try
		{
			if (randLen<=0)
			{
				return new SAFResult(15,
						("Index error!").getBytes(),null);
			}
		}
		catch (Exception e)
		{
			return new SAFResult(15,"".getBytes(),null);
		}
		
		//2. Assemble the command,only the data part
		int offset = 0; //conside 2 byte header
		byte[] outBytes = null;
		
		byte[] cmdBytes = new byte [8192];
		byte[] tmpArr = null;
		
		//报头
		offset += 2;
		tmpArr = "YU".getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//随机数长度
		tmpArr = (int2String(4,randLen )).getBytes();
		// randLen goes out as four digits. The random bytes come back raw, as everything after the
		// result code.
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		cmdBytes[0] = (new Integer((offset-2)/256)).byteValue();
		cmdBytes[1] = (new Integer((offset-2)%256)).byteValue();
		
		//3.Send the command
		SocketIO  sock = new SocketIO();
		try
		{								
			sock.connectHSM(ip,port,timeout);
			outBytes = sock.BytesHsmCmd(cmdBytes,offset);				
		}		
		catch (Exception e){
			return new SAFResult(99,"network error!".getBytes(),null);
		}
		finally{
			sock.allClose();			
		}
		
		//4.from output data gets the data and return error  
		offset = 2; //冒掉2字节报头 (2byte)
		
		int errorCode = new Integer(new String(outBytes,offset,2));
		
		if(errorCode != 0){
			return new SAFResult(errorCode,"".getBytes(),null);
		}
		
		offset += 2;
		
		byte[] outputArr = new byte[outBytes.length-4];			
		System.arraycopy(outBytes, offset, outputArr,  0, outBytes.length-4);
		return new SAFResult(0,outputArr,null);
    }
    
    /**
     * 生成密钥分发管理加密凭证。
     * 
     * @param mmjYJXLH
     *            密码机应急序列号
     * @param mmjPubkey
     *            密码机通信公钥数据
     * @param distribKeyCount
     *            需要分发的密钥数量
     * @param distribKeyIndex
     *            需要分发的密钥索引
     * 
     * @return 输出变量 <li> : if retCode = 0, then out. </li>
     * 第一段和第二段返回数据（各自带4位长度前缀）
     */
    public  SAFResult SAF_GenKeyDistributeCipher(byte[] mmjYJXLH,byte[] mmjPubkey,int distribKeyCount,int[] distribKeyIndex)throws Exception 
    {
    	//1. Check the input data
		try
		{
			// Only the count is checked. mmjYJXLH and mmjPubkey are copied whole whatever their
			// length. A null array, or a distribKeyIndex with fewer than distribKeyCount entries,
			// throws to the caller.
			if (distribKeyCount<=0)
			{
				return new SAFResult(15,
						("Index error!").getBytes(),null);
			}
		}
		catch (Exception e)
		{
			return new SAFResult(15,"".getBytes(),null);
		}
		
		//2. Assemble the command,only the data part
		int offset = 0; //conside 2 byte header
		byte[] outBytes = null;
		
		byte[] cmdBytes = new byte [8192];
		byte[] tmpArr = null;
		
		//报头
		offset += 2;
		tmpArr = "GB".getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//密码机应急序列号
		System.arraycopy(mmjYJXLH, 0, cmdBytes, offset, mmjYJXLH.length);
		offset += mmjYJXLH.length;
		
		//密码机通信公钥数据
		System.arraycopy(mmjPubkey, 0, cmdBytes, offset, mmjPubkey.length);
		offset += mmjPubkey.length;
		
		//需要分发的密钥数量
		tmpArr = (int2String(2,distribKeyCount )).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		for(int i=0;i<distribKeyCount;i++){
			// Each index is sent as "K" plus three digits, so {3, 12} becomes "K003K012".
			tmpArr = ("K" + int2String(3,distribKeyIndex [i] )).getBytes();
			System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
			offset += tmpArr.length;
		}
				
		cmdBytes[0] = (new Integer((offset-2)/256)).byteValue();
		cmdBytes[1] = (new Integer((offset-2)%256)).byteValue();
		
		//3.Send the command
		SocketIO  sock = new SocketIO();
		try
		{								
			sock.connectHSM(ip,port,timeout);
			outBytes = sock.BytesHsmCmd(cmdBytes,offset);				
		}		
		catch (Exception e){
			return new SAFResult(99,"network error!".getBytes(),null);
		}
		finally{
			sock.allClose();			
		}
		
		//4.from output data gets the data and return error  
		offset = 2; //冒掉2字节报头 (2byte)
		
		int errorCode = new Integer(new String(outBytes,offset,2));
		
		if(errorCode != 0){
			return new SAFResult(errorCode,"".getBytes(),null);
		}
		
		offset += 2;
		
		// The reply holds two segments, each a four-digit length followed by its bytes. The first
		// is returned as the data, the second as SAFResult's third argument.
		int len = Integer.parseInt(new String(outBytes,offset,4));
		byte[] outputArr1 = new byte[len];		
		offset += 4;
		System.arraycopy(outBytes, offset, outputArr1,  0, len);
		offset +=len;
		
		len = Integer.parseInt(new String(outBytes,offset,4));
		byte[] outputArr2 = new byte[len];		
		offset += 4;
		System.arraycopy(outBytes, offset, outputArr2,  0, len);
		return new SAFResult(0,outputArr1,outputArr2);
    }
    
    /**
     * 密钥分发写卡：将分发的密钥密文写入IC卡。
     * 
     * @param icXH
     *            密钥卡持卡人序列号（1/2/3）
     * @param pin
     *            IC卡PIN码
     * @param mixedKeyCpiherPartLen
     *            混合密钥的长度
     * @param mixedKeyCpiherPart
     *            混合密钥的密文
     * @param workKeyCipherPartLen
     *            工作密钥的长度
     * @param workKeyCipherPart
     *            工作密钥的密文
     * 
     * @return 输出变量 <li> : if retCode = 0, then out. </li>
     */
    public SAFResult SAF_KeyDistributeToIC(int icXH, int pin,int mixedKeyCpiherPartLen,byte[] mixedKeyCpiherPart,int workKeyCipherPartLen,byte[] workKeyCipherPart) throws Exception 
    {
    	//1. Check the input data
		try
		{
			// icXH must be 1..3 and pin must be positive. The declared cipher lengths are sent as
			// given, while the arrays are copied whole, and the two are not compared.
			if (icXH<=0||icXH>3)
			{
				return new SAFResult(15,
						("Index error!").getBytes(),null);
			}
			
			if (pin<=0)
			{
				return new SAFResult(15,
						("Index error!").getBytes(),null);
			}
		}
		catch (Exception e)
		{
			return new SAFResult(15,"".getBytes(),null);
		}
		
		//2. Assemble the command,only the data part
		int offset = 0; //conside 2 byte header
		byte[] outBytes = null;
		
		byte[] cmdBytes = new byte [8192];
		byte[] tmpArr = null;
		
		//报头
		offset += 2;
		tmpArr = "GF".getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//密钥卡持卡人序列号（1/2/3）
		tmpArr = (int2String(1,icXH )).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//IC卡PIN码
		tmpArr = (int2String(8,pin )).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//混合密钥密文长度
		tmpArr = (int2String(4,mixedKeyCpiherPartLen)).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//混合密钥密文
		System.arraycopy(mixedKeyCpiherPart, 0, cmdBytes, offset, mixedKeyCpiherPart.length);
		offset +=mixedKeyCpiherPart.length;
		
		//工作密钥密文长度
		tmpArr = (int2String(4,workKeyCipherPartLen)).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;

		//工作密钥密文
		System.arraycopy(workKeyCipherPart, 0, cmdBytes, offset, workKeyCipherPart.length);
		offset += workKeyCipherPart.length;
		
		cmdBytes[0] = (new Integer((offset-2)/256)).byteValue();
		cmdBytes[1] = (new Integer((offset-2)%256)).byteValue();
		
		//3.Send the command
		SocketIO  sock = new SocketIO();
		try
		{								
			sock.connectHSM(ip,port,timeout);
			outBytes = sock.BytesHsmCmd(cmdBytes,offset);				
		}		
		catch (Exception e){
			return new SAFResult(99,"network error!".getBytes(),null);
		}
		finally{
			sock.allClose();			
		}
		
		//4.from output data gets the data and return error  
		offset = 2; //冒掉2字节报头 (2byte)
		
		int errorCode = new Integer(new String(outBytes,offset,2));
		
		if(errorCode != 0){
			return new SAFResult(errorCode,"".getBytes(),null);
		}
		
		return new SAFResult(0,"".getBytes(),null);
    }

    /**
     * 测试设备脱机密码机的连接通道是否正常通信。
     * 
     * @return 设备返回信息（十六进制）
     */
    public SAFResult SAF_TestDevice() throws Exception
    {		
		//Assemble the command,only the data part
		int offset = 0; //conside 2 byte header
		byte[] outBytes = null;
		
		byte[] cmdBytes = new byte [8192];
		byte[] tmpArr = null;
		
		//报头
		offset += 2;
		tmpArr = "NC".getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		cmdBytes[0] = (new Integer((offset-2)/256)).byteValue();
		cmdBytes[1] = (new Integer((offset-2)%256)).byteValue();
		
		//3.Send the command
		SocketIO  sock = new SocketIO();
		try
		{								
			sock.connectHSM(ip,port,timeout);
			outBytes = sock.BytesHsmCmd(cmdBytes,offset);				
		}		
		catch (Exception e){
			return new SAFResult(99,"network error!".getBytes(),null);
		}
		finally{
			sock.allClose();			
		}
		
		//4.from output data gets the data and return error  
		offset = 2; //冒掉2字节报头 (2byte)
		
		int errorCode = new Integer(new String(outBytes,offset,2));
		
		if(errorCode != 0){
			return new SAFResult(errorCode,"".getBytes(),null);
		}
		
		offset += 2;

		// The whole payload after the result code is returned through bytes2hex.
		byte[] devInfo = new byte[outBytes.length-4];
		System.arraycopy(outBytes, offset, devInfo,  0, outBytes.length-4);
		
		return new SAFResult(0,UtilStr.bytes2hex(devInfo).getBytes(),null);
    }
    
    /**
     * 取硬件序列号：获取硬件序列号。
     * 
     * @return 硬件序列号（十六进制）
     */
    public SAFResult SAF_GetHardwareNum() throws Exception
    {
		//Assemble the command,only the data part
		int offset = 0; //conside 2 byte header
		byte[] outBytes = null;
		
		byte[] cmdBytes = new byte [8192];
		byte[] tmpArr = null;
		
		//报头
		offset += 2;
		tmpArr = "GD".getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		cmdBytes[0] = (new Integer((offset-2)/256)).byteValue();
		cmdBytes[1] = (new Integer((offset-2)%256)).byteValue();
		
		//3.Send the command
		SocketIO  sock = new SocketIO();
		try
		{								
			sock.connectHSM(ip,port,timeout);
			outBytes = sock.BytesHsmCmd(cmdBytes,offset);				
		}		
		catch (Exception e){
			return new SAFResult(99,"network error!".getBytes(),null);
		}
		finally{
			sock.allClose();			
		}
		
		//4.from output data gets the data and return error  
		offset = 2; //冒掉2字节报头 (2byte)
		
		int errorCode = new Integer(new String(outBytes,offset,2));
		
		if(errorCode != 0){
			return new SAFResult(errorCode,"".getBytes(),null);
		}
		
		offset += 2;

		byte[] devInfo = new byte[outBytes.length-4];
		System.arraycopy(outBytes, offset, devInfo,  0, outBytes.length-4);
		
		return new SAFResult(0,UtilStr.bytes2hex(devInfo).getBytes(),null);
    }
    
    /**
     * 证书导入：证书导入。
     * @param certNameLen
     *            证书名称长度 (1--99字节)
     * @param certName
     *            证书名称
     * @param encodeType
     *            证书编码类型
     * @param certLen
     *            证书长度
     * @param cert
     *            证书数据
     * @return 设备返回数据（十六进制）
     */
    public SAFResult SAF_CertImport(int certNameLen, byte[] certName,int encodeType,int certLen,byte[] cert) throws Exception
    {	
    	//1. Check the input data
		try
		{
			// Only the name length is checked. certName and cert are copied whole, and neither is
			// compared with certNameLen or certLen.
			if (certNameLen<1 || certNameLen >99)
			{
				return new SAFResult(15,
						("certNameLen = " + certNameLen + " error!").getBytes(),null);
			}
		}
		catch (Exception e)
		{
			return new SAFResult(15,"".getBytes(),null);
		}
		
		//2. Assemble the command,only the data part
		int offset = 0; //conside 2 byte header
		byte[] outBytes = null;
		
		byte[] cmdBytes = new byte [8192];
		byte[] tmpArr = null;
		
		//报头
		offset += 2;
		tmpArr = "CD".getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//证书名称长度
		tmpArr = (int2String(2, certNameLen)).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//证书名称
		System.arraycopy(certName, 0, cmdBytes, offset, certName.length);
		offset += certName.length;
		
		//证书编码类型
		tmpArr = (int2String(1, encodeType)).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;		
		
		//证书长度
		tmpArr = (int2String(4, certLen)).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//证书数据
		System.arraycopy(cert, 0, cmdBytes, offset, cert.length);
		offset += cert.length;
		
		cmdBytes[0] = (new Integer((offset-2)/256)).byteValue();
		cmdBytes[1] = (new Integer((offset-2)%256)).byteValue();
		
		//3.Send the command
		SocketIO  sock = new SocketIO();
		try
		{								
			sock.connectHSM(ip,port,timeout);
			outBytes = sock.BytesHsmCmd(cmdBytes,offset);				
		}		
		catch (Exception e){
			return new SAFResult(99,"network error!".getBytes(),null);
		}
		finally{
			sock.allClose();			
		}
		
		//4.from output data gets the data and return error  
		offset = 2; //冒掉2字节报头 (2byte)
		
		int errorCode = new Integer(new String(outBytes,offset,2));
		
		if(errorCode != 0){
			return new SAFResult(errorCode,"".getBytes(),null);
		}
		
		offset += 2;

		byte[] devInfo = new byte[outBytes.length-4];
		System.arraycopy(outBytes, offset, devInfo,  0, outBytes.length-4);
		
		return new SAFResult(0,UtilStr.bytes2hex(devInfo).getBytes(),null);
    }
    
    /**
	 * ic卡主密钥导入：备份/恢复IC卡密钥导入。
	 * @param mixedKeyCpiherLen
	 *            IC卡混合密钥密文长度
	 * @param mixedKeyCpiher
	 *            IC卡混合密钥密文
	 * @param workKeyCipherLen
	 *            IC卡工作密钥密文长度
	 * @param workKeyCipher
	 *            IC卡工作密钥密文
	 * @return 0:正确; 1:错误信息
	 */
    public SAFResult SAF_ImportICKey(int mixedKeyCpiherLen,byte[] mixedKeyCpiher, int workKeyCipherLen,byte[] workKeyCipher) throws Exception
    {
    	//1. Check the input data
		try
		{
			// Both lengths must be positive and both arrays non-empty.
			if (mixedKeyCpiherLen<=0 || workKeyCipherLen<=0)
			{
				return new SAFResult(15,
						("Index error!").getBytes(),null);
			}			
			
			if(mixedKeyCpiher==null || workKeyCipher ==null || mixedKeyCpiher.length==0 || workKeyCipher.length==0 )
			{
				return new SAFResult(15,
						("Inputdata Len error!").getBytes(),null);
			}
		}
		catch (Exception e)
		{
			return new SAFResult(15,"".getBytes(),null);
		}
		
		//2. Assemble the command,only the data part
		int offset = 0; //conside 2 byte header
		byte[] outBytes = null;
		
		byte[] cmdBytes = new byte [8192];
		byte[] tmpArr = null;
		
		//报头
		offset += 2;
		tmpArr = "GE".getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//混合密钥密文长度
		tmpArr = (int2String(4,mixedKeyCpiherLen)).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//混合密钥密文
		System.arraycopy(mixedKeyCpiher, 0, cmdBytes, offset, mixedKeyCpiherLen);
		offset += mixedKeyCpiherLen;
		
		//工作密钥密文长度
		tmpArr = (int2String(4,workKeyCipherLen)).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//工作密钥密文
		System.arraycopy(workKeyCipher, 0, cmdBytes, offset, workKeyCipherLen);
		offset += workKeyCipherLen;
		
		cmdBytes[0] = (new Integer((offset-2)/256)).byteValue();
		cmdBytes[1] = (new Integer((offset-2)%256)).byteValue();
		
		//3.Send the command
		SocketIO  sock = new SocketIO();
		try
		{								
			sock.connectHSM(ip,port,timeout);
			outBytes = sock.BytesHsmCmd(cmdBytes,offset);				
		}		
		catch (Exception e){
			return new SAFResult(99,"network error!".getBytes(),null);
		}
		finally{
			sock.allClose();			
		}
		
		//4.from output data gets the data and return error  
		offset = 2; //冒掉2字节报头 (2byte)
		
		int errorCode = new Integer(new String(outBytes,offset,2));
		
		if(errorCode != 0){
			return new SAFResult(errorCode,"".getBytes(),null);
		}
		
		return new SAFResult(0,"".getBytes(),null);
    }
    
    /**
	 * ic卡主密钥导出：备份/恢复IC卡密钥导出。
	 * @param icXH IC卡序列号
	 * @param pin IC卡pin码
	 * @return 混合密钥密文 <<>> 工作密钥密文
	 */
    public SAFResult SAF_KeyImportFromIC(int icXH,int pin) throws Exception
    {
    	//1. Check the input data
		try
		{
			if (icXH<=0||icXH>3)
			{
				return new SAFResult(15,
						("Index error!").getBytes(),null);
			}
			
			if(pin<=0)
			{
				return new SAFResult(15,
						("Index error!").getBytes(),null);
			}
		}
		catch (Exception e)
		{
			return new SAFResult(15,"".getBytes(),null);
		}
		
		//2. Assemble the command,only the data part
		int offset = 0; //conside 2 byte header
		byte[] outBytes = null;
		
		byte[] cmdBytes = new byte [8192];
		byte[] tmpArr = null;
		
		//报头
		offset += 2;
		tmpArr = "GG".getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//IC卡序列号
		tmpArr = (int2String(1,icXH )).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//IC卡pin码
		tmpArr = (int2String(8,pin )).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;			
		
		cmdBytes[0] = (new Integer((offset-2)/256)).byteValue();
		cmdBytes[1] = (new Integer((offset-2)%256)).byteValue();
		
		//3.Send the command
		SocketIO  sock = new SocketIO();
		try
		{								
			sock.connectHSM(ip,port,timeout);
			outBytes = sock.BytesHsmCmd(cmdBytes,offset);				
		}		
		catch (Exception e){
			return new SAFResult(99,"network error!".getBytes(),null);
		}
		finally{
			sock.allClose();			
		}
		
		//4.from output data gets the data and return error  
		offset = 2; //冒掉2字节报头 (2byte)
		
		int errorCode = new Integer(new String(outBytes,offset,2));
		
		if(errorCode != 0){
			return new SAFResult(errorCode,"".getBytes(),null);
		}
		
		offset += 2;
		
		// Two segments, each a four-digit length followed by its bytes: the mixed key cipher
		// first, then the work key cipher.
		int len = Integer.parseInt(new String(outBytes,offset,4));
		byte[] outputArr1 = new byte[len];			
		offset += 4;
		System.arraycopy(outBytes, offset, outputArr1,  0, len);
		offset +=len;
		
		len = Integer.parseInt(new String(outBytes,offset,4));
		byte[] outputArr2 = new byte[len];			
		offset += 4;
		System.arraycopy(outBytes, offset, outputArr2,  0, len);
		
		return new SAFResult(0,outputArr1 ,outputArr2);
    }
    
    
    /**
     * 枚举证书：枚举证书。
     * @param encodeType
     *            证书编码类型 (0--1)
     * @param certType
     *            证书类型 (0--1)
     * @return 设备返回数据（十六进制）
     */
    public SAFResult SAF_EnumCert(int encodeType, int certType)throws Exception
    {    	
    	//1. Check the input data
		try
		{
			if (encodeType<0 || encodeType >1)
			{
				return new SAFResult(15,
						("encodeType = " + encodeType + " error!").getBytes(),null);
			}
			if (certType<0 || certType >1)
			{
				return new SAFResult(15,
						("certType = " + certType + " error!").getBytes(),null);
			}
		}
		catch (Exception e)
		{
			return new SAFResult(15,"".getBytes(),null);
		}
		
		//2. Assemble the command,only the data part
		int offset = 0; //conside 2 byte header
		byte[] outBytes = null;
		
		byte[] cmdBytes = new byte [8192];
		byte[] tmpArr = null;
		
		//报头
		offset += 2;
		tmpArr = "CF".getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//证书编码类型
		tmpArr = (int2String(1, encodeType)).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//证书类型
		tmpArr = (int2String(1, certType)).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
				
		cmdBytes[0] = (new Integer((offset-2)/256)).byteValue();
		cmdBytes[1] = (new Integer((offset-2)%256)).byteValue();
		
		//3.Send the command
		SocketIO  sock = new SocketIO();
		try
		{								
			sock.connectHSM(ip,port,timeout);
			outBytes = sock.BytesHsmCmd(cmdBytes,offset);				
		}		
		catch (Exception e){
			return new SAFResult(99,"network error!".getBytes(),null);
		}
		finally{
			sock.allClose();			
		}
		
		//4.from output data gets the data and return error  
		offset = 2; //冒掉2字节报头 (2byte)
		
		int errorCode = new Integer(new String(outBytes,offset,2));
		
		if(errorCode != 0){
			return new SAFResult(errorCode,"".getBytes(),null);
		}
		
		offset += 2;

		byte[] devInfo = new byte[outBytes.length-4];
		System.arraycopy(outBytes, offset, devInfo,  0, outBytes.length-4);
		
		// The whole payload after the result code is returned through bytes2hex.
		return new SAFResult(0,UtilStr.bytes2hex(devInfo).getBytes(),null);
    }
    
    /**
     * 证书删除：证书删除。
     * 
     * @param certNameLen
     *            证书名称长度 (1--99字节)
     * @param certName
     *            证书名称
     * 
     * @return 设备返回数据（十六进制）
     */
    public SAFResult SAF_DelCert(int certNameLen,byte[] certName)throws Exception
    {
    	//1. Check the input data
		try
		{
			if (certNameLen<1 || certNameLen >99)
			{
				return new SAFResult(15,
						("certNameLen = " + certNameLen + " error!").getBytes(),null);
			}			
			// Unlike SAF_CertImport, the name array must be exactly certNameLen bytes long.
			if(certName.length!=certNameLen){
				return new SAFResult(15,
						("certName error!").getBytes(),null);
			}
		}
		catch (Exception e)
		{
			return new SAFResult(15,"".getBytes(),null);
		}
		
		//2. Assemble the command,only the data part
		int offset = 0; //conside 2 byte header
		byte[] outBytes = null;
		
		byte[] cmdBytes = new byte [8192];
		byte[] tmpArr = null;
		
		//报头
		offset += 2;
		tmpArr = "CG".getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//证书名称长度
		tmpArr = (int2String(2, certNameLen)).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//证书名称
		System.arraycopy(certName, 0, cmdBytes, offset, certName.length);
		offset += certName.length;		
	
		cmdBytes[0] = (new Integer((offset-2)/256)).byteValue();
		cmdBytes[1] = (new Integer((offset-2)%256)).byteValue();
		
		//3.Send the command
		SocketIO  sock = new SocketIO();
		try
		{								
			sock.connectHSM(ip,port,timeout);
			outBytes = sock.BytesHsmCmd(cmdBytes,offset);				
		}		
		catch (Exception e){
			return new SAFResult(99,"network error!".getBytes(),null);
		}
		finally{
			sock.allClose();			
		}
		
		//4.from output data gets the data and return error  
		offset = 2; //冒掉2字节报头 (2byte)
		
		int errorCode = new Integer(new String(outBytes,offset,2));
		
		if(errorCode != 0){
			return new SAFResult(errorCode,"".getBytes(),null);
		}
		
		offset += 2;

		byte[] devInfo = new byte[outBytes.length-4];
		System.arraycopy(outBytes, offset, devInfo,  0, outBytes.length-4);
		
		return new SAFResult(0,UtilStr.bytes2hex(devInfo).getBytes(),null);
    }
    
    /**
	 * 使用LMK加密密钥转加密为使用SM2加密(拓展完整功能)
	 * @param EncIndex LMK加密密钥索引 格式：TLV
	 * @param mode 转加密方式 1：索引 2：公钥 3：证书
	 * @param SM2Index SM2公钥的索引 范围：1-100，仅mode为1时使用
	 * @param SM2PubKey 加密SM1或SM4密钥的SM2公钥(64Byte)，仅mode为2时使用
	 * @param SM2CertLen 证书数据的长度 范围：0-4000，仅mode为3时使用
	 * @param SM2Cert 证书数据
	 * @return safResult 0:正确 ; 1:错误信息
	 * @exception java.io.IOException 
	 */
	public SAFResult SAF_TransKey_LMK2SM2_FULL(int EncIndex,int mode,int SM2Index,byte[] SM2PubKey,int SM2CertLen,byte[] SM2Cert) throws Exception	
	{
		//1. Check the input data
		try
		{
			if (EncIndex < 1 || EncIndex > 896)
			{
				return new SAFResult(15,
						("EncIndex = " + EncIndex + " error!").getBytes(),null);
			}
			
			// mode decides which target argument is checked; any mode other than 1, 2 or 3 is
			// rejected here.
			if(mode == 1){//密钥索引
				if (SM2Index < 1 || SM2Index > 100)
				{
					return new SAFResult(15,
							("SM2Index = " + SM2Index + " error!").getBytes(),null);
				}			
			}else if(mode == 2){//公钥
				if (SM2PubKey.length != 64)
				{
					return new SAFResult(15,
							("SM2PubKey error!").getBytes(),null);
				}		
			}else if(mode == 3){//证书
				if (SM2CertLen < 0 || SM2CertLen > 4000)
				{
					return new SAFResult(15,
							("SM2CertLen = " + SM2CertLen + " error!").getBytes(),null);
				}			

				if (SM2Cert.length != SM2CertLen)
				{
					return new SAFResult(15,
							("SM2Cert error!").getBytes(),null);
				}		
			}else {
				return new SAFResult(15,
						("mode = " + mode + " error!").getBytes(),null);
			}
		}
		catch (Exception e)
		{
			return new SAFResult(15,"".getBytes(),null);
		}
		
		//2. Assemble the command,only the data part
		int offset = 0; //conside 2 byte header
		byte[] outBytes = null;
		
		byte[] cmdBytes = new byte [8192];
		byte[] tmpArr = null;
		
		//报头
		offset += 2;
		tmpArr = "YA".getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//LMK加密密钥索引
		tmpArr = ("K" + int2String(3, EncIndex)).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//加密密钥转加密密钥方式
		tmpArr = int2String(1, mode).getBytes();
		// The mode digit sits between the "K" index and the target. It is followed by a plain
		// three-digit SM2 index, a 64-byte key, or a four-digit length plus the certificate.
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;

		//SM2公钥
		if(mode == 1){
			tmpArr = int2String(3, SM2Index).getBytes();
			System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
			offset += tmpArr.length;
		}else if(mode == 2){
			System.arraycopy(SM2PubKey, 0, cmdBytes, offset, SM2PubKey.length);
			offset += SM2PubKey.length;
		}else if(mode == 3){
			tmpArr = int2String(4, SM2CertLen).getBytes();
			System.arraycopy(tmpArr, 0, cmdBytes,  offset, tmpArr.length);
			offset += tmpArr.length;
			
			System.arraycopy(SM2Cert, 0, cmdBytes, offset, SM2Cert.length);
			// Advancing by SM2CertLen matches the bytes copied, because validation requires
			// SM2Cert.length == SM2CertLen.
			offset += SM2CertLen;
		}
		
		cmdBytes[0] = (new Integer((offset-2)/256)).byteValue();
		cmdBytes[1] = (new Integer((offset-2)%256)).byteValue();
		
		//3.Send the command
		SocketIO  sock = new SocketIO();
		try
		{								
			sock.connectHSM(ip,port,timeout);
			outBytes = sock.BytesHsmCmd(cmdBytes,offset);				
		}		
		catch (Exception e){
			return new SAFResult(99,"network error!".getBytes(),null);
		}
		finally{
			sock.allClose();			
		}
		
		//4.from output data gets the data and return error  
		offset = 2; //冒掉2字节报头 (2byte)
		
		int errorCode = new Integer(new String(outBytes,offset,2));
		
		if(errorCode != 0){
			return new SAFResult(errorCode,"".getBytes(),null);
		}
		
		offset += 2;
		
		int len = Integer.parseInt(new String(outBytes,offset,4)); //SM2加密数据的长度
		
		byte[] outputArr = new byte[len];
		
		offset += 4; //len内容
		//此参数为SM2加密数据的内容，DATA[0..N-1]
		System.arraycopy(outBytes, offset, outputArr,  0, len);
		return new SAFResult(0,UtilStr.bytes2hex(outputArr).getBytes(),null);
	}
	
	/**
	 * 使用LMK加密密钥转加密为使用SM2证书加密(精简功能)
	 * @param EncIndex LMK加密密钥索引 格式：TLV
	 * @param SM2CertLen 证书数据的长度 范围：0-4000
	 * @param SM2Cert 证书数据
	 * @return safResult 0:正确 ; 1:错误信息
	 * @throws Exception
	 */
	public SAFResult SAF_TransKey_LMK2SM2_SIMPLE(int EncIndex,int SM2CertLen,byte[] SM2Cert) throws Exception	
	{
		//1. Check the input data
		try
		{
			if (EncIndex < 1 || EncIndex > 896)
			{
				return new SAFResult(15,
						("EncIndex = " + EncIndex + " error!").getBytes(),null);
			}
			if (SM2CertLen < 0 || SM2CertLen > 4000)
			{
				return new SAFResult(15,
						("SM2CertLen = " + SM2CertLen + " error!").getBytes(),null);
			}			

			if (SM2Cert.length != SM2CertLen)
			{
				return new SAFResult(15,
						("SM2Cert error!").getBytes(),null);
			}		
		}
		catch (Exception e)
		{
			return new SAFResult(15,"".getBytes(),null);
		}
		
		//2. Assemble the command,only the data part
		int offset = 0; //conside 2 byte header
		byte[] outBytes = null;
		
		byte[] cmdBytes = new byte [8192];
		byte[] tmpArr = null;
		
		//报头
		offset += 2;
		tmpArr = "YA".getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//LMK加密密钥索引
		tmpArr = ("K" + int2String(3, EncIndex)).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes, offset, tmpArr.length);
		offset += tmpArr.length;
		
		//证书数据长度
		tmpArr = int2String(4, SM2CertLen).getBytes();
		System.arraycopy(tmpArr, 0, cmdBytes,  offset, tmpArr.length);
		offset += tmpArr.length;
		
		//证书内容
		System.arraycopy(SM2Cert, 0, cmdBytes, offset, SM2Cert.length);
		offset += SM2CertLen;

		cmdBytes[0] = (new Integer((offset-2)/256)).byteValue();
		cmdBytes[1] = (new Integer((offset-2)%256)).byteValue();
		
		//3.Send the command
		SocketIO  sock = new SocketIO();
		try
		{								
			sock.connectHSM(ip,port,timeout);
			outBytes = sock.BytesHsmCmd(cmdBytes,offset);				
		}		
		catch (Exception e){
			return new SAFResult(99,"network error!".getBytes(),null);
		}
		finally{
			sock.allClose();			
		}
		
		//4.from output data gets the data and return error  
		offset = 2; //冒掉2字节报头 (2byte)
		
		int errorCode = new Integer(new String(outBytes,offset,2));
		
		if(errorCode != 0){
			return new SAFResult(errorCode,"".getBytes(),null);
		}
		
		offset += 2;
		
		int len = Integer.parseInt(new String(outBytes,offset,4)); //SM2加密数据的长度
		
		byte[] outputArr = new byte[len];
		
		offset += 4; //len内容
		//此参数为SM2加密数据的内容，DATA[0..N-1]
		System.arraycopy(outBytes, offset, outputArr,  0, len);
		return new SAFResult(0,UtilStr.bytes2hex(outputArr).getBytes(),null);
	}
    
    //以下为组合封装功能
    //-------------------------------------------------------------------------------------------------------------------------------
    
    /** 
	 * SM1/SM4加解密（普通）：SM1/SM4加密（普通），ECB模式，填充方式2
	 * @param Alg 使用的运算方法  1：SM1 对称算法；2：SM4 对称算法
	 * @param Index AK或LK数据的索引  范围：0-896
	 * @param DataLen 明文数据的长度
	 * @param Data 明文数据
	 * @return safResult 0:正确 ; 1:错误信息
	 * @exception java.io.IOException 
	 */
	public SAFResult SAF_SM1_SM4_EncNormal(int Alg,int Index,int DataLen,byte[] Data) throws Exception		
	{
		SAFResult safResult = null;
		
		//1. Check the input data
		try
		{
			if (Alg < 1 || Alg > 2)
			{
				return new SAFResult(15,
						("Alg = " + Alg + " error!").getBytes(),null);
			}
			if (Index < 0 || Index > 896)
			{
				return new SAFResult(15,
						("Index = " + Index + " error!").getBytes(),null);
			}			
			if (DataLen == 0)
			{
				return new SAFResult(15,
						("DataLen = " + DataLen + " error!").getBytes(),null);
			}
			if (Data.length != DataLen)
			{
				return new SAFResult(15,
						("Data = " + (new String(Data)) + " error!").getBytes(),null);
			}
		}
		catch (Exception e)
		{
			return new SAFResult(15,"".getBytes(),null);
		}
		
		// EncAndDec is called with no key cipher, ProIndex 0, no diversification, flag 1
		// (encrypt), mode 1 without an IV, and pad mode 2. Index 0 passes the check above, but
		// with KeyCipher null, EncAndDec answers code 15.
		safResult = SAF_SM1_SM4_EncAndDec(Alg,Index,null,0,0,null,1,1,null,2,DataLen,Data);
		return safResult;
	}
	
	/** 
	 * SM1/SM4加解密（普通）：SM1/SM4解密（普通），ECB模式，不填充，解密后去掉尾部填充
	 * @param Alg 使用的运算方法  1：SM1 对称算法；2：SM4 对称算法
	 * @param Index AK或LK数据的索引  范围：0-896
	 * @param DataLen 密文数据的长度，必须为16的倍数
	 * @param Data 密文数据
	 * @return safResult 0:正确 ; 1:错误信息
	 * @exception java.io.IOException 
	 */
	public SAFResult SAF_SM1_SM4_DecNormal(int Alg,int Index,int DataLen,byte[] Data) throws Exception	
	{
		// This array is replaced by the decoded result further down. Allocating it before
		// validation means a negative DataLen throws NegativeArraySizeException instead of
		// returning code 15.
		byte[] full = new byte[DataLen];
		
		int srcDataLen = 0;
		SAFResult safResult = null;
		
		//1. Check the input data
		try
		{
			if (Alg < 1 || Alg > 2)
			{
				return new SAFResult(15,
						("Alg = " + Alg + " error!").getBytes(),null);
			}
			if (Index < 0 || Index > 896)
			{
				return new SAFResult(15,
						("Index = " + Index + " error!").getBytes(),null);
			}			
			if (DataLen == 0 || DataLen%16!=0)
			{
				return new SAFResult(15,
						("DataLen = " + DataLen + " error!").getBytes(),null);
			}
			if (Data.length != DataLen)
			{
				return new SAFResult(15,
						("Data = " + (new String(Data)) + " error!").getBytes(),null);
			}
		}
		catch (Exception e)
		{
			return new SAFResult(15,"".getBytes(),null);
		}
		
		// Decrypts with flag 2, mode 1 and pad mode 1, so the trailing padding is stripped here
		// rather than in the command.
		safResult = SAF_SM1_SM4_EncAndDec(Alg,Index,null,0,0,null,2,1,null,1,DataLen,Data);
		
		if(safResult.getResultCode() == 0)
		{
			// EncAndDec returns hex text, and this decodes it back to bytes. The indexing below
			// assumes the decoded array holds DataLen bytes.
			full = UtilStr.hex2bytes(new String(safResult.getData()));
			
			//去掉EncNormal的PKCS#7填充：末字节为填充字节数(1-16)
			int padLen = full[DataLen-1];
			if (padLen >= 1 && padLen <= 16)
				srcDataLen = DataLen - padLen;
			else
				srcDataLen = DataLen;
			byte[] srcData = new byte [srcDataLen];
			System.arraycopy(full, 0, srcData, 0, srcDataLen);
			
			// Returned as hex text, the same form the encrypt side returns.
			return new SAFResult(0,UtilStr.bytes2hex(srcData).getBytes(),null);
		}
		else
		{
			return safResult;
		}
	}


	/** 
	 * SM2签名：先对原文做SM3杂凑，再用SM2私钥签名
	 * @param SM2Index SM2密钥索引  范围：1-100
	 * @param DataLen 原文数据长度
	 * @param Data 原文数据
	 * @return safResult 0:正确 ; 1:错误信息
	 * @exception java.io.IOException 
	 */
	public SAFResult SAF_SM2Sign(int SM2Index,int DataLen,byte[] Data) throws Exception	
	{
		SAFResult safResult = null;
		// The 32-byte array is replaced by the decoded digest before it is used.
		byte[] dgst = new byte[32];
		
		//1. Check the input data
		try
		{
			if (SM2Index < 1 || SM2Index > 100)
			{
				return new SAFResult(15,
						("SM2Index = " + SM2Index + " error!").getBytes(),null);
			}
			if (Data.length != DataLen)
			{
				return new SAFResult(15,
						("Data = " + (new String(Data)) + " error!").getBytes(),null);
			}
		}
		catch (Exception e)
		{
			return new SAFResult(15,"".getBytes(),null);
		}
		
		// Hashes without the ID preprocessing (IDLen 0, null ID and key), split into chunks
		// automatically for long data. DataLen 0 is rejected there with code 15.
		safResult = SAF_SM3_HASH_Ex(1,0,null,null,DataLen,Data);
		if(safResult.getResultCode() == 0)
		{
			// The digest arrives as hex text and is decoded first, because SAF_SM2PriKeySign
			// requires exactly 32 raw bytes.
			dgst = UtilStr.hex2bytes(new String(safResult.getData()));
			safResult = SAF_SM2PriKeySign(SM2Index,32,dgst);
		}
		else
		{
			return safResult;
		}
		
		return safResult;
	}


	/** 
	 * SM2验签：先对原文做SM3杂凑，再用SM2公钥验签
	 * @param SM2Index SM2密钥索引  范围：0、1-100
	 * @param SM2PubKey SM2公钥运算数据的公钥  范围：64 字节的公钥数据，可以使用索引获取公钥数据（调用命令码“Y8”）
	 * @param Sign SM2签名数据 范围：64byte
	 * @param DataLen 原文数据长度
	 * @param Data 原文数据
	 * @return safResult 0:正确 ; 1:错误信息
	 * @exception java.io.IOException 
	 */
	public SAFResult SAF_SM2Verify(int SM2Index,byte[] SM2PubKey,byte[] Sign,int DataLen,byte[] Data) throws Exception		
	{
		SAFResult safResult = null;
		byte[] dgst = new byte[32];
		
		//1. Check the input data
		try
		{
			if (SM2Index < 0 || SM2Index > 100)
			{
				return new SAFResult(15,
						("SM2Index = " + SM2Index + " error!").getBytes(),null);
			}
			if (SM2Index == 0 && SM2PubKey.length != 64)
			{
				return new SAFResult(15,
						("SM2PubKey error!").getBytes(),null);
			}			
			if (Sign.length != 64)
			{
				return new SAFResult(15,
						("Sign error!").getBytes(),null);
			}		
			if (Data.length != DataLen)
			{
				return new SAFResult(15,
						("Data = " + (new String(Data)) + " error!").getBytes(),null);
			}
		}
		catch (Exception e)
		{
			return new SAFResult(15,"".getBytes(),null);
		}
		
		// The digest is computed exactly as in SAF_SM2Sign and decoded from hex the same way
		// before being passed on with length 32.
		safResult = SAF_SM3_HASH_Ex(1,0,null,null,DataLen,Data);
		if(safResult.getResultCode() == 0)
		{
			dgst = UtilStr.hex2bytes(new String(safResult.getData()));
			safResult = SAF_SM2PubKeyVerify(SM2Index,SM2PubKey,Sign,32,dgst);
		}
		else
		{
			return safResult;
		}
		return safResult;
	}
	
}
