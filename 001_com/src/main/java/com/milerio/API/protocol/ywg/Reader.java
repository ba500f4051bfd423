/*
 * Implements the reader API for the YWG protocol on top of BaseReader. Each operation builds a
 * protocol message, passes it to send, and judges success from that message's status code or
 * decoded reply. Tag reads are started by sending a read message without checking its reply. Tag
 * data is handled through GeneralRead notifications, which a MessageNotify instance forwards to a
 * handler that fills RxdTagData and raises OnTagDataReceived. Many interface methods return fixed
 * false, null, empty or default values without contacting the device. The decoder, notification
 * handler and protocol version are set only by the three-argument constructor.
 */
package com.milerio.API.protocol.ywg;

import com.milerio.API.BaudRate;
import com.milerio.API.BrokenNetworkHandle;
import com.milerio.API.IPort;
import com.milerio.API.IReader;
import com.milerio.API.MsgStatusCode;
import com.milerio.API.ProtocolVersion;
import com.milerio.API.TagDataReceivedHandle;
import com.milerio.API.core.AutoResetEvent;
import com.milerio.API.core.BaseReader;
import com.milerio.API.core.ErrInfo;
import com.milerio.API.core.IMessage;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.core.MessageNotificationReceivedHandle;
import com.milerio.API.entityclass.EpcBasebandParam;
import com.milerio.API.entityclass.FrequencyParameter;
import com.milerio.API.entityclass.Gate_CtrbUpdataAppPackage;
import com.milerio.API.entityclass.Gate_GpiTriggerParameter;
import com.milerio.API.entityclass.Gate_WGParameter;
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
import com.milerio.API.entityclass.TagReportParameter;
import com.milerio.API.entityclass.WriteTagParameter;

import java.io.IOException;
import java.util.HashMap;

public class Reader extends BaseReader implements IReader {
    /**
     * Optional callback. When set, reader_OnMessageNotificationReceived passes it a reader name
     * and each tag decoded from a GeneralRead notification. While it is null, tag reports are not
     * delivered.
     */
    public TagDataReceivedHandle OnTagDataReceived;
    public BrokenNetworkHandle OnBrokenNetwork;
    
    


    private static class SingleTagInventoryInfo {
        public AutoResetEvent ev = null;
        public RxdTagData tagData = null;
    }

    private SingleTagInventoryInfo stInventory;
    private Object lockStInventory = new Object();

    public Reader() {
    }

    public Reader(String readerName) {
        super(readerName);


    }

    /**
     * Only this constructor installs the Decode decoder and the notification handler and selects
     * the YWG protocol version; the other constructors set none of these here.
     */
    public Reader(String readerName, String portType, String conStr) {
        super(readerName, portType, conStr);
        iprocess = new Decode();
        OnMessageNotificationReceived = new MessageNotify();
        protocolVer = ProtocolVersion.YWG;
    }

    @Override
    public void close() throws IOException {
        disconnect();

    }

    /**
     * Connects through the base class with a fixed second argument of 1. A RuntimeException from
     * that call is caught, so the result comes only from getIsConnected afterwards.
     */
    public final boolean connect(boolean isServer)
  {
  	 try
         {
             super.connect(isServer, 1);
         }
         catch (RuntimeException e)
         {
             
         }
         return super.getIsConnected();
  }



  private void reader_OnApiException(String senderName, ErrInfo e)
  {
      if (e.getErrCode().equals("FFF22"))
      {
      	
      }
  }

  public final void disconnect()
  {
	  // A RuntimeException from the base disconnect is caught, so neither this method nor close
	  // propagates one from that call.
	  try
      {
          super.disconnect();
      }
      catch (RuntimeException e)
      {

      }  
  }

  @Override
	public boolean resetReader() {
		// Returns false without contacting the device; ResetReader further down is the method that
		// sends a ReStart message.
		return false;
	}
  
  
  @Override
	public IpParameter getIpParameter()
	{
		// A default IpParameter built locally, not read from the device.
		return new IpParameter();
	}
  
  public static class messageInfo
  {
      
      public AutoResetEvent ev = null;
      public int tagCount = 0;
      public volatile int readCount = 0;
  }
  
  private Object lockEvent = new Object();
  private Object lockinfo = new Object();
  private messageInfo info;
  
  @Override
  public boolean send(IMessage msg)
  {
  	// A null message is rejected here before it reaches the base send.
  	if (msg == null)
      {
          return false;
      }
      return super.send(msg);
  }
  
  
  private boolean isLrp8 = false;
  
  /**
   * setinventoryParam and setInventoryParam both replace this same field, and getinventoryParam
   * returns it.
   */
  private InventoryParam inventoryparam = new InventoryParam();
  

  // 当前盘点组
	private byte group = 0;
	public boolean getIsConnected()
  {
  	return super.getIsConnected();
  }

	public ProtocolVersion getProtocolVer() {		
		return this.protocolVer;	
	}
	public void setProtocolVer(ProtocolVersion value) {
		protocolVer = value;		
	}

	
	public String getReaderName() {		
		return this.readerName;	
	}
	public void setReaderName(String value) {		
		readerName =  value;	
	}
	
	public IPort getCommPort() {		
		return null;	
	}
	public void setCommPort(IPort value) {		
		super.setCommPort(value);
	}


	public final InventoryParam getinventoryParam() {
		return inventoryparam;
	}

	public final void setinventoryParam(InventoryParam value) {
		inventoryparam = value;
	}
	
	public final byte getGroup(){
		return group;
	}

	public final void setGroup(byte value) {
	
	}
  
  
    @Override
    public final BaudRate getComParameter()
    {
        // A fixed value; the device is not queried.
        return BaudRate.R115200;
    }
    
    @Override
    public final HashMap<Byte, Byte> getPowerList(int portSum)
    {
        // Result keys are 1-based positions in the reply's power array, so powers {20, 25} give
        // {1: 20, 2: 25}. After a failed send or a non-Success status the map is empty, never
        // null.
        HashMap<Byte, Byte> result = new HashMap<Byte, Byte>();
        GetPowerInfo msg = new GetPowerInfo((byte)-1);
        if (send(msg) && msg.getStatusCode() == MsgStatusCode.Success)
        {
            for (int i = 0; i < msg.getReceivedMessage().getPowers().length; i++)
            {
                result.put((byte)(i + 1), msg.getReceivedMessage().getPowers()[i]);
            }
        }
        return result;
    }
    
    /**
     * True when the reply's status code is Success.
     */
    @Override
    public final boolean killTag(KillTagParameter param)
    {
        boolean isSuc = true;
        KillTag msg = new KillTag(param);
        // Because of short-circuit evaluation, the status code is read only when send returned
        // true.
        if (!send(msg) || msg.getStatusCode() != MsgStatusCode.Success)
        {
            isSuc = false;
        }
        return isSuc;
    }
    
    /**
     * Same as killTag.
     */
    @Override
    public final boolean lockTag(LockTagParameter param)
    {
        boolean isSuc = true;
        LockTag msg = new LockTag(param);
        if (!send(msg) || msg.getStatusCode() != MsgStatusCode.Success)
        {
            isSuc = false;
        }
        return isSuc;
    }
    private volatile boolean isStop = false;
    
    public void scanEpc(Object obj)
    {
        ReadEPC msg = new ReadEPC();
        // Marked with setIsReturn(false), and the boolean from send is discarded, so a failed send
        // is not reported back to scanEPC.
        msg.setIsReturn(false);
        send(msg);
      
    }

    private void scanTid(Object obj)
    {
        ReadTID msg = new ReadTID();
        // Same as scanEpc: marked setIsReturn(false), with the send result discarded.
        msg.setIsReturn(false);
        send(msg);
    }
    
    @Override
    public final boolean setComParameter(BaudRate baudRate)
    {
        return false;
    }
    
    @Override
    public boolean setReaderAddress(byte address)
    {
        return false;
    }
    
    @Override
    public final boolean setEpcBasebandParameter(HashMap<EpcBasebandParam, Byte> paramList)
    {
        return false;
    }
    
    @Override
    public HashMap<EpcBasebandParam, Byte> getEpcBasebandParameter()
    {
        return null;
    }
    
    @Override
    public final boolean setIpParameter(IpParameter ipParam)
    {
        return false;
    }
    
    
    @Override
    public final boolean setPowerList(HashMap<Byte, Byte> powerList)
    {
        // Starts false and becomes true once any port's reply carries config result 0. For
        // example, {1: 20, 2: 25} with only port 2 answering 0 returns true. An empty map sends
        // nothing and returns false.
        boolean isSuc = false;
        for(byte b : powerList.keySet()) 
        {
           SetPowerInfo msg = new SetPowerInfo(b, powerList.get(b));
           // A port whose send fails or whose reply cannot be decoded is skipped, and the loop
           // still tries the remaining ports.
           if (send(msg) && msg.getReceivedMessage() != null) 
           {
               if (msg.getReceivedMessage().getConfigResult() == 0)
               {
                   isSuc = true;
               }
           }
        }       
        return isSuc;
    }
    
    @Override
    public FrequencyParameter getFrequency()
    {



        return null;
    }

    
    @Override
    public boolean setFrequency(FrequencyParameter freqParam)
    {
        boolean isSuc = true;
        byte fs = 0;
        byte fe = 0;
        for (int i = 0; i < freqParam.frequencyList.length; i++) 
        {
            if (freqParam.frequencyList[i] < fs) 
            {
                fs = freqParam.frequencyList[i];
            }
            if (freqParam.frequencyList[i] > fe) 
            {
                fe = freqParam.frequencyList[i];
            }
        }
        byte f = 1;
        switch (freqParam.frequencyBand) 
        {
            case FCC:                
                f = 1;
                fs += 7;
                fe += 7;
                break;
            case ETSI:            
                f = 2;
                break;
            case CN1:
                f = 3;
                fs += 43;
                fe += 43;
                break;

        }
        
        return isSuc;
    }
    
    
    @Override
	public boolean keepAlive(int msgSerialNumber) {
		return false;
	}

	@Override
	public RfidCapabilityQueryResponse getRfidCapability() {
		return null;
	}
	@Override
    public boolean scanEPC(int antenna, boolean isLoop)
    {
		boolean isSuc = false;
        
        isStop = !isLoop;
        try
        {  
        	scanEpc(antenna);
        	// Returns true whenever scanEpc throws no RuntimeException; the outcome of the
        	// underlying send does not affect it.
        	isSuc = true;
        }
        catch (RuntimeException ex)
        {
        	isSuc= false;
        }		
		return isSuc;
    
	}

	@Override
	 public boolean scanTID(int antenna, boolean isLoop,byte maxLenght)
    {
        boolean isSuc = false;
        
        isStop = !isLoop;
        try
        {
        	// As with scanEPC, success means only that no RuntimeException escaped scanTid.
        	scanTid(antenna);
        	 isSuc = true;
        }
        catch (RuntimeException ex)
        {
            isSuc = false;
        }
        
		return isSuc;
	}

	@Override
	 public boolean scanUserData(int antenna, boolean isLoop,byte maxLenght)
    {
		return false;
	}
	 
    @Override
    public final boolean stop()
    {
        isStop = true;
        StopRead msg = new StopRead();
         // Returns true even if send fails; the StopRead message's status is not checked.
         send(msg);
        return true;
    }
    
    
    @Override
    public HashMap<Byte, Byte> getGpiLevel()
    {
        return null;
    }
    
    @Override
    public boolean setGpoLevel(HashMap<Byte, Byte> gpoLevel)
    {
        boolean isSuc = false;
        for(byte b : gpoLevel.keySet()) 
        {

        }
        return isSuc;
    }

	@Override
	public boolean SetGpiTrigger(Gate_GpiTriggerParameter param) {
		return false;
	}
	@Override
	public boolean epcMatch(byte[] epc) 
	{
		
		return true;
	}
	
	@Override
    public RxdTagData readTag(ReadTagParameter param)
    {
       
        return null;
    }

	public boolean firmwareUpgrade(Gate_CtrbUpdataAppPackage appPackage) {
		return false;
	}

	@Override
	public boolean basebandUpgrade(Gate_CtrbUpdataAppPackage appPackage) {
		return false;
	}
	
	@Override
    public final boolean tagInventory(ScanTagParameter param)
    {
		boolean isSuc = false;
        // This line is outside the try, so a null param throws NullPointerException to the caller
        // instead of returning false.
        isStop = !param.isLoop;
        try
        {
        	 byte tidlen = 0;
             byte useradd[] =new byte[2];;
             byte userlen = 0;
             if (param.tidParameter != null)
             {
                 // tidParameter needs at least two entries and userDataParameter at least three. A
                 // shorter array throws ArrayIndexOutOfBoundsException, which is a
                 // RuntimeException caught below, so the method returns false.
                 tidlen = param.tidParameter[1];
             }
             if (param.userDataParameter != null )
             {
                 // Indexes 0 and 1 go into the two-byte address and index 2 is the length. Without
                 // userDataParameter the address stays {0, 0} and the length stays 0; without
                 // tidParameter the TID length stays 0.
                 useradd[0] = param.userDataParameter[0];
                 useradd[1] = param.userDataParameter[1];
                 userlen = param.userDataParameter[2];
                 
             }
             
          
             GeneralRead msg = new GeneralRead(tidlen, useradd, userlen);
             // Success needs both a true send and a decodable reply; the reply's content is not
             // otherwise checked.
             if(send(msg)&& msg.getReceivedMessage() != null)
             {
            	 isSuc = true;
              
             } 
        }
        catch (RuntimeException ex)
        {
        	isSuc = false;
        }		
		return isSuc;

    }

	@Override
	public final boolean tagInventory6B(ScanTagParameter param) {
		return false;
	}

	@Override
	public boolean writeTag(WriteTagParameter param) {
		return false;
	}
	
	private void tagInventory(Object obj)
    {
        String errStr = "";
        byte tidlen = 0;
        byte useradd[] =new byte[2];;
        byte userlen = 0;
        // obj must be a ScanTagParameter, or the cast throws ClassCastException. Its fields are
        // unpacked as in the public tagInventory.
        ScanTagParameter sp = (ScanTagParameter)obj;
        if (sp.tidParameter != null)
        {
            tidlen = sp.tidParameter[1];
        }
        if (sp.userDataParameter != null )
        {
            useradd[0] = sp.userDataParameter[0];
            useradd[1] = sp.userDataParameter[1];
            userlen = sp.userDataParameter[2];
        }
        GeneralRead msg = new GeneralRead(tidlen, useradd, userlen);
        // Unlike the public overload, the message is marked setIsReturn(false), and neither the
        // send result nor any reply is checked here.
        msg.setIsReturn(false);
        send(msg);

    }


	 public final boolean EpcMatch(byte[] epc)
	    {
		 return false;
	    }
	 public final boolean WriteTag(WriteTagParameter param)
	    {

	        return true;
	    }
	 
	 private HashMap<EpcBasebandParam, Byte> GetEpcBasebandParameter()

	    {
	        return null;
	    }

	    
	    private IpParameter GetIpParameter()

	    {
	
	        return null;
	    }
	    
	    private RfidCapabilityQueryResponse GetRfidCapability()

	    {
	
	        return null;
	    }

	    private boolean KeepAlive(int msgSerialNumber)

	    {
	    	
	        return true;
	    }
	   
	    public final boolean ResetReader()

        {

            boolean isSuc = false;
            ReStart msg = new ReStart();
            // ReStart.getStatusCode reports Success only when a reply arrived and its first byte
            // is 0 (or the reply is empty), so a silent device yields false.
            if (send(msg)&& msg.getStatusCode() == MsgStatusCode.Success)
            {
            	isSuc = true;
            }

            return isSuc;
        }

	    public final HashMap<Byte, Byte> GetGpiLevel()

        {
 
             return null;
         }
	 
	    public final FrequencyParameter GetFrequency()

        {

            return new FrequencyParameter();
        }
	    
	    public final RS485Parameter GetRS485Parameter()

        {

  
            return null;
        }

        public final boolean SetRS485Parameter(RS485Parameter param)
        {
            
            return true;
        }

        public final boolean SetWGParameter(Gate_WGParameter param)
      {
          
          return false;
      }

        public final Gate_WGParameter GetWGParameter()
      {
      	
           return null;
        }
	    
	 // 设置标签上报参数
        public final boolean SetTagReportParamter(short repeatTime, byte rssi)

        {
        	
            return false;
        }
        public final TagReportParameter GetTagReportParamter()

        {
            
            return null;
        }
        
        @Override
    	 public final boolean SwitchModuleGroup(byte group)
     	{
     	
     	return false;
     	}

        public final int GetModuleGroup()
      {
          return -1;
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
			return "";
		}

		@Override
		public byte IrPortReturnLossGet(int port) {
			return 0;
		}

		@Override
		public byte[] Read6BTag(Scan6BTagParameter parameter) {
			return new byte[0];
		}

		@Override
		public boolean Write6BTag(Scan6BTagParameter parameter) {
			return false;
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

		@Override
		public void setInventoryParam(InventoryParam param) {
			inventoryparam = param;
			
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
     * Non-static inner class, so each instance is bound to the Reader that created it. The
     * three-argument constructor installs one as OnMessageNotificationReceived, and it forwards
     * each notification to that reader's private handler.
     */
    public class MessageNotify implements MessageNotificationReceivedHandle
    {
        @Override
        public void messageNotificationReceivedHandle(BaseReader reader, IMessageNotification msg)
        {
            reader_OnMessageNotificationReceived(reader, msg);
        }
    }


    private void reader_OnMessageNotificationReceived(BaseReader reader, IMessageNotification msg)
    {

        // Only GeneralRead notifications produce tag data; any other notification type is ignored.
        if (msg instanceof GeneralRead)
        {
            RxdTagData tagData = new RxdTagData();
            GeneralRead m = (GeneralRead)(msg instanceof GeneralRead ? msg : null);
            // The reported antenna is the decoded antenna plus one, so a decoded 0 is reported as
            // 1.
            tagData.setAntenna((byte)(m.getReceivedMessage().getAntenna()+1));
            tagData.setEPC(m.getReceivedMessage().getEPC());
            tagData.setTID(m.getReceivedMessage().getTID());
            tagData.setUserData(m.getReceivedMessage().getUSER());
            if (OnTagDataReceived != null)

            {
                // The sender name comes from the reader argument, not from this instance's field.
                OnTagDataReceived.tagDataReceivedHandle(reader.readerName, tagData);
            }
        }

    }
    
    @Override
    public void setConnectListener( IConnectListener listener) {
        super.setConnectListener(listener);
    }

}
