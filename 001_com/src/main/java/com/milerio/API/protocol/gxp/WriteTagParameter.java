package com.milerio.API.protocol.gxp;

import com.milerio.API.entityclass.MemoryBank;

/**
 * The parameters that the label is written to.
 */
public class WriteTagParameter extends BaseMessage
{
    /**
     * Write operation antenna ID
     */
    public int Antenna;
    /**
     * memory Bank
     */
    public MemoryBank memoryBank;

    /**
     * Memory Bank Start Address
     */
    public short MemoryBankPtr;

    /**
     * Write data
     */
    public byte[] WriteData;

    /**
     * Select Tag parameter,Filter the current tag context
     */
    public byte[] SelectTagParameter;

    /**
     * 6C access password
     */
    public byte[] AccessPassword;

    /**
     * Block Write Parameter
     */
    public byte BlockWriteParameter;

    /**
     * Select and password stay null, so their optional blocks are left out of the body. WriteData
     * is not set here, so it starts null and adds no data block.
     */
    public WriteTagParameter()
    {
        Antenna = 1;
        memoryBank = MemoryBank.EPCMemory;
        MemoryBankPtr = 0;
        SelectTagParameter = null;
        AccessPassword = null;
        BlockWriteParameter = 0;
    }
}
