/*
 * Splits a received byte stream into frames and builds message objects from them. A frame starts
 * with 0xEA, then a two-byte big-endian count of the bytes after those three, and it must pass a
 * CRC check. parse keeps unconsumed trailing bytes in recvbuff between calls, so one instance must
 * be fed chunks in arrival order. parseMessageNotification maps the id at byte 4 through
 * MessageType.msgType to a class in this package, creates it by reflection and loads the frame
 * into it. The static helpers read that id and the payload for other classes.
 */
package com.milerio.API.protocol.grp;

import com.milerio.API.ProtocolVersion;
import com.milerio.API.core.IMessage;
import com.milerio.API.core.IMessageNotification;
import com.milerio.API.core.IProcess;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class Decode implements IProcess {

	/**
	 * Bytes held over to the next parse call; null when none are pending.
	 */
	private byte[] recvbuff;
	private ArrayList<Byte> buffList = new ArrayList<Byte>();

	@Override
	public final IMessage getConnectMessage() {
		return new Reader_CtrbLinkConfirm((byte) 0);
	}

	@Override
	public final IMessage getDisconnectMessage() {
		return new Reader_CtrbLinkConfirm((byte) 0);
	}

	@Override
	public final IMessageNotification parseMessageNotification(byte[] recvMsg) {
		IMessageNotification msg = null;
		int id = Decode.getRxMessageID(recvMsg);
		// Unknown ids give null; reflection failures are printed and also give null.
		if (MessageType.msgType.containsKey(id)) {
			try {
				Class type = Class.forName("com.milerio.API.protocol.grp." + MessageType.msgType.get(id));
				Method method = type.getMethod("setReceivedData", new Class[] { byte[].class });

				method.invoke(type.newInstance(), (byte[]) recvMsg);// 实例化反射对象并调用其中的setReceivedData方法加载已收到的数据

				msg = (IMessageNotification) type.newInstance();
				msg.setReceivedData(recvMsg);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return msg;
	}

	public static IMessageNotification parseSubMessageNotification(byte[] subMsg, ProtocolVersion pVer) {
		IMessageNotification msg = null;
		return msg;
	}

	@Override
	public final ArrayList<byte[]> parse(byte[] buff) {

		ArrayList<byte[]> msgAry = new ArrayList<byte[]>();
		if (buff == null) {
			return msgAry;
		}
		byte[] m_recvBytes = null;
		// New bytes are appended after any held-over tail; 3 held bytes plus 4 new bytes make a
		// 7-byte buffer.
		if (recvbuff == null) {
			recvbuff = buff;
		} else {
			byte[] bs = new byte[buff.length + recvbuff.length];

			System.arraycopy(recvbuff, 0, bs, 0, recvbuff.length);
			System.arraycopy(buff, 0, bs, recvbuff.length, buff.length);
			recvbuff = bs;
		}

		// With fewer than six bytes in total, everything is kept for the next call and an empty
		// list is returned.
		if (recvbuff.length < 6) {
			return msgAry;
		}

		m_recvBytes = recvbuff;
		// Cleared here so only a tail set later in this call survives to the next one.
		recvbuff = null;

		int i = 0;
		int orderLength = 0;
		int lostDataStartIndex = 0;
		while (i < m_recvBytes.length) {

			if (m_recvBytes[i] != (byte) 0xEA) {
				if (i == m_recvBytes.length - 1) {
					byte[] lostData = new byte[m_recvBytes.length - lostDataStartIndex];
					System.arraycopy(m_recvBytes, lostDataStartIndex, lostData, 0, lostData.length);
				}
				i++;
				continue;
			}
			// A header in the last five positions cannot begin a complete frame, so it is
			// kept with everything after it for the next call.
			if (i > m_recvBytes.length - 6) {
				recvbuff = new byte[m_recvBytes.length - (i)];
				System.arraycopy(m_recvBytes, i, recvbuff, 0, recvbuff.length);
				if (i != lostDataStartIndex) {
					byte[] lostData = new byte[i - lostDataStartIndex];
					System.arraycopy(m_recvBytes, lostDataStartIndex, lostData, 0, lostData.length);
				}
				break;
			}

			// Bytes EA 00 07 give orderLength 7, so the whole frame is 10 bytes.
			orderLength = ((m_recvBytes[i + 1] & 0xff) << 8) + (m_recvBytes[i + 2] & 0xff);
			// Lengths outside 3 to 1100 mark this 0xEA as noise, and the scan advances one byte.
			if (orderLength <= (1024 + 76) && orderLength >= 3) {

				if (orderLength + 3 <= (m_recvBytes.length - i)) {
					byte[] m_buff = new byte[orderLength + 3];
					System.arraycopy(m_recvBytes, i, m_buff, 0, m_buff.length);

					// On a failed check, scanning resumes at the next 0xEA inside the claimed
					// frame, or just past the claimed frame if there is none.
					if (checkData(m_buff)) {
						msgAry.add(m_buff);
						i += m_buff.length;
						lostDataStartIndex = i;
					} else {
						boolean is00 = false;
						for (int k = i + 1; k < (orderLength + 3 + i); k++) {
							if (m_recvBytes[k] == (byte) 0xEA) {
								is00 = true;
								byte[] lostData = new byte[(k) - lostDataStartIndex];
								System.arraycopy(m_recvBytes, lostDataStartIndex, lostData, 0, lostData.length);
								i = k;
								lostDataStartIndex = k;
								break; 
							}
						}

						if (is00 == false) {
							byte[] lostData = new byte[(m_recvBytes.length) - lostDataStartIndex];
							System.arraycopy(m_recvBytes, lostDataStartIndex, lostData, 0, lostData.length);
							lostDataStartIndex = i = (orderLength + 3 + i);
						}

					}
				} else {
					// The frame is incomplete, so everything from i is held over. Claimed lengths
					// up to 200, or tails of at most 10 bytes, simply wait for more data.
					recvbuff = new byte[m_recvBytes.length - (i)];
					System.arraycopy(m_recvBytes, i, recvbuff, 0, recvbuff.length); // 剩余数据
					if (orderLength <= 200 || recvbuff.length <= 10) {
						break;
					}

					// 在剩余数据中查找下一个完整的帧
					boolean isC = false;
					// For a long claimed length, a later valid frame is searched for in the tail.
					// If one is found, it is returned, the tail is dropped and the outer scan
					// continues after it; otherwise the tail is kept and parsing stops.
					for (int ii = 1; ii < recvbuff.length; ii++) {

						if (recvbuff[ii] != (byte) 0xEA) {
							continue;
						}

						int iiorderLength = 0;
						// A header this near the end leaves iiorderLength at 0, which gives a
						// 3-byte candidate that fails checkData's five-byte minimum.
						if (ii <= (recvbuff.length - 6)) {
							iiorderLength = ((recvbuff[ii + 1] & 0xff) << 8) + (recvbuff[ii + 2] & 0xff);
						}

						if (iiorderLength + 3 <= (recvbuff.length - ii)) {
							byte[] iim_buff = new byte[iiorderLength + 3];
							System.arraycopy(recvbuff, ii, iim_buff, 0, iim_buff.length);
							if (checkData(iim_buff)) {
								msgAry.add(iim_buff);
								i = i + ii + iim_buff.length;
								lostDataStartIndex = i;
								byte[] lostData = new byte[(ii)];
								System.arraycopy(recvbuff, 0, lostData, 0, lostData.length);

								isC = true;
								recvbuff = null;
								break;
							} else {
								continue;
							}
						} else {
							continue;
						}
					}

					if (!isC) {
						return msgAry;
					}
				}
			}

			else {
				i++;
				continue;
			}
		}
		return msgAry;
	}

	/***
	 * 验证数据正确
	 */
	private boolean checkData(byte[] msg) {
		boolean isSuc = false;
		// The length field must equal the total length minus 3 before the CRC over the whole frame
		// is checked by CRCClass.
		if (msg != null && msg.length >= 5 && msg[0] == (byte) 0xEA
				&& ((((msg[1] & 0xff) << 8) + (msg[2] & 0xff)) == (msg.length - 3))) {

			if (CRCClass.validateCRC(msg)) {
				isSuc = true;
			}
		}
		return isSuc;
	}

	@Override
	public final int getMessageID(byte[] rxMsg) {
		return getRxMessageID(rxMsg);
	}

	public static int getRxMessageID(byte[] msg) {
		int id = 0;
		if (msg != null && msg.length >= 5) {
			// The id is byte 4, and 0xA2 is reported as 0xA1 so both share one entry. The method
			// returns 0 for null input or for frames under five bytes.
			id = msg[4] & 0xff;
			if (id == 0xa2) {
				id = 0xa1;
			}
		}
		return id;
	}

	public static byte[] getRxMessageData(byte[] msg) {
		byte[] d = null;
		// The payload runs from index 5 up to, but not including, the last byte, so a 10-byte
		// frame gives 4 bytes.
		if (msg != null && msg.length > 6) {
			d = new byte[msg.length - 6];
			System.arraycopy(msg, 5, d, 0, d.length);
			return d;
		}

		return null;
	}
}
