package com.milerio.API.protocol.gxp;

import com.milerio.API.core.IMessage;

/** 触发器参数. */
public class GpiTrigerParameter {
	
	/**
	 * Defaults are the first constants: GPI1, Disable and HoldOn.
	 */
	public GpiPort Port = GpiPort.forValue(0);

	public TriggerStartCondition StartCondition = TriggerStartCondition
			.forValue(0);

	public IMessage Msg;

	public TriggerStopCondition StopCondition = TriggerStopCondition.forValue(0);

	public short StopTime;

	/** GPI端口 */
	public enum GpiPort {
		/** GPI1端口 */
		GPI1,
		/** GPI2端口 */
		GPI2,
		/** GPI3端口 */
		GPI3,
		/** GPI4端口 */
		GPI4;

		/**
		 * 获取枚举类下标.
		 *
		 * @return the value
		 */
		public int getValue() {
			// The value is the ordinal, so reordering constants changes it.
			return this.ordinal();
		}

		/**
		 * forValue.
		 *
		 * @param value            nOrdinal
		 * @return the GPI port
		 */
		public static GpiPort forValue(int value) {
			// Valid range is 0 to 3; other values throw ArrayIndexOutOfBoundsException.
			return values()[value];
		}
	}

	/** 触发器起始条件. */
	public enum TriggerStartCondition {
		/** 禁止 */
		Disable,
		/** 低电平 */
		LowLevel,
		/** 高电平 */
		HighLevel,
		/** 上升沿 */
		RisingEdge,
		/** 下降沿 */
		FallingEdge,
		/** 边沿 */
		AnyEdge;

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
		 * @return Start触发条件
		 */
		public static TriggerStartCondition forValue(int value) {
			// Valid range is 0 to 5; other values throw ArrayIndexOutOfBoundsException.
			return values()[value];
		}
	}

	/** 触发器停止条件 */
	public enum TriggerStopCondition {
		/** 维持, */
		HoldOn,
		/** 低电平 */
		LowLevel,
		/** 高电平 */
		HighLevel,
		/** 上升沿 */
		RisingEdge,
		/** 下降沿 */
		FallingEdge,
		/** 延迟 */
		Delay;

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
		 * @return Stop触发条件
		 */
		public static TriggerStopCondition forValue(int value) {
			// Valid range is 0 to 5; other values throw ArrayIndexOutOfBoundsException.
			return values()[value];
		}
	}
}
