/*
 * Holds an RS485 address and a baud rate, which defaults to the first rate.
 */
package com.milerio.API.entityclass;

import com.milerio.API.BaudRate;

/*功能:RS485参数*/
public class RS485Parameter
{
    public byte address;

    public BaudRate baudRate = BaudRate.values()[0];
}
