package com.milerio.API.protocol.gxp;

/** GPIO参数. */
public class GpioParameter {
	
	/**
	 * Defaults are Port1 and Low.
	 */
	public GpioPort Port = GpioPort.forValue(0);
	public GpioLevel Level = GpioLevel.forValue(0);

	/** GPIO端口. */
	public enum GpioPort {
		/** 端口1 */
		Port1,
		/** 端口2 */
		Port2,
		/** 端口3 */
		Port3,
		/** 端口4 */
		Port4;

		/**
		 * 获取枚举类下标.
		 *
		 * @return the value
		 */
		public int getValue() {
			return this.ordinal();
		}

		/**
		 * forValue.
		 *
		 * @param value            nOrdinal
		 * @return the GPIO port
		 */
		public static GpioPort forValue(int value) {
			// Valid range is 0 to 3; other values throw.
			return values()[value];
		}
	}

	/** GPIO输出电平 */
	public enum GpioLevel {
		/** 低电平 */
		Low,
		/** 高电平 */
		High;

		/**
		 * 获取枚举类下标.
		 *
		 * @return the value
		 */
		public int getValue() {
			return this.ordinal();
		}

		/**
		 * forValue.
		 *
		 * @param value            nOrdinal
		 * @return GPO输出电平
		 */
		public static GpioLevel forValue(int value) {
			// Valid range is 0 to 1; other values throw.
			return values()[value];
		}
	}
}
